/*
 * Shows a web page in a com.tencent.smtt WebView and connects it to native screens, payments,
 * sharing and file picking. initView builds the start URL from intent extras. For mType 1 it loads
 * the URL unchanged. Otherwise it appends query parameters, and for a logged-in user on a
 * Common.isWebHostUrl page it also appends the user's id, phone and token. A JavaScriptApp
 * registered as "app" lets page script call in: nearly every call packs its arguments into a
 * HashMap and posts a Message to handler, and payment calls are dropped unless pageUrl is on the
 * web host. The web view client keeps pageUrl current and pushes token, city and spaceInfo data
 * back into the page after each load. The chrome client stores file-chooser callbacks that
 * permissionSuccess and onActivityResult answer later, and payment outcomes from presenter
 * callbacks or EventBus end in PaymentResultActivity.
 */
package com.norsaro.beauty.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.exceptions.BraintreeError
import com.braintreepayments.api.exceptions.ErrorWithResponse
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.BraintreeListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.PayPalRequest
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.agora.activity.LiveOneToMoreActivity
import com.norsaro.beauty.agora.activity.LiveOneToOneActivity
import com.norsaro.beauty.agora.activity.LiveReplayActivity
import com.norsaro.beauty.agora.activity.PlayerActivity
import com.norsaro.beauty.bean.AliBean
import com.norsaro.beauty.bean.ExcuteBrainTreePayInfo
import com.norsaro.beauty.bean.LiveInfo
import com.norsaro.beauty.bean.ParamsInfo
import com.norsaro.beauty.bean.PayPalInfo
import com.norsaro.beauty.bean.PayPalNeedInfo
import com.norsaro.beauty.bean.ShareInfo
import com.norsaro.beauty.bean.UserBean
import com.norsaro.beauty.bean.WeChatPayInfo
import com.norsaro.beauty.bean.event.LoginSucceedEvent
import com.norsaro.beauty.bean.event.PaySecceedEvent
import com.norsaro.beauty.contract.WebContract
import com.norsaro.beauty.customView.SelectHeaderDialog
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.presenter.WebPresenter
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.DensityUtil
import com.norsaro.beauty.utils.LocaleUtil
import com.norsaro.beauty.utils.SDCardUtils
import com.norsaro.beauty.utils.SoftHideKeyBoardUtil
import com.norsaro.beauty.utils.StringUtil
import com.norsaro.beauty.utils.SystemUtils
import com.norsaro.beauty.utils.ToastUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.utils.UiUtils
import com.norsaro.beauty.view.BaseActivity

import java.io.File
import java.io.IOException
import java.util.Date

import kotlinx.android.synthetic.main.activity_web.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebActivity : BaseActivity(), WebContract.View {

    /**
     * Keeps the presenter used for browse records and payment requests; every use of mPresenter
     * below is null-checked, so nothing is sent to the presenter before this has run.
     */
    override fun setPresenter(presenter: WebContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * The WebPresenter built here is not stored by this method; mPresenter is only filled if
     * setPresenter is called with it.
     */
    override fun bindPresenter() {
        WebPresenter(this)
    }

    /**
     * Starts as the "url" extra; initView may then append a query string to it before it is
     * loaded.
     */
    var url = ""
    var productType = 1
    // The page in the web view as onPageStarted last saw it, read by the bridge's thread: the user's
    // token and the payments go to the app's own pages (Common.getWebHost()) only.
    @Volatile var pageUrl = ""

    override fun initView() {
        // Registers both @Subscribe handlers below (login and payment success); onDestroy
        // unregisters, so these two calls must stay paired.
        EventBus.getDefault().register(this)
        url = intent.getStringExtra("url") ?: ""
        mType = intent.getIntExtra("type", 0)
        productType = intent.getIntExtra("productType", 1)
        // A Keyboard=true query parameter in the start URL skips the translucent status bar and
        // keyboard helper, sets a light status bar instead, and keeps the bar spacer hidden for
        // the "showBar" title.
        val Keyboard = SystemUtils.URLRequest(url)["Keyboard"]
        if (Build.VERSION.SDK_INT >= 23 && "true" != Keyboard){
            StatusBarUtil.setTranslucentForImageView(this@WebActivity, 0, null)
            // The 31 dp offset is the same 31 the page receives as statusBarHeight=31.0 in the URL
            // and from statusBarHeight() on the bridge.
            SoftHideKeyBoardUtil.assistActivity(this, DensityUtil.dp2px(this,31F))
        }else{
            val decorView = window.decorView;
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; //状态栏浅色模式
            decorView.systemUiVisibility = option; //设置系统UI元素的可见性
        }

        // No title or a blank one shows no spacer or toolbar. "showBar" shows only the spacer, and
        // any other text shows the spacer plus a toolbar with that text.
        val title = intent.getStringExtra("title")
        if (!title.isNullOrBlank()) {
            if ("showBar" == title) {
                if ("true" != Keyboard) {
                    v_bar_height.visibility = View.VISIBLE
                }
            } else {
                v_bar_height.visibility = View.VISIBLE
                ll_title_toolbar.visibility = View.VISIBLE
                title_toolbar.text = title
            }
        }

        iv_back.click {
            finish()
        }
        // With a blank URL the web view is never set up and the loading-dialog wiring below is
        // skipped as well.
        if (url.isBlank())
            return
        initWebView()
        // Type 1 loads the URL exactly as given. The page-start and page-finish hooks also skip
        // their redirects and script injections when mType is 1.
        if (url.isNotEmpty() && mType == 1) {
            webView?.loadUrl(url)
            showLoading()
        } else if (url.isNotEmpty()){
            var useId = ""
            var token = ""
            var phone = ""
            // User id, phone and token are only appended for a logged-in user and a URL on the
            // app's own web host. Otherwise the three strings stay empty and add nothing.
            if (MyApplication.getInstance().loginUser != null && Common.isWebHostUrl(url)){
                useId = "&userID=${MyApplication.getInstance().loginUser!!.id}"
                token = "&token=${MyApplication.getInstance().loginUser!!.token}"
                phone = "&loginPhone=${MyApplication.getInstance().loginUser!!.phone}"
            }
            // This makes the appended parameters always start a new key. "p" becomes "p?", "p?a=1"
            // becomes "p?a=1&", and "p?" stays as it is.
            if (url.contains("?")) {
                if (!url.endsWith("?")) {
                    url = "$url&"
                }
            } else {
                url = "$url?"
            }
            // CommonUtils.getAppArea() picks the region: true gives "tw", false gives "cn".
            val appRegion = if (CommonUtils.getAppArea())"tw" else "cn"
            // Worked result for "p?a=1", a logged-in user and region cn:
            // "p?a=1&statusBarHeight=31.0&terminal=Android&appRegion=cn&lang=<locale>&userID=<id>&loginPhone=<phone>&token=<token>".
            // The user parts come in the order id, phone, token.
            url = "${url}statusBarHeight=31.0&terminal=Android" +
                    "&appRegion=$appRegion&lang=${MyApplication.getInstance().getLocal()}$useId$phone$token"

            webView?.loadUrl(url)
            showLoading()
        }
        // Dismissing the loading dialog closes the whole activity until a page first becomes
        // visible. isToFinish starts true and only onPageCommitVisible sets it to false.
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setOnDismissListener {
            if (isToFinish) {
                finish()
            }
        }
        // Returning true consumes every long press, so it never reaches the web view's own
        // long-press handling.
        webView?.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                return true
            }
        })
    }
    /**
     * Set when a live page is opened, so that onDestroy knows it has to switch the keep-screen-on
     * state back off.
     */
    var theScreenIsAlwaysOn = false
    private fun theScreenIsAlwaysOn(open:Boolean){
        UiUtils.theScreenIsAlwaysOn(this,open)
    }
    fun isScreenOriatationPortrait(): Boolean {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
    }
    /**
     * Cached in initWebView so onPageFinished can change image loading without fetching the
     * settings again.
     */
    var webSettings: com.tencent.smtt.sdk.WebSettings? = null
    /**
     * Read by the loading dialog's dismiss listener: true means dismissing the dialog finishes the
     * activity.
     */
    var isToFinish = true
    private fun initWebView() {
        // Registered before the first loadUrl, so the first page can already reach window.app.
        webView?.addJavascriptInterface(JavaScriptApp(), "app")
        webSettings = webView?.settings
        webView?.webViewClient = object : com.tencent.smtt.sdk.WebViewClient() {


            // tel links open through an ACTION_VIEW intent. If starting it throws, the exception
            // is swallowed and the navigation is still consumed. Any other URL goes to the default
            // handling.
            override fun shouldOverrideUrlLoading(
                p0: com.tencent.smtt.sdk.WebView,
                p1: String
            ): Boolean {
                try {
                    if (p1.contains("tel://") || p1.contains("tel:")) {
                        startActivity(Intent("android.intent.action.VIEW", Uri.parse(p1)))
                        return true
                    }
                }catch (e: Exception){
                    return true
                }
                return super.shouldOverrideUrlLoading(p0, p1)
            }

            // Every SSL error is cancelled, so a page with a certificate problem does not load and
            // no prompt is shown.
            override fun onReceivedSslError(
                    webView: com.tencent.smtt.sdk.WebView,
                    sslErrorHandler: com.tencent.smtt.export.external.interfaces.SslErrorHandler,
                    sslError: com.tencent.smtt.export.external.interfaces.SslError
            ) {
                sslErrorHandler.cancel()
            }
            override fun onLoadResource(webView: com.tencent.smtt.sdk.WebView?, p1: String?) {
                super.onLoadResource(webView, p1)
            }

            // Any load error shows the overlay from showErrorPage; its retry button reloads the
            // current page.
            override fun onReceivedError(view: com.tencent.smtt.sdk.WebView, p1: Int, p2: String, p3: String) {
                super.onReceivedError(view, p1, p2, p3)
                showErrorPage()
            }

            // pageUrl is updated here, at the start of each navigation, so bridge calls from the
            // new page are checked against the new address.
            override fun onPageStarted(view: com.tencent.smtt.sdk.WebView, p1: String?, p2: Bitmap?) {
                super.onPageStarted(view, p1, p2)
                pageUrl = p1 ?: ""
                Log.e("TAG", "onPageStarted: ${view.url}", )
                if (mType != 1) {
                    // A lanXinCallBack URL without "Android" is reopened in a new WebActivity with
                    // no type extra, which gives mType 0. That copy appends "terminal=Android", so
                    // its own URL contains "Android" and is not reopened again. The "?a=a" only
                    // makes sure the URL already has a query string.
                    if (view.url.contains("lanXinCallBack") && !view.url.contains("Android")) {
                        val mUrl = if (view.url.contains("?")) {
                            view.url
                        }else
                            "${view.url}?a=a"
                        startActivity(Intent(context, WebActivity::class.java).putExtra("url", mUrl))
                        finish()
                        return
                    } else if (view.url.contains("https://live.vendor.example") || view.url.contains("http://live.vendor.example")) {
                        theScreenIsAlwaysOn = true
                        theScreenIsAlwaysOn(true)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);//由系统决定方向
                    } else {
                        if (!isScreenOriatationPortrait()) { //横屏
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                }
            }

            override fun onPageFinished(p0: com.tencent.smtt.sdk.WebView?, p1: String?) {
                super.onPageFinished(p0, p1)
                // Whatever image settings were in force during loading, images load automatically
                // and from the network once a page has finished.
                if (webSettings?.loadsImagesAutomatically != true) {
                    webSettings?.loadsImagesAutomatically = true
                }
                if (webSettings?.blockNetworkImage == true) {
                    webSettings?.blockNetworkImage = false
                }
                if (mType != 1) {
                    // initGTESDK runs only once per activity, because of its boolean guard, until
                    // a login event resets that guard.
                    if (Common.isWebHostUrl(p1)) initGTESDK()
                    withSpaceData()

                    // The token push is throttled to once per 1000 ms. finishTime is set when the
                    // activity is created, so a page that finishes 800 ms after creation gets no
                    // push (0 + 1000 < 800 is false).
                    if (MyApplication.getInstance().isLogined() && Common.isWebHostUrl(p1) && finishTime + 1000 < Date().time) {
                        webView?.loadUrl("javascript:navtiveApp.setUserToken(\"" + MyApplication.getInstance().loginUser.token + "\")")
                        finishTime = Date().time
                    }

                    Log.d("23", "onPageFinished: ${MyApplication.selectCityName}${MyApplication.selectCityCode}${MyApplication.selectCountry}${MyApplication.selectCity}")
                    // Sends the city chosen app-wide to navtiveApp.getSpaceCity in the order name,
                    // code, country, city. The city picker result in onActivityResult calls the
                    // same function with backShow in the last place.
                    webView?.loadUrl("javascript:navtiveApp.getSpaceCity(\"" + MyApplication.selectCityName + "\",\"" + MyApplication.selectCityCode + "\",\"" + MyApplication.selectCountry + "\",\"" + MyApplication.selectCity + "\")")
                }
            }
            // isToFinish must be cleared before dismissLoading, or the dismiss listener would
            // finish the activity as soon as the first page appears.
            override fun onPageCommitVisible(p0: com.tencent.smtt.sdk.WebView?, p1: String?) {
                super.onPageCommitVisible(p0, p1)
                isToFinish = false
                dismissLoading()
            }
        }
        webView?.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView, title: String) {
                if (!TextUtils.isEmpty(title)){
                }
            }
            // Chooser entry point that passes a single Uri. An accept type containing "video" asks
            // for permissions with 1, which permissionSuccess treats as a video pick; anything
            // else uses 2, which opens the camera-or-album sheet.
            override fun openFileChooser(valueCallback: ValueCallback<Uri>?, acceptType: String, capture: String?) {
                super.openFileChooser(valueCallback, acceptType, capture)
                uploadMessage = valueCallback
                if (acceptType.contains("video")){
                    requestPermissions(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                }else {
                    requestPermissions(2, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                }
            }
            // Any accept type that contains "video" makes this a video pick. Returning true tells
            // the web view that filePathCallback will be answered later, either in
            // onActivityResult or in the sheet's dismiss listener.
            override fun onShowFileChooser(mWebView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                uploadMessageAboveL = filePathCallback
                var isVideoType = false
                fileChooserParams.acceptTypes.forEach {
                    if (it.contains("video")){
                        isVideoType = true
                    }
                }
                if (isVideoType){
                    requestPermissions(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                }else {
                    requestPermissions(2, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                }
                return true
            }
        }
        // The Back key first walks back through the page history. Only when there is no history is
        // the key left for the activity, where onKeyDown makes the same check.
        webView?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(p0: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView?.canGoBack()!!) {
                        //重写此方法表明点击返回按钮时的操作
                        webView?.goBack()
                        return true
                    }
                }
                return false
            }
        })
    }

    /**
     * Copies the "spaceTimeScreen" extra into the page's localStorage under 'spaceInfo' after
     * every finished page. The value is placed inside single quotes in the script.
     * evaluateJavascript needs API 19, so older devices use a javascript: URL instead.
     */
    private fun withSpaceData() {
        if (!intent.getStringExtra("spaceTimeScreen").isNullOrBlank()) {
            if (Build.VERSION.SDK_INT >= 19) {
                webView?.evaluateJavascript("window.localStorage.setItem('spaceInfo','" + intent.getStringExtra("spaceTimeScreen") + "');", null);
            } else {
                webView?.loadUrl("javascript:window.localStorage.setItem('spaceInfo','" + intent.getStringExtra("spaceTimeScreen") + "');")
            }
        }
    }
    /**
     * Guard flag for initGTESDK: once set, later page loads skip the call. The login event clears
     * it so the new user data can be sent.
     */
    var boolean :Boolean = false
    /**
     * Time of the last token push, in milliseconds, used to keep pushes at least 1000 ms apart.
     */
    var finishTime = Date().time;
    /**
     * Builds the JSON from the logged-in user, or from an empty UserBean if nobody is logged in,
     * and passes it to the page's initGTESDK. When logged in, the setters change the app-wide
     * loginUser object itself, and appRegion is always "tw" here, whatever initView chose.
     */
    private fun  initGTESDK(){
        if(!boolean){
            boolean = true
            val user = MyApplication.getInstance().loginUser?:UserBean()
            user.setStatusBarHeight(31.0)
            user.setTerminal("Android")
            user.setAppRegion("tw")
            user.setLang(MyApplication.getInstance().getLocal())
            user.setUserID(user.id)
            user.setLoginPhone(user.phone)
            val userJson = Gson().toJson(user);
            // The JSON is inserted between single quotes, so the page receives it as one string
            // argument.
            var functionCall = "initGTESDK('$userJson')";
            Log.e("evaluateJavascript","initGTESDK");
            webView.evaluateJavascript(functionCall, ValueCallback<String> { });
        }
    }

    /**
     * Shows the error overlay and wires its buttons. Retry hides the overlay, shows loading,
     * clears the cache, turns JavaScript back on and reloads the current page.
     */
    fun showErrorPage() {
        ll_error_page.visibility = View.VISIBLE
        iv_back.click {
            finish()
        }
        tv_again.setOnClickListener {
            ll_error_page.visibility = View.GONE
            showLoading()
            webView?.clearCache(true)
            webView?.settings?.javaScriptEnabled = true
            webView?.reload()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    var mPresenter: WebContract.Presenter? = null
    /**
     * 1 loads the start URL unchanged and skips all page hooks; any other value gets the appended
     * parameters and the page hooks.
     */
    var mType = 0
    /**
     * Read by permissionSuccess(0) to choose which live or video screen to open; while it is null
     * that case does nothing.
     */
    var liveInfo: LiveInfo? = null

    /**
     * Runs with the request number once the permissions are granted. 0 opens a live or video
     * screen from liveInfo, 1 opens a video pick, and 2 shows the photo source sheet.
     */
    override fun permissionSuccess(from: Int) {
        when (from) {
            0 -> {
                if (liveInfo != null) {
                    // The checks run in order. videoType 4 needs a channel and password and opens
                    // the one-to-one screen. type 1 records a browse, then opens the replay for
                    // state 3, or the one-to-many screen if a channel is set. type 2 with a vid
                    // records a browse and opens the player. A missing value shows a toast and
                    // stops.
                    if (liveInfo != null && liveInfo!!.videoType == 4){
                        if (StringUtil.isEmpty(liveInfo!!.channel)) {
                            ToastUtils.show("渠道不能为空")
                            return
                        }
                        if (StringUtil.isEmpty(liveInfo!!.stuChannelPwd)) {
                            ToastUtils.show("渠道密码不能为空")
                            return
                        }
                        val intent = Intent(context, LiveOneToOneActivity::class.java)
                        intent.putExtra("channelId", liveInfo!!.channel)
                        intent.putExtra("channelPwd", liveInfo!!.stuChannelPwd)
                        intent.putExtra("liveTitle", liveInfo!!.txt)
                        intent.putExtra("videoTime", liveInfo!!.videoTime)
                        intent.putExtra("imgUrl", liveInfo!!.imgUrl)
                        //开始
                        startActivity(intent)
                    } else if (liveInfo != null && liveInfo!!.type == 1) {
                        if (mPresenter != null)mPresenter!!.createOrUpdateBrowse(liveInfo!!.productId)
                        if (liveInfo != null && liveInfo!!.state == 3) {
                            LiveReplayActivity.start(context, liveInfo, true)
                        } else {
                            if (StringUtil.isEmpty(liveInfo!!.channel)) {
                                ToastUtils.show("渠道不能为空")
                                return
                            }
                            val intent = Intent(context, LiveOneToMoreActivity::class.java)
                            intent.putExtra("channelId", liveInfo!!.channel)
                            intent.putExtra("channelPwd", "")
                            //开始
                            startActivity(intent)
                        }
                    }else if (liveInfo!!.type == 2) {
                        if (liveInfo!!.vid != null) {
                            if (mPresenter != null)mPresenter!!.createOrUpdateBrowse(liveInfo!!.productId)
                            PlayerActivity.start(context, liveInfo, true)
                        }
                    }
                }
            }
            1 -> {
                // The video pick uses CHOOSE_PICTURE, so its result is handed back through the
                // same branch of onActivityResult as an album pick.
                startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), CHOOSE_PICTURE)
            }
            2 -> {
                toSelectMultimedia()
            }
            else -> {
            }
        }
    }
    private var data: Uri? = null
    /**
     * Lets the dismiss listener tell whether the sheet was closed without a choice or because an
     * item was chosen.
     */
    var sourceChosen = false
    /**
     * Without a logged-in user, both pending chooser callbacks are answered with null and cleared
     * right away. With a user, the sheet decides between camera and album.
     */
    private fun toSelectMultimedia() {
        sourceChosen = false
        if (MyApplication.getInstance().isLogined) {
            val dialog = SelectHeaderDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(
                    "拍照",
                    SelectHeaderDialog.SheetItemColor.Orange,
                    SelectHeaderDialog.OnSheetItemClickListener { toPhotograph()
                        sourceChosen = true
                    })
                .addSheetItem("相册选择", SelectHeaderDialog.SheetItemColor.Orange,
                    SelectHeaderDialog.OnSheetItemClickListener {
                        toAlbum()
                        sourceChosen = true
                    })
            dialog.show()

            // Closing the sheet without choosing answers both callbacks with null, which ends the
            // page's pending chooser request.
            dialog.setOnDismissListener(SelectHeaderDialog.OnDismissListener {
                if (!sourceChosen) {
                    uploadMessageAboveL?.onReceiveValue(null)
                    uploadMessage?.onReceiveValue(null)
                }
            })
        } else {
            uploadMessageAboveL?.onReceiveValue(null)
            uploadMessageAboveL = null
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
        }
    }

    /**
     * Below API 19 it uses GET_CONTENT filtered to images, otherwise a media-store image pick.
     * Both come back with CHOOSE_PICTURE.
     */
    private fun toAlbum() {
        var intent: Intent? = null
        if (Build.VERSION.SDK_INT < 19) {
            intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
        } else {
            intent = Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        }
        startActivityForResult(intent, CHOOSE_PICTURE)
    }

    private var tempUri: Uri? = null
    /**
     * The camera writes straight into a file, and its Uri is kept in tempUri because
     * onActivityResult reads the photo from tempUri, not from the returned Intent.
     */
    private fun toPhotograph() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Used only if SDCardUtils fails with an IOException; otherwise it is replaced by the file
        // that SDCardUtils creates.
        var oriFile = File(Environment.getExternalStorageDirectory(), "/images/" + System.currentTimeMillis() + ".jpg")
        try {
            oriFile = SDCardUtils.createOriImageFile(MyApplication.getInstance().applicationContext)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        tempUri = if (Build.VERSION.SDK_INT >= 24) {
            FileProvider.getUriForFile(this, MyApplication.getInstance().packageName + ".FileProvider", oriFile)
        } else {
            Uri.fromFile(oriFile)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri)
        startActivityForResult(intent, TAKE_PICTURE)
    }


    /**
     * Order matters: paypal creates mBraintreeFragment, which the checkout call then uses. If
     * creation throws, the fragment stays as it was and, when it is null, the checkout is skipped.
     */
    override fun tostartPayPal(data: PayPalNeedInfo, token : String) {
        paypal(data,token)
        setupBraintreeAndStartExpressCheckout(data)
    }
    /**
     * Requests a single PayPal payment of moneyOrder in USD with the sale intent. The nonce from
     * that payment reaches postNonceToServer through the listener added in paypal.
     */
    fun setupBraintreeAndStartExpressCheckout(data: PayPalNeedInfo) {
        val request = PayPalRequest(data.moneyOrder)
                .currencyCode("USD")
                .intent(PayPalRequest.INTENT_SALE)
        mBraintreeFragment?.let { PayPal.requestOneTimePayment(it,request)
        }
    }
    var mBraintreeFragment : BraintreeFragment? = null
    /**
     * The nonce listener forwards the result to postNonceToServer. The cancel and error listeners
     * only close the loading dialog, and an InvalidArgumentException from newInstance does the
     * same.
     */
    fun paypal(orderNeedInfo: PayPalNeedInfo, token: String){
        try{
            mBraintreeFragment =
                    BraintreeFragment.newInstance(this as AppCompatActivity, token)
            var mPaypalBraintreeListener = object : BraintreeListener {}
            mBraintreeFragment!!.addListener(mPaypalBraintreeListener)
            mBraintreeFragment!!.addListener(PaymentMethodNonceCreatedListener { paymentMethodNonce ->
                val nonce: String = paymentMethodNonce!!.nonce
                postNonceToServer(nonce, orderNeedInfo)
            })
            // Listeners for the PayPal flow
            mBraintreeFragment!!.addListener(BraintreeCancelListener { dismissLoading()})
            mBraintreeFragment!!.addListener(BraintreeErrorListener { error: Exception ->
                dismissLoading()
                if (error is ErrorWithResponse) {
                    val errorWithResponse: ErrorWithResponse = error
                    val cardErrors: BraintreeError? = errorWithResponse.errorFor("creditCard")
                    if (cardErrors != null) {
                        // There is an issue with the credit card.
                        cardErrors.errorFor("expirationMonth")
                    }
                }
            })
        }catch (e: InvalidArgumentException) {
            dismissLoading()
        }
    }
    /**
     * Sends the nonce and order id to the presenter's toRequestPayPal with fixed plantForm and
     * paymentCode values. Success comes back through payPalPaded.
     */
    private fun postNonceToServer(nonce: String,orderNeed: PayPalNeedInfo) {
        var hashMap = hashMapOf<String,String>()
        hashMap["nonce"] = nonce
        hashMap["orderId"] = orderNeed.id
        hashMap["plantForm"] = "2"
        hashMap["paymentCode"] = "15"
        mPresenter?.toRequestPayPal(hashMap)
    }

    /**
     * PayPal success opens the result screen with payType 2; the PaySecceedEvent path uses payType
     * 1.
     */
    override fun payPalPaded(data: ExcuteBrainTreePayInfo) {
        toStartPaymentResult( data.orderId,2)

    }

    /**
     * Opens PaymentResultActivity for the order and closes this page, so Back does not return to
     * the payment page.
     */
    fun toStartPaymentResult(morderId : String,mpayType : Int){
        startActivity(Intent(this, PaymentResultActivity::class.java).putExtra("orderId",morderId).putExtra("payType",mpayType))
        finish()

    }

    /**
     * Set by toWPay and toAliPay and read when PaySecceedEvent arrives; it stays "" if neither has
     * stored an id.
     */
    var orderId = ""

    /**
     * Parses the order JSON with fastjson. A null id shows an error toast, and a non-null id
     * builds a PayReq from the parsed fields and sends it. The outcome of the payment is not
     * handled in this method.
     */
    fun toWPay(json: String?) {
        if (TextUtils.isEmpty(json))
            return
        var wPayInfo = JSONObject.parseObject(json, WeChatPayInfo::class.java)
        if (wPayInfo.id != null) {
            orderId = wPayInfo.id
            val api = WXAPIFactory.createWXAPI(this, null)
            api.registerApp(wPayInfo.appid)
            val request = PayReq()
            request.appId = wPayInfo.appid
            request.partnerId = wPayInfo.partnerid
            request.prepayId = wPayInfo.prepayid
            request.nonceStr = wPayInfo.noncestr
            request.timeStamp = wPayInfo.timestamp
            request.packageValue = "Sign=WXPay"
            request.sign = wPayInfo.sign
            api.sendReq(request)
        } else {
            showToast(getString(R.string.order_message_error))
        }
    }

    /**
     * Requires orders.id. The id is stored before the responseBody check, so an empty body returns
     * without paying but leaves orderId set.
     */
    fun toAliPay(json: String?) {
        if (json.isNullOrBlank())
            return
        val aliBean = JSONObject.parseObject(json, AliBean::class.java)
        if (aliBean.orders?.id != null) {
            orderId = aliBean.orders.id
            if (TextUtils.isEmpty(aliBean.responseBody))
                return
            val payRunnable = Runnable {
                //支付宝支付sdk必须在异步中调用
                var alipay = PayTask(this@WebActivity)
                // payV2 waits for the payment to finish, so it runs on the new thread. Its result
                // goes to handler as message 9.
                var result = alipay.payV2(aliBean.responseBody, true)
                var msg = handler.obtainMessage()

                msg.obj = result
                msg.what = 9
                handler.sendMessage(msg)
            }
            val weChatPayThread = Thread(payRunnable)
            //必须异步调用
            weChatPayThread.start()

        } else {
            showToast(getString(R.string.order_message_error))
        }
    }

    /**
     * Builds a one-key share for platform name. Line gets text, then the title in quotes, then the
     * url, as one string. Facebook gets that same string as a hashtag plus an image. Any other
     * platform gets title link, text, image and url separately.
     */
    fun toShowShare(name: String, title: String, txt: String, url: String, imageUrl: String) {
        // 分享链接，或者选择要分享的平台
        val oks = OnekeyShare()
        oks.setPlatform(name)
        oks.disableSSOWhenAuthorize()
        oks.setTitle(title)
        oks.setDisappearShareToast(true)
        var imageUrl: String = imageUrl
        if (name == "Line") {
            oks.setText(txt + "\n“" + title + "”\n" + url)
        } else if (name == "Facebook") {
            oks.setHashtag(txt + "\n“" + title + "”\n" + url)
            // A blank image uses the fixed default picture, one containing "http" is used as it
            // is, and anything else is treated as a path: "a/b.png" becomes getImageBaseUrl() +
            // "a/b.png".
            if (imageUrl.isBlank()) {
                imageUrl = "https://assets.vendor.example/images/ch_edu.png"
            } else if (imageUrl.contains("http")) {

            } else {
                imageUrl = Common.getImageBaseUrl() + imageUrl
            }
            oks.setImageUrl(imageUrl)
        } else {
            oks.setTitleUrl(url) // 标题的超链接
            oks.setText(txt)
            if (imageUrl.isBlank()) {
                imageUrl = "https://assets.vendor.example/images/ch_edu.png"
            } else if (imageUrl.contains("http")) {

            } else {
                imageUrl = Common.getImageBaseUrl() + imageUrl
            }
            oks.setImageUrl(imageUrl)
            oks.setUrl(url)
        }

        // Only failures are reported to the user; completion and cancel do nothing.
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
            }

            override fun onCancel(p0: Platform?, p1: Int) {
            }

            override fun onError(p0: Platform?, p1: Int, p2: Throwable) {
                showToast(getString(R.string.share_failed))
            }
        })
        oks.show(this)
    }

    override fun startActivityForLive(userId: String, isAlone: Boolean, channelId: String, liveInfo: LiveInfo) {
        showToast("示例3")
    }

    override fun startActivityForPlayback(userId: String, channel: String, vid: String, isNormalLivePlayBack: Boolean, liveInfo: LiveInfo) {
        showToast("示例4")
    }

    override fun isCustomStatusBar(): Boolean {
        return false
    }

    /**
     * The web view is stopped, has JavaScript switched off and is destroyed before the EventBus
     * unregisters. The keep-screen-on state is cleared last, and only if a live page set it.
     */
    override fun onDestroy() {
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.removeAllViews()
        webView.destroy()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        if (theScreenIsAlwaysOn) theScreenIsAlwaysOn(false)
    }

    /**
     * Acts only if the current page is on the web host. Clearing the guard lets initGTESDK send
     * the newly logged-in user, and then the page is told to reload with the new token.
     */
    @SuppressLint("WrongConstant")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginSucceedEvent) {
        if (MyApplication.getInstance().isLogined && Common.isWebHostUrl(pageUrl)) {
            boolean = false
            initGTESDK()
            webView?.loadUrl("javascript:navtiveApp.reloadPage(\"" + MyApplication.getInstance().loginUser.token + "\")")
        }
    }

    @SuppressLint("WrongConstant")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PaySecceedEvent) {
        mPresenter?.toNotificationPayType(1,orderId)
        toStartPaymentResult( orderId,1)

    }
    /**
     * Request codes for the camera and picker results. The video pick also uses CHOOSE_PICTURE.
     */
    protected val TAKE_PICTURE = 1
    protected val CHOOSE_PICTURE = 0

    /**
     * Pending callback from openFileChooser (single Uri); uploadMessageAboveL holds the one from
     * onShowFileChooser (array). Each is answered once and then set to null.
     */
    var uploadMessage: ValueCallback<Uri>? = null
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * Exposed to page script as window.app. Except getUserToken and statusBarHeight, which return
     * values directly, each call posts a Message whose what code and map keys the handler uses to
     * tell the requests apart.
     */
    inner class JavaScriptApp {

        @JavascriptInterface
        fun getUserToken(): String {
            // Returns the token only while the current page is on the web host and a user is
            // logged in; in every other case it returns an empty string.
            if (MyApplication.getInstance().isLogined && Common.isWebHostUrl(pageUrl))
                return  MyApplication.getInstance().loginUser.token
            else
                return ""
        }

        @JavascriptInterface
        fun statusBarHeight(): Int {
          return 31
        }

        @JavascriptInterface
        fun getToken() {

        }

        @JavascriptInterface
        fun toFinish() {
            handler.sendEmptyMessage(0)
        }

        @JavascriptInterface
        fun toLogin() {
            handler.sendEmptyMessage(1)
        }

        /**
         * Both toShare overloads post what 2. This one carries only "json", while the other
         * carries title, txt, shareUrl and imageUrl, so the handler has to tell them apart by
         * their keys.
         */
        @JavascriptInterface
        fun toShare(json: String) {
            val handMsg = handler.obtainMessage()
            val data = HashMap<String, Any?>()
            data["json"] = json
            handMsg.obj = data
            handMsg.what = 2
            handler.sendMessage(handMsg)
        }
        @JavascriptInterface
        fun toShare(title: String, txt: String, shareUrl: String, imageUrl: String) {
            val handMsg = handler.obtainMessage()
            val data = HashMap<String, Any?>()
            data["title"] = title
            data["txt"] = txt
            data["shareUrl"] = shareUrl
            data["imageUrl"] = imageUrl
            handMsg.obj = data
            handMsg.what = 2
            handler.sendMessage(handMsg)
        }
        @JavascriptInterface
        fun toSelectCity() {
            handler.sendEmptyMessage(3)
        }
        @JavascriptInterface
        fun toSelectkeyWord(s :String) {
            val handMsg = handler.obtainMessage()
            val data = HashMap<String, Any?>()
            data["keyWord"] = s
            handMsg.obj = data
            handMsg.what = 4
            handler.sendMessage(handMsg)
        }
        @JavascriptInterface
        fun toSelectkeyWord() {
            val handMsg = handler.obtainMessage()
            val data = HashMap<String, Any?>()
            data["keyWord"] = ""
            handMsg.obj = data
            handMsg.what = 4
            handler.sendMessage(handMsg)
        }

        @JavascriptInterface
        fun toSpaceSearchList(json :String) {
            val handMsg = handler.obtainMessage()
            val data = HashMap<String, Any?>()
            data["json"] = json
            handMsg.obj = data
            handMsg.what = 5
            handler.sendMessage(handMsg)
        }

        @JavascriptInterface
        fun weChatPayOrder(data :String) {
            // Payment requests are ignored unless the page that called is on the web host; the
            // same check guards AliPayOrder and paypalPayOrder.
            if (!Common.isWebHostUrl(pageUrl)) return
            val handMsg = handler.obtainMessage()
            val map = HashMap<String, Any?>()
            map["data"] = data
            handMsg.obj = map
            handMsg.what = 6
            handler.sendMessage(handMsg)
        }
        @JavascriptInterface
        fun AliPayOrder(data:String) {
            if (!Common.isWebHostUrl(pageUrl)) return
            val handMsg = handler.obtainMessage()
            val map = HashMap<String, Any?>()
            map["data"] = data
            handMsg.obj = map
            handMsg.what = 7
            handler.sendMessage(handMsg)
        }

        @JavascriptInterface
        fun paypalPayOrder(data:String) {
            if (!Common.isWebHostUrl(pageUrl)) return
            val handMsg = handler.obtainMessage()
            val map = HashMap<String, Any?>()
            map["data"] = data
            handMsg.obj = map
            handMsg.what = 14
            handler.sendMessage(handMsg)
        }

        @JavascriptInterface
        fun toLive(data: String) {
            val msgHandler = handler.obtainMessage()
            val map = HashMap<String, Any>()
            map["data"] = data
            msgHandler.obj = map
            msgHandler.what = 10
            handler.sendMessage(msgHandler)
        }

        @JavascriptInterface
        fun toPlannerList(type: Int) {
            val msgHandler = handler.obtainMessage()
            val map = HashMap<String, Any>()
            map["type"] = type
            msgHandler.obj = map
            msgHandler.what = 11
            handler.sendMessage(msgHandler)
        }

        @JavascriptInterface
        fun ListPlanners(type: Int) {
            val msgHandler = handler.obtainMessage()
            val map = HashMap<String, Any>()
            map["type"] = type
            msgHandler.obj = map
            msgHandler.what = 19
            handler.sendMessage(msgHandler)
        }

        @JavascriptInterface
        fun toPlannerAllCourse(sellerId: String) {
            val msgHandler = handler.obtainMessage()
            val map = HashMap<String, Any>()
            map["sellerId"] = sellerId
            msgHandler.obj = map
            msgHandler.what = 12
            handler.sendMessage(msgHandler)
        }

        @JavascriptInterface
        fun toPaymentResult(orderId :String, productType :String, productId :String) {
            val msgHandler = handler.obtainMessage()
            val map = HashMap<String, Any>()
            map["orderId"] = orderId
            map["productType"] = productType
            map["productId"] = productId
            msgHandler.obj = map
            msgHandler.what = 13
            handler.sendMessage(msgHandler)
        }
        @JavascriptInterface
        fun toWebUrl(url :String) {
            val msgHandler = handler.obtainMessage()
            val map = HashMap<String, Any>()
            map["url"] = url
            msgHandler.obj = map
            msgHandler.what = 15
            handler.sendMessage(msgHandler)
        }

        @JavascriptInterface
        fun openWebview(query: String) {
            val msgHandler = handler.obtainMessage()
            val map = HashMap<String, Any>()
            map["query"] = query
            msgHandler.obj = map
            msgHandler.what = 17
            handler.sendMessage(msgHandler)
        }

        @JavascriptInterface
        fun openTopBarWebview(query: String) {
            val msgHandler = handler.obtainMessage()
            val map = HashMap<String, Any>()
            map["query"] = query
            msgHandler.obj = map
            msgHandler.what = 21
            handler.sendMessage(msgHandler)
        }

        @JavascriptInterface
        fun downloadFile(type: String, data: String) {
            val msgHandler = handler.obtainMessage()
            val map = HashMap<String, Any>()
            map["type"] = type
            map["data"] = data
            msgHandler.obj = map
            msgHandler.what = 18
            handler.sendMessage(msgHandler)
        }

        @JavascriptInterface
        fun toScan(type: String, data: String) {
                handler.sendEmptyMessage(20)
        }

    }

    /**
     * Each request code is matched with a specific result code. 1004/1004 passes the result to
     * this activity's caller and finishes. 1002/1001 sends the picked city to the page. 1006/1002
     * sends the keyword, where a missing keyword becomes the text "null" in the script.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1004 && resultCode == 1004) {
            setResult(1004)
            finish()
        }
        if (requestCode == 1002 && resultCode == 1001) {
            val cityName: String = data!!.getStringExtra("cityName") ?: ""
            val cityCode: String = data.getStringExtra("cityCode") ?: ""
            val country: String = data.getStringExtra("country") ?: ""
            val backShow: String = data.getStringExtra("backShow") ?: ""
            webView?.loadUrl("javascript:navtiveApp.getSpaceCity(\"$cityName\",\"$cityCode\",\"$country\",\"$backShow\")")
        }
        if (requestCode == 1006 && resultCode == 1002) {
            val keyWord: String? = data?.getStringExtra("keyWord")
            webView?.loadUrl("javascript:navtiveApp.getSpaceName(\"$keyWord\")")
        }
        // On success, whichever chooser callback is pending gets the photo from tempUri or the
        // picked data Uri, and both are cleared. On cancel, both get null, which ends the pending
        // request.
        if (requestCode == TAKE_PICTURE || requestCode == CHOOSE_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    TAKE_PICTURE -> {
                        uploadMessageAboveL?.let {
                            it.onReceiveValue(arrayOf(tempUri!!))
                        }
                        uploadMessageAboveL = null
                        uploadMessage?.let {
                            it.onReceiveValue(tempUri!!)
                        }
                        uploadMessage = null
                    }
                    CHOOSE_PICTURE -> {
                        uploadMessageAboveL?.let {
                            val uri = data!!.data
                            it.onReceiveValue(arrayOf(uri!!))
                        }
                        uploadMessageAboveL = null
                        uploadMessage?.let {
                            it.onReceiveValue(data!!.data)
                        }
                        uploadMessage = null
                    }
                    else -> {
                    }
                }
            } else {
                uploadMessageAboveL?.let {
                    it.onReceiveValue(null)
                }
                uploadMessageAboveL = null
                uploadMessage?.let {
                    it.onReceiveValue(null)
                }
                uploadMessage = null
            }
        }
    }

    /**
     * Receives every bridge Message. It is created with the activity, so bridge calls always have
     * a target.
     */
    val handler = WebActivityHandler(this)

    /**
     * The Back key walks back through the page history first; only on the first page does it fall
     * through to the default handling, which closes the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (webView?.canGoBack()!!) {
                //重写此方法表明点击返回按钮时的操作
                webView?.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
