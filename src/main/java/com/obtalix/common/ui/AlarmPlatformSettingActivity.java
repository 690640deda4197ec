/*
 * Alarm settings screen. It loads the vibrate switch, the reminder-type text and the ring radio
 * choice from the "setData" preferences, then fetches the user's message status from the server
 * behind a loading dialog with a 10-second timeout. HTTP callbacks post codes to the shared
 * handler, which dismisses the dialog and sets the message checkbox. The dialog field is the
 * shared flag that the timeout, the callbacks and the handler each check and null, so only the
 * first of them dismisses it. Local choices are written back only in onDestroy, and a radio ring
 * is previewed through a single MediaPlayer that is released before each replacement and on
 * destroy.
 */
package com.obtalix.common.ui;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.common.been.BaseApi;
import com.obtalix.common.been.UserModel;
import com.obtalix.common.dialog.DialogCreat;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.service.sendMessege;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net_Two.R;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class AlarmPlatformSettingActivity  extends BaseAppActivity implements View.OnClickListener {
    private CheckBox vibrate,messageState;
    private ArrayAdapter<String> arrayAdapter;
    private List<String> ringType;
    private ImageView iv_ring;
    private TextView tv_ring;
    private View mid_layout;
    private PopupWindow mPop;
    private ListView ringTypeList;
    private RadioGroup radioGroup;
    //定义MediaPlayer对象
    private  MediaPlayer mediaPlayer = null;
    //定义标记用于记录MediaPlayer对象是否准备就绪
    private  boolean isReady = false;
    /**
     * Sentinel passed by selectRadio for the default ring; playMusice compares against it to load
     * the device's default ringtone URI instead of a raw resource.
     */
    private int MUSICID=255;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private DialogCreat dialog;
    private MyApplication app;
    private sendMessege sendMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplicationContext();
        sendMessage=new sendMessege(this);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_alarm_platform_setting;
    }

    @Override
    public void initView() {
        iv_ring=(ImageView)findViewById(R.id.imageView);
        iv_ring.setOnClickListener(this);
        tv_ring=(TextView)findViewById(R.id.ringText);
        tv_ring.setOnClickListener(this);
        mid_layout=findViewById(R.id.mid_layout);
        vibrate=(CheckBox)findViewById(R.id.a9_check_on_off);
        radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
        messageState=(CheckBox)findViewById(R.id.a9_check_on_of1);
        messageState.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The list order is the order shown in the popup, and onItemClick indexes this list by
        // position.
        ringType=new ArrayList<>(Arrays.asList(getString(R.string.once),getString(R.string.min),getString(R.string.away)));
        if (sharedPreferences==null){
            sharedPreferences=getSharedPreferences("setData",MODE_PRIVATE);
        }
        vibrate.setChecked(sharedPreferences.getBoolean("vibrateData",false));
        // The saved value is the displayed text itself, as written in onDestroy; the first option
        // is used when nothing is saved.
        tv_ring.setText(sharedPreferences.getString("ringType",getString(R.string.once)));
        // Stores a view id, so the saved value only means something while the layout's ids stay
        // the same; R.id.defaultRing is the fallback.
        radioGroup.check(sharedPreferences.getInt("ring",R.id.defaultRing));

      // A dialog is shown only when none is open. The posted runnable fires after 10000 ms: if no
      // reply has nulled dialog by then, it dismisses it and shows the timeout toast, otherwise it
      // does nothing.
      if (dialog==null){
            dialog=new DialogCreat(AlarmPlatformSettingActivity.this,"Loading",getString(R.string.getdata));
            dialog.show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog!=null){
                        dialog.dismiss();
                        dialog=null;
                        Toast.makeText(AlarmPlatformSettingActivity.this,getString(R.string.errorTimeout),Toast.LENGTH_LONG).show();
                    }
                }
            },10000);
        }

        try {
            // The reply comes back through callback, which forwards success to the handler as what
            // 100 with the UserModel in obj, and any other message as 401.
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.postGetUser(AlarmPlatformSettingActivity.this,callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * The field initializer binds this Handler to the thread that builds the activity, the main
     * thread, so handleMessage can touch views. Codes: 100 user loaded, 101 update confirmed, 401
     * server reported failure.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 100:
                    if (dialog!=null){
                        dialog.dismiss();
                        dialog=null;
                    }
                    UserModel userModel = (UserModel) msg.obj;
                    // Status 0 checks the box and any other value clears it.
                    messageState.setChecked(userModel.getData().getMessageStatus()==0?true:false);
                break;
                case 101:
                    if (dialog!=null){
                        dialog.dismiss();
                        dialog=null;
                    }
                    Toast.makeText(AlarmPlatformSettingActivity.this,getString(R.string.updateOk),Toast.LENGTH_LONG).show();
                    break;
                case 401://未知错误
                    if (dialog!=null){
                        dialog.dismiss();
                        dialog=null;
                    }
                    break;
            }
        }
    };
    private GenericsCallback<UserModel> callback=new GenericsCallback<UserModel>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(AlarmPlatformSettingActivity.this, getString(R.string.errorNet), Toast.LENGTH_LONG).show();
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
        @Override
        public void onResponse(UserModel response, int id) {
            // Success is decided by an exact match on the server's message text; any other text
            // goes to 401.
            if (response.getMsg().equals("用户信息获取成功")) {
                Message message=new Message();
                message.obj=response;
                message.what=100;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(401);
            }
        }
    };
    private GenericsCallback<BaseApi> callbackForUpdata=new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(AlarmPlatformSettingActivity.this, getString(R.string.errorNet), Toast.LENGTH_LONG).show();
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            // Only the exact success text posts 101; any other reply produces no message and no
            // toast.
            if (response.getMsg().equals("修改成功")) {
                handler.sendEmptyMessage(101);
            }
        }
    };
    /**
     * Builds a fresh ListView, adapter and PopupWindow on every call, so each tap replaces mPop.
     * The chosen item's text goes straight into tv_ring and is persisted only in onDestroy.
     */
    private void initSelectPopup() {
        ringTypeList=new ListView(AlarmPlatformSettingActivity.this);
        arrayAdapter = new ArrayAdapter<>(AlarmPlatformSettingActivity.this, R.layout.popwindow_voice, ringType);
        ringTypeList.setAdapter(arrayAdapter);
        ringTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              String value=ringType.get(position);
                tv_ring.setText(value);
                mPop.dismiss();
            }
        });
        // Width is read at tap time, when mid_layout has been measured; it is the layout's width
        // minus 20 px.
        mPop = new PopupWindow(ringTypeList, mid_layout.getWidth()-20, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = ContextCompat.getDrawable(AlarmPlatformSettingActivity.this,R.drawable.bg_corner);
        mPop.setBackgroundDrawable(drawable);
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(true);

        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPop.dismiss();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView:
            case R.id.ringText:
                initSelectPopup();
                // With the 10 px x offset, a 400 px wide mid_layout gives a 380 px popup spanning
                // x 10 to 390, leaving 10 px on each side.
                if (mPop != null && !mPop.isShowing()) {
                    mPop.showAsDropDown(mid_layout, 10, 10);
                }
                break;
            case R.id.a9_check_on_of1:
                // The switch is sent at once; checked means messageStatus 0, as loaded above.
                try {
                    HttpMessgeUtils.postUpdataMessageState((String) SharedPreferencesUtils.getParam(this, "user_ticket", ""),
                            messageState.isChecked() ? "0" : "1", callbackForUpdata);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending 10-second timeout and any queued handler messages so none run
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Preferences are opened here if initData has not opened them, so saving always has a
        // target.
        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences("setData", MODE_PRIVATE);
        }

        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean("vibrateData",vibrate.isChecked());
        editor.putString("ringType",tv_ring.getText().toString());
        editor.putInt("ring", radioGroup.getCheckedRadioButtonId());
        // commit() writes synchronously, so the values are stored before teardown continues.
        editor.commit();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            isReady = false;
        }
        // Sent last, after the preferences have been committed.
        sendMessage.sendMessge("XG");
    }
    /**
     * Each ring id maps to one sound. defaultRing uses the MUSICID sentinel, and an id not listed
     * plays nothing.
     */
    public void selectRadio(View v){
        switch (v.getId()){
            case R.id.defaultRing :
                playMusice(MUSICID);
                break;
            case R.id.bellRing :
                playMusice(R.raw.bell_ring);
                break;
            case R.id.sirenRing:
                playMusice(R.raw.siren_ring);
                break;
            case R.id.cuckooRing :
                playMusice(R.raw.cuckoo_ring);
                break;
            case R.id.dangRing :
                playMusice(R.raw.dang_ring);
                break;
        }
    }
    /**
     * A previous player is stopped if it is still playing, and is always released.
     */
    private void playMusice(int musicID){
        if (mediaPlayer!=null){
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        //创建MediaPlayer对象并装载音频文件
        if (musicID==MUSICID){
            // Loads the device's current default ringtone; create returns null if the sound cannot
            // be loaded, which the null check below handles.
            mediaPlayer = MediaPlayer.create(this, RingtoneManager.getActualDefaultRingtoneUri(AlarmPlatformSettingActivity.this,RingtoneManager.TYPE_RINGTONE));
        }else{
            mediaPlayer = MediaPlayer.create(this, musicID);
        }
        if (mediaPlayer != null) {
            // create() returns an already prepared player; stop() moves it to the stopped state,
            // so prepare() below is needed before start().
            mediaPlayer.stop();
            // On error the failed player is released, and the fields are cleared only if it is
            // still the current player, so a newer one is left alone. Returning false lets the
            // completion listener be called as well.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    if (mp == mediaPlayer) {
                        mediaPlayer = null;
                        isReady = false;
                    }
                    return false;
                }
            });
            try {
                mediaPlayer.prepare();
                // isReady is set only after prepare() returns without throwing.
                isReady = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (isReady) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
        }
    }
}
