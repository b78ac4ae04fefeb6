/*
 * Wraps a date picker, a 24-hour time picker and a button. The pickers start from the kept
 * Calendar, and the button reads them back into it before the dialog closes and reports the
 * formatted time.
 */
package com.pelroren.busjie.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.pelroren.busjie.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选择日期和时间：打开时显示传入的时间（null 时为当前时间），按“确定”后把选中的日期和时间写回这个 Calendar，
 * 关闭并回调 onSelect("yyyy-MM-dd HH:mm")。
 */
public class TimeSelectDialog extends Dialog {

    public interface SelectTimeListener {
        void onSelect(String date);
    }

    /**
     * This is the caller's Calendar object itself, not a copy, so a confirmed choice changes the
     * caller's object.
     */
    private final Calendar calendar;
    private SelectTimeListener listener;

    public TimeSelectDialog(Context context, Calendar calendar) {
        super(context);
        this.calendar = calendar == null ? Calendar.getInstance() : calendar;
    }

    public void setOnSelectTimeListener(SelectTimeListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择时间");
        setContentView(R.layout.d_time_select);
        final DatePicker dp = (DatePicker) findViewById(R.id.dp);
        final TimePicker tp = (TimePicker) findViewById(R.id.tp);
        Button bt = (Button) findViewById(R.id.bt);
        // Calendar.MONTH and the picker both count months from 0, so no shift is needed.
        dp.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        tp.setIs24HourView(true);
        tp.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        tp.setCurrentMinute(calendar.get(Calendar.MINUTE));
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seconds here, and milliseconds on the next line, are zeroed so the stored time
                // is exactly the chosen minute.
                calendar.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth(), tp.getCurrentHour(), tp.getCurrentMinute(), 0);
                calendar.set(Calendar.MILLISECOND, 0);
                dismiss();
                if (listener != null) {
                    // HH gives a 24-hour hour, so 9:05 in the evening becomes 21:05.
                    listener.onSelect(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime()));
                }
            }
        });
    }
}
