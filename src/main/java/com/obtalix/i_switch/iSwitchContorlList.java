/*
 * Lists the controllers in DataSync.iSwitchList and reacts to commands delivered through a
 * registered ReceiveBroadcase listener. Tapping a controller whose status is "PS" sends "RM_DQ_1"
 * and shows a progress dialog. A "BM_KM" reply then opens iSwitchList on success or just closes
 * the dialog on failure. "BM_AE_1" and "BM_YD_1" trigger a list rebuild through the handler, and
 * "RM_SZ" stores the vibrate and voice flags in the "irsta" preferences. Those flags are forwarded
 * to iSwitchList. Each onResume sends "RM_QS_1", and exiting through the menu or a double Back
 * press stops BluetoothLeService.
 */
package com.obtalix.i_switch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.adapter.SwitchListAdapter;
import com.obtalix.ipuray_net.content.MidControllerDao;
import com.obtalix.ipuray_net.dialog.CheckDialog;
import com.obtalix.ipuray_net.popwindow.Header;
import com.obtalix.ipuray_net.service.BluetoothLeService;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.AddNewObject_Activity;
import com.obtalix.ipuray_net_Two.ui.HelpActivity;
import com.roamer.slidelistview.SlideListView;

import java.util.ArrayList;
import java.util.List;

public class iSwitchContorlList extends Activity {

    private SharedPreferences sharedPreferencesp;
    private Header myHeader;
    private SlideListView listView;
    private Context mContext;
    private MySendMessage mySendMessage;
    /**
     * A copy of DataSync.iSwitchList that backs the adapter; it is cleared and refilled in place
     * so the adapter keeps working on the same list instance.
     */
    private List<MidControllerDao> listViewSwitch = new ArrayList<MidControllerDao>();
    private ReceiveBroadcase receiveBroadcase;
    private final String TAG = "ContorlList";
    private ProDialogCustom proDialogCustom;

    /**
     * Time in milliseconds of the last Back press that showed the exit toast; 0 makes the first
     * press always fall outside the 3000 ms window.
     */
    private long firstime = 0;
    private String File = "irsta";
    private int i = -1;
    private boolean VibrateFlag;
    private boolean VoiceFlag;
    public static View view;
    public static SwitchListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.activity_switch_list_activity_n105);

        mContext = this;
        mySendMessage = new MySendMessage(mContext);

        receiveBroadcase = new ReceiveBroadcase(mContext);
        // Registered before the UI is built, so commands may already arrive during onCreate; the
        // matching unRegister is in onDestroy.
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        initUI();
        // Preferences are fetched lazily here and in the RM_SZ branch, whichever runs first, so
        // both paths work with the same "irsta" file.
        if (sharedPreferencesp == null) {
            sharedPreferencesp = getSharedPreferences(File, MODE_PRIVATE);
        }
        VibrateFlag = sharedPreferencesp.getBoolean("zhendong", false);
        VoiceFlag = sharedPreferencesp.getBoolean("vioce", false);

    }

    /**
     * Message 101 rebuilds the list; routing it through this handler runs the rebuild on the
     * thread that created the activity rather than inside the receiver callback.
     */
    private Handler handler = new Handler() {

        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    listView.setVisibility(View.GONE);
                    // The list is hidden while it is emptied and refilled, and shown again once
                    // the adapter has been notified.
                    listViewSwitch.clear();

                    for (int i = 0; i < DataSync.iSwitchList.size(); i++) {
                        MidControllerDao midControllerDao = DataSync.iSwitchList.get(i);
                        listViewSwitch.add(midControllerDao);
                    }
                    mAdapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);

                    break;

                default:
                    break;
            }
        }

    };

    private void initUI() {

        initListView();
        initHeader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        receiveBroadcase.unRegister();
        // The static view is cleared only when it still belongs to this instance, so a newer
        // instance that set it in initHeader keeps its reference.
        if (view != null && view.getContext() == this) {
            view = null;
        }
    }

    private ImageButton scanbtn;

    private void initListView() {

        listView = (SlideListView) findViewById(R.id.listview);

        scanbtn = (ImageButton) findViewById(R.id.scan_btn);
        scanbtn.setOnClickListener(onclickListener);

        // When Utils reports English, the add button uses the English artwork; otherwise it keeps
        // its default image.
        if (Utils.getLanguageIsEN(this)) {
            scanbtn.setImageDrawable(getResources().getDrawable(
                    R.drawable.add_dev_en));
        }

        listViewSwitch.clear();
        for (int i = 0; i < DataSync.iSwitchList.size(); i++) {
            MidControllerDao midControllerDao = DataSync.iSwitchList.get(i);
            listViewSwitch.add(midControllerDao);
        }

        mAdapter = new SwitchListAdapter(listViewSwitch, mContext, this);

        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position indexes DataSync.iSwitchList directly, which matches the adapter
                // because listViewSwitch is copied from it in the same order; only status "PS" is
                // allowed to proceed.
                if (DataSync.iSwitchList.get(position).GetStatue().equals("PS")) {
                    // Sends the tapped position as text, for example "3" for the fourth row; the
                    // dialog shown next stays open until a BM_KM reply dismisses it.
                    mySendMessage.sendmessage("RM_DQ_1", "" + position, "", "", "");
                    proDialogCustom = new ProDialogCustom(iSwitchContorlList.this,
                            getString(R.string.loading), getString(R.string.wait));
                    proDialogCustom.show();
                } else {
                    Toast.makeText(iSwitchContorlList.this,
                            getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void initHeader() {
        // Kept in a static field so code outside this instance can reach this view.
        view = findViewById(R.id.activity_subaccount_canvers);
        myHeader = (Header) findViewById(R.id.dev_list_header);
        myHeader.setTitle(getString(R.string.SLA_01));
        myHeader.setMenu1(getString(R.string.SLA_20), R.drawable.btn_sezhi_selector);
        myHeader.setMenu2(getString(R.string.help), R.drawable.btn_guanyuwomen_selector);
        myHeader.setMenu3(getString(R.string.SLA_21), R.drawable.btn_exit_select);
        myHeader.setHeaderOnClickListener(onclickListener);
        myHeader.setLeftButtonVisibility(true);
        myHeader.setRightButtonVisibility(true);
    }

    private View.OnClickListener onclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.scan_btn:// 添加设备
                    intent = new Intent(iSwitchContorlList.this, AddNewObject_Activity.class);
                    intent.putExtra("TYPE", "2-1");
                    startActivity(intent);
                    break;
                case R.id.header_left_ivw:
                    // The left header button asks for the same "RM_QS_1" refresh that onResume
                    // sends.
                    mySendMessage.sendmessage("RM_QS_1", "", "", "", "");
                    break;
                case R.id.header_pop_button1:// 设置
                    Intent intent_set = new Intent();
                    intent_set.putExtra("TYPE", "set_e100");
                    intent_set.setClass(mContext, CheckDialog.class);
                    startActivity(intent_set);
                    break;
                case R.id.header_pop_button2:// 帮助
                    Intent intent_about = new Intent();
                    intent_about.putExtra("product", "i_switch");
                    intent_about.setClass(iSwitchContorlList.this, HelpActivity.class);
                    startActivity(intent_about);
                    break;
                case R.id.header_pop_button3:// 退出

                    // Exiting from the menu stops BluetoothLeService before the activity finishes.
                    Intent intent_service = new Intent(iSwitchContorlList.this, BluetoothLeService.class);
                    stopService(intent_service);
                    iSwitchContorlList.this.finish();
                    break;
            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sent on every return to the foreground, including the first start right after onCreate.
        mySendMessage.sendmessage("RM_QS_1", "", "", "", "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondtime = System.currentTimeMillis();

            // Double-press to exit: with firstime 0, a press at 10000 ms gives 10000 > 3000, so
            // the toast is shown and the key is consumed; a second press at 11500 ms gives 1500,
            // which stops the service and finishes.
            if (secondtime - firstime > 3000) {
                Toast.makeText(mContext, getString(R.string.SLA_05), Toast.LENGTH_SHORT).show();
                firstime = System.currentTimeMillis();
                return true;
            } else {

                Intent intent = new Intent(this, BluetoothLeService.class);
                stopService(intent);
                iSwitchContorlList.this.finish();

            }

        }
        // Reached after the exit branch and for all keys other than Back.
        return super.onKeyDown(keyCode, event);
    }

    // 监听广播
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2,
                              String para3, String para4) {

            // Both "BM_AE_1" and "BM_YD_1" lead to the same full list rebuild through message 101.
            if ("BM_AE_1".equals(cmd)) {
                handler.sendEmptyMessage(101);
            }
            if ("BM_YD_1".equals(cmd)) {
                handler.sendEmptyMessage(101);
            }

            // para1 equal to "zhen_yes" turns vibration on, and para2 equal to "vioce_yes" turns
            // voice on; any other value stores false.
            if ("RM_SZ".equals(cmd)) {
                if (sharedPreferencesp == null) {
                    sharedPreferencesp = getSharedPreferences(File, MODE_PRIVATE);
                }
                SharedPreferences.Editor editor1 = sharedPreferencesp.edit();

                editor1.putBoolean("zhendong", para1.equals("zhen_yes"));

                editor1.putBoolean("vioce", para2.equals("vioce_yes"));

                // commit writes synchronously, so the values are on disk before the fields below
                // are updated and passed on by later BM_KM replies.
                editor1.commit();

                VibrateFlag = para1.equals("zhen_yes");
                VoiceFlag = para2.equals("vioce_yes");

            }

            // 打开某个控制器
            if ("BM_KM".equals(cmd)) {

                // "P" opens iSwitchList with para1 as the POSITION string together with the
                // current flags, then closes the progress dialog if one was shown.
                if (para3.equals("P")) {

                    Intent in = new Intent(iSwitchContorlList.this, iSwitchList.class);
                    in.putExtra("POSITION", para1);
                    in.putExtra("vibrate", VibrateFlag);
                    in.putExtra("voice", VoiceFlag);
                    startActivity(in);
                    if (proDialogCustom != null) {
                        proDialogCustom.dismiss();
                    }
                }

                // "F" only closes the progress dialog; other para3 values leave it open.
                if (para3.equals("F")) {
                    if (proDialogCustom != null) {
                        proDialogCustom.dismiss();
                    }
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

}
