/*
 * Custom FrameLayout that stacks a row of six bordered TextViews under a full-size EditText whose
 * text is invisible. Taps and the keyboard reach the EditText while the boxes display its content.
 * A TextWatcher passes every change to showDigits, which redraws the boxes and compares the new
 * length with mLastLength to choose a listener callback, if any. The EditText's text is the only
 * stored value, and getEditContent reads it directly.
 */
package com.pelnetro.smartcampus.widget;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Input of a 6-digit SMS code: six boxes show the digits typed into one transparent EditText
 * laid over them. The listener hears when all six digits are there and when one is removed.
 */
public class VerifyCodeView extends FrameLayout {
    private static final int CODE_LENGTH = 6;
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int BOX_COLOR = Color.parseColor("#999999");

    private final TextView[] mBoxes = new TextView[CODE_LENGTH];
    private final EditText mEditText;
    private InputCompleteListener mInputCompleteListener;
    /**
     * The length seen on the previous change; it is how showDigits tells a deletion apart from
     * typing.
     */
    private int mLastLength;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int boxSize = dp(44);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(TEXT_COLOR);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(dp(1), BOX_COLOR);
            border.setCornerRadius(dp(4));
            box.setBackground(border);
            // A zero width with weight 1 makes the six boxes share the row equally, each with 4 dp
            // of margin on both sides.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, boxSize, 1);
            params.setMargins(dp(4), 0, dp(4), 0);
            row.addView(box, params);
            mBoxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, boxSize));

        mEditText = new EditText(context);
        mEditText.setBackground(null);
        // Transparent text, no cursor and no background hide the EditText, so only the boxes show
        // the digits.
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        mEditText.setLongClickable(false);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter cuts any input longer than six characters, so there are never more
        // digits than boxes.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // Added after the row, the EditText is drawn on top and receives the touches.
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, boxSize));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including deletions, so the boxes always match the
                // EditText.
                showDigits(s.toString());
            }
        });
    }

    private void showDigits(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // For example, "123" fills the first three boxes and blanks the other three.
            mBoxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        int length = code.length();
        boolean removed = length < mLastLength;
        // Updated even when no listener is set, so a listener added later compares against the
        // current length.
        mLastLength = length;
        if (mInputCompleteListener == null) {
            return;
        }
        // inputComplete fires whenever a change leaves six digits. invalidContent fires on any
        // shrink below six, for example from 6 to 5 or from 3 to 2. Typing that stays below six
        // fires neither callback.
        if (length == CODE_LENGTH) {
            mInputCompleteListener.inputComplete();
        } else if (removed) {
            mInputCompleteListener.invalidContent();
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mInputCompleteListener = listener;
    }

    /** The digits typed so far. */
    public String getEditContent() {
        return mEditText.getText().toString();
    }

    private int dp(int value) {
        // Converts dp to pixels rounded to the nearest pixel; for example, 44 dp at density 2.75
        // gives 121 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Hears the code becoming complete (6 digits) and a digit being removed.
     */
    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }
}
