/*
 * Shows a fixed two-column grid of six switch types to pick the device for network configuration.
 * initData builds one IpSwitch per index from three parallel arrays of image, type code and name
 * resource, and setAdapter shows them. A tap replaces the content with
 * DistributionNetworkFragment3 for that type code, on back-stack entry "esp1", so Back returns to
 * the grid. The host must be SelectRouterActivity, whose right title view is hidden here.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.esp_fragment.BaseFragment;
import com.obtalix.ipuray_switch.ui.e_series.SelectRouterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备
 */
public class DistributionNetworkFragment1 extends BaseFragment {

    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    private List<IpSwitch> data_sw = new ArrayList<>();
    /**
     * switchImg, switchType and switchName are parallel: index i of each describes one entry. For
     * example, index 1 gives drawable e370, code "e370" and string type_u370.
     */
    private int[] switchImg = {R.drawable.u112, R.drawable.e370, R.drawable.img_e371, R.drawable.k_id_50_01, R.mipmap.u108, R.drawable.i190};
    private String[] switchType = {"e112", "e370", "e371", "e380", "e108", "e190"};
    private int[] switchName = new int[]{R.string.type_u112, R.string.type_u370, R.string.type_u371, R.string.type_u380, R.string.type_u108, R.string.type_e190};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_esp1_1;
    }

    @Override
    protected void afterOnCreated(Bundle savedInstanceState) {
        initView();
        initData();
    }

    /**
     * Stores the SSID under "ssid"; the grid itself does not read it.
     */
    public static DistributionNetworkFragment1 newInstance(String ssid) {
        Bundle b = new Bundle();
        b.putString("ssid", ssid);
        DistributionNetworkFragment1 fragment = new DistributionNetworkFragment1();
        fragment.setArguments(b);
        return fragment;
    }

    private void initView() {
        // Casts the host to SelectRouterActivity, so any other host fails with ClassCastException.
        ImageView iv = (ImageView) ((SelectRouterActivity) getActivity()).getRightView();
        iv.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // One divider per orientation draws both the row and the column separators of the grid.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), GridLayoutManager.HORIZONTAL));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), GridLayoutManager.VERTICAL));
    }

    private void initData() {
        // Clearing first keeps a second call from doubling the entries.
        data_sw.clear();
        // The loop is bounded by switchImg only, so switchType and switchName must be at least as
        // long, or indexing throws. All three hold six entries.
        for (int i = 0; i < switchImg.length; i++) {
            IpSwitch item = new IpSwitch();
            item.setSwitchImg(switchImg[i]);
            item.setSwitchType(switchType[i]);
            // getString resolves the name resource now, so the fragment must be attached to a
            // context.
            item.setSwitchName(getString(switchName[i]));
            data_sw.add(item);
        }
        setAdapter();
    }

    private void setAdapter() {
        // A later call keeps the adapter and only hands it the list again.
        if (mAdapter != null) {
            mAdapter.setmList(data_sw);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<IpSwitch>(getContext(), R.layout.item_switch_select, data_sw) {
                @Override
                public void convert(ViewHolder holder, final IpSwitch remoteModle, int position) {
                    holder.setImageResource(R.id.switch_img, remoteModle.getSwitchImg());
                    holder.setText(R.id.switch_name, remoteModle.getSwitchName());
                    holder.setOnClickListener(R.id.ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the type code moves on to the next step; the "ssid" argument is
                            // not forwarded.
                            DistributionNetworkFragment3 mfragment3 = DistributionNetworkFragment3.newInstance(remoteModle.getSwitchType());
                            FragmentManager fm = getFragmentManager();
                            fm.beginTransaction();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.replace(R.id.fragmentLayout, mfragment3);
                            // Named back-stack entry, so Back from the next step returns to this
                            // grid.
                            ft.addToBackStack("esp1");
                            ft.commit();
                        }
                    });
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }


    /**
     * Plain holder for one grid cell; it is an inner class, so each instance holds a reference to
     * the fragment.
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
