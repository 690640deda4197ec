/*
 * Lets the user choose which room of the current family a sub-device belongs to, and saves that
 * choice. initView reads the device from the "SubDeviceBean" intent extra and requests the
 * family's room list. getFamilyRoom then fills the list, with the device's current room
 * preselected. Tapping a row or the save text posts the chosen room, and postSuccess closes the
 * screen. mList and couponAdapter are shared between these callbacks, so saving before rooms load
 * falls back to the device's existing room.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.obtalix.common.Constant;
import com.obtalix.common.been.FamilyRoomModel;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.callback.BaseInface;
import com.obtalix.common.callback.GetFamilyRoom;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.ui.scene.CouponAdapter;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocatSelectSonActivity extends BaseAppActivity implements GetFamilyRoom, BaseInface {

    private RecyclerView mRv;
    StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    CouponAdapter couponAdapter;
    private List<FamilyRoomModel> mList = new ArrayList<>();
    private SubDeviceBean mdata;
    private String mFamilyId;
    MyHttpTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_for_base_list;
    }

    @Override
    public void initView() {
        setTitleText(R.string.device_location);
        setRightText(getString(R.string.save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the adapter does not exist yet, -1 makes updateSensorLocation resend the
                // device's current room.
                updateSensorLocation(couponAdapter == null ? -1 : couponAdapter.getmSelectedPos());
            }
        });
        mdata = (SubDeviceBean) getIntent().getSerializableExtra("SubDeviceBean");

        task = new MyHttpTask(this);
        mFamilyId = SharedPreferencesUtils.getFamilyID(this);
        // Passes this activity as the listener; the family id is kept so getFamilyRoom can check
        // that the family has not changed.
        task.getLocationList(this, mFamilyId);
        mRv = (RecyclerView) findViewById(R.id.list);
        mRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {

    }

    /**
     * Marks only rooms whose id matches the device's room. For example, with room ids 3, 5 and 8
     * and the device in room 5, only the second entry is selected.
     */
    private List getData() {
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getFamilyRoomId() == mdata.getFamilyRoomId()) {
                    mList.get(i).setSelected(true);
                } else {
                    mList.get(i).setSelected(false);
                }
            }
        }
        return mList;
    }

    public void updateSensorLocation(int ponit) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceSensorCode", mdata.getDeviceSensorCode());
        // A negative position keeps the device's current room; otherwise the id at that list
        // position is sent as a string.
        map.put("familyRoomId", (ponit < 0 ? mdata.getFamilyRoomId() : mList.get(ponit).getFamilyRoomId()) + "");
        map.put("deviceCode", mdata.getDeviceCode());
        map.put("familyId", SharedPreferencesUtils.getFamilyID(this));
        task.basePost(this, Constant.UPDATEFAMILYDEVICESENSORFAMILYROOMID, map, 9007);

    }

    @Override
    public void getFamilyRoom(List<FamilyRoomModel> modelList) {
        mList = modelList;
        // The room list is cached on the app only if the family selected in preferences still
        // matches the one requested.
        if (TextUtils.equals(mFamilyId, SharedPreferencesUtils.getFamilyID(this))) {
            app.setmFamilyRoomList(modelList);
        }
        couponAdapter = new CouponAdapter(getData(), this, mRv);
        mRv.setAdapter(couponAdapter);
        couponAdapter.setOnclick(new CouponAdapter.ClickInterface() {
            @Override
            public void onItemClick(View v, int pos) {
                // A tap saves at once, so a successful save closes the screen without pressing
                // save.
                updateSensorLocation(couponAdapter.getmSelectedPos());

            }
        });
    }

    @Override
    public void postSuccess(String basePostEntityString, int request) {
        // Every successful post closes the screen, whatever the request code.
        finish();

    }
}
