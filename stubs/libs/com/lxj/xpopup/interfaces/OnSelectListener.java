// Stand-in for the XPopup library (not served by any registry), written from the app's calls.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    /** position: index of the chosen item; text: its text. */
    void onSelect(int position, String text);
}
