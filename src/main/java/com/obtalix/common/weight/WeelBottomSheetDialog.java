package com.obtalix.common.weight;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a single wheel. Set the items and the current position, call setBottm() to
 * put them on the sheet, then show(); onOK hands back the index chosen.
 */
public class WeelBottomSheetDialog extends BottomSheetDialog {

    private WheelView mWheel;
    private List<String> mOptionsItems = new ArrayList<>();
    private int mCurrentItem;
    private DialogListener listener;

    public interface DialogListener {
        void onOK(int items);
    }

    public WeelBottomSheetDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_bottom_wheel);
        mWheel = (WheelView) findViewById(R.id.wheelview);
        mWheel.setTextSize(20);
        mWheel.setLineSpacingMultiplier(2.0f);
        mWheel.setDividerType(WheelView.DividerType.FILL);
        mWheel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mWheel.setItemsVisibleCount(5);
        mWheel.setCyclic(false);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onOK(mWheel.getCurrentItem());
                }
            }
        });
    }

    /**
     * Callers pass a raw List; its elements are shown through their toString().
     */
    @SuppressWarnings("unchecked")
    public void setmOptionsItems(List mOptionsItems) {
        this.mOptionsItems = mOptionsItems;
    }

    public void setmCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    /**
     * Puts the items and the current position set so far on the sheet.
     */
    public void setBottm() {
        mWheel.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));
        mWheel.setCurrentItem(mCurrentItem);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
