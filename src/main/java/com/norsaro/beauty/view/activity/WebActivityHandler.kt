/*
 * Dispatches numbered requests posted as Messages onto WebActivity: msg.what picks the action, and
 * for most cases msg.obj carries a HashMap of parameters read by key. The actions open other
 * screens, start WeChat, Alipay or PayPal payment, show the share popup, save images or start a QR
 * scan. ShareItemClickListener, ImageDownloadListener and QrScanCallback each receive this handler
 * and reach the activity through webActivity. A what value with no case is ignored.
 */
package com.norsaro.beauty.view.activity

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.LiveInfo
import com.norsaro.beauty.bean.PayPalNeedInfo
import com.norsaro.beauty.bean.PayResult
import com.norsaro.beauty.customView.SharePopupWindow
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.DownloadUtils
import com.norsaro.beauty.utils.ImageUtils
import com.norsaro.beauty.utils.IsInstallWeChatOrAliPay
import com.norsaro.beauty.utils.QrCodeUtils
import com.norsaro.beauty.utils.StringUtil

import java.io.Serializable
import java.util.HashMap

import org.json.JSONObject

/**
 * The no-argument Handler constructor binds to the Looper of the creating thread, so messages are
 * handled there.
 */
class WebActivityHandler(val webActivity: WebActivity) : Handler() {


    override fun handleMessage(msg: Message) {
        // msg.obj is cast without a check in each case, so a different type for a given what
        // throws ClassCastException, and an absent key reads as null.
        when (msg.what) {
            0 -> webActivity.finish()
            1 -> webActivity.startActivity(Intent(webActivity, LoginZh3Activity::class.java))
            2 -> {
                val shareInfo = msg.obj as HashMap<String, String>
                // With no json payload the popup gets type "0", and the listener reads whatever
                // keys the sender put directly in the map.
                if (StringUtil.isEmpty(shareInfo["json"])) {
                    shareInfo["type"] = "0"
                } else {
                    val data = shareInfo["json"]
                    // Each key re-parses the same json string. optString gives an empty string for
                    // an absent key, and malformed json throws JSONException out of handleMessage.
                    shareInfo["title"] = JSONObject(data).optString("title")
                    shareInfo["txt"] = JSONObject(data).optString("txt")
                    shareInfo["shareUrl"] = JSONObject(data).optString("shareUrl")
                    shareInfo["imageUrl"] = JSONObject(data).optString("imageUrl")
                    shareInfo["type"] = JSONObject(data).optString("type")
                    shareInfo["suit"] = JSONObject(data).optString("suit")
                    shareInfo["headerImageUrl"] =
                            JSONObject(data).optString("headerImageUrl")
                    shareInfo["name"] = JSONObject(data).optString("name")
                    shareInfo["introduce"] =
                            JSONObject(data).optString("introduce")
                }
                //传值
                SharePopupWindow(webActivity, shareInfo["type"])
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setOnItemClickListener(ShareItemClickListener(this, shareInfo)).show()
            }
            // Request code 1002 here and 1006 in case 4 tell the two returned results apart.
            3 -> webActivity.startActivityForResult(Intent(webActivity, SelectCityActivity::class.java).putExtra("fromSpace", true), 1002)
            4 -> {
                val datas = msg.obj as HashMap<String, String>
                webActivity.startActivityForResult(Intent(webActivity, SearchSpaceActivity::class.java)
                        .putExtra("isOnlyTxt", true)
                        .putExtra("keyWord", datas["keyWord"]), 1006)
            }
            5 -> {
                val datas = msg.obj as HashMap<String, String>
                webActivity.startActivity(Intent(webActivity, SearchSpaceActivity::class.java).putExtra("data", datas["json"]))
            }
            6 -> {
                // The map is read only once WeChat is found. Otherwise a toast is shown and the
                // message is dropped.
                if (IsInstallWeChatOrAliPay.isWeixinAvilible(webActivity)) {
                    val resultInfo = msg.obj as HashMap<String, String>
                    val data = resultInfo["data"]
                    webActivity.toWPay(data)
                } else {
                    webActivity.showToast("您未安装微信")
                }
            }
            7 -> {
                if (IsInstallWeChatOrAliPay.checkAliPayInstalled(webActivity)) {
                    val resultInfo = msg.obj as HashMap<String, String>
                    val data = resultInfo["data"]
                    // A missing data entry reaches toAliPay as an empty string, while case 6
                    // forwards it unchanged.
                    webActivity.toAliPay(data ?: "")
                } else {
                    webActivity.showToast("您未安装支付宝")
                }
            }
            9 -> {
                val result = msg.obj as HashMap<String, String>
                val payResult = PayResult(result)
                val resultInfo = payResult.result// 同步返回需要验证的信息
                val resultStatus = payResult.resultStatus
                // Only a resultStatus equal to the string "9000" counts as success. Any other
                // value, null included, clears orderId and shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    webActivity.showToast(webActivity.getString(R.string.payment_success))
                    // Blocks this handler's thread for one second after the toast is queued,
                    // before navigating.
                    Thread.sleep(1000)
                    // With no order id the activity just closes. With one, the presenter, if set,
                    // is told pay type 0, the result screen opens with the same id, and this
                    // activity finishes.
                    if (webActivity.orderId.isNullOrEmpty()) {
                        webActivity.finish()
                    } else {
                        webActivity.mPresenter?.toNotificationPayType(0, webActivity.orderId)
                        webActivity.startActivity(Intent(webActivity, PaymentResultActivity::class.java)
                                .putExtra("orderId", webActivity.orderId)
                                .putExtra("payType", 0))
                        webActivity.finish()
                    }

                } else {
                    webActivity.orderId = ""
                    webActivity.showToast(webActivity.getString(R.string.payment_failure))
                }
            }
            10 -> {
                val param = msg.obj as HashMap<String, String>
                // fastjson maps the data string onto LiveInfo, which is kept on the activity
                // before three permissions are requested with request code 0.
                val info = com.alibaba.fastjson.JSONObject.parseObject(param["data"], LiveInfo::class.java)
                webActivity.liveInfo = info
                webActivity.requestPermissions(0, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            }
            11 -> {
                val param = msg.obj as HashMap<String, Int>
                // The nullable Int is cast to Serializable? so that putExtra resolves to the
                // Serializable overload.
                webActivity.startActivity(Intent(webActivity, PlannerListActivity::class.java)
                        .putExtra("type", param["type"] as Serializable?))
            }
            12 -> {
                val param = msg.obj as HashMap<String, String>
                if (param["sellerId"] != null) {
                    webActivity.startActivity(Intent(webActivity, PlannerCourseActivity::class.java)
                            .putExtra("sellerId", param["sellerId"]))
                }
            }
            13 -> {
                val param = msg.obj as HashMap<String, String>
                webActivity.toStartPaymentResult(param["orderId"] ?: "", 3)
            }
            14 -> {
                val param = msg.obj as HashMap<String, String>
                // A missing data entry is parsed as an empty string. The token request runs only
                // when mPresenter is non-null.
                val info = com.alibaba.fastjson.JSONObject.parseObject(param["data"] ?: "", PayPalNeedInfo::class.java)
                webActivity.mPresenter?.getPayPalToken(info)
            }
            15 -> {
                val param = msg.obj as HashMap<String, String>
                // Opens a fresh WebActivity for the url and finishes this one, so going back skips
                // the current page.
                webActivity.startActivity(Intent(webActivity, WebActivity::class.java).putExtra("url", param["url"]))
                webActivity.finish()
            }
            16 -> {
                // Same action as case 11.
                val param = msg.obj as HashMap<String, Int>
                webActivity.startActivity(Intent(webActivity, PlannerListActivity::class.java)
                        .putExtra("type", param["type"] as Serializable?))
            }
            17 -> {
                val param = msg.obj as HashMap<String, String>
                // The query entry serves as the url, and unlike case 15 this activity stays open.
                webActivity.startActivity(Intent(webActivity, WebActivity::class.java).putExtra("url", param["query"]))
            }
            18 -> {
                val map = msg.obj as HashMap<String, String>
                val type = map["type"]
                val str = map["data"]
                // "base64" decodes data locally. "image" downloads it as a png under the external
                // storage root plus Common.baseDirPath. Any other or missing type shows the
                // save-failed toast.
                if ("base64" == type) {
                    ImageUtils.base64ToPicture(webActivity.context, str)
                } else if ("image" == type) {
                    DownloadUtils.getInstance().download(str, Environment.getExternalStorageDirectory().canonicalPath + Common.baseDirPath, "png",
                            ImageDownloadListener(this))
                } else {
                    webActivity.showToast(webActivity.context.getString(R.string.save_failed))
                }
            }
            19 -> {
                val map = msg.obj as HashMap<String, String>
                webActivity.startActivity(Intent(webActivity.context, ConsultantListActivity::class.java))
            }
            20 -> {
                // QrScanCallback passes the scanned text back to the page in the web view.
                QrCodeUtils.startScan(webActivity.context, QrScanCallback(this))
            }
            21 -> {
                val param = msg.obj as HashMap<String, String>
                // The title joins the app name and the customer service string with no separator.
                webActivity.startActivity(Intent(webActivity, WebActivity::class.java)
                        .putExtra("title", webActivity.getString(R.string.app_name) + webActivity.getString(R.string.customer_service))
                        .putExtra("url", param["query"]))
            }
        }
    }
}
