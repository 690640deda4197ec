/*
 * Shows and edits an automatic switch-off delay for each channel of the switch passed in as
 * "switch_id", talking to the device only through MQTT requests and broadcast replies. Each
 * onResume sends GetONOFF. Its reply stores the channel states and triggers GetSwitchDelay, and
 * that reply fills mDate1..mDate4 and then the labels through setView. Tapping a channel row opens
 * a shared hour/minute dialog. Confirming it writes the shared fields close and delay, sends
 * AddSwitchDelay, and asks for the delay list again so the labels are refreshed from the device.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.common.weight.DelayBottomSheetDialog;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.ONOFFModle;
import com.obtalix.ipuray_switch.been.ONOFFModleData;
import com.obtalix.ipuray_switch.been.SwitchTimeListModle;
import com.obtalix.ipuray_switch.been.SwitchTimeModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

public class SwitchControlDelayActivity extends BaseAppActivity {
    @BindView(R.id.ll_001)
    LinearLayout ll001;
    @BindView(R.id.ll_002)
    LinearLayout ll002;
    @BindView(R.id.ll_003)
    LinearLayout ll003;
    @BindView(R.id.ll_004)
    LinearLayout ll004;
    @BindView(R.id.mTv001)
    TextView mTv001;
    @BindView(R.id.mTv002)
    TextView mTv002;
    @BindView(R.id.mTvCha1)
    TextView mTvCha1;
    @BindView(R.id.mTvCha2)
    TextView mTvCha2;
    @BindView(R.id.mTvCha3)
    TextView mTvCha3;
    @BindView(R.id.mTvCha4)
    TextView mTvCha4;
    private Activity activity;
    private ONOFFModle modleList = new ONOFFModle();
    private ONOFFModleData setModle = new ONOFFModleData();
    private ONOFFModleData getModle = new ONOFFModleData();
    private String switch_id;
    /**
     * cha is the 0-based channel index of the last tapped row, and it is what AddSwitchDelay
     * sends; cha1..cha4 are copied from the first GetONOFF entry.
     */
    int cha,cha1,cha2,cha3,cha4;
    /**
     * Delay records for channels 0..3. They start as empty models so that setView and
     * setModeBottomView can call getters before any reply arrives.
     */
    private SwitchTimeModle mDate1,mDate2,mDate3,mDate4 ;
    private SwitchTimeListModle mListDate;
    private MySendMassageForJsonMqtt msgService;
    private ReceiveBroadcase receiveBroadcase;
    private String cha1Name;
    private String cha2Name;
    DelayBottomSheetDialog mBottomView;
    /**
     * close and delay are written by the dialog's onOK just before AddSwitchDelay reads them:
     * close is 1 when the dialog box is checked, and delay is in seconds.
     */
    private int close;
    int delay;
    @Override
    public int intiLayout() {
        return R.layout.activity_eswitch_delay;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the request chain on every resume, so returning to the screen reloads the state
        // and delays from the device.
        GetONOFF();
        // The receiver is created in initView, which runs before this point; it is registered here
        // and unregistered in onDestroy.
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        activity=this;
        mBottomView = new DelayBottomSheetDialog(activity);
        // switch_id decides both how many rows are shown and the ID sent in every request.
        switch_id=getIntent().getStringExtra("switch_id");
        msgService=new MySendMassageForJsonMqtt(activity);
        receiveBroadcase= new ReceiveBroadcase( activity);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        cha1Name=getIntent().getStringExtra("cha1");
        cha2Name=getIntent().getStringExtra("cha2");
        // An empty or missing name extra falls back to the default string resource for that
        // channel.
        if (TextUtils.isEmpty(cha1Name)){
            mTv001.setText(getString(R.string.switch_001));
        }else {
            mTv001.setText(cha1Name);
        }
        if (TextUtils.isEmpty(cha2Name)){
            mTv002.setText(getString(R.string.switch_002));
        }else {
            mTv002.setText(cha2Name);
        }
        mDate1 = new SwitchTimeModle();
        mDate2 = new SwitchTimeModle();
        mDate3 = new SwitchTimeModle();
        mDate4 = new SwitchTimeModle();
        // getSwitchLoop gives the channel count, and rows are shown cumulatively, so 3 shows rows
        // 1 to 3; any other value leaves all rows as the layout sets them.
        switch (SwitchType.getSwitchLoop(switch_id)){
            case 1:
                ll001.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll001.setVisibility(View.VISIBLE);
                ll002.setVisibility(View.VISIBLE);
                break;
            case 3:
                ll001.setVisibility(View.VISIBLE);
                ll002.setVisibility(View.VISIBLE);
                ll003.setVisibility(View.VISIBLE);
                break;
            case 4:
                ll001.setVisibility(View.VISIBLE);
                ll002.setVisibility(View.VISIBLE);
                ll003.setVisibility(View.VISIBLE);
                ll004.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initData() {

    }
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener=new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String comid) {
            Gson gson=new Gson();
            // Replies are handled only when comid equals the switch id or the stored E com id; all
            // other broadcasts are ignored, and comid must be non-null.
            if (comid.equals(switch_id)||comid.equals(SharedPreferencesUtils.getEComId(SwitchControlDelayActivity.this))){
                switch (cmd){
                    case "GetONOFF":
                        modleList = gson.fromJson(para1, ONOFFModle.class);
                        // Only the first entry of the switch list is used. GetSwitchDelay is
                        // requested even when that list is empty, so the delay labels still load.
                        if (modleList.getSwitchList() != null && modleList.getSwitchList().size() > 0) {
                            getModle = modleList.getSwitchList().get(0);
                            setModle = modleList.getSwitchList().get(0);
                            cha1=getModle.getCha1();
                            cha2=getModle.getCha2();
                            cha3=getModle.getCha3();
                            cha4=getModle.getCha4();
                        }
                        GetSwitchDelay();
                        break;
                    case "GetSwitchDelay":
                        SwitchTimeListModle modle=new SwitchTimeListModle();
                        modle = gson.fromJson(para1, SwitchTimeListModle.class);
                        mListDate=gson.fromJson(para1, SwitchTimeListModle.class);
                        // Each record is routed to mDate1..mDate4 by its 0-based cha. Records with
                        // other cha values are dropped, and a later record with the same cha
                        // overwrites an earlier one.
                        if (mListDate.getDelayList().size() > 0) {
                            for (int i = 0; i < mListDate.getDelayList().size(); i++) {
                                if (mListDate.getDelayList().get(i).getCha()==0) {
                                    mDate1 = mListDate.getDelayList().get(i);
                                } else {
                                    if (mListDate.getDelayList().get(i).getCha()==1) {
                                        mDate2 = mListDate.getDelayList().get(i);
                                    } else {
                                        if (mListDate.getDelayList().get(i).getCha()==2) {
                                            mDate3 = mListDate.getDelayList().get(i);
                                        } else {
                                            if (mListDate.getDelayList().get(i).getCha()==3) {
                                                mDate4 = mListDate.getDelayList().get(i);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        setView();
                        break;
                }
            }

        }
    };
    /**
     * Converts each stored delay in seconds to whole hours and leftover minutes; for example 5400
     * gives 5400/3600 = 1 hour and (5400%3600)/60 = 30 minutes. Models whose cha is null keep the
     * label they already have.
     */
    private void setView(){
        if (mDate1.getCha()!=null){
            mTvCha1.setText(mDate1.getDelay()/3600+getString(R.string.Hour)+(mDate1.getDelay()%3600)/60+"分钟后关闭");
        }
        if (mDate2.getCha()!=null){
            mTvCha2.setText(mDate2.getDelay()/3600+getString(R.string.Hour)+(mDate2.getDelay()%3600)/60+"分钟后关闭");
        }
        if (mDate3.getCha()!=null){
            mTvCha3.setText(mDate3.getDelay()/3600+getString(R.string.Hour)+(mDate3.getDelay()%3600)/60+"分钟后关闭");
        }
        if (mDate4.getCha()!=null){
            mTvCha4.setText(mDate4.getDelay()/3600+getString(R.string.Hour)+(mDate4.getDelay()%3600)/60+"分钟后关闭");
        }
    }


    /**
     * Builds the request from shared state rather than from the argument alone: cha, close and
     * delay come from fields set by the click handler and onOK. Only autoIndex and bright come
     * from the channel's stored record. onoff is always sent as 0.
     */
    private void AddSwitchDelay( SwitchTimeModle switchTimeModle) {
        SwitchTimeModle basebeen = new SwitchTimeModle();
        basebeen.setApi("AddSwitchDelay");
        basebeen.setComID(SharedPreferencesUtils.getEComId(this));
        // A record with no autoIndex is sent with 255.
        if(switchTimeModle.getAutoIndex()==null){
            basebeen.setAutoIndex(255);
        }else {
            basebeen.setAutoIndex(switchTimeModle.getAutoIndex());
        }
        basebeen.setId(switch_id);
        basebeen.setBright(switchTimeModle.getBright());
        basebeen.setCha(cha);
        basebeen.setAutoEn(close);
        basebeen.setOnoff(0);
        basebeen.setDelay(delay);
        msgService.sendmessage("KR", U370Api.getJson(basebeen),SharedPreferencesUtils.getEComId(this),"","");
    }

    /**
     * Asks for the switch on/off state. The reply arrives through onReceiveDataListener as cmd
     * "GetONOFF" and triggers GetSwitchDelay.
     */
    private void GetONOFF(){
        ONOFFModle basebeen = new ONOFFModle();
        basebeen.setApi("GetONOFF");
        basebeen.setComID(SharedPreferencesUtils.getEComId(this));
        basebeen.setID(switch_id);
        msgService.sendmessage("KR", U370Api.getJson(basebeen),SharedPreferencesUtils.getEComId(this),"","");
    }

    /**
     * Asks for the delay list. The reply arrives as cmd "GetSwitchDelay" and ends in setView.
     */
    private void GetSwitchDelay(){
        ONOFFModle basebeen = new ONOFFModle();
        basebeen.setApi("GetSwitchDelay");
        basebeen.setComID(SharedPreferencesUtils.getEComId(this));
        basebeen.setID(switch_id);
        msgService.sendmessage("KR", U370Api.getJson(basebeen),SharedPreferencesUtils.getEComId(this),"","");
    }

    @OnClick({R.id.ll_001, R.id.ll_002, R.id.ll_003, R.id.ll_004})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, SwitchControlTimerListActivity.class);
        // setModeBottomView receives the 1-based row number, while the field cha gets the 0-based
        // index sent to the device. Setting the field after the call still works because onOK runs
        // only when the user confirms the dialog.
        switch (view.getId()) {
            case R.id.ll_001:
                setModeBottomView(mDate1,1);
                cha=0;
                break;
            case R.id.ll_002:
                setModeBottomView(mDate2,2);
                cha=1;
                break;
            case R.id.ll_003:
                setModeBottomView(mDate3,3);
                cha=2;
                break;
            case R.id.ll_004:
                setModeBottomView(mDate4,4);
                cha=3;
                break;
        }
    }
    private void setModeBottomView(SwitchTimeModle mSwitchTimeModle,int cha){
        mBottomView.setmOptionsItems(Utils.getHours());
        mBottomView.setmOptionsItems2(Utils.getMinute());
        // Preselects the wheels from the stored delay, such as 5400 s giving 1 hour and 30
        // minutes; with no stored delay it starts at 0 hours and 1 minute.
        if (mSwitchTimeModle.getDelay()!=null) {
            mBottomView.setmCurrentItem(mSwitchTimeModle.getDelay() / 3600);
            mBottomView.setmCurrentItem2((mSwitchTimeModle.getDelay() % 3600) / 60);
        }else {
            mBottomView.setmCurrentItem(0);
            mBottomView.setmCurrentItem2(1);
        }
        // The checkbox is set only for records that have an id; otherwise the shared dialog keeps
        // whatever state it last had.
        if (!TextUtils.isEmpty(mSwitchTimeModle.getId())){
            if (mSwitchTimeModle.getAutoEn() ==1) {
                mBottomView.setCkened(true);
            }else {
                mBottomView.setCkened(false);
            }
        }
        mBottomView.setBottm();
        mBottomView.setListener(new DelayBottomSheetDialog.DialogListener() {
            @Override
            public void onOK(int items, int items2,boolean isChencked) {
                if (isChencked){
                    close=1;
                }else {
                    close=0;
                }
                // Converts the picked wheels to seconds; for example items=1 and items2=30 give
                // 3600 + 1800 = 5400.
                delay=items*3600+items2*60;
                toastShort(items+getString(R.string.Hour)+items2+"分钟后关闭");
                // The 1-based parameter cha, captured from setModeBottomView, picks which record
                // is passed and which label is updated at once, before the device confirms the
                // change.
                if (cha==1){
                    AddSwitchDelay(mDate1);
                    mTvCha1.setText(items+getString(R.string.Hour)+items2+"分钟后关闭");
                }else {
                    if (cha==2){
                        AddSwitchDelay(mDate2);
                        mTvCha2.setText(items+getString(R.string.Hour)+items2+"分钟后关闭");
                    }else {
                        if (cha==3){
                            AddSwitchDelay(mDate3);
                            mTvCha3.setText(items+getString(R.string.Hour)+items2+"分钟后关闭");
                        }else {
                            if (cha==4){
                                AddSwitchDelay(mDate4);
                                mTvCha4.setText(items+getString(R.string.Hour)+items2+"分钟后关闭");
                            }
                        }
                    }
                }
                // Re-reads the delay list so the labels end up showing what the device stored.
                GetSwitchDelay();
            }
        });
        mBottomView.show();
    }
}
