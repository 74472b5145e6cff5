/*
 * Reuses the bottom dialog frame with a year wheel and a month wheel side by side, and shows it
 * only after both are added. Confirm always yields a year-month text, so a set listener is always
 * called.
 */
package com.norsaro.beauty.customView;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * description : 底部年、月滚轮选择（如出生年月），创建即显示，确定时回调 "yyyy年MM月"
 */
public class ScreenTimeDialog extends ScreenConditionDialog {
    private static final int START_YEAR = 1950;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;

    public ScreenTimeDialog(Context context, String title) {
        super(context, title);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker = new NumberPicker(context);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setMinValue(START_YEAR);
        yearPicker.setMaxValue(currentYear);
        // Defaults to thirty years before the current year, but never below START_YEAR, the
        // wheel's minimum.
        yearPicker.setValue(Math.max(START_YEAR, currentYear - 30));
        yearPicker.setFormatter(value -> value + "年");
        monthPicker = new NumberPicker(context);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Formatters change only the shown label; getValue still returns the bare number, e.g.
        // month 7 is shown as 07月 but read as 7.
        monthPicker.setFormatter(value -> String.format(Locale.getDefault(), "%02d月", value));
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        dialog.show();
    }

    @Override
    protected String getSelected() {
        // Pads the month to two digits, so month 7 ends the result with 07月.
        return String.format(Locale.CHINA, "%d年%02d月", yearPicker.getValue(), monthPicker.getValue());
    }
}
