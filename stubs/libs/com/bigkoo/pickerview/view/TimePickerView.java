// Stand-in for the Android-PickerView library (not served by any registry), written from the app's calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A bottom dialog with one wheel (NumberPicker) per shown field (year, month, day, hour, minute, second),
 * each followed by its label, and the buttons 取消 / 确定. The wheels only offer moments within the range
 * (and, when a minute list is set, only those minutes). It starts at now, moved into the range. Fields that
 * are not shown keep that starting value, except hidden seconds, which start at 0.
 * 确定 closes the dialog and hands the picked Date to the OnTimeSelectListener; 取消 only closes it.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final List<Integer> minuteList;
    private final Calendar start;
    private final Calendar end;
    private final int[] values = new int[6];
    private final int[][] choices = new int[6][];
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar startDate,
                          Calendar endDate, String[] labels, List<Integer> minuteList) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.labels = labels;
        this.minuteList = minuteList == null || minuteList.isEmpty() ? null : sorted(minuteList);
        start = startDate != null ? (Calendar) startDate.clone() : moment(1900, 0, 1, 0, 0, 0);
        end = endDate != null ? (Calendar) endDate.clone() : moment(2100, 11, 31, 23, 59, 59);
        start.set(Calendar.MILLISECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        Calendar initial = Calendar.getInstance();
        initial.set(Calendar.MILLISECOND, 0);
        if (!type[5]) {
            initial.set(Calendar.SECOND, 0);
        }
        if (this.minuteList != null) {
            snapMinute(start, true);
            snapMinute(end, false);
            snapMinute(initial, true);
        }
        if (initial.before(start)) {
            initial = (Calendar) start.clone();
        }
        if (initial.after(end)) {
            initial = (Calendar) end.clone();
        }
        for (int i = 0; i < 6; i++) {
            values[i] = initial.get(FIELDS[i]);
        }
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button("取消", Color.rgb(0x99, 0x99, 0x99));
        TextView confirm = button("确定", Color.rgb(0x10, 0x63, 0xCE));
        bar.addView(cancel);
        bar.addView(new TextView(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!type[i]) {
                continue;
            }
            final int field = i;
            // Each wheel here is Android's own NumberPicker rather than the library's WheelView,
            // so the wheels' look, text size and scrolling differ from the library's picker.
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                values[field] = choices[field][newVal];
                refresh();
            });
            pickers[i] = picker;
            wheels.addView(picker);
            if (!TextUtils.isEmpty(labels[i])) {
                TextView label = new TextView(context);
                label.setText(labels[i]);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                label.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                label.setPadding(dp(2), 0, dp(8), 0);
                wheels.addView(label);
            }
        }
        root.addView(wheels);
        refresh();

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            Calendar picked = moment(values[0], values[1], values[2], values[3], values[4], values[5]);
            listener.onTimeSelect(picked.getTime(), v);
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Recomputes each field's choices from top to bottom: a field is bounded by the range's start (end)
     * only while every field above it equals the start's (end's). Values outside their choices move in.
     */
    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int lo = i == 0 ? start.get(Calendar.YEAR) : i == 2 ? 1 : 0;
            int hi = i == 0 ? end.get(Calendar.YEAR) : i == 1 ? 11 : i == 2 ? daysInMonth() : i == 3 ? 23 : 59;
            if (atStart) {
                lo = Math.max(lo, start.get(FIELDS[i]));
            }
            if (atEnd) {
                hi = Math.min(hi, end.get(FIELDS[i]));
            }
            List<Integer> list = new ArrayList<>();
            for (int v = lo; v <= hi; v++) {
                if (i != 4 || minuteList == null || minuteList.contains(v)) {
                    list.add(v);
                }
            }
            if (list.isEmpty()) {
                list.add(lo);
            }
            choices[i] = new int[list.size()];
            int index = list.size() - 1;
            for (int k = list.size() - 1; k >= 0; k--) {
                choices[i][k] = list.get(k);
                if (list.get(k) >= values[i]) {
                    index = k;
                }
            }
            values[i] = choices[i][index];
            atStart &= values[i] == start.get(FIELDS[i]);
            atEnd &= values[i] == end.get(FIELDS[i]);
            if (pickers[i] != null) {
                String[] texts = new String[choices[i].length];
                for (int k = 0; k < texts.length; k++) {
                    int shown = i == 1 ? choices[i][k] + 1 : choices[i][k];
                    texts[k] = i == 0 ? String.valueOf(shown) : String.format(Locale.US, "%02d", shown);
                }
                pickers[i].setDisplayedValues(null);
                pickers[i].setMinValue(0);
                pickers[i].setMaxValue(texts.length - 1);
                pickers[i].setDisplayedValues(texts);
                pickers[i].setValue(index);
            }
        }
    }

    private int daysInMonth() {
        return moment(values[0], values[1], 1, 0, 0, 0).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Moves c to the next (up) or previous listed minute, changing the hour when needed. */
    private void snapMinute(Calendar c, boolean up) {
        int minute = c.get(Calendar.MINUTE);
        int pick = -1;
        for (int m : minuteList) {
            if (up && m >= minute) {
                pick = m;
                break;
            }
            if (!up && m <= minute) {
                pick = m;
            }
        }
        if (pick == -1) {
            c.add(Calendar.HOUR_OF_DAY, up ? 1 : -1);
            pick = up ? minuteList.get(0) : minuteList.get(minuteList.size() - 1);
        }
        if (pick != minute) {
            c.set(Calendar.SECOND, up ? 0 : 59);
        }
        c.set(Calendar.MINUTE, pick);
    }

    private static List<Integer> sorted(List<Integer> list) {
        List<Integer> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    private static Calendar moment(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute, second);
        return c;
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(color);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
