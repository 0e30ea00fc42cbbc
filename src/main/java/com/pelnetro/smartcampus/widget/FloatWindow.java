package com.pelnetro.smartcampus.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnetro.smartcampus.module.AiuiActivity;

/**
 * The floating round "语音" button that opens the voice assistant, drawn over the app's screens in a
 * system overlay window. It is added on the first visibleWindow() (only when the app may draw
 * overlays and FLOAT_WINDOW_ISSHOW is true), hidden and shown again as the app goes to the
 * background and back, and removed by dismissWindow().
 */
public class FloatWindow {
    /** False while the voice assistant screen is shown: the button then stays away. */
    public static boolean FLOAT_WINDOW_ISSHOW = true;

    private static final FloatWindow INSTANCE = new FloatWindow();
    private static final int BUTTON_COLOR = Color.parseColor("#2F7CF6");

    private Context mContext;
    private WindowManager mWindowManager;
    private View mFloatView;

    private FloatWindow() {
    }

    public static FloatWindow getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context; the button is created later. */
    public void initWindow(Context context) {
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Adds the button the first time, then makes it visible. */
    public void visibleWindow() {
        if (!FLOAT_WINDOW_ISSHOW || mWindowManager == null) {
            return;
        }
        if (mFloatView == null) {
            // without the overlay permission the window manager refuses the window
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
                return;
            }
            mFloatView = createButton();
            mWindowManager.addView(mFloatView, createLayoutParams());
        }
        mFloatView.setVisibility(View.VISIBLE);
    }

    public void hideWindow() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    /** Removes the button from the window manager; a later visibleWindow() adds a new one. */
    public void dismissWindow() {
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
    }

    private View createButton() {
        int size = dp(56);
        TextView button = new TextView(mContext);
        button.setText("语音");
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        button.setWidth(size);
        button.setHeight(size);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(BUTTON_COLOR);
        button.setBackground(circle);
        button.setOnClickListener(v -> mContext.startActivity(
                new Intent(mContext, AiuiActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        return button;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.x = dp(16);
        return params;
    }

    private int dp(int value) {
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }
}
