/*
 * Lists the automation entries of the gateway given by the "switch_id" argument and lets each one
 * be switched on or off. Every resume sends "GetAutoList" through msgService. A broadcast reply
 * whose para4 equals switch_id replaces mlist and refreshes a CommonAdapter, and ll_box is shown
 * when the list is empty. Each row's switch sends "AddOneAuto" with AutoEn 1 or 0, and tapping a
 * row opens SwitchAutoTaskActivity. The add button opens SwitchAddAutoActivity unless the list
 * already holds more than 10 entries. The current count is saved to shared preferences before each
 * navigation.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.AutoBeen;
import com.obtalix.ipuray_switch.been.AutoControList;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AutoControlFragment extends Fragment {

    private Context _this;
    /**
     * Replaced whole by each GetAutoList reply. Row positions passed to AddOneAuto index into it.
     */
    private List<AutoControList.ListBean> mlist = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    private String switch_id;

    private ReceiveBroadcase receiveBroadcase;
    private MySendMassageForJsonMqtt msgService;
    private LinearLayout ll_box;
    private TextView mTextView;
    private View rootView;

    /**
     * Values go into the arguments Bundle so they survive recreation. onCreateView reads
     * "switch_id" back.
     */
    public static AutoControlFragment newInstance(String title, String switch_id) {
        AutoControlFragment mainFragment = new AutoControlFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("switch_id", switch_id);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_control_aotu_layout, container, false);
        // Every Context use below, including the receiver and msgService, is this activity.
        _this = getActivity();
        switch_id = getArguments().getString("switch_id");
        initView();
        return rootView;
    }

    private void initView() {
        ll_box = (LinearLayout) rootView.findViewById(R.id.ll_box);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(_this);
        mRecyclerView.setLayoutManager(manager);
        rootView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks only above 10. For example, with 10 entries the add screen still opens,
                // so an 11th can be created.
                if (mlist.size() > 10) {
                    Toast.makeText(_this, AutoControlFragment.this.getString(R.string.auto_max), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(_this, SwitchAddAutoActivity.class);
                    intent.putExtra("ComID", switch_id);
                    intent.putExtra("isTiaoJian", true);
                    SharedPreferencesUtils.saveAutoTaskNumber(_this, mlist.size());
                    startActivity(intent);
                }

            }
        });

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so changes made in the add or task screens appear on return.
        // msgService already exists because onCreateView runs first.
        GetAutoConList();
    }

    private void initData() {
        // onCreateView can run again when the view is recreated, so the earlier receiver is
        // released before a new one replaces it.
        if (receiveBroadcase != null)
            receiveBroadcase.unRegister();
        receiveBroadcase = new ReceiveBroadcase(_this);
        // Registered once per view creation. The previous registration is released first, and
        // the last one in onDestroy.
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        msgService = new MySendMassageForJsonMqtt(_this);
    }

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
            // Replies meant for other gateways are ignored.
            if (para4.equals(switch_id)) {
                switch (cmd) {
                    case "GetAutoList":
                        Gson gson = new Gson();
                        AutoControList jsonObject = gson.fromJson(para1, AutoControList.class);
                        mlist = jsonObject.getList();
                        setAdapter();
                        break;
                }
            }
        }
    };

    private void setAdapter() {
        if (mlist.size() > 0) {
            ll_box.setVisibility(View.GONE);
        } else {
            ll_box.setVisibility(View.VISIBLE);
        }
        // The existing adapter gets the new list reference, and it is reattached if the
        // RecyclerView no longer holds it.
        if (mAdapter != null) {
            mAdapter.setmList(mlist);
            mAdapter.notifyDataSetChanged();
            if (mRecyclerView.getAdapter() != mAdapter) {
                mRecyclerView.setAdapter(mAdapter);
            }
        } else {
            mAdapter = new CommonAdapter<AutoControList.ListBean>(_this, R.layout.fragment_control_aotu_item, mlist) {
                @Override
                public void convert(ViewHolder holder, AutoControList.ListBean remoteModle, final int position) {
                    holder.setText(R.id.mTvContent, remoteModle.getName());
                    Switch tool_switch = holder.getView(R.id.tool_switch);
                    // The old listener is removed before setChecked, so restoring a recycled row's
                    // state does not send AddOneAuto.
                    tool_switch.setOnCheckedChangeListener(null);
                    if (remoteModle.getAutoEn() == 1) {
                        tool_switch.setChecked(true);
                    } else {
                        tool_switch.setChecked(false);
                    }
                    // position is fixed when the row is bound; AddOneAuto reads the name and index
                    // from mlist at that position.
                    tool_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                AddOneAuto(position, 1);
                            } else {
                                AddOneAuto(position, 0);
                            }
                        }
                    });
                    holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("ComID", switch_id);
                            intent.putExtra("AutoIndex", remoteModle.getAutoIndex());
                            intent.putExtra("mTaskName", remoteModle.getName());
                            // Saves the count, just as the add button does, before the task screen
                            // opens.
                            SharedPreferencesUtils.saveAutoTaskNumber(_this, mlist.size());
                            intent.setClass(_this, SwitchAutoTaskActivity.class);
                            AutoControlFragment.this.startActivity(intent);
                        }
                    });
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * 获取自动化列表
     */
    private void GetAutoConList() {
        Basebeen basebeen = new Basebeen();
        basebeen.setApi("GetAutoList");
        basebeen.setComID(switch_id);
        // The reply comes back through onReceiveDataListener as cmd "GetAutoList".
        msgService.sendmessage("KR", U370Api.getJson(basebeen), switch_id, "", "");
    }

    /**
     * 开启关闭自动化
     */
    private void AddOneAuto(int ponit, int AutoEn) {
        // Resends the entry's name and index with logic 0 and the new AutoEn. mlist is not updated
        // here, so the next GetAutoList reply provides the stored state.
        AutoBeen basebeen = new AutoBeen();
        basebeen.setApi("AddOneAuto");
        basebeen.setName(mlist.get(ponit).getName());
        basebeen.setLogic(0);
        basebeen.setAutoEn(AutoEn);
        basebeen.setAutoIndex(mlist.get(ponit).getAutoIndex());
        basebeen.setComID(switch_id);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), switch_id, "", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initData.
        if (receiveBroadcase != null)
            receiveBroadcase.unRegister();
    }


}
