/*
 * Base DialogFragment for the app's custom dialogs. It gives each dialog a transparent window
 * background, disables outside-touch cancel, and shows itself through a transaction that tolerates
 * state loss. It also holds one public click listener that subclasses call for negative and
 * positive actions.
 */
package com.norsaro.beauty.customView;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialog extends DialogFragment {
    public OnDialogClickListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if(window != null){
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // This allows show to run after onSaveInstanceState without an IllegalStateException, but
        // the dialog may then be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns this so the call can be chained, for example on a newly built dialog before show.
     */
    public BaseDialog setDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnDialogClickListener {

        void onNegativeClick(View view);

        void onPositiveClick(View view);

    }
}
