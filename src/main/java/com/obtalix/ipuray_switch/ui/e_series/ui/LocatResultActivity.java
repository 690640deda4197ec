/*
 * Shows the rooms passed in by the caller as a single-choice list and returns the one tapped.
 * initView takes the list into mList and wires the tap handler; initData then builds one label per
 * room in mList order and checks the row of the sub-device's current room, if one was given.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obtalix.common.been.FamilyRoomModel;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Room picker for a device being added. The rooms come in the "FamilyRoomModel" extra (a list of
 * FamilyRoomModel); with a "SubDeviceBean" extra its current room is checked. Tapping a room
 * returns RESULT_OK with "roomId" (int) and "roomName".
 */
public class LocatResultActivity extends BaseAppActivity {

    private ListView mRoomList;
    private List<FamilyRoomModel> mList = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_locat_result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        setTitleText(R.string.device_location);
        List<FamilyRoomModel> rooms = (List<FamilyRoomModel>) getIntent().getSerializableExtra("FamilyRoomModel");
        if (rooms != null) {
            // Without the extra, mList stays the empty list, so the screen shows no rows instead
            // of failing.
            mList = rooms;
        }
        mRoomList = (ListView) findViewById(R.id.room_list);
        mRoomList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mRoomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions equal mList indexes because initData adds the names in list order.
                FamilyRoomModel room = mList.get(position);
                Intent data = new Intent();
                data.putExtra("roomId", room.getFamilyRoomId());
                data.putExtra("roomName", room.getFamilyRoomName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        List<String> names = new ArrayList<>();
        for (FamilyRoomModel room : mList) {
            names.add(room.getFamilyRoomName());
        }
        mRoomList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        SubDeviceBean subDeviceBean = (SubDeviceBean) getIntent().getSerializableExtra("SubDeviceBean");
        if (subDeviceBean != null) {
            for (int i = 0; i < mList.size(); i++) {
                // Only the first room with an equal id is checked; if none matches, no row starts
                // checked.
                if (mList.get(i).getFamilyRoomId() == subDeviceBean.getFamilyRoomId()) {
                    mRoomList.setItemChecked(i, true);
                    break;
                }
            }
        }
    }
}
