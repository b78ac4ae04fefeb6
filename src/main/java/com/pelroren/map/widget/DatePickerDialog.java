/*
 * A dialog of three NumberPickers (day, hour, minute) for picking a time between mMinTime and
 * mMaxTime. The constructor only stores and normalises its arguments. onCreate fills mDays with
 * the midnights from the min day through the max day, loads names into each picker and selects the
 * starting time. getSelectedTime rebuilds a time from the three picker indices and clamps it to
 * the range. Button listeners can be set before or after the dialog is shown, because they are
 * stored and applied in onCreate.
 */
package com.pelroren.map.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelroren.busjie.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择对话框：日期、小时、分钟三列。日期从最小时间所在的一天到最大时间所在的一天，
 * 小时只列出给定的可选小时，分钟按给定的间隔；选中的时间不早于最小时间，不晚于最大时间。
 */
public class DatePickerDialog extends Dialog {

    private final String mTitle;
    /**
     * Only seeds the pickers; it is not updated as the user scrolls.
     */
    private final long mSelectedTime;
    private final long mMinTime;
    private final long mMaxTime;
    private final int mMinuteStep;
    private final int[] mHours;
    /** 每个可选日期当天零点的时间 */
    private final List<Long> mDays = new ArrayList<Long>();

    private NumberPicker mDayPicker;
    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;
    private Button mPosButton;
    private Button mNegButton;
    private View.OnClickListener mPosListener;
    private View.OnClickListener mNegListener;

    /**
     * @param title        标题
     * @param selectedTime 开始选中的时间
     * @param minTime      允许的最小时间
     * @param maxTime      允许的最大时间
     * @param minuteStep   分钟间隔
     * @param hours        可选的小时数
     */
    public DatePickerDialog(Activity activity, String title, long selectedTime, long minTime, long maxTime,
                            int minuteStep, int[] hours) {
        super(activity);
        mTitle = title;
        mSelectedTime = selectedTime;
        mMinTime = minTime;
        // A max earlier than the min is raised to the min, so the day list always holds at least
        // the min day.
        mMaxTime = Math.max(minTime, maxTime);
        // Steps outside 1..59 fall back to 1; a step of 0 would otherwise divide by zero when the
        // minute entries are counted.
        mMinuteStep = minuteStep > 0 && minuteStep < 60 ? minuteStep : 1;
        // A null or empty hour list means all 24 hours.
        mHours = hours != null && hours.length > 0 ? hours : allHours();
        // A window feature must be requested before content is set, and that happens in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_picker_dialog);
        ((TextView) findViewById(R.id.date_picker_title)).setText(mTitle);
        mDayPicker = (NumberPicker) findViewById(R.id.date_picker_day);
        mHourPicker = (NumberPicker) findViewById(R.id.date_picker_hour);
        mMinutePicker = (NumberPicker) findViewById(R.id.date_picker_minute);
        mPosButton = (Button) findViewById(R.id.date_picker_pos_btn);
        mNegButton = (Button) findViewById(R.id.date_picker_neg_btn);
        // Listeners set before the dialog was shown are applied here; the setters handle those set
        // later.
        mPosButton.setOnClickListener(mPosListener);
        mNegButton.setOnClickListener(mNegListener);

        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        // Starts at the midnight of the min day and stops after the last midnight not past the
        // max. For example, a min of 10:30 on day 1 and a max of 09:00 on day 3 give the midnights
        // of days 1, 2 and 3.
        for (long day = startOfDay(mMinTime); day <= mMaxTime; day = nextDay(day)) {
            mDays.add(day);
        }
        String[] dayNames = new String[mDays.size()];
        for (int i = 0; i < dayNames.length; i++) {
            // format(Object) takes the Long as epoch milliseconds.
            dayNames[i] = format.format(mDays.get(i));
        }
        setValues(mDayPicker, dayNames);
        String[] hourNames = new String[mHours.length];
        for (int i = 0; i < hourNames.length; i++) {
            hourNames[i] = mHours[i] + "时";
        }
        setValues(mHourPicker, hourNames);
        // Counts the multiples of the step from 0 to 59: a step of 15 gives 59/15+1 = 4 entries
        // (0, 15, 30, 45), and a step of 7 gives 9 entries (0 to 56).
        String[] minuteNames = new String[(59 / mMinuteStep) + 1];
        for (int i = 0; i < minuteNames.length; i++) {
            minuteNames[i] = (i * mMinuteStep) + "分";
        }
        setValues(mMinutePicker, minuteNames);
        select(Math.max(mMinTime, Math.min(mMaxTime, mSelectedTime)));
    }

    public void setPosOnClickListener(View.OnClickListener listener) {
        mPosListener = listener;
        // The button exists only after onCreate; before that the listener is only stored.
        if (mPosButton != null) {
            mPosButton.setOnClickListener(listener);
        }
    }

    public void setNegOnClickListener(View.OnClickListener listener) {
        mNegListener = listener;
        if (mNegButton != null) {
            mNegButton.setOnClickListener(listener);
        }
    }

    /**
     * 当前选中的时间（毫秒），限定在最小与最大时间之间
     */
    public long getSelectedTime() {
        // Before onCreate there are no pickers, so the stored start time, clamped to the range, is
        // returned.
        if (mDayPicker == null) {
            return Math.max(mMinTime, Math.min(mMaxTime, mSelectedTime));
        }
        Calendar c = Calendar.getInstance();
        // Picker values are indices into mDays and mHours, and for minutes the index is multiplied
        // by the step. Seconds and milliseconds stay zero from the stored midnight.
        c.setTimeInMillis(mDays.get(mDayPicker.getValue()));
        c.set(Calendar.HOUR_OF_DAY, mHours[mHourPicker.getValue()]);
        c.set(Calendar.MINUTE, mMinutePicker.getValue() * mMinuteStep);
        // The clamp matters on the first and last day: with a min of 10:30, choosing 8:00 on that
        // day returns 10:30.
        return Math.max(mMinTime, Math.min(mMaxTime, c.getTimeInMillis()));
    }

    /** Shows the time, its minute rounded down to the step and its hour to the nearest valid one. */
    private void select(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // A day that is not found (-1) falls back to the first day.
        int day = mDays.indexOf(startOfDay(time));
        mDayPicker.setValue(Math.max(0, day));
        int hour = 0;
        for (int i = 0; i < mHours.length; i++) {
            // Keeps the first hour closest to the time's hour, and a tie keeps the earlier entry.
            // With hours {6, 9, 12} and a time of 10:40, the distances are 4, 1 and 2, so 9 is
            // picked.
            if (Math.abs(mHours[i] - c.get(Calendar.HOUR_OF_DAY)) < Math.abs(mHours[hour] - c.get(Calendar.HOUR_OF_DAY))) {
                hour = i;
            }
        }
        mHourPicker.setValue(hour);
        // Rounds down: 40 minutes with a step of 15 gives index 2, shown as 30.
        mMinutePicker.setValue(c.get(Calendar.MINUTE) / mMinuteStep);
    }

    private static void setValues(NumberPicker picker, String[] names) {
        // The old names are cleared before the range changes; the new names are set once the range
        // matches their count.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // Scrolling stops at the first and last entry instead of wrapping around.
        picker.setWrapSelectorWheel(false);
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long nextDay(long day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        // Adds one calendar day rather than 24 hours, so the time of day stays at midnight across
        // daylight-saving changes.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    private static int[] allHours() {
        int[] hours = new int[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = i;
        }
        return hours;
    }
}
