/*
 * Shows the timer tasks of an AutoBeen passed in by the caller, and opens SwitchAutoTimerActivity
 * to add a task or edit one. isEdit records whether the pending result is a new task or which
 * position it replaces, and onActivityResult applies it and redraws through setAdapter. setAdapter
 * also stores the list back into autoBeen, and finish returns that autoBeen to the caller.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.Utils;
import com.obtalix.common.weight.SlideRecyclerView;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.AutoBeen;
import com.obtalix.ipuray_switch.been.AutoTaskBeen;
import com.obtalix.ipuray_switch.been.SwitchTimeListModle;

import java.util.ArrayList;
import java.util.List;

public class SwitchAutoTimerListActivity extends BaseAppActivity {

    @BindView(R.id.recyclerview)
    SlideRecyclerView mRecyclerView;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.ll_box)
    LinearLayout llBox;

    private SwitchTimeListModle mListDate;
    /**
     * Replaced in initData by autoBeen's own list, so changes to it also change autoBeen.
     */
    private List<AutoTaskBeen> mTimerList = new ArrayList<>();

    private Activity _this;

    private CommonAdapter mAdapter;

    /**
     * The container received under the "autoBeen" extra and handed back unchanged in identity from
     * finish.
     */
    private AutoBeen autoBeen;

    @Override
    public int intiLayout() {
        return R.layout.activity_eswitch_control_timer_list;
    }

    @Override
    public void initView() {
        _this = this;
        setTitleText(R.string.times);
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_this));
        autoBeen = (AutoBeen) getIntent().getSerializableExtra("autoBeen");

    }

    @Override
    public void initData() {

        // Expects autoBeen to have been read from the intent in initView.
        mTimerList = autoBeen.getTimeList();
        setAdapter();
    }

    @OnClick({2131755550, 2131755551})
    public void onViewClicked(View view) {


        switch (view.getId()) {
            case R.id.btn_add:

                // The editor gets no task here, so it starts from its defaults, and the -1 makes
                // the result get appended.
                Intent intent = new Intent();
                intent.setClass(_this, SwitchAutoTimerActivity.class);
                startActivityForResult(intent, 1);

                isEdit = -1;
                break;
        }
    }


    // Position of the entry being edited, -1 when adding a new one
    private int isEdit = -1;

    private void setAdapter() {

        // Keeps autoBeen pointing at the current list so the value returned by finish includes
        // every add and edit.
        autoBeen.setTimeList(mTimerList);

        // The empty-state box is shown only while there are no tasks.
        if (mTimerList.size() > 0) {
            llBox.setVisibility(View.GONE);
        } else {
            llBox.setVisibility(View.VISIBLE);

        }


        // The adapter is built once; later calls only swap in the list and refresh the rows.
        if (mAdapter != null) {
            mAdapter.setmList(mTimerList);
            mAdapter.notifyDataSetChanged();

        } else {
            mAdapter = new CommonAdapter<AutoTaskBeen>(_this, R.layout.item_auto_timer, mTimerList) {
                @Override
                public void convert(ViewHolder mHolder, final AutoTaskBeen remoteModle, final int position) {


                    // Each of the four numbers is turned into text and passed through
                    // Utils.getNumberStr, giving "start - end" in hour:minute form.
                    mHolder.setText(R.id.mTvTime, Utils.getNumberStr(remoteModle.getHour() + "") + ":" + Utils.getNumberStr(remoteModle.getMin() + "") +
                            " - " + Utils.getNumberStr(remoteModle.getEndHour() + "") + ":" + Utils.getNumberStr(remoteModle.getEndMin() + ""));
                    // 127 is binary 1111111, meaning all seven day bits are set, so the row shows
                    // the all-days label instead of a day list.
                    mHolder.setText(R.id.mTvWeek, remoteModle.getDay() == 127 ? getString(R.string.adapter_tla_10) : Utils.getWeekStr(_this, remoteModle.getDay()));

                    mHolder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(_this, SwitchAutoTimerActivity.class);
                            intent.putExtra("mAutoTaskBeen", remoteModle);
                            startActivityForResult(intent, 1);

                            // Records the row's position so the returned task replaces this entry
                            // instead of being added.
                            isEdit = position;
                        }
                    });

                    mHolder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });


                }
            };
            mRecyclerView.setAdapter(mAdapter);

        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves the list unchanged; the request code is not checked, and
        // isEdit alone picks between add and replace.
        if (resultCode == RESULT_OK) {
            AutoTaskBeen autoTaskBeen = (AutoTaskBeen) data.getSerializableExtra("mAutoTaskBeen");
            if (isEdit == -1) {
                mTimerList.add(autoTaskBeen);
            } else {
                mTimerList.set(isEdit, autoTaskBeen);
            }
            setAdapter();
        }
    }


    /**
     * Message 100 redraws the list through setAdapter.
     */
    private Handler handler = new Handler() {

        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) { // handle message
            switch (msg.what) {
                case 100:
                    setAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void finish() {
        // Every exit through finish, including the back button's default path, returns RESULT_OK
        // with the possibly edited autoBeen.
        Intent intent = new Intent();
        intent.putExtra("autoBeen", autoBeen);
        setResult(RESULT_OK, intent);
        super.finish();
    }

}
