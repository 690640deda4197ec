/*
 * Base activity that keeps the screen in portrait, initializes the MessageCenter singleton with
 * the activity, and sends "TZ" through sendMessege when destroyed.
 */
package com.obtalix.common.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.obtalix.common.dialog.GosDeploy;
import com.obtalix.common.dialog.MessageCenter;
import com.obtalix.common.service.sendMessege;

abstract public class BaseActivity extends AppCompatActivity {
    public ActionBar actionBar;

    /**
     * Empty hook that subclasses may override.
     */
    protected void showLoadingDialog() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested only when it is not already set, which avoids a redundant
        // orientation request.
        if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MessageCenter.getInstance(this);
    }

    public void setActionBar(Boolean HBE, Boolean DSHE, String Title) {
        SpannableString ssTitle = new SpannableString(Title);
        // The span covers the whole title and colours it with the configured navigation bar text
        // colour.
        ssTitle.setSpan(new ForegroundColorSpan(GosDeploy.setNavigationBarTextColor()), 0, ssTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setBackgroundDrawable(GosDeploy.setNavigationBarColor());
            actionBar.setHomeButtonEnabled(HBE);
            actionBar.setTitle(ssTitle);
            actionBar.setDisplayShowHomeEnabled(DSHE);
        }
    }

    /**
     * Relies on actionBar being set by setActionBar; until that call the field is null.
     */
    public void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new sendMessege(this).sendMessge("TZ");
    }
}
