package com.norsaro.beauty.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.norsaro.beauty.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 系统相关工具类
 */
public class SystemUtils {
    private static final String INSTALLATION = "INSTALLATION";

    //渠道号：取清单 meta-data "CHANNEL"，没有时为空串
    public static String getChannel() {
        try {
            Context context = MyApplication.getInstance();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("CHANNEL") != null) {
                return String.valueOf(metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    //解析url中的参数，如 "a?b=1&c=2" 得到 {b=1, c=2}
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> mapRequest = new HashMap<>();
        if (url == null) {
            return mapRequest;
        }
        int index = url.indexOf('?');
        if (index < 0) {
            return mapRequest;
        }
        String query = url.substring(index + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String param : query.split("&")) {
            String[] pair = param.split("=", 2);
            if (pair.length == 2 && pair[0].length() > 0) {
                mapRequest.put(pair[0], pair[1]);
            }
        }
        return mapRequest;
    }

    //安装标识：首次调用时生成 UUID 写入应用私有文件，之后读回
    public static synchronized String getInstallationGUID(Context context) {
        File installation = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (!installation.exists()) {
                FileOutputStream out = new FileOutputStream(installation);
                out.write(UUID.randomUUID().toString().getBytes());
                out.close();
            }
            RandomAccessFile f = new RandomAccessFile(installation, "r");
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            f.close();
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return UUID.randomUUID().toString();
        }
    }
}
