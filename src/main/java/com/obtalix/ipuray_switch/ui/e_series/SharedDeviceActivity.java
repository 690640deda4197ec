/*
 * Shows the drivers a switch is shared with and lets the user add, remove or change their SMS
 * flag. The switch id is read from shared preferences in onCreate and sent with every request.
 * getDriverMsg runs on each onStart, and its callback splits the result into accepted and other
 * entries before posting code 100 to mhandler. The handler then builds the adapter for whichever
 * tab is selected. Successful add or delete responses post code 101, which fetches the list again,
 * so the screen always redraws from a fresh server list.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.common.been.BaseApi;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.dialog.CustomDialogShared;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.SwitchBeen;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 共享设备
 */
public class SharedDeviceActivity extends BaseAppActivity {

    /**
     * Kept as the Context passed to preferences, HTTP helpers and MyHttpTask from inside anonymous
     * callbacks.
     */
    private Activity activity;

    /**
     * Replaced wholesale by each successful list fetch; mJSData and mWJSData are rebuilt from it.
     */
    private ArrayList<SwitchBeen.Data> mData = new ArrayList<>();
    /**
     * Entries whose isactive is "1", shown in the first tab. Cleared and refilled in place so an
     * adapter built over it still sees the same list object.
     */
    private ArrayList<SwitchBeen.Data> mJSData = new ArrayList<>();
    /**
     * Every entry whose isactive is not "1" (e.g. "0" pending or "2" refused), shown in the second
     * tab.
     */
    private ArrayList<SwitchBeen.Data> mWJSData = new ArrayList<>();

    private CommonAdapter mAdapter;//列表适配器

    /**
     * Switch id sent with every list, add, update and delete request.
     */
    private String u370switch_id;

    private TabLayout mTabTl;
    private RecyclerView mRecyclerView;
    private TextView tv_right;

    private RelativeLayout rl_001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setTitleText(getString(R.string.shared_device));
        // Falls back to an empty string when no id has been stored.
        u370switch_id = SharedPreferencesUtils.getParam(activity, "u370switch_id", "").toString();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate refreshes the list every time the screen returns
        // to the foreground, including after the picker activity closes.
        getDriverMsg();//获取共享驾驶员列表
    }

    /**
     * Created on the main thread, so HTTP callbacks hand their UI work over by message code: 100
     * rebuilds the adapter for the current tab, 101 fetches the list again, 401 shows a toast.
     */
    private Handler mhandler = new Handler() {

        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Reads mTabTl, so initTab must have run before the first list result arrives.
                    int i = mTabTl.getSelectedTabPosition();
                    if (i == 0) {
                        setAdapter();
                    } else {
                        setAdapter2();
                    }
                    break;
                case 101://获取驾驶员列表
                    getDriverMsg();//获取共享驾驶员列表
                    break;
                case 401:
                    toastShort("用户不存在");
                    break;
            }
        }
    };

    @Override
    public int intiLayout() {
        return R.layout.activity_shared_device;
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        rl_001 = (RelativeLayout) findViewById(R.id.rl_001);
        // Header text above the list column; the tab listener swaps it between the SMS label and
        // the state label.
        tv_right = (TextView) findViewById(R.id.tv_right2);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        //添加
        Button bt_add = (Button) findViewById(R.id.bt_add);
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog();
            }
        });
        // Tabs are built after the RecyclerView has its layout manager, because selecting a tab
        // calls setAdapter on mRecyclerView.
        initTab();
    }

    @Override
    public void initData() {

    }

    private void initTab() {
        //tablayout相关
        mTabTl = (TabLayout) findViewById(R.id.tl_tab);
        //设置tablayout的标题
        mTabTl.addTab(mTabTl.newTab().setText(R.string.accepted));
        mTabTl.addTab(mTabTl.newTab().setText(R.string.not_accepted));
        //设置tablayout的文字颜色
        mTabTl.setTabTextColors(
                ContextCompat.getColor(this, R.color.gray),
                ContextCompat.getColor(this, R.color.iPuray_blue));
        //设置下划线的颜色
        mTabTl.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.iPuray_blue));
        // Only a change of selection rebuilds the list; reselecting or unselecting a tab does
        // nothing.
        mTabTl.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    tv_right.setText(R.string.push_sms);
                    setAdapter();
                } else if (position == 1) {
                    tv_right.setText(R.string.state);
                    setAdapter2();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 添加对话框
     */
    private void addDialog() {

        // Dialog for adding a share by phone number or by opening the device picker.
        final CustomDialogShared customDialog = new CustomDialogShared(this, R.style.mystyle, R.layout.customdialog_shared);
        customDialog.setTitle(getString(R.string.shared_add));
        customDialog.setHintEdit(R.string.phone_hint);
        customDialog.show();
        //必须放在show语句之后
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = customDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // 80% of the display width, e.g. a 1080 px wide screen gives a 864 px dialog.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        customDialog.getWindow().setAttributes(p);     //设置生效
        // The string "tv_select" opens the picker. Any other item is taken as the entered phone
        // number and sent to addData with the dialog's SMS flag.
        customDialog.setCheckListener(new CustomDialogShared.CheckDialogListener() {

            @Override
            public void onCheck(String item, String hasMsg) {
                if (item.equals("tv_select")) {//选中驾驶员
                    selectDevice();
                } else {
                    addData(item, hasMsg);
                }

            }
        });
    }

    /**
     * 列表适配器(已接受)
     */
    private void setAdapter() {
        //列表适配器
        mAdapter = new CommonAdapter<SwitchBeen.Data>(this, R.layout.listitem_u370_share, mJSData) {
            @SuppressLint("ResourceAsColor")
            @Override
            public void convert(ViewHolder holder, final SwitchBeen.Data data, int position) {
                if (!TextUtils.isEmpty(data.getAcceptDriverUserName())) {
                    holder.setText(R.id.tv_name, data.getAcceptDriverUserName());
                } else {
                    holder.setText(R.id.tv_name, data.getAcceptDriverUserPhone());
                }
                holder.setText(R.id.tv_phoen, data.getAcceptDriverUserPhone());
                TextView tv_state = holder.getView(R.id.tv_state);
                tv_state.setVisibility(View.GONE);
                CheckBox checkbox = holder.getView(R.id.checkbox);
                checkbox.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked. Otherwise restoring the state of
                // a recycled row would fire an update request, possibly for the driver the view
                // showed earlier.
                checkbox.setOnCheckedChangeListener(null);
                // With an empty flag the checkbox is left as the recycled view had it.
                if (!TextUtils.isEmpty(data.getDriverShareSendMessage())) {
                    if (data.getDriverShareSendMessage().equals("1")) {
                        checkbox.setChecked(true);
                    } else {
                        checkbox.setChecked(false);
                    }
                }
                // Each toggle sends "1" (checked) or "0" for this row's phone number.
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {//选中
                            updateDriverShareSendMessage(data.getAcceptDriverUserPhone(), "1");
                        } else {
                            updateDriverShareSendMessage(data.getAcceptDriverUserPhone(), "0");
                        }
                    }
                });
                // Tapping a row opens the delete menu for that driver's phone number.
                holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除该共享人员
                        NormalListDialog(data.getAcceptDriverUserPhone());
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 列表适配器(拒绝、未处理)
     */
    private void setAdapter2() {
        //列表适配器
        mAdapter = new CommonAdapter<SwitchBeen.Data>(this, R.layout.listitem_u370_share, mWJSData) {
            @SuppressLint("ResourceAsColor")
            @Override
            public void convert(ViewHolder holder, final SwitchBeen.Data data, int position) {
                if (!TextUtils.isEmpty(data.getAcceptDriverUserName())) {
                    holder.setText(R.id.tv_name, data.getAcceptDriverUserName());
                } else {
                    holder.setText(R.id.tv_name, data.getAcceptDriverUserPhone());
                }
                //接受状态
                TextView tv_state = holder.getView(R.id.tv_state);
                tv_state.setVisibility(View.VISIBLE);
                // "0" shows the pending text in gray and "2" the refused text in red. Any other
                // value leaves the label as the recycled view had it.
                if (data.getIsactive().equals("0")) {
                    tv_state.setText(R.string.accept_no);
                    tv_state.setTextColor(getResources().getColor(R.color.gray99));
                } else if (data.getIsactive().equals("2")) {
                    tv_state.setText(R.string.refuse_yes);
                    tv_state.setTextColor(getResources().getColor(R.color.red_light));
                }
                //手机号码
                holder.setText(R.id.tv_phoen, data.getAcceptDriverUserPhone());
                //发送短信状态
                CheckBox checkbox = holder.getView(R.id.checkbox);
                // The checkbox is hidden and given no listener, so its checked state here is never
                // shown or sent.
                checkbox.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.getDriverShareSendMessage())) {
                    if (data.getDriverShareSendMessage().equals("1")) {
                        checkbox.setChecked(true);
                    } else {
                        checkbox.setChecked(false);
                    }
                }
                holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除该共享人员
                        NormalListDialog(data.getAcceptDriverUserPhone());
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Reused menu list, cleared on each open so the single delete entry is never added twice.
     */
    private ArrayList<DialogMenuItem> lview2_menuItems = new ArrayList<>();

    //模态窗口
    private void NormalListDialog(final String phone) {
        //列表弹窗
        lview2_menuItems.clear();
        // Only one entry exists, so position 0 is the delete action.
        lview2_menuItems.add(new DialogMenuItem(getString(R.string.lt_61_01), R.mipmap.ic_winstyle_delete));
        final NormalListDialog dialog = new NormalListDialog(this, lview2_menuItems);
        dialog.title(getString(R.string.setDAPctivity_01)).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                switch (position) {
                    case 0:
                        delData(phone);
                        break;

                }
                // The dialog is dismissed whatever position was tapped.
                dialog.dismiss();
            }
        });
    }

    /**
     * List callback. Success is recognised by the message text, not the code. Code "1" hands off
     * to MyHttpTask.startActivity, and anything else shows the 401 toast.
     */
    private GenericsCallback<SwitchBeen> getListCallback = new GenericsCallback<SwitchBeen>(new JsonGenericsSerializator()) {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            Toast.makeText(SharedDeviceActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(SwitchBeen response, int id) {
            Log.e("**************", "获取成功: " + response.getMsg());
            if (response.getMsg().equals("获取成功")) {
                mData = response.getData();
                mJSData.clear();
                mWJSData.clear();
                // Splits by isactive, e.g. entries with "1", "0", "2" put one item in mJSData and
                // two in mWJSData.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getIsactive().equals("1")) {
                        mJSData.add(mData.get(i));
                    } else {
                        mWJSData.add(mData.get(i));
                    }
                }
                // The adapter is rebuilt through mhandler instead of here.
                Message m = new Message();
                m.obj = response;
                m.what = 100;
                mhandler.sendMessage(m);
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(activity);
            } else {
                mhandler.sendEmptyMessage(401);
            }

        }
    };

    //获取驾驶员列表
    private void getDriverMsg() {
        // A thrown IOException is only printed, so the list simply stays as it was.
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.getDriverMsg(activity, u370switch_id, getListCallback);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Add callback: code "3" counts as success and posts 101 to reload the list; "1" goes to
     * MyHttpTask.startActivity; any other code shows the 401 toast.
     */
    private GenericsCallback<BaseApi> addCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            Toast.makeText(SharedDeviceActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "添加共享成功: " + response.getMsg());
            if (response.getCode().equals("3")) {
                Message m = new Message();
                m.obj = response;
                m.what = 101;
                mhandler.sendMessage(m);
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(activity);
            } else {
                mhandler.sendEmptyMessage(401);
            }

        }
    };

    /**
     * @param phone  要添加的手机号码
     * @param hasMsg 对话框返回的短信标志
     */
    private void addData(String phone, String hasMsg) {
        try {
            HttpMessgeUtils.getInstance();
            // Phone number, SMS flag and switch id are passed in that order.
            HttpMessgeUtils.addDriverShare(activity, phone, hasMsg, u370switch_id, addCallback);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Callback for SMS flag updates. Code "1" goes to MyHttpTask.startActivity, and codes other
     * than "1" and "3" show the 401 toast.
     */
    private GenericsCallback<BaseApi> driverShareCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            Toast.makeText(SharedDeviceActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "设置成功: " + response.getMsg());
            if (response.getCode().equals("3")) {
                Message m = new Message();
                m.obj = response;
                m.what = 101;
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(activity);
            } else {
                mhandler.sendEmptyMessage(401);
            }

        }
    };

    /**
     * Sends the new SMS flag ("1" or "0") for one driver on this switch.
     */
    private void updateDriverShareSendMessage(String phone, String sendMessage) {
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.updateDriverShareSendMessage(activity, phone, sendMessage, u370switch_id, driverShareCallback);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delete callback: code "3" posts 101 to reload the list, "1" goes to
     * MyHttpTask.startActivity, and any other code posts 402.
     */
    private GenericsCallback<BaseApi> delCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            Toast.makeText(SharedDeviceActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "删除共享人员成功: " + response.getMsg());
            if (response.getCode().equals("3")) {
                Message m = new Message();
                m.obj = response;
                m.what = 101;
                mhandler.sendMessage(m);
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(activity);
            } else {
                mhandler.sendEmptyMessage(402);
            }

        }
    };

    /**
     * @param phone 删除的对象
     */
    private void delData(String phone) {
        try {
            HttpMessgeUtils.getInstance();
            // Here the switch id comes before the phone number, unlike in addDriverShare and
            // updateDriverShareSendMessage.
            HttpMessgeUtils.deleteShareDriver(activity, u370switch_id, phone, delCallback);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    //**********************************************************************************添加共享**********************************************************************************
    private void selectDevice() {
        // Opens the picker with request code 1, which onActivityResult checks.
        Intent mIntent = new Intent();
        mIntent.setClass(activity, SharedDeviceItemActivity.class);
        startActivityForResult(mIntent, 1);
    }

    /**
     * Holds the selections returned by the picker.
     */
    ArrayList<String> infoList = new ArrayList<String>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is accepted, so a standard RESULT_OK (-1) or a cancel is ignored.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                // Replaces the list with the "selectDatas" extra. A null Intent keeps the previous
                // list.
                infoList = data.getStringArrayListExtra("selectDatas");

            }
        }
    }

}
