/*
 * First soft-AP step: shows an animated help image and text, and keeps the next button disabled
 * until the confirmation checkbox is ticked. Tapping next swaps ApFragment2 into fragmentLayout
 * and records this step on the back stack, so back returns here.
 */
package com.obtalix.ipuray_net_Two.esp_fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obtalix.ipuray_net_Two.R;

import pl.droidsonroids.gif.GifImageView;

public class ApFragment1 extends BaseFragment {
    private GifImageView helpGIV;
    private TextView helpTV;
    private CheckBox cb_config;
    private Button bt_next;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_esp2;
    }

    @Override
    protected void afterOnCreated(Bundle savedInstanceState) {
        initView();
        initEvent();
    }

    private void initView() {
        // Uses getView(), so this assumes the layout is already inflated when afterOnCreated runs.
        helpGIV  = (GifImageView) getView().findViewById(R.id.helpGIV);
        helpGIV.setImageResource(R.drawable.ap);
        helpTV = (TextView) getView().findViewById(R.id.helpTV);
        helpTV.setText(R.string.softAptv);
        cb_config = (CheckBox) getView().findViewById(R.id.cb_config);
        cb_config.setText(getString(R.string.softAp));
        bt_next = (Button) getView().findViewById(R.id.bt_next);
        // Starts disabled; only the checkbox listener enables it, and unticking the box disables
        // it again.
        bt_next.setEnabled(false);

    }


    private void initEvent() {
        cb_config.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    bt_next.setEnabled(true);
                } else {
                    bt_next.setEnabled(false);
                }
            }
        });

        bt_next.setOnClickListener(onClickListener);

    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One shared listener; clicks from any view other than bt_next are ignored.
            if (v == bt_next) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragmentLayout, new ApFragment2());
                // Back-stack entry named ap1, so pressing back from ApFragment2 pops the
                // transaction and shows this step again.
                ft.addToBackStack("ap1");
                ft.commit();
            }
        }
    };


}
