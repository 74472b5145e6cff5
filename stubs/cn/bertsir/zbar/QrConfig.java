// Stand-in for bertsir ZBarLibary (cn.bertsir.zbar.QrConfig): the scanner's settings. Those about
// the camera screen (title, colours, sound, zoom, light, album, ...) have nothing to act on here,
// as the stand-in scanner reads an image file; the scan type decides which codes are read.
package cn.bertsir.zbar;

import java.io.Serializable;

public class QrConfig implements Serializable {

    public static final int TYPE_QRCODE = 1;

    /** TYPE_QRCODE: QR codes only; any other type: every format zxing knows. */
    int scan_type = TYPE_QRCODE;

    public static class Builder {

        private final QrConfig watcher = new QrConfig();

        /**
         * This setter and every other one except setScanType drop their argument and only return
         * the builder, whereas the library's builder writes each value into the QrConfig that
         * create() hands out.
         */
        public Builder setShowDes(boolean showDes) {
            return this;
        }

        public Builder setShowLight(boolean showLight) {
            return this;
        }

        public Builder setLightImageRes(int lightImageRes) {
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            return this;
        }

        public Builder setShowAlbum(boolean showAlbum) {
            return this;
        }

        public Builder setCornerColor(int cornerColor) {
            return this;
        }

        public Builder setLineColor(int lineColor) {
            return this;
        }

        public Builder setLineSpeed(int lineSpeed) {
            return this;
        }

        public Builder setScanType(int scanType) {
            watcher.scan_type = scanType;
            return this;
        }

        public Builder setScanViewType(int scanViewType) {
            return this;
        }

        public Builder setCustombarcodeformat(int customBarcodeFormat) {
            return this;
        }

        public Builder setPlaySound(boolean playSound) {
            return this;
        }

        public Builder setNeedCrop(boolean needCrop) {
            return this;
        }

        public Builder setIsOnlyCenter(boolean onlyCenter) {
            return this;
        }

        public Builder setTitleText(String titleText) {
            return this;
        }

        public Builder setTitleBackgroudColor(int titleBackgroudColor) {
            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            return this;
        }

        public Builder setShowZoom(boolean showZoom) {
            return this;
        }

        public Builder setAutoZoom(boolean autoZoom) {
            return this;
        }

        public Builder setFingerZoom(boolean fingerZoom) {
            return this;
        }

        public Builder setScreenOrientation(int screenOrientation) {
            return this;
        }

        public Builder setDoubleEngine(boolean doubleEngine) {
            return this;
        }

        public Builder setOpenAlbumText(String openAlbumText) {
            return this;
        }

        public Builder setLooperScan(boolean looperScan) {
            return this;
        }

        public Builder setLooperWaitTime(int looperWaitTime) {
            return this;
        }

        public Builder setScanLineStyle(int scanLineStyle) {
            return this;
        }

        public Builder setAutoLight(boolean autoLight) {
            return this;
        }

        public Builder setShowVibrator(boolean showVibrator) {
            return this;
        }

        public QrConfig create() {
            return watcher;
        }
    }
}
