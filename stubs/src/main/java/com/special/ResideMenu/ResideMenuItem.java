/*
 * Stand-in for ResideMenu (com.special.ResideMenu, not served by any registry): one entry of a
 * ResideMenu, an icon followed by a title in one row; click listener and visibility are the
 * View's own.
 */
package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResideMenuItem extends LinearLayout {

    private final ImageView iconView;

    private final TextView titleView;

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        setPadding(pad, pad, pad, pad);
        setClickable(true);

        iconView = new ImageView(context);
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        int size = (int) (30 * density);
        LayoutParams iconLp = new LayoutParams(size, size);
        iconLp.rightMargin = pad;
        addView(iconView, iconLp);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(titleView);
    }
}
