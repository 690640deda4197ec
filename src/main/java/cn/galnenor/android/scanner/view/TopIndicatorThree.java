/*
 * Only the labels differ from TopIndicator, which supplies selection, colours and the listener for
 * tab indices 0 and 1.
 */
package cn.galnenor.android.scanner.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obtalix.ipuray_net_Two.R;

/**
 * The TopIndicator tab strip with two tabs: timer / delay.
 */
public class TopIndicatorThree extends TopIndicator {

    public TopIndicatorThree(Context context) {
        this(context, null);
    }

    public TopIndicatorThree(Context context, AttributeSet attrs) {
        super(context, attrs, new int[]{R.string.timing, R.string.delay});
    }
}
