/*
 * Full-screen, non-cancelable text input dialog that opens the soft keyboard on a prefilled field
 * and returns the typed text through OnDialogClick. Submit and the Enter key call sendMessage with
 * type 1, which leads to sendText; cancel uses type 2, which leads to setText. Every path then
 * hides the keyboard and dismisses, and the field is cleared only when a listener is set. setText
 * must be called before show, since show reads it once, whereas the listener is read at each tap.
 */
package com.norsaro.beauty.customView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.norsaro.beauty.R;
import com.norsaro.beauty.utils.KeyBoardUtils;
import com.norsaro.beauty.utils.UiUtils;

public class KeyBoardDialog {
    Context context;
    OnDialogClick onClickListener;
    String text;
    public KeyBoardDialog(Context context) {
        this.context = context;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void show(){
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_custom_keyboard_dialog, null, false);
        Dialog alertDialog;
        // The theme depends on whether UiUtils reports an all-screen device; otherwise both
        // branches set up the dialog the same way.
        if (UiUtils.isAllScreenDevice(context)) {
            //全面屏
            alertDialog = new Dialog(context, R.style.DialogFullScreenTheme);
        } else {
            alertDialog = new Dialog(context, R.style.DialogNoFullScreenTheme);
        }
        alertDialog.setContentView(inflate);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
            // Zero decor padding plus MATCH_PARENT in both dimensions makes the dialog fill the
            // whole window.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
        }

        alertDialog.setCanceledOnTouchOutside(false);
        // Neither outside taps nor back close the dialog, so only cancel, submit or Enter end it.
        alertDialog.setCancelable(false);

         AppCompatEditText editSendMsg = inflate.findViewById(R.id.edit_send_msg);
         View canale = inflate.findViewById(com.norsaro.education.R.id.tv_cancel);
         View submit = inflate.findViewById(R.id.tx_send_msg);

        Dialog finalAlertDialog = alertDialog;
        canale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Type 2 marks cancel: the current text still reaches the listener, but through
               // setText instead of sendText.
               sendMessage(2,editSendMsg.getText().toString(),editSendMsg,context, finalAlertDialog);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(1,editSendMsg.getText().toString(),editSendMsg,context, finalAlertDialog);
            }
        });
        // A null text leaves the field empty.
        editSendMsg.setText(text);
        //请求焦点
        editSendMsg.setFocusable(true);
        editSendMsg.setFocusableInTouchMode(true);
        editSendMsg.requestFocus();
        //展现键盘
        KeyBoardUtils.openKeybord(editSendMsg,context);
        editSendMsg.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP sends once per Enter press rather than on both key down
                // and key up.
                if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
                    //软件盘的回车键
                    sendMessage(1,editSendMsg.getText().toString(),editSendMsg,context, finalAlertDialog);
                    return true;
                }
                return false;
            }
        });

        alertDialog.show();
    }

    private void sendMessage(int type, String content, AppCompatEditText edit_send_msg, Context context, Dialog dialog) {
        // Without a listener the text is neither delivered nor cleared, yet the keyboard still
        // closes and the dialog still dismisses.
        if(onClickListener != null){
            if(type == 1){
                onClickListener.sendText(content);
            }else {
                onClickListener.setText(content);
            }
            edit_send_msg.setText("");
        }
        KeyBoardUtils.closeKeybord(edit_send_msg,context);
        // The isShowing check keeps a repeated call from dismissing again.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void setOnDialogListener(OnDialogClick click){
        this.onClickListener = click;
    }

    public interface OnDialogClick {
        void sendText(String mesage);
        void setText(String mesage);
    }
}
