/*
 * Shows the user's device locations in a list and lets them add or delete one through server
 * requests. The list starts from the one held by MyApplication. To add, the dialog's text goes to
 * addLocation; a success is posted to mhandler, which appends a local entry and then reloads the
 * full list. To delete, the row's icon opens a confirm dialog, then deleteLocation runs; a success
 * removes the row at delLocatPonit. If any change succeeded, pressing Back sets the result
 * UPDATE_LOCAT before finishing.
 */
package com.obtalix.common.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.been.BaseApi;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.LocatLabModel;
import com.obtalix.ipuray_switch.been.LocatModel;
import com.obtalix.ipuray_switch.ui.e_series.SwitchControlSettingActivity;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LocateEditActivity extends BaseAppActivity {
    /**
     * Backs the adapter; taken from MyApplication in initView and replaced by getLocationList.
     */
    List<LocatLabModel> mList;
    private CommonAdapter mAdapter;
    private RecyclerView mRv;
    private String addLocatName;
    /**
     * Row index confirmed in the delete dialog, kept because the server reply carries no index and
     * DELETE_SUCCESS must know which row to remove.
     */
    private int delLocatPonit;
    /**
     * Turns true after any add or delete the server accepts, and is read by onKeyDown to decide
     * whether to set a result.
     */
    private boolean isEdidt = false;
    /**
     * What values ADD_SUCCESS, ADD_FAIL and DELETE_SUCCESS take only matters to mhandler, which
     * switches on them.
     */
    private final static int ADD_SUCCESS = 101;
    private final static int ADD_FAIL = 102;
    private final static int DELETE_SUCCESS = 201;
    /**
     * Result code sent back on Back when isEdidt is true.
     */
    public final static int UPDATE_LOCAT = 2;//更新位置


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_location_edit;
    }

    @Override
    public void initView() {
        setTitleText(R.string.device_location);
        // initView runs from BaseAppActivity.onCreate before initData, so mList and mRv are ready
        // when setAdapter first runs.
        mList = app.getmLocatLabList();
        mRv = findViewById(R.id.list);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.tv_addLocat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatedialog();
            }
        });
    }

    @Override
    public void initData() {
        setAdapter();
    }

    private void setAdapter() {
        // Later calls reuse the adapter, give it the current mList, which getLocationList may have
        // replaced, and redraw every row.
        if (mAdapter != null) {
            mAdapter.setmList(mList);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<LocatLabModel>(this, R.layout.locat_edit_item, mList) {
                @SuppressLint("ResourceAsColor")
                @Override
                public void convert(ViewHolder holder, LocatLabModel model, int position) {
                    // Row 0 never shows the delete icon, so the first location cannot be deleted
                    // from this screen.
                    if (position == 0)
                        holder.getView(R.id.mIvDelect).setVisibility(View.GONE);
                    else
                        holder.getView(R.id.mIvDelect).setVisibility(View.VISIBLE);
                    holder.setText(R.id.mTvName, model.getLocation());
                    holder.setOnClickListener(R.id.mIvDelect, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The adapter position is used as the mList index for the delete.
                            deltDevice(position);
                        }
                    });
                }
            };
            mRv.setAdapter(mAdapter);
        }
    }

    /**
     * 添加位置
     *
     * @param ponit
     */
    public void addLocation(String ponit) {
        Map<String, String> map = new HashMap<>();
        // The ticket is read from shared preferences under "user_ticket", with an empty string if
        // none is stored.
        map.put("ticket", (String) SharedPreferencesUtils.getParam(LocateEditActivity.this,
                "user_ticket", ""));
        map.put("location", "" + ponit);
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.addLocation(map, addChildDevice);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deleteLocation(int ponit) {
        Map<String, String> map = new HashMap<>();
        map.put("ticket", (String) SharedPreferencesUtils.getParam(this,
                "user_ticket", ""));
        // Sends the server id of the chosen row, so ponit must be a valid index into mList.
        map.put("locationId", "" + mList.get(ponit).getLocationId());
        try {
            HttpMessgeUtils.getInstance();
            // Shares the callback with addLocation; onResponse tells a delete from an add only by
            // the request id.
            HttpMessgeUtils.deleteLocation(map, addChildDevice);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取位置集合
     */
    private void getLocationList() {
        Map<String, String> map = new HashMap<>();
        map.put("ticket", (String) SharedPreferencesUtils.getParam(this,
                "user_ticket", ""));
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.getLocationList(map, getLocationListCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only code "3" is acted on: the reply's list replaces mList and the app's list, then the
     * adapter is rebound. Any other code is ignored.
     */
    private GenericsCallback<LocatModel> getLocationListCallback = new GenericsCallback<LocatModel>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int i) {
            Toast.makeText(LocateEditActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(LocatModel response, int id) {
            if (response.getCode().equals("3")) {
                mList = response.getData();
                app.setmLocatLabList(mList);
                setAdapter();
            }
        }
    };

    private void deltDevice(final int position) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.adapter_tla_12))
                .setContentText(getResources().getString(R.string.adapter_sla_01))
                .setCancelText(getResources().getString(R.string.adapter_tla_14))
                .setConfirmText(getResources().getString(R.string.adapter_tla_15))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // Stored before the request so the handler can remove this row when the
                        // server confirms.
                        delLocatPonit = position;
                        deleteLocation(position);
                    }
                })
                .show();
    }

    /**
     * Used for both add and delete. Code "3" marks an edit and posts DELETE_SUCCESS when the
     * request id is 1, ADD_SUCCESS for any other id; code "1" calls MyHttpTask.startActivity;
     * other codes are ignored.
     */
    private GenericsCallback<BaseApi> addChildDevice = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int i) {
            Toast.makeText(LocateEditActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "修改成功" + response.getMsg());
            if (response.getCode().equals("3")) {
                isEdidt = true;
                if (id == 1) {
                    mhandler.sendEmptyMessage(DELETE_SUCCESS);//删除
                } else {
                    mhandler.sendEmptyMessage(ADD_SUCCESS);
                }
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(LocateEditActivity.this);
            }
        }
    };

    private void updatedialog() {
        CustomDialog customDialog = new CustomDialog(this, R.style.mystyle, R.layout.customdialog, 3);
        customDialog.setMessage1("");
        customDialog.setTitle(getString(R.string.Switch));
        customDialog.setHintEdit(R.string.NewName);
        customDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // The dialog is 80% of the screen width, e.g. a 1080 px display gives 864 px; it is set
        // after show() on the dialog's window attributes.
        lp.width = (int) (display.getWidth() * 0.8); //设置宽度
        customDialog.getWindow().setAttributes(lp);
        customDialog.setListener(new CustomDialog.InputDialogListener() {
            @Override
            public void onOK(String text) {
                addLocatName = text;
                // The name is kept so ADD_SUCCESS can show the new row before the server list
                // comes back.
                addLocation(text);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_SUCCESS:
                    // Only the name entered in the dialog is set on the new entry; the list read
                    // again below gives it the id that a delete sends.
                    LocatLabModel locatLabModel = new LocatLabModel();
                    locatLabModel.setLocation(addLocatName);
                    mList.add(locatLabModel);
                    setAdapter();
                    // Reloads from the server so the locally added entry is replaced by the
                    // server's data.
                    getLocationList();
                    break;
                case DELETE_SUCCESS:
                    // Removes by index, so later rows shift up; e.g. deleting row 2 of 4 leaves 3
                    // rows, and the old row 3 becomes row 2. No reload follows.
                    mList.remove(delLocatPonit);
                    setAdapter();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes; the result is set only after a successful add or delete, and
        // otherwise none is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEdidt) {
                Intent intent = new Intent(this, SwitchControlSettingActivity.class);
                setResult(UPDATE_LOCAT, intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
