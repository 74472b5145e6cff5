/*
 * Builds one scanner configuration on first use and keeps it in a static field, then starts the
 * zbar scan screen with it. The decoded text comes back through a ResultCallback. The class can
 * also turn a string into a QR code bitmap. The context passed on the first call decides the
 * corner and line colours and the title text. Later calls reuse that cached configuration
 * unchanged, whatever context they pass.
 */
package com.norsaro.beauty.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;
import cn.bertsir.zbar.utils.QRUtils;

import com.norsaro.beauty.MyApplication;
import com.norsaro.beauty.R;
import com.norsaro.beauty.callback.ResultCallback;

public class QrCodeUtils {
    /**
     * Shared by every scan; null until qrConfig is first called.
     */
    private static QrConfig qrConfig;
    /**
     * Lazy getter: the context is read only while the field is still null, for the colour and
     * string resources.
     */
    public static QrConfig qrConfig(Context context) {
        if (qrConfig==null){
            qrConfig= new QrConfig.Builder()
                    .setShowDes(false)//是否显示扫描框下面的文字
                    .setShowLight(true)//显示手电筒按钮
                    .setLightImageRes(R.mipmap.flash)
                    .setShowTitle(true)//显示Title
                    .setShowAlbum(false)//显示从相册选择按钮
                    .setCornerColor(context.getResources().getColor(R.color.blue_ff07fefe))//设置扫描框颜色
                    .setLineColor(context.getResources().getColor(R.color.blue_ff07fefe))//设置扫描线颜色
                    .setLineSpeed(2000)//设置扫描线速度
                    .setScanType(1)//设置扫码类型（二维码，条形码，全部，自定义，默认为二维码）
                    .setScanViewType(1)//设置扫描框类型（二维码还是条形码，默认为二维码）
                    .setCustombarcodeformat(25)//此项只有在扫码类型为TYPE_CUSTOM时才有效
                    .setPlaySound(true)//是否扫描成功后bi~的一声
                    .setNeedCrop(false) //从相册选择二维码之后再次截取二维码
                    .setIsOnlyCenter(true) //是否只识别框中内容(默认为全屏识别)
                    .setTitleText(context.getResources().getString(R.string.scan_it))
                    .setTitleBackgroudColor(Color.BLACK)
                    .setTitleTextColor(Color.WHITE)
                    .setShowZoom(false) //是否支持扫码界面的手动焦距调节
                    .setAutoZoom(false) //是否支持扫码的时候自动调焦
                    .setFingerZoom(false) //是否支持扫码界面的双指变焦
                    .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .setDoubleEngine(false)  //一个图片有多个二维码的时候，支持同时识别多个二维码
                    .setOpenAlbumText(MyApplication.getInstance().getResources().getString(R.string.select_image)) //从相册选择的文字自定义
                    .setLooperScan(false) //开启连扫
                    .setLooperWaitTime(5000) //连扫间隔
                    .setScanLineStyle(1)//扫描线的样式
                    .setAutoLight(false)//自动开启闪光灯
                    .setShowVibrator(false)//是否成功后震动设备
                    .create();
        }
        return qrConfig;
    }
    /**
     * The context must be an Activity, because it is cast before the scan starts; any other
     * Context throws ClassCastException.
     */
    public static void startScan(Context context,ResultCallback resultCallback){
        QrConfig qrConfig = qrConfig(context);

        // init must receive the configuration before startScan, so the scan screen opens with
        // these settings.
        QrManager.getInstance().init(qrConfig).startScan((Activity) context, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                Log.e("QrCodeUtils", "onScanSuccess: "+result );
                // Only the decoded content string reaches the caller; only a successful scan is
                // handled here, and resultCallback must not be null.
                resultCallback.onSuccess(result.content);
            }
        });
    }
    /**
     * Delegates to the zbar QRUtils singleton, which encodes the given text into a bitmap.
     */
    public static Bitmap createQRCode(String url) {

        return QRUtils.getInstance().createQRCode(url);
    }

}
