/*
 * Bottom share sheet: one 80dp row of equal-width cells above a cancel row. builder adds the two
 * platform cells for the current app area, then the poster cell when type is not "0", then the
 * copy-link cell, so there are three or four cells. Platform and poster cells call onClick with
 * their which string, copy-link calls onCopyUrl, and every cell dismisses afterwards. builder must
 * run before the setters that use dialog and before show.
 */
package com.norsaro.beauty.customView;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsaro.beauty.R;
import com.norsaro.beauty.utils.CommonUtils;
import com.norsaro.beauty.utils.DensityUtil;
import com.norsaro.beauty.utils.ResourcesUtil;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.line.Line;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * description : 分享面板：分享平台（台湾版为 Line、Facebook，否则为微信、朋友圈），
 * type 不为 "0" 时还有分享海报（"SharePoster"），最后是复制链接
 */
public class SharePopupWindow {
    private final Activity activity;
    /**
     * Only compared with "0"; a null type also shows the poster cell, since "0".equals(null) is
     * false.
     */
    private final String type;
    private Dialog dialog;
    private LinearLayout llPlatforms;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        //which 为平台名或 "SharePoster"
        void onClick(String which);

        void onCopyUrl();
    }

    public SharePopupWindow(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    public SharePopupWindow builder() {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        llPlatforms = new LinearLayout(activity);
        // Fixed 80dp row; each cell gets weight 1, so with four cells each takes a quarter of the
        // width.
        view.addView(llPlatforms, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(activity, 80)));
        if (CommonUtils.getAppArea()) {
            // The label is what is shown; the second argument, the SDK's NAME constant, is what
            // the listener receives.
            addItem("Line", Line.NAME);
            addItem("Facebook", Facebook.NAME);
        } else {
            addItem("微信", Wechat.NAME);
            addItem("朋友圈", WechatMoments.NAME);
        }
        if (!"0".equals(type)) {
            addItem("海报", "SharePoster");
        }
        TextView tvCopy = createText("复制链接");
        tvCopy.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onCopyUrl();
            }
            dialog.dismiss();
        });
        // Copy-link is added last, so it is always the rightmost cell, and it reports through
        // onCopyUrl, not onClick.
        llPlatforms.addView(tvCopy, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView tvCancel = createText(activity.getString(R.string.txt_cancel));
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        view.addView(tvCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(activity, 50)));

        // The dialog is created after all views exist; the click lambdas above reach it only when
        // tapped, by which time it is set.
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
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

    public SharePopupWindow setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SharePopupWindow setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The field is read at tap time, so the listener can be set after builder.
     */
    public SharePopupWindow setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * which is captured per cell, so each cell reports its own value however many cells are added.
     */
    private void addItem(String label, final String which) {
        TextView textView = createText(label);
        textView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(which);
            }
            dialog.dismiss();
        });
        llPlatforms.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private TextView createText(String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ResourcesUtil.getColor(R.color.txt_33));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }
}
