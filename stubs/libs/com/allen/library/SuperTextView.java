// Stand-in for the SuperTextView library (com.allen.library, not served by any registry), written from the app's calls.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of labelled texts: [left icon] [left-top / left / left-bottom] [center-top / center / center-bottom]
 * [right] [right icon]. Empty texts are hidden. XML attributes: see stubs/res/values/allen_attrs.xml.
 */
public class SuperTextView extends LinearLayout {
    private final TextView leftTop;
    private final TextView left;
    private final TextView leftBottom;
    private final TextView centerTop;
    private final TextView center;
    private final TextView centerBottom;
    private final TextView right;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        setPadding(dp(16), dp(8), dp(16), dp(8));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        ImageView leftIcon = icon(a.getResourceId(R.styleable.SuperTextView_sLeftIconRes, 0));
        LinearLayout leftColumn = column(Gravity.START);
        leftTop = text(leftColumn, 13, Color.rgb(0x33, 0x33, 0x33));
        left = text(leftColumn, 15, a.getColor(R.styleable.SuperTextView_sLeftTextColor, Color.rgb(0x33, 0x33, 0x33)));
        leftBottom = text(leftColumn, 12, Color.rgb(0x99, 0x99, 0x99));
        LinearLayout centerColumn = column(Gravity.CENTER);
        centerTop = text(centerColumn, 13, Color.rgb(0x33, 0x33, 0x33));
        center = text(centerColumn, 15, a.getColor(R.styleable.SuperTextView_sCenterTextColor, Color.rgb(0x33, 0x33, 0x33)));
        centerBottom = text(centerColumn, 12, Color.rgb(0x99, 0x99, 0x99));
        right = new TextView(context);
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        right.setTextColor(a.getColor(R.styleable.SuperTextView_sRightTextColor, Color.rgb(0x99, 0x99, 0x99)));
        ImageView rightIcon = icon(a.getResourceId(R.styleable.SuperTextView_sRightIconRes, 0));

        addView(leftIcon);
        addView(leftColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(centerColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(right);
        addView(rightIcon);
        ((LayoutParams) leftIcon.getLayoutParams()).setMarginEnd(dp(8));
        ((LayoutParams) right.getLayoutParams()).setMarginStart(dp(8));
        ((LayoutParams) rightIcon.getLayoutParams()).setMarginStart(dp(4));

        show(left, a.getString(R.styleable.SuperTextView_sLeftTextString));
        setLeftTopString(a.getString(R.styleable.SuperTextView_sLeftTopTextString));
        setLeftBottomString(a.getString(R.styleable.SuperTextView_sLeftBottomTextString));
        setCenterString(a.getString(R.styleable.SuperTextView_sCenterTextString));
        setCenterTopString(a.getString(R.styleable.SuperTextView_sCenterTopTextString));
        setCenterBottomString(a.getString(R.styleable.SuperTextView_sCenterBottomTextString));
        setRightString(a.getString(R.styleable.SuperTextView_sRightTextString));
        a.recycle();
    }

    public void setLeftTopString(String text) {
        show(leftTop, text);
    }

    public void setLeftString(String text) {
        show(left, text);
    }

    public void setLeftBottomString(String text) {
        show(leftBottom, text);
    }

    public String getCenterString() {
        return center.getText().toString();
    }

    public void setCenterString(String text) {
        show(center, text);
    }

    public void setCenterTopString(String text) {
        show(centerTop, text);
    }

    public void setCenterBottomString(String text) {
        show(centerBottom, text);
    }

    public void setRightString(String text) {
        show(right, text);
    }

    public void setCenterTextColor(int color) {
        center.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        right.setTextColor(color);
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private LinearLayout column(int gravity) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(gravity);
        return column;
    }

    private TextView text(LinearLayout column, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setVisibility(GONE);
        column.addView(view);
        return view;
    }

    private ImageView icon(int resId) {
        ImageView view = new ImageView(getContext());
        if (resId != 0) {
            view.setImageResource(resId);
        } else {
            view.setVisibility(GONE);
        }
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
