/*
 * Bottom action sheet: a white column of option rows above a separate cancel row. builder creates
 * the column and the dialog and must run before any other call, since each one uses those objects.
 * Each addSheetItem appends a 50dp row and fixes its which number from the row count at that
 * moment. Tapping a row reports that number and dismisses, while cancel dismisses without
 * reporting.
 */
package com.norsaro.beauty.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsaro.beauty.R;
import com.norsaro.beauty.utils.DensityUtil;
import com.norsaro.beauty.utils.ResourcesUtil;

/**
 * description : 底部选项弹框（拍照/相册、拨打电话等），选项按添加顺序排列，which 从 1 开始
 */
public class SelectHeaderDialog {
    private final Context context;
    private Dialog dialog;
    /**
     * Holds only the option rows; the cancel row lives in the outer layout, so it is not counted
     * in which.
     */
    private LinearLayout lLayoutContent;

    public enum SheetItemColor {
        /**
         * The only colour choice; addSheetItem also falls back to it when color is null.
         */
        Orange("#EC3E3E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public SelectHeaderDialog(Context context) {
        this.context = context;
    }

    public SelectHeaderDialog builder() {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        lLayoutContent = new LinearLayout(context);
        lLayoutContent.setOrientation(LinearLayout.VERTICAL);
        lLayoutContent.setBackgroundColor(Color.WHITE);
        view.addView(lLayoutContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvCancel = createItem(context.getString(R.string.txt_cancel), ResourcesUtil.getColor(R.color.txt_33));
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 50));
        cancelParams.topMargin = DensityUtil.dp2px(context, 8);
        view.addView(tvCancel, cancelParams);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Affects back-key cancelling only; row taps and cancel still dismiss through dialog.dismiss.
     */
    public SelectHeaderDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SelectHeaderDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public SelectHeaderDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Computed before the row is added: with two rows already present the new one reports 3,
        // so numbering follows add order and starts at 1.
        final int which = lLayoutContent.getChildCount() + 1;
        // The colour comes from parsing the enum's hex string, with Orange used for a null color.
        TextView textView = createItem(strItem, Color.parseColor((color == null ? SheetItemColor.Orange : color).getName()));
        textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(which);
            }
            // Dismissing after the callback lets the listener run while the dialog is still
            // showing.
            dialog.dismiss();
        });
        lLayoutContent.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 50)));
        return this;
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        // A Dialog keeps one dismiss listener, so a later call replaces the earlier one; it fires
        // for every dismissal, including row taps and cancel.
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    private TextView createItem(String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }
}
