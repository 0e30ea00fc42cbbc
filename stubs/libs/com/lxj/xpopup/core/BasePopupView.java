// Stand-in for the XPopup library (not served by any registry), written from the app's calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A popup shown as a plain Dialog: centred, at the bottom (bottomSheet), or under the Builder's atView.
 * Each show() opens a new Dialog.
 */
public abstract class BasePopupView {
    protected final PopupInfo info;
    protected final Context context;
    private Dialog dialog;

    protected BasePopupView(PopupInfo info) {
        this.info = info;
        this.context = info.context;
    }

    /** The popup's content view. */
    protected abstract View createContent();

    /** True to show the popup as a full-width sheet at the bottom of the screen. */
    protected boolean bottomSheet() {
        return false;
    }

    public BasePopupView show() {
        dialog = createDialog();
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected Dialog createDialog() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = createContent();
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        content.setBackground(bg);
        d.setContentView(content);
        Window window = d.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (info.atView != null) {
            int[] location = new int[2];
            info.atView.getLocationOnScreen(location);
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = location[0];
            lp.y = location[1] + info.atView.getHeight();
            lp.width = Math.max(info.atView.getWidth(), screenWidth / 3);
        } else if (bottomSheet()) {
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.gravity = Gravity.CENTER;
            lp.width = screenWidth * 4 / 5;
        }
        window.setAttributes(lp);
        if (!info.hasShadowBg) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return d;
    }

    protected TextView text(CharSequence text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    protected int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
