/*
 * Lists the camera devices of the logged-in EZ Open SDK account in a pull-to-refresh list, and
 * opens live play for a row's camera. Fetching runs on a worker thread that stores the result in
 * mList and posts message 1 to a main-thread Handler. That handler calls setAdapter, which creates
 * the adapter on the first result and swaps in later lists. Pull-down and pull-up both call the
 * same fetch, which always asks for the first 20 devices. Each row's play button passes the device
 * serial and camera number to EZRealPlayActivity.
 */
package com.obtalix.ipuray_switch.ui.EZCamera;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net_Two.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;

public class EZCameraListActivity extends BaseAppActivity {

    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private int page = 1;
    private int size = 20;
    private boolean isRe = true;
    /**
     * Each fetch replaces this reference rather than filling it. It is written on the worker
     * thread and read on the main thread by setAdapter once the handler message arrives.
     */
    ArrayList<EZDeviceInfo> mList = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_ezcamera_list;
    }

    @Override
    public void initView() {
        // Only a logged-in SDK session fetches devices; otherwise the user is sent back to login.
        // The title and the pull setup below run in both cases.
        if (EZOpenSDK.getInstance().isLogin()) {
            redata();
        } else {
            ActivityUtils.goToLoginAgain(this);
        }
        setTitleText("我的摄像头");
        // The fetch above starts before this finds the RecyclerView. When initView runs on the
        // main thread, this order holds up: the handler's message waits behind the current
        // main-thread work, so setAdapter sees mRecyclerView already set.
        initPullRefresh();
    }

    @Override
    public void initData() {

    }

    /**
     * Plays the camera of the row whose play button was tapped.
     */
    private void setView(EZDeviceInfo camera) {
        Intent toIntent = new Intent(this, EZRealPlayActivity.class);
        toIntent.putExtra("DeviceSerial", camera.getDeviceSerial());
        toIntent.putExtra("CameraNum", camera.getCameraNum());
        startActivity(toIntent);
    }

    private void initPullRefresh() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes at once, without waiting for the background fetch; the list
                // changes later, when the handler message is handled.
                page = 1;
                isRe = true;
                redata();
                mRefreshLayout.finishRefresh();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reruns the same fetch, so the footer is dismissed right away and the
                // rows are replaced, not appended.
                isRe = false;
                redata();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    //获取设备列表，并且赋值给全局变量mList,再通过 Handler,消息中转， 更新主界面ui
    private void redata() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The SDK call blocks, which is why it runs off the main thread. The returned
                    // list is cast to ArrayList and replaces mList.
                    mList = (ArrayList<EZDeviceInfo>) EZOpenSDK.getInstance().getDeviceList(0, 20); //这儿我写死，获得20个设备。
                    if (mList != null) {
                        // UI work is not done here; message 1, the only code the handler acts on,
                        // moves it to the main thread.
                        handler.sendEmptyMessage(1);
                    } else {
                        Log.e("*****************", "getDeviceList fail ");
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                    // On failure only the error code is logged. mList keeps its previous value and
                    // no message is sent, so the shown rows stay as they were.
                    Log.e("*****************", "getDeviceList fail errorCode = " + e.getErrorCode());
                }
            }
        }).start();
    }

    /**
     * A Handler built with no looper argument binds to the thread that creates it. This field
     * initialiser runs when the activity is instantiated, so handleMessage runs on the main
     * thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                setAdapter();
            }
        }

    };

    private void setAdapter() {
        // Each fetch hands over a new list object, so the existing adapter must be given it
        // through setmList; notifyDataSetChanged alone would redraw the old list.
        if (mAdapter != null) {
            mAdapter.setmList(mList);
            mAdapter.notifyDataSetChanged();
        } else {
            // This runs on the first successful fetch. convert binds each row's name, serial and
            // play button to the EZDeviceInfo at that position.
            mAdapter = new CommonAdapter<EZDeviceInfo>(this, R.layout.activity_ezcamera_list_item, mList) {
                @Override
                public void convert(ViewHolder holder, final EZDeviceInfo remoteModle, int position) {
                    holder.setText(R.id.camera_name_tv, remoteModle.getDeviceName());
                    holder.setText(R.id.camera_serial_tv, remoteModle.getDeviceSerial());
                    holder.setOnClickListener(R.id.item_play_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // remoteModle is final so the click listener captures the device of
                            // this row.
                            setView(remoteModle);
                        }
                    });
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

}
