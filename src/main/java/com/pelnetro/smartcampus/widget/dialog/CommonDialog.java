/*
 * Builds a themed dialog through a chained Builder. The Builder creates the dialog at once, and
 * each setter applies straight to that one instance. The private constructor leaves the Builder as
 * the only way in, and show() displays that instance and returns it.
 */
package com.pelnetro.smartcampus.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 通用弹窗：以给定主题显示一个自定义布局
 */
public class CommonDialog extends Dialog {

    private CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final CommonDialog dialog;

        public Builder(Context context, int themeResId) {
            dialog = new CommonDialog(context, themeResId);
        }

        public Builder setView(View view) {
            // A second setView replaces the first, so the last view set is the one shown.
            dialog.setContentView(view);
            return this;
        }

        /**
         * 弹窗关闭时回调，可为空
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        public CommonDialog show() {
            // Each call shows the same dialog instance again, because the Builder holds only one.
            dialog.show();
            return dialog;
        }
    }
}
