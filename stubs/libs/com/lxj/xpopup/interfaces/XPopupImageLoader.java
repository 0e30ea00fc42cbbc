// Stand-in for the XPopup library (not served by any registry), written from the app's calls.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/** Loads the pictures of the image viewer. */
public interface XPopupImageLoader {
    void loadImage(int position, Object url, ImageView imageView);

    /** The picture as a file (for saving it); the stand-in viewer has no save button and never calls it. */
    File getImageFile(Context context, Object uri);
}
