/*
 * Collects the router SSID and password for the AP setup. The SSID field starts with the value
 * passed to newInstance, and the user can replace it by picking from a popup of scanned networks.
 * Confirm checks that the SSID is non-empty and that the host reports a Wi-Fi connection, then
 * shows a warning dialog. Confirming that dialog stores both values in the host APConfigActivity
 * and starts FindRem.
 */
package com.obtalix.c300.c300fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.c300.APConfigActivity;
import com.obtalix.ipuray_net.content.MywifiList;
import com.obtalix.ipuray_net.popwindow.MyPopupWindows;
import com.obtalix.ipuray_net.util.WifiConnect;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.esp_fragment.BaseFragment;
import com.obtalix.c300.FindRem;

import java.util.ArrayList;
import java.util.List;

/**
 * First page of the AP setup, hosted by APConfigActivity: the router's SSID and password are kept
 * in the host on confirm, and the C300 is then found over Bluetooth (FindRem).
 */
public class ApForC300Fragment1 extends BaseFragment {
    private EditText mEdApSsid;
    private List<MywifiList> list;
    private WifiConnect wifiStateUtil;
    private MyPopupWindows mPopupWindows;
    private Button mBtnConfirm;
    private EditText mEdtApPassword;
    private ImageButton popBtn;

    /**
     * Confirm and the popup button share this listener, which branches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnConfirm) {
                String ssid = mEdApSsid.getText().toString();
                // Only the empty string is rejected, so an SSID of spaces passes this check.
                if (ssid.equals("")) {
                    showToast(getString(R.string.inputSsid));
                } else {
                    // The cast requires the host to be APConfigActivity; any other activity throws
                    // ClassCastException here.
                    boolean isWifiConnected = ((APConfigActivity) getActivity()).canToNext();
                    if (!isWifiConnected) {
                        showToast(getString(R.string.connectWifi));
                        return;
                    }
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getActivity().getString(R.string.ControlA_041))
                            .setContentText(getActivity().getString(R.string.ControlA_042))
                            .setConfirmText(getActivity().getString(R.string.ControlA_043))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The SSID and password are read again when the dialog is
                                    // confirmed, not taken from the check above.
                                    sDialog.dismiss();
                                    ((APConfigActivity) getActivity()).setApSsid(mEdApSsid.getText().toString());
                                    ((APConfigActivity) getActivity()).setApPassword(mEdtApPassword.getText().toString());
                                    // The transaction has no add or replace, so committing it only
                                    // records a back-stack entry named "esp1".
                                    FragmentManager fm = getFragmentManager();
                                    FragmentTransaction ft = fm.beginTransaction();
                                    ft.addToBackStack("esp1");
                                    ft.commit();
                                    // next: find the C300 over Bluetooth and add it
                                    startActivity(new Intent(getActivity(), FindRem.class));
                                }
                            })
                            .show();

                }

            } else if (v.getId() == R.id.popup_btn) {
                // The list is rebuilt on every tap so the popup shows the current scan; showPopup
                // reads this field, so it must be set first.
                list = getList();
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
     * The SSID travels in the arguments under "ssid", where initView reads it back. A fragment
     * built with the bare constructor has null arguments and fails at that read.
     */
    public static ApForC300Fragment1 newInstance(String ssid) {
        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid);
        ApForC300Fragment1 fragment = new ApForC300Fragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs getView() to return the inflated layout already, because every lookup goes through it.
     */
    private void initView() {
        wifiStateUtil = new WifiConnect(getActivity().getApplicationContext());
        mEdApSsid = (EditText) getView().findViewById(R.id.tvApSssidConnected);
        mEdApSsid.setText(getArguments().getString("ssid"));
        mEdtApPassword = (EditText) getView().findViewById(R.id.edtApPassword);
        // Keeps the password as plain text with its characters shown rather than masked.
        mEdtApPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mBtnConfirm = (Button) getView().findViewById(R.id.btnConfirm);
        mBtnConfirm.setOnClickListener(onClickListener);
        popBtn = (ImageButton) getView().findViewById(R.id.popup_btn);
        popBtn.setOnClickListener(onClickListener);
    }

    /**
     * The popup gets the same list object it indexes on click, so a tapped position maps straight
     * to its entry.
     */
    public void showPopup() {
        mPopupWindows = new MyPopupWindows(getActivity(), list);
        mPopupWindows.setOnPopupClickListener(new MyPopupWindows.OnPopupClickListener() {
            @Override
            public void onClick(int position) {
                mEdApSsid.setText(list.get(position).getWifiSsid());

            }
        });
        // Anchors the popup to the SSID field.
        mPopupWindows.ShowWindow(mEdApSsid);
    }

    /**
     * Keeps only networks whose SSID is longer than two characters. For example, "ab" is dropped
     * and "abc" is kept. A null SSID would throw here.
     */
    private List<MywifiList> getList() {
        List<MywifiList> temp = wifiStateUtil.getSwitchAPList2();

        List<MywifiList> back = new ArrayList<MywifiList>();
        for (MywifiList wifilist : temp) {
            if (wifilist.getWifiSsid().length() > 2) {
                back.add(wifilist);
            }
        }
        return back;
    }

}
