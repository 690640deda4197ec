/*
 * Shows and edits one scene: its name, cover image and the list of device actions it runs. The
 * scene comes from the intent. When it has a code, its actions are fetched through MyHttpTask and
 * drawn in a RecyclerView. Device beans posted on EventBus by the device screens are merged into
 * mData and set isEdtil. The enable button and the back prompt then save, either creating the
 * scene when planId is empty or uploading its actions, and may activate it afterwards. Server
 * replies arrive through addFamilyScene and postSuccess, which choose the next step from the
 * shared flags isEdtil, isStart and isFinish and the current planId.
 */
package com.obtalix.common.ui.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.Constant;
import com.obtalix.common.SwitchType;
import com.obtalix.common.been.DeviceBeen;
import com.obtalix.common.been.PlanData;
import com.obtalix.common.been.SceneBeen;
import com.obtalix.common.callback.AddFamilySceneInface;
import com.obtalix.common.callback.BaseInface;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net_Two.R;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneMainActivity extends AppCompatActivity implements View.OnClickListener, AddFamilySceneInface, BaseInface {
    private Activity _this;
    private CommonAdapter mAdapter;
    private List<DeviceBeen> mData = new ArrayList<>();
    private ImageView img_add,img_edit;
    private RecyclerView mRecyclerView;
    private EditText et_name;
    private TextView btn_chongzhi;
    private Button btnEnable;
    /**
     * Set whenever the device list changes locally and cleared once a save succeeds; it decides
     * whether leaving asks to save.
     */
    private boolean isEdtil = false;
    /**
     * Set by the save-on-exit prompt, so that the save callback finishes the screen instead of
     * reloading.
     */
    private boolean isFinish = false;
    private SceneBeen scene;
    /**
     * The scene code. It is empty for a scene never saved, which routes saves to the create call;
     * a successful create fills it from the reply.
     */
    private String planId;
    private int mImgId;
    private ImageView img_back, img_titel;
    private TypedArray reminder_methods;
    private ProDialogCustom proDialogCustom;
    /**
     * Set by the enable button so that, once a save completes, the scene is activated as well.
     */
    private boolean isStart = false;
    private MyHttpTask task;
    private String sceneid;

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    usePlan();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_scene_main);
        _this = this;
        task = new MyHttpTask(_this);
        // The Constant.SCENEID extra must hold a SceneBeen; its code, id and image are read at
        // once.
        scene = (SceneBeen) getIntent().getSerializableExtra(Constant.SCENEID);
        planId = scene.getSceneCode();
        sceneid = scene.getSceneId();
        EventBus.getDefault().register(this);

        et_name = (EditText) findViewById(R.id.et_name);
        btn_chongzhi = (TextView) findViewById(R.id.btn_chongzhi);
        if (!TextUtils.isEmpty(scene.getPlanName())) {
            et_name.setText(scene.getPlanName());
        }
        img_add = (ImageView) findViewById(R.id.img_add);
        img_edit = (ImageView) findViewById(R.id.img_edit);
        // The name can be made editable only for a scene whose id is "0".
        if (sceneid.equals("0")){
            img_edit.setVisibility(View.VISIBLE);
        }
        img_back = (ImageView) findViewById(R.id.img_back);
        img_titel = (ImageView) findViewById(R.id.img_titel);
        reminder_methods = this.getResources().obtainTypedArray(R.array.img_bg);
        // The scene image number is an index into the img_bg array; an index with no resource
        // falls back to img_bg_01.
        img_titel.setImageResource(reminder_methods.getResourceId(scene.getSceneImg(), R.drawable.img_bg_01));
        mImgId = scene.getSceneImg();
        img_titel.setOnClickListener(this);
        img_add.setOnClickListener(this);
        img_edit.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_chongzhi.setOnClickListener(this);
        btnEnable = (Button) findViewById(R.id.btnEnable);
        btnEnable.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        // A scene without a code has nothing on the server to load, so the list starts empty.
        if (!TextUtils.isEmpty(planId)) {
            getScenePlan();
        }
        setAdapter();
    }

    private void setAdapter() {
        // setmList is needed because addFamilyScene can replace mData with a new list object,
        // while the adapter still holds the old one.
        if (mAdapter != null) {
            mAdapter.setmList(mData);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<DeviceBeen>(this, R.layout.listitem_scenemain, mData) {
                @Override
                @SuppressLint("ResourceAsColor")
                public void convert(ViewHolder holder, final DeviceBeen data, final int position) {
                    holder.setText(R.id.tv_name, data.getDriverSensorName());
                    holder.setText(R.id.tv_type, SwitchType.getDeviceModel(data.getDriverSensorCode()));
                    ImageView img_logo = holder.getView(R.id.img_logo);
                    TextView view=holder.getView(R.id.tv_code);
                    CardView view1=holder.getView(R.id.card1);
                    img_logo.setImageResource(SwitchType.getDeviceImg(data.getDriverSensorCode()));
                    holder.setOnClickListener(R.id.list_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks the bean as edited, so that when it returns over EventBus,
                            // Event updates the matching entry instead of appending a second one.
                            data.setEdit(true);
                            Intent intent = new Intent();
                            intent.setClass(_this, SceneSettingActivity.class);
                            intent.putExtra("DeviceBeen", data);
                            startActivity(intent);
                        }
                    });
                    holder.setOnLongClickListener(R.id.list_item, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
                            mBuilder.setTitle(getString(R.string.setDAPctivity_01));
                            final String[] str = {getString(R.string.lt_61_01)};
                            mBuilder.setItems(str, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // The bean itself is removed. The shortened list is
                                            // sent to the server at once.
                                            mData.remove(data);
                                            mAdapter.notifyDataSetChanged();
                                            updateScenePlan();
                                            break;
                                    }
                                }
                            });
                            mBuilder.show();
                            return true;
                        }
                    });

                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEnable:
                showLoding();
                isStart = true;
                // With unsaved edits the scene is saved first and activated from the save
                // callback, because isStart is set. Without edits it is activated directly.
                // usePlan sends nothing when planId is empty, leaving only the loading dialog on
                // its timer.
                if (isEdtil) {
                    if (TextUtils.isEmpty(planId)) {
                        addChildDevice();
                    } else {
                        updateScenePlan();
                    }
                } else {
                    usePlan();
                }
                break;
            case R.id.img_back:
                onBack();
                break;
            case R.id.img_titel:
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(new Intent(_this, SceneSelectImgActivity.class), 1);
                break;
            case R.id.btn_chongzhi:
                deletePlan();
                break;
            case R.id.img_edit:
                et_name.setFocusable(true); //设置输入框可聚集
                et_name.setFocusableInTouchMode(true);//设置触摸聚焦
                et_name.requestFocus();//请求焦点
                et_name.setSelection(et_name.getText().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.img_add:
                // The codes of the devices already in the scene go along as "ids", so the picker
                // knows the current selection.
                ArrayList<String> ids = new ArrayList<>();
                if (mData.size() > 0) {
                    for (int i = 0; i < mData.size(); i++) {
                        ids.add(mData.get(i).getDriverSensorCode());
                    }
                }
                Intent inCorl = new Intent();
                inCorl.setClass(SceneMainActivity.this, SceneSelectDevActivity.class);
                inCorl.putStringArrayListExtra("ids", ids);
                startActivity(inCorl);
                break;
        }
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void Event(DeviceBeen messageEvent) {
        if (messageEvent.isEdit()) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getDriverSensorCode().equals(messageEvent.getDriverSensorCode())) {
                    mData.get(i).setData(messageEvent.getData());
                }
            }
        } else {
            mData.add(messageEvent);
        }
        isEdtil = true;
        setAdapter();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismLoding();
        // Releases the typed array obtained in onCreate; getResourceId must not be called after
        // this.
        reminder_methods.recycle();
        // Unregisters the subscription made in onCreate so no more device beans are delivered
        // here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Creates the scene on the server; an empty name only shows a toast and sends nothing.
     */
    public void addChildDevice() {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            Toast.makeText(_this, getString(R.string.name_hint), Toast.LENGTH_SHORT).show();
        } else {
            JSONArray Array = new JSONArray();
            // Each device becomes a JSON object with four string fields. The list's toString
            // yields JSON array text, e.g. [{"driverCode":"…","Data":"{\"1\":1}",…}], which is
            // sent as payload.
            ArrayList AR = new ArrayList();
            JSONObject json;
            for (int i = 0; i < mData.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("driverCode", mData.get(i).getDriverCode());
                map.put("driverSensorName", mData.get(i).getDriverSensorName());
                map.put("driverSensorCode", mData.get(i).getDriverSensorCode());
                map.put("Data", mData.get(i).getData());
                json = new JSONObject(map);
                AR.add(json);
            }
            Map<String, String> map = new HashMap<>();
            map.put("sceneName", et_name.getText().toString());
            map.put("sceneId", "" + sceneid);
            // The cover shown (the scene's own, or the one chosen) goes as its image.
            map.put("sceneImage", "" + mImgId);
            map.put("imageId", "" + mImgId);
            map.put("payload", AR.toString());
            // The scene is created inactive; activation happens later through usePlan if isStart
            // is set.
            map.put("isActive", "0");
            task.addFamilyScene(this, map
            );
        }
    }

    /**
     * Replaces the server's action list for planId with the current mData, serialized as in
     * addChildDevice; an empty list sends "[]".
     */
    public void updateScenePlan() {
        ArrayList AR = new ArrayList();
        JSONObject json;
        for (int i = 0; i < mData.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("driverCode", mData.get(i).getDriverCode());
            map.put("driverSensorName", mData.get(i).getDriverSensorName());
            map.put("driverSensorCode", mData.get(i).getDriverSensorCode());
            map.put("Data", mData.get(i).getData());
            json = new JSONObject(map);
            AR.add(json);
        }
        task.updateFamilySceneAction(this, planId, AR.toString());
    }

    public void updatePlanName() {
        // Sends the current name for an already saved scene.
        task.updateFamilySceneName(this, planId, et_name.getText().toString());
    }


    public void deletePlan() {
        showLoding();
        // The loading dialog still shows when there is no code, and closes only on its timer.
        if (!TextUtils.isEmpty(planId)) {
            task.deleteFamilyScene(this, planId);
        }
    }

    public void getScenePlan() {
        task.selectFamilyScene(this, planId);
    }

    public void usePlan() {
        if (!TextUtils.isEmpty(planId)) {
            showLoding();
            // Sets the scene's active flag to "1" on the server.
            task.updateFamilySceneIsActive(this, planId, "1");
        }
    }

    private void showSuccsuc() {
        SweetAlertDialog pDialog = new SweetAlertDialog(_this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText(_this.getString(R.string.prompt))
                .setContentText(_this.getString(R.string.start_successfully))
                .setConfirmText(_this.getString(R.string.button_ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // Closing the success dialog also closes the scene screen.
                        SceneMainActivity.this.finish();
                    }
                })
                .show();
    }

    /**
     * 返回键的事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            // Returning true consumes the back key, so the activity is never closed without
            // onBack's save check.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showLoding() {
        if (proDialogCustom == null) {
            proDialogCustom = new ProDialogCustom(_this, getString(R.string.loading), getString(R.string.wait));
        }
        proDialogCustom.show();
        // Closes the loading dialog after 12 seconds, even if no reply has arrived. Each call
        // starts its own timer.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(12000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dismLoding();
            }
        }.start();
    }

    public void dismLoding() {
        if (proDialogCustom != null) {
            proDialogCustom.dismiss();
        }
    }

    private void onBack() {
        // Unsaved edits prompt before leaving. Confirming saves and sets isFinish, so the save
        // callback closes the screen. Cancelling closes it right away and drops the edits.
        if (isEdtil) {
            DialogUIUtils.showMdAlert(SceneMainActivity.this, getString(R.string.warm_prompt), getString(R.string.needs_saved), new DialogUIListener() {
                @Override
                public void onPositive() {
                    if (TextUtils.isEmpty(planId)) {
                        addChildDevice();
                    } else {
                        updateScenePlan();
                    }
                    isFinish = true;
                }

                @Override
                public void onNegative() {
                    Intent inte = new Intent();
                    finish();
                }
            }).setBtnText(getString(R.string.Determine), getString(R.string.soft_update_cancel)).show();

        } else {
            finish();
        }
    }

    private void test() {
        List<Stu> list1 = new ArrayList<>();
        Stu s1 = new Stu("a", "1");
        Stu s2 = new Stu("a", "2");
        Stu s3 = new Stu("b", "3");
        list1.add(s1);
        list1.add(s2);
        list1.add(s3);
        Map<String, List<Stu>> map = new HashMap<>();
        for (Stu num : list1) {
            if (map.containsKey(num.getName())) {
                map.get(num.getName()).add(num);
            } else {
                List<Stu> newList = new ArrayList<>();
                newList.add(num);
                map.put(num.getName(), newList);
            }
        }
        System.out.println(map.toString());
        for (Map.Entry<String, List<Stu>> entry : map.entrySet()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", entry.getKey());
                jsonObject.put("list", entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Key = " + jsonObject.toString());
        }
    }

    static class Stu {
        String name;
        String age;

        public Stu(String name, String age) {
            this.name = name;
            this.age = age;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        @Override
        public String toString() {
            return "{" +
                    "name='" + name + '\'' +
                    ", age='" + age + '\'' +
                    '}';
        }
    }

    @Override
    public void addFamilyScene(PlanData sceneModleBeen) {
        dismLoding();
        if (sceneModleBeen.getCode().equals("2000")) {
            // A successful create returns the new code, so later saves update instead of creating
            // again.
            planId = sceneModleBeen.getData().getSceneCode();
            if (TextUtils.isEmpty(sceneModleBeen.getData().getPayload())) {
                isEdtil = false;
                if (isFinish) {
                    finish();
                } else if (isStart) {
                    usePlan();
                }
            } else {
                mData.clear();
                if (sceneModleBeen != null && !sceneModleBeen.equals("") && !TextUtils.isEmpty(sceneModleBeen.getData().getPayload())) {
                    planId = sceneModleBeen.getData().getSceneCode() + "";
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    // The payload is a JSON array of device objects; each one is read back into a
                    // DeviceBeen by field name.
                    JsonArray Jarray = parser.parse(sceneModleBeen.getData().getPayload()).getAsJsonArray();
                    ArrayList<DeviceBeen> lcs = new ArrayList<>();
                    for (JsonElement obj : Jarray) {
                        DeviceBeen cse = gson.fromJson(obj, DeviceBeen.class);
                        lcs.add(cse);
                    }
                    mData = lcs;
                    setAdapter();

                } else {
                    setAdapter();
                }
                // When the user pressed enable, activation runs after the list has been reloaded.
                if (isStart) {
                    usePlan();
                }
            }
        } else {
            dismLoding();
            // Any non-"2000" code empties the shown list unless it holds unsaved edits.
            if (!isEdtil) {
                mData.clear();
            }
            setAdapter();
        }
    }

    @Override
    public void postSuccess(String code, int postId) {
        dismLoding();
        // request ids reported by MyHttpTask
        if (postId == 9009) {
            isStart = false;
            showSuccsuc();
        } else if (postId == 9010) {
            isEdtil = false;
            if (!isFinish) {
                getScenePlan();
            } else {
                finish();
            }
        } else if (postId == 9011) {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picker reports a choice with result code 1. The new index is kept in mImgId,
        // so a later create sends it as sceneImage and imageId.
        if (requestCode == 1 && resultCode == 1) {
            mImgId = data.getIntExtra("imgId", R.drawable.img_gohome);
            img_titel.setImageResource(reminder_methods.getResourceId(mImgId, R.drawable.img_bg_01));
            updatePlanName();
        }
    }
}
