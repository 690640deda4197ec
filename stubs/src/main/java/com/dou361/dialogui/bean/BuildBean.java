/*
 * Stand-in for the DialogUI library (com.dou361.dialogui, not served by any registry): the
 * description of a dialog that DialogUIUtils returns. setBtnText changes the button texts;
 * show() builds the dialog (an android.app.AlertDialog for alerts, a bottom-anchored
 * android.app.Dialog with a list or grid for bottom sheets), shows it and returns it.
 */
package com.dou361.dialogui.bean;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;

import java.util.ArrayList;
import java.util.List;

public class BuildBean {

    /** An alert with up to two buttons. */
    public static final int TYPE_ALERT = 1;

    /** A list of entries sliding in from the bottom. */
    public static final int TYPE_BOTTOM_SHEET = 2;

    public int type;

    public Context context;

    public CharSequence title;

    public CharSequence msg;

    public CharSequence text1;

    public CharSequence text2;

    public boolean isVertical;

    public boolean cancelable = true;

    public boolean outsideTouchable = true;

    public int gridColumns;

    public List<TieBean> mLists = new ArrayList<>();

    public DialogUIListener listener;

    public DialogUIItemListener itemListener;

    public Dialog dialog;

    /** Sets the texts of the confirm and cancel buttons; an empty text leaves the button out. */
    public BuildBean setBtnText(CharSequence positive, CharSequence negative) {
        this.text1 = positive;
        this.text2 = negative;
        return this;
    }

    public Dialog show() {
        dialog = type == TYPE_BOTTOM_SHEET ? buildBottomSheet() : buildAlert();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable && outsideTouchable);
        dialog.show();
        return dialog;
    }

    private Dialog buildAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        if (!TextUtils.isEmpty(text1)) {
            builder.setPositiveButton(text1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onPositive();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(text2)) {
            builder.setNegativeButton(text2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onNegative();
                    }
                }
            });
        }
        return builder.create();
    }

    private Dialog buildBottomSheet() {
        final Dialog sheet = new Dialog(context);
        sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setTextColor(0xFF757575);
            titleView.setPadding(pad, pad, pad, pad / 2);
            root.addView(titleView);
        }
        final List<String> texts = new ArrayList<>();
        for (TieBean bean : mLists) {
            texts.add(bean.getTitle());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, 0, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) convertView;
                if (row == null) {
                    row = new TextView(getContext());
                    row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    row.setTextColor(0xFF212121);
                    row.setMinHeight(dp(48));
                    row.setGravity(isVertical ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
                    row.setPadding(dp(16), 0, dp(16), 0);
                }
                row.setText(getItem(position));
                return row;
            }
        };
        AbsListView list;
        if (isVertical) {
            list = new ListView(context);
        } else {
            GridView grid = new GridView(context);
            grid.setNumColumns(gridColumns > 0 ? gridColumns : Math.max(1, texts.size()));
            list = grid;
        }
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sheet.dismiss();
                if (itemListener != null) {
                    itemListener.onItemClick(texts.get(position), position);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sheet.setContentView(root);
        Window window = sheet.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return sheet;
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
