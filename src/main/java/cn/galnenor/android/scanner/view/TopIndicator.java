package cn.galnenor.android.scanner.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalix.ipuray_net_Two.R;

/**
 * Tab strip above the pages of an automation screen: one tab per page, the selected one in blue
 * with a bar under it. Tapping a tab selects it and tells the OnTopIndicatorListener, which moves
 * the ViewPager; the host calls setTabsDisplay when the page changes. This strip has three tabs,
 * time / sensor / delay; TopIndicatorTo and TopIndicatorThree are the same strip with other tabs.
 */
public class TopIndicator extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#26AFF5");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private TextView[] tabTexts;
    private View[] tabBars;
    private OnTopIndicatorListener onTopIndicatorListener;

    public interface OnTopIndicatorListener {
        void onIndicatorSelected(int index);
    }

    public TopIndicator(Context context) {
        this(context, null);
    }

    public TopIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, new int[]{R.string.timing, R.string.sensor, R.string.delay});
    }

    /**
     * A strip whose tabs show the given string resources, in order.
     */
    protected TopIndicator(Context context, AttributeSet attrs, int[] labels) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        tabTexts = new TextView[labels.length];
        tabBars = new View[labels.length];
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView text = new TextView(context);
            text.setText(labels[i]);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setPadding(0, padding, 0, padding);
            tab.addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            View bar = new View(context);
            bar.setBackgroundColor(COLOR_SELECTED);
            tab.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabsDisplay(getContext(), index);
                    if (onTopIndicatorListener != null) {
                        onTopIndicatorListener.onIndicatorSelected(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabTexts[i] = text;
            tabBars[i] = bar;
        }
        setTabsDisplay(context, 0);
    }

    public void setOnTopIndicatorListener(OnTopIndicatorListener listener) {
        this.onTopIndicatorListener = listener;
    }

    /**
     * Shows tab index as selected and the others as not; an index with no tab leaves none
     * selected.
     */
    public void setTabsDisplay(Context context, int index) {
        for (int i = 0; i < tabTexts.length; i++) {
            boolean selected = i == index;
            tabTexts[i].setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tabBars[i].setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
