/*
 * Runs a login screen with two forms: phone number plus password, and email plus password. It also
 * offers social sign-in through ShareSDK. Text watchers and toUpdataUi keep the Next button's
 * enabled state in step with the `pwdLogin` mode flag and the field lengths. Button taps, social
 * results and account lookups go to the presenter through `mPresenter`. The presenter answers
 * through the LoginContract.View methods, which either finish the screen or open RegisterActivity.
 * The screen also closes itself when a LoginSucceedEvent arrives on the main thread through
 * EventBus. initView registers with EventBus, and onDestroy unregisters it.
 */
package com.norsaro.beauty.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.google.GooglePlus
import cn.sharesdk.line.Line
import cn.sharesdk.twitter.Twitter
import cn.sharesdk.wechat.friends.Wechat

import com.google.gson.Gson
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.UserBean
import com.norsaro.beauty.bean.WeChatLoginBean
import com.norsaro.beauty.bean.event.LoginSucceedEvent
import com.norsaro.beauty.contract.LoginContract
import com.norsaro.beauty.customView.SelectCountryDialog
import com.norsaro.beauty.customView.ZpPhoneEditText
import com.norsaro.beauty.presenter.LoginPresenter
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity

import java.util.HashMap

import kotlin.ranges.IntRange

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as both the contract's view and the listener for every ShareSDK platform it starts an
 * authorization on.
 */
class Login2Activity : BaseActivity(), LoginContract.View, PlatformActionListener {
    /**
     * Stays null until setPresenter runs; every presenter call uses a safe call, so taps made
     * before then do nothing.
     */
    var mPresenter: LoginContract.Presenter? = null
    /**
     * True while the phone form is shown and false for the email form; each text watcher ANDs its
     * check with this flag, so typing in the hidden form cannot enable Next for the other mode.
     */
    var pwdLogin: Boolean = true

    override fun setPresenter(presenter: LoginContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun bindPresenter() {
        // The new presenter is not kept here; `mPresenter` is filled only when setPresenter is
        // called with it.
        LoginPresenter(this)
    }

    override fun initView() {
        initClick()
        EventBus.getDefault().register(this)
        val toolbar_line = findViewById<View>(R.id.toolbar_line)
        toolbar_line.visibility = View.GONE
        // Picks the starting length limit from the app area alone, so +886 allows 12 characters
        // and +86 allows 13; the area code label itself is not set here.
        inputFilter(findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone), if (CommonUtils.getAppArea()) "+886" else "+86")
        findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone).text.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.iv_pwd_phone_close).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_pwd_phone_close).visibility = View.VISIBLE
                }
                // Enables Next only if the formatted phone text has at least 10 characters, the
                // password length is between 6 and 20 inclusive, and phone mode is on. For
                // example, 10 digits with a 6-character password gives true, and a 5-character
                // password gives false. A null password length counts as outside the range.
                findViewById<TextView>(R.id.tv_next).isEnabled = with (findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone)) {
                    this.phoneText?.length!! >= 10
                } && IntRange(6, 20).contains(findViewById<EditText>(R.id.zet_pwd).text?.length) && pwdLogin
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<EditText>(R.id.zet_pwd).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.zet_pwd).text.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.iv_pwd_phone_eye).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_pwd_phone_eye).visibility = View.VISIBLE
                }
                // Repeats the phone watcher's check so that edits to either field re-evaluate
                // Next, for example a 21-character password turns it off.
                findViewById<TextView>(R.id.tv_next).isEnabled = with (findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone)) {
                    this.phoneText?.length!! >= 10
                } && IntRange(6, 20).contains(findViewById<EditText>(R.id.zet_pwd).text?.length) && pwdLogin
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })

        findViewById<EditText>(R.id.zet_email).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (findViewById<EditText>(R.id.zet_email).text.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.iv_email_close).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_email_close).visibility = View.VISIBLE
                }
                // In email mode Next depends only on the email password's length being within 6 to
                // 20; the email text itself is not measured.
                findViewById<TextView>(R.id.tv_next).isEnabled = IntRange(6, 20).contains(findViewById<EditText>(R.id.zet_email_pwd).text?.length) && !pwdLogin
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<EditText>(R.id.zet_email_pwd).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.zet_email_pwd).text.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.iv_pwd_email_eye).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_pwd_email_eye).visibility = View.VISIBLE
                }
                // Uses the same rule as the email watcher, so editing either email-form field
                // refreshes Next.
                findViewById<TextView>(R.id.tv_next).isEnabled = IntRange(6, 20).contains(findViewById<EditText>(R.id.zet_email_pwd).text?.length) && !pwdLogin
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })
        // Runs after all watchers are attached and opens the screen in phone mode with Next
        // evaluated against any existing text.
        toUpdataUi(true)
    }

    private fun initClick() {
        // Clearing the text also fires the watcher, which hides this icon again and recomputes
        // Next.
        findViewById<ImageView>(R.id.iv_pwd_phone_close).setOnClickListener {
            findViewById<ImageView>(R.id.iv_pwd_phone_close).visibility = View.GONE
            findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone).setText("")
        }
        findViewById<ImageView>(R.id.iv_email_close).setOnClickListener {
            findViewById<ImageView>(R.id.iv_email_close).visibility = View.GONE
            findViewById<EditText>(R.id.zet_email).setText("")
        }
        findViewById<ImageView>(R.id.iv_back).click {
            // Sets this result code before finishing, so a caller that started this screen for a
            // result receives it.
            setResult(1004)
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_pwd_login_tv).setOnClickListener {
            hideKeyBoard()
            toUpdataUi(true)
        }
        findViewById<LinearLayout>(R.id.ll_email_login_click).setOnClickListener {
            hideKeyBoard()
            toUpdataUi(false)
        }
        findViewById<ImageView>(R.id.iv_pwd_phone_eye).setOnClickListener {
            // The eye icons change nothing here; they ask the presenter, and the visible change
            // happens in hidePwd, showPwd or showEmailPwd when those are called.
            mPresenter?.upDataEyesStatus()
        }
        findViewById<ImageView>(R.id.iv_pwd_email_eye).setOnClickListener {
            mPresenter?.upEmailEyesStatus()
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            hideKeyBoard()
            if (pwdLogin) {
                // Phone login sends the area code label text, the phone text as ZpPhoneEditText
                // reports it, and the password.
                mPresenter?.toPwdLogin(findViewById<TextView>(R.id.tv_area_code).text.toString(), findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone).phoneText, findViewById<EditText>(R.id.zet_pwd).text.toString()) //手机号登录
            } else {
                // Email login reuses the same presenter call with an empty area code, passing the
                // email in the phone slot.
                mPresenter?.toPwdLogin("", findViewById<EditText>(R.id.zet_email).text.toString(), findViewById<EditText>(R.id.zet_email_pwd).text.toString()) //邮箱登录
            }
        }
        findViewById<ImageView>(R.id.iv_weChat).click({
            toWeChat(Wechat.NAME)
        })
        findViewById<ImageView>(R.id.iv_facebook).click({
            toWeChat(Facebook.NAME)
        })
        // Every social icon goes through toWeChat despite its name; only the platform name passed
        // in changes.
        findViewById<ImageView>(R.id.line).click({
            toWeChat(Line.NAME)
        })
        findViewById<ImageView>(R.id.iv_twitter).click({
            toWeChat(Twitter.NAME)
        })
        findViewById<ImageView>(R.id.iv_google_login).click({
            toWeChat(GooglePlus.NAME)
        })
        findViewById<TextView>(R.id.ll_sms_login).click {
            // Switching to the SMS login screen replaces this one, unlike register and
            // forgot-password, which leave it on the back stack.
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
//快速注册
        findViewById<TextView>(R.id.ll_register).click {
            val intent = Intent(this, RegisterActivity::class.java)
            // Register and forgot-password open the same screen and differ only by this "from"
            // extra: 0 here and 1 below.
            intent.putExtra("from", 0)
            startActivity(intent)
        }

//忘记密码
        findViewById<TextView>(R.id.ll_forget_pwd).click {
            val intent = Intent(this, RegisterActivity::class.java)
            intent.putExtra("from", 1)
            startActivity(intent)
        }

//选择区号
        findViewById<LinearLayout>(R.id.ll_area_code).setOnClickListener {
            SelectCountryDialog(this).builder().setTitle(getString(R.string.country_code)).addSheetItem(CommonUtils.getCountryList()).setOnConditionClickListener(object : SelectCountryDialog.OnConditionClickListener {
                override fun onClick(item: String) {
                    findViewById<TextView>(R.id.tv_area_code).text = item
                    // Re-applies the length limit for the newly chosen code; a code other than
                    // +86, +886 or +1 leaves the previous limit in place.
                    inputFilter(findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone), item)
                }
            }).show()
        }
    }

    /**
     * Replaces the field's filter list with one length filter: 13 characters for "+86", 12 for
     * "+886" or "+1". For any other code the current filters stay unchanged.
     */
    fun inputFilter(text: EditText, it: String) {
        if ("+86" == it) {
            text.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(13))
        } else if ("+886" == it || "+1" == it) {
            text.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
        }
    }

    private fun toWeChat(site: String) {
        showToast(getString(R.string.it_is_been_authorizing))
        val weChat = ShareSDK.getPlatform(site)
        // Drops any stored authorization first, so the isAuthValid check below normally sees no
        // saved login and the user info request runs.
        weChat.removeAccount(true)
        weChat.SSOSetting(false)
        weChat.platformActionListener = this
        weChat.isClientValid
        // If the platform still reports valid authorization, only a toast is shown and no user
        // info is requested, so the listener is not called from here.
        if(weChat.isAuthValid) {
            showToast(getString(R.string.it_is_been_authorized))
            return
        } else {
            ShareSDK.setActivity(this)
            // Requests the user's profile; the outcome comes back through onComplete, onCancel or
            // onError on this activity.
            weChat.showUser(null)
        }
    }

    override fun onComplete(pfm: Platform, action: Int, map: HashMap<String, Any>?) {
        // Wraps the callback in runOnUiThread so the toasts and presenter calls run on the main
        // thread, whichever thread ShareSDK uses.
        runOnUiThread {
            // 8: user info action
            if (action == 8) {
                // Twitter matches none of the branches below, so its results reach thirdPartyLogin
                // with source 0 and an empty id.
                var source: Int = 0
                var id = ""
                if (Wechat.NAME == pfm.db.platformNname) {
                    source = 3
                    // For WeChat the id is the unionid read from the platform database's exported
                    // JSON, not the platform userId used by the other branches.
                    val weChatBean = Gson().fromJson(pfm.db.exportData(), WeChatLoginBean::class.java)
                    id = weChatBean.unionid
                } else if (Facebook.NAME == pfm.db.platformNname) {
                    source = 4
                    id = pfm.db.userId
                } else if (Line.NAME == pfm.db.platformNname) {
                    source = 6
                    id = pfm.db.userId
                } else if (GooglePlus.NAME == pfm.db.platformNname) {
                    source = 7
                    id = pfm.db.userId
                }
                //第三方登录
                mPresenter?.thirdPartyLogin(id, pfm.db.userName, pfm.db.userIcon, source)
            }
        }
    }

    override fun onCancel(platform: Platform?, action: Int) {
        runOnUiThread {
            showToast(getString(R.string.txt_cancel))
        }
    }

    override fun onError(platform: Platform?, action: Int, t: Throwable?) {
        runOnUiThread {
            showToast(getString(R.string.txt_error))
        }
    }

    private fun toUpdataUi(ispwdLogin: Boolean) {
        // Switches both tabs together: the selected tab's label is disabled, drawn at 18sp and
        // underlined by its visible indicator. The other tab's label is enabled, drawn at 16sp,
        // and its form is hidden.
        pwdLogin = ispwdLogin
        findViewById<TextView>(R.id.tv_pwd_login).isEnabled = !pwdLogin
        findViewById<TextView>(R.id.tv_pwd_login).textSize = if (pwdLogin) 18F else 16F
        findViewById<View>(R.id.vv_pwd_login).visibility = if (pwdLogin) View.VISIBLE else View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_pwd_login).visibility = if (pwdLogin) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_email_login).isEnabled = pwdLogin
        findViewById<TextView>(R.id.tv_email_login).textSize = if (pwdLogin) 16F else 18F
        findViewById<View>(R.id.vv_email_login).visibility = if (!pwdLogin) View.VISIBLE else View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_email_login).visibility = if (pwdLogin) View.GONE else View.VISIBLE
        // Recomputes Next directly because switching tabs fires no text watcher. A null phone text
        // counts as length 0 here, so Next stays disabled.
        findViewById<TextView>(R.id.tv_next).isEnabled = if (pwdLogin) {
            (findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone).phoneText?.length ?: 0) >= 10 && IntRange(6, 20).contains(findViewById<EditText>(R.id.zet_pwd).text?.length)
        } else {
            IntRange(6, 20).contains(findViewById<EditText>(R.id.zet_email_pwd).text?.length)
        }
    }

    override fun hidePwd() {
        // Shows the phone-form password as masked text; showPwd below switches it back to visible
        // text with the open-eye icon.
        findViewById<EditText>(R.id.zet_pwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        findViewById<ImageView>(R.id.iv_pwd_phone_eye).setImageResource(R.mipmap.icon_pwd_eye_gray)
    }

    override fun showPwd() {
        findViewById<EditText>(R.id.zet_pwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        findViewById<ImageView>(R.id.iv_pwd_phone_eye).setImageResource(R.mipmap.icon_pwd_eye)
    }

    override fun showEmailPwd(b: Boolean) {
        // Works like hidePwd and showPwd but for the email password, with the flag choosing the
        // state: false masks it and true shows it.
        if (!b) {
            findViewById<EditText>(R.id.zet_email_pwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            findViewById<ImageView>(R.id.iv_pwd_email_eye).setImageResource(R.mipmap.icon_pwd_eye_gray)
        } else {
            findViewById<EditText>(R.id.zet_email_pwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            findViewById<ImageView>(R.id.iv_pwd_email_eye).setImageResource(R.mipmap.icon_pwd_eye)
        }
    }

    override fun updatePhoneCodeStatusReg(getEnable: Boolean, status: String) {
        findViewById<TextView>(R.id.tv_get_code).text = status
        findViewById<TextView>(R.id.tv_get_code).isEnabled = getEnable
        // Colours the code button with title_red while it is enabled and bg_AAAAAA while it is
        // disabled.
        findViewById<TextView>(R.id.tv_get_code).setTextColor(if(getEnable) resources.getColor(R.color.title_red) else resources.getColor(R.color.bg_AAAAAA))
    }

    override fun loginSuccess(userBean: UserBean) {
        // Stores the logged-in user in the application before the toast; the next step after that
        // is left to the presenter's checkSettleApp.
        MyApplication.getInstance().setLogined(true, userBean)
        showToast(getString(R.string.login_success))
        mPresenter?.checkSettleApp()
    }

    override fun toBingingActivity(type: Int, openid: String, name: String, headerUrl: String, source: Int) {
        // Sends the social account data inside a Bundle under the key "bundle", unlike the
        // register links, which put "from" directly on the intent. The receiving screen has to
        // read it from there.
        startActivity(Intent(this, RegisterActivity::class.java).putExtra("bundle", Bundle().apply {
            this.putInt("from", type)
            this.putString("openid", openid)
            this.putString("name", name)
            this.putString("headerUrl", headerUrl)
            this.putInt("source", source)
        }))
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginSucceedEvent) {
        // Closes this screen when a LoginSucceedEvent is posted, letting a login that finishes on
        // another screen clear this one too.
        finish()
    }

    override fun onDestroy() {
        // Unregisters from EventBus before the presenter cleanup, so no late login event reaches a
        // screen that is being destroyed.
        EventBus.getDefault().unregister(this)
        mPresenter?.clearHandler()
        mPresenter?.cancelAllRequest()
        super.onDestroy()
    }

    fun hideKeyBoard() {
        var imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard using the window's root view token, so it works whichever field
        // currently has focus.
        imm.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login2
    }

}
