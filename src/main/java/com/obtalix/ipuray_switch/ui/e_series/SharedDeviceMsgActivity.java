/*
 * Lists devices that other users have shared with this user and lets them accept or reject each
 * one. onStart requests the list, getListCallback stores it in mData and posts message 100, and
 * the handler then builds the adapter on the first call or refreshes it after that. Each row's two
 * buttons call switchOpetat, and when delCallback gets code "3" it posts 101, which makes the
 * handler fetch the list again. In both callbacks code "1" goes to MyHttpTask.startActivity and
 * other failures are shown as toasts through 401 or 402. Because the fetch is in onStart, the list
 * is reloaded each time the screen comes back to the foreground.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obtalix.common.been.BaseApi;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.SwitchBeen;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * 设备分享消息
 */
public class SharedDeviceMsgActivity extends BaseAppActivity {


    /**
     * Assigned in onCreate right after the super call; used as the context for requests, the
     * layout manager and the adapter.
     */
    private Activity _this;

    private String u370switch_id ;
    private RecyclerView mRecyclerView;
    /**
     * Replaced by each list response; setAdapter hands the new list to the adapter.
     */
    private ArrayList<SwitchBeen.Data> mData = new ArrayList<>();

    private CommonAdapter mAdapter;


    /**
     * 100 shows the list, 101 reloads it after an accept or reject, 401 shows a fixed text, and
     * 402 shows the server's message carried in msg.obj.
     */
    private Handler mhandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    setAdapter();
                    break;
                case 101:
                    getDriverMsg();
                    break;
                case 401:
                    toastShort("用户不存在");
                    break;
                case 402:
                    toastShort(String.valueOf(msg.obj));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _this = this;
        setTitleText(getString(R.string.shared_device));
        u370switch_id = SharedPreferencesUtils.getParam(_this, "u370switch_id", "").toString();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so returning to this screen always refetches
        // the list.
        getDriverMsg();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_shared_device_msg;
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_this));
    }

    @Override
    public void initData() {
    }

    /**
     * The first call creates the adapter and attaches it to the RecyclerView; later calls only
     * swap in the new list and redraw.
     */
    private void setAdapter() {
        if (mAdapter != null) {
            mAdapter.setmList(mData);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<SwitchBeen.Data>(_this, R.layout.listitem_u370_share_msg, mData) {
                @SuppressLint("ResourceAsColor")
                @Override
                public void convert(ViewHolder holder, final SwitchBeen.Data data, int position) {
                    // The row text is the sharer's name followed by a fixed sentence.
                    holder.setText(R.id.tv_phoen, data.getDriverShareUserName()+"向你分享了一个设备。");

                    // data is final so each button acts on its own row's driver code: jieshou
                    // passes true and jujue passes false.
                    holder.setOnClickListener(R.id.jieshou, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchOpetat(data.getDriverCode(), true);
                        }
                    });
                    holder.setOnClickListener(R.id.jujue, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchOpetat(data.getDriverCode(), false);
                        }
                    });

                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }


    private ArrayList<DialogMenuItem> lview2_menuItems = new ArrayList<>();

    /**
     * Shows a one-item menu; clearing lview2_menuItems first stops repeat calls from stacking
     * items.
     */
    private void NormalListDialog(String driverCode) {
        lview2_menuItems.clear();
        lview2_menuItems.add(new DialogMenuItem(getString(R.string.lt_61_01), R.mipmap.ic_winstyle_delete));
        final NormalListDialog dialog = new NormalListDialog(this, lview2_menuItems);
        dialog.title(getString(R.string.setDAPctivity_01))
                .show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every position falls to default, so any tap only closes the dialog.
                switch (position) {
                    default:
                        dialog.dismiss();
                        break;
                }

            }
        });
    }


    private GenericsCallback<SwitchBeen> getListCallback = new GenericsCallback<SwitchBeen>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SharedDeviceMsgActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final SwitchBeen response, int id) {
            Log.e("**************", "获取成功: " + response.getMsg());
            // As in the other list screen, success is matched on the message text; code "1" goes
            // to MyHttpTask.startActivity, and any other failure shows the fixed 401 toast, not
            // the server message.
            if (response.getMsg().equals("获取成功")) {
                mData = response.getData();
                Message msg = new Message();
                msg.obj = response;
                msg.what = 100;
                mhandler.sendMessage(msg);
            } else {
                if (response.getCode().equals("1")) {
                    MyHttpTask.startActivity(_this);
                } else {
                    mhandler.sendEmptyMessage(401);
                }
            }
        }
    };




    private void getDriverMsg() {
        try {
            // Passes the activity, three empty strings and getListCallback, which receives the
            // result.
            HttpMessgeUtils.getInstance().getInactiveList(
                    _this,
                    "",
                    "",
                    "",
                    getListCallback
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    // accept sends "1", reject sends "2"
    private void switchOpetat(String driverCode,boolean b){
        // The server's reply goes to delCallback; on IOException the trace is only printed, so the
        // list is not reloaded.
        try {
            HttpMessgeUtils.getInstance().updateIsactive(
                    _this,
                    driverCode,
                    b?"1":"2",
                    delCallback
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the accept or reject reply and treats code "3" as success; this checks the code,
     * unlike the list callback, which checks the text.
     */
    private GenericsCallback<BaseApi> delCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SharedDeviceMsgActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final BaseApi response, int id) {
            Log.e("**************", "接受成功: " + response.getMsg());
            if (response.getCode().equals("3")) {
                Message msg = new Message();
                msg.obj = response;
                // Message 101 makes the handler call getDriverMsg, so the list is fetched fresh
                // after each accept or reject.
                msg.what = 101;
                mhandler.sendMessage(msg);
            } else {
                if (response.getCode().equals("1")) {
                    MyHttpTask.startActivity(_this);
                } else {
                    // Carries the server's message as msg.obj, which case 402 turns into a toast.
                    mhandler.obtainMessage(402, response.getMsg()).sendToTarget();
                }
            }
        }
    };

}
