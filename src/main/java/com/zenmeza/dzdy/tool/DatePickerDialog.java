/*
 * Month picker built on the platform dialog: after the superclass builds it, the calendar view is
 * switched off and the framework's day spinner is found by resource name and hidden.
 */
package com.zenmeza.dzdy.tool;

import android.content.Context;
import android.view.View;

/**
 * Picks a month (for the rankings): Android's date picker without its day column.
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    public DatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int month, int day) {
        super(context, theme, listener, year, month, day);
        getDatePicker().setCalendarViewShown(false);
        int dayId = context.getResources().getIdentifier("day", "id", "android");
        View dayColumn = dayId == 0 ? null : getDatePicker().findViewById(dayId);
        if (dayColumn != null) {
            dayColumn.setVisibility(View.GONE);
        }
    }
}
