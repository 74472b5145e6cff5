package com.norsaro.beauty.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 阿里云 OSS 上传：结果回到主线程
 */
public class OssService {
    private final OSS oss;
    private final String bucket;
    private String callbackAddress;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface UpCallBack {
        void onSucceed();

        void onDefeated();
    }

    public OssService(OSS oss, String bucket) {
        this.oss = oss;
        this.bucket = bucket;
    }

    //上传成功后 OSS 回调的服务地址（之后的上传生效）
    public void setCallbackAddress(String callbackAddress) {
        this.callbackAddress = callbackAddress;
    }

    //上传本地图片 localFile 到 object
    public void asyncPutImage(String object, String localFile, final UpCallBack upCallBack) {
        if (object == null || object.isEmpty() || localFile == null || !new File(localFile).exists()) {
            upCallBack.onDefeated();
            return;
        }
        PutObjectRequest put = new PutObjectRequest(bucket, object, localFile);
        if (callbackAddress != null) {
            Map<String, String> callbackParam = new HashMap<>();
            callbackParam.put("callbackUrl", callbackAddress);
            callbackParam.put("callbackBody", "filename=${object}");
            put.setCallbackParam(callbackParam);
        }
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handler.post(upCallBack::onSucceed);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                handler.post(upCallBack::onDefeated);
            }
        });
    }
}
