/*
 * Lists the timers held in the application-wide time list for one switch. The switch ID arrives as
 * the "switchId" intent extra and is handed on to SetTimerActivity when the add button is pressed.
 * A ReceiveBroadcase registered in onCreate and unregistered in onDestroy redraws the list when a
 * "Z1" or "Z2" reply carries "PS". Each onResume redraws the list and shows the empty placeholder
 * when it has no entries.
 */
package com.obtalix.switch_wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.ipuray_net.adapter.TimerListAdapter;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySendMessage2;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.roamer.slidelistview.SlideListView;

public class TimerListActivity extends Activity {

    private Context mContext;
    private MySendMessage2 mySendMessage;
    private ReceiveBroadcase receiveBroadcase;
    private View a5_llt_notime;
    private SlideListView mSlideListView;
    private TimerListAdapter adapter;
    private String switchID;
    private TextView tv_tile, tv_add;
    private MyApplication app;
    private ImageView iv_left;
    private boolean delete_flag = false;
    public int j;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_list);
        mContext = this;
        app = (MyApplication) mContext.getApplicationContext();

        initView();
        mySendMessage = new MySendMessage2(mContext);
        receiveBroadcase = new ReceiveBroadcase(mContext);
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

        mSlideListView = (SlideListView) findViewById(R.id.a5_timerlist);
        // The adapter reads app.getTimeList(), the same list that the add limit and the
        // empty-state check use.
        adapter = new TimerListAdapter(mContext, app.getTimeList(),
                TimerListActivity.this);
        mSlideListView.setAdapter(adapter);

        mSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
    }

    private View.OnClickListener MyClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_left:
                    finish();
                    break;
                case R.id.tv_add:
                    // At most 24 timers: with 23 entries the add screen still opens, and at 24 a
                    // toast is shown instead.
                    if (app.getTimeList().size() < 24) {
                        Intent intent_ds = new Intent();
                        intent_ds.putExtra("switchId", switchID);
                        intent_ds.setClass(mContext, SetTimerActivity.class);
                        TimerListActivity.this.startActivity(intent_ds);
                    } else {
                        Toast.makeText(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.timeListAct_02),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        a5_llt_notime = findViewById(R.id.a5_llt_notime);
        tv_tile = (TextView) findViewById(R.id.tv_title);
        tv_add = (TextView) findViewById(R.id.tv_add);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_tile.setText(mContext.getResources().getString(R.string.timeListAct_01));
        // switchID is null if the launching intent lacks the extra, and it is passed on unchanged.
        switchID = getIntent().getStringExtra("switchId");
        tv_add.setVisibility(View.VISIBLE);
        tv_add.setOnClickListener(MyClick);
        iv_left.setOnClickListener(MyClick);
    }

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String cmd, String para1, String para2,
                              String para3, String para4) {
            // Only "PS" replies to "Z1" and "Z2" redraw the list; cmd and para3 must be non-null.
            if (cmd.equals("Z2") && para3.equals("PS")) {
                adapter.notifyDataSetChanged();
            }
            if (cmd.equals("Z1") && para3.equals("PS")) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so replies are still handled while
        // SetTimerActivity is on top.
        receiveBroadcase.unRegister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        // The placeholder is toggled only here, so it matches the list size each time the screen
        // returns, for example after SetTimerActivity closes.
        if (app.getTimeList().size() > 0) {
            a5_llt_notime.setVisibility(View.GONE);
        } else {
            a5_llt_notime.setVisibility(View.VISIBLE);
        }
    }

}
