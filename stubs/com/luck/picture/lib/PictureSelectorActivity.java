// Stand-in for PictureSelector 2.2 (com.luck.picture.lib.PictureSelectorActivity): instead of a
// gallery screen, it picks the image files of the folder named by the system property
// "picker.dir" (by name, up to the maximum) and finishes at once with them as its result. Fewer
// than the minimum (or none) cancels. With compress on, images over the minimum size are
// re-encoded as smaller JPEGs in the app's external pictures directory. It also stands in for the
// system gallery's ACTION_PICK of one image: the first image of that folder comes back as a file Uri.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PictureSelectorActivity extends Activity {

    public static final String PICKER_DIR_PROPERTY = "picker.dir";

    static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";
    static final String EXTRA_MIN_SELECT_NUM = "minSelectNum";
    static final String EXTRA_COMPRESS = "compress";
    static final String EXTRA_MINIMUM_COMPRESS_SIZE = "minimumCompressSize";

    private static final int MAX_SIDE = 1280;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int maxSelectNum = intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 9);
        int minSelectNum = intent.getIntExtra(EXTRA_MIN_SELECT_NUM, 0);
        boolean compress = intent.getBooleanExtra(EXTRA_COMPRESS, false);
        int minimumCompressSize = intent.getIntExtra(EXTRA_MINIMUM_COMPRESS_SIZE, 100);

        String dir = System.getProperty(PICKER_DIR_PROPERTY);
        File[] files = dir == null ? null : new File(dir).listFiles(f -> f.isFile() && imageType(f) != null);
        if (Intent.ACTION_PICK.equals(intent.getAction())) {
            if (files == null || files.length == 0) {
                setResult(RESULT_CANCELED);
            } else {
                Arrays.sort(files);
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(files[0])));
            }
            finish();
            return;
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (picked.size() >= maxSelectNum) {
                    break;
                }
                LocalMedia media = new LocalMedia(file.getAbsolutePath(), 0, PictureMimeType.ofImage(), imageType(file));
                if (compress) {
                    media.setCompressPath(compress(file, minimumCompressSize));
                    media.setCompressed(true);
                }
                picked.add(media);
            }
        }
        if (picked.isEmpty() || picked.size() < minSelectNum) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        }
        finish();
    }

    /** The MIME type of an image file by its extension, or null for other files. */
    private static String imageType(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        String extension = name.substring(name.lastIndexOf('.') + 1);
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                return "image/" + extension;
            default:
                return null;
        }
    }

    /** The path of a smaller copy of the image, or its own path if small or not decodable. */
    private String compress(File file, int minimumCompressSizeKb) {
        if (file.length() <= minimumCompressSizeKb * 1024L) {
            return file.getAbsolutePath();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int inSampleSize = 1;
        while (longSide / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file.getAbsolutePath();
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getCacheDir();
        }
        File target = new File(dir, "compress_" + System.currentTimeMillis() + "_" + file.getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        } finally {
            bitmap.recycle();
        }
    }
}
