// Stand-in for PictureSelector 2.2 (com.luck.picture.lib.tools.PictureFileUtils).
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PictureFileUtils {

    /** Deletes the files the picker leaves in the app's external pictures directory. */
    public static void deleteCacheDirFile(Context mContext) {
        File cutDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = cutDir == null ? null : cutDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
