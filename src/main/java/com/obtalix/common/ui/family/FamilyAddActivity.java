/*
 * Collects a new family's name and a list of room names, then posts them to the server. Room names
 * are entered through an input dialog, escaped and quoted, and shown in a list where every row
 * after the first can be deleted after a confirmation. The save action sends the name, the whole
 * room list as one string and the stored user ticket. On success the screen either finishes or,
 * when no family ID is stored yet, fetches the family list and acts on it according to the caller
 * tag read from the intent extra.
 */
package com.obtalix.common.ui.family;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.been.BaseApi;
import com.obtalix.common.been.FamilyModel;
import com.obtalix.common.callback.GetFamilyList;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.ui.e_series.ESwitchDetailNewActivity;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FamilyAddActivity extends BaseAppActivity implements GetFamilyList {
    @BindView(R.id.mTvName)
    EditText mTvName;
    @BindView(R.id.list)
    RecyclerView list;
    private Activity _this;
    private CommonAdapter mAdapter;
    /**
     * Serves both as the intent extra key and as the value meaning the caller is the main
     * fragment; mGetStaType is compared against it.
     */
    public static final String mainFragmet="IPurayMainFragmet";
    public static final String familyManageActivity="FamilyManageActivity";
    /**
     * Caller tag read in initView; getFamilyList(List) compares it with mainFragmet and
     * familyManageActivity and does nothing if it matches neither.
     */
    private String mGetStaType;
    public static final String StaType="IPurayMainFragmet";

    /**
     * Room names already escaped and wrapped in quotes; shown by the adapter and sent by
     * addFamily.
     */
    private List<String> roomList = new ArrayList<>();
    @BindView(R.id.tv_addLocat)
    TextView tvAddLocat;
    /**
     * Result handler for addFamily; both paths first hide the loading indicator that addFamily
     * shows.
     */
    private GenericsCallback<BaseApi> addFamilyCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismLoding();
            Toast.makeText(_this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            dismLoding();
            // Only code 2000 counts as success; code 1 hands off to MyHttpTask.startActivity, and
            // any other code is just logged, leaving the screen open.
            if (response.getCode().equals("2000")) {
                Log.e("**************", "添加家庭成功" + response.getMsg());
                // With no family ID stored yet this is the first family, so the list is fetched to
                // pick a current family; otherwise the screen just closes.
                if (TextUtils.isEmpty(SharedPreferencesUtils.getFamilyID(_this))) {
                    getFamilyList();
                } else {
                    finish();
                }
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(_this);
            } else {
                Log.e("**************", "添加家庭失败" + response.getMsg());
            }

        }
    };

    @Override
    public int intiLayout() {
        return R.layout.activity_family_add;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        _this = this;
        // For the main-fragment caller both the key and the value are "IPurayMainFragmet";
        // FamilyManageActivity passes "FamilyManageActivity" under the same key.
        mGetStaType=getIntent().getStringExtra(mainFragmet);
        list.setLayoutManager(new LinearLayoutManager(this));
        setTitleText(R.string.creat_family);
        setRightText(getString(R.string.save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFamily();
            }
        });
        tvAddLocat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDialog();

            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Builds the adapter on the first call and afterwards only swaps in roomList and refreshes, so
     * the RecyclerView keeps one adapter instance.
     */
    private void setAdapter() {
        if (mAdapter != null) {
            mAdapter.setmList(roomList);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<String>(_this, R.layout.locat_edit_item, roomList) {
                @Override
                @SuppressLint("ResourceAsColor")
                public void convert(ViewHolder holder, final String model, final int position) {
                    // The first room has no delete icon, so it cannot be removed from its row.
                    if (position == 0) {
                        holder.getView(R.id.mIvDelect).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.mIvDelect).setVisibility(View.VISIBLE);
                    }
                    holder.setText(R.id.mTvName, model);
                    holder.setOnClickListener(R.id.mIvDelect, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured when the row is bound; setAdapter refreshes
                            // every row after a removal, so later rows rebind with their new
                            // positions.
                            deltDevice(position);
                        }
                    });
                }
            };
            list.setAdapter(mAdapter);
        }
    }

    /**
     * Asks for a room name in a CustomDialog and appends it to roomList when OK is pressed.
     */
    private void addDialog() {
        final CustomDialog customDialog = new CustomDialog(this, R.style.mystyle, R.layout.customdialog, 3);
        customDialog.setMessage1("");
        customDialog.setTitle(getString(R.string.Switch));
        customDialog.setHintEdit(R.string.NewName);
        customDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // The dialog is 80% of the display width, e.g. 1080 px gives 864; the width is applied
        // after show().
        lp.width = (int) (display.getWidth() * 0.8);
        customDialog.getWindow().setAttributes(lp);
        customDialog.setListener(new CustomDialog.InputDialogListener() {

            @Override
            public void onOK(String text) {
                // Backslashes are doubled before quotes are escaped; in the other order the
                // backslash added before each quote would itself be doubled. Example: my "den"
                // becomes "my \"den\"", and with an earlier room Hall, roomList.toString() yields
                // ["Hall", "my \"den\""].
                roomList.add("\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                setAdapter();
            }
        });

    }

    /**
     * On confirm removes the room at position from roomList and refreshes the list; cancel only
     * closes the dialog.
     */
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
                        roomList.remove(position);
                        setAdapter();
                    }
                })
                .show();
    }

    /**
     * 添加家庭
     */
    public void addFamily() {
        // The loading indicator is hidden by addFamilyCallback on both error and response.
        showLoding();
        Map<String, String> map = new HashMap<>();
        // Uses the ticket saved under "user_ticket", or an empty string when none is stored.
        map.put("ticket", (String) SharedPreferencesUtils.getParam(this, "user_ticket", ""));
        map.put("familyName", mTvName.getText().toString());
        // ArrayList.toString joins the quoted names as [a, b], so the server gets a bracketed list
        // of quoted strings; with no rooms it gets [].
        map.put("familyRoomNameList", roomList.toString());
        map.put("familyLocation", "");
        try {
            // The instance is fetched before the static addFamily call; an IOException from it is
            // only printed.
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.addFamily(map, addFamilyCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 首次添加家庭，获取家庭列表
     */
    private void getFamilyList() {
       // MyHttpTask calls back getFamilyList(List) on this activity with the fetched families.
       MyHttpTask myHttpTask=new MyHttpTask(this);
        myHttpTask.getFamilyList(this);
    }

    @Override
    public void getFamilyList(List<FamilyModel> modelList) {
        // From the main fragment the first family returned becomes the current one: it is stored
        // in the app and in preferences, and the switch detail screen replaces this one. From
        // FamilyManageActivity the screen just closes, and that screen reloads its list in
        // onStart.
        if (mGetStaType.equals(mainFragmet)){
            app.setmFamilyList(modelList);
            app.setFamilyId(modelList.get(0).getFamilyId());
            SharedPreferencesUtils.saveFamilyID(_this,modelList.get(0).getFamilyId());
            SharedPreferencesUtils.saveFamilyName(_this,modelList.get(0).getFamilyName());
            startActivity(new Intent(_this,ESwitchDetailNewActivity.class));
            finish();
        }else if (mGetStaType.equals(familyManageActivity)){
            finish();
        }

    }


}
