package com.obtalix.common.weight;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with an hour wheel, a minute wheel and an on/off check box, used to pick a delay.
 * The wheel index is the value (hour n at index n), so onOK hands back the two indexes as they
 * are. Set the items and current positions first, then call setBottm() to put them on the sheet,
 * then show().
 */
public class DelayBottomSheetDialog extends BottomSheetDialog {

    private WheelView mHourWheel;
    private WheelView mMinuteWheel;
    private CheckBox mCheckBox;
    private List<String> mOptionsItems = new ArrayList<>();
    private List<String> mOptionsItems2 = new ArrayList<>();
    private int mCurrentItem;
    private int mCurrentItem2;
    private boolean isCkened;
    private DialogListener listener;

    public interface DialogListener {
        /**
         * items is the hour index, items2 the minute index, isChencked the check box state.
         */
        void onOK(int items, int items2, boolean isChencked);
    }

    public DelayBottomSheetDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_bottom_delay);
        mHourWheel = (WheelView) findViewById(R.id.wheelview);
        mMinuteWheel = (WheelView) findViewById(R.id.wheelview2);
        mCheckBox = (CheckBox) findViewById(R.id.cb_delay_enable);
        initWheel(mHourWheel);
        initWheel(mMinuteWheel);
        mCheckBox.setText(R.string.delay_turn_off_enabled);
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
                    listener.onOK(mHourWheel.getCurrentItem(), mMinuteWheel.getCurrentItem(), mCheckBox.isChecked());
                }
            }
        });
    }

    private void initWheel(WheelView wheelView) {
        wheelView.setTextSize(20);
        wheelView.setLineSpacingMultiplier(2.0f);
        wheelView.setDividerType(WheelView.DividerType.FILL);
        wheelView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        wheelView.setItemsVisibleCount(5);
        wheelView.setCyclic(false);
    }

    public void setmOptionsItems(List<String> mOptionsItems) {
        this.mOptionsItems = mOptionsItems;
    }

    public void setmOptionsItems2(List<String> mOptionsItems2) {
        this.mOptionsItems2 = mOptionsItems2;
    }

    public void setmCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    public void setmCurrentItem2(int mCurrentItem2) {
        this.mCurrentItem2 = mCurrentItem2;
    }

    public void setCkened(boolean ckened) {
        isCkened = ckened;
    }

    /**
     * Puts the items, the current positions and the check state set so far on the sheet.
     */
    public void setBottm() {
        mHourWheel.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));
        mHourWheel.setCurrentItem(mCurrentItem);
        mMinuteWheel.setAdapter(new ArrayWheelAdapter<>(mOptionsItems2));
        mMinuteWheel.setCurrentItem(mCurrentItem2);
        mCheckBox.setChecked(isCkened);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
