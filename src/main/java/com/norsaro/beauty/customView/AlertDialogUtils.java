/*
 * Static helper that keeps at most one tracked dialog: each show first dismisses the previous one,
 * builds a new AlertDialog with a custom layout, and stores it in a shared static field that
 * dismiss clears. The two short overloads fill in localized cancel and confirm labels. The full
 * overload lets callers hide the cancel button by passing an empty label. Confirm taps go only to
 * the caller's listener, which must close the dialog itself, while a cancel tap falls back to
 * dismiss when no cancel listener is given.
 */
package com.norsaro.beauty.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norsaro.beauty.MyApplication;
import com.norsaro.beauty.R;

public class AlertDialogUtils {
    //弹出层
    private static Dialog dialog = null;

    /**
     * No cancel listener is passed here, so tapping cancel simply dismisses.
     */
    public static void show(Context context, String info, View.OnClickListener confirmClick) {
        show(context, info, context.getString(R.string.txt_cancel), context.getString(R.string.confirm), null, confirmClick);
    }

    public static void show(Context context, String info, View.OnClickListener cancelClick, View.OnClickListener confirmClick) {
        show(context, info, context.getString(R.string.txt_cancel), context.getString(R.string.confirm), cancelClick, confirmClick);
    }

    /**
     * The cancel label must not be null, because its isEmpty call below would throw.
     */
    public static void show(Context context, String info, String cancel, String confirm, View.OnClickListener cancelClick, View.OnClickListener confirmClick) {
        dismiss();
        // The local copy lets the dismiss listener check whether the static field still points at
        // this particular dialog.
        final Dialog current = new AlertDialog.Builder(context, R.style.MyDialog).create();
        dialog = current;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // If show ran again before this dialog finished dismissing, the field already
                // holds the newer dialog and must be left as it is.
                if (dialog == current) {
                    dialog = null;
                }
            }
        });
        // The dialog is shown before its window content is set, because AlertDialog installs its
        // own layout on show and would override an earlier one.
        dialog.show();
        LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.dialog_alert_custom, null);
        TextView txt_txt = ll.findViewById(com.norsaro.education.R.id.txt_title);
        TextView txt_message = ll.findViewById(R.id.txt_content);
        TextView txt_cancel = ll.findViewById(R.id.txt_cancel);
        // The title view is hidden on every call; only the message appears.
        txt_txt.setVisibility(View.GONE);
        if (cancel.isEmpty()) {
            txt_cancel.setVisibility(View.GONE);
        }

        TextView txt_confirm = ll.findViewById(R.id.txt_submit);
        // Null or empty info hides the message view instead of leaving a blank area.
        if (!TextUtils.isEmpty(info)) {
            txt_message.setText(info);
        } else {
            txt_message.setVisibility(View.GONE);
        }
        txt_cancel.setText(cancel);
        txt_confirm.setText(confirm);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClick != null) {
                    cancelClick.onClick(v);
                } else {
                    AlertDialogUtils.dismiss();
                }
            }
        });
        // The confirm listener is the only handler, so the dialog stays open unless it calls
        // dismiss; a null confirmClick makes taps do nothing.
        txt_confirm.setOnClickListener(confirmClick);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(ll, lp);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }


    public static void dismiss() {
        // Does nothing when no dialog is tracked or the tracked one is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

    }


}
