/*
 * Lets the user move the saved device to another room of the current family. initView reads the
 * device from preferences and requests the family's rooms. getFamilyRoom marks the device's
 * present room as selected and shows the list. Tapping a room or Save sends updateFamilyRoomId
 * with the chosen room's id, and postSuccess closes the screen.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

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
import java.util.List;

public class LocatSelectActivity extends BaseAppActivity implements GetFamilyRoom, BaseInface {
    private RecyclerView mRv;
    private List<FamilyRoomModel> mList = new ArrayList<>();
    CouponAdapter couponAdapter;
    private SubDeviceBean mdata;
    private String mFamilyId;
    MyHttpTask task;
    StaggeredGridLayoutManager mStaggeredGridLayoutManager;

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
                // The adapter's selected position; updateSensorLocation sends that room's id.
                if (couponAdapter == null) {
                    // Before the rooms arrive there is no adapter, so Save does nothing.
                    return;
                }
                updateSensorLocation(couponAdapter.getmSelectedPos());
            }
        });
        // getData and updateSensorLocation read this device's room id and code, so it must be
        // present.
        mdata = SharedPreferencesUtils.getEDevice(this);
        task = new MyHttpTask(this);
        // Kept so getFamilyRoom can tell whether the saved family changed while the request ran.
        mFamilyId = SharedPreferencesUtils.getFamilyID(this);
        task.getLocationList(this, mFamilyId);
        mRv = (RecyclerView) findViewById(R.id.list);
        mRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {

    }


    /**
     * Marks each room selected when its id equals the device's current room id and clears the flag
     * on the rest; an empty list comes back unchanged.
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

    /**
     * A negative position means nothing is selected and resends the device's current room;
     * otherwise the room at that position is sent. For example, -1 keeps the room and 2 sends the
     * third room's id.
     */
    public void updateSensorLocation(int ponit) {
        task.updateFamilyRoomId(this, mdata.getDeviceCode(), (ponit < 0 ? mdata.getFamilyRoomId() : mList.get(ponit).getFamilyRoomId()) + "");
    }

    @Override
    public void getFamilyRoom(List<FamilyRoomModel> modelList) {
        mList = modelList;
        // app's room list is replaced only when these rooms still belong to the saved family.
        if (TextUtils.equals(mFamilyId, SharedPreferencesUtils.getFamilyID(this))){
            app.setmFamilyRoomList(modelList);
        }

        // A new adapter is built for every reply, with the device's room preselected by getData.
        couponAdapter = new CouponAdapter(getData(), this, mRv);
        mRv.setAdapter(couponAdapter);
        couponAdapter.setOnclick(new CouponAdapter.ClickInterface() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap saves at once, using the adapter's selected position rather than the
                // position argument.
                updateSensorLocation(couponAdapter.getmSelectedPos());

            }
        });
    }

    @Override
    public void postSuccess(String code, int postId) {
       // Closes on any success callback, whatever its code or postId.
       finish();
    }
}
