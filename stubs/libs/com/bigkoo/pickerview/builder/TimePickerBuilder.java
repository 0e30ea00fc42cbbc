// Stand-in for the Android-PickerView library (not served by any registry), written from the app's calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.List;

/** Collects the options of a TimePickerView. */
public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, false, false, false};
    private Calendar startDate;
    private Calendar endDate;
    private String[] labels = {"", "", "", "", "", ""};
    private List<Integer> minuteList;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Which of year, month, day, hour, minute, second are shown; null keeps year/month/day. */
    public TimePickerBuilder setType(boolean[] type) {
        if (type != null) {
            this.type = type;
        }
        return this;
    }

    /** The earliest and latest moment that can be picked; null leaves that side open. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** Units shown after the year, month, day, hour, minute and second columns. */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** The only minutes that can be picked (e.g. 0, 15, 30, 45). */
    public TimePickerBuilder setMinuteList(List<Integer> minuteList) {
        this.minuteList = minuteList;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, type, startDate, endDate, labels, minuteList);
    }
}
