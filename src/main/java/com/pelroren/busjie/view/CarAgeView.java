/*
 * Builds a text label and one horizontal radio group in code, with one button per age choice.
 */
package com.pelroren.busjie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * 车龄要求：不限、3年以内、5年以内、8年以内，默认不限。getWhere() 给出所选的年数（不限为 "0"），作为订单的 carage。
 */
public class CarAgeView extends LinearLayout {
    /**
     * NAMES and YEARS are parallel arrays: the button at index i shows NAMES[i] and maps to
     * YEARS[i].
     */
    private static final String[] NAMES = {"不限", "3年以内", "5年以内", "8年以内"};
    private static final String[] YEARS = {"0", "3", "5", "8"};
    private final RadioGroup rg;

    public CarAgeView(Context context) {
        this(context, null);
    }

    public CarAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView tv = new TextView(context);
        tv.setText("车龄");
        addView(tv);
        rg = new RadioGroup(context);
        rg.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < NAMES.length; i++) {
            RadioButton rb = new RadioButton(context);
            // Each id is the index plus 1, so no button gets -1, the group's value for no
            // selection.
            rb.setId(i + 1);
            rb.setText(NAMES[i]);
            rg.addView(rb);
        }
        rg.check(1);
        addView(rg);
    }

    public String getWhere() {
        // For example, id 3 gives index 2 and "5". With nothing checked the id is -1, the index is
        // -2, and the fallback "0" is returned.
        int i = rg.getCheckedRadioButtonId() - 1;
        return i >= 0 && i < YEARS.length ? YEARS[i] : YEARS[0];
    }
}
