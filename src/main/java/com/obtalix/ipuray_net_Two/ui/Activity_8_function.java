/*
 * Lists the automatic operations stored on one remote and lets the user delete one or start adding
 * a new one. The list view shows a local copy, myAutoControlList_1, which MyHandler refills from
 * myRem.myAutoControlList on message 2. That message is posted once at startup and again whenever
 * the remote reports an auto change under its own id. Tapping a row opens a menu whose first item
 * sends a delete command, and the add button opens Activity_9_SetAuto with index 0xff. onDestroy
 * detaches the change listener and drops pending handler messages.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galnenor.android.scanner.view.MyPopupWindows;
import cn.galnenor.android.scanner.view.TipsDialog;

import com.obtalix.ipuray_net.adapter.Adapter_10_function_List;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MyRem;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net_Two.R;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;

import java.util.ArrayList;
import java.util.List;

public class Activity_8_function extends Activity {
    private MyRem myRem;
    private int position;
    private int groupPos = 0;
    private TextView tv_title, tv_add;
    private ImageView iv_left;
    private View fucntion_main;
    private Context context;
    private int width;
    private MyHandler myHandler; // 申明Handler
    private ListView lView1;
    private MySendMessage mySendMessage;
    private MyPopupWindows mPopupWindows;
    private List<String> groups;
    private ArrayAdapter<String> adapter_01;
    private Adapter_10_function_List adapter_1;// 自动操作列表
    /**
     * Snapshot the adapter shows; it changes only when MyHandler handles message 2, so the copy
     * and the adapter notification happen together on the handler's thread.
     */
    private ArrayList<MyRem.MyAutoControl> myAutoControlList_1 = new ArrayList<MyRem.MyAutoControl>();
    /**
     * Menu rows for a tapped item: row 0 deletes, row 1 cancels; InitData fills them before any
     * dialog can be shown.
     */
    private ArrayList<DialogMenuItem> lview2_menuItems = new ArrayList<>();
    private TipsDialog tipsDialog;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act0500_function);
        // 0xff is the fallback when no POSITION extra is given; the remote is looked up on the
        // controller held by Activity_5_ControlView's static position.
        position = getIntent().getIntExtra("POSITION", 0xff);
        myRem = DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerRem(position);
        context = this;
        myRem.setOnChangeRemListener(OnChangeRemLis);
        mySendMessage = new MySendMessage(context);
        InitData();
        Init();
        initView();
        initTipsDialog();
    }

    @Override
    protected void onDestroy() {
        // Detaching first stops OnChangeAuto from posting to a handler whose queue is then
        // cleared.
        myRem.setOnChangeRemListener(null);
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private void initTipsDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // Only the screen width in pixels is kept from these measurements.
        width = dm.widthPixels;
    }
    private void InitData() {
        lview2_menuItems.add(new DialogMenuItem(getString(R.string.lt_61_01), R.mipmap.ic_winstyle_delete));
        lview2_menuItems.add(new DialogMenuItem(getString(R.string.cancel), R.mipmap.ic_winstyle_artist));
    }

    private void Init() {
        lView1 = (ListView) findViewById(R.id.act0500_listview);
        myHandler = new MyHandler();
        adapter_1 = new Adapter_10_function_List(getApplicationContext(), myAutoControlList_1, Activity_5_ControlView.position);
        lView1.setAdapter(adapter_1);
        // Posts the first fill instead of copying inline, so the list is populated once the main
        // looper handles the message after onCreate.
        myHandler.sendEmptyMessage(2);
        lView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                NormalListDialog(arg2);
            }
        });
        lView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Shows the delete/cancel menu for row _position; choosing row 0 sends an RM_AddBrAuto message
     * with the controller and remote positions and the payload from
     * myRem.delAutoControl(_position), and any choice dismisses the dialog.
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
                switch (arg2) {
                    case 0:
                        mySendMessage.sendmessage("RM_AddBrAuto", Activity_5_ControlView.position + "", position + "", myRem.delAutoControl(_position), "");
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 功能描述:初始化界面
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add = (TextView) findViewById(R.id.tv_add);
        fucntion_main = findViewById(R.id.fucntion_main);
        tv_add.setText("" + getString(R.string.AddConditions));
        tv_add.setVisibility(View.VISIBLE);
        tv_title.setText(myRem.getRemNameStr());
        iv_left.setOnClickListener(onClickListener);
        tv_add.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_left:
                    finish();
                    break;
                case R.id.tv_add:
                    Intent intent = new Intent();
                    // index 0xff makes Activity_9_SetAuto open on its first page as a new entry;
                    // groupPos is always 0 because nothing in this class changes it.
                    intent.putExtra("POSITION", position);
                    intent.putExtra("groupPos", groupPos);
                    intent.putExtra("index", 0xff);
                    intent.setClass(Activity_8_function.this, Activity_9_SetAuto.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * 刷新自动操作列表
     */
    class MyHandler extends Handler {
        /**
         * Only message 2 acts: it replaces the snapshot with the remote's current entries, in the
         * same order, then refreshes the list.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    myAutoControlList_1.clear();
                    for (int i = 0; i < myRem.myAutoControlList.size(); i++) {
                        myAutoControlList_1.add(myRem.myAutoControlList.get(i));
                    }
                    adapter_1.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 监听:控制器返回数据
     */
    private MyRem.OnChangeRemListener OnChangeRemLis = new MyRem.OnChangeRemListener() {
        @Override
        public void OnChangeStatus(String RemId) {


        }

        @Override
        public void OnChangeEnable(String RemId) {

        }

        @Override
        public void OnChangeAuto(String RemId) {
            // Changes for other remotes are ignored; posting the message moves the refresh onto
            // the handler's thread, whatever thread this callback runs on.
            if (myRem.getRemIdStr().equals(RemId)) {
                myHandler.sendEmptyMessage(2);
            }
        }

    };

}
