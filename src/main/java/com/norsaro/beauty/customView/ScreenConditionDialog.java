/*
 * Builds a bottom-anchored, full-width dialog with a title bar (cancel, title, confirm) above a
 * horizontal row of wheels. The public constructor fills that row with one NumberPicker whose
 * indices map onto the given strings, then shows the dialog at once. The protected constructor
 * only builds the frame, so a subclass adds its own wheels, overrides getSelected and calls show
 * itself. On confirm, getSelected supplies the text for the listener. The listener field is read
 * at click time, so it can be set after the dialog is already showing.
 */
package com.norsaro.beauty.customView;

import android.app.Dialog;
import android.content.Context;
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
 * description : 底部单列滚轮选择（如学历），创建即显示，确定时回调选中的文字
 */
public class ScreenConditionDialog {
    protected final Context context;
    protected Dialog dialog;
    /**
     * Each wheel is added with width 0 and weight 1, so several wheels share the row's width
     * equally.
     */
    protected LinearLayout wheels;
    private NumberPicker picker;
    private List<String> list;
    protected OnSheetSelectListener onSheetSelectListener;

    public interface OnSheetSelectListener {
        void onSelect(String s);
    }

    public ScreenConditionDialog(Context context, String title, List<String> list) {
        this.context = context;
        this.list = list;
        // build must run first: it creates wheels and dialog, which the following steps use.
        build(title);
        picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen by scrolling and not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With a null or empty list the picker gets no values and getSelected returns null, so
        // confirm only dismisses.
        if (list != null && !list.isEmpty()) {
            picker.setMinValue(0);
            // Picker values are list indices: for three items the range is 0 to 2, and getSelected
            // reads list.get(getValue()).
            picker.setMaxValue(list.size() - 1);
            picker.setDisplayedValues(list.toArray(new String[0]));
        }
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        dialog.show();
    }

    //供子类使用：只搭好标题栏与滚轮容器
    protected ScreenConditionDialog(Context context, String title) {
        this.context = context;
        build(title);
    }

    public ScreenConditionDialog setOnSheetItemSelectListener(OnSheetSelectListener listener) {
        this.onSheetSelectListener = listener;
        return this;
    }

    //确定时选中的文字，没有选项时为 null
    protected String getSelected() {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(picker.getValue());
    }

    private void build(String title) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvCancel = createText(context.getString(R.string.txt_cancel), ResourcesUtil.getColor(R.color.txt_33));
        TextView tvTitle = createText(title, ResourcesUtil.getColor(R.color.txt_33));
        TextView tvConfirm = createText(context.getString(R.string.confirm), ResourcesUtil.getColor(R.color.title_red));
        int height = DensityUtil.dp2px(context, 45);
        // Cancel and confirm are fixed at 70dp wide, the title takes the remaining width through
        // weight 1, and all three are 45dp high.
        titleBar.addView(tvCancel, new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 70), height));
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, height, 1));
        titleBar.addView(tvConfirm, new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 70), height));
        view.addView(titleBar);

        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        view.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selected = getSelected();
                // The callback runs only when there is a selection and a listener; the dialog is
                // dismissed either way.
                if (selected != null && onSheetSelectListener != null) {
                    onSheetSelectListener.onSelect(selected);
                }
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        // Zero decor padding plus a MATCH_PARENT width let the white content reach both screen
        // edges at the bottom.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    private TextView createText(String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return textView;
    }
}
