/*
 * Drives one verification screen in six modes, chosen by the integer registerType. The modes are
 * sign-up, password reset, phone binding, phone change, email binding and email change, and each
 * is tied to one presenter call on the submit button. initView reads the mode from the launching
 * intent, shows or hides the password, phone and email rows for it, and adds text watchers that
 * keep tv_next enabled only while the visible fields meet length rules. The presenter, reached
 * through mPresenter, does the requests and calls back into the view methods to switch password
 * visibility, update the code button and report success. EventBus registration in initView is
 * paired with unregistration in onDestroy, and a LoginSucceedEvent closes the screen with
 * RESULT_OK.
 */
package com.norsaro.beauty.view.activity

import android.app.Activity
import android.content.Context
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
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.UserBean
import com.norsaro.beauty.bean.event.LoginSucceedEvent
import com.norsaro.beauty.contract.RegisterContract
import com.norsaro.beauty.customView.SelectCountryDialog
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.presenter.RegisterPresenter
import com.norsaro.beauty.utils.AgreementClicableSpan
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity

import kotlinx.android.synthetic.main.activity_register.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterActivity : BaseActivity(), RegisterContract.View {

    /**
     * Stays null until setPresenter runs; every use goes through ?., so a click made while it is
     * null does nothing.
     */
    var mPresenter: RegisterContract.Presenter? = null
    /**
     * Screen mode, 0 to 5 as handled by initView and the submit click; any other value keeps the
     * layout defaults and leaves tv_next without an action.
     */
    var registerType : Int = 0
    /**
     * Extras bundle from the intent; in mode 2 it supplies name, openid, headerUrl and source for
     * bindPhone.
     */
    var bundle : Bundle? = null
    override fun setPresenter(presenter: RegisterContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * Builds the presenter without storing it; mPresenter is filled only through setPresenter.
     */
    override fun bindPresenter() {
        RegisterPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun initView() {
        findViewById<View>(R.id.toolbar_line).visibility = View.GONE
        // Registered here and released in onDestroy, so the subscription lasts as long as this
        // screen.
        EventBus.getDefault().register(this)
        tv_registration_protocol.visibility = View.GONE
        tv_register_prompt.visibility = View.GONE
        if (intent != null){
            // The bundle's "from" overrides the top-level extra. If the bundle exists but lacks
            // the key, getInt yields 0, so from=2 with an empty bundle ends up as mode 0.
            registerType = intent.getIntExtra("from", 0)
            bundle = intent.getBundleExtra("bundle")
            bundle?.let {
                registerType = it.getInt("from")
            }
        }

        // Sets the phone field's default length limit before the mode switch, and mode 3 may
        // replace it with the user's own area code.
        inputFilter(zet_code_phone, if (CommonUtils.getAppArea()) "+886" else "+86")

        when(registerType){
            0 -> {
                tv_title.text = getString(R.string.txt_register)
                tv_next.text = getString(R.string.txt_register)
                ll_pwd.visibility = View.VISIBLE
                tv_register_protocol.visibility = View.VISIBLE
            }
            1 -> {
                zet_pwd.hint = getString(R.string.please_set_new_password_6_20_digits_or_letters)
                tv_title.text = getString(R.string.retrieve_password)
                tv_next.text = getString(R.string.confirm)
                ll_pwd.visibility = View.VISIBLE
                tv_register_protocol.visibility = View.GONE
            }
            2 -> {
                tv_title.text = getString(R.string.bind_phone_number)
                tv_next.text = getString(R.string.confirm)
                ll_pwd.visibility = View.GONE
                ll_pwd_line.visibility = View.GONE
                tv_register_protocol.visibility = View.GONE
            }
            3 -> {
                tv_title.text = getString(R.string.modify_phone_number)
                tv_next.text = getString(R.string.confirm)
                ll_pwd.visibility = View.GONE
                ll_pwd_line.visibility = View.GONE
                tv_register_protocol.visibility = View.GONE
                // The area code label cannot be tapped in this mode. A blank nationality keeps the
                // layout's label and the default limit set above; nationality 886 gives the label
                // +886 and a 12-character cap.
                tv_include_area_code.isEnabled = false
                val userinfo = MyApplication.getInstance().getLoginUser()
                if (!userinfo.nationality.isNullOrBlank()) {
                    val areaCode = "+"+ userinfo.nationality
                    tv_include_area_code.text = areaCode
                    inputFilter(zet_code_phone,areaCode)
                }
            }
            4 -> {
                tv_title.text = getString(R.string.bind_email)
                tv_next.text = getString(R.string.confirm)
                ll_pwd.visibility = View.GONE
                ll_pwd_line.visibility = View.GONE
                tv_register_protocol.visibility = View.GONE
                ll_email.visibility = View.VISIBLE
                ll_phone.visibility = View.GONE
            }
            5 -> {
                tv_title.text = getString(R.string.modify_email)
                tv_next.text = getString(R.string.confirm)
                ll_pwd.visibility = View.GONE
                ll_pwd_line.visibility = View.GONE
                tv_register_protocol.visibility = View.GONE
                ll_email.visibility = View.VISIBLE
                ll_phone.visibility = View.GONE
            }
        }

        // Only afterTextChanged acts: it shows or hides the clear icon and recomputes tv_next.
        // Modes 2 and 3 need phone text of at least 10 characters and a code of 4 to 6. Other
        // modes also need a password of 6 to 20. Example: phone 11, code 6 and password 5 keeps
        // tv_next disabled in mode 0 but enables it in mode 2. A null code length becomes -1,
        // which fails the lower bound.
        zet_code_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (zet_code_phone.text.isNullOrEmpty()) {
                    iv_code_phone_close.visibility = View.GONE
                } else {
                    iv_code_phone_close.visibility = View.VISIBLE
                }
                    if (registerType == 2 || registerType == 3) {
                        tv_next.isEnabled = zet_code_phone.getPhoneText().length >= 10 && 4 <= zet_code.text?.length?:-1 && zet_code.text?.length?:-1 <= 6
                    } else {
                        tv_next.isEnabled = zet_code_phone.getPhoneText().length >= 10 && 4 <= zet_code.text?.length?:-1 && zet_code.text?.length?:-1 <= 6 && 6 <= zet_pwd.text?.length?:-1 && zet_pwd.text?.length?:-1 <= 20
                    }

            }
        })

        // Email rule: any non-empty email plus a code of 4 to 6 characters. A null code length
        // becomes 0 and fails.
        zet_email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (zet_email.getText().isNullOrEmpty()) {
                    iv_email_close.setVisibility(View.GONE);
                } else {
                    iv_email_close.setVisibility(View.VISIBLE);
                }
                tv_next.isEnabled =  zet_email.getText().isNotEmpty() && 4 <= zet_code.text?.length?:0 && zet_code.text?.length?:0 <= 6

            }
        })

        // Code edits apply whichever of the three rules fits the mode, and they do it in
        // onTextChanged, not afterTextChanged.
        zet_code.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (registerType == 2 || registerType == 3) {
                    tv_next.isEnabled = zet_code_phone.getPhoneText().length >= 10 && 4 <= zet_code.text?.length?:-1 && zet_code.text?.length?:-1 <= 6
                } else {
                    if (registerType == 4 || registerType == 5){
                        tv_next.isEnabled =  zet_email.text.isNotEmpty() && 4 <= zet_code.text?.length?:0 && zet_code.text?.length?:0 <= 6
                    }else{
                        tv_next.isEnabled = zet_code_phone.getPhoneText().length >= 10 && 4 <= zet_code.text?.length?:-1 && zet_code.text?.length?:-1 <= 6 && 6 <= zet_pwd.text?.length?:-1 && zet_pwd.text?.length?:-1 <= 20

                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })


        // Password edits show the eye icon only while the field has text, and always apply the
        // phone-plus-password rule whatever the mode.
        zet_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (zet_pwd.getText().isNullOrEmpty()) {
                    iv_pwd_phone_eye.setVisibility(View.GONE);
                } else {
                    iv_pwd_phone_eye.setVisibility(View.VISIBLE);
                }
                tv_next.isEnabled = zet_code_phone.getPhoneText().length >= 10 && 4 <= zet_code.text?.length?:-1 && zet_code.text?.length?:-1 <= 6 && 6 <= zet_pwd.text?.length?:-1 && zet_pwd.text?.length?:-1 <= 20

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Each agreement title is wrapped in 《》 and made clickable over its full length. A tap
        // opens WebActivity with the matching URL, the title and type 1.
        val registration_protocol = SpannableString( "《"+getString(R.string.registration_protocol)+"》")
        val user_privacy_agreement = SpannableString( "《"+getString(R.string.user_privacy_agreement)+"》")
        registration_protocol.setSpan(object : AgreementClicableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(this@RegisterActivity, WebActivity::class.java).putExtra("url", Common.regsiterAgreement())
                        .putExtra("type", 1).putExtra("title",getString(R.string.registration_protocol))
                )
            }
        }, 0, registration_protocol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        user_privacy_agreement.setSpan(object : AgreementClicableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(this@RegisterActivity, WebActivity::class.java).putExtra("url", Common.userAgreement())
                        .putExtra("type", 1).putExtra("title",getString(R.string.user_privacy_agreement))
                )
            }
        }, 0, user_privacy_agreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // TextUtils.concat keeps the spans of its parts and returns a Spanned result when any part
        // is Spanned, so the cast holds here.
        val spanned = TextUtils.concat(
            getString(R.string.registration_is_consent), registration_protocol,
            "、", user_privacy_agreement
        ) as Spanned
        tv_register_protocol.text = spanned
        //设置字体可点击
        tv_register_protocol.movementMethod = LinkMovementMethod.getInstance()
        // The prompt text is set even though the view was hidden at the top of initView.
        tv_register_prompt.setText(R.string.register_prompt)
        initClick()
    }

    private fun initClick(){
        // Clearing the field also fires the phone watcher, which hides the icon again and
        // recomputes tv_next with an empty phone.
        iv_code_phone_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                iv_code_phone_close.setVisibility(View.GONE)
                zet_code_phone.setText("")
            }
        })

        iv_email_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                iv_email_close.setVisibility(View.GONE)
                zet_email.setText("")
            }
        })

        iv_back.click {
            finish()
        }

        // The icon holds no state here; the field changes only through hidePwd and showPwd.
        iv_pwd_phone_eye.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter?.upDataEyesStatus()
            }

        })

        // Hides the keyboard first. Modes 4 and 5 request an email code; every other mode requests
        // a phone code and passes the mode, area code label and phone text.
        tv_get_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyBoard()
                if (registerType == 4 || registerType == 5){
                    mPresenter?.sendEmailCode( zet_email.text.toString())
                }else{
                    mPresenter?.getCode(registerType, tv_include_area_code.text.toString(), zet_code_phone.getPhoneText())
                }

            }
        })

        tv_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // No field is checked again here; each mode maps to exactly one presenter call
                // with the current field texts.
                when(registerType){
                    0 -> {
                        mPresenter?.register(
                            tv_include_area_code.text.toString(),
                            zet_code_phone.getPhoneText(),
                            zet_code.text.toString(),
                            zet_pwd.text.toString()
                        )
                    }
                    1 -> {
                        mPresenter?.retrievePassword(
                            tv_include_area_code.text.toString(),
                            zet_code_phone.getPhoneText(),
                            zet_code.text.toString(),
                            zet_pwd.text.toString()
                        )
                    }
                    2 -> {
                        // The bundle must be present or !! throws. A missing string key becomes
                        // the text "null", because toString on a null String returns it.
                        mPresenter?.bindPhone(
                            tv_include_area_code.text.toString(),
                            zet_code_phone.getPhoneText(),
                            zet_code.text.toString(),
                            bundle?.getString("name").toString(),
                            "",
                            bundle?.getString("openid").toString(),
                            bundle?.getString("headerUrl").toString(),
                            bundle!!.getInt("source")
                        )
                    }
                    3 -> {
                        mPresenter?.changePhoneOrEmail(
                            tv_include_area_code.text.toString(),
                            zet_code_phone.getPhoneText(),
                            zet_code.text.toString()
                        )
                    }
                    4 -> {
                        // Email binding reuses bindPhone. The email goes in the sixth argument,
                        // where mode 2 passes openid, and the last argument is the constant 2.
                        mPresenter?.bindPhone(
                            "",
                            "",
                            zet_code.text.toString(),
                            "",
                            "",
                            zet_email.text.toString(),
                            "",
                            2
                        )
                    }
                    5 -> {
                        // Email change passes an empty area code and puts the email in the phone
                        // slot.
                        mPresenter?.changePhoneOrEmail(
                            "",
                            zet_email.text.toString(),
                            zet_code.text.toString()
                        )
                    }


                }
            }
        })

        tv_include_area_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Picking a country replaces the area code label and applies the length limit for
                // that code.
                SelectCountryDialog(this@RegisterActivity).builder()
                    .setTitle(getString(R.string.country_code)).addSheetItem(CommonUtils.getCountryList())
                    .setOnConditionClickListener(object : SelectCountryDialog.OnConditionClickListener {
                        override fun onClick(code: String?) {
                            tv_include_area_code.text = code
                            inputFilter(zet_code_phone, code)
                        }

                    }).show()
            }
        })
    }

    /**
     * Replaces the field's whole filter array: +86 allows 13 characters, and +886 and +1 allow 12.
     * Any other code, or null, leaves the current filters untouched, so the previous limit stays
     * in force.
     */
    internal fun inputFilter(button: EditText, it: String?){
        when(it){
            "+86" -> {
                button.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(13))
            }
            "+886","+1" -> {
                button.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
            }
        }
    }
    /**
     * Shows a toast only for modes 0, 2, 4 and 7. For every mode the user is then stored as logged
     * in through MyApplication.
     */
    override fun registerSuccess(userBean: UserBean) {
        when(registerType){
            0 -> {
                showToast(getString(R.string.registe_success))
            }
            2 -> {
                showToast(getString(R.string.login_success))
            }
            4 -> {
                showToast(getString(R.string.bind_successfully))
            }
            7 -> {
                showToast(getString(R.string.update_success))
            }
        }
        MyApplication.getInstance().setLogined(true, userBean)
    }

    override fun hidePwd() {
        // Masks the password and shows the gray eye; showPwd below reveals the text with the plain
        // eye icon.
        zet_pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        iv_pwd_phone_eye.setImageResource(R.mipmap.icon_pwd_eye_gray)
    }

    override fun showPwd() {
        zet_pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        iv_pwd_phone_eye.setImageResource(R.mipmap.icon_pwd_eye)
    }



    /**
     * Shows the status text as given. The color follows the enabled flag: red while a code can be
     * requested, gray otherwise.
     */
    override fun updatePhoneCodeStatusReg(getEnable: Boolean, status: String) {
        tv_get_code.text = status
        tv_get_code.isEnabled = getEnable
        tv_get_code.setTextColor(if (getEnable) resources.getColor(R.color.title_red) else resources.getColor(R.color.bg_AAAAAA))
    }

    /**
     * Runs on the main thread, so setResult and finish happen there. Any LoginSucceedEvent posted
     * while this screen is registered closes it with RESULT_OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginSucceedEvent) {
        setResult(Activity.RESULT_OK)
        finish()

    }

    /**
     * Unregisters from EventBus and calls the presenter's cancelAllRequest and clearHandler before
     * super.onDestroy.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mPresenter?.cancelAllRequest()
        mPresenter?.clearHandler()
        super.onDestroy()
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever field has focus.
     * HIDE_NOT_ALWAYS leaves open a keyboard that was shown with the forced flag.
     */
    fun hideKeyBoard() {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
        )
    }
}
