/*
 * Builds its own children in code: a centred row of CODE_LENGTH boxed TextViews, with a
 * transparent EditText laid over it that holds the real input. The boxes keep no state of their
 * own. After every edit, the TextWatcher copies one character of the EditText into each box, so
 * getEditContent and clean both work only on the EditText. The listener hears about every change,
 * told whether the length reached CODE_LENGTH.
 */
package com.obtalix.common.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * SMS verification code input: a row of boxes, one digit each. Typing goes into an invisible
 * EditText laid over the boxes, so tapping anywhere opens the number keyboard. When every box is
 * filled the listener's inputComplete runs; any other change calls invalidContent.
 */
public class VerifyCodeView extends RelativeLayout {
    /**
     * Number of digits in a code.
     */
    private static final int CODE_LENGTH = 6;

    private EditText editText;
    /**
     * Box i shows character i of the input; the constructor fills this array once.
     */
    private TextView[] textViews = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each box is 40dp square with a 4dp margin on every side, so it takes 48dp of width; six
        // boxes need 288dp.
        int size = dp(40);
        int margin = dp(4);

        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        boxes.setGravity(Gravity.CENTER);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv.setTextColor(Color.BLACK);
            GradientDrawable box = new GradientDrawable();
            box.setStroke(dp(1), Color.GRAY);
            box.setCornerRadius(dp(4));
            tv.setBackground(box);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            boxes.addView(tv, lp);
            textViews[i] = tv;
        }
        // The row needs an id so the EditText's ALIGN_TOP and ALIGN_BOTTOM rules can point at it;
        // generateViewId gives one that does not clash with resource ids.
        boxes.setId(generateViewId());
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        // Number input brings up the numeric keyboard.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Text past CODE_LENGTH characters is dropped, so afterTextChanged never sees more than
        // six.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        // The transparent text and background, plus the hidden cursor, keep the EditText invisible
        // while it still takes focus and taps.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // Matched to the row's top and bottom, the EditText covers exactly the boxes. It is added
        // after them, so it sits on top and gets the touches.
        LayoutParams elp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        elp.addRule(ALIGN_TOP, boxes.getId());
        elp.addRule(ALIGN_BOTTOM, boxes.getId());
        addView(editText, elp);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Boxes past the content length are emptied: "123" fills boxes 0-2 and clears
                    // 3-5, so deleting a digit empties the last filled box.
                    textViews[i].setText(i < content.length() ? String.valueOf(content.charAt(i)) : "");
                }
                if (inputCompleteListener != null) {
                    // Only exactly six characters count as complete. Any shorter text, including
                    // the empty text after clean(), calls invalidContent, so each keystroke before
                    // the sixth reports it.
                    if (content.length() == CODE_LENGTH) {
                        inputCompleteListener.inputComplete();
                    } else {
                        inputCompleteListener.invalidContent();
                    }
                }
            }
        });
    }

    /**
     * The cast truncates toward zero: 4dp at density 1.5 is 6px, and 5dp at 1.5 becomes 7.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * The digits typed so far.
     */
    public String getEditContent() {
        // This may be shorter than CODE_LENGTH while input is still under way.
        return editText.getText().toString();
    }

    /**
     * Empties every box, e.g. when a new code has been requested.
     */
    public void clean() {
        // setText runs the TextWatcher, which empties every box and tells the listener
        // invalidContent.
        editText.setText("");
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }
}
