package com.norsaro.beauty.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    //外部存储根目录下 dir 目录中的文件，目录不存在时创建
    public static File getFile(String dir, String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, fileName);
    }
}
