/*
 * Builds the home grid of six product entries and, unless a stored flag says otherwise, signs in
 * again with the saved phone and password. onCreateView inflates the layout, builds the grid in
 * initView, and may call login. A tap either starts a list activity straight away or sends a "DQ"
 * query through MySendMessage, after which mhandler opens the matching list one second later. The
 * login path runs from login through callback to handler. All three share the dialog field: the
 * timeout, an error or a reply, whichever comes first, dismisses the dialog and sets it to null,
 * so the later ones skip the dismissal.
 */
package com.obtalix.common.ui.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.alarm.AlarmListActivity;
import com.obtalix.bt_switch.BtSwitchListView;
import com.obtalix.c300.RemotoListViewC300;
import com.obtalix.common.been.LoginModel;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.dialog.DialogCreat;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.http.UpdateApp;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.i_switch.iSwitchContorlList;
import com.obtalix.ipuray_net.adapter.SelectAdapter;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.Activity_4_ControlList;
import com.obtalix.ipuray_switch.ui.USelectActivity;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;

import okhttp3.Call;

public class MainFragmet extends Fragment {
    private GridView gridView;
    private String[] titles;
    private ImageView smart_switch;
    private TextView tv_verson;
    private ProDialogCustom proDialogCustom;
    /**
     * Parallel to titles by index: the adapter pairs titles[i] with images[i], so both arrays must
     * keep six entries in the same order as the click positions.
     */
    private int[] images = new int[]{R.drawable.icon_wifi, R.drawable.icon_alarm, R.drawable.icon_remoto, R.drawable.icon_corl,
            R.drawable.icon_bluetooch, R.drawable.icon_wifi};
    private DialogCreat dialog;
    private EditText ed1,ed2;
    /**
     * Created in onCreateView and used only to send the "DQ" query before the control and iSwitch
     * lists open.
     */
    private MySendMessage sendMessage;
    private Context mContext;
    private View rootView;

    /**
     * The id goes into the fragment arguments bundle under "u370switch_id", which the framework
     * keeps when it recreates the fragment.
     */
    public static MainFragmet newInstance(String u370switch_id) {
        Bundle args = new Bundle();
        args.putString("u370switch_id",u370switch_id);
        MainFragmet fragment = new MainFragmet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_select, null);
        mContext = getActivity();
        sendMessage = new MySendMessage(mContext);
        new UpdateApp(mContext);
        initView();
        // The default is false, so when nothing has been stored, for example on a first run, login
        // is called.
        boolean isToLogin = (boolean) SharedPreferencesUtils.getParam(getContext(), "user_tologin", false);
        if (!isToLogin) {
            login();
        }
        return rootView;
    }

    private void initView() {
        // The order here fixes which position each tile reports to onItemClick, so reordering it
        // changes what every tap opens.
        titles = new String[]{getString(R.string.WIFI_SWITCH), getString(R.string.alarmPlatform), getString(R.string.REM_CEN),
                getString(R.string.CONTORL), getString(R.string.BLE_SWITCH), getString(R.string.I_SWITCH)};
        smart_switch = (ImageView) rootView.findViewById(R.id.smart_switch);
        // Only the English locale swaps the banner image; any other language keeps the image set
        // in the layout.
        if (Utils.getLanguageIsEN(mContext)) {
            smart_switch.setImageResource(R.drawable.smart_switch_en);
        }
        tv_verson = (TextView) rootView.findViewById(R.id.tv_verson);
        tv_verson.setText(Utils.getVerName(mContext));
        gridView = (GridView) rootView.findViewById(R.id.select_grid);
        SelectAdapter selectAdapter = new SelectAdapter(titles, images, mContext);
        gridView.setAdapter(selectAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position map: 0 Wi-Fi switch list, 1 alarm list, 2 remote list, 3 control list
                // after a "DQ" query, 4 Bluetooth switch list, 5 iSwitch controller list after a
                // "DQ" query.
                if (position == 1) {
                    Intent in = new Intent();
                    in.setClass(mContext, AlarmListActivity.class);
                    startActivity(in);
                }
                if (position == 3) {
                    // A new dialog is made on every tap and kept in the field so that mhandler can
                    // dismiss it once it opens the list.
                    proDialogCustom = new ProDialogCustom(mContext, getString(R.string.loading), getString(R.string.wait));
                    proDialogCustom.show();
                    sendMessage.sendmessage("DQ", "", "", "", "");
                    // open the control list after a short wait for the query
                    mhandler.sendEmptyMessageDelayed(110, 1000);
                }
                if (position == 2) {
                    Intent in = new Intent();
                    in.setClass(mContext, RemotoListViewC300.class);
                    startActivity(in);
                }
                if (position == 0) {
                    Intent in = new Intent();
                    in.setClass(mContext, USelectActivity.class);
                    startActivity(in);
                }
                if (position == 4) {
                    Intent in = new Intent();
                    in.setClass(mContext, BtSwitchListView.class);
                    startActivity(in);
                }
                if (position == 5) {
                    proDialogCustom = new ProDialogCustom(mContext, getString(R.string.loading), getString(R.string.wait));
                    proDialogCustom.show();
                    sendMessage.sendmessage("DQ", "", "", "", "");
                    // Same as position 3, but message 100 makes mhandler open iSwitchContorlList
                    // instead of the control list.
                    mhandler.sendEmptyMessageDelayed(100, 1000);
                }
            }
        });
    }


    /**
     * Shows the loading dialog only if none is showing, but sends the login request on every call;
     * the reply arrives in callback.
     */
    private void login(){
        if (dialog == null) {
            dialog = new DialogCreat(mContext, "Loading", getString(R.string.wait));
            dialog.show();
            // Ten-second timeout: if no reply has dismissed the dialog by then, it is closed here
            // and a timeout toast is shown; otherwise dialog is already null and this does
            // nothing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                        Toast.makeText(mContext, getString(R.string.errorTimeout), Toast.LENGTH_LONG).show();
                    }
                }
            }, 10000);
        }
        // Both default to empty strings, so with nothing saved the request is still sent with
        // empty credentials.
        String loginName = (String) SharedPreferencesUtils.getParam(mContext, "phone", "");
        String password = (String)  SharedPreferencesUtils.getParam(mContext, "password", "");
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.postLogin(loginName, password,"apruy", callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Separate from handler, so its codes 100 and 110 never collide with handler's 100; both are
     * only posted with a one-second delay from onItemClick.
     */
    private Handler mhandler=new Handler(){
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 100:
                    Intent in = new Intent();
                    in.setClass(mContext, iSwitchContorlList.class);
                    startActivity(in);
                    // Relies on proDialogCustom having been set by the tap that posted this
                    // message.
                    proDialogCustom.dismiss();
                    break;
                case 110:
                    Intent inCorl = new Intent();
                    inCorl.setClass(mContext, Activity_4_ControlList.class);
                    startActivity(inCorl);
                    proDialogCustom.dismiss();
                    break;
            }
        }
    };


    /**
     * Marks the user as logged in by setting "user_islogin" to true; MyFragment's logout sets the
     * same key back to false.
     */
    private void setFile(String ticket, String userCode) {
        SharedPreferencesUtils.setParam(mContext, "user_ticket", ticket);
        SharedPreferencesUtils.setParam(mContext, "userCode", userCode);
        SharedPreferencesUtils.setParam(mContext, "user_islogin", true);
    }

    /**
     * Results are passed to handler as messages instead of touching views here. A network error
     * closes the dialog and shows the network error message.
     */
    private GenericsCallback<LoginModel> callback = new GenericsCallback<LoginModel>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Only toasts when the dialog is still up, so an error after the ten-second timeout
            // shows no second message.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
                Toast.makeText(mContext, mContext.getString(R.string.errorNet), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onResponse(LoginModel response, int id) {
            Log.e("**************", "登录成功: " + response.getMsg());
            // Success is decided by an exact match on the message text; any other text, including
            // the same words with different spacing, falls through to the code check.
            if (response.getMsg().equals("恭喜你，登录成功")) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 100;
                handler.sendMessage(msg);
            } else {
                // Code "1" dismisses the dialog right here instead of going through handler, then
                // hands the activity to MyHttpTask.startActivity.
                if (response.getCode().equals("1")) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    MyHttpTask.startActivity(getActivity());
                } else {
                    handler.sendEmptyMessage(401);
                }
            }
        }
    };

    /**
     * Runs on the thread whose Looper it was created with, which is the main thread when the
     * fragment is built there. Code 100 stores the session and code 401 reports a failed login.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    LoginModel model = (LoginModel) msg.obj;
                    // Reads the ticket and user code from the reply's data and persists them
                    // through setFile.
                    setFile(model.getData().getTicket(), model.getData().getUserCode());
                    break;
                case 401:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    Toast.makeText(mContext, getString(R.string.loginError_00), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        // Drops pending messages and the timeout Runnable, so no dialog, toast or activity start
        // fires after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        mhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
}
