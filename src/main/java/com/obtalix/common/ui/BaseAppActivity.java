/*
 * Wraps each subclass screen in a shared frame that holds a toolbar, title, optional right-side
 * text or image, a "norm" box and a loading dialog. onCreate sets that frame and makes the
 * toolbar's navigation button finish the activity. It then inflates the subclass layout from
 * intiLayout into con_layout and calls initView and initData, in that order, so subclasses can
 * find their own views in initView. Helpers let subclasses change the title and colours, show or
 * hide the toolbar, show a shared toast, and show or dismiss a loading dialog that closes itself
 * after twelve seconds.
 */
package com.obtalix.common.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.common.dialog.DialogCreat;
import com.obtalix.common.service.sendMessege;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net_Two.R;

public abstract class BaseAppActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private FrameLayout con_layout;
    private TextView tv_title;
    private ImageView img_set;
    private TextView tv_right;
    private ImageView iv_left;
    public MyApplication app;
    private DialogCreat dialog;
    /**
     * Static, so one toast is shared by every instance of every subclass, and a new message
     * replaces the text of the one already showing instead of stacking.
     */
    private static Toast toast;
    /**
     * Set by showLoding and cleared by dismLoding; null means no loading dialog is held, which is
     * what lets showLoding open a new one.
     */
    public ProDialogCustom proDialogCustom;
    private LinearLayout ll_norm_albox;
    private boolean isshowtitle = true;
    private boolean isshowstate = true;
    //设置TAG

    protected final String TAG = getClass().getSimpleName();
    //初始化布局

    public abstract int intiLayout();

    //初始化View

    public abstract void initView();
    //初始化数据

    public abstract void initData();

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame must be set first, because the toolbar, con_layout, ll_norm_albox and tv_right
        // looked up below all live in base_app_layout.
        setContentView(R.layout.base_app_layout);
        app = (MyApplication) getApplicationContext();
        // 初始化Toolbar
        toolbar = findViewById(R.id.toolbar);
        // Cleared so the default activity label does not show on the toolbar next to the custom
        // tv_title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // 设置返回键
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        con_layout = findViewById(R.id.con_layout);
        ll_norm_albox = findViewById(R.id.ll_norm_albox);
        tv_right = findViewById(R.id.tv_right);
        // Inflated with a null parent, so the root's layout_ attributes from XML are dropped and
        // addView gives it FrameLayout's default match_parent size.
        con_layout.addView(LayoutInflater.from(this).inflate(intiLayout(), null));

        initView();
        initData();
    }

    public void setTitleText(String text) {
        if (tv_title == null)
            tv_title = findViewById(R.id.tv_title);
        tv_title.setText(text);
    }
    public void setTitleTextColor(int color){
        if (tv_title == null)
            tv_title = findViewById(R.id.tv_title);
        // color is a colour resource id, not an ARGB value; getColor resolves it, and the
        // right-side text gets the same colour as the title.
        tv_title.setTextColor(getResources().getColor(color));
        tv_right.setTextColor(getResources().getColor(color));
    }

    @Override
    public void setTitleColor(int color) {

        // Overrides Activity.setTitleColor but reads the argument as a colour resource id and
        // paints the toolbar background with it.
        toolbar.setBackgroundColor(getResources().getColor(color));
    }

    public View setRightText(String text) {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(text);
        return tv_right;
    }

    /**
     * The drawable is set as the background, so it stretches to the view's bounds; the view is
     * returned so the caller can attach a click listener.
     */
    public View setRightImg(int resId) {
        img_set = findViewById(R.id.img_set);
        img_set.setVisibility(View.VISIBLE);
        img_set.setBackgroundResource(resId);
        return img_set;
    }

    public void setTitleText(int resId) {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(resId);
    }

    /**
     * Makes the custom left icon finish the activity, as the toolbar navigation button does.
     */
    public void setImgBlack() {
        iv_left = findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitle(boolean ishow) {
        isshowtitle = ishow;
    }

    public void setToolbar(boolean ishow) {
        isshowtitle = ishow;
    }

    public void setState(boolean ishow) {
        isshowstate = ishow;
    }

    public void setNaviIcon(int resId) {
        toolbar.setNavigationIcon(resId);
    }

    /**
     * Applies a light style in one call: gray back icon, white toolbar, dark title and right text,
     * then the status bar change.
     */
    public void setWhiteTitle() {
        setNaviIcon(R.drawable.back_gray);
        setTitleColor(R.color.white);
        setTitleTextColor(R.color.black33);
        setStatusBarColor(R.color.white, this);
    }

    /**
     * The duration is fixed only when the shared toast is first created; once it exists, from this
     * or toastShort, later calls just swap the text.
     */
    public void toastLong(String msg) {
        if (toast == null) {
            toast = Toast.makeText(BaseAppActivity.this, "", Toast.LENGTH_LONG);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setText(msg);
            toast.show();
        } else {
            toast.setText(msg);
            toast.show();
        }

    }

    public void toastShort(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }



    public void showToolbar(){
        if (toolbar!=null)
            toolbar.setVisibility(View.VISIBLE);
    }

    public void closeToolbar(){
        if (toolbar!=null)
            toolbar.setVisibility(View.GONE);
    }

    /**
     * Showing the box also dismisses any loading dialog.
     */
    public void showNorm(String msg) {
        ll_norm_albox.setVisibility(View.VISIBLE);
        dismLoding();
    }

    public void dismNorm() {
        ll_norm_albox.setVisibility(View.GONE);
    }

    public void showLoding() {
        // A dialog is created and shown only while the field is null, and dismLoding clears it.
        if (proDialogCustom == null) {
            proDialogCustom = new ProDialogCustom(this, getString(R.string.loading), getString(R.string.wait));
            proDialogCustom.show();
            // Captures this dialog so the timer closes only it; if it was dismissed and a new one
            // shown within the twelve seconds, the check below fails and the newer dialog stays
            // open.
            final ProDialogCustom shown = proDialogCustom;
            new Thread() {
                @Override
                public void run() {
                    try {
                        // 12000 ms, that is twelve seconds before the dialog closes on its own.
                        Thread.sleep(12000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (proDialogCustom == shown) {
                        dismLoding();
                    }
                }
            }.start();
        }
    }

    public void dismLoding() {
        // Does nothing when no dialog is held, so it may be called more than once, as showNorm and
        // onDestroy do.
        if (proDialogCustom != null) {
            proDialogCustom.dismiss();
            proDialogCustom = null;
        }
    }
    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        dismLoding();
        super.onDestroy();
        new sendMessege(this).sendMessge("TZ");
    }

    /**
     * 状态栏同化
     *
     * @param statusColor
     * @param activity
     */

    @TargetApi(21)
    public static void setStatusBarColor(int statusColor, Activity activity) {
        // The light-status-bar flag needs API 23, so on older versions nothing changes; the bar is
        // made the tran colour, its icons dark, and the layout drawn under it.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.tran));
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * ToolBar 自定义主题
     */
    protected void setToolbarCustomTheme() {
        // Uses the appcompat back-arrow drawable as the navigation icon.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
    }
}
