/*
 * Two-pane device picker. A ListView on the left holds four group names; a three-column grid on
 * the right shows the device codes of the chosen group. initData picks the codes whose first
 * letter matches the group: e, u, c and s for groups 0 to 3. Tapping a group highlights it through
 * Adapter01 and rebuilds the grid with setAdapter. Tapping code "s110" starts EZAddCameraActivity
 * for a result with request code 1. Any other code replaces the content with
 * DistributionNetworkFragment3 on back-stack entry "esp1". Icons come from the SwitchType lookup,
 * and the label is the raw code.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obtalix.common.SwitchType;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.esp_fragment.BaseFragment;
import com.obtalix.ipuray_switch.ui.Adapter.Adapter01;
import com.obtalix.ipuray_switch.ui.EZCamera.EZAddCameraActivity;
import com.obtalix.ipuray_switch.ui.e_series.SelectRouterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备
 */
public class DistributionNetworkFragment11 extends BaseFragment {

    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    private List<IpSwitch> data_sw = new ArrayList<>();
    /**
     * The first letter of each code picks its group. Group 0 gets the six "e" codes, group 1 gets
     * us506, group 2 gets c300 and group 3 gets s110.
     */
    private String[] switchType = {"e112", "e370", "e371", "e190", "e380", "e108", "us506", "c300", "s110"};
    private ListView lView1;
    private List<String> groups = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_esp1_device;
    }

    @Override
    protected void afterOnCreated(Bundle savedInstanceState) {
        initView();
        initData(0);
    }

    public static DistributionNetworkFragment11 newInstance(String ssid) {
        Bundle b = new Bundle();
        b.putString("ssid", ssid);
        DistributionNetworkFragment11 fragment = new DistributionNetworkFragment11();
        fragment.setArguments(b);
        return fragment;
    }

    private void initView() {
        ImageView iv = (ImageView) ((SelectRouterActivity) getActivity()).getRightView();
        iv.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        lView1 = (ListView) getView().findViewById(R.id.listView);

        groups.clear();
        // The list position of each name is the group index passed to setAdapter and initData.
        // Position 3 is the group holding s110, which opens the camera-adding screen.
        String[] groupNames = {"网关开关", "报警器", "遥控器", "摄像头"};
        for (int i=0;i<groupNames.length;i++){
            groups.add(groupNames[i]);
        }

        // final so the click and selection listeners below can reach it to move the highlight.
        final Adapter01 myAdapter = new Adapter01(getContext(), groups);
        lView1.setAdapter(myAdapter);

        // Fills the grid with group 0 before any tap, matching the initial selection.
        setAdapter(0);
        lView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap moves the highlight and also rebuilds the grid for that group.
                myAdapter.changeSelected(position);
                setAdapter(position);
            }
        });

        lView1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Key or trackball selection only moves the highlight; the grid changes only on a
                // click.
                myAdapter.changeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds data_sw for one group. A group outside 0 to 3 matches no branch and leaves the list
     * empty. The branches test different group values, so each code is added at most once.
     */
    private void initData(int group) {
        data_sw.clear();
        for (int i = 0; i < switchType.length; i++) {
            IpSwitch item= new IpSwitch();
            // indexOf == 0 means the code starts with the letter. "e112" passes for group 0, while
            // "us506" fails because its "e" is not first.
            if (group == 0 && switchType[i].indexOf("e") == 0) {
                item.setSwitchType(switchType[i]);
                data_sw.add(item);
            }
            if (group == 1 && switchType[i].indexOf("u") == 0) {
                item.setSwitchType(switchType[i]);
                data_sw.add(item);
            }
            if (group == 2 && switchType[i].indexOf("c") == 0) {
                item.setSwitchType(switchType[i]);
                data_sw.add(item);
            }
            if (group == 3 && switchType[i].indexOf("s") == 0) {
                item.setSwitchType(switchType[i]);
                data_sw.add(item);
            }
        }
    }

    private void setAdapter(int group) {
        // The list is refilled before the adapter sees it, so both branches below show the chosen
        // group.
        initData(group);
        if (mAdapter != null) {
            mAdapter.setmList(data_sw);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<IpSwitch>(getContext(), R.layout.item_switch_select, data_sw) {
                @Override
                public void convert(ViewHolder holder, final IpSwitch remoteModle, int position) {
                    // The code maps to a switch id and then to a drawable through SwitchType. In
                    // this class only the type is set on IpSwitch, so the code also serves as the
                    // cell's label.
                    holder.setImageResource(R.id.switch_img, SwitchType.getDeviceImg(SwitchType.getmSwitchID(remoteModle.getSwitchType())));
                    holder.setText(R.id.switch_name, remoteModle.getSwitchType());
                    holder.setOnClickListener(R.id.ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The camera code leaves the configuration flow and opens the
                            // camera-adding screen with request code 1. Every other code continues
                            // to the next configuration step.
                            if (remoteModle.getSwitchType().equals("s110")) {
                                Intent in2 = new Intent(mContext, EZAddCameraActivity.class);
                                startActivityForResult(in2, 1);
                            } else {
                                DistributionNetworkFragment3 mfragment3 = DistributionNetworkFragment3.newInstance(remoteModle.getSwitchType());
                                FragmentManager fm = getFragmentManager();
                                fm.beginTransaction();
                                FragmentTransaction ft = fm.beginTransaction();
                                ft.replace(R.id.fragmentLayout, mfragment3);
                                // Named back-stack entry, so Back from the next step returns to
                                // this picker.
                                ft.addToBackStack("esp1");
                                ft.commit();
                            }
                        }
                    });
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Holder for one grid cell; this class fills only switchType, and the image and name come from
     * the code.
     */
    class IpSwitch {
        private int switchImg;
        private String switchName;
        private String switchType;

        public int getSwitchImg() {
            return switchImg;
        }

        public void setSwitchImg(int switchImg) {
            this.switchImg = switchImg;
        }

        public String getSwitchName() {
            return switchName;
        }

        public void setSwitchName(String switchName) {
            this.switchName = switchName;
        }

        public String getSwitchType() {
            return switchType;
        }

        public void setSwitchType(String switchType) {
            this.switchType = switchType;
        }
    }
}
