/*
 * Bottom dialog with up to three NumberPicker wheels built in code, where each wheel's items come
 * from the list picked by the wheels to its left. The constructor builds the title bar, wheels and
 * dialog and wires the cascade, and show() only displays it. Changing an outer wheel rebuilds the
 * inner ones at position 0, and Confirm reports the current positions.
 */
package com.norsaro.beauty.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norsaro.beauty.R;
import com.norsaro.beauty.utils.DensityUtil;
import com.norsaro.beauty.utils.ResourcesUtil;

import java.util.List;

/**
 * 底部一至三级联动选择器：list2、list3 为 null 时不显示该列；position1-3 为初始选中位置，
 * 确定时回调各列的选中位置（不显示的列为 0）
 */
public class SingleOptionsPicker<T> {
    private final Activity activity;
    private final List<T> list1;
    /**
     * Second-level items, indexed by the first wheel's position.
     */
    private final List<List<T>> list2;
    /**
     * Third-level items, indexed by the first and then the second wheel's position; used only when
     * list2 is also given.
     */
    private final List<List<List<T>>> list3;
    private final OnPickerOptionsClickListener listener;
    private final Dialog dialog;
    private final NumberPicker picker1;
    private NumberPicker picker2;
    private NumberPicker picker3;

    public interface OnPickerOptionsClickListener {
        void onOptionsSelect(int options1, int option2, int option3, View v);
    }

    public SingleOptionsPicker(Activity activity, int position1, int position2, int position3, List<T> list1,
                               List<List<T>> list2, List<List<List<T>>> list3, OnPickerOptionsClickListener listener) {
        this.activity = activity;
        this.list1 = list1;
        this.list2 = list2;
        this.list3 = list3;
        this.listener = listener;

        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        LinearLayout titleBar = new LinearLayout(activity);
        TextView tvCancel = createText(activity.getString(R.string.txt_cancel), ResourcesUtil.getColor(R.color.txt_33));
        TextView tvConfirm = createText(activity.getString(R.string.confirm), ResourcesUtil.getColor(R.color.title_red));
        // Title bar layout: fixed 70dp Cancel and Confirm at the ends with a weight-1 spacer
        // between them, all 45dp high.
        int height = DensityUtil.dp2px(activity, 45);
        titleBar.addView(tvCancel, new LinearLayout.LayoutParams(DensityUtil.dp2px(activity, 70), height));
        titleBar.addView(new View(activity), new LinearLayout.LayoutParams(0, height, 1));
        titleBar.addView(tvConfirm, new LinearLayout.LayoutParams(DensityUtil.dp2px(activity, 70), height));
        view.addView(titleBar);

        LinearLayout wheels = new LinearLayout(activity);
        view.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        picker1 = newWheel(wheels);
        // Items are loaded before the cascade, so picker1.getValue() below is position1 clamped to
        // the list: 9 on a 4-item list gives 3.
        setValues(picker1, list1, position1);
        if (list2 != null) {
            picker2 = newWheel(wheels);
            setValues(picker2, child(list2, picker1.getValue()), position2);
            picker1.setOnValueChangedListener((p, oldVal, newVal) -> {
                // Changing the first wheel resets the second to 0 and the third to
                // list3[newVal][0]; picker3 is read when the listener fires, so it sees the wheel
                // created below.
                setValues(picker2, child(list2, newVal), 0);
                if (picker3 != null) {
                    setValues(picker3, child(child(list3, newVal), 0), 0);
                }
            });
        }
        // A third wheel also needs list2; list3 alone adds nothing.
        if (list2 != null && list3 != null) {
            picker3 = newWheel(wheels);
            setValues(picker3, child(child(list3, picker1.getValue()), picker2.getValue()), position3);
            // Changing the second wheel rebuilds only the third, from the first wheel's current
            // position and the new value.
            picker2.setOnValueChangedListener((p, oldVal, newVal) ->
                    setValues(picker3, child(child(list3, picker1.getValue()), newVal), 0));
        }

        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // A transparent background, zero decor padding and match-parent width make the sheet span
        // the full width at the bottom.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvConfirm.setOnClickListener(v -> {
            // The callback is skipped when there is no listener or no first-level items; hidden
            // wheels report 0, and the dialog closes either way.
            if (listener != null && list1 != null && !list1.isEmpty()) {
                listener.onOptionsSelect(picker1.getValue(), picker2 == null ? 0 : picker2.getValue(),
                        picker3 == null ? 0 : picker3.getValue(), v);
            }
            dialog.dismiss();
        });
    }

    public void show() {
        dialog.show();
    }

    private static <E> E child(List<E> list, int index) {
        // A null list or an out-of-range index gives null, which setValues shows as a single blank
        // entry.
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    private NumberPicker newWheel(LinearLayout wheels) {
        NumberPicker picker = new NumberPicker(activity);
        // Blocks focus for the wheel's child views, including its text field.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    //换数据前先清空 displayedValues，避免长度与新的取值范围不符
    private static <E> void setValues(NumberPicker picker, List<E> items, int position) {
        // Each item is shown through String.valueOf; an empty or null list still gets one ""
        // entry, so the range never drops below 0..0.
        int count = items == null ? 0 : items.size();
        String[] values = new String[Math.max(count, 1)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // The position is clamped into range: 5 on three items becomes 2, and -1 becomes 0.
        picker.setValue(Math.max(0, Math.min(position, values.length - 1)));
    }

    private TextView createText(String text, int color) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return textView;
    }
}
