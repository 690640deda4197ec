/*
 * Shows the remote controls registered under one switch and lets the user open, rename, delete,
 * re-pair or schedule each one. Requests are built as JSON through U370Api and sent with
 * MySendMassageForJsonMqtt under the switch id, and replies come back through a ReceiveBroadcase
 * listener that is registered only while the fragment is resumed. A GetRemoteList reply replaces
 * data_sw and posts message 100 to the handler, which toggles the empty-state box and rebuilds the
 * adapter. AddRemote and DelRemote replies post message 101, which requests the list again.
 * Several menu actions cast the host activity to SwitchDetailActivity, so the fragment must be
 * hosted there.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.Fragment.BasePageFragment;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.RemoteList;
import com.obtalix.ipuray_switch.been.RemoteModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.e_series.AddActivity;
import com.obtalix.ipuray_switch.ui.e_series.RemControlActivity;
import com.obtalix.ipuray_switch.ui.e_series.RemControlTaskActivity;
import com.obtalix.ipuray_switch.ui.e_series.RemPairActiviity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchDetailActivity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ListRemFragment extends BasePageFragment {


    /**
     * Also sent as the start_type extra to AddActivity, so that screen receives this exact string.
     */
    private String TAG = "ListSensorFragment";
    private LinearLayout ll_add;
    private LinearLayout ll_box;

    private CommonAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Replaced wholesale by each GetRemoteList reply rather than appended to; fetchData uses its
     * size to decide whether a request is needed.
     */
    private List<RemoteModle> data_sw = new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Taken from the arguments; it addresses every outgoing request and filters incoming replies,
     * which are acted on only when their fourth parameter equals it.
     */
    private String u370switch_id;

    private ReceiveBroadcase receiveBroadcase;
    private MySendMassageForJsonMqtt msgService;


    private Activity _this;
    private View rootView;


    /**
     * 获取fragment 的实例
     */
    public static ListRemFragment newInstance(String name,boolean isBelong) {
        // These two keys are read back in onCreateView and onCreateOptionsMenu, so the names must
        // stay in step with those lookups.
        Bundle args = new Bundle();
        args.putString("u370switch_id", name);
        args.putBoolean("isBelong", isBelong);

        ListRemFragment fragment = new ListRemFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.activity_sensor, null);
        setHasOptionsMenu(true);

        // getArguments must be non-null here, which holds when the fragment is built through
        // newInstance.
        u370switch_id = getArguments().getString("u370switch_id");
        _this = getActivity();
        // initView creates the receiver, the messaging service and the refresh listener, so it
        // must run before onResume registers the receiver and before any request is sent.
        initView();

        Log.i(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration follows the resumed state, so a reply arriving while paused is not seen
        // here and a list requested just before pausing will not update the screen.
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


    }


    private void initView() {

        ll_box = (LinearLayout) rootView.findViewById(R.id.ll_box);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_this));


        receiveBroadcase = new ReceiveBroadcase(getActivity());
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

        msgService = new MySendMassageForJsonMqtt(_this);
        initPullRefresh();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu appears only when isBelong is true; otherwise nothing is inflated and
        // selections fall through to the default branch.
        if (getArguments().getBoolean("isBelong")) {
            _this.getMenuInflater().inflate(R.menu.menu_u370_rem, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        switch (item.getItemId()) {

            case R.id.toolbar_r_1:
                Intent in = new Intent(_this, AddActivity.class);
                in.putExtra("start_type", TAG);
                // Request code 1 is matched in onActivityResult, which reads str_id and str_name
                // from the returned intent.
                startActivityForResult(in, 1);
                retVal = true;
                break;
            // This item and the next cast the host to SwitchDetailActivity, so selecting them from
            // any other host would throw a ClassCastException.
            case R.id.toolbar_r_2:
                ((SwitchDetailActivity) getActivity()).updateDate();
                retVal = true;
                break;
            case R.id.toolbar_r_3:
                ((SwitchDetailActivity) getActivity()).getVersion();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }


    private void initPullRefresh() {
        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);

        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh spinner is closed right after sending the request, not when the
                // reply arrives; the list itself updates later through the handler.
                getRemoteList();
                mRefreshLayout.finishRefresh();
            }
        });
    }




    private void setAdapter() {

        // A new adapter is built around the current data_sw on each call, since every list reply
        // assigns a different list object to that field.
        mAdapter = new CommonAdapter<RemoteModle>(_this, R.layout.item_sensor, data_sw) {
            @Override
            public void convert(ViewHolder holder, final RemoteModle remoteModle, int position) {


                // The icon is chosen from the remote id through SwitchType.getDeviceImg.
                holder.setImageResource(R.id.lvw0200_ivw010, SwitchType.getDeviceImg(remoteModle.getRemoteID()));
                holder.setText(R.id.lvw0200_tvw010, remoteModle.getRemoteName());
                holder.setText(R.id.lvw0200_tvw020, remoteModle.getRemoteID());
                // A tap opens RemControlActivity with the remote's name and id as extras.
                holder.setOnClickListener(R.id.lvw0200_llt010, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent();
                        in.putExtra("remo_name", remoteModle.getRemoteName());
                        in.putExtra("remo_id", remoteModle.getRemoteID());
                        in.setClass(mContext, RemControlActivity.class);
                        startActivity(in);
                    }
                });
                holder.setOnLongClickListener(R.id.lvw0200_llt010, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(_this);
                        mBuilder.setTitle(getString(R.string.setDAPctivity_01));
                        // Each label's position in this array is the which index handled below, so
                        // reordering it changes which action a label triggers.
                        String[] str = {getString(R.string.SLA_19), getString(R.string.lt_61_01), getString(R.string.air_conditioner_reset),getString(R.string.corl)};
                        mBuilder.setItems(str, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                switch (which) {
                                    case 0:


                                        updatedialog(remoteModle.getRemoteID(), remoteModle.getRemoteName());

                                        break;
                                    case 1:

                                        delRemote(remoteModle.getRemoteID());

                                        break;
                                    case 2:
                                        Intent rin = new Intent();
                                        rin.setClass(getActivity(), RemPairActiviity.class);
                                        rin.putExtra("remoteModle",remoteModle);

                                        startActivity(rin);
                                        break;
                                    case 3:
                                        // This case hands the selected remote over through shared
                                        // preferences rather than intent extras, so the task
                                        // screen has to find the name and id there.
                                        SharedPreferencesUtils.setParam(getContext(),"remo_name",remoteModle.getRemoteName());
                                        SharedPreferencesUtils.setParam(getContext(),"remo_id",remoteModle.getRemoteID());
                                        startActivity(new Intent(getContext(), RemControlTaskActivity.class));
                                        break;
                                }
                            }
                        });
                        mBuilder.show();
                        // Returning true consumes the long press so the tap listener does not also
                        // fire.
                        return true;
                    }
                });
            }
        };

        mRecyclerView.setAdapter(mAdapter);

    }

    private ClassicsHeader mClassicsHeader;

    private void getRemoteList() {
        // The loading indicator is shown only while attached; dismLoding runs when the
        // GetRemoteList reply arrives.
        if (isAdded()) {
            showLoding();
        }


        Basebeen basebeen = new Basebeen();
        basebeen.setApi("GetRemoteList");
        basebeen.setComID(u370switch_id);

        // Nothing is returned here; the reply arrives asynchronously through onReceiveDataListener
        // as a GetRemoteList command.
        msgService.sendmessage("KR", U370Api.getJson(basebeen), u370switch_id, "", "");

    }


    /**
     * Tells the host activity to remove the child device first, then sends DelRemote to the
     * switch; the list refresh waits for the DelRemote reply.
     */
    private void delRemote(String str_id) {
        ((SwitchDetailActivity) getActivity()).deleteDriverSensor(str_id);
        RemoteModle modle = new RemoteModle();
        modle.setApi("DelRemote");
        modle.setComID(u370switch_id);
        modle.setRemoteID(str_id);

        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    /**
     * Used both for remotes returned from AddActivity and for renames from updatedialog; the host
     * records the child with type "3" and the switch receives AddRemote with the id and name.
     */
    private void addRemote(String str_id, String str_name) {
        ((SwitchDetailActivity) getActivity()).addChildDevice(str_id, str_name, "3");
        RemoteModle modle = new RemoteModle();
        modle.setApi("AddRemote");
        modle.setComID(u370switch_id);
        modle.setRemoteID(str_id);
        modle.setRemoteName(str_name);

        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * views are updated on that thread; message 100 rebuilds the list from data_sw and 101
     * requests it again.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) { // handle message
            switch (msg.what) {
                case 100:
                    // The empty-state box is hidden when the list has entries and shown again
                    // when a later reply returns an empty list.
                    if (data_sw.size() > 0) {
                        ll_box.setVisibility(View.GONE);
                    } else {
                        ll_box.setVisibility(View.VISIBLE);
                    }

                    // data_sw has already been replaced by the listener's GetRemoteList branch
                    // before this message is posted.
                    setAdapter();

                    break;
                case 101:
                    getRemoteList();
                    break;

                default:
                    break;
            }
        }
    };


    private void updatedialog(final String uuid, final String name) {
        final CustomDialog customDialog = new CustomDialog(_this, R.style.mystyle, R.layout.customdialog, 3);
        customDialog.setMessage1(_this.getString(R.string.nameForC300_2) + name);
        customDialog.setTitle(_this.getString(R.string.act0340_fmt0100_rbn040_text01));
        customDialog.setHintEdit(R.string.NewName);
        customDialog.show();
        // 获取窗口管理器
        WindowManager wm = _this.getWindowManager();
        // 获取屏幕尺寸
        Display d = wm.getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // 调整宽度为屏幕宽度的0.8倍
        lp.width = (int) (d.getWidth() * 0.8);
        // 设置窗口对象属性
        customDialog.getWindow().setAttributes(lp);
        // 设值自定义监听回调接口
        customDialog.setListener(new CustomDialog.InputDialogListener() {
            @Override
            public void onOK(String text) {
                // Blank input is ignored; a non-empty name is sent as AddRemote with the same id,
                // which is how a rename reaches the switch.
                if (!TextUtils.isEmpty(text)) {

                    addRemote(uuid, text);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (requestCode == 1) {

                    // A null intent means AddActivity returned no result, and then nothing is
                    // sent.
                    if (data != null) {

                        String str_id = data.getStringExtra("str_id");
                        String str_name = data.getStringExtra("str_name");


                        addRemote(str_id, str_name);
                    }
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void fetchData() {
        if (data_sw.size() > 0) {
            ll_box.setVisibility(View.GONE);
            setAdapter();
        } else {
            getRemoteList();
        }
    }

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {


        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {


            // Broadcasts for other switches are dropped; para4 carries the switch id and para1 the
            // JSON body of list replies.
            if (para4.equals(u370switch_id)) {
                switch (cmd) {
                    case "GetRemoteList":
                        dismLoding();

                        Gson gson = new Gson();

                        RemoteList jsonObject = gson.fromJson(para1, RemoteList.class);
                        // The parsed list replaces data_sw entirely rather than merging with the
                        // earlier entries.
                        data_sw = jsonObject.getRemoteList();

                        // Even with zero delay the work is queued on the handler instead of
                        // touching views from inside this callback.
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;


                    case "AddRemote":

                        // AddRemote and DelRemote replies carry no list, so message 101 fetches a
                        // fresh one.
                        handler.sendEmptyMessageDelayed(101, 0);
                        break;

                    case "DelRemote":

                        handler.sendEmptyMessageDelayed(101, 0);
                        break;

                }
            }
        }
    };


}
