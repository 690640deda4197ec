/*
 * Shows the account page: the saved phone number, a user name fetched from the server, and rows
 * that each open a settings or message screen. Every onStart calls getUserInfo. Its callback posts
 * 101 with the model or 401 to handler, which fills the name or retries. handler ignores messages
 * once the view is gone, and onDestroyView clears its queue. Logout sets "user_islogin" to false,
 * opens the login screen in a new task and finishes the host activity.
 */
package com.obtalix.common.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.common.been.UserModel;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.AboutActivity;
import com.obtalix.common.ui.AlarmPlatformLoginActivity;
import com.obtalix.common.ui.AlarmPlatformSettingActivity;
import com.obtalix.common.ui.AlarmSMSListActivity;
import com.obtalix.common.ui.AppUpdataActivity;
import com.obtalix.common.ui.MarginSMSActivity;
import com.obtalix.common.ui.AlarmPlatformPasswordActivity;
import com.obtalix.common.ui.UpdateUserNameActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.HelpActivity;
import com.obtalix.ipuray_switch.ui.e_series.SharedDeviceMsgActivity;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;

import okhttp3.Call;

/**
 * One onClick serves every row and the logout text, switching on the clicked view's id.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private TextView tv_name, tv_phoen, tv_logout;
    private RelativeLayout rl_help, rl_pswd, rl_check, rl_about, rl_user, rl_msg, rl_msg_list,
            rl_msg_set, rl_my_msg;

    public static MyFragment newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("name", name);
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_phoen = (TextView) view.findViewById(R.id.tv_phoen);
        // The phone comes from the value saved at login, with an empty default, so it shows at
        // once without a network call.
        tv_phoen.setText((String) SharedPreferencesUtils.getParam(getActivity(), "phone", ""));
        initView(view);
    }

    private void initView(View view) {
        tv_phoen = (TextView) view.findViewById(R.id.tv_phoen);
        tv_logout = (TextView) view.findViewById(R.id.tv_logout);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        rl_help = (RelativeLayout) view.findViewById(R.id.rl_help);
        rl_pswd = (RelativeLayout) view.findViewById(R.id.rl_pswd);
        rl_check = (RelativeLayout) view.findViewById(R.id.rl_check);
        rl_about = (RelativeLayout) view.findViewById(R.id.rl_about);
        rl_user = (RelativeLayout) view.findViewById(R.id.rl_user);
        rl_msg = (RelativeLayout) view.findViewById(R.id.rl_msg);
        rl_msg_list = (RelativeLayout) view.findViewById(R.id.rl_msg_list);
        rl_msg_set = (RelativeLayout) view.findViewById(R.id.rl_msg_set);
        rl_my_msg = (RelativeLayout) view.findViewById(R.id.rl_my_msg);

        rl_help.setOnClickListener(this);
        rl_pswd.setOnClickListener(this);
        rl_check.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        rl_user.setOnClickListener(this);
        rl_msg.setOnClickListener(this);
        rl_msg_list.setOnClickListener(this);
        rl_msg_set.setOnClickListener(this);
        rl_my_msg.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Most branches reuse this one Intent; logout and help build their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_logout:
//                退出登录
                SharedPreferencesUtils.setParam(getContext(), "user_islogin", false);
                // Logout first writes "user_islogin" as false, so later checks of that flag treat
                // the user as signed out.
                Intent inCorl = new Intent();
                // FLAG_ACTIVITY_NEW_TASK together with finish() below means the login screen
                // starts in a new task and this host activity is closed.
                inCorl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                inCorl.setClass(getActivity(), AlarmPlatformLoginActivity.class);
                startActivity(inCorl);
                getActivity().finish();
                break;
            case R.id.rl_user:
                intent.setClass(getActivity(), UpdateUserNameActivity.class);
                // Passes whatever the name view shows at that moment, which is still the layout's
                // text if the user info has not loaded yet.
                intent.putExtra("user_name", tv_name.getText().toString());
                startActivity(intent);
                break;
            case R.id.rl_my_msg:
                intent.setClass(getActivity(), SharedDeviceMsgActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_msg:
                intent.setClass(getActivity(), MarginSMSActivity.class);
                intent.putExtra("user_name", tv_name.getText().toString());
                startActivity(intent);
                break;

            case R.id.rl_help:
                Intent intent_help = new Intent();
                // The help screen gets the product key "u_switch" as an extra.
                intent_help.putExtra("product","u_switch");
                intent_help.setClass(getActivity(), HelpActivity.class);
                startActivity(intent_help);
                break;
            case R.id.rl_msg_list:
                intent.setClass(getActivity(), AlarmSMSListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_msg_set:
                intent.setClass(getActivity(), AlarmPlatformSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_pswd:
                intent.setClass(getActivity(), AlarmPlatformPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_check:
                intent.setClass(getActivity(), AppUpdataActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_about:
                intent.setClass(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Counts 401 replies for the life of this fragment instance and is never reset, so the retry
     * allowance is shared across every onStart.
     */
    private int index = 0;
    private GenericsCallback<UserModel> callback = new GenericsCallback<UserModel>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            // getString needs the fragment to be attached, so the toast is skipped once it is
            // detached.
            if (isAdded()) {
                Toast.makeText(getActivity(), getString(R.string.errorNet), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onResponse(UserModel response, int id) {
            // Only this exact message text counts as success; any other reply is posted as 401.
            if (response.getMsg().equals("用户信息获取成功")) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 101;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(401);
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the view is destroyed are dropped, so tv_name is never
            // touched without a view.
            if (getView() == null) {
                return;
            }
            switch (msg.what) {
                case 101:
                    UserModel model = (UserModel) msg.obj;
                    tv_name.setText(model.getData().getUserName());
                    break;
                case 401:
                    // retry fetching the user info once
                    index++;
                    // Worked case: first 401 sets index to 1, and 1 < 2 so getUserInfo runs again;
                    // a second 401 sets index to 2 and stops. A later onStart still fetches, but
                    // its failures get no retry.
                    if (index < 2) {
                        getUserInfo();
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Clears queued 101 and 401 messages before the view and its TextViews go away.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The name is fetched again on every start, so changes made on UpdateUserNameActivity show
        // when the user comes back.
        getUserInfo();
    }

    /**
     * The reply is handled in callback; an IOException thrown here shows the same network-error
     * toast as onError.
     */
    private void getUserInfo() {
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.postGetUser(getActivity(), callback);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.errorNet), Toast.LENGTH_LONG).show();
        }
    }
}
