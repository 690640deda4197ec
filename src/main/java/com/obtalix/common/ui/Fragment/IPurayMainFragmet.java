/*
 * Shows the app's main menu and restores the session. On creation it either logs in again with the
 * phone and password saved in preferences, or, when the "user_tologin" flag is set, goes straight
 * to loading the family list. The login reply reaches callback, which hands success and failure to
 * handler, so closing the loading dialog, caching the ticket and user code, and requesting the
 * family list happen in that order. The family list returns through getFamilyList, which caches it
 * in the application object and picks the current family, or opens the add-family screen when
 * there are none. The dialog field also marks a pending login: each path that ends it sets it to
 * null, and the timeout and error paths toast only while it is still set.
 */
package com.obtalix.common.ui.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtalix.alarm.AlarmListActivity;
import com.obtalix.common.been.FamilyModel;
import com.obtalix.common.been.LoginModel;
import com.obtalix.common.callback.GetFamilyList;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.dialog.DialogCreat;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.http.UpdateApp;
import com.obtalix.common.ui.family.FamilyAddActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.common.widget.ClickImageView;
import com.obtalix.i_switch.iSwitchContorlList;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.Activity_4_ControlList;
import com.obtalix.ipuray_switch.ui.EZCamera.EZCameraListActivity;
import com.obtalix.ipuray_switch.ui.USelectActivity;
import com.obtalix.ipuray_switch.ui.e_series.ESwitchDetailNewActivity;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class IPurayMainFragmet extends Fragment implements GetFamilyList
{
    // 视图容器
    private View rootView;
    /**
     * Holds the session ticket, the family list and the current family ID for other screens; it is
     * assigned in onCreateView, so every listener and handler here depends on that having run.
     */
    private MyApplication app;
    private Context mContext;
    /**
     * Loading dialog for the login request; non-null means the login is still waiting for an
     * answer.
     */
    private DialogCreat dialog;
    private ProDialogCustom proDialogCustom;
    // 提醒消息
    private MySendMessage sendMessage;
    private MyHttpTask myHttpTask;
    private ImageView img_e;

    // 100: 开关列表界面, 110: 控制列表界面
    private Handler mhandler = new Handler()
    {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case 100:
                {
                    Intent in = new Intent();
                    in.setClass(mContext, iSwitchContorlList.class);
                    startActivity(in);
                    proDialogCustom.dismiss();
                    break;
                }
                case 110:
                {
                    Intent inCorl = new Intent();
                    inCorl.setClass(mContext, Activity_4_ControlList.class);
                    startActivity(inCorl);
                    proDialogCustom.dismiss();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Puts the given id into the fragment arguments under "u370switch_id", so the framework keeps
     * it when it re-creates the fragment.
     */
    public static IPurayMainFragmet newInstance(String u370switch_id)
    {
        Bundle args = new Bundle();
        args.putString("u370switch_id", u370switch_id);
        IPurayMainFragmet fragment = new IPurayMainFragmet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_main, null);
        // The context and application object are set before initView and login because their
        // listeners, dialogs and preference reads use them.
        mContext = getActivity();
        app = (MyApplication) mContext.getApplicationContext();
        sendMessage = new MySendMessage(mContext);
        // 更新升级
        UpdateApp update = new UpdateApp(mContext);
        myHttpTask = new MyHttpTask(getActivity());
        // 初始化视图
        initView();

        // The flag defaults to false when it was never stored, so a first start logs in with the
        // saved credentials.
        boolean isToLogin = (boolean) SharedPreferencesUtils.getParam(getContext(), "user_tologin", false);
        if(!isToLogin) {
            // 登录
            login();
        } else {
            // Just logged in on the login screen: its ticket is used to load the families.
            myHttpTask.getFamilyList(IPurayMainFragmet.this);
        }
        return rootView;

    }

    private void initView()
    {
        // In English the camera menu image is replaced by its English variant.
        if(Utils.getLanguageIsEN(mContext)) {
            ImageView img_camera = (ImageView) rootView.findViewById(R.id.img_camera);
            img_camera.setImageResource(R.drawable.menu_zx_en);
        }
        // 点击事件
        ClickImageView img_e = (ClickImageView) rootView.findViewById(R.id.img_e);
        img_e.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A non-empty cached family list opens the switch detail screen. Otherwise the
                // list is requested, and the reply either fills the cache for the next tap or
                // opens the add-family screen if it is empty.
                if(app.getmFamilyList().size()>0){
                    startActivity(new Intent(mContext, ESwitchDetailNewActivity.class));
                }else{
                    myHttpTask.getFamilyList(IPurayMainFragmet.this);
                }
            }
        });
        rootView.findViewById(R.id.img_u).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(mContext, USelectActivity.class));
            }
        });
        rootView.findViewById(R.id.img_n).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                Intent inCorl = new Intent();
                inCorl.setClass(mContext, Activity_4_ControlList.class);
                startActivity(inCorl);

            }
        });
        rootView.findViewById(R.id.img_a).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent in = new Intent();
                in.setClass(mContext, AlarmListActivity.class);
                startActivity(in);

            }
        });
        rootView.findViewById(R.id.img_camera).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent in = new Intent();
                in.setClass(mContext, EZCameraListActivity.class);
                startActivity(in);
            }
        });

        ImageView view1 = (ImageView) rootView.findViewById(R.id.img_titel);
    }

    /**
     * 登录
     */
    private void login()
    {
        // Only a call with no pending dialog creates the dialog and the 10-second timeout. A
        // repeat call while one is pending reuses them but still sends a new request.
        if(dialog == null)
        {
            dialog = new DialogCreat(mContext, "Loading", getString(R.string.wait));
            dialog.show();

            // The timeout is posted on handler so that onDestroy can remove it. After 10,000 ms,
            // if no reply has cleared the dialog, the timeout closes it and shows the timeout
            // toast, and a later network error then stays silent.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if(dialog != null)
                    {
                        dialog.dismiss();
                        dialog = null;
                        Toast.makeText(mContext, getString(R.string.errorTimeout), Toast.LENGTH_LONG).show();
                    }
                }
            }, 1000 * 10);

        }


        String loginName = (String) SharedPreferencesUtils.getParam(mContext, "phone", "");
        String password = (String) SharedPreferencesUtils.getParam(mContext, "password", "");
        try
        {
            // The account name is the saved country number, a hyphen, then the saved phone, e.g.
            // "86" and "5551234" give "86-5551234". An IOException is only printed, leaving the
            // dialog for the timeout to close.
            HttpMessgeUtils.getInstance().postLogin(SharedPreferencesUtils.getCountryNumber(mContext) + "-" + loginName, password, "apruy", callback);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Login Call back
     */
    private GenericsCallback<LoginModel> callback = new GenericsCallback<LoginModel>(new JsonGenericsSerializator())
    {
        @Override
        public void onError(Call call, Exception e, int id)
        {
            // The error toast appears only if the dialog is still open, so it does not repeat a
            // report the timeout has already made.
            if(dialog != null)
            {
                dialog.dismiss();
                dialog = null;
                Toast.makeText(mContext, mContext.getString(R.string.errorNet), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onResponse(LoginModel response, int id)
        {
            Log.e("**************", "登录成功: " + response.getMsg());
            // Success is recognised only by this exact message text. The whole response is passed
            // to handler as the message object.
            if(response.getMsg().equals("恭喜你，登录成功"))
            {

                Message msg = new Message();
                msg.obj = response;
                msg.what = 100;
                handler.sendMessage(msg);
            }
            else
            {

                // For code "1" the dialog is closed here before MyHttpTask.startActivity. Any
                // other code also calls it, then posts 401 so that handler closes the dialog and
                // shows the login error.
                if(response.getCode().equals("1"))
                {
                    if(dialog != null)
                    {
                        dialog.dismiss();
                        dialog = null;
                    }
                    MyHttpTask.startActivity(getActivity());

                }
                else
                {
                    MyHttpTask.startActivity(getActivity());
                    handler.sendEmptyMessage(401);
                }
            }
        }
    };

    /**
     * Handles login results: 100 carries the LoginModel and 401 carries nothing. The no-argument
     * Handler binds to the Looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch(msg.what)
            {
                case 100:
                    if(dialog != null)
                    {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // Caching runs before the family request, so the ticket is already stored in
                    // app and preferences when that request starts.
                    LoginModel model = (LoginModel) msg.obj;
                    // 设置缓存
                    setFile(model.getData().getTicket(), model.getData().getUserCode());
                    // 获取房间列表
                    myHttpTask.getFamilyList(IPurayMainFragmet.this);
                    break;
                case 401:
                    if(dialog != null)
                    {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // This toast is shown whether or not the dialog was still open.
                    Toast.makeText(mContext, getString(R.string.loginError_00), Toast.LENGTH_LONG).show();
                    break;

            }
        }
    };

    /**
     * 设置缓存
     *
     * @param ticket
     * @param userCode
     */
    private void setFile(String ticket, String userCode)
    {
        // 设置全局票据值
        app.setTicket(ticket);
        // The user code is saved twice, through saveUserCode and under the "userCode" key, and
        // "user_islogin" is written after the ticket.
        SharedPreferencesUtils.saveUserCode(mContext, userCode);
        // 本地票据
        SharedPreferencesUtils.setParam(mContext, "user_ticket", ticket);
        // userCode
        SharedPreferencesUtils.setParam(mContext, "userCode", userCode);
        // 登录状态
        SharedPreferencesUtils.setParam(mContext, "user_islogin", true);
    }


    /**
     * Sets the view to the full real display width, system bars included, with a height from the
     * ratio. For example, 1080 px at 16:9 gives 1080 * 9 / 16 = 607 after integer division; a
     * widthRatio of 0 throws ArithmeticException.
     */
    public void setWidthHeightWithRatio(ImageView view, int width, final int widthRatio, final int heightRatio)
    {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        int widthPixels = metric.widthPixels;
        int height = (widthPixels * heightRatio) / widthRatio;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view that has no layout params yet keeps its size. FIT_XY stretches the image to the
        // new bounds without keeping its aspect ratio.
        if(layoutParams != null)
        {
            layoutParams.height = height;
            layoutParams.width = widthPixels;
            view.setLayoutParams(layoutParams);
            ImageView.ScaleType type = ImageView.ScaleType.CENTER;
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy()
    {
        // Drops the pending login timeout and any queued 100 or 401 messages, so none of them
        // touches the dialog or context after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    // 列表为空时打开新建家庭界面
    public void getFamilyList(List<FamilyModel>  modelList)
    {

        // An empty list opens the add-family screen with an extra naming this fragment as the
        // caller. The cache and the current family stay unchanged.
        if(modelList.size() == 0)
        {
            Intent intent = new Intent(mContext, FamilyAddActivity.class);
            intent.putExtra("IPurayMainFragmet","IPurayMainFragmet");
            startActivity(intent);
        }
        else
        {
            List<FamilyModel> list = modelList;
            app.setmFamilyList(list);
            String FamilyID = SharedPreferencesUtils.getFamilyID(mContext);
            // With no saved family, the first family becomes current in app and in preferences.
            if(TextUtils.isEmpty(FamilyID))
            {
                app.setFamilyId(list.get(0).getFamilyId());
                SharedPreferencesUtils.saveFamilyID(mContext, list.get(0).getFamilyId());
                SharedPreferencesUtils.saveFamilyName(mContext, list.get(0).getFamilyName());
            }
            else
            {
                // A saved ID that matches any entry is kept, but it is not copied into app here.
                // Otherwise the first family replaces it; for example, a saved "F2" against [F1,
                // F3] selects F1 and saves its name.
                boolean ishas = false;
                for(int i = 0; i < list.size(); i++)
                {
                    if(list.get(i).getFamilyId().equals(FamilyID))
                        ishas = true;
                }
                if(!ishas && modelList.size() != 0)
                {
                    app.setFamilyId(list.get(0).getFamilyId());
                    SharedPreferencesUtils.saveFamilyID(mContext, list.get(0).getFamilyId());
                    SharedPreferencesUtils.saveFamilyName(mContext, list.get(0).getFamilyName());
                }
            }

        }

    }
}
