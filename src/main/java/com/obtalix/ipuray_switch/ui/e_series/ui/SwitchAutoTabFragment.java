/*
 * Fragment for one room tab in the automation device picker: it lists the devices that can be used
 * for the automation and opens the per-device setup screen on tap. onCreateView takes the shared
 * device list from SwitchAddAutoActivity and narrows it to this tab's room via setMyChannelList1.
 * setAdapter then keeps only devices whose condition flag matches the activity's, or whose model
 * is e380. A static reference holds the most recently created instance and is cleared when that
 * instance is destroyed.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;

import java.util.ArrayList;
import java.util.List;

public class SwitchAutoTabFragment extends Fragment {
    private View rootView;
    private LinearLayout ll_box;
    private RecyclerView mRecyclerView;
    private List<SubDeviceBean> data_sw;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MySendMassageForJsonMqtt msgService;
    private Activity _this;

    private ReceiveBroadcase receiveBroadcase;
    private CommonAdapter mAdapter;
    /**
     * Most recent instance created by newInstance; onDestroy clears it only while it still points
     * at the fragment being destroyed.
     */
    private static SwitchAutoTabFragment myFragment;

    /**
     * The tab position is stored as "locatLab" and doubles as the room id used for filtering.
     */
    public static Fragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("locatLab", position);
        myFragment = new SwitchAutoTabFragment();
        myFragment.setArguments(bundle);
        return myFragment;
    }

    /**
     * Position 0 keeps the whole list; any other position keeps only the devices whose room id
     * equals it, so tab 3 keeps the devices in room 3. Expects a non-null list.
     */
    public void setMyChannelList1(List<SubDeviceBean> myChannelList1) {
        List<SubDeviceBean> myChannelLis = new ArrayList<>();
        if (getArguments().getInt("locatLab") == 0) {
            // For position 0 the caller's list object itself is kept, not a copy.
            myChannelLis = myChannelList1;
        }
        else {
            for (int i = 0; i < myChannelList1.size(); i++) {
                if (myChannelList1.get(i).getFamilyRoomId() == getArguments().getInt("locatLab"))
                    myChannelLis.add(myChannelList1.get(i));
            }
        }
        this.data_sw = myChannelLis;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout parameters from a container are applied to the
        // root view.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_switch_auto, null);
        _this = getActivity();
        setMyChannelList1(SwitchAddAutoActivity.mData);
        initView();
        return rootView;
    }


    private void initView() {
        ll_box = (LinearLayout) rootView.findViewById(R.id.ll_box);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_this));
        receiveBroadcase = new ReceiveBroadcase(getActivity());
        setAdapter();

    }


    private void setAdapter() {
        String mDeviceId_cl;
        // The empty-state box depends on the room-filtered list, before the device-type filter
        // below is applied.
        if (data_sw.size() > 0) {
            ll_box.setVisibility(View.GONE);
        } else {
            ll_box.setVisibility(View.VISIBLE);
        }
        List<SubDeviceBean> mData = new ArrayList<>();
        for (int i = 0; i < data_sw.size(); i++) {
            // A device's code is its sensor code when present, else its device code; rows make the
            // same choice again when bound.
            if (data_sw.get(i).getDeviceSensorCode() == null) {
                mDeviceId_cl = data_sw.get(i).getDeviceCode();
            } else {
                mDeviceId_cl = data_sw.get(i).getDeviceSensorCode();
            }
            // Keeps devices whose condition flag equals the flag set on SwitchAddAutoActivity,
            // plus every e380 model whatever its flag.
            if (SwitchType.isTiaoJian(mDeviceId_cl) ==
                    SwitchAddAutoActivity.isTiaoJian || SwitchType.getDeviceModel(mDeviceId_cl).equals("e380")){
                mData.add(data_sw.get(i));
            }
        }

        // The adapter is created once; later calls replace its data and redraw.
        if (mAdapter != null) {
            mAdapter.setmList(mData);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<SubDeviceBean>(
                    _this, R.layout.item_sensor, mData) {
                @Override
                public void convert(ViewHolder holder, final SubDeviceBean switchModle, int position) {
                    final String code = switchModle.getDeviceSensorCode() != null
                            ? switchModle.getDeviceSensorCode() : switchModle.getDeviceCode();
                    holder.setImageResource(R.id.lvw0200_ivw010, SwitchType.getDeviceImg(code));

                    ImageView lvw0200_ivw040 = (ImageView) holder.getView(R.id.lvw0200_ivw010);
                    final LinearLayout llt010 = (LinearLayout) holder.getView(R.id.lvw0200_llt010);

                    holder.setText(R.id.lvw0200_tvw010, switchModle.getDeviceSensorName());
                    holder.setText(R.id.lvw0200_tvw040, SwitchType.getDeviceModel(code));
                    TextView lvw0200_tvw020 = (TextView) holder.getView(R.id.lvw0200_tvw020);
                    TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                    TextView tv_set = (TextView) holder.getView(R.id.tv_set);
                    TextView tv_locat = (TextView) holder.getView(R.id.lvw0200_tvw020);
                    tv_locat.setText(switchModle.getFamilyRoomName());
                    tv_set.setVisibility(View.GONE);

                    holder.setOnClickListener(R.id.lvw0200_llt010, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the device code and name plus all of the host activity's
                            // extras. The screen is started from the activity with request code 1,
                            // so the result goes to the activity's onActivityResult rather than to
                            // this fragment.
                            Intent intent = new Intent(_this, SwitchAutoSetActivity.class);
                            intent.putExtra("mDeviceId", code);
                            intent.putExtras(_this.getIntent());
                            intent.putExtra("mDeviceName", switchModle.getDeviceSensorName());
                            _this.startActivityForResult(intent, 1);

                        }
                    });
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the static reference alone if a newer instance has already replaced it.
        if (myFragment == this) {
            myFragment = null;
        }

    }


}
