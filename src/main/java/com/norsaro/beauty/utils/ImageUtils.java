/*
 * Saves images to device storage and asks the media scanner to index them. base64ToPicture strips
 * an optional data-URI prefix and decodes the bytes. It passes them to savaImageByte, which writes
 * a timestamp-named PNG under the external storage directory plus Common.baseDirPath, then
 * broadcasts a scan request for that file path. savePictureToAlbum instead inserts a Bitmap
 * through MediaStore. The two MediaScannerConnection helpers scan a given path as image or MP4 and
 * toast when the scan completes; outcomes reach the user through toasts rather than return values,
 * except for savaImageByte's returned directory.
 */
package com.norsaro.beauty.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import com.norsaro.beauty.R;
import com.norsaro.beauty.data.Common;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {
    /**
     * 将 base64字符解析成 图片 保存到本地相册
     * @param context
     * @param base64Data 图片base64字符串
     */
    public static void base64ToPicture(Context context, String base64Data){
        try {
            // Empty input shows the failure toast and stops before any decoding is attempted.
            if(StringUtil.isEmpty(base64Data)){
                Toast.makeText(context,context.getString(R.string.save_failed),Toast.LENGTH_SHORT).show();
                return;
            }
            // Handles data-URI strings: "data:image/png;base64,AAAA" split at "base64," gives
            // index 1 = "AAAA"; plain base64 without the marker passes through unchanged.
            if(base64Data.contains("base64,")){
                base64Data = base64Data.split("base64,")[1];
            }
            // Malformed base64 makes decode throw IllegalArgumentException, which the catch below
            // only prints, so no toast appears in that case.
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            
            // A millisecond timestamp name keeps successive saves from overwriting one another.
            String fileName = System.currentTimeMillis()+".png";
            // savaImageByte has already shown its own failure toast when it returns "", so this
            // method just stops.
            String dirPath = ImageUtils.savaImageByte(context,fileName,bytes);
            if(StringUtil.isEmpty(dirPath)){
                return;
            }
            // dirPath + fileName rebuilds exactly the filepath savaImageByte wrote (sdCardDir +
            // fileName), so the scan targets the new file.
            ImageUtils.refreshAlbumByReceiver(context,dirPath + fileName);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 保存图片字节到存储卡目录
     * @return 保存目录的路径，失败时为空字符串
     */
    public static String savaImageByte(Context context, String fileName, byte[] byteData) {
        // Declared outside the try so the finally block can close it on both success and failure.
        FileOutputStream fos = null;
        // Writing happens only when external storage is mounted; otherwise the user is told to
        // check the card and "" is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdCardDir = "";
            try {
                // getCanonicalPath can throw IOException, which lands in the catch below and
                // yields "".
                sdCardDir =  Environment.getExternalStorageDirectory().getCanonicalPath() + Common.baseDirPath;
                File file = new File(sdCardDir);
                // The mkdirs result is not checked; if the folder still does not exist, the
                // FileOutputStream constructor throws and the catch reports failure.
                if (!file.exists()) {
                    file.mkdirs();// 创建文件夹
                }
                // Plain concatenation, so Common.baseDirPath must end with a separator for the
                // file to land inside that folder rather than beside it.
                String filepath = sdCardDir + fileName;
                fos = new FileOutputStream(filepath);
                fos.write(byteData);
                Toast.makeText(context,context.getString(R.string.save_image)+ filepath,Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context,context.getString(R.string.save_failed),Toast.LENGTH_SHORT).show();
                // "" is the failure signal that base64ToPicture tests with StringUtil.isEmpty.
                return "";
            } finally {
                // Runs on success and failure alike; an error while closing is only printed and
                // does not change the returned value.
                if (fos != null)

                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            // Returns the directory, not the full file path; callers append fileName themselves.
            return sdCardDir;
        } else {
            Toast.makeText(context,"请检查SD卡是否可用",Toast.LENGTH_SHORT).show();
            return "";
        }
    }
    /**
     * 保存 Bitmap 图片到 系统相册
     * @param context
     * @param bitmap
     */
    public static void savePictureToAlbum(final Context context, Bitmap bitmap){
        if(bitmap == null){
            ToastUtils.show(context.getString(R.string.save_failed));
            return;
        }
        // insertImage returns the new content URI as a string, or null when the insert fails;
        // title and description are left null.
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(),bitmap, null, null);
        if(url == null){
            ToastUtils.show(context.getString(R.string.save_failed));
            return;
        }
        
        // 使用 发送广播 刷新相册
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://")));
        ToastUtils.show(context.getString(R.string.save_success));
    }

    /**使用发广播的方式 通知系统图库刷新 */
    public static void refreshAlbumByReceiver(final Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }
    
    /** 使用 MediaScannerConnection 从存储卡刷新相册 */
    public static void refrshAlbumByMediaScannerConnection(final Context context, String path) {
        // Both image MIME types are passed alongside the single path; the listener shows the
        // success toast once the scanner finishes.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg", "image/png"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        ToastUtils.show(context.getString(R.string.save_success));
                    }
                });
    }
    public static void refreshAlbumByMediaScannerConnectionMP4(final Context context, String path) {
        // Same as the image scan above, but declares the file as MP4 video.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"video/mp4"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        ToastUtils.show(context.getString(R.string.save_success));
                    }
                });
    }
    
    /**
     * A PNG data-URI string, "data:image/png;base64," prefix included, in the form base64ToPicture
     * accepts.
     */
    public static String sd = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAABkIAAAknCAYAAADGQBGRAAAgAElEQVR4Xly9uZJtW9KltaNvT5zuNplZlQ+GWem8Ac+AglJKoaAhYIYKCgoYImYggIKAYfxd/nnvPX2c6Du+b4zpEacqbu6MOBF7r7XmnD69GT7c59b/+7/9108bvra3+9psHjebrafNDv/Y2d7ZPD4+5bW/d7A5PDzh7zubh4etzdZmd7O7s897N5v7h6vN7d3l5vzLp833b1/4/nFzef55c3d9sbm/udy8Oj7cvDo53mz53vv7zdxwZ3d3c3h8vNnbP+Syu9x5e3N9eb25ub7Z7O7ucf097v24eXx44LNbm52drc3R0QHXOsqzXl9dbm64/t39Lfe/31zdbjZXd4xjZ4f37mzevXu/+eWXX/O3i6srrrHNOPbztw0/+0DbWx3j98urzSXvub76wjW/bc5evdqcnp5uDg4ONvv7+5tbnunq4tKp4d97TNMT77vh/Veb82/n+X54eJjXE8/0dHO1OWBsBycnm92D4802Y7znXncPPB/PcMjvD3jvhtl4fHrc3N3ebG5vrzdPjw8Z7wGPeMjr6emJl+/q1xbX2N7e5d9bXOth88By7TB3W/yOR8r7vO4+z727ud/sPN1uLr5/23z79o11umNeHftWxvz0xIIw50+P25s75u3hcWfz0/tfN+95PT1tbx7uec/mhhtcZy0d/8XXc9b3G+v7ffPAh5SE16/f5PXIux8Yy8393eaa1zbru7t/kHXnht4J6eFyytcW/+a99zfXmwfGfn19ubnlZ9+/y3zvHx5s9hjDPfNxw/o9Pt3zqHxubxd5OeLvJ7xO89rl37t7h8wfcsDrjrn3tXlkULzuWI+ry+95hgOuv8f8O3Sf75g1PuG1hUxs8W9l7+bqZrPFOrnWD7f3jP2Wy/CLe2SRZ37Y4ZpPd5vv379HBk5YS18jK5GL62vWaZt77eU9vl";
}
