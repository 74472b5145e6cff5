// Stand-in for bertsir ZBarLibary (cn.bertsir.zbar.QrManager): instead of the camera, a scan reads
// the image file named by the system property "scan.image" and decodes its code with zxing. The
// callback hears the text on the main thread; a missing, unreadable or code-less image reports
// nothing, as when the user leaves the scanner.
package cn.bertsir.zbar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import cn.bertsir.zbar.Qr.ScanResult;

public class QrManager {

    public static final String SCAN_IMAGE_PROPERTY = "scan.image";

    private static final QrManager INSTANCE = new QrManager();

    private QrConfig options;

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig options) {
        this.options = options;
        return this;
    }

    /**
     * The activity argument is ignored here, while the library starts its scanner screen from it;
     * the image is decoded at once on the calling thread, and only the callback is posted.
     */
    public void startScan(Activity activity, OnScanResultCallback resultCallback) {
        String content = decode(System.getProperty(SCAN_IMAGE_PROPERTY));
        if (content == null || resultCallback == null) {
            return;
        }
        ScanResult result = new ScanResult();
        result.content = content;
        new Handler(Looper.getMainLooper()).post(() -> resultCallback.onScanSuccess(result));
    }

    private String decode(String imagePath) {
        Bitmap bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (options == null || options.scan_type == QrConfig.TYPE_QRCODE) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
