// Stand-in for Luban (top.zibin.luban.Luban): compresses an image on a background thread. The image
// is decoded at a power-of-two sample size that brings its long side to at most 1280 px and saved
// as JPEG (quality 60) in the cache directory; the listener hears the result on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final String path;
    private final OnCompressListener listener;

    private Luban(Builder builder) {
        this.context = builder.context;
        this.path = builder.path;
        this.listener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void launch() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onStart();
        }
        new Thread(() -> {
            try {
                File result = compress();
                if (listener != null) {
                    mainHandler.post(() -> listener.onSuccess(result));
                }
            } catch (Exception e) {
                if (listener != null) {
                    mainHandler.post(() -> listener.onError(e));
                }
            }
        }, "Luban").start();
    }

    /**
     * Every readable image is recompressed in this stub, unlike Luban, whose default returns files
     * under 100 KB without compressing them.
     */
    private File compress() throws IOException {
        if (path == null) {
            throw new IOException("no image path");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int inSampleSize = 1;
        // This stub only doubles the sample size until the long side fits 1280 px: for a 4000 px
        // side, 4000 and then 2000 are too long, so 4 is used and gives 1000 px. Luban instead
        // picks its sample size by its own aspect-ratio rules.
        while (longSide / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        File dir = new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    public static class Builder {

        private final Context context;
        private String path;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            new Luban(this).launch();
        }
    }
}
