/*
 * Reports and clears app cache. getTotalCacheSize sums file lengths under the internal cache
 * directory and, when external storage is mounted, the external one, then formats the total;
 * clearAllCache deletes the contents of the same directories. Both walk directories recursively.
 */
package com.norsaro.beauty.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清除（内部缓存目录与外部缓存目录）
 */
public class CacheDataManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes a file, or for a directory everything inside it but not the directory itself;
     * returns false if anything failed, though the walk keeps going over the remaining children.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            boolean success = true;
            if (children != null) {
                for (String child : children) {
                    File childFile = new File(dir, child);
                    // A child directory is emptied by the recursive call and then deleted here; a
                    // child file is deleted by the recursive call itself.
                    if (!deleteDir(childFile) || (childFile.isDirectory() && !childFile.delete())) {
                        success = false;
                    }
                }
            }
            // 缓存目录本身保留
            return success;
        }
        return dir.delete();
    }

    /**
     * A null or unreadable directory counts as 0 bytes.
     */
    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return 0;
        }
        for (File f : fileList) {
            if (f.isDirectory()) {
                size = size + getFolderSize(f);
            } else {
                size = size + f.length();
            }
        }
        return size;
    }

    //格式化单位
    private static String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit below 1024, rounded half up to two
        // places: 1536 bytes is 1.5 KB, giving "1.50KB". Under 1024 bytes gives "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
