/*
 * Dialog fragment for an updated privacy agreement that cannot be closed by outside touches or by
 * any key, including back. Its text holds one tappable link that opens the privacy agreement page
 * in WebActivity. Confirm dismisses the dialog and then reports a positive click to the BaseDialog
 * listener. Cancel only reports a negative click and leaves the dialog open, so with no listener
 * it does nothing.
 */
package com.norsaro.beauty.customView;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsaro.beauty.R;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.utils.AgreementClicableSpan;
import com.norsaro.beauty.view.activity.WebActivity;

public class AgreenmentUpdataDialog extends BaseDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Returning true for every key event consumes all of them, including back, so no key press
        // can close the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //用户协议 更新弹出
        View inflate = View.inflate(getContext(), R.layout.dialog_agreen_custom_updata, null);
        // These view IDs come from the com.norsaro.education R class, as in AgreenmentDialog.
        TextView txt = inflate.findViewById(com.norsaro.education.R.id.tv_txt);

        inflate.findViewById(com.norsaro.education.R.id.tv_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegativeClick(v);
            }

        });

        inflate.findViewById(com.norsaro.education.R.id.tv_confirm).setOnClickListener(v -> {
            // Only confirm dismisses the dialog itself, and it does so before the listener runs.
            dismiss();
            if (listener != null) {
                listener.onPositiveClick(v);
            }
        });


        SpannableString text3 = new SpannableString("《" + getContext().getString(R.string.user_privacy_agreement) + "》");
        //设置高亮字段2
        text3.setSpan(new AgreementClicableSpan() {
            @Override
            public void onClick(View widget) {

                // Opens the privacy page with type 1, titled with the same string used for the
                // link label.
                getContext().startActivity(new Intent(getContext(), WebActivity.class)
                        .putExtra("url", Common.userAgreement())
                        .putExtra("type",1)
                        .putExtra("title", getContext().getString(R.string.user_privacy_agreement)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#49AFFF"));
                ds.setUnderlineText(false);
            }
        }, 0, text3.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //拼接各段字符串
        CharSequence info_big_3 = TextUtils.concat(getContext().getString(R.string.load_agreentment_first_updata), text3, getContext().getString(R.string.load_agreentment_secod_updata));
        //设置段落文本到控件
        txt.setText(info_big_3);
        //设置高亮字段可点击事件
        txt.setMovementMethod(LinkMovementMethod.getInstance());
        return inflate;
    }
}
