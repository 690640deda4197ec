/*
 * Shows a grid of air-conditioner brands as the first step of the matching pager. Tapping a brand
 * records its grid index in ConfigurationActivity's static selectPosition, moves the pager to page
 * 1 and marks step 1 done. It also fills in or hides the brand label depending on the device's
 * locale country.
 */
package com.obtalix.c300.c300fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obtalix.c300.ConfigurationActivity;
import com.obtalix.ipuray_net.adapter.BrandGridAdapter;
import com.obtalix.ipuray_net.grildview.LineGridView;
import com.obtalix.ipuray_net_Two.R;

public class BrandListFragment extends Fragment {

    private static final String TAG = "BrandListFragment";
    private Context mContext;
    private View rootView;
    private LineGridView lineGridView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_air_matching_brand, container, false);
        mContext=getActivity();
        InitView();
        return rootView;
    }

    private void InitView(){
        lineGridView= (LineGridView) rootView.findViewById(R.id.frag_air_brand_lineGridView);
        lineGridView.setAdapter(new BrandGridAdapter(mContext));
        lineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The debug, pairing and success pages all use selectPosition to index the brand
                // list, so it must match that list's order.
                ConfigurationActivity.selectPosition=i;
                Log.d("MQTTDATE",ConfigurationActivity.selectPosition+";"+i);
                ConfigurationActivity.mPager.setCurrentItem(1);
                ConfigurationActivity.stepsView.setCompletedPosition(1);
                //增加日语和英语不显示长长的品牌信息的逻辑
                String language = mContext.getResources().getConfiguration().locale.getCountry();
                // This checks the country code, not the language. Only "CN" shows the brand name;
                // any other country, including an empty one, hides the label.
                if(!language.equals("CN")){
                    ConfigurationActivity.brand_text.setVisibility(View.GONE);
                }else {
                    // Prefixing "" turns the adapter item into its string form; a null item shows
                    // as "null".
                    ConfigurationActivity.brand_text.setText("" + adapterView.getAdapter().getItem(i));
                }
            }
        });
    }
}
