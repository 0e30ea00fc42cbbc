package com.cyretor.nlframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyretor.nlframe.R;

/**
 * Title bar: a back button on the left, the title in the middle and an optional right button.
 * The layout sets the texts with app:titleText, app:rightText and app:rightIcon. The bar is
 * 48dp high plus the height of the transparent status bar above it (give it wrap_content).
 */
public class CommonTitleBar extends RelativeLayout {
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int BAR_HEIGHT_DP = 48;

    private final TextView mBtnLeft;
    private final TextView mTvTitle;
    private final TextView mBtnRight;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setPadding(0, statusBarHeight(), 0, 0);
        int barHeight = dp(BAR_HEIGHT_DP);

        // the title spans the bar under the two buttons, so it stays centred
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(TEXT_COLOR);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setSingleLine(true);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setPadding(dp(80), 0, dp(80), 0);
        addView(mTvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        mBtnLeft = addButton(context, barHeight, ALIGN_PARENT_START);
        mBtnLeft.setText("‹ 返回");
        mBtnRight = addButton(context, barHeight, ALIGN_PARENT_END);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        mTvTitle.setText(a.getString(R.styleable.CommonTitleBar_titleText));
        mBtnRight.setText(a.getString(R.styleable.CommonTitleBar_rightText));
        Drawable rightIcon = a.getDrawable(R.styleable.CommonTitleBar_rightIcon);
        a.recycle();
        mBtnRight.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
        boolean hasRight = !TextUtils.isEmpty(mBtnRight.getText()) || rightIcon != null;
        mBtnRight.setVisibility(hasRight ? View.VISIBLE : View.GONE);
    }

    /** A text button at one end of the bar. */
    private TextView addButton(Context context, int barHeight, int alignRule) {
        TextView button = new TextView(context);
        button.setTextColor(TEXT_COLOR);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        params.addRule(alignRule);
        addView(button, params);
        return button;
    }

    /** The back button at the left. */
    public View getBtnLeft() {
        return mBtnLeft;
    }

    /** The button at the right; hidden unless the layout gave it a text or an icon. */
    public TextView getBtnRight() {
        return mBtnRight;
    }

    public String getTitleText() {
        return mTvTitle.getText().toString();
    }

    public void setTitleText(String titleText) {
        mTvTitle.setText(titleText);
    }

    public void setTitleText(int resId) {
        mTvTitle.setText(resId);
    }

    private int statusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
