/*
 * Lists nearby device access points whose names match a prefix derived from the "ssid" argument,
 * and refreshes that list every 3 seconds. When the user picks one the phone is already joined to,
 * it sends the router credentials plus the chosen name through MySendMessage and shows a progress
 * dialog with a 30-second timeout. Otherwise it prompts the user to join that network in Wi-Fi
 * settings and resumes in onActivityResult. An "IP" broadcast from ReceiveBroadcase ends the wait
 * along one of three device-specific paths. These pieces share list, mPosition, switch_id,
 * mProgressDialog and the ipReceived flag.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.BaseApi;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.dialog.OneRemidDialog;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.adapter.wifiAdapter;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net.util.WifiConnect;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.esp_fragment.BaseFragment;
import com.obtalix.ipuray_switch.ui.e_series.SelectRouterActivity;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The host must be a SelectRouterActivity, because nearly every step casts getActivity() to it to
 * read credentials, toggle the refresh icon or finish.
 */
public class DistributionNetworkFragment4 extends BaseFragment {
    private MyApplication app;
    private DBManager dbManager;
    /**
     * Router SSID and password read from the host activity, forwarded unchanged in every message
     * sent to the device.
     */
    private String SSID;
    private String password;
    private ListView wifiList;
    private wifiAdapter adapter;

    private LocationManager lm;
    /**
     * Filtered access point names backing the adapter; each refresh replaces the reference, and
     * mPosition indexes into whichever list is current.
     */
    private List<String> list;
    private MySendMessage sendMessage;
    /**
     * Type prefix compared against scanned names; while it stays empty, getList returns nothing,
     * since no substring of length 4 or 5 can equal "".
     */
    String strType = "";
    private ProgressDialog mProgressDialog;
    /**
     * Name of the access point chosen in peiwang, later used as the device id for the C300 record,
     * the US506 result and the add-device request.
     */
    private String switch_id;
    private int mPosition;
    OneRemidDialog customDialog;
    private WifiConnect wifiStateUtil;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_aplist;
    }

    /**
     * The value stored under "ssid" selects the device type in getList, peiwang and the IP
     * handler, so the fragment must be created through this factory.
     */
    public static DistributionNetworkFragment4 newInstance(String ssid) {
        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid);
        DistributionNetworkFragment4 fragment = new DistributionNetworkFragment4();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterOnCreated(Bundle savedInstanceState) {
        // wifiStateUtil must exist before initData runs, because getList reads scan results from
        // it, and initView needs the list initData builds.
        wifiStateUtil = new WifiConnect(getActivity().getApplicationContext());
        sendMessage = new MySendMessage(getActivity());
        app = (MyApplication) getActivity().getApplicationContext();
        dbManager = new DBManager(getActivity());
        initData();
        // Sent once on creation with the router credentials, separate from the per-device message
        // that peiwang sends later.
        sendMessage.sendmessage("SX", SSID, password, "", "");
        // The view is built before the periodic scan is posted, because runnableTime writes into
        // the adapter that initView creates.
        initView();
        /*
        扫描周围设备AP热点的线程
         */
        handlerTime.postDelayed(runnableTime, 1000);
    }

    /**
     * The receiver is only created here; it is registered in onResume and unregistered in onPause,
     * so broadcasts arrive only while the fragment is resumed.
     */
    private void initData() {
        SSID = ((SelectRouterActivity) getActivity()).getApSsid();
        password = ((SelectRouterActivity) getActivity()).getApPassword();
        list = getList();
        receiveCaseListen = new ReceiveBroadcase(getActivity());
        receiveCaseListen.setOnReceiveDataListener(listener);
    }

    /**
     * Names longer than four characters are matched on their first five characters, names of
     * exactly four on the whole name, and shorter names are dropped. For a five-character prefix
     * P, "P1234" is kept, while a four-character name can never equal P.
     */
    private List<String> getList() {
        if (!TextUtils.isEmpty(getArguments().getString("ssid")))
            strType = SwitchType.getmSwitchID(getArguments().getString("ssid"));
        // Raw access point names from WifiConnect; only those matching strType survive into the
        // returned list.
        List<String> list = wifiStateUtil.getSwitchAPList1();
        List<String> list1 = new ArrayList<>();
        for (String str : list) {
            if (str.length() > 4) {
                if (str.substring(0, 5).equals(strType)) {
                    list1.add(str);
                }
            } else if (str.length() == 4) {
                if (str.substring(0, 4).equals(strType)) {
                    list1.add(str);
                }
            }
        }
        return list1;
    }


    private void initView() {
        // The refresh icon lives in the activity's toolbar; tapping it spins the icon and posts
        // what 10, which re-runs the same filtering as the timed scan.
        limageAnimEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.addbtn_rotate_enter_r);
        ((SelectRouterActivity) getActivity()).setRightView(true);
        updateIV = (ImageView) ((SelectRouterActivity) getActivity()).getRightView();
        updateIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIV.startAnimation(limageAnimEnter);
                handler.sendEmptyMessage(10);
            }
        });
        adapter = new wifiAdapter(getActivity(), list, 2);
        wifiList = (ListView) getView().findViewById(R.id.wifilist);
        wifiList.setAdapter(adapter);
        wifiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tests whether the connected SSID contains the chosen name, which tolerates
                // surrounding quotes. mPosition is set in both branches so that peiwang, or
                // onActivityResult after the settings trip, reads the same item.
                if (WifiConnect.getConnectWifiSsid(getContext()).indexOf(DistributionNetworkFragment4.this.list.get(position)) == -1) {
                    mPosition = position;
                    Dialog(DistributionNetworkFragment4.this.list.get(position));
                } else {
                    mPosition = position;
                    peiwang();
                }


            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // From API 23, Wi-Fi scan results depend on location being enabled, so the GPS provider is
        // checked on each resume and the user is offered the location settings screen.
        if (Build.VERSION.SDK_INT >= 23) {
            lm = (LocationManager) getActivity().getSystemService(getActivity().getApplicationContext().LOCATION_SERVICE);
            boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (ok == false) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getString(R.string.prompt))
                        .setContentText(getString(R.string.openGPS))
                        .setConfirmText(getActivity().getString(R.string.button_ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Request code 1315 has no case in onActivityResult; returning
                                // only triggers onResume again, which repeats the GPS check.
                                startActivityForResult(intent, 1315);
                            }
                        }).show();


            }
        }
        // Registration here pairs with unRegister in onPause, so every resume registers exactly
        // once.
        receiveCaseListen.onRegister();
    }

    @Override
    public void onPause() {
        super.onPause();
        receiveCaseListen.unRegister();
        // The progress dialog exists only after peiwang has run, hence the null check.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /*
    U370
     */
    public void updateTheU370() {
        // Cancels the 30-second timeout, then after 2 seconds starts the add-device poll that
        // repeats every 3 seconds.
        handler.removeCallbacks(runnable);
        showPromptDlg();
    }

    /**
     * c300
     */
    public void updateTheC300() {
        // Cancels the timeout and shows success only after 10 seconds. When getFlagForAdd() is 1,
        // it appends a C300Tools entry built from the device name and switch_id, persists the
        // whole list and finishes; otherwise it just finishes.
        handler.removeCallbacks(runnable);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
                handler.removeCallbacks(runnable);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getString(R.string.prompt))
                        .setContentText(getActivity().getString(R.string.okForConfig))
                        .setConfirmText(getActivity().getString(R.string.button_ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                if (((SelectRouterActivity) getActivity()).getFlagForAdd() == 1) {
                                    C300Tools c300Tools = new C300Tools(((SelectRouterActivity) getActivity()).getDeviceName(), switch_id);
                                    app.getC300list().add(c300Tools);
                                    dbManager.setMyRemotoList(app.getC300list());
                                    ((SelectRouterActivity) getActivity()).finishTheActivity();
                                } else {
                                    ((SelectRouterActivity) getActivity()).finishTheActivity();
                                }
                            }
                        }).show();

            }
        }, 10000);
    }

    /**
     * US506
     */
    public void updateTheUS506() {
        // Also stops the connectivity retry, then after 10 seconds returns switch_id under
        // "us506ID" with result code 1 to the calling activity.
        handler.removeCallbacks(runnable);
        handlerTime.removeCallbacks(runnableTime3);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
                handler.removeCallbacks(runnable);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getString(R.string.prompt))
                        .setContentText(getActivity().getString(R.string.okForConfig))
                        .setConfirmText(getActivity().getString(R.string.button_ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                Intent i = new Intent();
                                i.putExtra("us506ID", switch_id);
                                getActivity().setResult(1, i);
                                getActivity().finish();
                            }
                        }).show();

            }
        }, 10000);
    }

    /**
     * Besides message dispatch, this handler carries the 30-second timeout and the delayed
     * C300/US506 completions. Only what 10 changes state here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                list = getList();
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            } else if (msg.what == 101) {

            }


        }
    };
    /*
    扫描设备热点
     */
    Handler handlerTime = new Handler();
    /**
     * Reschedules itself every 3 seconds until openWifi1, peiwang or onDestroy removes it.
     */
    Runnable runnableTime = new Runnable() {
        @Override
        public void run() {
            list = getList();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            handlerTime.postDelayed(this, 3000);
        }
    };
    Handler handlerTime2 = new Handler();
    /**
     * Rebuilds the list, then attempts the add-device request; it repeats every 3 seconds until a
     * success response or onDestroy.
     */
    Runnable runnableTime2 = new Runnable() {
        @Override
        public void run() {
            list = getList();
            addData();
            handlerTime2.postDelayed(this, 3000);
        }
    };

    /**
     * Retries until the phone has a network connection before finishing the US506 path. index
     * starts at 0 and rises by one per miss, so there are eleven checks about 3 seconds apart,
     * roughly 30 seconds, before the error toast.
     */
    Runnable runnableTime3 = new Runnable() {
        @Override
        public void run() {
            if (Utils.isNetworkConnected(getActivity()))
                updateTheUS506();
            else {
                if (index < 10) {
                    index++;
                    handlerTime.postDelayed(runnableTime3, 3000);
                } else if (index >= 10) {
                    showToast(getString(R.string.error));
                    mProgressDialog.dismiss();

                }
                else{
                    handlerTime.removeCallbacks(runnableTime3);
                }
            }
        }
    };

    /**
     * The 30-second timeout. It turns the dialog into an error state and enables the positive
     * button that peiwang registered, which closes the host activity.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mProgressDialog.setMessage(getString(R.string.errorForConfig));
            // getButton only returns the button after the dialog has been shown, and peiwang calls
            // show() before posting this runnable.
            mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("确定");
            mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SelectRouterActivity) getActivity()).finish();
                }
            });

        }
    };
    private ReceiveBroadcase receiveCaseListen;
    /**
     * Only "IP" events act. The ipReceived guard makes repeated IP broadcasts during one attempt
     * start the completion path only once, and peiwang resets it for the next attempt.
     */
    private ReceiveBroadcase.OnReceiveDataListener listener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
            // 判断回调信息是否为Wifi信息变化
            switch (cmd) {
                case "WIFI_CHANGE":

                    break;
                case "IP":
                    if (mProgressDialog != null && !ipReceived) {
                        ipReceived = true;
                        // Uses the same type mapping as peiwang: e-series and unknown types take
                        // the U370 path.
                        switch (getArguments().getString("ssid")) {

                            case "e370":
                            case "e380":
                            case "e112":
                            case "e108":
                            case "e190":
                                updateTheU370();
                                break;
                            case "c300":
                                updateTheC300();
                                break;
                            case "us506":
                                // US506 does not finish immediately; runnableTime3 first waits for
                                // the phone to regain network access.
                                handlerTime.postDelayed(runnableTime3, 100);
                                break;
                            default:
                                updateTheU370();
                                break;
                        }
                    }
                    break;
            }
        }
    };
    private Animation limageAnimEnter;

    public void openWifi1() {
        // The scan is stopped so the list, and therefore mPosition, cannot change while the user
        // is in Wi-Fi settings; request code 1 is handled in onActivityResult.
        handlerTime.removeCallbacks(runnableTime);
        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
        startActivityForResult(wifiSettingsIntent, 1);

    }

    public void peiwang() {
        // Stops the scan so that list.get(mPosition) keeps pointing at the chosen entry throughout
        // the attempt.
        handlerTime.removeCallbacks(runnableTime);
        switch_id = list.get(mPosition);
        ipReceived = false;
        String type = "";
        type = getArguments().getString("ssid");
        // The command sent depends on the type: "U370" for e-series and unknown types, "AP" for
        // c300 and us506, each with the router credentials and the chosen access point name.
        switch (type) {
            case "e370":
            case "e380":
            case "e112":
            case "e108":
            case "e190":
                sendMessage.sendmessage("U370", SSID, password, list.get(mPosition), "");
                break;
            case "c300":
                sendMessage.sendmessage("AP", SSID, password, list.get(mPosition), "");
                break;
            case "us506":
                sendMessage.sendmessage("AP", SSID, password, list.get(mPosition), "");
                break;
            default:
                sendMessage.sendmessage("U370", SSID, password, list.get(mPosition), "");
                break;
        }
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.smartConfig));
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Back cancels the dialog, and onCancel removes only the timeout; any started polling
        // continues.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                handler.removeCallbacks(runnable);
            }
        });
        // A placeholder positive button is registered before show() so that a button exists. It
        // stays disabled until the timeout relabels it and enables it.
        mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "...", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        mProgressDialog.show();
        mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        // Removed by the updateThe* methods when an IP arrives in time, or by cancelling the
        // dialog.
        handler.postDelayed(runnable, 30 * 1000);
    }


    /**
     * Asks the user to join the named access point. The window width is set after show() to 80% of
     * the screen, for example 864 px on a 1080 px display. OK opens Wi-Fi settings.
     */
    private void Dialog(String str) {
        customDialog = new OneRemidDialog(getContext(), R.style.mystyle, R.layout.onereminddialog);
        customDialog.setTitle(getString(R.string.hint));
        customDialog.setMessage(getString(R.string.connect) + "\"" + str + "\"" + getString(R.string.connect2));
        customDialog.setShowAnim(false);
        customDialog.show();
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = customDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        customDialog.getWindow().setAttributes(p);     //设置生效
        customDialog.setListener(new OneRemidDialog.InputDialogListener() {
            @Override
            public void onOK(String text) {
                openWifi1();
            }
        });
    }

    private ImageView updateIV;

    int index;

    private boolean ipReceived;

    /**
     * Used by the U370 path; the delay gives the phone time before the first add-device request.
     */
    private void showPromptDlg() {
        handlerTime2.postDelayed(runnableTime2, 2000);
    }

    /*
    联网添加遥控板设备
     */
    private void addData() {
        // When offline the request is skipped silently, and the next runnableTime2 tick tries
        // again.
        if (Utils.isNetworkConnected(getActivity())) {
            try {
                // switch_id is passed both as the device id and as its name.
                HttpMessgeUtils.getInstance().addDriver(getActivity(), switch_id, switch_id, "", "", addCallback);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*
   添加设备的回调
    */
    private GenericsCallback<BaseApi> addCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        // Success is recognised only by an exact match on the response message. Polling then
        // stops, the activity finishes with any exception ignored, and what 101 is posted. A code
        // of "1" hands control to MyHttpTask, and any other response posts what 401.
        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "添加设备成功: " + response.getMsg());
            if (response.getMsg().equals("添加设备成功")) {
                handlerTime2.removeCallbacks(runnableTime2);
                try {
                    getActivity().finish();
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.obj = response;
                msg.what = 101;
                handler.sendMessage(msg);
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(getActivity());
            } else {
                handler.sendEmptyMessage(401);
            }
        }
    };


    /**
     * Stops the scan, the add-device polling and the pending configuring callbacks so they do not
     * run on a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) also drops the timeout and the delayed C300/US506
        // completions posted on handler.
        handlerTime.removeCallbacks(runnableTime);
        handlerTime.removeCallbacks(runnableTime3);
        handler.removeCallbacksAndMessages(null);
        handlerTime2.removeCallbacks(runnableTime2);
        // Dismissed here so the connection prompt does not outlive the fragment.
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the Wi-Fi settings return is handled. Configuration resumes only if Wi-Fi is
            // on, mPosition is still inside the list, and the connected SSID contains the chosen
            // name.
            case 1:
                if (WifiConnect.isWifi(getContext())) {
                    if (list.size() != 0 && list.size() > mPosition) {
                        if (WifiConnect.getConnectWifiSsid(getContext()).indexOf(list.get(mPosition)) != -1) {
                            peiwang();
                        }
                    }

                }
                break;
        }
    }
}
