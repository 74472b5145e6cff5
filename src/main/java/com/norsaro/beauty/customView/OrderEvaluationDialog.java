/*
 * Builds the evaluation dialog entirely in code: a white vertical panel with a title, star bar,
 * multi-line text box and full-width button, shown at the bottom of the screen. builder() must run
 * first, because every other method uses the views it creates. After that, confirmOnClick or
 * closeOnClick sets the button, the fields may be prefilled and locked, and show() displays the
 * dialog.
 */
package com.norsaro.beauty.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsaro.beauty.R;
import com.norsaro.beauty.utils.DensityUtil;
import com.norsaro.beauty.utils.ResourcesUtil;
import com.norsaro.beauty.utils.ToastUtils;

/**
 * description : 订单评价弹框：星级 + 评价内容。confirmOnClick 时按钮提交评价，closeOnClick 时按钮只关闭（查看评价）
 */
public class OrderEvaluationDialog {
    private final Context context;
    private Dialog dialog;
    private StarBar starBar;
    private EditText etContent;
    private TextView tvButton;
    private OnButtonClickListener onButtonClickListener;

    public interface OnButtonClickListener {
        void onButtonClick(String content, String score);
    }

    public OrderEvaluationDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates fresh views and a new Dialog on every call and returns this for chaining. Calling it
     * again replaces the previous views, so text, stars and listeners must be set after the last
     * call.
     */
    public OrderEvaluationDialog builder() {
        // Computed once and reused for the panel padding and for each child's top margin.
        int dp15 = DensityUtil.dp2px(context, 15);
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(dp15, dp15, dp15, dp15);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(R.string.order_evaluate);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(ResourcesUtil.getColor(R.color.txt_33));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        starBar = new StarBar(context);
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(context, 28));
        starParams.gravity = Gravity.CENTER_HORIZONTAL;
        starParams.topMargin = dp15;
        view.addView(starBar, starParams);

        etContent = new EditText(context);
        etContent.setHint(R.string.please_enter_content);
        etContent.setGravity(Gravity.TOP | Gravity.START);
        etContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        etContent.setMinLines(4);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp15;
        view.addView(etContent, contentParams);

        tvButton = new TextView(context);
        tvButton.setGravity(Gravity.CENTER);
        tvButton.setTextColor(Color.WHITE);
        tvButton.setBackgroundColor(ResourcesUtil.getColor(R.color.title_red));
        tvButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 44));
        buttonParams.topMargin = dp15;
        view.addView(tvButton, buttonParams);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // A transparent background and zero decor padding let the white panel reach the window
        // edges.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // MATCH_PARENT width together with BOTTOM gravity makes the panel a full-width sheet along
        // the bottom of the screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        return this;
    }

    //按钮提交评价：需选择星级并填写内容
    public void confirmOnClick() {
        tvButton.setText(R.string.confirm);
        // This replaces any listener set by closeOnClick, so whichever of the two was called last
        // decides what the button does.
        tvButton.setOnClickListener(v -> {
            String content = etContent.getText().toString().trim();
            // If the mark has a fraction, the cast truncates it. For example, 3.5 becomes 3, and
            // 0.5 becomes 0, which is rejected below.
            int score = (int) starBar.getStarMark();
            // Either no stars or blank text keeps the dialog open and shows the prompt; trim makes
            // whitespace-only input count as blank.
            if (score <= 0 || TextUtils.isEmpty(content)) {
                ToastUtils.show(context.getString(R.string.please_enter_content));
                return;
            }
            // Without a listener, the input is dropped but the dialog still closes.
            if (onButtonClickListener != null) {
                onButtonClickListener.onButtonClick(content, String.valueOf(score));
            }
            dialog.dismiss();
        });
    }

    //按钮只关闭弹框
    public void closeOnClick() {
        // Uses the same label as confirm mode; only the click behaviour differs.
        tvButton.setText(R.string.confirm);
        tvButton.setOnClickListener(v -> dialog.dismiss());
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    public void setEditTextValue(String content) {
        etContent.setText(content);
    }

    /**
     * Prefilling the stars and text before show lets the dialog display an existing evaluation.
     */
    public void setStarBarStarMark(int score) {
        starBar.setStarMark(score);
    }

    public void setStarBarClickAble(boolean clickAble) {
        starBar.setClickAble(clickAble);
    }

    public void setEditTextReadOnly() {
        // Turning off focus and the cursor blocks typing, but setEditTextValue can still change
        // the text.
        etContent.setFocusable(false);
        etContent.setFocusableInTouchMode(false);
        etContent.setCursorVisible(false);
    }

    public void show() {
        // Throws a NullPointerException if builder was never called, since dialog is only assigned
        // there.
        dialog.show();
    }
}
