/*
 * Lets the user change their name: the field starts with the name passed in, the account is
 * fetched on start so its e-mail is known, and the save button posts the trimmed name with that
 * e-mail. userLoaded and savePending tie the two requests together. A save tapped before the fetch
 * has returned is parked and the fetch is repeated; userCallback then resumes the save when it
 * answers. A result code of "2000" closes the screen.
 */
package com.obtalix.common.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obtalix.common.been.BaseApi;
import com.obtalix.common.been.UserModel;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.ipuray_net_Two.R;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;

import okhttp3.Call;

/**
 * Edits the account's user name. Opened from the "Me" page with the shown name in the extra
 * "user_name"; saving posts it with /mobile/api/updateuser.do and closes the screen, and the page
 * reloads the name when it starts again. The update also carries the e-mail address, so the
 * current one is read first and sent back unchanged.
 */
public class UpdateUserNameActivity extends BaseAppActivity {
    private EditText et_user_name;
    /**
     * Stays empty if the fetched account has no data or no e-mail, and the update then sends the
     * empty text.
     */
    private String eMail = "";
    private boolean userLoaded = false;
    private boolean savePending = false;

    @Override
    public int intiLayout() {
        return R.layout.activity_update_user_name;
    }

    @Override
    public void initView() {
        setTitleText(R.string.update_user_name_title);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        String name = getIntent().getStringExtra("user_name");
        if (!TextUtils.isEmpty(name)) {
            et_user_name.setText(name);
            // Puts the cursor after the name, so typing continues at its end.
            et_user_name.setSelection(name.length());
        }
        setRightText(getString(R.string.save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserName();
            }
        });
    }

    @Override
    public void initData() {
        try {
            HttpMessgeUtils.postGetUser(this, userCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveUserName() {
        // Trimmed, so a name of only spaces counts as empty and is refused before any request is
        // made.
        String name = et_user_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toastShort(getString(R.string.user_name_empty));
            return;
        }
        if (!userLoaded) {
            // The update carries the e-mail, so it is sent once the user request has returned.
            savePending = true;
            showLoding();
            // When this fetch answers, userCallback finds savePending set and calls saveUserName
            // again. That second pass sees userLoaded true and takes the update branch below.
            initData();
            return;
        }
        try {
            showLoding();
            HttpMessgeUtils.postUpdataUser(this, updateCallback, name, eMail);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private GenericsCallback<UserModel> userCallback = new GenericsCallback<UserModel>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Only a parked save has a loading view to close; a failed start-up fetch just shows
            // the toast.
            if (savePending) {
                savePending = false;
                dismLoding();
            }
            toastShort(getString(R.string.errorNet));
        }

        @Override
        public void onResponse(UserModel response, int id) {
            // Set even when the response has no data, so a save after this point never waits for
            // another fetch.
            userLoaded = true;
            if (response.getData() != null && response.getData().geteMail() != null) {
                eMail = response.getData().geteMail();
            }
            if (savePending) {
                savePending = false;
                saveUserName();
            }
        }
    };

    private GenericsCallback<BaseApi> updateCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismLoding();
            toastShort(getString(R.string.errorNet));
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            dismLoding();
            // Any code other than "2000" or "6001" keeps the screen open and shows the server's
            // message.
            if ("2000".equals(response.getCode())) {
                toastShort(getString(R.string.user_name_updated));
                finish();
            } else if ("6001".equals(response.getCode())) {
                MyHttpTask.startActivity(UpdateUserNameActivity.this);
            } else {
                toastShort(response.getMsg());
            }
        }
    };
}
