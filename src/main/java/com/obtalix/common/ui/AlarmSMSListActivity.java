/*
 * Paged list of alarm SMS records pulled from the server and shown in a RecyclerView inside a
 * pull-to-refresh layout. Refresh and load-more both go through redata(), and the shared isRe flag
 * tells both the request and the reply which mode is active. The reply either replaces data_sw or
 * appends to it, then posts 100 to the handler, which hides the loading indicator and binds or
 * refreshes the adapter. page holds the last page successfully loaded, so load-more always asks
 * for page+1.
 */
package com.obtalix.common.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.obtalix.common.been.SMSModel;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net_Two.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AlarmSMSListActivity extends BaseAppActivity {
    private static final String TAG = "AlarmSMSListActivity";
    private ClassicsHeader mClassicsHeader;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private CommonAdapter mAdapter;
    private List<SMSModel.Data> data_sw=new ArrayList<>();
    /**
     * page is 1-based; size is the page length each reply is compared against to detect the last
     * page.
     */
    private int page=1,size=20;
    /**
     * True for a refresh and false for load more; it is read both when building the request and
     * when handling the reply.
     */
    private boolean isRe=true;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 100://返回短信列表成功
                    dismLoding();
                    setAdapter();
                    break;
                case 401://返回错误
                    dismLoding();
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
        setTitleText((String) SharedPreferencesUtils.getParam(AlarmSMSListActivity.this,"u370switch_name",""));
        initPullRefresh();
    }

    @Override
    public void initData() {
        setTitleText(R.string.marginSMSlist);
       redata();
    }
    private void initPullRefresh(){
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(AlarmSMSListActivity.this,DividerItemDecoration.VERTICAL));
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        //刷新监听器
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        // Resetting page to 1 with isRe true makes redata request page 1 and makes
                        // the reply replace the list.
                        page=1;
                        isRe=true;
                        redata();
                        // finishRefresh runs right after the request is sent, not when the reply
                        // arrives; the loading indicator from redata covers the wait.
                        mRefreshLayout.finishRefresh();
                    }
                });
        //加载监听器
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is not changed here. redata asks for page+1, and the reply advances page
                // only if it brings items. Example: with page 2, load more requests page 3; 20
                // items make page 3, while an empty reply leaves it at 2, so the next attempt asks
                // for page 3 again.
                isRe=false;
                redata();
                mRefreshLayout.finishLoadMore();
            }
        });
    }
    private void setAdapter(){
        if (mAdapter!=null){
            // After a refresh data_sw is a new list object, so it is handed to the adapter again
            // before notifying.
            mAdapter.setmList(data_sw);
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter=new CommonAdapter<SMSModel.Data>(this,R.layout.sms_adapter,data_sw) {
                @Override
                public void convert(ViewHolder holder, SMSModel.Data remoteModle, int position) {
                    holder.setText(R.id.msg,remoteModle.getSendMessage());
                    holder.setText(R.id.phone,remoteModle.getUserPhone());
                    holder.setText(R.id.time,remoteModle.getTime());
                }
            };
            mRecyclerView.setAdapter(mAdapter);

        }
    }
    private void redata(){
        showLoding();
        try {
            HttpMessgeUtils.getInstance();
            // Requests page for a refresh and page+1 for load more.
            HttpMessgeUtils.postGetSMS(AlarmSMSListActivity.this,"",isRe?page:page+1,callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    GenericsCallback<SMSModel> callback=new GenericsCallback<SMSModel>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(AlarmSMSListActivity.this, getString(R.string.errorNet), Toast.LENGTH_LONG).show();
            dismLoding();
        }

        @Override
        public void onResponse(SMSModel response, int id) {
            // Success is recognised by exact message text; anything else posts 401, which only
            // hides the loading indicator.
            if (response.getMsg().equals("获取信息成功")) {
                List<SMSModel.Data> data=response.getData();
                if (!isRe){//加载更多
                    if (data.size()>0){
                        page++;
                        for (int i=0;i<data.size();i++){
                            data_sw.add(data.get(i));
                        }
                    }
                }else{//刷新
                    // The reply's list itself becomes data_sw, so later load-more appends go into
                    // that list.
                    data_sw=data;
                }
                // A reply shorter than a full page marks the end of data. A reply of exactly 20
                // still allows load more.
                if (data.size()<size){
                    mRefreshLayout.setNoMoreData(true);
                }else{
                    mRefreshLayout.setNoMoreData(false);
                }
                handler.sendEmptyMessage(100);
            } else {
                handler.sendEmptyMessage(401);
            }
        }
    };
}
