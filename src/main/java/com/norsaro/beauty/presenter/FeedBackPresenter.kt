/*
 * Submits user feedback with optional images. With no images toPublish saves at once; otherwise a
 * background thread reads temporary OSS credentials from the server, then toUpload sends the
 * images one at a time, each success calling toUpload again, until every image has a URL and
 * toSaveFeedBack posts content, phone and the comma-joined URLs. A credential or upload failure
 * ends the chain through uploadDefeated on the main thread.
 */
package com.norsaro.beauty.presenter

import android.os.Handler
import android.os.Looper

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.luck.picture.lib.entity.LocalMedia
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.OssBean
import com.norsaro.beauty.bean.OssDataBean
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.FeedBackContract
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.MineModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.utils.OSSAuthCredentialsProvider
import com.norsaro.beauty.utils.OssService

import java.net.URL

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 意见反馈：先把图片上传到oss，再把内容、图片地址和联系电话提交到服务端
 */
class FeedBackPresenter(view: FeedBackContract.View) : BasePresenterImpl<FeedBackContract.View>(view), FeedBackContract.Presenter {

    private val mineModel: MineModel by lazy {
        MineModel()
    }

    //oss的回调不在主线程，页面操作切回主线程
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun toPublish(feedBackContent: String, imgList: ArrayList<LocalMedia>, phone: String) {
        view.showLoading()
        // With no images, credentials and upload are skipped and images is sent as an empty
        // string.
        if (imgList.isEmpty()) {
            toSaveFeedBack(feedBackContent, ArrayList(), phone)
            return
        }
        //压缩过的图片传压缩后的文件
        val paths = imgList.map { if (it.isCompressed && !it.compressPath.isNullOrEmpty()) it.compressPath else it.path }
        val path = "${Common.getHost()}storage/api/v1/auth/ALIYUN/YOUR_OSS_AUTH_KEY/YOUR_OSS_AUTH_ID"
        //获取oss临时凭证是网络请求，不能在主线程
        Thread(Runnable {
            // Exceptions from reading or parsing the credentials, or from starting the first
            // upload, are caught here and end in uploadDefeated.
            try {
                val data = URL(path).openConnection().getInputStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
                val bean = JSON.parseObject(data, OssBean::class.java)
                toUpload(bean.data, paths, ArrayList(), feedBackContent, phone)
            } catch (e: Exception) {
                uploadDefeated()
            }
        }).start()
    }

    /**
     * 逐张上传，全部成功后提交反馈
     */
    private fun toUpload(ossDataBean: OssDataBean, paths: List<String>, urls: ArrayList<String>, feedBackContent: String, phone: String) {
        // urls.size is both the count done and the index of the next image: with 3 paths, after
        // two successes it is 2, so paths[2] is sent; at 3 the chain ends and the feedback is
        // saved.
        if (urls.size == paths.size) {
            toSaveFeedBack(feedBackContent, urls, phone)
            return
        }
        val provider = OSSAuthCredentialsProvider(ossDataBean)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时15秒
        conf.socketTimeout = 15 * 1000 // socket超时15秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        // A new client is built for each image from the same credentials.
        val oss = OSSClient(MyApplication.getInstance().applicationContext, Common.getOssHost(), provider, conf)
        OssService(oss, ossDataBean.bucketName).run {
            // The index suffix keeps names distinct within one submit when two uploads fall in the
            // same millisecond.
            val time = "appImage/${System.currentTimeMillis()}_${urls.size}.png"
            asyncPutImage(time, paths[urls.size], object : OssService.UpCallBack {
                override fun onSucceed() {
                    // The stored URL is the bucket's urlPrefix plus the object name.
                    urls.add(ossDataBean.urlPrefix + time)
                    toUpload(ossDataBean, paths, urls, feedBackContent, phone)
                }

                override fun onDefeated() {
                    // One failed image stops the chain; images already uploaded are not sent with
                    // any feedback.
                    uploadDefeated()
                }

            })
        }
    }

    private fun uploadDefeated() {
        // View calls are posted to the main thread because this runs on the credential thread or
        // inside an OSS callback.
        mainHandler.post {
            view.dismissLoading()
            view.showToast(view.context.getString(R.string.upload_failed_please_try_again_later))
        }
    }

    /**
     * 保存到服务端
     */
    private fun toSaveFeedBack(feedBackContent: String, urls: List<String>, phone: String) {
        val jsonObject = JSONObject()
        jsonObject["content"] = feedBackContent
        jsonObject["phone"] = phone
        // Two URLs become "a,b" in one string; an empty list gives an empty string.
        jsonObject["images"] = urls.joinToString(",")
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toJSONString())
        mineModel.toSaveFeedBack(body, object : BaseCallBack<HttpResponse<Any>> {
            override fun success(data: HttpResponse<Any>) {
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    view.issueSucceed()
                }
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
            }

        })
    }

    /**
     * Only requests made through MineModel are cancelled; the credential thread and OSS uploads
     * run outside it.
     */
    override fun cancelAllRequest() {
        mineModel.cancelAllRequest()
    }
}
