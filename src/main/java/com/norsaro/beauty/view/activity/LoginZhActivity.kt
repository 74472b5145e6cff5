/*
 * Drives a phone-number and SMS-code login screen, with third-party sign-in through ShareSDK as an
 * alternative. initView builds the tappable agreement text, wires the click handlers and text
 * watchers, and registers with EventBus; onDestroy undoes that registration and tells the
 * presenter to drop its handler and requests. User actions go to mPresenter, which reports back
 * through LoginContract.View callbacks such as updatePhoneCodeStatusReg, loginSuccess and
 * toBingingActivity. Social logins return through the PlatformActionListener methods, which move
 * to the UI thread before turning the platform's user data into a thirdPartyLogin call.
 */
package com.norsaro.beauty.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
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

import kotlinx.android.synthetic.main.activity_login_zh.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginZhActivity : BaseActivity(), LoginContract.View, PlatformActionListener {

    val TAG = "LoginActivity"

    override fun getLayoutId(): Int {
        return R.layout.activity_login_zh
    }

    /**
     * Set only through setPresenter; every use goes through ?. so actions taken while it is null
     * do nothing.
     */
    var mPresenter: LoginContract.Presenter? = null
    override fun setPresenter(presenter: LoginContract.Presenter) {
        mPresenter = presenter
    }

    override fun bindPresenter() {
        // The new presenter is not stored here; mPresenter stays null until setPresenter is called
        // with it.
        LoginPresenter(this)
    }

    override fun initView() {
        title_right.text = getString(R.string.password_login)
        title_right.visibility = View.VISIBLE

        // Each link label is wrapped in 《》 and the span set below covers the whole wrapped string,
        // brackets included.
        var agreement = SpannableString("《" + getString(R.string.user_agreement) + "》")
        var serverContract = SpannableString("《" + getString(R.string.privacy_agreement) + "》")
        agreement.setSpan(object : AgreementClicableSpan() {
            override fun onClick(view: View) {
                // Opens the registration agreement page in WebActivity, passing the URL, type 1
                // and a title as extras.
                startActivity(
                    Intent(this@LoginZhActivity, WebActivity::class.java).putExtra(
                        "url",
                        Common.regsiterAgreement()
                    ).putExtra("type", 1).putExtra("title", getString(R.string.registration_protocol))
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                // Only the text colour is set for the link; both agreement spans use the same
                // colour.
                ds.color = Color.parseColor("#EC3E3E")
            }
        }, 0, agreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        serverContract.setSpan(object : AgreementClicableSpan() {
            override fun onClick(view: View) {
                startActivity(
                    Intent(this@LoginZhActivity, WebActivity::class.java).putExtra(
                        "url",
                        Common.userAgreement()
                    ).putExtra("type", 1).putExtra("title", getString(R.string.user_privacy_agreement))
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#EC3E3E")
            }
        }, 0, serverContract.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // TextUtils.concat keeps the spans of its Spanned pieces and returns a Spanned result,
        // which the cast relies on.
        var text = TextUtils.concat(
            getString(R.string.login_description),
            agreement,
            "、",
            serverContract
        ) as Spanned
        tv_registration_protocol.visibility = View.VISIBLE
        tv_registration_protocol.text = text
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        tv_registration_protocol.movementMethod = LinkMovementMethod.getInstance()

        initClick()

        // Must stay paired with the unregister in onDestroy; the subscriber is onEventMainThread
        // below.
        EventBus.getDefault().register(this)

        toolbar_line.visibility = View.GONE
        // Applies the length limit for the default area code before the user picks one; the
        // country dialog reapplies it on change.
        inputFilter(zet_code_phone,if(CommonUtils.getAppArea()) "+886" else "+86")
        //手机号
        zet_code_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (zet_code_phone.text.isNullOrEmpty())
                    iv_code_phone_close.visibility = View.GONE
                else
                    iv_code_phone_close.visibility = View.VISIBLE
                // Next is enabled only when the phone text has at least 10 characters and the code
                // has 4 to 6. For example, an 11-character phone with a 4-digit code enables it,
                // while a 3-digit code does not. The code field's watcher runs the same check, so
                // either field can change it.
                tv_next.isEnabled =
                    zet_code_phone.getPhoneText()?.length!! >= 10 && zet_code.text?.length in 4..6

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        zet_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same rule as the phone watcher, but evaluated in onTextChanged rather than
                // afterTextChanged.
                tv_next.isEnabled =
                    zet_code_phone.getPhoneText()?.length!! >= 10 && zet_code.text?.length in 4..6
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    /**
     * 常用点击事件
     */
    private fun initClick() {

        // 清除手机号输入内容
        iv_code_phone_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                iv_code_phone_close.visibility = View.GONE
                // Clearing the text also fires the phone watcher, which disables Next because the
                // length drops below 10.
                zet_code_phone.setText("")
            }
        })
        // 返回
        iv_back.click { finish() }
        // 登录
        tv_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                hideKeyBoard()
                // Sends the displayed area code, the phone text and the SMS code; the presenter
                // answers through the View callbacks.
                mPresenter?.toCodeLogin(tv_include_area_code.text.toString(),zet_code_phone.getPhoneText(), zet_code.text.toString())
            }
        })

        // 获取验证码
        tv_get_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                hideKeyBoard()
                // The code button's text and enabled state are then driven by the presenter
                // through updatePhoneCodeStatusReg.
                mPresenter?.getCode(tv_include_area_code.text.toString(),zet_code_phone.getPhoneText())
            }
        })
        // 微信登录
        iv_weChat.click { toWeChat(Wechat.NAME) }
        // FaceBook登录
        iv_facebook.click { toWeChat(Facebook.NAME) }
        // line登录
        line.click { toWeChat(Line.NAME) }
        // twitter登录
        iv_twitter.click { toWeChat(Twitter.NAME) }
        // google 登录
        iv_google_login.click { toWeChat(GooglePlus.NAME) }
        // 账号密码登录
        title_right.click {
            startActivity(Intent((this@LoginZhActivity), LoginZh2Activity::class.java))
            // This screen is closed, so going back from the password screen does not return here.
            finish()
        }
        // 切换区号
        ll_include_area_code.click {
            SelectCountryDialog(this).builder().setTitle(getString(R.string.country_code)).addSheetItem(
                CommonUtils.getCountryList()
            ).setOnConditionClickListener(object :SelectCountryDialog.OnConditionClickListener{
                override fun onClick(data: String?) {
                    // Updates the shown code and the phone field's length limit together, so the
                    // two stay in step.
                    tv_include_area_code.text=data
                    inputFilter(zet_code_phone,data)
                }
            }).show()
        }
    }

    /**
     * Only three codes change the filter; any other code, or null, keeps the earlier filters. For
     * example, switching from +86 to +44 keeps the 13-character limit. The limits count the spaces
     * in the formatted number.
     */
    fun inputFilter(text:EditText, code:String?) {
        if ("+86" == code) {
            text.filters = arrayOf(InputFilter.LengthFilter(13))//限制中文手机号长度为13个字符（包括空格）
        } else if ("+886" == code||"+1"==code) {
            text.filters = arrayOf(InputFilter.LengthFilter(12))//限制台湾手机号或者美国手机号码长度为12个字符（包括空格）
        }
    }
    /**
     * 调用ShareSDK，进行登录
     */
    private fun toWeChat(name: String) {
        showToast(getString(R.string.it_is_been_authorizing))
        // The listener is attached before showUser, so the result comes back to this activity's
        // onComplete, onCancel or onError.
        var platform = ShareSDK.getPlatform(name)
        platform.removeAccount(true)
        platform.SSOSetting(false)
        platform.platformActionListener = this@LoginZhActivity
        // If the platform still reports valid authorization, only a toast is shown and no user
        // request is made.
        if (platform.isAuthValid) {
            showToast(getString(R.string.it_is_been_authorized))
            return
        }
        ShareSDK.setActivity(this@LoginZhActivity)
        // Passing null asks for the authorizing user's own profile; the result arrives in
        // onComplete with ACTION_USER_INFOR.
        platform.showUser(null)
    }


    override fun onComplete(pfm: Platform, action: Int, map: HashMap<String, Any>?) {
        Log.e(TAG, "onComplete: 1111111")
        // Platform callbacks may arrive on another thread, so the UI and presenter work is posted
        // to the main thread.
        runOnUiThread(object : Runnable {
            override fun run() {
                Log.e(TAG, "onComplete: ${pfm.db.userId}")
                Log.e(TAG, "onComplete: ${map.toString()}")
                // Only user-info results lead to a login; results for other actions are ignored.
                if (action == Platform.ACTION_USER_INFOR) {
                    var id = ""
                    var type = 0
                    if (Wechat.NAME == pfm.db.platformNname) {
                        type = 3
                        // For WeChat, the id is the unionid parsed from the exported platform
                        // data. The other matched platforms use db.userId.
                        id = Gson().fromJson(pfm.db.exportData(), WeChatLoginBean::class.java).unionid
                    } else if (Facebook.NAME == pfm.db.platformNname) {
                        type = 4
                        id = pfm.db.userId
                    } else if (Line.NAME == pfm.db.platformNname) {
                        type = 6
                        id = pfm.db.userId
                    } else if (GooglePlus.NAME == pfm.db.platformNname) {
                        type = 7
                        id = pfm.db.userId
                    }
                    // Besides the id, the call passes the platform's user name, the avatar and the
                    // numeric type chosen in the branches above.
                    mPresenter?.thirdPartyLogin(id, pfm.db.userName, pfm.db.userIcon, type)
                }
            }
        })
    }

    override fun onCancel(platform: Platform?, action: Int) {
        Log.e(TAG, "onCancel: 1111111")
        runOnUiThread(object : Runnable {
            override fun run() {
                // Cancelling only shows a toast; no presenter call is made.
                showToast(getString(R.string.txt_cancel))
            }
        })
    }

    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
        Log.e(TAG, "onError: 1111111")
        runOnUiThread(object : Runnable {
            override fun run() {
                // The error itself is not shown or passed on; the user sees only a generic toast.
                showToast(getString(R.string.txt_error))
            }
        })
    }

    override fun updatePhoneCodeStatusReg(getEnable: Boolean, status: String) {
        tv_get_code.text = status
        tv_get_code.isEnabled = getEnable
        // The text colour follows the enabled flag, so a disabled button is greyed out.
        tv_get_code.setTextColor(if (getEnable) resources.getColor(R.color.title_red) else resources.getColor(
            R.color.bg_AAAAAA
        ))
    }

    override fun showPwd() {
    }

    override fun hidePwd() {
    }

    override fun loginSuccess(userBean: UserBean) {
        showToast(getString(R.string.login_success))
        // Login state is saved in the application before the presenter continues with
        // checkSettleApp.
        MyApplication.getInstance().setLogined(true,userBean)
        mPresenter?.checkSettleApp()
    }

    override fun toBingingActivity(
        type: Int,
        openid: String,
        name: String,
        headerUrl: String,
        source: Int
    ) {
        // Packs the third-party identity into a bundle, which is sent as the "bundle" extra to
        // RegisterActivity; this screen then closes.
        val bundle = Bundle()
        bundle.putInt("from", type)
        bundle.putString("openid", openid)
        bundle.putString("name", name)
        bundle.putString("headerUrl", headerUrl)
        bundle.putInt("source", source)

        startActivity(Intent(this@LoginZhActivity, RegisterActivity::class.java).putExtra("bundle",bundle))
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginSucceedEvent) {
        // Closes this screen whenever a LoginSucceedEvent is posted; it is delivered on the main
        // thread.
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // The presenter's handler and requests are cleared before super.onDestroy runs.
        mPresenter?.clearHandler()
        mPresenter?.cancelAllRequest()
        super.onDestroy()
    }

    fun hideKeyBoard() {
        val imm = (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        // Uses the decor view's token so the keyboard hides whatever view has focus;
        // HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
        imm.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun showEmailPwd(show: Boolean) {
    }

}
