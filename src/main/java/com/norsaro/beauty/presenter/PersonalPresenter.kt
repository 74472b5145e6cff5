/*
 * Lets the user edit their own profile: gender, education level, nickname, birth month and avatar.
 * Each picker or edit puts one field into the shared map and passes it to toSaveData. toSaveData
 * posts the map as JSON through MineModel. When the response is accepted, it copies the value into
 * the cached login user, calls setLocalUser and asks the view to redraw. The avatar path first
 * reads upload credentials on a worker thread, uploads the file to OSS, and then saves the
 * resulting image URL the same way.
 */
package com.norsaro.beauty.presenter

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.OssBean
import com.norsaro.beauty.bean.OssDataBean
import com.norsaro.beauty.bean.TextEnableBean
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.PersonalContract
import com.norsaro.beauty.customView.ScreenConditionDialog
import com.norsaro.beauty.customView.ScreenTimeDialog
import com.norsaro.beauty.customView.SelectSexDialog
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.MineModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.utils.DateTimeUtil
import com.norsaro.beauty.utils.OSSAuthCredentialsProvider
import com.norsaro.beauty.utils.OssService

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.URL

import okhttp3.MediaType
import okhttp3.RequestBody

class PersonalPresenter(view: PersonalContract.View) : BasePresenterImpl<PersonalContract.View>(view), PersonalContract.Presenter {

    private val mineModel: MineModel by lazy {
        MineModel()
    }
    /**
     * Gender options in dialog order, man then woman, both starting unselected.
     */
    var sex_list: ArrayList<TextEnableBean> = ArrayList()
    /**
     * Education options shown to the user; list index i corresponds to qualification code i + 1.
     */
    private var education_list = ArrayList<String>()

    /**
     * Field tags passed to toSaveData; its when block uses them to pick which cached user property
     * to update.
     */
    companion object {
        val HEADER = 0
        val NICKNAME = 1
        val SEX = 2
        val RECORD = 3
        val BORNDATE = 4
    }

    init {
        sex_list.add(TextEnableBean(view.context.getString(R.string.man), false))
        sex_list.add(TextEnableBean(view.context.getString(R.string.woman), false))
        education_list.addAll(Common.records)
        // Drops the first entry of Common.records, so records must hold at least one item or
        // removeAt throws IndexOutOfBoundsException.
        education_list.removeAt(0)
    }

    /**
     * Request fields for the current save, shared by every entry point. toSaveData reads it again
     * when the response arrives, so whatever it holds at that moment is what gets cached.
     */
    val map = HashMap<String, String>()


    //选择性别
    override fun selectSex() {
        SelectSexDialog(view.context).builder()
                .addSheetItem(sex_list)
                .setTitle(view.context.getString(R.string.please_select_gender))
                .setOnConditionClickListener(object : SelectSexDialog.OnConditionClickListener {
                    override fun onClick(s: String) {
                        // Only the woman label maps to "2"; any other label, including man, sends
                        // "1".
                        map["gender"] = if (s == view.context.getString(R.string.woman)) "2" else "1"
                        toSaveData(SEX, map)
                    }
                })
                .show()
    }

    //选择学历
    override fun selectCondition(from: Int, title: String, content: String) {
        map.clear()
        ScreenConditionDialog(view.context, title, education_list)
                .setOnSheetItemSelectListener(object : ScreenConditionDialog.OnSheetSelectListener {
                    override fun onSelect(s: String) {
                        if (from == RECORD) {
                            // Example: choosing the third listed option (index 2) sends "3"; a
                            // label not in the list gives indexOf -1 and sends "0".
                            map["qualifications"] = (education_list.indexOf(s) + 1).toString()
                        }
                        // For any from other than RECORD, the map was just cleared, so an empty
                        // JSON object is sent.
                        toSaveData(from, map)
                    }
                })
    }

    //修改昵称
    override fun updataNickName(nickName: String) {
        map.clear()
        map["name"] = nickName
        toSaveData(NICKNAME, map)
    }

    /**
     * 保存到服务端
     */
    fun toSaveData(from: Int, map: HashMap<String, String>) {
        // Every entry of the map becomes a top-level string field of the request body.
        val jsonObject = JSONObject()
        jsonObject.putAll(map)
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toJSONString())
        mineModel.toSavePresonalData(body, object : BaseCallBack<HttpResponse<Any>> {
            override fun success(data: HttpResponse<Any>) {
                // The cached user is changed only when pretreatToast accepts the response.
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    view.showToast(view.context.getString(R.string.update_success))
                    when (from) {
                        HEADER -> {
                            MyApplication.getInstance().loginUser.headerImageUrl = map["headerImageUrl"]
                        }
                        NICKNAME -> {
                            MyApplication.getInstance().loginUser.nickName = map["name"]
                        }
                        SEX -> {
                            // Missing gender falls back to 0; the stored values are "1" or "2".
                            MyApplication.getInstance().loginUser.gender = map["gender"]?.toInt() ?: 0
                        }
                        RECORD -> {
                            // Missing qualifications is cached as "0".
                            MyApplication.getInstance().loginUser.qualifications = map["qualifications"] ?: "0"
                        }
                        BORNDATE -> {
                            MyApplication.getInstance().loginUser.birthday = map["birthday"]
                        }
                    }
                    // Runs after the when block, so it sees the field that was just updated.
                    MyApplication.getInstance().setLocalUser()
                    view.setData()
                }
            }

            // Loading is dismissed here rather than in success, so it also closes on rejected
            // responses.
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
     * oss保存头像
     */
    override fun toRequestSaveHeader(tempFile1: File) {
        // Dismissed later by toSaveData's onCompleted or networkerror, or by either upload failure
        // path.
        view.showLoading()
        val path = "${Common.getHost()}storage/api/v1/auth/ALIYUN/YOUR_OSS_AUTH_KEY/YOUR_OSS_AUTH_ID"
        // The credential request is blocking network I/O, so it runs off the main thread; Android
        // throws NetworkOnMainThreadException for network calls on the main thread.
        val thread = Thread(Runnable {
            try {
                val url = URL(path)
                val instream = url.openConnection().getInputStream()
                val inputStreamReader = InputStreamReader(instream, "utf-8")
                val bufferedReader = BufferedReader(inputStreamReader)
                val sbf = StringBuffer()

                bufferedReader.use {
                    while (true) {
                        // Each line read is added to sbf, and the text gathered so far is parsed
                        // and passed to toSave. A one-line response therefore starts exactly one
                        // upload.
                        val line = bufferedReader.readLine() ?: break
                        sbf.append(line)
                        val data = sbf.toString()
                        val bean = JSON.parseObject(data, OssBean::class.java)
                        toSave(bean.data, tempFile1.absolutePath)
                    }
                }
            } catch (e: Exception) {
                // The catch block runs on the worker thread, so the view calls are posted to the
                // main looper.
                Handler(Looper.getMainLooper()).post {
                    view.dismissLoading()
                    view.showToast(view.context.getString(R.string.upload_failed_please_try_again_later))
                }
            }
        })
        thread.start()
    }

    /**
     *  上传图片获得url
     */
    private fun toSave(ossDataBean: OssDataBean, filePath: String) {
        // The provider is built from the credential bean fetched above, so it holds only what that
        // response supplied.
        val provider = OSSAuthCredentialsProvider(ossDataBean)
        val bucketName = ossDataBean.bucketName
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时15秒
        conf.socketTimeout = 15 * 1000 // socket超时15秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        // A new client with the 15-second timeouts and two retries is built for every upload.
        val oss = OSSClient(MyApplication.getInstance().applicationContext, Common.getOssHost(), provider, conf)
        OssService(oss, bucketName).run {
            // Object key is derived from the current time in milliseconds, e.g. 1234 gives
            // appImage/1234.png; the same key is used to build the URL below.
            val time = "appImage/${System.currentTimeMillis()}.png"
            asyncPutImage(time, filePath, object : OssService.UpCallBack {
                override fun onSucceed() {
                    map.clear()
                    Log.e("yyy", "")
                    // Public address of the uploaded image: urlPrefix followed by the object key.
                    map["headerImageUrl"] = ossDataBean.urlPrefix + time
                    toSaveData(HEADER, map)
                }

                override fun onDefeated() {
                    view.dismissLoading()
                    view.showToast(view.context.getString(R.string.upload_failed_please_try_again_later))
                }

            })
            setCallbackAddress("http://oss-demo.aliyuncs.com:23450")

        }
    }

    //修改出生日期
    override fun selectAge(title: String) {
        map.clear()
        ScreenTimeDialog(view.context, title)
                .setOnSheetItemSelectListener(object : ScreenConditionDialog.OnSheetSelectListener {
                    override fun onSelect(s: String) {
                        // Parses the picker text with the pattern yyyy年MM月, then reformats it as
                        // yyyy-MM-dd HH:mm:ss for the server.
                        map["birthday"] = DateTimeUtil.getDateTime(DateTimeUtil.getTime(s, "yyyy年MM月"), "yyyy-MM-dd HH:mm:ss")
                        toSaveData(BORNDATE, map)
                    }
                })
    }

    /**
     * Passes cancellation to MineModel, which owns the profile save requests.
     */
    override fun cancelAllRequest() {
        mineModel.cancelAllRequest()
    }


}
