/*
 * Shows the timer schedules of one switch channel as a list, requesting them with JSON messages
 * sent through msgService and taking replies from the ReceiveBroadcase listener. Visibility
 * callbacks register the receiver and call GetSwithTime. A "GetSwitchTime" reply whose id matches
 * switch_id is filtered by the channel number cha into modles, and the handler then builds or
 * refreshes the adapter. Rows open an edit screen, enable or disable a timer through
 * AddSwitchTime, or delete it through DelOneAuto. Edit mode shows selection buttons and a bottom
 * bar for select-all and bulk delete, and the list is fetched again once every expected delete
 * reply has come back.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.BaseFragment;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.common.weight.SlideRecyclerView;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.SwitchTimeListModle;
import com.obtalix.ipuray_switch.been.SwitchTimeModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Built through newInstance, which puts cha and switch_id into the arguments that initView reads
 * back, so the fragment needs those arguments before its view is created.
 */
public class DeviceTimerFragment extends BaseFragment {

    /**
     * Browse mode for mEditMode; the value 1 is selection mode, and updataEditMode switches
     * between the two.
     */
    private static final int MYLIVE_MODE_CHECK = 0;

    @BindView(ezy.boost.update.R.id.title)
    View title;
    @BindView(R.id.recyclerview)
    SlideRecyclerView mRecyclerView;
    @BindView(R.id.select_all)
    TextView mSelectAll;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.ll_mycollection_bottom_dialog)
    LinearLayout llMycollectionBottomDialog;
    @BindView(R.id.mTvSave)
    TextView mTvRight;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.ll_box)
    LinearLayout llBox;
    /**
     * Channel whose timers are listed, copied from the arguments in initView; the reply handler
     * only filters for the values 0 to 3.
     */
    int cha = 0;
    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the fragment;
     * message 100 makes it call setAdapter there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                setAdapter();
                break;
        }
    }
    };
    private CommonAdapter mAdapter;
    private MySendMassageForJsonMqtt msgService;
    private SwitchTimeListModle mListDate;
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it and then
     * notifying is enough to update the rows.
     */
    List<SwitchTimeModle> modles;
    private ReceiveBroadcase receiveBroadcase;
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String api, String data, String data1, String data2, String comId) {
            Gson gson = new Gson();
            // Replies are handled only when comId equals this switch's id or the stored E com id;
            // anything else is dropped.
            if (comId.equals(switch_id) || comId.equals(SharedPreferencesUtils.getEComId(activity)))
                switch (api) {

                    case "GetSwitchTime":
                        SwitchTimeListModle sbeen = new SwitchTimeListModle();
                        // This first parse is only used to compare the id; mListDate is parsed
                        // again from the same data when the id matches.
                        sbeen = gson.fromJson(data, SwitchTimeListModle.class);
                        if (sbeen.getId().equals(switch_id)) {
                            mListDate = gson.fromJson(data, SwitchTimeListModle.class);
                            // A missing or empty time list clears modles, so the screen shows no
                            // rows instead of the previous ones.
                            if (mListDate.getTimeList() != null && mListDate.getTimeList().size() > 0) {
                                modles.clear();
                                // Each branch keeps only entries whose getCha equals cha; for
                                // example, with cha 2 and entries of channel 0, 2 and 2, two rows
                                // remain. For any cha outside 0 to 3, modles stays empty after the
                                // clear.
                                if (cha == 0) {
                                    for (int i = 0; i < mListDate.getTimeList().size(); i++) {
                                        if (mListDate.getTimeList().get(i).getCha() == 0) {
                                            SwitchTimeModle modle = new SwitchTimeModle();
                                            modle = mListDate.getTimeList().get(i);
                                            modles.add(modle);
                                        }
                                    }
                                } else if (cha == 1) {
                                    for (int i = 0; i < mListDate.getTimeList().size(); i++) {
                                        if (mListDate.getTimeList().get(i).getCha() == 1) {
                                            SwitchTimeModle modle = new SwitchTimeModle();
                                            modle = mListDate.getTimeList().get(i);
                                            modles.add(modle);
                                        }
                                    }
                                } else if (cha == 2) {
                                    for (int i = 0; i < mListDate.getTimeList().size(); i++) {
                                        if (mListDate.getTimeList().get(i).getCha() == 2) {
                                            SwitchTimeModle modle = new SwitchTimeModle();
                                            modle = mListDate.getTimeList().get(i);
                                            modles.add(modle);
                                        }
                                    }
                                } else if (cha == 3) {
                                    for (int i = 0; i < mListDate.getTimeList().size(); i++) {
                                        if (mListDate.getTimeList().get(i).getCha() == 3) {
                                            SwitchTimeModle modle = new SwitchTimeModle();
                                            modle = mListDate.getTimeList().get(i);
                                            modles.add(modle);
                                        }
                                    }
                                }
                            } else modles.clear();
                            // setAdapter is reached through the handler rather than called here
                            // directly.
                            handler.sendEmptyMessageDelayed(100, 0);
                        }
                        break;
                    case "DelOneAuto":
                        // mDelIndex counts delete requests sent and mDelIndex2 counts their
                        // replies; when they meet, both reset and the list is fetched once.
                        // Example: deleting three selected rows sets mDelIndex to 3, and the third
                        // reply brings mDelIndex2 to 3 and triggers GetSwithTime.
                        mDelIndex2++;
                        if (mDelIndex == mDelIndex2) {
                            GetSwithTime();
                            mDelIndex = 0;
                            mDelIndex2 = 0;
                        }
                        break;
                    // Toggle replies need no handling here, since AddSwitchTime already changed
                    // the row's autoEn locally.
                    case "AddSwitchTime":
                        break;


                }
        }
    };
    private View view;

    public static DeviceTimerFragment newInstance(int cha, String switch_id) {
        DeviceTimerFragment mainFragment = new DeviceTimerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cha", cha);
        bundle.putString("switch_id", switch_id);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached; on a later call it is detached from its old parent and
        // rebound, and initView and initData are not run again, so the receiver, adapter and lists
        // carry over.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            unbinder=ButterKnife.bind(this,view);
        } else {
            view = inflater.inflate(R.layout.activity_eswitch_control_timer_list, container, false);
            unbinder=ButterKnife.bind(this,view);
            initView();
            initData();
        }
        return view;
    }

    /**
     * Used when the fragment is shown or hidden inside its host: showing registers the receiver
     * and refetches, hiding unregisters. receiveBroadcase is created in initView, so this relies
     * on onCreateView having run first.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            receiveBroadcase.onRegister();
            GetSwithTime();

        } else {

            receiveBroadcase.unRegister();
        }

    }

    Unbinder unbinder;
    public void initView() {
        // Cached activity serves as context for the adapter, the shared-preference lookups and the
        // intents.
        activity = getActivity();
        msgService = new MySendMassageForJsonMqtt(getContext());
        // The receiver is only created and wired here; registering happens in the visibility and
        // lifecycle callbacks.
        receiveBroadcase = new ReceiveBroadcase(getContext());
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getArguments is read without a null check, so the fragment must come from newInstance.
        switch_id = getArguments().getString("switch_id");
        cha = getArguments().getInt("cha");
    }


    @Override
    public void onResume() {

        super.onResume();
        // Registers again after onStop unregistered; the null check covers resumes before initView
        // has created the receiver.
        if (receiveBroadcase != null)
            receiveBroadcase.onRegister();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (receiveBroadcase != null)
            receiveBroadcase.unRegister();
        // Unbound here, not in onStop: coming back from Add restarts the screen without onCreateView.
        unbinder.unbind();

    }

    /**
     * Both objects must exist before the receiver is registered, because the reply handler clears
     * and fills modles.
     */
    public void initData() {
        mListDate = new SwitchTimeListModle();
        modles = new ArrayList<>();
    }

    private Activity activity;
    private String switch_id;


    @OnClick({2131755550, 2131755551, 2131755555, 2131755556, 2131755772})

    public void onViewClicked(View view) {
        // Routes the bound view clicks by their resource id: delete, select all, edit toggle and
        // add.
        switch (view.getId()) {

            case R.id.btn_delete:
                deleteVideo();
                break;
            case R.id.select_all:
                selectAllMain();
                break;

            case R.id.mTvSave:
                updataEditMode();
                break;
            case R.id.btn_add:
                Intent addintent = new Intent();
                // iCF280 devices use their own timer screen and always receive channel 1; other
                // models receive this fragment's cha.
                if (SwitchType.getDeviceModel(switch_id).equals("iCF280"))//280
                {
                    addintent.setClass(activity, SwitchControlTimerIcf280Activity.class);
                    addintent.putExtra("cha", 1);
                } else {
                    addintent.putExtra("cha", cha);
                    addintent.setClass(activity, SwitchControlTimerActivity.class);
                }

                addintent.putExtra("switch_id", switch_id);
                // The host activity's extras are copied last, so any key with the same name, such
                // as "cha" or "switch_id", replaces the value put just above.
                addintent.putExtras(activity.getIntent());
                startActivity(addintent);
                break;
        }
    }

    /**
     * The first call creates the CommonAdapter over modles and attaches it to the RecyclerView;
     * later calls pass the list again and notify.
     */
    private void setAdapter() {
        if (modles.size() > 0) {

        }
        if (mAdapter != null) {
            mAdapter.setmList(modles);
            mAdapter.notifyDataSetChanged();
        } else

        {
            mAdapter = new CommonAdapter<SwitchTimeModle>(activity, R.layout.item_switch_timer, modles) {
                @Override
                public void convert(ViewHolder holder, SwitchTimeModle remoteModle, int position) {
                    // Hour and minute are each formatted with Utils.getNumberStr and joined with a
                    // colon.
                    holder.setText(R.id.mTvTime, Utils.getNumberStr(remoteModle.getHon() + "") + ":" + Utils.getNumberStr(remoteModle.getMin() + ""));
                    // A day value of exactly 127 shows the fixed string adapter_tla_10; any other
                    // value is turned into text by Utils.getWeekStr.
                    holder.setText(R.id.mTvWeek, remoteModle.getDay() == 127 ? getString(R.string.adapter_tla_10) : Utils.getWeekStr(activity, remoteModle.getDay()));
                    // This raw on/off text is always replaced below, by the open/close text and,
                    // for iCF280 timers, by the speed text.
                    holder.setText(R.id.mTvState, remoteModle.getOnoff() + "");
                    Switch tv_model = holder.getView(R.id.tool_switch);


                    LinearLayout rl_item = holder.getView(R.id.rl_item);
                    RadioButton mRbSelcet = holder.getView(R.id.mRbSelcet);
                    // In browse mode the selection button is hidden; in edit mode it is shown and
                    // mirrors the row's isSelect flag, so rebinding keeps selections visible.
                    if (mEditMode == MYLIVE_MODE_CHECK) {
                        mRbSelcet.setVisibility(View.GONE);
                        mRbSelcet.setAnimation(AnimationUtils.makeOutAnimation(activity, false));
                    } else {
                        mRbSelcet.setVisibility(View.VISIBLE);
                        if (remoteModle.isSelect()) {
                            mRbSelcet.setChecked(true);
                        } else {
                            mRbSelcet.setChecked(false);
                        }
                    }

                    // A long press on a row toggles edit mode; returning false leaves the long
                    // press unconsumed.
                    rl_item.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            updataEditMode();
                            return false;
                        }
                    });
                    // The previous listener is cleared before the switch state is restored, so
                    // setting it does not send through any listener.
                    tv_model.setOnCheckedChangeListener(null);
                    // The switch shows whether the timer is enabled, taken from autoEn, where 1
                    // means checked.
                    if (remoteModle.getAutoEn() == 1) {
                        tv_model.setChecked(true);
                    } else {
                        tv_model.setChecked(false);
                    }
                    if (remoteModle.getOnoff() == 1) {
                        holder.setText(R.id.mTvState, getString(R.string.Switch) + ": " + getString(R.string.open));
                    } else {
                        holder.setText(R.id.mTvState, getString(R.string.Switch) + ": " + getString(R.string.close));
                    }
                    // For iCF280 timers the state text is replaced by a speed from getBright: 1
                    // low, 2 middle, 3 high, any other value close.
                    switch (SwitchType.getDeviceModel(remoteModle.getId())) {
                        case "iCF280":
                            if (remoteModle.getBright() == 1) {
                                holder.setText(R.id.mTvState, getString(R.string.speed) + ": " + getString(R.string.speed_low));
                            } else if (remoteModle.getBright() == 2) {
                                holder.setText(R.id.mTvState, getString(R.string.speed) + ": " + getString(R.string.speed_middle));
                            } else if (remoteModle.getBright() == 3) {
                                holder.setText(R.id.mTvState, getString(R.string.speed) + ": " + getString(R.string.speed_high));
                            } else {
                                holder.setText(R.id.mTvState, getString(R.string.speed) + ": " + getString(R.string.close));
                            }
                            break;
                        default:
                            break;
                    }
                    holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In browse mode a tap opens the edit screen with this row's
                            // SwitchTimeModle; in edit mode it toggles the row's selection
                            // instead.
                            if (mEditMode == MYLIVE_MODE_CHECK) {
                                Intent intent = new Intent();
                                // For models other than iCF280 no cha is put here, so the edit
                                // screen only gets one if the host activity's extras carry it.
                                if (SwitchType.getDeviceModel(switch_id).equals("iCF280"))//280
                                {
                                    intent.setClass(activity, SwitchControlTimerIcf280Activity.class);
                                    intent.putExtra("cha", 1);
                                } else
                                    intent.setClass(activity, SwitchControlTimerActivity.class);
                                intent.putExtra("SwitchTimeModle", remoteModle);
                                intent.putExtra("switch_id", switch_id);
                                intent.putExtras(activity.getIntent());
                                startActivity(intent);
                            } else {
                                setOnclick(position);
                            }
                        }
                    });
                    //删除一条定时
                    holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request counter goes up before sending, so the receiver has the
                            // full count to compare replies against.
                            mDelIndex++;
                            DelOneAuto(remoteModle.getAutoIndex());

                        }
                    });
                    //启用或停用定时
                    tv_model.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                            // Checking sends autoEn 1 and unchecking sends 0 for the timer at this
                            // position.
                            if (b) {
                                AddSwitchTime(1, position);

                            } else {
                                AddSwitchTime(0, position);
                            }

                        }
                    });
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * 获取定时列表
     */
    private void GetSwithTime() {
        // The reply comes back through the receiver under the api "GetSwitchTime" and is matched
        // against switch_id there; cha goes out as the last send argument.
        SwitchTimeModle basebeen = new SwitchTimeModle();
        basebeen.setApi("GetSwitchTime");
        basebeen.setComID(switch_id);
        basebeen.setId(switch_id);
        msgService.sendmessage(("KR"), U370Api.getJson(basebeen), SharedPreferencesUtils.getEComId(activity), "", cha + "");
    }

    /**
     * 开关定时
     *
     * @param auto
     */
    private void AddSwitchTime(int auto, int ponit) {
        // The entry in modles itself is changed, not a copy, so its new autoEn stays in the list
        // and is shown on the next bind; ponit must be a valid index into modles.
        SwitchTimeModle basebeen = modles.get(ponit);
        basebeen.setApi("AddSwitchTime");
        basebeen.setComID(switch_id);
        basebeen.setAutoEn(auto);

        msgService.sendmessage(("KR"), U370Api.getJson(basebeen), SharedPreferencesUtils.getEComId(activity), "", "");

    }

    /**
     * 删除一条定时
     *
     * @param autoIndex 定时序号
     */
    private void DelOneAuto(int autoIndex) {
        // The delete request is a plain map turned into JSON by Gson, naming the timer by its
        // AutoIndex.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Api", "DelOneAuto");
        map.put("ComID", switch_id);
        map.put("AutoIndex", autoIndex);

        msgService.sendmessage(("KR"), new Gson().toJson(map), SharedPreferencesUtils.getEComId(activity), "", "");

    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters while stopped; onResume or the visibility callbacks register the receiver
        // again.
        if (receiveBroadcase != null)
            receiveBroadcase.unRegister();

    }


    /**
     * 更新视图
     */
    public void updataEditMode() {

        // Flips mEditMode between 0 and 1. Entering edit mode shows the bottom bar and hides the
        // add button; leaving resets the right-hand text and reverses both.
        mEditMode = (mEditMode == 0) ? 1 : 0;
        if (mEditMode == 1) {
            llMycollectionBottomDialog.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.GONE);
            editorStatus = true;
        } else {
            mTvRight.setText(getString(R.string.saveEdit));
            llMycollectionBottomDialog.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
            editorStatus = false;
        }
        ((DeviceTimerActivity) getActivity()).setView(mEditMode);
        setEditMode(mEditMode);
    }

    /**
     * 设置模式
     */
    private int mEditMode = MYLIVE_MODE_CHECK;

    /**
     * Redraws every row so the selection buttons appear or disappear with the new mode.
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        setAdapter();
    }

    /**
     * isSelectAll and index track the selection; selectAllMain, setOnclick and deleteVideo keep
     * them in step with the isSelect flags in modles.
     */
    private boolean isSelectAll = false;
    /**
     * editorStatus mirrors edit mode and gates setOnclick, so taps only change selection while
     * editing.
     */
    private boolean editorStatus = false;
    private int index = 0; // 选中的条目个数

    /**
     * Does nothing until the adapter exists. Otherwise it marks every row selected or every row
     * unselected, sets index to the list size or 0, and updates the label and count.
     */
    private void selectAllMain() {
        if (mAdapter != null) {
            if (!isSelectAll) {// 如果未全选
                for (int i = 0, j = modles.size(); i < j; i++) {
                    modles.get(i).setSelect(true);
                }
                index = modles.size();
                mSelectAll.setText(getString(R.string.Cancel_All));
                isSelectAll = true;
            } else {
                for (int i = 0, j = modles.size(); i < j; i++) {
                    modles.get(i).setSelect(false);
                }
                index = 0;
                mSelectAll.setText(getString(R.string.SelectAll));
                isSelectAll = false;
            }
            mAdapter.notifyDataSetChanged();
            this.setBtnBackground(index);
            tvSelectNum.setText(String.valueOf(index));
        }
    }

    private int mDelIndex = 0;
    private int mDelIndex2 = 0;

    /**
     * The first pass counts every selected row into mDelIndex before any request goes out, so the
     * reply counter in the receiver compares against the full total. Rows are not removed here;
     * they disappear when the list is fetched after the last reply.
     */
    private void deleteVideo() {
        if (index != 0) {
            for (int i = 0; i < modles.size(); i++) {
                if (modles.get(i).isSelect()) {
                    mDelIndex++;
                }
            }
            for (int i = 0; i < modles.size(); i++) {
                if (modles.get(i).isSelect()) {
                    DelOneAuto(modles.get(i).getAutoIndex());
                    index--;

                }
            }
            // index is reset to 0 after the loop, whatever the per-request decrements left.
            index = 0;
            tvSelectNum.setText(String.valueOf(0));
            this.setBtnBackground(index);
            if (modles.size() == 0) {
                llMycollectionBottomDialog.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Only acts in edit mode. Example: with three rows and two selected, selecting the third
     * brings index to 3, equal to the list size, so isSelectAll becomes true; deselecting any row
     * always clears it.
     */
    private void setOnclick(final int pos) {
        if (editorStatus) {
            SwitchTimeModle myLive = modles.get(pos);
            boolean isSelect = myLive.isSelect();
            if (!isSelect) {// 如果不是选中状态
                index++;
                myLive.setSelect(true);
                if (index == modles.size()) {
                    isSelectAll = true;
                }
            } else {
                myLive.setSelect(false);
                index--;
                isSelectAll = false;
            }
            // The row is redrawn through setAdapter so its selection button shows the new state.
            mAdapter.setmList(modles);
            setAdapter();

        }
    }

    private void setBtnBackground(int num) {

    }

    /**
     * The first time the fragment becomes visible it registers the receiver and requests the timer
     * list.
     */
    @Override
    protected void onFirstUserVisible() {
        receiveBroadcase.onRegister();
        GetSwithTime();
    }

    /**
     * Each later return to visibility registers again and refetches, so timers changed on other
     * screens show up.
     */
    @Override
    protected void onUserVisible() {

        receiveBroadcase.onRegister();
        GetSwithTime();
    }

    @Override
    protected void onFirstUserInvisible() {

    }

    /**
     * Stops listening while the fragment is not visible to the user.
     */
    @Override
    protected void onUserInvisible() {
        receiveBroadcase.unRegister();
    }
}
