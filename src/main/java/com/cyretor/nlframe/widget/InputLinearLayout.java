package com.cyretor.nlframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyretor.nlframe.R;

/**
 * One input row holding an EditText. The layout sets android:hint and app:inputKind (text,
 * phone, password or code); the getters check the content against the phone, password and
 * verification code rules.
 */
public class InputLinearLayout extends LinearLayout {
    private static final int KIND_TEXT = 0;
    private static final int KIND_PHONE = 1;
    private static final int KIND_PASSWORD = 2;
    private static final int KIND_CODE = 3;

    /** A mainland mobile number: 11 digits starting with 1. */
    private static final String PHONE_RULE = "1\\d{10}";
    /** A password: 6 to 16 letters or digits. */
    private static final String PASSWORD_RULE = "[A-Za-z0-9]{6,16}";
    /** An SMS verification code: 6 digits. */
    private static final String VERIFICATION_RULE = "\\d{6}";

    private final EditText mEditText;
    private InputWatcher mInputWatcher;

    public InputLinearLayout(Context context) {
        this(context, null);
    }

    public InputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputLinearLayout);
        mEditText.setHint(a.getString(R.styleable.InputLinearLayout_android_hint));
        int kind = a.getInt(R.styleable.InputLinearLayout_inputKind, KIND_TEXT);
        a.recycle();
        switch (kind) {
            case KIND_PHONE:
                setKind(InputType.TYPE_CLASS_PHONE, 11);
                break;
            case KIND_PASSWORD:
                setKind(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 16);
                break;
            case KIND_CODE:
                setKind(InputType.TYPE_CLASS_NUMBER, 6);
                break;
            default:
                setKind(InputType.TYPE_CLASS_TEXT, 0);
                break;
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mInputWatcher != null) {
                    mInputWatcher.textChange(s.toString());
                }
            }
        });
    }

    private void setKind(int inputType, int maxLength) {
        mEditText.setInputType(inputType);
        if (maxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /** Called with the new content after each change. */
    public void setInputListener(InputWatcher inputWatcher) {
        mInputWatcher = inputWatcher;
    }

    public String getEditTextContent() {
        return mEditText.getText().toString();
    }

    /** The content when it is a valid mobile number, else "". */
    public String getPhoneValidStr() {
        return contentIfMatches(PHONE_RULE);
    }

    /** The content when it is 6 to 16 letters or digits, else "". */
    public String getPasswordWithRule() {
        return contentIfMatches(PASSWORD_RULE);
    }

    /** The content when it is exactly 6 digits, else "". */
    public String getVerificationWithRule() {
        return contentIfMatches(VERIFICATION_RULE);
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    /** Replaces the content and puts the cursor at its end. */
    public void setText(String text) {
        mEditText.setText(text);
        mEditText.setSelection(mEditText.length());
    }

    private String contentIfMatches(String rule) {
        String content = getEditTextContent();
        return content.matches(rule) ? content : "";
    }

    /**
     * Listener of content changes.
     */
    public interface InputWatcher {
        void textChange(String s);
    }
}
