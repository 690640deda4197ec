/*
 * Shows a grid of brands and, when one is tapped, replaces the serial_content container with
 * Fragment_ConfigTwo and saves the chosen brand in the static brandName field. The name is always
 * saved in Chinese form. In CN, TW and HK locales the tapped item's text is used as it is. In
 * other locales eight English names are mapped to their Chinese equivalents.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obtalix.ipuray_net.adapter.BrandGridViewAdapter;
import com.obtalix.ipuray_net.grildview.LineGridView;
import com.obtalix.ipuray_net_Two.R;

/**
 * 选择品牌
 *
 */

public class Fragment_ConfigOne extends Fragment {

    private Context mContext;
    private View rootView;
    private LineGridView mLineGridView;
    /**
     * Static, so it is shared by all instances and outlives this fragment. It stays null until the
     * first tap, and in other locales an unmapped item leaves the previous value in place.
     */
    public static String brandName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_config_one, container,
                false);
        // The hosting activity serves as the context for both the adapter and the locale lookup.
        mContext = getActivity();
        initView();
        return rootView;
    }

    private void initView() {

        mLineGridView = (LineGridView) rootView
                .findViewById(R.id.config_one_gridview);
        mLineGridView.setAdapter(new BrandGridViewAdapter(mContext));
        mLineGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // commit() only schedules the transaction, so brandName is still assigned in this
                // same handler before Fragment_ConfigTwo is created.
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.serial_content, new Fragment_ConfigTwo())
                        .commit();
                // Outside Chinese locales the grid shows English names; map them to the Chinese brand name
                String able = mContext.getResources().getConfiguration().locale.getCountry();
                // The locale's country code decides the branch; for example, zh_TW yields "TW", so
                // the grid text is taken as it is.
                if (able.equals("CN") || able.equals("TW") || able.equals("HK")) {
                    brandName = "" + adapterView.getAdapter().getItem(i);
                }else{
                    // For example, in an en_US locale a tap on "Haier" fails this test and matches
                    // the next branch.
                    if (("" + adapterView.getAdapter().getItem(i)).equals("Gree")) {
                        brandName = "格力";
                    } else if (("" + adapterView.getAdapter().getItem(i)).equals("Haier")) {
                        brandName = "海尔";
                    } else if (("" + adapterView.getAdapter().getItem(i)).equals("Midea")) {
                        brandName = "美的";
                    } else if (("" + adapterView.getAdapter().getItem(i)).equals("Chigo")) {
                        brandName = "志高";
                    } else if (("" + adapterView.getAdapter().getItem(i)).equals("Siemens")) {
                        brandName = "西门子";
                    } else if (("" + adapterView.getAdapter().getItem(i)).equals("Panasonic")) {
                        brandName = "松下";
                    } else if (("" + adapterView.getAdapter().getItem(i)).equals("Bosch")) {
                        brandName = "博世";
                    } else if (("" + adapterView.getAdapter().getItem(i)).equals("Fujitsu")) {
                        brandName = "富士通";
                    }
                }


            }
        });
    }
}
