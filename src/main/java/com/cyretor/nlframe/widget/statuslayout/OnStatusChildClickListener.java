package com.cyretor.nlframe.widget.statuslayout;

import android.view.View;

/**
 * Taps on the status views of StatusLayoutManager.
 */
public interface OnStatusChildClickListener {
    /** The empty view was tapped. */
    void onEmptyChildClick(View view);

    /** The error view was tapped. */
    void onErrorChildClick(View view);

    /** A custom status view was tapped. */
    void onCustomerChildClick(View view);
}
