package com.obtalix.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an EditText hold only whole numbers between min and max, both included,
 * or the leading digits of such a number while it is being typed.
 */
public class InputFilterMinMax implements InputFilter {
    private int min;
    private int max;

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        // An emptied field is allowed, so the user can clear it and type anew.
        if (result.isEmpty()) {
            return null;
        }
        try {
            int input = Integer.parseInt(result);
            if (isInRange(min, max, input) || canGrowIntoRange(min, max, input)) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    // True if appending digits to c can give a number between a and b.
    private boolean canGrowIntoRange(int a, int b, int c) {
        long lo = Math.min(a, b);
        long hi = Math.max(a, b);
        for (long scale = 1; scale <= 1_000_000_000L; scale *= 10) {
            long first = c >= 0 ? (long) c * scale : (long) c * scale - (scale - 1);
            long last = c >= 0 ? (long) c * scale + (scale - 1) : (long) c * scale;
            if (first <= hi && last >= lo) {
                return true;
            }
        }
        return false;
    }
}
