/*
 * Shows the family's devices that are not already in the scene, so one can be picked for scene
 * setup. initData reads the codes already chosen from the "ids" extra and asks MyHttpTask for the
 * family device list. The reply arrives in getFamilyDeviceList, which fills mData and posts
 * message 100 to mhandler. The handler filters mData against those codes into differentList and
 * binds it to the RecyclerView. Tapping a row opens SceneSettingActivity with that device, and a
 * DeviceBeen event on EventBus closes this screen.
 */
package com.obtalix.common.ui.scene;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.DeviceBeen;
import com.obtalix.common.been.DeviceListBeen;
import com.obtalix.common.callback.GetFamilyDeviceListInface;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net_Two.R;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneSelectDevActivity extends BaseAppActivity implements View.OnClickListener, GetFamilyDeviceListInface {
    private CommonAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private MyHttpTask task;
    private List<DeviceBeen> mData = new ArrayList<>();
    /**
     * Devices from mData whose sensor code is not among ids; this is the list the adapter shows.
     */
    List<DeviceBeen> differentList = new ArrayList<>();
    /**
     * Sensor codes already in the scene, replaced in initData by the "ids" intent extra.
     */
    private ArrayList<String> ids = new ArrayList<>();
    /**
     * Created while the activity is constructed, so it is bound to the main looper and
     * handleMessage runs on the UI thread, where the adapter may be touched.
     */
    private Handler mhandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            dismLoding();
            switch (msg.what) {
                case 100:
                    // Message 100 means mData has been filled, by either the device-list callback
                    // or the HTTP callback.
                    listCompare(mData, ids);
                    break;
            }

        }
    };


    @Override
    public int intiLayout() {
        return R.layout.activity_for_base_list;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        task = new MyHttpTask(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);


    }


    @Override
    public void initData() {
        // Has to be read before the list arrives, because listCompare reads ids when message 100
        // is handled.
        ids = getIntent().getStringArrayListExtra("ids");
        getEveryDriver();


    }

    private void setAdapter() {
        // Later calls reuse the adapter and only swap its data; the first call creates it and
        // attaches it to the RecyclerView.
        if (mAdapter != null) {
            mAdapter.setmList(differentList);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<DeviceBeen>(this, R.layout.listitem_scenemain, differentList) {
                @SuppressLint("ResourceAsColor")
                @Override
                public void convert(ViewHolder holder, final DeviceBeen data, int position) {
                    holder.setText(R.id.tv_name, data.getDriverSensorName());
                    holder.setText(R.id.tv_locat, data.getRoomName());
                    holder.setText(R.id.tv_type, SwitchType.getDeviceModel(data.getDriverSensorCode()));
                    ImageView img_logo = holder.getView(R.id.img_logo);
                    CardView view = holder.getView(R.id.card1);
                    img_logo.setImageResource(SwitchType.getDeviceImg(data.getDriverSensorCode()));
                    holder.setOnClickListener(R.id.list_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the tapped device to SceneSettingActivity; this screen stays
                            // open until a DeviceBeen event arrives.
                            Intent inCorl = new Intent();
                            inCorl.putExtra("DeviceBeen", data);
                            inCorl.setClass(SceneSelectDevActivity.this, SceneSettingActivity.class);
                            startActivity(inCorl);
                        }
                    });
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    public void getEveryDriver() {
        // Results come back asynchronously through getFamilyDeviceList, because this activity is
        // passed as the callback.
        task.getFamilyDeviceList(this);
        Map<String, String> map = new HashMap<>();
        map.put("ticket", (String) SharedPreferencesUtils.getParam(this, "user_ticket", ""));


    }


    private GenericsCallback<DeviceListBeen> getEveryDriver = new GenericsCallback<DeviceListBeen>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SceneSelectDevActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onResponse(DeviceListBeen response, int id) {
            Log.e("**************", "添加成功" + response.getMsg());
            // Code "3" carries the list: devices of kind "2" are dropped, the rest join mData, and
            // message 100 starts the filtering. Code "1" hands off to MyHttpTask.startActivity.
            if (response.getCode().equals("3")) {
                for (DeviceBeen deviceBeens : response.getData()) {
                    if (!deviceBeens.getKind().equals("2"))
                        mData.add(deviceBeens);
                }
                mhandler.sendEmptyMessage(100);
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(SceneSelectDevActivity.this);

            }
        }
    };


    /**
     * event事件处理
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void Event(DeviceBeen i) {
        // Any DeviceBeen posted on the bus closes this picker.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Builds a map of the excluded codes for constant-time lookups, then keeps each device whose
     * sensor code is absent. For example, ids ["A","B"] and devices with codes A and C leave only
     * C. Results are appended to differentList, not replacing it.
     */
    private void listCompare(List<DeviceBeen> menuOneList, List<String> resourceList) {
        Map<String, Integer> map = new HashMap<>(resourceList.size());
        for (String resource : resourceList) {
            map.put(resource, 1);
        }
        for (DeviceBeen resource : menuOneList) {
            if (map.get(resource.getDriverSensorCode()) == null) {
                differentList.add(resource);
            }
        }
        setAdapter();


    }

    @Override
    public void getFamilyDeviceList(List<DeviceBeen> listBeans) {
        for (DeviceBeen deviceBeens : listBeans) {
            // deviceBeens2 is the same object, so the setters rewrite the received item in place,
            // moving father code, device code and name into the fields the adapter and listCompare
            // read.
            DeviceBeen deviceBeens2 = deviceBeens;
            deviceBeens2.setDriverCode(deviceBeens.getFatherCode());
            deviceBeens2.setDriverSensorCode(deviceBeens.getDeviceCode());
            deviceBeens2.setDriverSensorName(deviceBeens.getName());
            // Devices whose type for this sensor code is "2" are left out, in the same way the
            // HTTP callback drops kind "2".
            if (!SwitchType.getDeviceType(deviceBeens2.getDriverSensorCode()).equals("2"))
                mData.add(deviceBeens2);
        }
        mhandler.sendEmptyMessage(100);
    }
}
