/*
 * Collects the router SSID and password used for device network configuration. The SSID is filled
 * from the Wi-Fi the phone is connected to, and a password saved earlier under that SSID in
 * SharedPreferences is restored. When the phone is not on Wi-Fi, a dialog opens the system Wi-Fi
 * settings with request code 1, and returning from there runs setView again. Confirm checks the
 * input and the host's canToNext, hands SSID and password to SelectRouterActivity, and saves the
 * password keyed by SSID. It then replaces the content with DistributionNetworkFragment5 on the
 * back stack. The host activity must be SelectRouterActivity, because it is cast to it.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.content.MywifiList;
import com.obtalix.ipuray_net.popwindow.MyPopupWindows;
import com.obtalix.ipuray_net.util.WifiConnect;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.esp_fragment.BaseFragment;
import com.obtalix.ipuray_switch.ui.e_series.SelectRouterActivity;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;

import java.util.List;

/**
 * 配网选择路由器页面
 */
public class DistributionNetworkFragment extends BaseFragment {

    private MyPopupWindows mPopupWindows;
    /**
     * Entries offered by showPopup; a chosen entry's SSID is also the key for its saved password.
     */
    private List<MywifiList> list;
    private String apSsid;
    private ImageButton popBtn;
    private EditText mEdtApPassword, mEdApSsid;
    private Button mBtnConfirm;
    private TextView tv_wifi;

    private WifiConnect wifiStateUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_info;
    }

    @Override
    protected void afterOnCreated(Bundle savedInstanceState) {
        initView();

    }

    /**
     * Only "ssid" is read back in this class, and it is forwarded to the next step. "startType" is
     * stored for anyone reading these arguments.
     */
    public static DistributionNetworkFragment newInstance(String ssid, String startType) {
        Bundle b = new Bundle();
        b.putString("ssid", ssid);
        b.putString("startType", startType);

        DistributionNetworkFragment fragment = new DistributionNetworkFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Uses getView(), so it needs the fragment's view to exist; it is reached from afterOnCreated.
     */
    private void initView() {
        mEdApSsid = (EditText) getView().findViewById(R.id.tvApSssidConnected);
        mEdtApPassword = (EditText) getView().findViewById(R.id.edtApPassword);
        mBtnConfirm = (Button) getView().findViewById(R.id.btnEnable);
        mBtnConfirm.setOnClickListener(onClickListener);
        tv_wifi = (TextView) getView().findViewById(R.id.tv_wifi);
        tv_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWifi1();
            }
        });
        setView();
    }

    /**设置页面的基本信息
     */
    private void setView() {
        // Rerun after returning from Wi-Fi settings, so the SSID field follows whatever network
        // the phone joined there.
        if (WifiConnect.isWifi(getContext())) {
            //获取手机连接无线网络基本信息
            apSsid = WifiConnect.getConnectWifiSsid2(getContext());
            mEdApSsid.setText(apSsid);
            // The two variations OR together to 0x90, which is the visible-password variation, so
            // the password shows as plain text.
            mEdtApPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            if (!TextUtils.isEmpty(apSsid)) {
                String password = (String) SharedPreferencesUtils.getParam(getContext(), apSsid, "");
                // The field is overwritten only when a saved password exists, so text the user
                // already typed survives a rerun for an unknown SSID.
                if (!TextUtils.isEmpty(password)) {
                    mEdtApPassword.setText(password);
                }
            }
        } else {
            // The positive button opens Wi-Fi settings; the negative button only closes the
            // dialog.
            DialogUIUtils.showAlert(getActivity(), "提示", "目前手机没有连接WI-FI", "", "", "去连接", "", true, true, true, new DialogUIListener() {
                @Override
                public void onPositive() {
                    openWifi1();
                }

                @Override
                public void onNegative() {

                }
            }).show();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnEnable) {
                // An empty SSID, no Wi-Fi connection and a host that refuses canToNext each stop
                // the flow with a toast. The last two use the same message.
                if (mEdApSsid.getText().toString().equals("")) {
                    showToast(getString(R.string.inputSsid));
                } else {
                    if (!wifiStateUtil.isWifi(getActivity())) {
                        showToast(getString(R.string.connectWifi));
                    } else if (!((SelectRouterActivity) getActivity()).canToNext()) {
                        showToast(getString(R.string.connectWifi));
                    } else {
                        // The next fragment gets the SSID from this fragment's arguments, not the
                        // edited field, together with the typed password.
                        DistributionNetworkFragment5 mfragment5 = DistributionNetworkFragment5.newInstance(getArguments().getString("ssid"), mEdtApPassword.getText().toString());
                        ((SelectRouterActivity) getActivity()).setApSsid(mEdApSsid.getText().toString());
                        ((SelectRouterActivity) getActivity()).setApPassword(mEdtApPassword.getText().toString());
                        /**信息存储到SharedPreferencesUtils中*/
                        SharedPreferencesUtils.setParam(getContext(), mEdApSsid.getText().toString(), mEdtApPassword.getText().toString());
                        FragmentManager fm = getFragmentManager();
                        fm.beginTransaction();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.fragmentLayout, mfragment5);
                        // Named back-stack entry, so Back from the next step returns to this form
                        // with its fields.
                        ft.addToBackStack("ap1");
                        ft.commit();
                    }
                }
            }
        }
    };

    /**路由器信息的选择弹框*/
    public void showPopup() {
        // Tapping an entry fills its SSID and its saved password; with none saved, the default ""
        // clears the password field.
        mPopupWindows = new MyPopupWindows(getActivity(), list);
        mPopupWindows.setOnPopupClickListener(new MyPopupWindows.OnPopupClickListener() {

            @Override
            public void onClick(int position) {
                mEdApSsid.setText(list.get(position).getWifiSsid());
                mEdtApPassword.setText(SharedPreferencesUtils.getParam(getActivity(), list.get(position).getWifiSsid(), "").toString());
            }
        });
        mPopupWindows.ShowWindow(mEdApSsid);
    }

    /** 从WiFi设置页面返回后刷新页面信息*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 1 is the request code used by openWifi1. The result code is ignored, because
            // leaving settings by Back still refreshes the page.
            case 1:
                setView();
                break;
            default:
                break;
        }
    }
    public void openWifi1() {
        // This action string is the platform's action for the Wi-Fi settings screen.
        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
        startActivityForResult(wifiSettingsIntent, 1);
    }
}
