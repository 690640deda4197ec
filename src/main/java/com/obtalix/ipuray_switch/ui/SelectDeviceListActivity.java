/*
 * Shows a two-column grid of the seven supported switch kinds, each with an image and a name, and
 * opens AddDeviceActivity when any tile is tapped, then closes this list. initView sets up the
 * grid and its dividers. initData builds the items from three parallel arrays and hands them to
 * setAdapter, which uses mRecyclerView and so needs initView to have run first.
 */
package com.obtalix.ipuray_switch.ui;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceListActivity extends BaseAppActivity {
    private CommonAdapter mAdapter;
    private List<IpSwitch> data_sw = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * switchImg, switchType and switchName are parallel, with index i of each describing one kind;
     * initData loops over the length of switchImg, so all three must keep the same length and
     * order.
     */
    private int switchImg[] = new int[]{R.drawable.u112, R.drawable.u370_, R.drawable.img_e371, R.drawable.k_id_50_01, R.mipmap.u108, R.drawable.u483, R.drawable.i190};
    private String switchType[] = new String[]{"e112", "e370", "e371", "e380", "e108", "u483", "e190"};
    private int switchName[] = new int[]{R.string.type_u112, R.string.type_u370, R.string.type_u371, R.string.type_u380, R.string.type_u108, R.string.type_u483, R.string.type_e190};

    @Override
    public int intiLayout() {
        return R.layout.fragment_esp1_1;
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    @Override
    public void initData() {

        // Clearing first keeps repeated initData calls from duplicating the seven items.
        data_sw.clear();
        for (int i = 0; i < switchImg.length; i++) {
            IpSwitch ipSwitch = new IpSwitch();
            ipSwitch.setSwitchImg(switchImg[i]);
            ipSwitch.setSwitchType(switchType[i]);
            ipSwitch.setSwitchName(getString(switchName[i]));
            data_sw.add(ipSwitch);
        }
        setAdapter();
    }

    /**
     * Holder for one grid tile: image resource id, display name and type code; the grid reads only
     * the image and the name.
     */
    class IpSwitch {

        private int switchImg;
        private String switchName;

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

        private String switchType;
    }

    private void setAdapter() {

        // On later calls it keeps the existing adapter, swaps in the list and refreshes rather
        // than building a new one.
        if (mAdapter != null) {
            mAdapter.setmList(data_sw);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<IpSwitch>(this, R.layout.item_switch_select, data_sw) {

                @Override
                public void convert(ViewHolder holder, IpSwitch remoteModle, int position) {
                    holder.setImageResource(R.id.switch_img, remoteModle.getSwitchImg());
                    holder.setText(R.id.switch_name, remoteModle.getSwitchName());
                    // The intent carries no extras, so every tile leads to the same screen; finish
                    // takes this list off the back stack.
                    holder.setOnClickListener(R.id.ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(SelectDeviceListActivity.this, AddDeviceActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });

                }
            };
            mRecyclerView.setAdapter(mAdapter);

        }
    }

}
