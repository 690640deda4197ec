/*
 * Screen for one switch's automatic-control entries, split by load. The left list shows the loads
 * whose bits are set in the switch's load mask. The right list shows the entries for the chosen
 * load row. Handler messages run in a chain: 1 swaps the right-hand adapter, 3 rebuilds the four
 * per-load lists from the switch's full entry list, and 2 refreshes all four adapters. A
 * change-auto callback for this switch restarts the chain at 3. Tapping an entry opens a menu that
 * either edits it in setAutoWord or deletes it by sending a message.
 */
package com.obtalix.i_switch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtalix.ipuray_net.adapter.Adapter_9_function_List_01;
import com.obtalix.ipuray_net.adapter.Adapter_9_function_List_02;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net_Two.R;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class AutoContorlListActivity extends Activity {

    private Context context;
    private List<String> groups;
    private GoogleApiClient client;
    /**
     * Switch index within its controller, read from the POSITION extra.
     */
    private int position = 0;
    private TextView tv_title;
    private ImageView iv_left;
    private TextView tv_add;
    /**
     * Row last clicked in the left list, used directly as an index from 0 to 3 to pick the
     * right-hand list and adapter.
     */
    private int groupPos = 0;
    /**
     * Controller index into DataSync.iSwitchList, read from the GROUPPOSITION extra.
     */
    private int corlPosition = 0;
    private MyHandler myHandler;
    /**
     * These four lists hold the switch's entries whose load number is 0, 1, 2 and 3; message 3
     * fills them.
     */
    private ArrayList<MySwitch1.MyAutoControl> myAutoControlList_1 = new ArrayList<MySwitch1.MyAutoControl>();
    private ArrayList<MySwitch1.MyAutoControl> myAutoControlList_2 = new ArrayList<MySwitch1.MyAutoControl>();
    private ArrayList<MySwitch1.MyAutoControl> myAutoControlList_3 = new ArrayList<MySwitch1.MyAutoControl>();
    private ArrayList<MySwitch1.MyAutoControl> myAutoControlList_4 = new ArrayList<MySwitch1.MyAutoControl>();
    /**
     * Menu rows in the order the entry dialog's switch expects: edit at 0, delete at 1, cancel at
     * 2.
     */
    private ArrayList<DialogMenuItem> lview2_menuItems = new ArrayList<>();
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;

    private MySwitch1.OnChangeSwitchListener OnChangeSwitchLis = new MySwitch1.OnChangeSwitchListener() {

        @Override
        public void OnChangeStatus(String SwitchId) {

        }

        @Override
        public void OnChangeEnable(String SwitchId) {

        }

        @Override
        public void OnChangeAuto(String SwitchId) {
            // Callbacks for other switches are ignored; for this switch the rebuild is posted to
            // the handler instead of running inside the callback.
            if (mySwitch.getSwitchIdStr().equals(SwitchId)) {
                myHandler.sendEmptyMessage(3);
                Log.e("AutoI", "qidong");
            }
        }
    };

    /**
     * Detaching the listener and dropping queued messages keeps the switch and pending 1/2/3
     * messages from touching this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        mySwitch.setOnChangeSwitchListener(null);
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private Adapter_9_function_List_02 adapter_1;
    private Adapter_9_function_List_02 adapter_2;
    private Adapter_9_function_List_02 adapter_3;
    private Adapter_9_function_List_02 adapter_4;
    private View fucntion_main;
    private int width;
    private MySwitch1 mySwitch;
    private MySendMessage mySendMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_contorl_list);
        Intent in = getIntent();
        position = in.getIntExtra("POSITION", 0xff);
        corlPosition = in.getIntExtra("GROUPPOSITION", 0xff);
        // The switch is resolved first because InitData reads its load mask and initView reads its
        // name.
        mySwitch = DataSync.iSwitchList.get(corlPosition).getControllerSwitch(position);
        context = this;
        mySwitch.setOnChangeSwitchListener(OnChangeSwitchLis);
        mySendMessage = new MySendMessage(context);
        // InitData must run before Init, which passes the groups list it builds to the left-hand
        // adapter.
        InitData();
        Init();
        initView();
        initTipsDialog();

    }

    /**
     * Stores only the display width in pixels into width.
     */
    private void initTipsDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Rect rect = new Rect();//窗口高度
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        width = dm.widthPixels;
        System.out.println();
    }

    private void initView() {
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        fucntion_main = findViewById(R.id.fucntion_main);
        tv_add.setVisibility(View.VISIBLE);
        tv_add.setText(getString(R.string.AddConditions));
        tv_title.setText(mySwitch.getSwitchNameStr());

        iv_left.setOnClickListener(onClickListener);
        tv_add.setOnClickListener(onClickListener);
    }

    private ListView lView1;
    private ListView lView2;

    private void Init() {
        lView1 = (ListView) findViewById(R.id.listView);
        lView2 = (ListView) findViewById(R.id.listView2);
        // A Handler created with no arguments binds to the current thread's Looper, here the main
        // thread running onCreate, so every message step runs on the UI thread.
        myHandler = new MyHandler();

        final Adapter_9_function_List_01 myAdapter = new Adapter_9_function_List_01(getApplicationContext(), groups);

        lView1.setAdapter(myAdapter);
        lView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Highlights the clicked load row, records it as groupPos, then lets message 1
                // swap the right-hand adapter.
                myAdapter.changeSelected(position);
                groupPos = position;
                myHandler.sendEmptyMessage(1);
            }
        });
        lView1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                myAdapter.changeSelected(position);

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapter_1 = new Adapter_9_function_List_02(getApplicationContext(), myAutoControlList_1, corlPosition);
        adapter_2 = new Adapter_9_function_List_02(getApplicationContext(), myAutoControlList_2, corlPosition);
        adapter_3 = new Adapter_9_function_List_02(getApplicationContext(), myAutoControlList_3, corlPosition);
        adapter_4 = new Adapter_9_function_List_02(getApplicationContext(), myAutoControlList_4, corlPosition);

        // Load 0's adapter is shown first, matching the initial groupPos of 0; message 3 then
        // fills all four lists.
        lView2.setAdapter(adapter_1);
        myHandler.sendEmptyMessage(3);
        lView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                NormalListDialog(arg2);
            }
        });
        lView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * _position is the row in the list shown for the current groupPos. For example, with groupPos
     * 1 and _position 0, the entry is the first one with load number 1, and its index is its
     * position in the switch's full list.
     */
    private void NormalListDialog(final int _position) {

        final NormalListDialog dialog = new NormalListDialog(context, lview2_menuItems);
        dialog.title(getString(R.string.setDAPctivity_01))
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                // index stays 0xff when groupPos is outside 0 to 3, because no inner case matches.
                int index = 0xff;
                switch (arg2) {
                    case 0:
                        switch (groupPos) {
                            case 0:
                                index = myAutoControlList_1.get(_position).index;
                                break;
                            case 1:
                                index = myAutoControlList_2.get(_position).index;
                                break;
                            case 2:
                                index = myAutoControlList_3.get(_position).index;
                                break;
                            case 3:
                                index = myAutoControlList_4.get(_position).index;
                                break;
                        }
                        // Edit path: opens setAutoWord with the switch, load and controller
                        // positions and the entry's full-list index.
                        Intent intent = new Intent();
                        intent.putExtra("POSITION", position);
                        intent.putExtra("groupPos", groupPos);
                        intent.putExtra("corlPos", corlPosition);
                        intent.putExtra("index", index);
                        intent.setClass(AutoContorlListActivity.this, setAutoWord.class);
                        startActivity(intent);
                        break;
                    case 1:
                        switch (groupPos) {
                            case 0:
                                index = myAutoControlList_1.get(_position).index;
                                break;
                            case 1:
                                index = myAutoControlList_2.get(_position).index;
                                break;
                            case 2:
                                index = myAutoControlList_3.get(_position).index;
                                break;
                            case 3:
                                index = myAutoControlList_4.get(_position).index;
                                break;
                        }
                        // Delete path: the value returned by delAutoControl for that index is sent
                        // as an RM_AddAuto_1 message, along with the controller and switch
                        // positions as strings.
                        mySendMessage.sendmessage("RM_AddAuto_1", "" + corlPosition
                                , "" + position, mySwitch.delAutoControl(index), "");

                        break;
                }
                // Menu row 2 (cancel) and any other row reach only this dismiss.
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the left-hand group names from the load mask, then the three menu rows for the entry
     * dialog.
     */
    private void InitData() {

        groups = new ArrayList<String>();
        int loadNumber = mySwitch.getLoadNumber();

        // Each set bit from 1 to 8 adds one load name, in bit order; for example a mask of 5
        // (binary 0101) adds only SLA_15 and SLA_17.
        if ((loadNumber & 1) != 0) {
            groups.add(getString(R.string.SLA_15));
        }
        if ((loadNumber & 2) != 0) {
            groups.add(getString(R.string.SLA_16));
        }
        if ((loadNumber & 4) != 0) {
            groups.add(getString(R.string.SLA_17));
        }
        if ((loadNumber & 8) != 0) {
            groups.add(getString(R.string.SLA_18));
        }
        lview2_menuItems.add(new DialogMenuItem(getString(R.string.SLA_19), R.mipmap.ic_winstyle_favor));
        lview2_menuItems.add(new DialogMenuItem(getString(R.string.lt_61_01), R.mipmap.ic_winstyle_delete));
        lview2_menuItems.add(new DialogMenuItem(getString(R.string.cancel), R.mipmap.ic_winstyle_artist));

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            // The add path leaves index at 0xff, unlike the edit path, which passes a real
            // full-list index.
            int index = 0xff;
            switch (v.getId()) {
                case R.id.iv_left:
                    finish();
                    break;
                case R.id.tv_add:
                    Intent intent = new Intent();
                    intent.putExtra("POSITION", position);
                    intent.putExtra("groupPos", groupPos);
                    intent.putExtra("corlPos", corlPosition);
                    intent.putExtra("index", index);
                    intent.setClass(AutoContorlListActivity.this, setAutoWord.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Runs the refresh chain. Message 1 swaps the right-hand adapter for groupPos. Message 3
     * regroups the entries. Message 2 tells every adapter its data changed.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A groupPos outside 0 to 3 keeps the current adapter, but the rebuild still
                // follows.
                case 1://group跟新
                    switch (groupPos) {
                        case 0:
                            lView2.setAdapter(adapter_1);
                            break;
                        case 1:
                            lView2.setAdapter(adapter_2);
                            break;
                        case 2:
                            lView2.setAdapter(adapter_3);
                            break;
                        case 3:
                            lView2.setAdapter(adapter_4);
                            break;
                    }
                    // After the swap, the lists are rebuilt so the newly shown adapter reflects
                    // the switch's current entries.
                    myHandler.sendEmptyMessage(3);
                    break;
                case 2://listview更新

                    // All four adapters are notified, not just the visible one, because message 3
                    // may have changed any of the lists.
                    adapter_1.notifyDataSetChanged();
                    adapter_2.notifyDataSetChanged();
                    adapter_3.notifyDataSetChanged();
                    adapter_4.notifyDataSetChanged();
                    break;
                case 3://自动数据更新

                    // The lists are cleared and refilled in place rather than replaced, so they
                    // stay the same list objects passed to the adapter constructors in Init.
                    myAutoControlList_1.clear();
                    myAutoControlList_2.clear();
                    myAutoControlList_3.clear();
                    myAutoControlList_4.clear();

                    // Each entry goes to the list for its load number and is stamped with its
                    // position in the full list. For example, load numbers [0, 2, 0] put the
                    // entries with index 0 and 2 into list 1 and the entry with index 1 into list
                    // 3. Load numbers outside 0 to 3 land in no list.
                    for (int i = 0; i < mySwitch.myAutoControlList.size(); i++) {
                        MySwitch1.MyAutoControl autoControl = mySwitch.myAutoControlList.get(i);
                        switch (autoControl.myAutoControlLoadNumber) {
                            case 0:

                                autoControl.index = i;
                                myAutoControlList_1.add(autoControl);
                                break;
                            case 1:

                                autoControl.index = i;
                                myAutoControlList_2.add(autoControl);
                                break;
                            case 2:

                                autoControl.index = i;
                                myAutoControlList_3.add(autoControl);
                                break;
                            case 3:
                                autoControl.index = i;
                                myAutoControlList_4.add(autoControl);
                                break;
                        }
                    }
                    // Refreshing is queued only after every list has been refilled, so the
                    // adapters never redraw a half-built list.
                    myHandler.sendEmptyMessage(2);
                    break;
            }
        }
    }


}
