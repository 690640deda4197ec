/*
 * Shows the automatic-control conditions of one smart switch, grouped by channel, and lets the
 * user add, edit or delete them. onStart sends a GetAutoConList request through the message
 * service. The broadcast listener, registered from onResume to onPause, keeps replies for this
 * switch only, stores the whole list and posts message 100 to the handler. The handler splits that
 * list into four per-channel lists by getCha and binds the adapter of the channel chosen in the
 * left list (groupPos). A delete sends DelAutoCon, and its reply posts 101, which requests the
 * list again, so the screen changes only after that round trip.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.AutoConList;
import com.obtalix.ipuray_switch.been.AutoConModle;
import com.obtalix.ipuray_switch.been.SwitchModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.Adapter.Adapter01;
import com.obtalix.ipuray_switch.ui.Adapter.Adapter02;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class U370settingActivity extends BaseAppActivity {

    /**
     * Channel labels for the left list, one per channel of this switch type.
     */
    private List<String> groups;
    private MyHandler myHandler;
    private ListView lView2;
    private String switch_name;
    private Context context;
    /**
     * Screen width in pixels, filled by initTipsDialog.
     */
    private int width;
    private String switch_id;

    /**
     * Replaced as a whole by each GetAutoConList reply; handler case 100 rebuilds the four channel
     * lists from it.
     */
    private List<AutoConModle> myAutoControlList = new ArrayList<AutoConModle>();	//开关的控制列表
    /**
     * The four channel lists are cleared and refilled but never reassigned, so an Adapter02 built
     * over one of them sees new contents after notifyDataSetChanged.
     */
    private List<AutoConModle> myAutoControlList_1 = new ArrayList<AutoConModle>();	//通道1 开关的控制列表
    private ArrayList<AutoConModle> myAutoControlList_2 = new ArrayList<AutoConModle>();//通道2 开关的控制列表
    private ArrayList<AutoConModle> myAutoControlList_3 = new ArrayList<AutoConModle>();//通道3 开关的控制列表
    private ArrayList<AutoConModle> myAutoControlList_4 = new ArrayList<AutoConModle>();//通道4 开关的控制列表

    private MySendMassageForJsonMqtt msgService;	//程序服务
    private ReceiveBroadcase receiveBroadcase ; // 接收程序 广播类
    /**
     * Each adapter wraps one channel list and is created the first time that channel is shown.
     */
    private Adapter02 adapter_1,adapter_2,adapter_3,adapter_4;

    private GoogleApiClient client;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    //dialog 菜单
    private ArrayList<DialogMenuItem> lview2_menuItems = new ArrayList<DialogMenuItem>();
    private View fucntion_main;
    private View tv_add;
    private ListView lView1;
    /**
     * Index of the selected channel, 0 to 3; it picks which channel list the right list and the
     * dialog use, and starts at the first channel.
     */
    private int groupPos = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The extras are read before InitData, because the channel count is derived from
        // switch_id, which also filters replies and addresses requests.
        Intent in = getIntent();
        switch_id = in.getStringExtra("switch_id");
        switch_name = in.getStringExtra("switch_name");

        context = this;
        msgService = new MySendMassageForJsonMqtt(context);
        receiveBroadcase = new ReceiveBroadcase(this) ;
        // The listener is attached here, but broadcasts reach it only while it is registered in
        // onResume.
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

        // InitData must run before Init, since Init builds Adapter01 over groups.
        InitData();
        Init();
        initView();

        initTipsDialog();

    }

    @Override
    public int intiLayout() {
        return R.layout.act0400_function;
    }


    @Override
    public void onStart() {
        // The list is requested every time the screen becomes visible, so coming back from the
        // detail screen reloads the conditions.
        getSwitchList();
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the receiver active only while the
        // screen is in the foreground.
        if(receiveBroadcase != null){
            receiveBroadcase.onRegister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(receiveBroadcase != null){
            receiveBroadcase.unRegister();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reads the display metrics and keeps only the width in pixels.
     */
    private void initTipsDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        width = dm.widthPixels; // 屏幕宽度
        System.out.println();

    }

    private void InitData() {
        groups = new ArrayList<>();

        String[] strs = {	getString(R.string.SLA_15),
                getString(R.string.SLA_16),
                getString(R.string.SLA_17),
                getString(R.string.SLA_18)};

        // strs holds four labels, so the loop count is expected to be between 0 and 4; a larger
        // count would index past the array.
        int loop = SwitchType.getSwitchLoop(switch_id);

        for(int i=0;i<loop;i++){
            groups.add(strs[i]);
        }

        // The order of these items is the position the dialog reports: 0 opens the editor, 1
        // deletes and 2 only closes the dialog.
        lview2_menuItems.add(new DialogMenuItem(getString(R.string.SLA_19), R.mipmap.ic_winstyle_favor));
        lview2_menuItems.add(new DialogMenuItem(getString(R.string.lt_61_01), R.mipmap.ic_winstyle_delete));
        lview2_menuItems.add(new DialogMenuItem(getString(R.string.cancel), R.mipmap.ic_winstyle_artist));

    }

    @SuppressLint("ShowToast")
    @SuppressWarnings("deprecation")
    private void Init() {
        lView1 = (ListView) findViewById(R.id.listView);
        lView2 = (ListView) findViewById(R.id.listView2);
        // Created on the main thread, so everything posted to it runs on the UI thread.
        myHandler = new MyHandler();

        final Adapter01 myAdapter = new Adapter01(getApplicationContext(), groups);
        lView1.setAdapter(myAdapter);

        lView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A tap records the channel and posts 100, which redistributes the list already
                // held and binds that channel's adapter, without a new network request.
                myAdapter.changeSelected(arg2);
                groupPos = arg2;
                myHandler.sendEmptyMessage(100);

            }
        });

        // A selection, as opposed to a tap, only moves the highlight and leaves groupPos
        // unchanged.
        lView1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                myAdapter.changeSelected(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        lView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is a position in the list of the channel currently shown.
                NormalListDialog(arg2);
            }
        });
        lView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                           long arg3) {
                return false;
            }
        });

    }

    /**
     * 显示所选自控条件的编辑/删除菜单
     */
    private void NormalListDialog(final int _position) {

        final NormalListDialog dialog = new NormalListDialog(context, lview2_menuItems);
        dialog.title(getString(R.string.setDAPctivity_01)).showAnim(bas_in).dismissAnim(bas_out).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 (cancel) matches no case and falls through to the dismiss call.
                switch (position) {
                    case 0:
                        // The condition is taken from the channel list given by groupPos; been
                        // stays null if groupPos is outside 0 to 3.
                        AutoConModle been = null;
                        switch(groupPos){
                            case 0:been = myAutoControlList_1.get(_position);break;
                            case 1:been = myAutoControlList_2.get(_position);break;
                            case 2:been = myAutoControlList_3.get(_position);break;
                            case 3:been = myAutoControlList_4.get(_position);break;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("groupPos", groupPos);
                        // The detail screen receives index 0 together with the condition, while
                        // the add button sends 255 and no condition.
                        intent.putExtra("index", 0);
                        intent.putExtra("AutoConModle", been);
                        intent.setClass(U370settingActivity.this,U370SettingDetailActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // Deletion uses the condition's own task index, not its list position. If
                        // the position is past the end of the list, for example position 2 in a
                        // list of two, the listener returns without dismissing the dialog.
                        int index = 0 ;
                        switch(groupPos){
                            case 0:
                                if(_position<myAutoControlList_1.size())
                                    index = myAutoControlList_1.get(_position).getTaskIndex();
                                else
                                    return;
                                break;
                            case 1:
                                if(_position<myAutoControlList_2.size())
                                    index = myAutoControlList_2.get(_position).getTaskIndex();
                                else
                                    return;
                                break;
                            case 2:
                                if(_position<myAutoControlList_3.size())
                                    index = myAutoControlList_3.get(_position).getTaskIndex();
                                else
                                    return;
                                break;
                            case 3:
                                if(_position<myAutoControlList_4.size())
                                    index = myAutoControlList_4.get(_position).getTaskIndex();
                                else
                                    return;
                                break;
                        }
                        // Nothing is removed locally; the list changes only when the DelAutoCon
                        // reply triggers a reload through message 101.
                        delAutoCon(index);

                        break;
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void initView() {
        fucntion_main = findViewById(R.id.fucntion_main);
        // The right-hand title text serves as the add button.
        tv_add = setRightText(getString(R.string.AddConditions));
        setTitleText(switch_name);

        tv_add.setOnClickListener(onClickListener);
        tv_add.setOnClickListener(onClickListener);


    }

    private View.OnClickListener onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Only a view with id tv_right starts the add flow, and groupPos tells the detail
            // screen which channel the new condition is for.
            switch (v.getId()) {
                case R.id.tv_right:
                    Intent intent = new Intent();
                    intent.putExtra("groupPos", groupPos);
                    intent.putExtra("index", 255);

                    intent.setClass(U370settingActivity.this, U370SettingDetailActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void initData() {

    }

    /**
     * Builds the list request, using switch_id as both the communication ID and the switch ID,
     * serialises it with U370Api and sends it under "KR"; the answer arrives in
     * onReceiveDataListener as GetAutoConList.
     */
    private void getSwitchList() {
        SwitchModle basebeen = new SwitchModle();
        basebeen.setApi("GetAutoConList"); // 通知 APP 自控条件列表。
        basebeen.setComID(switch_id);  // 智能开关通讯 ID。
        basebeen.setID(switch_id); // 智能开关 ID。

        String Json = U370Api.getJson(basebeen);
        msgService.sendmessage("KR", Json, switch_id, "", ""); // 发送为主题，
    }

    /**
     * 删除当前的自控条件
     */
    private void delAutoCon(int index) {
        // Same request header as getSwitchList, plus the task index of the condition to remove.
        AutoConModle basebeen = new AutoConModle();
        basebeen.setApi("DelAutoCon"); // 删除自控条件。
        basebeen.setComID(switch_id);  // 智能开关通讯 ID。
        basebeen.setID(switch_id); // 智能开关 ID。

        basebeen.setTaskIndex(index);
        String Json = U370Api.getJson(basebeen);
        msgService.sendmessage("KR", Json, switch_id, "", ""); // 发送为主题，
    }

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String METHOD, String para1, String para2, String para3, String switch_id) {
            // Broadcasts meant for other switches are ignored.
            if (!switch_id.equals(U370settingActivity.this.switch_id))
                return;
            switch (METHOD) {
                case "GetAutoConList":
                    Gson gson = new Gson();
                    // para1 carries the list JSON. The parsed list replaces the old one, and the
                    // split and display are handed to the handler so they run on the UI thread.
                    AutoConList jsonObject = gson.fromJson(para1, AutoConList.class);
                    myAutoControlList = jsonObject.getAutoConList();
                    myHandler.sendEmptyMessageDelayed(100, 0);
                    break;
                case "DelAutoCon":
                    // A delete reply, whether DelAutoCon or DelSwitch, only triggers a fresh list
                    // request.
                    myHandler.sendEmptyMessageDelayed(101, 0);
                    break;
                case "DelSwitch":
                    myHandler.sendEmptyMessageDelayed(101, 0);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The first call creates the adapter; later calls refresh it and set it again, because lView2
     * may be showing another channel's adapter at that moment. The other three setAdapter methods
     * work the same way for their channels.
     */
    private void setAdapter_1() {
        if (adapter_1 != null) {
            adapter_1.notifyDataSetChanged();
            lView2.setAdapter(adapter_1);
        } else {
            adapter_1 = new Adapter02(this, myAutoControlList_1, 0);
            lView2.setAdapter(adapter_1);
        }
    }

    private void setAdapter_2() {
        if (adapter_2 != null) {
            adapter_2.notifyDataSetChanged();
            lView2.setAdapter(adapter_2);
        } else {
            adapter_2 = new Adapter02(this, myAutoControlList_2, 0);
            lView2.setAdapter(adapter_2);
        }
    }

    private void setAdapter_3() {
        if (adapter_3 != null) {
            adapter_3.notifyDataSetChanged();
            lView2.setAdapter(adapter_3);
        } else {
            adapter_3 = new Adapter02(this, myAutoControlList_3, 0);
            lView2.setAdapter(adapter_3);
        }
    }

    private void setAdapter_4() {
        if (adapter_4 != null) {
            adapter_4.notifyDataSetChanged();
            lView2.setAdapter(adapter_4);
        } else {
            adapter_4 = new Adapter02(this, myAutoControlList_4, 0);
            lView2.setAdapter(adapter_4);
        }
    }

    /**
     * Message codes: 100 splits the list and shows the selected channel, 101 requests the list
     * from the switch again, and 1 and 2 refresh the first channel's adapter.
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                case 2:
                    adapter_1.notifyDataSetChanged();

                    break;
                case 100:
                    // 按通道拆分控制列表
                    myAutoControlList_1.clear();
                    myAutoControlList_2.clear();
                    myAutoControlList_3.clear();
                    myAutoControlList_4.clear();

                    // Each condition goes to the list of its channel; for example, cha values 0,
                    // 2, 2 and 1 give one, one, two and zero entries to lists 1 to 4, and a cha
                    // outside 0 to 3 is dropped.
                    if(myAutoControlList.size()>0){
                        for(int i=0;i<myAutoControlList.size();i++){
                            switch(myAutoControlList.get(i).getCha()){
                                case 0:
                                    myAutoControlList_1.add(myAutoControlList.get(i));
                                    break;
                                case 1:
                                    myAutoControlList_2.add(myAutoControlList.get(i));
                                    break;
                                case 2:
                                    myAutoControlList_3.add(myAutoControlList.get(i));
                                    break;
                                case 3:
                                    myAutoControlList_4.add(myAutoControlList.get(i));
                                    break;
                            }
                        }
                    }
                    // Only the selected channel's adapter is bound; the other lists are already
                    // filled for the moment the user switches channel.
                    switch(groupPos){
                        case 0:setAdapter_1();break;
                        case 1:setAdapter_2();break;
                        case 2:setAdapter_3();break;
                        case 3:setAdapter_4();break;
                    }

                    myHandler.sendEmptyMessage(3);
                    break;
                case 101:
                    // Reached after a delete reply, so the list shown is reloaded from the switch.
                    getSwitchList();
                    break;

                default:
                    break;
            }
        }
    }

    private MySwitch1.OnChangeSwitchListener OnChangeSwitchLis = new MySwitch1.OnChangeSwitchListener() {

        @Override
        public void OnChangeStatus(String SwitchId) {
        }
        @Override
        public void OnChangeEnable(String SwitchId) {

        }
        @Override
        public void OnChangeAuto(String SwitchId) {

        }
    };
}
