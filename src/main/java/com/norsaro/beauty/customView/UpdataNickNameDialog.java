/*
 * A bottom-anchored, full-width dialog for editing a nickname: builder() inflates the layout,
 * wires the clear icon, text watcher and confirm button, then creates and styles the Dialog.
 * show() relies on builder() having run first, because the dialog field stays null until then.
 * Confirming passes the typed text to the item listener and dismisses. Every dismissal, by any
 * path, reaches the dismiss listener. formUserName decides whether confirming is allowed while the
 * field is empty.
 */
package com.norsaro.beauty.customView;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsaro.beauty.R;
import com.norsaro.beauty.utils.ResourcesUtil;

/**
 * description : 修改昵称弹窗
 */
public class UpdataNickNameDialog {
    private Dialog dialog;
    Context context;
    public OnSheetItemClickListener onSheetItemClickListener;
    public OnDisMissListener onDisMissListener;
    /**
     * When false, the confirm button stays enabled even with empty text, so an empty string can be
     * submitted.
     */
    private boolean formUserName;

    public UpdataNickNameDialog(Context context,boolean formUserName) {
        this.context = context;
        this.formUserName = formUserName;
    }

    public UpdataNickNameDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_updata_nick_name, null);
        EditText et_name = view.findViewById(R.id.et_name);
        TextView tv_select = view.findViewById(R.id.tv_select);
        // Only the false case is set here; with formUserName true the initial enabled state comes
        // from the layout.
        if (!formUserName) {
            tv_select.setEnabled(true);
        }
        ImageView iv_close = view.findViewById(R.id.iv_close);
        // Clearing the text triggers afterTextChanged with length 0, which also hides this icon
        // and greys the button.
        iv_close.setOnClickListener(view1 -> {
            et_name.setText("");
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text enables the button in white and shows the clear icon; empty text
                // turns it grey, hides the icon, and leaves it enabled only when formUserName is
                // false.
                if (editable.length() > 0) {
                    tv_select.setEnabled(true);
                    tv_select.setTextColor(ResourcesUtil.getColor(R.color.white));
                    iv_close.setVisibility(View.VISIBLE);
                } else {
                    if (!formUserName) {
                        tv_select.setEnabled(true);
                    } else {
                        tv_select.setEnabled(false);
                    }
                    tv_select.setTextColor(ResourcesUtil.getColor(R.color.bg_969696));
                    iv_close.setVisibility(View.GONE);
                }
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no item listener set, a tap neither reports the text nor closes the dialog.
                if (onSheetItemClickListener != null) {
                    onSheetItemClickListener.onClick(et_name.getText().toString());
                    // Dismissing here also fires the dismiss listener registered below.
                    dialog.dismiss();
                }
            }
        });
        // The click handler reads this field when tapped, so assigning it after wiring the
        // listeners is fine.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // A transparent background plus zero decor padding lets the content span edge to edge at
        // the bottom.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // 设置对话框宽高
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置显示位置
        lp.x = 0;
        // 设置Y方向margin
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // Runs for every dismissal, whether from confirm or a cancel handled by Dialog itself.
        dialog.setOnDismissListener(dialog -> {
            if (onDisMissListener != null) {
                onDisMissListener.dismiss();
            }
        });
        return this;
    }


    public interface OnSheetItemClickListener {
        void onClick(String s);
    }


    public interface OnDisMissListener {
        void dismiss();
    }


    /**
     * Listeners are read at event time, so they may be set before or after builder().
     */
    public UpdataNickNameDialog setOnSheetItemClickListener(OnSheetItemClickListener onSheetItemClickListener) {
        this.onSheetItemClickListener = onSheetItemClickListener;
        return this;
    }


    public UpdataNickNameDialog show() {
        // Throws if builder() was not called, since dialog is still null.
        dialog.show();
        return this;
    }

    public boolean isShow() {
        // Null-safe, so it returns false before builder() has run.
        return dialog != null && dialog.isShowing();
    }


    public UpdataNickNameDialog setOnDisMissListener(OnDisMissListener onDisMissListener) {
        this.onDisMissListener = onDisMissListener;
        return this;
    }
}
