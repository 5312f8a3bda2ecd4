/*
 * Date picker dialog whose confirm button is enabled only while the picked date is strictly
 * earlier than the day the dialog was created. Both constructors call init, which captures that
 * day once in mNowCalendar. show and each date change compare the picker's date with it through
 * checkState, then set the button through setPositiveButtonState.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.DatePicker;

import java.util.Calendar;

public class DateDialog extends DatePickerDialog {

    private Calendar mNowCalendar;
    private Calendar mCalendar;

    public DateDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        init();
    }

    public DateDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
        init();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Re-applies the picked date and registers this dialog as the picker's listener, so later
        // changes keep arriving here.
        getDatePicker().init(year, month, day, this);
        if (checkState(year, month, day)) {
            setPositiveButtonState(true);
        } else {
            setPositiveButtonState(false);
        }
    }

    public void init() {
        if (mNowCalendar == null) {
            mNowCalendar = Calendar.getInstance();
        }

        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
    }

    /**
     * The dialog's buttons exist only once it has been shown, so this is reached from show and
     * from date changes. A disabled button also drops to 0.3 alpha.
     */
    public void setPositiveButtonState(boolean isReset) {
        if (isReset) {
            getButton(BUTTON_POSITIVE).setEnabled(true);
            getButton(BUTTON_POSITIVE).setAlpha(1.0F);
        } else {
            getButton(BUTTON_POSITIVE).setEnabled(false);
            getButton(BUTTON_POSITIVE).setAlpha(0.3F);
        }
    }

    /**
     * Compares the year, then the month, then the day, with months zero-based on both sides. For
     * example, if today is day 10 of month 5, picking day 9 of the same month returns true and
     * picking day 10 returns false.
     */
    public boolean checkState(int nowYear, int nowMonth, int nowDay) {
        int year = mNowCalendar.get(Calendar.YEAR);

        int month = mNowCalendar.get(Calendar.MONTH);

        int day = mNowCalendar.get(Calendar.DAY_OF_MONTH);

        if (year > nowYear) {
            return true;
        } else if (year == nowYear) {
            if (month > nowMonth) {
                return true;
            } else if (month == nowMonth) {
                if (day > nowDay) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void show() {
        // super.show must come first because the buttons are created then; the button state is
        // then set for the date the picker starts with.
        super.show();
        getButton(BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        getButton(BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        DatePicker picker = getDatePicker();
        setPositiveButtonState(checkState(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
    }
}
