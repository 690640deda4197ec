/*
 * First smart-config step: the SSID field is prefilled from the "ssid" argument, and a popup lists
 * scanned networks to pick from. Confirm stores the SSID and password in the host
 * EspSmartConfigActivity, then swaps EspFragment2 into fragmentLayout. Only an empty SSID is
 * rejected; the password may be empty. Whether the step may proceed is left to the host's
 * canToNext.
 */
package com.obtalix.ipuray_net_Two.esp_fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.obtalix.ipuray_net.content.MywifiList;
import com.obtalix.ipuray_net.popwindow.MyPopupWindows;
import com.obtalix.ipuray_net.util.WifiConnect;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.EspSmartConfigActivity;

import java.util.ArrayList;
import java.util.List;

public class EspFragment1 extends BaseFragment {

    private MyPopupWindows mPopupWindows;
    private WifiConnect wifiStateUtil;
    private ImageButton popBtn;
    private EditText mEdApSsid;
    private EditText mEdtApPassword;
    private Button mBtnConfirm;
    private List<MywifiList> list;

    /**
     * Shared by the confirm and popup buttons and dispatched by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnConfirm) {
                if (mEdApSsid.getText().toString().equals("")) {
                    showToast(getString(R.string.inputSsid));
                } else {
                    if (((EspSmartConfigActivity)getActivity()).canToNext()){
                        ((EspSmartConfigActivity)getActivity()).setApSsid(mEdApSsid.getText().toString());
                        ((EspSmartConfigActivity)getActivity()).setApPassword(mEdtApPassword.getText().toString());
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // Back-stack entry esp1, so back from EspFragment2 returns to this form.
                        ft.replace(R.id.fragmentLayout,new EspFragment2());
                        ft.addToBackStack("esp1");
                        ft.commit();
                    } else {
                        showToast(getString(R.string.connectWifi));
                    }
                }

            } else if (v.getId() == R.id.popup_btn) {
                // Fetched again on each tap so the popup reflects the latest scan; the popup click
                // reads the same field, so positions stay aligned.
                list  = getList();
                showPopup();

            }

        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_esp1;
    }

    @Override
    protected void afterOnCreated(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Create through this factory: initView reads getArguments(), which is null for an instance
     * built without arguments, so calling getString on it would throw NullPointerException.
     */
    public static EspFragment1 newInstance (String ssid){
        Bundle bundle = new Bundle();
        bundle.putString("ssid",ssid);
        EspFragment1 fragment = new EspFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void initView() {
        wifiStateUtil = new WifiConnect(getActivity().getApplicationContext());
        mEdApSsid = (EditText) getView().findViewById(R.id.tvApSssidConnected);
        mEdApSsid.setText(getArguments().getString("ssid"));
        mEdtApPassword = (EditText) getView().findViewById(R.id.edtApPassword);
        // Visible-password variation: typed characters are shown instead of masked.
        mEdtApPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mBtnConfirm = (Button) getView().findViewById(R.id.btnConfirm);
        mBtnConfirm.setOnClickListener(onClickListener);
        popBtn = (ImageButton) getView().findViewById(R.id.popup_btn);
        popBtn.setOnClickListener(onClickListener);
    }

    public void showPopup(){
        mPopupWindows = new MyPopupWindows(getActivity(),list);
        mPopupWindows.setOnPopupClickListener(new MyPopupWindows.OnPopupClickListener() {
            @Override
            public void onClick(int position) {
                mEdApSsid.setText(list.get(position).getWifiSsid());

            }
        });
        mPopupWindows.ShowWindow(mEdApSsid);
    }

    private List<MywifiList> getList() {
        List<MywifiList> list  = wifiStateUtil.getSwitchAPList2();
        List<MywifiList> list1 = new ArrayList<MywifiList>();
        for (MywifiList s : list){
            // Drops SSIDs of two characters or fewer; for example "ab" is dropped and "abc" is
            // kept.
            if (s.getWifiSsid().length()>2){
                    list1.add(s);
            }
        }
        return list1;
    }
}
