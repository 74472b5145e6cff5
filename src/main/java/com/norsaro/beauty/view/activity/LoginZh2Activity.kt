/*
 * Shows a login screen with two forms, phone number plus password and email plus password, and a
 * row of third-party sign-in icons, and hands every login attempt to a LoginContract.Presenter.
 * The pwdLogin flag, written only by toUpdataUi, decides which form is visible, which text
 * watchers may enable tv_next and which arguments the submit click sends. Third-party sign-in goes
 * through ShareSDK, whose callbacks arrive on onComplete, onCancel and onError and are posted to
 * the UI thread before any view is touched. The presenter answers through the View methods below,
 * and EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.norsaro.beauty.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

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
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.presenter.LoginPresenter
import com.norsaro.beauty.utils.AgreementClicableSpan
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_login_zh2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginZh2Activity : BaseActivity(), LoginContract.View, PlatformActionListener {
    override fun getLayoutId(): Int = R.layout.activity_login_zh2

    /**
     * Null until setPresenter runs; every use goes through ?. so a click made before then does
     * nothing.
     */
    var mPresenter: LoginContract.Presenter? = null
    /**
     * true shows the phone form, false the email form; the phone watchers require true and the
     * email watchers require false, so a watcher of the hidden form never enables tv_next.
     */
    var pwdLogin = true//是否显示密码登录，邮箱登录
    override fun setPresenter(presenter: LoginContract.Presenter?) {
        mPresenter = presenter
    }

    override fun bindPresenter() {
        // The new presenter is not stored here; mPresenter is filled only when setPresenter is
        // called with it.
        LoginPresenter(this)
    }

    /**
     * Builds the link texts, wires the listeners and registers with EventBus, then calls
     * toUpdataUi(true) last so the first enabled state of tv_next is computed with every field
     * already in place.
     */
    override fun initView() {

        title_right.text = getString(R.string.phone_code_login)
        title_right.visibility = View.VISIBLE

        // The 《》 brackets are part of the SpannableString, so the span, which runs from 0 to the
        // full length, makes the brackets clickable as well.
        val retrievePrassword = SpannableString("《" + getString(R.string.retrieve_prassword) + "》")
        retrievePrassword.setSpan(object : AgreementClicableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(this@LoginZh2Activity, WebActivity::class.java).putExtra(
                        "url",
                        Common.regsiterAgreement()
                    ).putExtra("type", 1)
                        .putExtra("title", getString(R.string.registration_protocol))
                )
            }


            // Only the link color is set and super is not called, so the look of the link is
            // whatever this override gives it.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#1677FF")
            }
        }, 0, retrievePrassword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // concat keeps the spans of its arguments, so the cast to Spanned holds; ll_forget_pwd
        // gets no LinkMovementMethod, so a tap there reaches the click listener set in initClick
        // rather than the span.
        val text = TextUtils.concat("${getString(R.string.forget_prassword)}？", retrievePrassword) as Spanned
        ll_forget_pwd.text = text

        val userAgreement = SpannableString("《" + getString(R.string.user_agreement) + "》")
        val privacyagreement = SpannableString("《" + getString(R.string.privacy_agreement) + "》")
        userAgreement.setSpan(object : AgreementClicableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(this@LoginZh2Activity, WebActivity::class.java).putExtra(
                        "url",
                        Common.regsiterAgreement()
                    ).putExtra("type", 1)
                        .putExtra("title", getString(R.string.registration_protocol))
                )
            }


            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#EC3E3E")
            }
        }, 0, userAgreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyagreement.setSpan(object : AgreementClicableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(this@LoginZh2Activity, WebActivity::class.java).putExtra(
                        "url",
                        Common.userAgreement()
                    ).putExtra("type", 1)
                        .putExtra("title", getString(R.string.user_privacy_agreement))
                )
            }


            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#EC3E3E")
            }
        }, 0, privacyagreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Both agreement links follow the description text; the 、 between them is plain,
        // unclickable text.
        val span = TextUtils.concat(getString(R.string.login_description), userAgreement, "、", privacyagreement) as Spanned
        tv_registration_protocol.visibility = View.VISIBLE
        tv_registration_protocol.text = span
        // LinkMovementMethod is what routes taps to the ClickableSpan onClick methods; without it
        // the links would be drawn but would not respond.
        tv_registration_protocol.movementMethod = LinkMovementMethod.getInstance()

        initClick()
        // A LoginSucceedEvent posted while registered closes this screen; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this)
        toolbar_line.visibility = View.GONE
        // Sets the first phone length limit to match the default area code, e.g. getAppArea() true
        // gives +886 and so a 12-character limit.
        inputFilter(zet_pwd_phone,if (CommonUtils.getAppArea()) "+886" else "+86")



        zet_pwd_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Shows the clear icon only when there is text, and enables tv_next only if
            // getPhoneText has at least 10 characters, the password has 6 to 20 and the phone form
            // is active. Example: 10 digits with a 5-character password leaves it disabled.
            override fun afterTextChanged(s: Editable) {
                if (zet_pwd_phone.text.isNullOrEmpty()) {
                    iv_pwd_phone_close.visibility = View.GONE
                } else {
                    iv_pwd_phone_close.visibility = View.VISIBLE
                }
                val tv_next_ = tv_next
                tv_next_.isEnabled =
                    zet_pwd_phone.getPhoneText().length >= 10 && zet_pwd.text?.length in 6..20 && pwdLogin


            }
        })
        zet_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The password field repeats the same three-part rule, so editing either phone-form
            // field re-evaluates tv_next; a null text makes the range check false.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (zet_pwd.text.isNullOrEmpty()) {
                    iv_pwd_phone_eye.visibility = View.GONE
                } else {
                    iv_pwd_phone_eye.visibility = View.VISIBLE
                }
                val tv_next_ = tv_next
                tv_next_.isEnabled =
                    zet_pwd_phone.getPhoneText().length >= 10 && zet_pwd.text?.length in 6..20 && pwdLogin
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        zet_email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // For the email form only the password length and the mode decide tv_next; the email
            // text itself changes just the clear icon.
            override fun afterTextChanged(s: Editable) {
                if (zet_email.text.isNullOrEmpty()) {
                    iv_email_close.visibility = View.GONE
                } else {
                    iv_email_close.visibility = View.VISIBLE
                }
                val tv_next_ = tv_next
                tv_next_.isEnabled =//密码长度6-20
                    zet_email_pwd.text?.length in 6..20 && pwdLogin.not()

            }
        })
        zet_email_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The eye icon is hidden while the email password is empty, so visibility can only
                // be toggled once something has been typed.
                if (zet_email_pwd.text.isNullOrEmpty()) {
                    iv_pwd_email_eye.visibility = View.GONE
                } else {
                    iv_pwd_email_eye.visibility = View.VISIBLE
                }
                val tv_next_ = tv_next
                tv_next_.isEnabled =//密码长度6-20
                    zet_email_pwd.text?.length in 6..20 && pwdLogin.not()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        toUpdataUi(true)

    }

    /**
     * Attaches every click handler; the clear, mode switch and submit handlers change form state,
     * while the rest open other screens or start third-party sign-in.
     */
    private fun initClick() {
        iv_pwd_phone_close.setOnClickListener {
            iv_pwd_phone_close.visibility = View.GONE
            // setText fires the phone watcher, which keeps the clear icon hidden and recomputes
            // tv_next for the now empty field.
            zet_pwd_phone.setText("")
        }
        iv_email_close.setOnClickListener {
            iv_email_close.visibility = View.GONE
            zet_email.setText("")
        }
        iv_back.click {
            finish()
        }
        ll_pwd_login_tv.setOnClickListener {
            hideKeyBoard()
            toUpdataUi(true)
        }
        ll_email_login_click.setOnClickListener {//邮箱登录
            hideKeyBoard()
            toUpdataUi(false)
        }
        iv_pwd_phone_eye.setOnClickListener {
            // Visibility is not flipped here; the presenter is asked, and the change is made by
            // hidePwd, showPwd or showEmailPwd.
            mPresenter?.upDataEyesStatus()
        }
        iv_pwd_email_eye.setOnClickListener {
            mPresenter?.upEmailEyesStatus()
        }
        tv_next.setOnClickListener {
            hideKeyBoard()
            // pwdLogin picks the arguments: the phone form sends the area code text, the phone
            // from getPhoneText and its password, the email form sends an empty area code, the
            // email and its password to the same toPwdLogin.
            if (pwdLogin) {
                mPresenter?.toPwdLogin(
                    tv_area_code.text.toString(),
                    zet_pwd_phone.getPhoneText(), zet_pwd.text.toString()
                )
            } else {//邮箱登录
                mPresenter?.toPwdLogin(
                    "", zet_email.text.toString(), zet_email_pwd.text.toString()
                )
            }
        }
        // Every third-party icon calls toWeChat with its platform's NAME constant; onComplete
        // later matches that name to pick the type sent to the presenter.
        iv_weChat.click {
            toWeChat(Wechat.NAME)
        }

        iv_facebook.click {
            toWeChat(Facebook.NAME)
        }
        line.click {
            toWeChat(Line.NAME)
        }
        iv_twitter.click {
            toWeChat(Twitter.NAME)
        }
        iv_google_login.click {
            toWeChat(GooglePlus.NAME)
        }
        // Opens LoginZhActivity and finishes this one, so back does not return to this screen.
        title_right.click {
            startActivity(Intent(this, LoginZhActivity::class.java))
            finish()
        }
        ll_forget_pwd.click {
            startActivity(Intent(this, RegisterActivity::class.java).putExtra("from", 1))
        }

        ll_area_code.setOnClickListener {
            // A chosen code is written into tv_area_code, which the submit click reads, and the
            // phone length limit is applied again for it.
            SelectCountryDialog(this).builder()
                .setTitle(getString(R.string.country_code))
                .addSheetItem(CommonUtils.getCountryList())
                .setOnConditionClickListener(object : SelectCountryDialog.OnConditionClickListener {
                    override fun onClick(condition: String?) {
                        tv_area_code.text = condition
                        inputFilter(zet_pwd_phone,condition)
                    }
                })
                .show()
        }
    }

    /**
     * Only three codes change the limit: +86 allows 13 characters, +886 and +1 allow 12; any other
     * code, null included, leaves the current filters in place.
     */
    private fun inputFilter(text: EditText, areaCode: String?) {
        if ("+86" == areaCode) {
            text.filters = arrayOf(InputFilter.LengthFilter(13))
        } else if ("+886" == areaCode || "+1" == areaCode) {
            text.filters = arrayOf(InputFilter.LengthFilter(12))
        }
    }

    /**
     * Clears any stored account and turns SSO off before the check, sets this activity as the
     * listener and as ShareSDK's activity, and starts showUser(null); the result comes back
     * through onComplete, onCancel or onError.
     */
    private fun toWeChat(name: String) {
        showToast(getString(R.string.it_is_been_authorizing))
        val plat = ShareSDK.getPlatform(name)
        plat.removeAccount(true)
        plat.SSOSetting(false)
        plat.platformActionListener = this
        plat.isClientValid
        if (plat.isAuthValid) {
            showToast(getString(R.string.it_is_been_authorized))
        } else {
            ShareSDK.setActivity(this)
            plat.showUser(null)
        }

    }

    /**
     * ShareSDK callbacks may arrive off the main thread, so all work is posted with runOnUiThread;
     * only ACTION_USER_INFOR, the action started by showUser, is handled.
     */
    override fun onComplete(pfm: Platform, action: Int, map: HashMap<String, Any>?) {
        runOnUiThread {
            if (action == Platform.ACTION_USER_INFOR) {
                var unionId = "";
                var type = 0;
                // The platform name chooses type and id: WeChat reads unionid from the JSON of
                // exportData, Facebook, Line and GooglePlus use userId, and any other platform,
                // Twitter included, keeps type 0 and an empty unionId.
                when (Wechat.NAME == pfm.db.platformNname) {
                    true -> {
                        type = 3
                        val userData = Gson().fromJson(pfm.db.exportData(), WeChatLoginBean::class.java)
                        unionId = userData.unionid
                    }
                    else -> {
                        when (Facebook.NAME == pfm.db.platformNname) {
                            true -> {
                                type = 4
                                unionId = pfm.db.userId
                            }
                            else -> {
                                when (Line.NAME == pfm.db.platformNname) {
                                    true -> {
                                        type = 6
                                        unionId = pfm.db.userId
                                    }
                                    else -> {
                                        when (GooglePlus.NAME == pfm.db.platformNname) {
                                            true -> {
                                                type = 7
                                                unionId = pfm.db.userId
                                            }
                                            else -> {}
                                        }

                                    }
                                }

                            }
                        }

                    }
                }
                // The id, user name, avatar and type from the chosen branch are handed to the
                // presenter together.
                mPresenter?.thirdPartyLogin(unionId, pfm.db.userName, pfm.db.userIcon, type)


            }
        }
    }

    /**
     * Cancel and error only show a toast on the UI thread; the form and any typed text stay as
     * they were.
     */
    override fun onCancel(platform: Platform?, i: Int) {
        runOnUiThread { showToast(getString(R.string.txt_cancel)) }
    }


    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        runOnUiThread { showToast(getString(R.string.txt_error)) }
    }

    /**
     * Switching mode fires no text watcher, so tv_next is recomputed here with the same rules the
     * watchers use. The active tab label is disabled and drawn at 18sp, the other enabled at 16sp;
     * indicators become INVISIBLE to keep their space, while the inactive form becomes GONE.
     */
    private fun toUpdataUi(ispwdLogin: Boolean) {
        pwdLogin = ispwdLogin
        tv_next.isEnabled = if (pwdLogin) zet_pwd_phone.getPhoneText().length >= 10 && zet_pwd.text?.length in 6..20
            else zet_email_pwd.text?.length in 6..20
        tv_pwd_login.isEnabled = pwdLogin.not()
        tv_pwd_login.textSize = if (pwdLogin) 18f else 16f
        vv_pwd_login.visibility = if (pwdLogin) View.VISIBLE else View.INVISIBLE
        ll_pwd_login.visibility = if (pwdLogin) View.VISIBLE else View.GONE
        tv_email_login.isEnabled = pwdLogin
        tv_email_login.textSize = if (pwdLogin) 16f else 18f
        vv_email_login.visibility = if (!pwdLogin) View.VISIBLE else View.INVISIBLE
        ll_email_login.visibility = if (pwdLogin) View.GONE else View.VISIBLE
    }

    /**
     * The variation must be combined with TYPE_CLASS_TEXT for masking to apply; the gray eye icon
     * marks the masked state.
     */
    override fun hidePwd() {
        zet_pwd.inputType =
            InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        iv_pwd_phone_eye.setImageResource(R.mipmap.icon_pwd_eye_gray)
    }

    override fun showPwd() {
        zet_pwd.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        iv_pwd_phone_eye.setImageResource(R.mipmap.icon_pwd_eye)
    }
    /**
     * Same rule for the email password field: b true shows plain text with the normal eye icon,
     * false masks it with the gray one.
     */
    override fun showEmailPwd(b: Boolean) {//b   true 明文输入框    false密码输入框
        if (b.not()) {
            zet_email_pwd.inputType =
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            iv_pwd_email_eye.setImageResource(R.mipmap.icon_pwd_eye_gray)
        } else {
            zet_email_pwd.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            iv_pwd_email_eye.setImageResource(R.mipmap.icon_pwd_eye)
        }
    }


    /**
     * The button text and enabled state come from the caller, and the color follows the enabled
     * flag.
     */
    override fun updatePhoneCodeStatusReg(getEnable: Boolean, status: String) {
        tv_get_code.text = status
        tv_get_code.isEnabled = getEnable
        tv_get_code.setTextColor(if (getEnable) resources.getColor(R.color.title_red) else resources.getColor(R.color.bg_AAAAAA))
    }

    /**
     * Stores the returned user as logged in before calling checkSettleApp; this method does not
     * finish the screen itself.
     */
    override fun loginSuccess(userBean: UserBean) {
        MyApplication.getInstance().setLogined(true, userBean)
        showToast(getString(R.string.login_success))
        mPresenter?.checkSettleApp()
    }



    /**
     * The third-party details travel as one Bundle under the extra key bundle, with type stored as
     * from, and this screen finishes so back does not return to it.
     */
    override fun toBingingActivity(
        type: Int,
        openid: String,
        name: String,
        headerUrl: String,
        source: Int
    ) {
        val bundle = Bundle()
        bundle.putInt("from", type)
        bundle.putString("openid", openid)
        bundle.putString("name", name)
        bundle.putString("headerUrl", headerUrl)
        bundle.putInt("source", source)
        startActivity(Intent(this, RegisterActivity::class.java).putExtra("bundle", bundle))
        finish()
    }

    /**
     * Called for any LoginSucceedEvent while registered, on the main thread, and closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginSucceedEvent: LoginSucceedEvent) {
        finish()
    }

    /**
     * Unregisters before super.onDestroy so EventBus stops delivering to this activity, then asks
     * the presenter to clear its handler and cancel its requests.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mPresenter?.clearHandler()
        mPresenter?.cancelAllRequest()
        super.onDestroy()
    }

    /**
     * The decor view's window token hides the keyboard whichever field has focus; HIDE_NOT_ALWAYS
     * leaves it open if it was shown with SHOW_FORCED.
     */
    fun hideKeyBoard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            window.decorView.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }
}
