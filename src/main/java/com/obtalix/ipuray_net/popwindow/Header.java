/*
 * Inflates its layout into itself, hides both icons, then builds the drop-down menu in code rather
 * than from a layout. The right icon only toggles that menu. The left icon and the three menu
 * entries share one inner listener, which first closes the menu if it is open and then hands the
 * clicked view to the host's listener, if one is set. Hosts must call setMenu1..3 and
 * setRightButtonVisibility(true) before the menu is usable, since the entries start without text
 * and the icon starts hidden.
 */
package com.obtalix.ipuray_net.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalix.ipuray_net_Two.R;

/**
 * Title bar of the device-list screens: a left icon (R.id.header_left_ivw), the title, and a right
 * icon that opens a drop-down menu of three entries (R.id.header_pop_button1..3), labelled with
 * setMenu1..3. Clicks on the left icon and on the menu entries go to the listener given to
 * setHeaderOnClickListener, which tells them apart by view id; a menu click also closes the menu.
 * Both icons start hidden.
 */
public class Header extends RelativeLayout {

    private ImageView mLeftIv;
    private ImageView mRightIv;
    private TextView mTitleTv;
    private TextView mPopButton1, mPopButton2, mPopButton3;
    private PopupWindow mPopupWindow;
    /**
     * May stay null; clicks then only close the menu and are otherwise ignored.
     */
    private View.OnClickListener mHeaderOnClickListener;

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this header, and the
        // findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.layout_header, this, true);
        mLeftIv = (ImageView) findViewById(R.id.header_left_ivw);
        mRightIv = (ImageView) findViewById(R.id.header_right_ivw);
        mTitleTv = (TextView) findViewById(R.id.header_title_tvw);
        mLeftIv.setVisibility(View.GONE);
        mRightIv.setVisibility(View.GONE);

        // The drop-down menu is built here; its entries carry the ids the hosts switch on.
        LinearLayout popView = new LinearLayout(context);
        popView.setOrientation(LinearLayout.VERTICAL);
        mPopButton1 = newMenuEntry(context, popView, R.id.header_pop_button1);
        mPopButton2 = newMenuEntry(context, popView, R.id.header_pop_button2);
        mPopButton3 = newMenuEntry(context, popView, R.id.header_pop_button3);
        // The last argument makes the popup focusable, so it takes key and touch input while open.
        // Outside touch then closes it; the background drawable is set alongside, which older
        // platform versions need for that to work.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);

        mRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: a second tap on the right icon closes an open menu instead of showing it
                // again.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    mPopupWindow.showAsDropDown(mRightIv);
                }
            }
        });
        mLeftIv.setOnClickListener(mInnerClickListener);
        mPopButton1.setOnClickListener(mInnerClickListener);
        mPopButton2.setOnClickListener(mInnerClickListener);
        mPopButton3.setOnClickListener(mInnerClickListener);
    }

    private static TextView newMenuEntry(Context context, LinearLayout menu, int id) {
        // 12 dp converted to pixels for the current screen density; at density 2.0 this gives 24
        // px, and the right padding becomes 48 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        TextView entry = new TextView(context);
        entry.setId(id);
        entry.setGravity(Gravity.CENTER_VERTICAL);
        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        entry.setTextColor(Color.DKGRAY);
        entry.setPadding(padding, padding, padding * 2, padding);
        entry.setCompoundDrawablePadding(padding);
        menu.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return entry;
    }

    /**
     * The menu is dismissed before the host is called, so an action that opens a screen or dialog
     * never leaves the menu showing behind it. A click on the left icon also closes an open menu.
     */
    private final View.OnClickListener mInnerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            if (mHeaderOnClickListener != null) {
                mHeaderOnClickListener.onClick(v);
            }
        }
    };

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setMenu1(String text, int drawableRes) {
        setMenu(mPopButton1, text, drawableRes);
    }

    public void setMenu2(String text, int drawableRes) {
        setMenu(mPopButton2, text, drawableRes);
    }

    public void setMenu3(String text, int drawableRes) {
        setMenu(mPopButton3, text, drawableRes);
    }

    private void setMenu(TextView button, String text, int drawableRes) {
        button.setText(text);
        // A drawableRes of 0 shows the entry with text only and no left icon.
        button.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /**
     * Replaces any earlier listener; the host should compare v.getId() with the header and menu
     * ids to tell the clicks apart.
     */
    public void setHeaderOnClickListener(View.OnClickListener listener) {
        this.mHeaderOnClickListener = listener;
    }

    public void setLeftButtonVisibility(boolean visible) {
        mLeftIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonVisibility(boolean visible) {
        mRightIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
