/*
 * Home screen that lists the product families in a grid and, on creation, logs in to the server
 * with the phone and password kept in shared preferences. onCreate builds the grid in initView and
 * then calls login. The login result arrives in callback and is handed to handler, which saves the
 * ticket and a logged-in flag. Grid taps either open a product list at once or, for the i-switch
 * and controller entries, send a "DQ" message, show a progress dialog and open the list one second
 * later through mhandler. Both handlers use code 100 but never clash, since each is its own
 * Handler.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.bt_switch.BtSwitchListView;
import com.obtalix.c300.RemotoListViewC300;
import com.obtalix.common.been.LoginModel;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.dialog.DialogCreat;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.http.UpdateApp;
import com.obtalix.common.ui.BaseActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.i_switch.iSwitchContorlList;
import com.obtalix.ipuray_net.adapter.SelectAdapter;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.ui.e_series.U370SwitchListActivity;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;

public class SelectActivity extends BaseActivity {

    private EditText ed1, ed2;

    private GridView gridView;

    /**
     * titles and images match by index, so both must keep the same five-entry order that the grid
     * click positions rely on.
     */
    private String[] titles;
    private TextView tv_verson;
    private int[] images = new int[]{
            R.drawable.icon_wifi, R.drawable.icon_wifi, R.drawable.icon_remoto, R.drawable.icon_corl, R.drawable.icon_bluetooch
    };
    private Context mContext;

    private ResideMenu resideMenu;
    private ResideMenuItem itemUser;
    private ResideMenuItem itemPassword;
    private ResideMenuItem itemAlarm;
    private ResideMenuItem itemSet;
    private ResideMenuItem itemHelp;
    private ResideMenuItem itemAbout;
    private ResideMenuItem itemLogout;
    private ProDialogCustom proDialogCustom;
    private MySendMessage sendMessage;
    private ImageView smart_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select);
        sendMessage = new MySendMessage(SelectActivity.this);
        mContext = this;
        new UpdateApp(SelectActivity.this);
        initView();
        login();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        // The order here fixes grid positions 0 to 4 as used in the item click handler below.
        titles = new String[]{getString(R.string.WIFI_SWITCH), getString(R.string.I_SWITCH), getString(R.string.REM_CEN), getString(R.string.CONTORL), getString(R.string.BLE_SWITCH)};
        smart_switch = (ImageView) findViewById(R.id.smart_switch);
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getCountry();
        // Only the English check swaps the banner image; otherwise the drawable set in the layout
        // stays.
        if (Utils.getLanguageIsEN(this)) {
            smart_switch.setImageResource(R.drawable.smart_switch_en);
        }

        tv_verson = (TextView) findViewById(R.id.tv_verson);
        tv_verson.setText(Utils.getVerName(this));
        gridView = (GridView) findViewById(R.id.select_grid);
        SelectAdapter selectAdapter = new SelectAdapter(titles, images, SelectActivity.this);
        gridView.setAdapter(selectAdapter);
        // Positions map as 0 to U370SwitchListActivity, 1 to iSwitchContorlList, 2 to
        // RemotoListViewC300, 3 to Activity_4_ControlList and 4 to BtSwitchListView. The direct
        // entries finish this screen right away.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping position 1 sends "DQ" with four empty parameters and posts code 100 to
                // mhandler after 1000 ms. That handler then opens the list and dismisses this
                // dialog; position 3 does the same with code 110.
                if (position == 1) {
                    proDialogCustom = new ProDialogCustom(SelectActivity.this, getString(R.string.loading), getString(R.string.wait));
                    proDialogCustom.show();
                    sendMessage.sendmessage("DQ", "", "", "", "");
                    mhandler.sendEmptyMessageDelayed(100, 1000);
                }
                if (position == 3) {
                    proDialogCustom = new ProDialogCustom(SelectActivity.this, getString(R.string.loading), getString(R.string.wait));
                    proDialogCustom.show();
                    sendMessage.sendmessage("DQ", "", "", "", "");
                    mhandler.sendEmptyMessageDelayed(110, 1000);
                }
                if (position == 2) {
                    Intent in = new Intent();
                    in.setClass(SelectActivity.this, RemotoListViewC300.class);
                    startActivity(in);
                    SelectActivity.this.finish();
                }
                if (position == 0) {
                    Intent in = new Intent();
                    in.setClass(SelectActivity.this, U370SwitchListActivity.class);
                    startActivity(in);
                    SelectActivity.this.finish();
                }
                if (position == 4) {
                    Intent in = new Intent();
                    in.setClass(SelectActivity.this, BtSwitchListView.class);
                    startActivity(in);
                    SelectActivity.this.finish();
                }
            }
        });


    }

    /**
     * mhandler only carries the delayed navigation codes 100 and 110 from grid taps, and ignores
     * any other code.
     */
    private Handler mhandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Intent in = new Intent();
                    in.setClass(SelectActivity.this, iSwitchContorlList.class);
                    startActivity(in);
                    SelectActivity.this.finish();
                    proDialogCustom.dismiss();
                    break;
                case 110:
                    Intent inCorl = new Intent();
                    inCorl.setClass(SelectActivity.this, Activity_4_ControlList.class);
                    startActivity(inCorl);
                    SelectActivity.this.finish();
                    proDialogCustom.dismiss();
                    break;
            }
        }

    };

    /**
     * A non-null dialog marks a login in progress, so login reuses it instead of stacking a second
     * dialog or a second timeout.
     */
    private DialogCreat dialog;

    /**
     * A single loading dialog is shared by the 10 s timeout, the error callback and the success,
     * code 1 or 401 path. Whichever path runs first dismisses it and sets it to null, and the null checks
     * make the later paths skip it.
     */
    private void login() {
        if (dialog == null) {
            dialog = new DialogCreat(this, "Loading", getString(R.string.wait));
            dialog.show();
            // The timeout runs on handler after 10 * 1000 = 10000 ms and only acts if no other
            // path has cleared the dialog yet.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                        Toast.makeText(SelectActivity.this,getString(R.string.errorTimeout),Toast.LENGTH_LONG).show();
                    }
                }
            },10 * 1000);

        }
        // Missing preferences yield empty strings, which are still sent to the server.
        String loginName = (String) SharedPreferencesUtils.getParam(SelectActivity.this, "phone", "");
        String password = (String) SharedPreferencesUtils.getParam(SelectActivity.this, "password", "");
        try {
            HttpMessgeUtils.getInstance();
            // An IOException is only printed; the dialog then stays until the 10 s timeout clears
            // it.
            HttpMessgeUtils.postLogin(loginName, password, "apruy", callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * JsonGenericsSerializator parses the body into a LoginModel before onResponse runs.
     */
    private GenericsCallback<LoginModel> callback = new GenericsCallback<LoginModel>(new JsonGenericsSerializator()) {

        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SelectActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

        }

        @Override
        public void onResponse(LoginModel response, int id) {
            Log.e("**************", "登录成功: " + response.getMsg());
            // Success is recognised only by an exact match on the message text. Any other wording
            // falls through to the code checks below.
            if (response.getMsg().equals("恭喜你，登录成功")) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 100;
                // The model travels in msg.obj so that handler case 100 can read the ticket from
                // it.
                handler.sendMessage(msg);
            } else {
                // Code "1" closes the dialog and passes control to MyHttpTask.startActivity. Every
                // other code is reported through handler as 401.
                if (response.getCode().equals("1")) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    MyHttpTask.startActivity(SelectActivity.this);
                } else {
                    handler.sendEmptyMessage(401);
                }
            }
        }
    };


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
                    // getData() must be non-null on this path; setFile saves the ticket together
                    // with the login flag.
                    setFile(model.getData().getTicket());
                    break;
                case 401:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    Toast.makeText(SelectActivity.this, getString(R.string.loginError_00), Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };

    /**
     * Stores the ticket under "user_ticket" and sets "user_islogin" to true. Nothing in this class
     * clears either value.
     */
    private void setFile(String string) {
        SharedPreferencesUtils.setParam(SelectActivity.this, "user_ticket", string);
        SharedPreferencesUtils.setParam(SelectActivity.this, "user_islogin", true);
    }

}
