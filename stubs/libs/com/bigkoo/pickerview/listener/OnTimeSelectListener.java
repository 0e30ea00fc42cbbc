// Stand-in for the Android-PickerView library (not served by any registry), written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** date: the picked moment; v: the confirm button. */
    void onTimeSelect(Date date, View v);
}
