package com.norsaro.beauty.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 存储卡上的图片文件
 */
public class SDCardUtils {

    //拍照原图文件：应用外部图片目录下以时间命名
    public static File createOriImageFile(Context context) throws IOException {
        String imgNameOri = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File pictureDirOri = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictureDirOri == null) {
            pictureDirOri = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!pictureDirOri.exists()) {
            pictureDirOri.mkdirs();
        }
        return File.createTempFile(imgNameOri, ".jpg", pictureDirOri);
    }

    //文件对应的媒体库 Uri，库中没有时为文件 Uri
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        }
        if (cursor != null) {
            cursor.close();
        }
        return Uri.fromFile(imageFile);
    }
}
