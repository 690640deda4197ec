/*
 * Edits one automation rule held in an AutoBeen (conditions, results and time windows) and
 * exchanges it with a gateway through MySendMassageForJsonMqtt and ReceiveBroadcase. initView
 * reads the rule index, title and an optional AutoBeen from the intent, plus ComID from
 * preferences; initData registers the receiver and, for a stored rule, asks for it with
 * GetOneAuto, and the reply replaces autoBeen and redraws through setView. Child screens started
 * for a result return a modified autoBeen, which replaces the field and is redrawn. Saving sends
 * AddOneAuto JSON, and the screen closes only when an AddOneAuto or DelOneAuto reply for the same
 * ComID arrives. Every drawing and saving path reads the shared autoBeen field, so it must be set
 * before setView, save or the add buttons run.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.common.weight.SlideRecyclerView;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.AutoBeen;
import com.obtalix.ipuray_switch.been.AutoTaskBeen;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe：添加自动化获取信息
 */
public class SwitchAutoTaskActivity extends BaseAppActivity {
    /**
     * Request codes read back in onActivityResult: START_AUTOSET and START_ADD are handled the
     * same way (replace autoBeen and redraw everything), while START_TIME only redraws the time
     * text.
     */
    private static final int START_AUTOSET = 1;
    private static final int START_ADD = 2;
    private static final int START_TIME = 3;

    @BindView(R.id.recyclerview)
    SlideRecyclerView mRVTiaojian;
    @BindView(R.id.recyclerview2)
    SlideRecyclerView mRVResult;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.mTvAddTiaojian)
    TextView mTvAddTiaojian;
    @BindView(R.id.mTvAddResult)
    TextView mTvAddResult;
    @BindView(R.id.mTvTiaojian)
    TextView mTvTiaojian;
    @BindView(R.id.mTvTime)
    TextView mTvTime;

    private Activity _this;

    private CommonAdapter mAdapter, mResultAdapter;
    /**
     * Index of the rule on the gateway: -1 when the intent carried none, which hides the delete
     * button and skips the fetch; 255 also skips the fetch.
     */
    private int AutoIndex;
    /**
     * Read from preferences in initView; every outgoing message is addressed with it and incoming
     * broadcasts are ignored unless para4 matches it; when it is empty, no receiver or message
     * service is created.
     */
    private String ComID;
    private String mTaskName;
    private AutoBeen autoBeen;
    /**
     * Replaced by autoBeen's lists in setAdapter and setResultAdapter; delDate removes from them
     * and writes them back into autoBeen.
     */
    private List<AutoTaskBeen> mTaskList = new ArrayList<>();
    private List<AutoTaskBeen> mTaskResultList = new ArrayList<>();
    private ReceiveBroadcase receiveBroadcase;
    private MySendMassageForJsonMqtt msgService;
    /**
     * Handles gateway replies for this ComID only: GetOneAuto parses para1 as AutoBeen JSON and
     * redraws, while the DelOneAuto and AddOneAuto replies close the screen, so a save or delete
     * counts as finished only when the gateway answers.
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
            if (para4.equals(ComID)) {
                switch (cmd) {
                    case "GetOneAuto"://单个自动化执行条件
                        Gson gson = new Gson();
                        autoBeen = gson.fromJson(para1, AutoBeen.class);
                        setView();
                        break;
                    case "DelOneAuto"://删除自动化执行条件
                        finish();
                        break;
                    case "AddOneAuto"://添加自动化执行条件
                        finish();
                        break;
                }
            }
        }
    };

    @Override
    public int intiLayout() {
        setStatusBarColor(Color.WHITE, this);
        return R.layout.activity_switch_auto_set_task;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initView() {
        mTaskName = getIntent().getStringExtra("mTaskName");
        closeToolbar();
        ButterKnife.bind(this);
        _this = this;
        ComID = SharedPreferencesUtils.getEComId(this);
        // Missing extra yields -1, the "new rule" value tested below and in GetAutoConList.
        AutoIndex = getIntent().getIntExtra("AutoIndex", -1);
        mTaskName = getIntent().getStringExtra("mTaskName");
        if (!TextUtils.isEmpty(mTaskName)) {
            mTvTitle.setText(mTaskName);
        }
        if (AutoIndex == -1) {
            tv_delete.setVisibility(View.GONE);
        } else {
            tv_delete.setVisibility(View.VISIBLE);
        }
        // May be null when opened for a stored rule; in that case nothing is drawn until the
        // GetOneAuto reply sets autoBeen.
        autoBeen = (AutoBeen) getIntent().getSerializableExtra("autoBeen");
        mRVTiaojian.setLayoutManager(new LinearLayoutManager(this));
        mRVResult.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        // Receiver, message service and fetch are all set up only when a ComID is stored.
        if (!TextUtils.isEmpty(ComID)) {
            inData();
        }
        if (autoBeen != null) {
            setView();
        }
    }

    /**
     * The listener is attached before GetAutoConList sends the request, so the reply has somewhere
     * to go.
     */
    private void inData() {
        receiveBroadcase = new ReceiveBroadcase(_this);
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        msgService = new MySendMassageForJsonMqtt(_this);

        GetAutoConList();
    }

    /**
     * Rebuilds the condition list, the result list and the time text, all from the current
     * autoBeen.
     */
    private void setView() {
        setAdapter();
        setResultAdapter();
        setTime();
    }

    /**
     * On the first call it creates the adapter and attaches it; later calls swap in the new list
     * and notify, so the RecyclerView keeps the same adapter.
     */
    private void setAdapter() {
        mTaskList = autoBeen.getConditionList();
        if (mAdapter != null) {
            mAdapter.setmList(mTaskList);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<AutoTaskBeen>(this, R.layout.item_auto_task, mTaskList) {
                @SuppressLint("ResourceAsColor")
                @Override
                public void convert(ViewHolder holder, AutoTaskBeen been, final int position) {
                    // A sub-device found locally by id shows its sensor name (or device name when
                    // that is empty) and room; otherwise only a generic type name is shown.
                    SubDeviceBean deviceBean = Utils.getSonDevice(_this, been.getId());
                    if (deviceBean == null) {
                        holder.setText(R.id.mTvName, SwitchType.getDeviceTypeName(_this, been.getId()));
                    } else {
                        holder.setText(R.id.mTvName, TextUtils.isEmpty(deviceBean.getDeviceSensorName()) ? deviceBean.getDeviceName() : deviceBean.getDeviceSensorName());
                        holder.setText(R.id.mTvRoom, TextUtils.isEmpty(deviceBean.getFamilyRoomName()) ? "" : deviceBean.getFamilyRoomName());
                    }
                    holder.setText(R.id.mTvType, SwitchType.getDeviceModel(been.getId()));
                    holder.setText(R.id.mTvContent, Utils.getAutoContent(been, _this));
                    holder.setImageResource(R.id.mImgLogo, SwitchType.getDeviceImg(been.getId()));
                    holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Editing passes the whole rule plus the row position as isEdit; the
                            // edited rule comes back under START_AUTOSET.
                            Intent _intent = new Intent(_this, SwitchAutoSetActivity.class);
                            _intent.putExtra("autoBeen", autoBeen);
                            _intent.putExtra("isEdit", position);
                            startActivityForResult(_intent, START_AUTOSET);
                        }
                    });
                    holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 0 means the condition list; position is the one captured when
                            // this row was bound.
                            delDate(0, position);
                        }
                    });

                }
            };
            mRVTiaojian.setAdapter(mAdapter);
        }
    }

    /**
     * Same reuse-or-create logic as setAdapter, for the result list; rows with type 6 get their
     * own icon and editor.
     */
    private void setResultAdapter() {
        mTaskResultList = autoBeen.getResultList();
        if (mResultAdapter != null) {
            mResultAdapter.setmList(mTaskResultList);
            mResultAdapter.notifyDataSetChanged();
        } else {
            mResultAdapter = new CommonAdapter<AutoTaskBeen>(this, R.layout.item_auto_task, mTaskResultList) {
                @SuppressLint("ResourceAsColor")
                @Override
                public void convert(ViewHolder holder, AutoTaskBeen been, final int position) {
                    SubDeviceBean deviceBean = Utils.getSonDevice(_this, been.getId());
                    if (deviceBean == null) {
                        holder.setText(R.id.mTvName, SwitchType.getDeviceTypeName(_this, been.getId()));
                    } else {
                        holder.setText(R.id.mTvName, TextUtils.isEmpty(deviceBean.getDeviceSensorName()) ? deviceBean.getDeviceName() : deviceBean.getDeviceSensorName());
                        holder.setText(R.id.mTvRoom, TextUtils.isEmpty(deviceBean.getFamilyRoomName()) ? "" : deviceBean.getFamilyRoomName());
                    }
                    holder.setText(R.id.mTvType, SwitchType.getDeviceModel(been.getId()));
                    holder.setText(R.id.mTvContent, Utils.getAutoContent(been, _this));
                    holder.setImageResource(R.id.mImgLogo, SwitchType.getDeviceImg(been.getId()));
                    // Type 6 rows with info 1 show the notice icon and with info 2 the message
                    // icon, replacing the device image set just above; other info values keep the
                    // device image.
                    if (been.getType() == 6) {
                        if (been.getInfo() == 1) {
                            holder.setImageResource(R.id.mImgLogo, R.drawable.icon_notice);
                        } else if (been.getInfo() == 2) {
                            holder.setImageResource(R.id.mImgLogo, R.drawable.icon_message);
                        }
                    }
                    holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 6 results open the notice editor (info 1) or message editor
                            // (info 2); every other result opens the device editor. All pass
                            // isResult so the child edits the result list.
                            if (been.getType() == 6) {
                                Intent intent = new Intent();
                                if (been.getInfo() == 1) {
                                    intent.setClass(_this, SwitchAutoSetNoticeActivity.class);
                                } else if (been.getInfo() == 2) {
                                    intent.setClass(_this, SwitchAutoSetMsgActivity.class);
                                }
                                intent.putExtra("autoBeen", autoBeen);
                                intent.putExtra("isEdit", position);
                                intent.putExtra("isResult", true);
                                startActivityForResult(intent, START_AUTOSET);
                            } else {
                                Intent _intent = new Intent(_this, SwitchAutoSetActivity.class);
                                _intent.putExtra("autoBeen", autoBeen);
                                _intent.putExtra("isEdit", position);
                                _intent.putExtra("isResult", true);
                                startActivityForResult(_intent, START_AUTOSET);
                            }
                        }
                    });
                    holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 1 means the result list.
                            delDate(1, position);
                        }
                    });

                }
            };
            mRVResult.setAdapter(mResultAdapter);
        }
    }

    /**
     * With no time windows, one default is added: 00:00 to 23:59, day 127, type 7, so the text
     * below is never empty.
     */
    private void setTime() {
        if (autoBeen.getTimeList() == null || autoBeen.getTimeList().size() == 0) {
            List<AutoTaskBeen> mTimerList = new ArrayList<>();
            AutoTaskBeen modle = new AutoTaskBeen();
            modle.setHour(0);
            modle.setMin(0);
            modle.setEndhon(23);
            modle.setEndmin(59);
            modle.setDay(127);
            modle.setType(7);
            mTimerList.add(modle);
            autoBeen.setTimeList(mTimerList);
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Each window's starthon/startmin/endhon/endmin values, when present, are moved into
        // hour/min/endHour/endMin and then nulled, so later calls and the saved JSON use only the
        // second set; the default above relies on this to turn endhon 23 and endmin 59 into
        // endHour and endMin.
        for (int i = 0; i < autoBeen.getTimeList().size(); i++) {
            if (autoBeen.getTimeList().get(i).getStarthon() != null) {
                autoBeen.getTimeList().get(i).setHour(autoBeen.getTimeList().get(i).getStarthon());
                autoBeen.getTimeList().get(i).setStarthon(null);
            }
            if (autoBeen.getTimeList().get(i).getStartmin() != null) {
                autoBeen.getTimeList().get(i).setMin(autoBeen.getTimeList().get(i).getStartmin());
                autoBeen.getTimeList().get(i).setStartmin(null);
            }
            if (autoBeen.getTimeList().get(i).getEndhon() != null) {
                autoBeen.getTimeList().get(i).setEndHour(autoBeen.getTimeList().get(i).getEndhon());
                autoBeen.getTimeList().get(i).setEndhon(null);
            }
            if (autoBeen.getTimeList().get(i).getEndmin() != null) {
                autoBeen.getTimeList().get(i).setEndMin(autoBeen.getTimeList().get(i).getEndmin());
                autoBeen.getTimeList().get(i).setEndmin(null);
            }
            // Pads single digits with a leading zero: hour 7, min 5, endHour 18, endMin 30 gives
            // "07:05-18:30".
            String hour = autoBeen.getTimeList().get(i).getHour() > 9 ? autoBeen.getTimeList().get(i).getHour() + "" : "0" + autoBeen.getTimeList().get(i).getHour();
            String min = autoBeen.getTimeList().get(i).getMin() > 9 ? autoBeen.getTimeList().get(i).getMin() + "" : "0" + autoBeen.getTimeList().get(i).getMin();
            String endHour = autoBeen.getTimeList().get(i).getEndHour() > 9 ? autoBeen.getTimeList().get(i).getEndHour() + "" : "0" + autoBeen.getTimeList().get(i).getEndHour();
            String endMin = autoBeen.getTimeList().get(i).getEndMin() > 9 ? autoBeen.getTimeList().get(i).getEndMin() + "" : "0" + autoBeen.getTimeList().get(i).getEndMin();
            stringBuilder.append(hour + ":" + min + "-" + endHour + ":" + endMin);
            stringBuilder.append("\n");
            // Day value 127 shows the fixed string adapter_tla_10; any other value is turned into
            // text by Utils.getWeekStr.
            if (autoBeen.getTimeList().get(i).getDay() == 127) {
                stringBuilder.append(getString(R.string.adapter_tla_10));
            } else {
                stringBuilder.append(Utils.getWeekStr(this, autoBeen.getTimeList().get(i).getDay()));
            }
            stringBuilder.append("\n");
        }
        mTvTime.setText(stringBuilder.toString());
    }

    /**
     * Dispatches the header, save, add and time clicks; the title text and the edit icon both open
     * the rename dialog.
     */
    @OnClick({R.id.mTvAddTiaojian, R.id.mTvSave, R.id.mTvAddResult, R.id.tv_delete, R.id.img_back, R.id.mTvTitle, R.id.img_edit, R.id.rl_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_edit:
            case R.id.mTvTitle:
                // The dialog shows the current title so the user sees the old name.
                updatedialog(mTvTitle.getText().toString());
                break;
            case R.id.mTvSave:
                AddSwitchTime();
                break;
            case R.id.mTvAddTiaojian:
                // Adding a condition sets isTiaoJian to true; adding a result sets isResult to
                // true and isTiaoJian to false; both return under START_ADD.
                Intent _intent = new Intent(_this, SwitchAddAutoActivity.class);
                _intent.putExtra("autoBeen", autoBeen);
                _intent.putExtra("isTiaoJian", true);
                startActivityForResult(_intent, START_ADD);
                break;
            case R.id.mTvAddResult:
                Intent _intent2 = new Intent(_this, SwitchAddAutoActivity.class);
                _intent2.putExtra("autoBeen", autoBeen);
                _intent2.putExtra("isResult", true);
                _intent2.putExtra("isTiaoJian", false);
                startActivityForResult(_intent2, START_ADD);
                break;
            case R.id.rl_time:
                Intent _intent3 = new Intent(_this, SwitchAutoTimerListActivity.class);
                _intent3.putExtra("autoBeen", autoBeen);
                _intent3.putExtra("isResult", true);
                startActivityForResult(_intent3, START_TIME);
                break;
            // This is the screen's own delete button (visible only when AutoIndex is not -1), not
            // the per-row delete inside the lists.
            case R.id.tv_delete:
                DelOneAuto();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled child screens leave autoBeen as it was.
        if (resultCode == -1) {
            switch (requestCode) {
                case START_AUTOSET:
                case START_ADD:
                    autoBeen = (AutoBeen) data.getSerializableExtra("autoBeen");
                    // Names a rule without a name once it has at least one condition and one
                    // result; with a stored counter of 3 the name becomes auto_task text plus
                    // "(4)". The counter is only read here.
                    if (autoBeen.getConditionList() != null && autoBeen.getResultList() != null) {
                        if (autoBeen.getConditionList().size() > 0 && autoBeen.getResultList().size() > 0) {
                            if (TextUtils.isEmpty(autoBeen.getName())) {
                                int number = SharedPreferencesUtils.getAutoTaskNumber(_this);
                                autoBeen.setName(getString(R.string.auto_task) + "(" + (number + 1) + ")");
                            }
                        }
                    }
                    setView();
                    break;
                case START_TIME:
                    // Only the time windows changed, so only the time text is rebuilt.
                    autoBeen = (AutoBeen) data.getSerializableExtra("autoBeen");
                    setTime();
                    break;
            }
        }
    }

    /**
     * 获取路由器中自动化信息
     */
    private void GetAutoConList() {
        // Sends {"Api":"GetOneAuto","ComID":…,"AutoIndex":n} only for a real index; the answer
        // arrives through onReceiveDataListener.
        if (AutoIndex != -1 && AutoIndex != 255) {
            Map<String, Object> map = new HashMap<>();
            map.put("Api", "GetOneAuto");
            map.put("ComID", ComID);
            map.put("AutoIndex", AutoIndex);
            msgService.sendmessage("KR", new Gson().toJson(map), ComID, "", "");
        }
    }

    /**
     * 添加智能自动化信息
     */
    private void AddSwitchTime() {
        // Save is refused with a toast unless there is at least one condition and one result.
        if (autoBeen.getConditionList().size() <= 0) {
            toastShort("请添加自动化执行条件");
        } else if (autoBeen.getResultList().size() <= 0) {
            toastShort("请添加自动化执行结果");
        } else {
            // Turns the rule into an AddOneAuto request for this ComID with AutoEn set to 1,
            // naming it from the stored counter when no name was given.
            autoBeen.setApi("AddOneAuto");
            autoBeen.setComID(ComID);
            autoBeen.setAutoEn(1);
            if (TextUtils.isEmpty(autoBeen.getName())) {
                int number = SharedPreferencesUtils.getAutoTaskNumber(_this);
                autoBeen.setName(getString(R.string.auto_task) + "(" + (number + 1) + ")");
            }
            // 过长的消息分两段发送
            if (U370Api.getJson(autoBeen).length() > 500) {
                msgService.sendmessage("KR", U370Api.getJson(autoBeen).substring(0, 460), ComID, "", "");
                // A Handler created without a Looper uses this thread's looper; here that is the
                // main thread, because the call comes from a click.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        msgService.sendmessage("KR", U370Api.getJson(autoBeen).substring(460, U370Api.getJson(autoBeen).length()), ComID, "", "");
                    }
                }.sendEmptyMessageDelayed(1, 60);
            } else {
                msgService.sendmessage("KR", U370Api.getJson(autoBeen), ComID, "", "");
            }
        }
    }

    /**
     * 删除智能自动化信息
     */
    private void DelOneAuto() {
        // Sends {"Api":"DelOneAuto","ComID":…,"AutoIndex":n}; the screen closes when the gateway's
        // DelOneAuto reply arrives.
        Map<String, Object> map = new HashMap<>();
        map.put("Api", "DelOneAuto");
        map.put("ComID", ComID);
        map.put("AutoIndex", AutoIndex);
        msgService.sendmessage("KR", new Gson().toJson(map), ComID, "", "");
    }

    /**
     * @param type :0表示修改条件数组 1表示修改结果集合
     */
    private void delDate(int type, int ponit) {
        if (type == 0) {
            mTaskList.remove(ponit);
            autoBeen.setConditionList(mTaskList);
            setAdapter();
        } else if (type == 1) {
            mTaskResultList.remove(ponit);
            autoBeen.setResultList(mTaskResultList);
            setResultAdapter();
        }
    }

    private void updatedialog(String name) {
        // Dialog mode 3 with an input field; it is sized after show(), once its window exists.
        final CustomDialog customDialog = new CustomDialog(_this, R.style.mystyle, R.layout.customdialog, 3);
        customDialog.setMessage1(_this.getString(R.string.nameForC300_2) + name);
        customDialog.setTitle(_this.getString(R.string.Switch));
        customDialog.setHintEdit(R.string.NewName);
        customDialog.show();
        WindowManager windowManager = _this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // Width is 80% of the display width, for example 1080 px gives 864 px.
        lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        customDialog.getWindow().setAttributes(lp);
        customDialog.setListener(new CustomDialog.InputDialogListener() {
            @Override
            public void onOK(String text) {
                // The new name changes only autoBeen and the title; it reaches the gateway only
                // with the next save.
                autoBeen.setName(text);
                mTvTitle.setText(text);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiveBroadcase is non-null only if inData ran, so it is unregistered only when it was
        // registered.
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

}
