/*
 * Second soft-AP step: lists scanned networks whose SSID starts with "e300_". Tapping one sends an
 * "AP" command through MySendMessage with the router SSID and password held by the host activity
 * and the tapped name. A progress dialog then waits up to 30 seconds. An "IP" command from the
 * ReceiveBroadcase listener cancels the timeout and shows success; otherwise the timeout runnable
 * shows failure. Both paths turn the dialog's positive button into one that finishes the host
 * activity. The host must be an EspSmartConfigActivity, since every call to it is a cast.
 */
package com.obtalix.ipuray_net_Two.esp_fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.ipuray_net.adapter.wifiAdapter;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net.util.WifiConnect;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.EspSmartConfigActivity;

import java.util.ArrayList;
import java.util.List;

public class ApFragment2 extends BaseFragment {

    private ListView wifiList;
    private WifiConnect wifiStateUtil;
    private List<String> list;
    private Animation limageAnimEnter;
    private ReceiveBroadcase receiveCaseListen;
    private ImageView updateIV;
    private wifiAdapter adapter;
    private ProgressDialog mProgressDialog;
    private String SSID;
    private String password;
    private MySendMessage sendMessage;
    private LocationManager lm;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_aplist;
    }

    @Override
    protected void afterOnCreated(Bundle savedInstanceState) {
         // Both helpers must exist before initData, which reads the scan list through
         // wifiStateUtil.
         wifiStateUtil = new WifiConnect(getActivity().getApplicationContext());
        sendMessage = new MySendMessage(getActivity());
        initData();
        initView();
    }

    private void initData() {
        SSID = ((EspSmartConfigActivity)getActivity()).getApSsid();
        password = ((EspSmartConfigActivity)getActivity()).getApPassword();
        list = getList();
        receiveCaseListen = new ReceiveBroadcase(getActivity());
        receiveCaseListen.setOnReceiveDataListener(listener);

    }

    /**
     * Case-sensitive prefix filter: "e300_A1" is kept, while "e300_" itself (length 5, not above
     * 5) and "MyHome" are dropped; the length test also keeps substring from failing on names
     * shorter than five characters.
     */
    private List<String> getList() {
        List<String> list  = wifiStateUtil.getSwitchAPList1();
        List<String> list1 = new ArrayList<String>();
        for (String s : list){
            if (s.length()>5){
                if (s.substring(0,5).equals("e300_")){
                    list1.add(s);
                }
            }
        }
        return list1;
    }

    private void initView() {
        limageAnimEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.addbtn_rotate_enter_r);

        ((EspSmartConfigActivity)getActivity()).setRightView(true);
        updateIV = (ImageView)((EspSmartConfigActivity)getActivity()).getRightView();
        updateIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIV.startAnimation(limageAnimEnter);
                // The rescan itself runs in handleMessage under what == 10.
                handler.sendEmptyMessage(10);
            }
        });

        adapter = new wifiAdapter(getActivity(), list,0);
        wifiList = (ListView) getView().findViewById(R.id.wifilist);
        wifiList.setAdapter(adapter);
        wifiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Indexes the list field, which the refresh handler replaces together with the
                // adapter's list, so positions match what is shown.
                sendMessage.sendmessage("AP", SSID, password,list.get(position), "");
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("正在进行AP配网，请稍候");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(true);
                // Cancelling with back removes the pending timeout, so it never updates a
                // dismissed dialog.
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handler.removeCallbacks(runnable);
                    }
                });
                // Placeholder button with an empty listener, so that getButton later returns a
                // button for the timeout and success paths to relabel.
                mProgressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "...",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                mProgressDialog.show();
                // getButton returns the button only after show, so this must follow it; the button
                // stays disabled so the dialog can't be closed through it while waiting.
                mProgressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setEnabled(false);
                // 30000 ms timeout; each tap posts the same runnable again, and removeCallbacks
                // drops every pending post of it at once.
                handler.postDelayed(runnable, 30000);

            }
        });
    }

    /**
     * Created without an explicit Looper, so it runs its messages and the timeout on the thread
     * that built the fragment.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==10){
                list  = getList();
                adapter.setList(list);
                adapter.notifyDataSetChanged();

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // API 23 and later only; checked on every resume, so returning from location settings with
        // GPS still off shows the prompt again.
        if (Build.VERSION.SDK_INT>=23){
            lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!ok) {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getActivity().getString(R.string.prompt)).setContentText("请打开你的手机GPS定位，以便使用软件的全部功能").setConfirmText(getActivity()
                        .getString(R.string.button_ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 1315);
                            }
                        }).show();
            }
        }
        // Pairs with unRegister in onPause, so replies are handled here only while the fragment is
        // resumed.
        receiveCaseListen.onRegister();
    }

    @Override
    public void onPause() {
        super.onPause();
        receiveCaseListen.unRegister();
    }

    private ReceiveBroadcase.OnReceiveDataListener listener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String chanl, String co, String slaset, String data) {
            // cmd must not be null, since a switch on a null String throws NullPointerException;
            // commands other than "IP" are ignored.
            switch (cmd) {
                case "IP":
                    // Ignored until an item has been tapped, because updateTheWifi uses
                    // mProgressDialog.
                    if (mProgressDialog != null) {
                        updateTheWifi();
                    }
                    break;
                case "WIFI_CHANGE":
                    break;
            }
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Replacing the button's own click listener stops the dialog from dismissing itself;
            // the button finishes the host activity instead.
            mProgressDialog.setMessage("配网失败，请检查设备是否在AP模式。");
            mProgressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setEnabled(true);
            mProgressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setText("确定");
            mProgressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EspSmartConfigActivity)getActivity()).finishTheActivity();
                }
            });
        }
    };

    public void updateTheWifi() {
        // Cancels the timeout first, so it cannot overwrite the success message afterwards.
        handler.removeCallbacks(runnable);
        mProgressDialog.setMessage("配网成功!!!");
        mProgressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setEnabled(true);
        mProgressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setText("确定");
        mProgressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EspSmartConfigActivity)getActivity()).finishTheActivity();
            }
        });
    }
}
