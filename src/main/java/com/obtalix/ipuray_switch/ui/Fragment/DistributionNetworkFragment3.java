/*
 * Third step of the network-setup wizard, hosted by SelectRouterActivity. newInstance stores the
 * device type code in the arguments, and initView reads it back to pick the picture and the name
 * shown. initEvent then wires the confirm box, the help link and Next, whose handler builds the
 * router step from the same type code plus the host's startType and swaps it into fragmentLayout.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.esp_fragment.BaseFragment;
import com.obtalix.ipuray_switch.ui.e_series.SelectRouterActivity;

/**
 * 配网第三步：准备设备
 * Shows the device type chosen in the previous step and asks the user to put the device into
 * network-setup mode. Next (enabled once the user confirms) goes on to the router step,
 * DistributionNetworkFragment, with the type as its "ssid" argument; the help link opens
 * DistributionNetworkHelp.
 */
public class DistributionNetworkFragment3 extends BaseFragment {

    private ImageView iv_device;
    private TextView tv_device_name;
    private TextView tv_tips;
    private TextView tv_help;
    private CheckBox cb_config;
    private Button bt_next;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_distribution_network3;
    }

    @Override
    protected void afterOnCreated(Bundle savedInstanceState) {
        // initEvent attaches listeners to the views found by initView, so swapping these two calls
        // would throw a NullPointerException on cb_config.
        initView();
        initEvent();
    }

    /**
     * switchType is the device type code, e.g. "e370".
     */
    public static DistributionNetworkFragment3 newInstance(String switchType) {
        Bundle b = new Bundle();
        b.putString("switchType", switchType);
        DistributionNetworkFragment3 fragment = new DistributionNetworkFragment3();
        fragment.setArguments(b);
        return fragment;
    }

    private void initView() {
        // getArguments() is only filled when the fragment comes from newInstance; a fragment built
        // with the bare constructor fails here.
        String switchType = getArguments().getString("switchType");
        iv_device = (ImageView) getView().findViewById(R.id.iv_device);
        // The type code is first turned into a switch id, and the picture is looked up by that id.
        iv_device.setImageResource(SwitchType.getDeviceImg(SwitchType.getmSwitchID(switchType)));
        tv_device_name = (TextView) getView().findViewById(R.id.tv_device_name);
        tv_device_name.setText(switchType);
        tv_tips = (TextView) getView().findViewById(R.id.tv_tips);
        tv_tips.setText(R.string.hold_device_button_until_light_flashes_fast);
        tv_help = (TextView) getView().findViewById(R.id.tv_help);
        tv_help.setText(R.string.help);
        cb_config = (CheckBox) getView().findViewById(R.id.cb_config);
        cb_config.setText(R.string.device_light_is_flashing_fast);
        bt_next = (Button) getView().findViewById(R.id.bt_next);
        // Next starts disabled, and only the checkbox listener enables it, so the user must
        // confirm the device is in setup mode first.
        bt_next.setEnabled(false);
    }

    private void initEvent() {
        cb_config.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the box disables Next again, so the button follows the box both ways.
                bt_next.setEnabled(isChecked);
            }
        });
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DistributionNetworkHelp.class));
            }
        });
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host to be SelectRouterActivity, whose startType is passed
                // on with the type code; any other host throws ClassCastException.
                DistributionNetworkFragment fragment = DistributionNetworkFragment.newInstance(
                        getArguments().getString("switchType"), ((SelectRouterActivity) getActivity()).startType);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragmentLayout, fragment);
                // The back-stack entry lets Back pop the router step and show this screen again,
                // with its checkbox.
                ft.addToBackStack("esp3");
                ft.commit();
            }
        });
    }
}
