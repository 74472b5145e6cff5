/*
 * Runs a phone login screen with two panels, password and SMS code, plus third-party sign-in
 * through ShareSDK platforms. initView builds the agreement links, sets phone length filters from
 * the app area, attaches watchers that enable the shared next button, and ends with
 * toUpdataUi(false), so the code panel shows first. Clicks and platform callbacks pass the work to
 * the LoginContract.Presenter, which calls back into view methods such as showPwd,
 * updatePhoneCodeStatusReg, loginSuccess and toBingingActivity. The activity registers on EventBus
 * in initView and unregisters in onDestroy, where it also has the presenter clear its handler and
 * cancel its requests.
 */
package com.norsaro.beauty.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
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
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.presenter.LoginPresenter
import com.norsaro.beauty.utils.AgreementClicableSpan
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity(), LoginContract.View, PlatformActionListener {
    /**
     * Log tag used by the platform callbacks below.
     */
    val TAG = "LoginActivity"
    /**
     * Stays null until setPresenter runs; every call goes through ?. so taps before then do
     * nothing.
     */
    var mPresenter: LoginContract.Presenter? = null
    /**
     * Starts false, so the first toUpdataUi shows the code panel. Each watcher's enable rule
     * includes this flag, so a watcher for the hidden panel can only disable the next button.
     */
    var pwdLogin = false
    override fun setPresenter(presenter: LoginContract.Presenter) {
        mPresenter = presenter
    }

    /**
     * Only builds LoginPresenter with this view and keeps no reference to it; mPresenter is filled
     * in through setPresenter, not here.
     */
    override fun bindPresenter() {
        LoginPresenter(this)
    }

    override fun initView() {
        // Each title is wrapped in corner brackets, and the span set below covers the brackets as
        // well as the title.
        val agreement = SpannableString("《" + getString(R.string.service_agreement) + "》")
        val privacyAgreement = SpannableString("《" + getString(R.string.user_privacy_agreement) + "》")
        // Tapping the service agreement opens WebActivity with the registration agreement URL,
        // type 1 and the protocol title.
        val agreementClick: AgreementClicableSpan = object : AgreementClicableSpan() {
            override fun onClick(view: View) {
                startActivity(
                    Intent(this@LoginActivity, WebActivity::class.java).putExtra(
                        "url",
                        Common.regsiterAgreement()
                    ).putExtra("type", 1).putExtra(
                        "title", getString(R.string.registration_protocol)
                    )
                )
            }
        }
        // Same as above, but with the user agreement URL and the privacy agreement title.
        val privacyAgreementClick: AgreementClicableSpan = object : AgreementClicableSpan() {
            override fun onClick(view: View) {
                startActivity(
                    Intent(this@LoginActivity, WebActivity::class.java).putExtra(
                        "url",
                        Common.userAgreement()
                    ).putExtra("type", 1).putExtra(
                        "title", getString(R.string.user_privacy_agreement)
                    )
                )
            }
        }
        // The span runs from 0 to the full length. EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge out of the link.
        agreement.setSpan(agreementClick, 0, agreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyAgreement.setSpan(
            privacyAgreementClick,
            0,
            privacyAgreement.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // concat keeps the spans of its parts, giving explanation + 《agreement》 + and + 《privacy》
        // with the two bracketed parts clickable. The result is cast to Spanned before it is
        // assigned.
        findViewById<TextView>(R.id.tv_registration_protocol).text =
            TextUtils.concat(
                getString(R.string.register_explanation),
                agreement,
                getString(R.string.and),
                privacyAgreement
            ) as Spanned
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan onClick
        // methods.
        findViewById<TextView>(R.id.tv_registration_protocol).movementMethod =
            LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.tv_register_prompt).setText(R.string.register_prompt2)
        initClick()
        // Needed for onEventMainThread to get LoginSucceedEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this)
        findViewById<View>(R.id.toolbar_line).visibility = View.GONE


        // Initial limit from the app area: getAppArea true gives "+886", so 12 characters;
        // otherwise "+86", so 13 (see inputFilter).
        findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone).let {
            inputFilter(it, if (CommonUtils.getAppArea()) "+886" else "+86")
        }

        // Password-panel phone watcher. The clear icon shows only while the field has text. Next
        // is enabled when getPhoneText has at least 10 characters, the password has 6 to 20, and
        // pwdLogin is true. Example: a 10-digit phone with a 5-character password stays disabled,
        // and the sixth character enables it.
        findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone).text.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.iv_pwd_phone_close).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_pwd_phone_close).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tv_next).isEnabled =
                    (findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone).getPhoneText()
                        ?.length!! >= 10 && findViewById<EditText>(
                        R.id.zet_pwd
                    ).text?.length in 6..20 && pwdLogin)
            }
        })
        // This watcher reacts in onTextChanged, not afterTextChanged. The eye icon shows only
        // while the password is non-empty, and the button uses the same rule as the phone watcher
        // above.
        findViewById<EditText>(R.id.zet_pwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.zet_pwd).text.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.iv_pwd_phone_eye).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_pwd_phone_eye).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tv_next).isEnabled =
                    (findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone).getPhoneText()
                        ?.length!! >= 10 && findViewById<EditText>(
                        R.id.zet_pwd
                    ).text?.length in 6..20 && pwdLogin)
            }

            override fun afterTextChanged(s: Editable?) {}
        })



        // The code panel's phone field gets the same area-based length limit as the password
        // panel.
        findViewById<ZpPhoneEditText>(R.id.zet_code_phone).let {
            inputFilter(it, if (CommonUtils.getAppArea()) "+886" else "+86")
        }
        findViewById<ZpPhoneEditText>(R.id.zet_code_phone).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (findViewById<ZpPhoneEditText>(R.id.zet_code_phone).text.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.iv_code_phone_close).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_code_phone_close).visibility = View.VISIBLE
                }
                // This is the same button as in password mode, but here it needs a 4 to 6
                // character code and !pwdLogin. Each watcher checks only its own panel's fields;
                // toUpdataUi rechecks the button when the panel switches.
                findViewById<TextView>(R.id.tv_next).isEnabled =
                    (findViewById<ZpPhoneEditText>(R.id.zet_code_phone).getPhoneText()
                        ?.length!! >= 10 && findViewById<EditText>(R.id.zet_code)
                        .text?.length in 4..6 && !pwdLogin)
            }
        })
        // The code field has no icon to toggle. Example: "123" keeps next disabled, "1234" enables
        // it with a valid phone, and a seventh character disables it again.
        findViewById<EditText>(R.id.zet_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tv_next).isEnabled =
                    (findViewById<ZpPhoneEditText>(R.id.zet_code_phone).getPhoneText()
                        ?.length!! >= 10 && findViewById<EditText>(R.id.zet_code)
                        .text?.length in 4..6 && !pwdLogin)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Runs after all watchers are attached, so the first button state matches the fields and
        // the code panel.
        toUpdataUi(pwdLogin)
    }

    private fun initClick() {
        // Hides the icon and empties the field. setText("") also fires the phone watcher, which
        // disables next because the phone is now under 10 characters.
        findViewById<ImageView>(R.id.iv_pwd_phone_close).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ImageView>(R.id.iv_pwd_phone_close).visibility = View.GONE
                findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone).setText("")
            }
        })
        // Clear button for the code panel's phone field; it works the same way.
        findViewById<ImageView>(R.id.iv_code_phone_close).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ImageView>(R.id.iv_code_phone_close).visibility = View.GONE
                findViewById<ZpPhoneEditText>(R.id.zet_code_phone).setText("")
            }
        })
        // Sets result code 1004 before closing so the caller can read it.
        findViewById<ImageView>(R.id.iv_back).click {
            setResult(1004)
            finish()
        }
        // Switches to the password panel. The keyboard is hidden first so it does not stay open
        // over a panel that is now gone.
        findViewById<LinearLayout>(R.id.ll_pwd_login_tv).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyBoard()
                toUpdataUi(true)
            }
        })
        // Switches back to the code panel.
        findViewById<LinearLayout>(R.id.ll_code_login).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyBoard()
                toUpdataUi(false)
            }
        })
        // This view keeps no visibility state for the password; the presenter is asked to toggle
        // it, and hidePwd and showPwd below apply the result.
        findViewById<ImageView>(R.id.iv_pwd_phone_eye).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter?.upDataEyesStatus()
            }
        })
        // Each mode reads its own area code view and fields: password login uses tv_area_code,
        // code login uses tv_include_area_code. The two panels never share input.
        findViewById<TextView>(R.id.tv_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyBoard()
                if (pwdLogin) {
                    mPresenter?.toPwdLogin(
                        findViewById<TextView>(R.id.tv_area_code).text.toString(),
                        findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone).getPhoneText(),
                        findViewById<EditText>(R.id.zet_pwd).text.toString()
                    )
                } else {
                    mPresenter?.toCodeLogin(
                        findViewById<TextView>(R.id.tv_include_area_code).text.toString(),
                        findViewById<ZpPhoneEditText>(R.id.zet_code_phone).getPhoneText(),
                        findViewById<EditText>(R.id.zet_code).text.toString()
                    )
                }
            }
        })
        // Sends the code panel's area code and phone. Button text and enabled state come back
        // through updatePhoneCodeStatusReg.
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyBoard()
                mPresenter?.getCode(
                    findViewById<TextView>(R.id.tv_include_area_code).text.toString(),
                    findViewById<ZpPhoneEditText>(R.id.zet_code_phone).getPhoneText()
                )
            }
        })

        // All five icons go through toWeChat with their platform name. Twitter has no case in
        // onComplete, so it lands in the else branch there.
        findViewById<ImageView>(R.id.iv_weChat).click { toWeChat(Wechat.NAME) }
        findViewById<ImageView>(R.id.iv_facebook).click { toWeChat(Facebook.NAME) }
        findViewById<ImageView>(R.id.line).click { toWeChat(Line.NAME) }
        findViewById<ImageView>(R.id.iv_twitter).click { toWeChat(Twitter.NAME) }
        findViewById<ImageView>(R.id.iv_google_login).click { toWeChat(GooglePlus.NAME) }

        // Opens Login2Activity and closes this screen instead of keeping it on the back stack.
        findViewById<TextView>(R.id.ll_password_login).click {
            startActivity(
                Intent(
                    this,
                    Login2Activity::class.java
                )
            )
            finish()
        }
        // Opens registration with "from" = 0. This screen stays open underneath.
        findViewById<TextView>(R.id.ll_register).click {
            startActivity(
                Intent(
                    this,
                    RegisterActivity::class.java
                ).putExtra(
                    "from", 0
                )
            )
        }
        // The chosen text replaces tv_area_code and re-applies the length filter. A code other
        // than +86, +886 or +1, or a null text, leaves the old filter in place.
        findViewById<LinearLayout>(R.id.ll_area_code).setOnClickListener {
            SelectCountryDialog(
                this@LoginActivity
            ).builder().setTitle(
                getString(
                    R.string.country_code
                )
            )
                .addSheetItem(CommonUtils.getCountryList())
                .setOnConditionClickListener(object :
                    SelectCountryDialog.OnConditionClickListener {
                    override fun onClick(text: String?) {
                        findViewById<TextView>(R.id.tv_area_code).text = text
                        findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone).let {
                            inputFilter(it, text)
                        }
                    }
                }).show()
        }
        // Same dialog for the code panel, writing to tv_include_area_code and zet_code_phone.
        findViewById<LinearLayout>(R.id.ll_include_area_code).click {
            SelectCountryDialog(this).builder().setTitle(getString(R.string.country_code))
                .addSheetItem(CommonUtils.getCountryList())
                .setOnConditionClickListener(object :
                    SelectCountryDialog.OnConditionClickListener {
                    override fun onClick(text: String?) {
                        findViewById<TextView>(R.id.tv_include_area_code).text = text
                        findViewById<ZpPhoneEditText>(R.id.zet_code_phone).let {
                            inputFilter(it, text)
                        }
                    }
                })
                .show()
        }
    }

    /**
     * 对应输入框进行过滤处理
     * @param text EditText
     * @param it String area 区号
     */
    private fun inputFilter(
        text: EditText,
        it: String?
    ) {
        // Replaces the whole filters array, so any other filter on the field is dropped. "+86"
        // allows 13 characters, while "+886" and "+1" allow 12. Any other value changes nothing.
        if ("+86" == it) {
            text.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(13)
            )
        } else if ("+886" == it || "+1" == it) {
            text.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(12)
            )
        }
    }

    /**
     * Shows the authorizing toast, then clears the stored account before checking isAuthValid. It
     * returns early with the authorized toast if that check passes. Otherwise showUser(null)
     * requests the profile, and the result comes back to onComplete, onCancel or onError through
     * this listener.
     */
    private fun toWeChat(string: String) {
        showToast(getString(R.string.it_is_been_authorizing))
        val weichat = ShareSDK.getPlatform(string)
        weichat.removeAccount(true)
        weichat.SSOSetting(false)
        weichat.platformActionListener = this
        if (weichat.isAuthValid) {
            showToast(getString(R.string.it_is_been_authorized))
            return
        }
        ShareSDK.setActivity(this)
        weichat.showUser(null)
    }

    /**
     * The work runs through runOnUiThread because the presenter call and UI updates must happen on
     * the main thread. Only ACTION_USER_INFOR is handled; other actions are ignored.
     */
    override fun onComplete(pfm: Platform, i: Int, map: HashMap<String, Any>?) {
        Log.e(TAG, "onComplete: 1111111")
        runOnUiThread(object : Runnable {
            override fun run() {
                Log.e(TAG, "onComplete: " + pfm.db.userId)
                Log.e(TAG, "onComplete: $map")
                if (i == Platform.ACTION_USER_INFOR) {
                    var openid = ""
                    // Wechat takes unionid from the exported platform db JSON parsed as
                    // WeChatLoginBean, type 3. Facebook, Line and GooglePlus use db.userId with
                    // types 4, 6 and 7. Any other platform, Twitter included, sends type 0 with
                    // openid "".
                    val type: Int = when (pfm.db.platformNname) {
                        Wechat.NAME -> {
                            openid = Gson().fromJson(
                                pfm.db.exportData(),
                                WeChatLoginBean::class.java
                            ).unionid
                            3
                        }
                        Facebook.NAME -> {
                            openid = pfm.db.userId
                            4
                        }
                        Line.NAME -> {
                            openid = pfm.db.userId
                            6
                        }
                        GooglePlus.NAME -> {
                            openid = pfm.db.userId
                            7
                        }
                        else -> 0
                    }
                    // Name and icon come from the platform db. The presenter then either logs in
                    // or calls toBingingActivity.
                    mPresenter?.thirdPartyLogin(
                        openid,
                        pfm.db.userName,
                        pfm.db.userIcon,
                        type
                    )
                }
            }
        })
    }

    /**
     * Cancel and error only show a toast on the main thread; the login state is left unchanged.
     */
    override fun onCancel(platform: Platform?, i: Int) {
        Log.e(TAG, "onCancel: 1111111")
        runOnUiThread(object : Runnable {
            override fun run() {
                showToast(getString(R.string.txt_cancel))
            }
        })
    }

    override fun onError(platform: Platform?, i: Int, t: Throwable?) {
        Log.e(TAG, "onError: 1111111")
        runOnUiThread(object : Runnable {
            override fun run() {
                showToast(getString(R.string.txt_error))
            }
        })
    }


    /**
     * The active tab label is disabled, shown at 18sp, and has its underline view VISIBLE. The
     * other label is enabled at 16sp with its underline INVISIBLE, so it keeps its space. Panels
     * use GONE, so only one takes space.
     */
    private fun toUpdataUi(ispwdLogin: Boolean) {
        // pwdLogin is the mode flag that the watchers and the next button read. Switching here
        // rechecks the button with the shown panel's rule.
        pwdLogin = ispwdLogin
        findViewById<TextView>(R.id.tv_next).isEnabled = if (pwdLogin)
            findViewById<ZpPhoneEditText>(R.id.zet_pwd_phone).getPhoneText().length >= 10 && findViewById<EditText>(R.id.zet_pwd).text?.length in 6..20
        else findViewById<ZpPhoneEditText>(R.id.zet_code_phone).getPhoneText().length >= 10 && findViewById<EditText>(R.id.zet_code).text?.length in 4..6
        findViewById<TextView>(R.id.tv_pwd_login).isEnabled = !pwdLogin
        findViewById<TextView>(R.id.tv_pwd_login).textSize =
            if (pwdLogin) 18f else 16f
        findViewById<View>(R.id.vv_pwd_login).visibility =
            if (pwdLogin) View.VISIBLE else View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_pwd_login).visibility =
            if (pwdLogin) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_code_login).isEnabled = pwdLogin
        findViewById<TextView>(R.id.tv_code_login).textSize =
            if (pwdLogin) 16f else 18f
        findViewById<View>(R.id.vv_code_login).visibility =
            if (pwdLogin) View.INVISIBLE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_phone_code_login).visibility =
            if (pwdLogin) View.GONE else View.VISIBLE

    }

    /**
     * The password variation masks the text, and the gray eye icon marks the hidden state.
     */
    override fun hidePwd() {
        findViewById<EditText>(R.id.zet_pwd).inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        findViewById<ImageView>(R.id.iv_pwd_phone_eye).setImageResource(R.mipmap.icon_pwd_eye_gray)
    }

    /**
     * The visible-password variation shows the text as typed, with the colored eye icon.
     */
    override fun showPwd() {
        findViewById<EditText>(R.id.zet_pwd).inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        findViewById<ImageView>(R.id.iv_pwd_phone_eye).setImageResource(R.mipmap.icon_pwd_eye)
    }

    /**
     * Called for the get-code button. The status text and the enabled flag both come from the
     * caller, and the color follows the enabled flag: red when enabled, gray otherwise.
     */
    override fun updatePhoneCodeStatusReg(getEnable: Boolean, status: String) {
        //设置文字变换
        findViewById<TextView>(R.id.tv_get_code).text = status
        //设置按钮是否可点击
        findViewById<TextView>(R.id.tv_get_code).isEnabled = getEnable
        //设置状态显示样式
        findViewById<TextView>(R.id.tv_get_code).setTextColor(
            if (getEnable) resources.getColor(R.color.title_red) else
                resources.getColor(R.color.bg_AAAAAA)
        )
    }

    /**
     * Saves the user as logged in on the application, then has the presenter run checkSettleApp.
     * It does not finish here; closing happens elsewhere, for example in onEventMainThread.
     */
    override fun loginSuccess(userBean: UserBean) {
        showToast(getString(R.string.login_success))
        MyApplication.getInstance().setLogined(true, userBean)
        mPresenter?.checkSettleApp()
    }

    /**
     * Sends the third-party data to RegisterActivity inside one Bundle under the "bundle" extra,
     * with type stored as "from". This screen then finishes.
     */
    override fun toBingingActivity(type: Int, openid: String, name: String, headerUrl: String, source: Int) {
        val bundle = Bundle()
        bundle.putInt("from", type)
        bundle.putString("openid", openid)
        bundle.putString("name", name)
        bundle.putString("headerUrl", headerUrl)
        bundle.putInt("source", source)
        startActivity(
            Intent(
                this,
                RegisterActivity::class.java
            ).putExtra("bundle", bundle)
        )
        finish()
    }

    /**
     * Closes this screen when a LoginSucceedEvent is posted. It only fires between the register
     * call in initView and the unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginSucceedEvent) {
        finish()
    }

    /**
     * Unregisters first so no event arrives during teardown. Then the presenter clears its handler
     * and cancels requests, and super.onDestroy runs last.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mPresenter?.clearHandler()
        mPresenter?.cancelAllRequest()
        super.onDestroy()
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyBoard() {
        // Uses the decor view's window token, so the keyboard hides whichever field has focus.
        // HIDE_NOT_ALWAYS does not hide a keyboard that was explicitly forced open.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    /**
     * Empty implementation; this screen does nothing when asked to show the email password.
     */
    override fun showEmailPwd(b: Boolean) {
    }
}
