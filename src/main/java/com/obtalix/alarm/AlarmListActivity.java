/*
 * Shows the user's alarm platforms in a pull-to-refresh list and lets the user add, open or delete
 * one. Each start or pull posts the list request. Its callback swaps in the returned data and
 * signals the handler, which hides the loading indicator and builds or refreshes the adapter.
 * Tapping a row opens the platform screen for that serial. A long press asks for confirmation and
 * posts a deletion, whose callback removes the row and triggers the same refresh path. The shared
 * list field is the adapter's data source, and only these callbacks replace or change it.
 */
package com.obtalix.alarm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.alarm.been.AlarmListModel;
import com.obtalix.alarm.been.Data;
import com.obtalix.common.been.BaseApi;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net_Two.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AlarmListActivity extends BaseAppActivity {

    private static final String TAG = "AlarmSMSListActivity";
    private CommonAdapter mAdapter;
    private List<Data> list = new ArrayList<Data>();
    private int page = 1;
    private int size = 20;
    private boolean isRe = true;

    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private RecyclerView mRecyclerView;

    /**
     * Routes callback results to the UI. 100 means the list is ready, so loading is hidden and the
     * adapter updated. 401 means the request failed, so only loading is hidden. Any other code,
     * such as 102, is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    dismLoding();
                    setAdapter();
                    break;
                case 401:
                    dismLoding();//访问后台失败
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_sms_list;
    }

    @Override
    public void initView() {

        setTitleText(R.string.alarmPlatform);
        initPullRefresh();
    }

    @Override
    public void initData() {
        // The right-side title action opens the platform screen with page 0 and no ID, unlike row
        // taps, which send page 1 and the serial.
        View tv_right = setRightText(getString(R.string.add));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addIn = new Intent();
                addIn.setClass(AlarmListActivity.this, AlarmPlatformActivity.class);
                addIn.putExtra("page", 0);//新增不带参数
                startActivity(addIn);
            }
        });
    }

    /**
     * Reloads on every start, so returning from the platform screen after an add or delete shows
     * fresh data.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //获取列表数据
        redata();
    }

    private void initPullRefresh() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to the first page before reloading. redata only starts the request, so
                // finishRefresh closes the header at once while the loading indicator covers the
                // wait.
                page = 1;
                isRe = true;
                redata();
                mRefreshLayout.finishRefresh();
            }
        });

    }

    /**
     * Handles the list request; the server's message text, not a status code, decides the outcome.
     * A success replaces the list object with the returned data. The failure text empties the
     * list, so an empty list is shown. Any other text is treated like a network error and leaves
     * the list untouched.
     */
    GenericsCallback<AlarmListModel> callback = new GenericsCallback<AlarmListModel>(new JsonGenericsSerializator()) {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure shows a toast and sends 401 so the loading indicator is dismissed.
            Toast.makeText(AlarmListActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(401);

        }

        @Override
        public void onResponse(AlarmListModel response, int id) {
            Log.e("**************", "获取信息: " + response.getMsg());
            if (response.getMsg().equals("获取信息成功")) {
                // list now points at a new object, which is why setAdapter hands it to an existing
                // adapter instead of relying on the old reference.
                list = response.getData();
                handler.sendEmptyMessage(100);
            } else if (response.getMsg().equals("获取信息失败")) {//401----失败
                list.clear();
                handler.sendEmptyMessage(100);
            } else {
                handler.sendEmptyMessage(401);
            }
        }
    };

    /**
     * Creates the adapter on the first load and attaches it to the RecyclerView. Later loads give
     * the current list to the same adapter and notify it.
     */
    private void setAdapter() {
        if (mAdapter != null) {
            mAdapter.setmList(list);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<Data>(this, R.layout.alarm_platform_adapter, list) {
                @Override
                public void convert(ViewHolder holder, Data remoteModle, final int position) {
                    holder.setText(R.id.tv_name, remoteModle.getAmsName());
                    holder.setText(R.id.tv_id, remoteModle.getNoSerie());
                    holder.setText(R.id.tv_describe, remoteModle.getAmsDes());
                    holder.setText(R.id.tv_phone, remoteModle.getPhone());
                    TextView tv_model = (TextView) holder.getView(R.id.tv_model);
                    TextView tv_electricQuantity = (TextView) holder.getView(R.id.tv_electricQuantity);
                    TextView electricQuantity = (TextView) holder.getView(R.id.electricQuantity);
                    // Rows are recycled, so the model text is cleared and the battery views hidden
                    // before the pcaCode check. Codes other than 3, 4 and 5 leave the model blank.
                    tv_model.setText("");
                    tv_electricQuantity.setVisibility(View.GONE);
                    electricQuantity.setVisibility(View.GONE);
                    if (remoteModle.getPcaCode().equals("3"))
                        tv_model.setText("e501");
                    else if (remoteModle.getPcaCode().equals("4"))
                        tv_model.setText("e500");
                    else if (remoteModle.getPcaCode().equals("5")) {
                        // Only code 5 shows the battery views, filled with the electric quantity.
                        tv_model.setText("us506");
                        tv_electricQuantity.setVisibility(View.VISIBLE);
                        electricQuantity.setVisibility(View.VISIBLE);
                        tv_electricQuantity.setText(remoteModle.getElectricQuantity() + "");
                    }

                    holder.setOnClickListener(R.id.rl_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the platform screen with page 1 and the row's serial as ID, in
                            // contrast to the page 0 sent by the add action.
                            Intent intent = new Intent();
                            intent.setClass(AlarmListActivity.this, AlarmPlatformActivity.class);
                            if (remoteModle.getPcaCode().equals("5"))
                                intent.putExtra("page", 1);
                            else
                                intent.putExtra("page", 1);
                            intent.putExtra("ID", remoteModle.getNoSerie());
                            startActivity(intent);
                        }
                    });

                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    holder.setOnLongClickListener(R.id.rl_ll, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            detAlarmPatform(remoteModle.getNoSerie(), position);
                            return true;
                        }
                    });
                }
            };
            mRecyclerView.setAdapter(mAdapter);

        }
    }

    /**
     * Shows loading and posts the list request; results come back through callback, which drives
     * the handler.
     */
    private void redata() {
        showLoding();
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.postAlarmList(this, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles delete results by message text. The logout text sends 102, which the handler
     * ignores. The delete-success text removes the row at index id and then sends 100 so the
     * adapter is refreshed.
     */
    GenericsCallback<BaseApi> callbackForBack = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(AlarmListActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();//网络访问失败
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "注销: " + response.getMsg());
            if (response.getMsg().equals("退出成功")) {
                handler.sendEmptyMessage(102);
            } else if (response.getMsg().equals("删除成功")) {
                // id is an int, so remove works by index. The row position given to
                // postDetAlarmPatform is expected to come back here as id.
                list.remove(id);
                handler.sendEmptyMessage(100);
            }
        }
    };

    /**
     * Asks for confirmation first. Only the positive button builds the request, from the stored
     * user ticket (empty if none is saved) and the serial; cancel does nothing.
     */
    private void detAlarmPatform(final String noSerie, final int position) {
        new AlertDialog.Builder(this).setTitle("标题")
                .setMessage("您确定删除该报警器吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("ticket", (String) SharedPreferencesUtils.getParam(AlarmListActivity.this, "user_ticket", ""));
                        map.put("noSerie", noSerie);
                        try {
                            HttpMessgeUtils.getInstance();
                            HttpMessgeUtils.postDetAlarmPatform(map, position, callbackForBack);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create().show();
    }

}
