/*
 * Shows the settings screen with the current language label and cache size, plus rows that open
 * other screens, log out, switch language, clear the cache or check for an update. toupDataApk is
 * the view callback that receives release data. It builds an update dialog whose update button
 * asks for storage permissions with code 0. permissionSuccess then starts downaLoadApk, which
 * streams the file on a worker thread, posts percentages to the main-thread handler, and passes
 * the file to installApkRequest. On Android 8 and later, the install may first go through the
 * unknown-sources settings screen and resume in onActivityResult.
 */
package com.norsaro.beauty.view.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.SpleshBean
import com.norsaro.beauty.bean.TextEnableBean
import com.norsaro.beauty.contract.SettingContract
import com.norsaro.beauty.customView.AgreenmentDialog
import com.norsaro.beauty.customView.AlertDialogUtils
import com.norsaro.beauty.customView.SelectCountryDialog
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.presenter.SettingPresenter
import com.norsaro.beauty.utils.CacheDataManager
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.LocalManageUtil
import com.norsaro.beauty.utils.PreferenceUtil
import com.norsaro.beauty.utils.UiUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.utils.clickForLogin
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.activity.my.AboutUsActivity
import com.norsaro.beauty.view.activity.my.AccountManagementActivity
import com.norsaro.beauty.view.activity.my.invoice.InvoiceActivity

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Description:系统设置页
 */

class SettingActivity : BaseActivity(), SettingContract.View {

    /**
     * Stays null until setPresenter stores one. Every use goes through ?., so a tap before then
     * does nothing.
     */
    var mPresenter: SettingContract.Presenter? = null
    override fun setPresenter(presenter: SettingContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * The constructed presenter is not kept here; mPresenter is filled only through setPresenter.
     */
    override fun bindPresenter() {
        SettingPresenter(this)
    }

    /**
     * Maps the stored language code to its label. 1, 2 and 3 pick fixed names, and any other value
     * shows the follow-system string.
     */
    override fun initView() {
        val lang=PreferenceUtil.getSelectLanguage()
        findViewById<TextView>(R.id.tv_language).text =when(lang){
            1-> "简体中文"
            2-> "繁體中文"
            3-> "English"
            else->resources.getString(R.string.follow)
        }
    }

    override fun initData() {
        super.initData()
        if (!MyApplication.getInstance().isLogined) {
            findViewById<TextView>(R.id.tv_exit_login).visibility = View.GONE//未登录不显示退出登录
        }
        // The order of these four adds is the row order of the language sheet. Every row starts
        // unselected and passes the same text as its first and third argument.
        language_list.add(TextEnableBean("简体中文", false, "简体中文"))
        language_list.add(TextEnableBean("English", false, "English"))
        language_list.add(TextEnableBean("繁體中文", false, "繁體中文"))
        language_list.add(TextEnableBean(resources.getString(R.string.follow), false, resources.getString(R.string.follow)))
        initClick()
        // Despite its name, clearCache here only refreshes the shown cache size and deletes
        // nothing.
        clearCache()
    }

    /**
     * 初始化点击事件
     */
    private fun initClick() {
        findViewById<TextView>(R.id.title_toolbar).text = getString(R.string.personal_information_settings)
        findViewById<ImageView>(R.id.iv_back).click { finish() }
        findViewById<LinearLayout>(R.id.ll_account_management).clickForLogin(context) {
            startActivity(Intent(this@SettingActivity, AccountManagementActivity::class.java))
        }//账号管理
        findViewById<LinearLayout>(R.id.ll_invoice_header_management).clickForLogin(context) {
            startActivity(Intent(this@SettingActivity, InvoiceActivity::class.java))
        }//发票抬头管理
        // Logout needs a confirming tap. The dialog's second listener dismisses it and then asks
        // the presenter to exit, while the first only dismisses.
        findViewById<TextView>(R.id.tv_exit_login).click {
            AlertDialogUtils.show(context, getString(R.string.are_you_sure_to_log_out), getString(R.string.txt_cancel), getString(R.string.confirm), View.OnClickListener
            {
                AlertDialogUtils.dismiss()
            }, View.OnClickListener {
                AlertDialogUtils.dismiss()
                mPresenter?.toExit()
            })
        }//退出登录
        findViewById<LinearLayout>(R.id.ll_about_us).click { startActivity(Intent(this@SettingActivity, AboutUsActivity::class.java)) }//关于我们
        // The chosen row is saved through LocalManageUtil and then handed to
        // CommonUtils.killProcessApp with the argument 3, rather than recreating this screen.
        findViewById<LinearLayout>(R.id.ll_language).click {
            SelectCountryDialog(this@SettingActivity).builder().setTitle(getString(R.string.select_locale)).addSheetItem(language_list)
                    .setOnConditionClickListener(SelectCountryDialog.OnConditionClickListener {
                        LocalManageUtil.updateLanguage(this@SettingActivity, it)
                        CommonUtils.killProcessApp(this@SettingActivity, 3)
                    }).show()
        }//语言设置
        findViewById<LinearLayout>(R.id.ll_feedback).clickForLogin(context) {
            startActivity(Intent(this@SettingActivity, FeedBackActivity::class.java))
        }//问题反馈
        findViewById<LinearLayout>(R.id.ll_update_app).click { mPresenter?.updateApk() }//升级最新版
        findViewById<LinearLayout>(R.id.ll_user_agreement).click {
            startActivity(Intent(context, WebActivity::class.java)
                    .putExtra("url", Common.userAgreement())
                    .putExtra("type", 1)
                    .putExtra("title", context.getString(R.string.user_privacy_agreement)))
        }//用户协议与隐私政策
        // The question text joins the confirm and clear-cache strings with a full-width question
        // mark. After clearing, clearCache re-reads the size so the label shows the emptied cache.
        findViewById<LinearLayout>(R.id.ll_clear_cache).click {
            AlertDialogUtils.show(context, getString(R.string.confirm) + getString(R.string.clear_cache) + "？",
                    getString(R.string.txt_cancel), getString(R.string.confirm),  View.OnClickListener {
                AlertDialogUtils.dismiss()
            }, View.OnClickListener {
                AlertDialogUtils.dismiss()
                CacheDataManager.clearAllCache(this@SettingActivity)
                clearCache()
            })
        }//清除缓存
    }


    /**
     * Any exception while measuring the cache is swallowed, and the label keeps its previous text.
     */
    fun clearCache() {
        try {
            findViewById<TextView>(R.id.tv_clear_cache).text = CacheDataManager.getTotalCacheSize(this@SettingActivity)
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        mPresenter?.cancelAllRequest()
        super.onDestroy()
    }

    override fun permissionDialogCancel() {
    }

    /**
     * These are views of the update dialog, filled by toupDataApk and read later by
     * permissionSuccess and the progress handler. They stay null until an update dialog has been
     * shown, which is why those readers check for null.
     */
    var txtCancel: TextView? = null
    var ll_update_bt: LinearLayout? = null
    var ll_update_progress: LinearLayout? = null
    var progressshowview: ProgressBar? = null
    var tv_progress: TextView? = null
    var loadDialog: Dialog? = null

    /**
     * 升级到最新版本
     *
     * @param data
     */
    override fun toupDataApk(data: SpleshBean) {
        UiUtils.theScreenIsAlwaysOn(this,true)
        // The URL is kept in a field because the download starts later from permissionSuccess, not
        // from here.
        loadUrl = data.downloadUrl
        val from = data.state
        loadDialog = AlertDialog.Builder(this, R.style.MyDialog).create()
        // State 1 allows cancelling; any other state, including the forced state 2 below, does
        // not.
        loadDialog?.setCancelable(if (data.state != 1) false else true)

        loadDialog?.setCanceledOnTouchOutside(false)
        // Returning true for Back consumes the key, so Back never closes this dialog even when it
        // is cancelable.
        loadDialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK }//不能取消
        // The dialog is shown before its content exists. The window.setContentView calls below
        // then replace the default content with the inflated layout.
        loadDialog?.show()
        val window = getLayoutInflater().inflate(R.layout.dialog_update, null) as LinearLayout
        ll_update_bt = window.findViewById<View>(R.id.ll_update_bt) as LinearLayout
        val txtContent = window.findViewById<View>(R.id.txt_content) as TextView
        txtCancel = window.findViewById<View>(R.id.txt_cancel) as TextView
        val txtUpdate = window.findViewById<View>(R.id.txt_update) as TextView
        ll_update_progress = window.findViewById<View>(R.id.ll_update_progress) as LinearLayout
        progressshowview = window.findViewById<View>(R.id.progressshowview) as ProgressBar
        tv_progress = window.findViewById<View>(R.id.tv_progress) as TextView
        txtContent.setText(CommonUtils.getLanguageData(data.content,data.contentTc,data.contentEn))
        txtContent.setMovementMethod(ScrollingMovementMethod.getInstance())
        // State 2 hides the cancel button so updating is the only way on. Both branches request
        // the same two storage permissions with code 0, which permissionSuccess treats as the
        // download trigger.
        if (from == 2) {//强制升级
            if (txtCancel != null)
                txtCancel!!.visibility = View.GONE
            txtUpdate.setOnClickListener {
                requestPermissions(0, *arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"))
            }
        } else {
            txtCancel!!.setOnClickListener { loadDialog?.dismiss() }
            txtUpdate.setOnClickListener {
                requestPermissions(0, *arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"))
            }
        }
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        loadDialog?.setOnDismissListener {
        }
        loadDialog?.window!!.setContentView(window, params)
        loadDialog?.window!!.setGravity(Gravity.CENTER)
    }

    /**
     * Code 0 proceeds only if toupDataApk has already built the dialog. It swaps the button row
     * for the progress row before downloading.
     */
    override fun permissionSuccess(from: Int) {
        super.permissionSuccess(from)
        if (from == 0) {
            if (ll_update_bt != null && loadDialog != null) {
                ll_update_bt?.visibility = View.GONE
                ll_update_progress?.visibility = View.VISIBLE
                downaLoadApk(loadUrl)
            }
        } else if (from == 1) {
            // The flag is written before the dialog is shown, so the agreement dialog appears only
            // while the flag is unset. In both branches the update check runs, after dismissal in
            // the first one.
            if (!PreferenceUtil.getBoolean("agreement",false)) {
                //未弹出过
                val instance = AgreenmentDialog()

                instance.setOndismissListener(AgreenmentDialog.OndismissListener {
                    instance.dismiss()
                    //重新调用获取接口，之前没有用户选择同意即操作
                    mPresenter?.updateApk()
                })

                PreferenceUtil.putBoolean("agreement",true)
                instance.show(this)
            }else{
                //已弹出，直接调用接口
                mPresenter?.updateApk()
            }
        }
    }
    /**
     * Only code 1 shows a toast; a denied code 0 leaves the update dialog as it is.
     */
    override fun permissionDefeated(from: Int) {
        if (from==1){
            showToast("请开启应用权限")
        }
    }
    /**
     * Created with the activity on the main thread, so the download thread updates the progress
     * views by sending messages. Code 1 carries the percentage in arg1, and other codes are
     * ignored.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1-> {
                    if (progressshowview!=null)progressshowview!!.progress=  msg.arg1
                    if (tv_progress!=null)tv_progress!!.text=msg.arg1.toString()+"%"
                }
            }
        }
    }
    /**
     * Empty until toupDataApk sets it from the release data. downaLoadApk returns without doing
     * anything for an empty URL.
     */
    var loadUrl = ""
    private fun downaLoadApk(loadUrl: String) {
        if(TextUtils.isEmpty(loadUrl)){
            return
        }
        // Runs on a worker thread because the network read blocks. A null result from
        // getaFileFromServer becomes an IOException, so the catch block closes the dialog and
        // reports the failure.
        object : Thread() {
            override fun run() {
                try {
                    val filepath = getaFileFromServer(loadUrl) ?: throw IOException("external storage not mounted")
                    Thread.sleep(5000)
                    installApkRequest(filepath)
                    loadDialog?.setOnDismissListener {}
                    if (loadDialog!=null&&(loadDialog?.isShowing?:true)) {
                        loadDialog?.dismiss()
                    }
                } catch (e: Exception) {
                    if (loadDialog!=null&&(loadDialog?.isShowing?:true)) {
                        loadDialog?.dismiss()
                    }
                    // The toast must be posted with runOnUiThread because this code runs on the
                    // worker thread.
                    runOnUiThread { showToast("下载失败") }
                    e.printStackTrace()
                }
            }
        }.start()
    }

    @Throws(IOException::class)
    private fun getaFileFromServer(path: String): File? {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val url = URL(path)
            val conn = url.openConnection() as HttpURLConnection
            // Only connecting is bounded to five seconds; no read timeout is set, so a stalled
            // read keeps waiting.
            conn.connectTimeout = 5000
            try {
            // Kept in the app's own cache, where no other app can swap it before the install; before
            // Android 7 the installer reads a file:// path, so the app's external files folder is used.
            val file = File(if (Build.VERSION.SDK_INT >= 24) cacheDir else getExternalFilesDir(null), "huanyujun.apk")
            BufferedInputStream(conn.inputStream).use { bis ->
            FileOutputStream(file).use { fos ->

            var buffer = ByteArray( 1024)

            var len: Int = 0

            var total: Long = 0
            // the first pass writes nothing and reports progress before the first read
            while (len != -1) {
                fos.write(buffer, 0, len)
                total += len.toLong()
                val message = handler.obtainMessage()
                message.what = 1
                // For example, with contentLength 2,000,000 and 500,000 bytes written, 100 *
                // 500000 / 2000000 gives 25. Multiplying in Long before dividing keeps small
                // totals from rounding to zero. An unknown length of -1 reports 0 throughout.
                message.arg1 = if (conn.contentLength > 0) (100 * total / conn.contentLength).toInt() else 0
                handler.sendMessage(message)
                len = bis.read(buffer)
            }
            }
            }
            // Both streams are closed by use before the file is returned, and finally disconnects
            // on every path, including a thrown error.
            return file
            } finally {
            conn.disconnect()
            }

        } else {
            return null
        }
    }

    /**
     * Request code for the unknown-sources settings screen; onActivityResult matches it to retry
     * the install.
     */
    internal var REQUEST_CODE_UNKNOWN_APP = 8
    private var apkFile: File? = null

    /**
     * Keeps the file in apkFile so the install can resume after the user returns from settings.
     * Below Android 8 there is no per-app install permission, so it installs straight away.
     */
    protected fun installApkRequest(file: File?) {
        apkFile = file
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (packageManager.canRequestPackageInstalls()) {
                installApk(file)
            } else {
                val packageURI = Uri.parse("package:$packageName")
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                startActivityForResult(intent, REQUEST_CODE_UNKNOWN_APP)
            }
        } else {
            installApk(file)
        }
    }

    private fun installApk(file: File?) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
//如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            val uri = FileProvider.getUriForFile(this, "$packageName.FileProvider", file!!)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
//处理结束，OK，开启安装页面，完成更新处理
        startActivityForResult(intent, 100)
    }

    /**
     * Code 8 retries the install only if the permission is now granted; otherwise nothing happens.
     * Code 100, used by installApk, closes this screen when the installer's result arrives.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_UNKNOWN_APP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (packageManager?.canRequestPackageInstalls() == true) {
                    installApk(apkFile)//安装应用
                }
            }
        } else if (requestCode == 100) {
            finish()
        }
    }
override fun getLayoutId(): Int = R.layout.activity_setting

    /**
     * Rows for the language sheet, filled in initData and passed whole to SelectCountryDialog.
     */
    var language_list = ArrayList<TextEnableBean>()

}
