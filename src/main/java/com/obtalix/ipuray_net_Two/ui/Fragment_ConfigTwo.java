/*
 * Shows the brand name held in the static Fragment_ConfigOne.brandName and fills a LineGridView
 * with a ModelGridAdapter built for that brand's position in BrandNum.BrandNum. onCreateView
 * inflates the layout and keeps the activity as context before it calls initView, which needs
 * both. A tap on any grid row opens the same Fragment_ConfigThree in place of this fragment and
 * records the step on the back stack.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obtalix.ipuray_net.adapter.ModelGridAdapter;
import com.obtalix.ipuray_net.grildview.LineGridView;
import com.obtalix.ipuray_net.util.BrandNum;
import com.obtalix.ipuray_net_Two.R;

/**
 * 选择型号
 * Second step of Activity_10_GetSerial: the brand picked in Fragment_ConfigOne with its model
 * choices (ModelGridAdapter). Either choice goes on to the code matching of Fragment_ConfigThree.
 */
public class Fragment_ConfigTwo extends Fragment {

    private Context mContext;
    private View rootView;
    private TextView brandTV;
    private LineGridView mLineGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_config_two, container, false);
        mContext = getActivity();
        initView();
        return rootView;
    }

    private void initView() {
        brandTV = (TextView) rootView.findViewById(R.id.config_two_brand);
        // brandName is read once, when the view is built, so Fragment_ConfigOne must set it before
        // this fragment is shown.
        brandTV.setText(Fragment_ConfigOne.brandName);
        mLineGridView = (LineGridView) rootView.findViewById(R.id.config_two_gridview);
        mLineGridView.setAdapter(new ModelGridAdapter(mContext, getBrandIndex()));
        mLineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The replace goes into serial_content under the back-stack name "configTwo", so
                // Back pops Fragment_ConfigThree and rebuilds this grid.
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.serial_content, new Fragment_ConfigThree())
                        .addToBackStack("configTwo")
                        .commit();
            }
        });
    }

    /**
     * Index of the chosen brand in BrandNum.BrandNum; the first entry when it is not listed.
     */
    private int getBrandIndex() {
        // This is a linear search by exact, case-sensitive name; with brands [A, B, C] and
        // brandName "B" it returns 1.
        for (int i = 0; i < BrandNum.BrandNum.size(); i++) {
            if (BrandNum.BrandNum.get(i).BrandName.equals(Fragment_ConfigOne.brandName)) {
                return i;
            }
        }
        // A name that matches no entry, a null brandName included, falls back to index 0, so the
        // grid then lists the first brand's models.
        return 0;
    }
}
