/*
 * Runs the splash screen: it picks a localized background, requests runtime permissions with code
 * 1, and hands control to the presenter through the LoadContract.View callbacks it overrides.
 * Success for code 1 shows a one-time agreement dialog and then calls checkMaintain; showWaitTime
 * drives the skip countdown, and toMainActivity leaves for the main screen. toupDataApk shows an
 * update dialog when a download URL is present. Its Update button asks for storage permissions
 * with code 0; on success a worker thread downloads the APK, posts progress through the handler
 * and starts the install flow. loadUrl, loadDialog and the dialog's view fields are filled in
 * toupDataApk and read later by permissionSuccess, the handler and the download thread.
 */
package com.norsaro.beauty.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.SpleshBean
import com.norsaro.beauty.contract.LoadContract
import com.norsaro.beauty.customView.AgreenmentDialog
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.presenter.LoadPresenter
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.LocalManageUtil
import com.norsaro.beauty.utils.PreferenceUtil
import com.norsaro.beauty.utils.SPUtils
import com.norsaro.beauty.utils.UiUtils
import com.norsaro.beauty.view.BaseActivity

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class LoadActivity : BaseActivity(), LoadContract.View {

    /**
     * Assigned only in setPresenter; every call below goes through ?., so calls are skipped while
     * this is null.
     */
    var mPresenter: LoadContract.Presenter? = null

    override fun bindPresenter() {
        LoadPresenter(this)
    }

    override fun setPresenter(presenter: LoadContract.Presenter?) {
        mPresenter = presenter
    }

    override fun getLayoutId(): Int = R.layout.activity_load

    override fun initView() {
        // The stored "isCleared" flag makes this block run once per preference store: it resets
        // the language setting to the literal value passed and clears the login state with
        // setLogined(false, null).
        if (!PreferenceUtil.getBoolean("isCleared", false)) {
            LocalManageUtil.updateLanguage(this, "跟随系统");
            PreferenceUtil.putBoolean("isCleared", true)
            MyApplication.getInstance().setLogined(false, null)
        }

        // Only "zhTW" gets splash_tw; "zhCN" and every other locale value fall back to splash_zh.
        if (MyApplication.getInstance().getLocal() == "zhCN") {       //判断如果是中文简体的就设置背景为中文简体
            findViewById<FrameLayout>(R.id.load_relat).setBackgroundResource(R.mipmap.splash_zh)
        } else if (MyApplication.getInstance().getLocal() == "zhTW") {  //判断如果是中文繁体的就设置背景为中文繁体
            findViewById<FrameLayout>(R.id.load_relat).setBackgroundResource(R.mipmap.splash_tw)
        } else {
            findViewById<FrameLayout>(R.id.load_relat).setBackgroundResource(R.mipmap.splash_zh)
        }

        /*
          录音权限
          相机权限
          存储权限
          定位权限

         */
        val REQUEST_CODE = 1
        // Code 1 is matched by the agreement branch of permissionSuccess and by the toast in
        // permissionDefeated.
        requestPermissions(REQUEST_CODE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)

        findViewById<TextView>(R.id.txt_pass).setOnClickListener {
            mPresenter?.stopAutoLaunch()
            toMainActivity()
        }
    }

    /**
     * Retries by calling launch again, and nothing here limits how often that happens.
     */
    override fun networkerror() {
        mPresenter?.launch()
    }

    override fun showWaitTime(time: Int) {
        // The skip text is shown only from 3 seconds down. For example, time 5 makes it INVISIBLE
        // and time 3 makes it VISIBLE. The text renders as the skip string followed by "(3s)",
        // with the number in white. API 24+ uses the flag overload of Html.fromHtml, and older
        // versions use the single-argument form.
        findViewById<TextView>(R.id.txt_pass).visibility = if (time <= 3) View.VISIBLE else View.INVISIBLE

        findViewById<TextView>(R.id.txt_pass).text =
                if (Build.VERSION.SDK_INT >= 24)
                    Html.fromHtml("${getString(R.string.skip)}(<font color=\"#ffffff\">" + time + "</font>s)", Html.FROM_HTML_MODE_LEGACY)
                else
                    Html.fromHtml("${getString(R.string.skip)}(<font color=\"#ffffff\">" + time + "</font>s)")
    }

    override fun toMainActivity() {
        // RetrofitFactory.clean() runs only when a non-empty "host" string is stored. finish()
        // removes the splash from the back stack.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("host"))) {
           RetrofitFactory.clean()
        }
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    var progressshowview: ProgressBar? = null
    var tv_progress: TextView? = null
    var ll_update_bt: LinearLayout? = null
    var ll_update_progress: LinearLayout? = null
    var loadUrl = ""
    var loadDialog: Dialog? = null
    var txtCancel: TextView? = null
    /**
     * Created during activity construction, so it runs handleMessage on the main thread, and the
     * download thread can post UI updates through it. what 0 relaunches, and what 1 carries a
     * percentage in arg1. The views are null until toupDataApk inflates the dialog, which is why
     * ?. is used.
     */
    @SuppressLint("HandlerLeak")
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                mPresenter?.launch()
            }
            if (msg.what == 1) {
                progressshowview?.progress = msg.arg1
                tv_progress?.text = msg.arg1.toString() + "%"
            }
        }
    }

    override fun toupDataApk(data: SpleshBean?) {
        // Keeps the screen on until onDestroy turns the flag off again.
        UiUtils.theScreenIsAlwaysOn(this, true)
        //没有下载的url就直接进首页
        if (data == null || data.downloadUrl.isNullOrBlank()) {
            mPresenter?.launch()
            return
        } else {
            loadUrl = data.downloadUrl
        }
        val updateType = data.state
        val builder = AlertDialog.Builder(this, R.style.MyDialog)
        loadDialog = builder.create()

        loadDialog?.setCancelable(data.state == 1)
        loadDialog?.setCanceledOnTouchOutside(false)
        // Back key events are consumed, so pressing back never closes the dialog.
        loadDialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@OnKeyListener true
            } else {
                return@OnKeyListener false
            }
        })

        loadDialog?.show()

        val updateApkView = layoutInflater.inflate(R.layout.dialog_update, null) as LinearLayout
        // The locals shadow the same-named fields and are copied into them, so permissionSuccess
        // and the handler can reach the views later.
        var ll_update_bt = updateApkView.findViewById(R.id.ll_update_bt) as LinearLayout

        this.ll_update_bt = ll_update_bt
        //更新内容
        val updateContent = updateApkView.findViewById(R.id.txt_content) as TextView
        this.txtCancel = updateApkView.findViewById(R.id.txt_cancel) as TextView
        //立即更新
        val txtUpdata = updateApkView.findViewById(R.id.txt_update) as TextView

        val ll_updata_progress = updateApkView.findViewById(R.id.ll_update_progress) as LinearLayout
        ll_update_progress = ll_updata_progress
        //下载进度
        var progressshowview = updateApkView.findViewById(R.id.progressshowview) as ProgressBar
        this.progressshowview = progressshowview
        //下载进度百分比
        var tv_progress = updateApkView.findViewById(R.id.tv_progress) as TextView
        this.tv_progress = tv_progress
        //更新内容get 并设置
        updateContent.text = CommonUtils.getLanguageData(data.content, data.contentTc, data.contentEn)
        // The scrolling movement method lets long update notes scroll inside the TextView.
        updateContent.movementMethod = ScrollingMovementMethod.getInstance()
        //判断更新类型
        when (updateType) {
            2 -> {        //强制升级app，不显示取消
                txtCancel?.visibility = View.GONE
                txtUpdata.setOnClickListener {
                    requestPermissions(0, *arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE))
                }
            }
            else -> {         //可选升级app
                txtCancel!!.setOnClickListener {
                    loadDialog?.dismiss()
                    mPresenter?.launch()
                }
                txtUpdata.setOnClickListener {
                    requestPermissions(0, *arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE))
                }
            }
        }
        val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Every dismissal calls launch. After a download, downaLoadApk swaps this listener for an
        // empty one before dismissing.
        loadDialog?.setOnDismissListener {
            mPresenter?.launch()
        }

        loadDialog?.window!!.setContentView(updateApkView, params)
        loadDialog?.window!!.setGravity(Gravity.CENTER)
    }


    /**
     * Branch 0 acts only after toupDataApk has built the dialog: it swaps the buttons for the
     * progress area and starts the download. In branch 1 the "agreement" flag is written before
     * the dialog is shown, so the dialog appears at most once even if the app closes before it is
     * dismissed. checkMaintain then runs on dismissal, or right away on later starts.
     */
    override fun permissionSuccess(from: Int) {
        super.permissionSuccess(from)
        when (from) {
            0 -> {              //下载写内存权限
                if (ll_update_bt != null && loadDialog != null) {
                    ll_update_bt!!.visibility = View.GONE
                    ll_update_progress?.visibility = View.VISIBLE
                    //下载最新安装包并跳转安装界面
                    downaLoadApk(loadUrl)
                }
            }
            1 -> {              //首次进入简单协议权限
                if (!PreferenceUtil.getBoolean("agreement", false)) {
                    var agreementDialog = AgreenmentDialog()
                    agreementDialog.setOndismissListener(object : AgreenmentDialog.OndismissListener {
                        override fun ondismiss() {
                            agreementDialog.dismiss()
                            mPresenter?.checkMaintain()
                        }

                    })
                    PreferenceUtil.putBoolean("agreement", true)
                    agreementDialog.show(this)
                } else {
                    mPresenter?.checkMaintain()
                }
            }
        }
    }

    /**
     * Only a denial for code 1 shows the toast. A denial for code 0 does nothing, so the update
     * dialog stays open.
     */
    override fun permissionDefeated(from: Int) {
        if (from == 1) {
            showToast("请开启应用权限")
        }
    }

    /**
     * An empty URL goes straight to launch. Otherwise a worker thread downloads the file, waits 5
     * seconds, asks for the install, clears the dismiss listener and closes the dialog. On any
     * exception the dialog is dismissed with its original listener still set, which calls launch.
     */
    private fun downaLoadApk(url: String) {
        if (TextUtils.isEmpty(url)) {
            mPresenter?.launch()
            return
        }
        object : Thread() {
            override fun run() {
                try {
                    val file = getaFileFromServer(url)
                    Thread.sleep(5000)
                    // 安装APK文件
                    installApkRequest(file)
                    loadDialog?.setOnDismissListener(DialogInterface.OnDismissListener { dialog ->
                    })
                    if (loadDialog != null && (loadDialog?.isShowing ?: true)) {
                        loadDialog?.dismiss()
                    }
                } catch (e: Exception) {
                    if (loadDialog != null && (loadDialog?.isShowing ?: true)) {
                        loadDialog?.dismiss()
                    }
                    e.printStackTrace()
                }
            }
        }.start()

    }

    /**
     * Returns null when external storage is not mounted. The connect timeout is 5 seconds, and the
     * fixed file name is overwritten on each download.
     */
    @Throws(IOException::class)
    private fun getaFileFromServer(loadUrl: String): File? {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val url = loadUrl
            val conn = URL(url).openConnection() as HttpURLConnection
            try {
                conn.connectTimeout = 5 * 1000
                // Kept in the app's own cache, where no other app can swap it before the install; before
                // Android 7 the installer reads a file:// path, so the app's external files folder is used.
                val file = File(if (Build.VERSION.SDK_INT >= 24) cacheDir else getExternalFilesDir(null), "huanyujun.apk")
                BufferedInputStream(conn.inputStream).use { bais ->
                    FileOutputStream(file).use { fos ->
                        val buffer = ByteArray(1024)
                        // read() stores its result in length, which the loop tests before writing,
                        // so -1 is never passed to write.
                        var length = 0
                        var total: Long = 0
                        // the first pass writes nothing and reports the starting progress
                        while (length != -1) {
                            total += length.toLong()
                            fos.write(buffer, 0, length)

                            // A contentLength of -1, meaning the size is unknown, sends no
                            // progress. The percentage is computed in Long before toInt. For
                            // example, 524288 bytes of 2097152 gives 52428800 / 2097152 = 25.
                            if (conn.contentLength > 0) {
                                val message = handler.obtainMessage()
                                message.what = 1
                                message.arg1 = (total * 100 / conn.contentLength).toInt()
                                handler.sendMessage(message)
                            }
                            length = bais.read(buffer)
                        }
                    }
                }
                return file
            } finally {
                // Runs whether the copy succeeds or throws.
                conn.disconnect()
            }
        }
        return null
    }

    /**
     * Matched in onActivityResult after the unknown-sources settings screen returns.
     */
    internal var REQUEST_CODE_UNKNOWN_APP = 8

    /**
     * Stored so the install can resume in onActivityResult after the user returns from settings.
     */
    private var apkFile: File? = null

    protected fun installApkRequest(file: File?) {
        apkFile = file
        // API 26+ needs per-app permission to install packages. Without it, the settings screen
        // for this package opens, and the flow continues in onActivityResult.
        if (Build.VERSION.SDK_INT >= 26) { //8.0新特性
            val b = packageManager.canRequestPackageInstalls()
            if (b) {
                installApk(file)
            } else {
                //请求安装未知应用来源的权限
                val packageURI = Uri.parse("package:$packageName")
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                startActivityForResult(intent, REQUEST_CODE_UNKNOWN_APP)
            }
        } else { //8.0以下
            installApk(file)
        }
    }

    private fun installApk(file: File?) {
        val intent = Intent()
        //执行动作
        intent.action = Intent.ACTION_VIEW
        //执行的数据类型
        if (Build.VERSION.SDK_INT >= 24) { //适配安卓7.0
            intent.setDataAndType(FileProvider.getUriForFile(this, "${packageName}.FileProvider", file!!), "application/vnd.android.package-archive")
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 100 makes onActivityResult finish this activity once the installer returns.
        startActivityForResult(intent, 100)
    }

    /**
     * Cancelling the permission dialog still continues to checkMaintain.
     */
    override fun permissionDialogCancel() {
        mPresenter?.checkMaintain()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For code 8 the permission is checked again, and the app installs or launches. Code 100
        // finishes the activity, and code 11 calls checkMaintain.
        if (requestCode == REQUEST_CODE_UNKNOWN_APP) {
            if (Build.VERSION.SDK_INT >= 26) {
                val b = packageManager.canRequestPackageInstalls()
                if (b) {
                    installApk(apkFile)
                } else {
                    mPresenter?.launch()
                }
            }
        } else if (requestCode == 100) {
            finish()
        }else if (requestCode == 11){
            mPresenter?.checkMaintain()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the presenter's pending requests and clears the keep-screen-on flag set in
        // toupDataApk.
        mPresenter?.cancelAllRequest()
        UiUtils.theScreenIsAlwaysOn(this, false)
    }
}
