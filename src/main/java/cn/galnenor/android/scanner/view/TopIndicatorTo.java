package cn.galnenor.android.scanner.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obtalix.ipuray_net_Two.R;

/**
 * The TopIndicator tab strip with two tabs: time / sensor.
 */
public class TopIndicatorTo extends TopIndicator {

    public TopIndicatorTo(Context context) {
        this(context, null);
    }

    public TopIndicatorTo(Context context, AttributeSet attrs) {
        super(context, attrs, new int[]{R.string.timing, R.string.sensor});
    }
}
