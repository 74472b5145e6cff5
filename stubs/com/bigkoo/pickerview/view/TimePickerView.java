// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): wheels for year,
// month, day, hour, minute and second (those the type flags show), starting at the current time;
// confirm reports the date they form.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final NumberPicker[] wheelsByField = new NumberPicker[6];

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    @Override
    protected void initWheels(LinearLayout wheels) {
        Calendar now = Calendar.getInstance();
        int[][] ranges = {
                {mPickerOptions.startYear, mPickerOptions.endYear, now.get(Calendar.YEAR)},
                {1, 12, now.get(Calendar.MONTH) + 1},
                {1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH)},
                {0, 23, now.get(Calendar.HOUR_OF_DAY)},
                {0, 59, now.get(Calendar.MINUTE)},
                {0, 59, now.get(Calendar.SECOND)},
        };
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = newWheel(ranges[i][0], ranges[i][1], ranges[i][2]);
            String label = mPickerOptions.labels[i] == null ? "" : mPickerOptions.labels[i];
            int visibility = mPickerOptions.type[i] ? View.VISIBLE : View.GONE;
            wheel.setVisibility(visibility);
            wheels.addView(wheel);
            if (mPickerOptions.isCenterLabel) {
                View labelView = newLabel(label);
                labelView.setVisibility(visibility);
                wheels.addView(labelView);
            } else {
                wheel.setFormatter(value -> value + label);
            }
            wheelsByField[i] = wheel;
        }
        // The day wheel follows the length of the chosen month.
        NumberPicker.OnValueChangeListener monthChanged = (picker, oldVal, newVal) -> {
            Calendar month = Calendar.getInstance();
            month.clear();
            month.set(wheelsByField[0].getValue(), wheelsByField[1].getValue() - 1, 1);
            wheelsByField[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        wheelsByField[0].setOnValueChangedListener(monthChanged);
        wheelsByField[1].setOnValueChangedListener(monthChanged);
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(wheelsByField[0].getValue(), wheelsByField[1].getValue() - 1, wheelsByField[2].getValue(),
                    wheelsByField[3].getValue(), wheelsByField[4].getValue(), wheelsByField[5].getValue());
            mPickerOptions.timeSelectListener.onTimeSelect(date.getTime(), null);
        }
    }
}
