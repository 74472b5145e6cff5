/*
 * Loading dialog that spins an image for as long as it is visible. Each show cancels any previous
 * animation and starts a fresh endless linear rotation of 800 ms per turn, and dismiss stops it.
 */
package com.norsaro.beauty.customView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.norsaro.beauty.R;

//加载动画
public class LoadingDialog extends Dialog {
    private ImageView imgLoading;
    private ObjectAnimator loadingAnim = null;

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_loading);
        // Dialog runs onCreate during its first show, so imgLoading is set before show builds the
        // animator after super.show().
        imgLoading = findViewById(R.id.img_loading);
    }

    @Override
    public void show() {
        super.show();
        if (loadingAnim != null) {
            loadingAnim.cancel();
        }
        // Rotates from 0 to 360 degrees every 800 ms, restarting at 0, with no end.
        loadingAnim = ObjectAnimator.ofFloat(imgLoading, "rotation", 0f, 360f);
        loadingAnim.setInterpolator(new LinearInterpolator());
        loadingAnim.setDuration(800);
        loadingAnim.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnim.setRepeatMode(ValueAnimator.RESTART);
        loadingAnim.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingAnim != null && loadingAnim.isRunning()) {
            loadingAnim.cancel();
        }
    }

}
