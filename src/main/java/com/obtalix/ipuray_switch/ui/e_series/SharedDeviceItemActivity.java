/*
 * Loads the sensors under the device id saved in preferences, shows them as a tickable list and
 * returns the ticked sensor codes to the caller. initView builds the list, wires the row clicks
 * and the select-all checkbox, then calls getDriverMsg. getListCallback stores the returned list
 * in mData and posts message 100, and the handler then pushes mData into the adapter. Selection
 * lives in two places that every method keeps in step: the adapter's isSelected flags, keyed by
 * row position, and selectDatas, which holds the codes of the ticked rows. Save puts selectDatas
 * in the result intent with result code 1 and finishes.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.common.been.DeviceBeen;
import com.obtalix.common.been.DeviceListBeen;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.ui.Adapter.MultiAdapter;
import com.obtalix.ipuray_switch.ui.Adapter.OnItemClickLitener;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 设备分享
 */
public class SharedDeviceItemActivity extends BaseAppActivity {


    /**
     * Set at the start of initView, before the request is sent, so the callback can pass it to
     * MyHttpTask.startActivity.
     */
    private Activity _this;
    private TextView mTvCount;

    private MultiAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Read from preferences with an empty-string default and sent as the driverCode request
     * parameter.
     */
    private String u370switch_id;
    /**
     * Sensor codes of the ticked rows, in the order they were ticked; the save button returns this
     * list even when it is empty.
     */
    private ArrayList<String> selectDatas = new ArrayList<>();
    /**
     * Row i here matches key i in the adapter's isSelected flags; the response replaces the whole
     * list rather than adding to it.
     */
    private List<DeviceBeen> mData = new ArrayList<>();


    /**
     * Messages 100 and 401 reach this handler from the network callback, so adapter updates and
     * toasts run here rather than in the callback.
     */
    private Handler mhandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    setAdapter();
                    break;
                case 401:
                    // msg.obj must be a String; the callback posts response.getMsg() with this
                    // code.
                    Toast.makeText(SharedDeviceItemActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private GenericsCallback<DeviceListBeen> getListCallback = new GenericsCallback<DeviceListBeen>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SharedDeviceItemActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final DeviceListBeen response, int id) {
            Log.e("**************", "获取成功: " + response.getMsg());
            // Success is detected by the exact message text, not by the code; any other text falls
            // through to the code check.
            if (response.getMsg().equals("获取成功")) {
                mData = response.getData();
                Message msg = new Message();
                msg.obj = response;
                msg.what = 100;
                mhandler.sendMessage(msg);
            } else {
                // Code "1" hands off to MyHttpTask.startActivity; any other failure code shows the
                // server's message through handler case 401.
                if (response.getCode().equals("1")) {
                    MyHttpTask.startActivity(_this);
                } else {
                    mhandler.sendMessage(mhandler.obtainMessage(401, response.getMsg()));
                }
            }
        }
    };

    @Override
    public int intiLayout() {
        return R.layout.activity_shared_device_item;
    }

    @Override
    public void initView() {
        _this = this;
        u370switch_id = SharedPreferencesUtils.getParam(_this, "u370switch_id", "").toString();
        setTitleText("Device sharing");
        setRightText(getString(R.string.save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent();
                in.putStringArrayListExtra("selectDatas", selectDatas);
                setResult(1, in);
                finish();
            }

        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvCount = (TextView) findViewById(R.id.tv_count);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts with the empty mData; the real rows arrive later through setAdapter.
        mAdapter = new MultiAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles one row, e.g. tick row 0 (code A), then row 2 (code B): selectDatas is
                // [A, B]; untick row 0 and it becomes [B].
                if (!mAdapter.isSelected.get(position)) {
                    mAdapter.isSelected.put(position, true);
                    mAdapter.notifyItemChanged(position);
                    selectDatas.add(mData.get(position).getDriverSensorCode());
                } else {
                    mAdapter.isSelected.put(position, false);
                    mAdapter.notifyItemChanged(position);
                    selectDatas.remove(mData.get(position).getDriverSensorCode());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        CheckBox mCheckBox = (CheckBox) findViewById(R.id.checkbox1);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking runs cancel, which clears every row.
                if (b) {
                    all();
                } else {
                    cancel(compoundButton);
                }
            }
        });
        // Sent only after mAdapter exists, so the response's setAdapter call finds a non-null
        // adapter.
        getDriverMsg();
    }

    /**
     * Hands the current mData to the adapter and redraws every row.
     */
    private void setAdapter() {
        if (mAdapter != null) {
            mAdapter.setDatas(mData);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void initData() {

    }

    public void all() {
        //清除列表所有数据，再添加
        selectDatas.clear();
        for (int i = 0; i < mData.size(); i++) {
            mAdapter.isSelected.put(i, true);
            selectDatas.add(mData.get(i).getDriverSensorCode());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Flips every row: ticked codes are removed and unticked ones appended, e.g. rows A, B, C with
     * only A ticked leaves [B, C].
     */
    public void inverse() {
        for (int i = 0; i < mData.size(); i++) {
            if (mAdapter.isSelected.get(i)) {
                mAdapter.isSelected.put(i, false);
                selectDatas.remove(mData.get(i).getDriverSensorCode());
            } else {
                mAdapter.isSelected.put(i, true);
                selectDatas.add(mData.get(i).getDriverSensorCode());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void cancel(View view) {
        for (int i = 0; i < mData.size(); i++) {
            if (mAdapter.isSelected.get(i)) {
                mAdapter.isSelected.put(i, false);
                selectDatas.remove(mData.get(i).getDriverSensorCode());
            }
        }
        mAdapter.notifyDataSetChanged();
        // Shows ticked over total, e.g. "0/5" after cancel on five rows.
        mTvCount.setText(selectDatas.size() + "/" + mData.size());
    }

    private void getDriverMsg() {
        try {
            Map<String, String> map = new HashMap<>();
            // The login ticket comes from preferences with an empty-string default.
            map.put("ticket", (String) SharedPreferencesUtils.getParam(this, "user_ticket", ""));
            map.put("driverCode", u370switch_id);
            HttpMessgeUtils.getInstance().getDriverSensorList(
                    map,
                    getListCallback);
        } catch (IOException e) {
            // On IOException the trace is only printed; no callback runs, so the list stays empty.
            e.printStackTrace();
        }
    }

}
