// Stand-in for the XPopup library (not served by any registry), written from the app's calls.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    /** Called when the image viewer moves to another picture. */
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
