// Stand-in for the XPopup library (not served by any registry), written from the app's calls.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ConfirmPopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.ListPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.Collections;
import java.util.List;

public class XPopup {

    /** Collects the options, then makes one popup with an as...() call; show() opens it. */
    public static class Builder {
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            info.context = context;
        }

        /** false: the screen behind the popup is not dimmed. */
        public Builder hasShadowBg(boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        /** Places the popup right under this view. */
        public Builder atView(View atView) {
            info.atView = atView;
            return this;
        }

        /** Accepted for the callers: every popup here is built anew on each show() anyway. */
        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            return this;
        }

        /** Focuses the input box and opens the keyboard when an input popup shows. */
        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            info.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return new ConfirmPopupView(info, title, content, confirmListener);
        }

        public BasePopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent,
                                           CharSequence hint, OnInputConfirmListener inputConfirmListener) {
            return new ConfirmPopupView(info, title, content, inputContent, hint, inputConfirmListener);
        }

        /** iconIds are not shown. */
        public BasePopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener) {
            return new ListPopupView(info, null, data, selectListener, false);
        }

        public BasePopupView asCenterList(CharSequence title, String[] data, OnSelectListener selectListener) {
            return new ListPopupView(info, title, data, selectListener, false);
        }

        /** iconIds are not shown. */
        public BasePopupView asCenterList(CharSequence title, String[] data, int[] iconIds, OnSelectListener selectListener) {
            return new ListPopupView(info, title, data, selectListener, false);
        }

        public BasePopupView asBottomList(CharSequence title, String[] data, OnSelectListener selectListener) {
            return new ListPopupView(info, title, data, selectListener, true);
        }

        /** One picture. isInfinite, the placeholder values and isShowSaveBtn are accepted and not used. */
        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, boolean isInfinite, int placeholderColor,
                                                  int placeholderStroke, int placeholderRadius, boolean isShowSaveBtn,
                                                  XPopupImageLoader imageLoader) {
            return new ImageViewerPopupView(info, Collections.singletonList(url), 0, null, imageLoader);
        }

        /** Several pictures, starting at currentPosition; srcViewUpdateListener hears every page change. */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<Object> urls,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            return new ImageViewerPopupView(info, urls, currentPosition, srcViewUpdateListener, imageLoader);
        }
    }
}
