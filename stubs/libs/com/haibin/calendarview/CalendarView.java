// Stand-in for the CalendarView library (com.haibin.calendarview, not served by any registry), written from the app's calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A month grid (weeks from Sunday, six rows of day cells). It starts on the current month with today
 * selected. A tapped day becomes the selected one (onCalendarSelect(day, true)); scrollToPre/scrollToNext
 * show the previous/next month, select its first day (today in the current month) and report
 * onMonthChange(year, month 1-12) and then onCalendarSelect(day, false). Days given to setSchemeDate show
 * their scheme text in their scheme colour under the day number; the selected day has a blue background.
 */
public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls this method, because it has no selectable date range; the library
         * calls it when a day outside the range set on the view is tapped.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = Color.rgb(0x10, 0x63, 0xCE);

    private final TextView[] cells = new TextView[42];
    private final Map<String, Calendar> schemes = new HashMap<>();
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener calendarSelectListener;
    private int year;
    private int month;
    private Calendar selected;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * Only scrollToPre and scrollToNext change the shown month here, because this stub has no
     * swiping between months, unlike the library's CalendarView, whose months can be swiped.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(context);
        for (String name : WEEK) {
            TextView view = new TextView(context);
            view.setText(name);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            view.setPadding(0, dp(8), 0, dp(8));
            header.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(header);
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setMinHeight(dp(48));
                week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                cells[row * 7 + col] = cell;
            }
            addView(week);
        }
        java.util.Calendar today = java.util.Calendar.getInstance();
        selected = day(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
        year = selected.getYear();
        month = selected.getMonth();
        render();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void scrollToPre() {
        showMonth(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    public void scrollToNext() {
        showMonth(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
    }

    /** Replaces all marked days; the map's keys are not read, each Calendar's year/month/day place it. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        for (Calendar c : schemeDates.values()) {
            schemes.put(key(c.getYear(), c.getMonth(), c.getDay()), c);
        }
        render();
    }

    private void showMonth(int newYear, int newMonth) {
        year = newYear;
        month = newMonth;
        java.util.Calendar today = java.util.Calendar.getInstance();
        boolean thisMonth = today.get(java.util.Calendar.YEAR) == year && today.get(java.util.Calendar.MONTH) + 1 == month;
        selected = day(year, month, thisMonth ? today.get(java.util.Calendar.DAY_OF_MONTH) : 1);
        render();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selected, false);
        }
    }

    private void render() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            final int d = i - offset + 1;
            // Cells before the first or after the last day of the month stay blank and cannot be
            // tapped in this stub, whereas the library's month view by default fills them with the
            // neighbouring months' days.
            if (d < 1 || d > days) {
                cell.setText(null);
                cell.setBackground(null);
                cell.setOnClickListener(null);
                cell.setClickable(false);
                continue;
            }
            boolean isSelected = selected.getYear() == year && selected.getMonth() == month && selected.getDay() == d;
            SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(d));
            Calendar scheme = schemes.get(key(year, month, d));
            if (scheme != null && !TextUtils.isEmpty(scheme.getScheme())) {
                int start = text.length() + 1;
                text.append('\n').append(scheme.getScheme());
                int color = isSelected ? Color.WHITE : scheme.getSchemeColor();
                text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new AbsoluteSizeSpan(10, true), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cell.setText(text);
            cell.setTextColor(isSelected ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
            cell.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (isSelected) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(SELECTED_COLOR);
                bg.setCornerRadius(dp(6));
                cell.setBackground(bg);
            } else {
                cell.setBackground(null);
            }
            cell.setOnClickListener(v -> {
                selected = day(year, month, d);
                render();
                if (calendarSelectListener != null) {
                    calendarSelectListener.onCalendarSelect(selected, true);
                }
            });
        }
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private static String key(int year, int month, int day) {
        return year * 10000 + month * 100 + day + "";
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
