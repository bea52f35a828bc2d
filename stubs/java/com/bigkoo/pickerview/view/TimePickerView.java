/* Stand-in for Android-PickerView 4.x (not served): year / month / day wheels limited to the range given
 * to setRangDate (default 1900-01-01 .. 2100-12-31); the time of day is kept from setDate. */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final NumberPicker mYear, mMonth, mDay;
    private final Calendar mStart, mEnd, mBase;
    private int mMonthMin, mDayMin;

    public TimePickerView(PickerOptions options) {
        super(options);
        mStart = options.startDate != null ? (Calendar) options.startDate.clone() : ymd(1900, 0, 1);
        mEnd = options.endDate != null ? (Calendar) options.endDate.clone() : ymd(2100, 11, 31);
        mBase = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        // With no date given and the current time outside the range, or with a date outside it,
        // this stub selects the nearer end of the range, whereas the library, once both ends are
        // set, selects the start date instead.
        if (mBase.before(mStart)) mBase.setTimeInMillis(mStart.getTimeInMillis());
        if (mBase.after(mEnd)) mBase.setTimeInMillis(mEnd.getTimeInMillis());
        mYear = addWheel(null);
        mMonth = addWheel(null);
        mDay = addWheel(null);
        int y0 = mStart.get(Calendar.YEAR), n = mEnd.get(Calendar.YEAR) - y0 + 1;
        String[] years = new String[Math.max(n, 1)];
        for (int i = 0; i < years.length; i++) years[i] = (y0 + i) + "年";
        setValues(mYear, years, mBase.get(Calendar.YEAR) - y0, false);
        fillMonth(mBase.get(Calendar.MONTH));
        fillDay(mBase.get(Calendar.DAY_OF_MONTH));
        mYear.setOnValueChangedListener((p, o, v) -> {
            fillMonth(month());
            fillDay(mDay.getValue() + mDayMin);
        });
        mMonth.setOnValueChangedListener((p, o, v) -> fillDay(mDay.getValue() + mDayMin));
    }

    private static Calendar ymd(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d);
        return c;
    }

    private int year() {
        return mStart.get(Calendar.YEAR) + mYear.getValue();
    }

    private int month() {
        return mMonthMin + mMonth.getValue();
    }

    /** @param month the zero-based month to keep selected if still in range */
    private void fillMonth(int month) {
        int y = year();
        mMonthMin = y == mStart.get(Calendar.YEAR) ? mStart.get(Calendar.MONTH) : 0;
        int max = y == mEnd.get(Calendar.YEAR) ? mEnd.get(Calendar.MONTH) : 11;
        String[] v = new String[Math.max(1, max - mMonthMin + 1)];
        for (int i = 0; i < v.length; i++) v[i] = (mMonthMin + i + 1) + "月";
        setValues(mMonth, v, month - mMonthMin, false);
    }

    private void fillDay(int day) {
        int y = year(), m = month();
        Calendar c = ymd(y, m, 1);
        boolean first = y == mStart.get(Calendar.YEAR) && m == mStart.get(Calendar.MONTH);
        boolean last = y == mEnd.get(Calendar.YEAR) && m == mEnd.get(Calendar.MONTH);
        mDayMin = first ? mStart.get(Calendar.DAY_OF_MONTH) : 1;
        int max = last ? mEnd.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] v = new String[Math.max(1, max - mDayMin + 1)];
        for (int i = 0; i < v.length; i++) v[i] = (mDayMin + i) + "日";
        setValues(mDay, v, day - mDayMin, false);
    }

    /** Confirms the selected date. */
    @Override
    public void returnData() {
        if (mOptions.timeSelectListener == null) return;
        Calendar c = (Calendar) mBase.clone();
        c.set(year(), month(), mDayMin + mDay.getValue());
        mOptions.timeSelectListener.onTimeSelect(c.getTime(), mSubmitView);
    }
}
