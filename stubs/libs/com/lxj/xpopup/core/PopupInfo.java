// Stand-in for the XPopup library (not served by any registry), written from the app's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

/** The Builder's options, handed to each popup it makes. */
public class PopupInfo {
    public Context context;
    public boolean hasShadowBg = true;
    public View atView;
    public boolean autoOpenSoftInput;
}
