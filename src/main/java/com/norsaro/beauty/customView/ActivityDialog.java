/*
 * Dialog fragment that shows an image loaded from the showUrl argument, plus a close button. Both
 * taps dismiss the dialog and then report to the listener inherited from BaseDialog: close as a
 * negative click, the image as a positive one. Arguments are cached in onCreate, which runs before
 * onCreateView reads them.
 */
package com.norsaro.beauty.customView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsaro.beauty.R;
import com.norsaro.beauty.data.net.GlideManager;

public class ActivityDialog extends BaseDialog {
    private Bundle arguments;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must set arguments containing showUrl; with no arguments this is null, and
        // getString in onCreateView throws.
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_alert_ad_custom, null);
        ImageView close = view.findViewById(R.id.iv_close);
        ImageView ad = view.findViewById(R.id.iv_ad);
        GlideManager.image(getContext(), arguments.getString("showUrl"),ad);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; the listener is told afterwards, and only if one
                // was set.
                dismiss();
                if (listener != null) {
                    listener.onNegativeClick(v);
                }
            }
        });
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onPositiveClick(view);
                }
            }
        });
        return view;
    }


    public static class Builder {

        /**
         * Sets no arguments, so the caller must add a Bundle with showUrl before showing.
         */
        public ActivityDialog build() {
            ActivityDialog activityDialog = new ActivityDialog();

            return activityDialog;
        }
    }
}
