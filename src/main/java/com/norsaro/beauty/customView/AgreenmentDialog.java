/*
 * Shows a centered consent dialog whose text embeds two tappable links, one to the service
 * agreement and one to the user privacy agreement. Each link opens WebActivity with the page URL,
 * type 1 and a title. The cancel and confirm buttons only notify the single OndismissListener and
 * do not close the dialog, so closing is left to that listener or to dismiss. Because the dialog's
 * own dismiss listener also calls ondismiss, a button tap followed by dismiss notifies the
 * listener twice. The listener may be set before or after show, since each handler reads the field
 * when it fires.
 */
package com.norsaro.beauty.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norsaro.beauty.MyApplication;
import com.norsaro.beauty.R;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.utils.AgreementClicableSpan;
import com.norsaro.beauty.view.activity.WebActivity;

//用户协议弹框
public class AgreenmentDialog {
    //弹出层
    private Dialog dialog = null;

    //撤销监听器
    OndismissListener ondismissListener;

    public void show(Context context) {
        // Each call creates a new dialog and overwrites the field, so dismiss acts only on the
        // most recently shown one.
        dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
        // AlertDialog installs its own layout when first shown, so the custom layout is set on the
        // window only at the end of this method; setting it before show would see it replaced.
        dialog.show();
        // The inflater comes from the application, not from the passed context or the dialog.
        LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.dialog_agreen_custom, null);
        // These view IDs are resolved through the R class of com.norsaro.education, not this
        // package's R.
        TextView tx_title = ll.findViewById(com.norsaro.education.R.id.tv_txt);
        // Cancel and confirm are handled identically: both only notify the listener and leave the
        // dialog open.
        ll.findViewById(com.norsaro.education.R.id.tv_cancel).setOnClickListener(view -> {
            if (ondismissListener != null) {
                ondismissListener.ondismiss();
            }
        });
        ll.findViewById(com.norsaro.education.R.id.tv_confirm).setOnClickListener(view -> {
            if (ondismissListener != null) {
                ondismissListener.ondismiss();
            }
        });

        // Each link label is its string resource wrapped in 《 》, and the span covers the whole
        // bracketed text, from 0 to its length.
        SpannableString text1 = new SpannableString("《" + context.getString(R.string.service_agreement) + "》");
        SpannableString text3 = new SpannableString("《" + context.getString(R.string.user_privacy_agreement) + "》");
        //设置高亮字段1

        text1.setSpan(new AgreementClicableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, WebActivity.class)
                        .putExtra("url", Common.regsiterAgreement())
                        .putExtra("type",1)
                        .putExtra("title", context.getString(R.string.service_agreement)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in a fixed blue with no underline.
                ds.setColor(Color.parseColor("#49AFFF"));
                ds.setUnderlineText(false);
            }

        }, 0, text1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置高亮字段2
        text3.setSpan(new AgreementClicableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, WebActivity.class)
                        .putExtra("url", Common.userAgreement())
                        .putExtra("type",1)
                        .putExtra("title", context.getString(R.string.user_privacy_agreement)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#49AFFF"));
                ds.setUnderlineText(false);
            }
        }, 0, text3.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //拼接各段字符串
        CharSequence info_big_3 = TextUtils.concat(context.getString(R.string.load_agreentment_first), text1, "、", text3, context.getString(R.string.load_agreentment_secod));
        //设置段落文本到控件
        tx_title.setText(info_big_3);
        //设置高亮字段可点击事件
        tx_title.setMovementMethod(LinkMovementMethod.getInstance());


        // This fires on every dismissal, including back-key cancel and the dismiss method below,
        // so the listener also hears about programmatic closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (ondismissListener != null) {
                    ondismissListener.ondismiss();
                }
            }
        });
        // Outside touches do not close the dialog, but the back key still can, which triggers the
        // dismiss listener above.
        dialog.setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(ll, lp);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    public void dismiss() {
        // Does nothing if show was never called or the dialog is already hidden; otherwise it
        // dismisses the dialog and drops the reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setOndismissListener(OndismissListener ondismissListener) {
        this.ondismissListener = ondismissListener;
    }

    //监听事件
    public interface OndismissListener {
        void ondismiss();
    }

}
