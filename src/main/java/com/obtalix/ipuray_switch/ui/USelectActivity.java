/*
 * Start screen that sends the user to one of several switch-list screens and shows how many
 * devices the server reports. The three buttons and the title-bar text each open an activity
 * through the shared click listener. Every onStart requests the list through HttpMessgeUtils. The
 * callback stores the result in mData and posts message 100 to the Handler, which shows or hides
 * the count badge. Failed responses either go to MyHttpTask.startActivity or post 401 to show a
 * toast.
 */
package com.obtalix.ipuray_switch.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.SwitchBeen;
import com.obtalix.ipuray_switch.ui.e_series.SharedDeviceMsgActivity;
import com.obtalix.ipuray_switch.ui.e_series.U370SwitchListActivity;
import com.obtalix.ipuray_switch.ui.u_series.USeriesSwitchListActivity;
import com.obtalix.switch_wifi.SwitchActivityWifi;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class USelectActivity extends BaseAppActivity {

    private Button mbt_e, mbt_other,  mbt_u;

    private TextView titleTV;
    private View tv_add;
    private TextView tv_right_mun;
    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    private int[] switchImg = new int[]{ R.drawable.u112,
            R.drawable.u370_, R.drawable.k_id_50_01, R.drawable.k_id_50_01};
    private String[] switchType = new String[]{"e112","e370", "e380","other"};
    private int[] switchName = new int[]{R.string.type_u112,R.string.type_u370, R.string.type_u371, R.string.type_other};
    private ArrayList<SwitchBeen.Data> mData=new ArrayList<>();

    /**
     * Network results reach the views only through this Handler, which switches on the what codes
     * 100, 401 and 101.
     */
    private Handler mhandler = new Handler() {
        // 覆写handleMessage()方法接收Handler发送过来的消息
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // The badge shows the size of the list just stored by the callback; for
                    // example, three entries show "3", and an empty list hides the badge.
                    if (mData.size() > 0) {
                        tv_right_mun.setVisibility(View.VISIBLE);
                        tv_right_mun.setText("" + mData.size());
                    } else {
                        tv_right_mun.setVisibility(View.GONE);
                    }
                    break;
                case 401:
                    toastShort("用户不存在");
                    break;
                case 101:
                    // Message 101 runs the list request again.
                    getDriverMsg();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up.
        initView();
        initEvent();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_uselect;
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(USelectActivity.this, DividerItemDecoration.HORIZONTAL));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(USelectActivity.this, DividerItemDecoration.VERTICAL));
        mbt_e = (Button) findViewById(R.id.mbt_e);
        mbt_u = (Button) findViewById(R.id.mbt_u);
        titleTV = (TextView) findViewById(R.id.tv_title);
        tv_right_mun = (TextView) findViewById(R.id.tv_right_mun);
        titleTV.setText(R.string.app_name);
        mbt_other = (Button) findViewById(R.id.mbt_other);
        // The click listener opens the shared-device screen only for R.id.tv_right, so this view
        // must carry that id for the click to do anything.
        tv_add = setRightText(getString(R.string.message));
    }

    @Override
    public void initData() {
    }

    private void initEvent() {
        mbt_e.setOnClickListener(clickListener);
        mbt_other.setOnClickListener(clickListener);
        mbt_u.setOnClickListener(clickListener);
        tv_add.setOnClickListener(clickListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart refreshes the badge each time the screen becomes visible again,
        // including on return from a child screen.
        getDriverMsg();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mbt_e:
                    startActivity(new Intent(USelectActivity.this,U370SwitchListActivity.class));
                    break;
                case R.id.mbt_u:
                    startActivity(new Intent(USelectActivity.this,USeriesSwitchListActivity.class));
                    break;
                case R.id.mbt_other:
                    Intent in = new Intent();
                    // The Wi-Fi switch screen is started with the boolean extra "flag" set to
                    // false.
                    in.putExtra("flag", false);
                    in.setClass(USelectActivity.this, SwitchActivityWifi.class);
                    startActivity(in);
                    break;
                case R.id.tv_right:

                    startActivity(new Intent(USelectActivity.this, SharedDeviceMsgActivity.class));
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * JsonGenericsSerializator parses the response body into a SwitchBeen before onResponse runs.
     */
    private GenericsCallback<SwitchBeen> getListCallback = new GenericsCallback<SwitchBeen>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network or parse error, only a toast is shown and mData and the badge keep
            // their previous state.
            Toast.makeText(USelectActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(SwitchBeen response, int id) {
            Log.e("**************", "获取成功: " + response.getMsg());
            // Success is judged by an exact match of the message text, not by the code; mData is
            // replaced before message 100 is sent, so the handler reads the new size.
            if (response.getMsg().equals("获取成功")) {
                mData = response.getData();
                Message msg = new Message();
                msg.obj = response;
                msg.what = 100;
                mhandler.sendMessage(msg);
            } else {
                // Code "1" hands off to MyHttpTask.startActivity; any other failure posts 401 for
                // the toast.
                if (response.getCode().equals("1")) {
                    MyHttpTask.startActivity(USelectActivity.this);
                } else {
                    mhandler.sendEmptyMessage(401);

                }

            }

        }
    };

    private void getDriverMsg() {
        try {
            // The getInstance result is unused; the request goes through the static
            // getInactiveList with three empty strings, and the results arrive in getListCallback.
            // On an IOException the stack trace is printed and the badge is not updated.
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.getInactiveList(USelectActivity.this, "", "", "", getListCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
