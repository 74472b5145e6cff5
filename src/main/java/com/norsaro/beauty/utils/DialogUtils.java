package com.norsaro.beauty.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsaro.beauty.R;
import com.norsaro.beauty.data.net.GlideManager;

/**
 * 弹框工具类
 */
public class DialogUtils {

    /**
     * 分享海报：讲师头像、名称、简介、标题、适合人群和分享链接的二维码，"保存"把海报存入相册
     */
    public static void saveQrCodeDialog(Activity activity, String title, String userHeaderUrl, String suit,
                                        String headerImageUrl, String name, String introduce, String shareUrl) {
        int dp10 = DensityUtil.dp2px(activity, 10);
        final LinearLayout poster = new LinearLayout(activity);
        poster.setOrientation(LinearLayout.VERTICAL);
        poster.setGravity(Gravity.CENTER_HORIZONTAL);
        poster.setBackgroundColor(Color.WHITE);
        poster.setPadding(dp10 * 2, dp10 * 2, dp10 * 2, dp10 * 2);

        ImageView ivHeader = new ImageView(activity);
        int headerSize = DensityUtil.dp2px(activity, 60);
        poster.addView(ivHeader, new LinearLayout.LayoutParams(headerSize, headerSize));
        GlideManager.headerImage(activity, TextUtils.isEmpty(headerImageUrl) ? userHeaderUrl : headerImageUrl, ivHeader);

        addText(poster, name, 16, true);
        addText(poster, introduce, 13, false);
        addText(poster, title, 15, true);
        addText(poster, suit, 13, false);

        ImageView ivQrCode = new ImageView(activity);
        int qrSize = DensityUtil.dp2px(activity, 150);
        LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(qrSize, qrSize);
        qrParams.topMargin = dp10;
        poster.addView(ivQrCode, qrParams);
        if (!TextUtils.isEmpty(shareUrl)) {
            ivQrCode.setImageBitmap(QrCodeUtils.createQRCode(shareUrl));
        }

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(poster);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setBackgroundColor(Color.WHITE);
        TextView tvCancel = addButton(buttons, activity.getString(R.string.txt_cancel));
        TextView tvSave = addButton(buttons, activity.getString(R.string.confirm));
        content.addView(buttons);

        final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvSave.setOnClickListener(v -> {
            ImageUtils.savePictureToAlbum(activity, viewToBitmap(poster));
            dialog.dismiss();
        });
        dialog.show();
    }

    private static void addText(LinearLayout parent, String text, int sp, boolean bold) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView tv = new TextView(parent.getContext());
        tv.setText(text);
        tv.setTextColor(ResourcesUtil.getColor(R.color.txt_33));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        if (bold) {
            tv.getPaint().setFakeBoldText(true);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dp2px(parent.getContext(), 8);
        parent.addView(tv, params);
    }

    private static TextView addButton(LinearLayout parent, String text) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(ResourcesUtil.getColor(R.color.txt_33));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        parent.addView(tv, new LinearLayout.LayoutParams(0, DensityUtil.dp2px(parent.getContext(), 50), 1));
        return tv;
    }

    private static Bitmap viewToBitmap(LinearLayout view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
