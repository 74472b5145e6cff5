// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): one wheel over
// the items (their toString), reported as options1 on confirm.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private List<T> mOptions1Items;
    private NumberPicker wheel;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    public void setPicker(List<T> optionsItems) {
        this.mOptions1Items = optionsItems;
    }

    @Override
    protected void initWheels(LinearLayout wheels) {
        int count = mOptions1Items == null ? 0 : mOptions1Items.size();
        String[] values = new String[Math.max(count, 1)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(mOptions1Items.get(i));
        }
        wheel = newWheel(0, values.length - 1, 0);
        wheel.setDisplayedValues(values);
        wheels.addView(wheel);
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null && mOptions1Items != null && !mOptions1Items.isEmpty()) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, null);
        }
    }
}
