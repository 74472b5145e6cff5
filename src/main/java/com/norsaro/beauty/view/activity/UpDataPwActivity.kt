/*
 * Screen for changing the password. Two text watchers re-check both fields on every edit: they
 * show each field's eye icon and enable the submit button. The eye icons switch their field
 * between masked and visible text, using one boolean per field. Submitting first checks the login
 * state, then sends the old password, the new password and the user id through LoginModel, and
 * closes the screen when the response passes pretreatment. Requests still pending are cancelled in
 * onDestroy.
 */
package com.norsaro.beauty.view.activity

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.LoginModel
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import kotlinx.android.synthetic.main.activity_up_date_pw.*

class UpDataPwActivity : BaseActivity() {
    // True while the old password is shown in plain text. It starts false, so the first tap on its
    // eye calls showPwd.
    var oldEyeStatus: Boolean = false
    var newEyeStatus: Boolean = false
    // Created on first access, either by a submit or at the latest by onDestroy.
    private val loginModel: LoginModel by lazy { LoginModel() }

    override fun initView() {
        title_toolbar.text = getString(R.string.change_password)
        zet_old_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The eye icon is hidden while the field is empty and reappears as soon as one
                // character is typed.
                iv_old_pwd_eye.visibility = if (zet_old_pwd.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                //输入密码之后不为空且新密码只能输入6到20位密码，输入完毕之后，字体变成其他颜色
                tv_next.isEnabled = (null != zet_old_pwd.text && !zet_old_pwd.text.isNullOrBlank() && zet_new_pwd.text?.length in 6..20)
                // Uses the inverse of the isEnabled condition: txt_f8 when disabled, white when
                // enabled.
                tv_next.setTextColor(resources.getColor(if (zet_old_pwd.text.isNullOrBlank() || zet_new_pwd.text?.length !in 6..20) R.color.txt_f8 else R.color.white))
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        zet_new_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                iv_new_pwd_eye.visibility = if (zet_new_pwd.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Same rule as in the old-password watcher, so the button reflects both fields
                // whichever one is edited last.
                tv_next.isEnabled = (null != zet_old_pwd.text && !zet_old_pwd.text.isNullOrBlank() && zet_new_pwd.text?.length in 6..20)
                tv_next.setTextColor(resources.getColor(if (zet_old_pwd.text.isNullOrBlank() || zet_new_pwd.text?.length !in 6..20) R.color.txt_f8 else R.color.white))
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        initClick()
    }

    /**
     * 点击事件
     */
    private fun initClick() {
        tv_next.setOnClickListener {
            toUpDatePw()
        }

        iv_back.click {
            finish()
        }
        iv_old_pwd_eye.setOnClickListener {
            if (oldEyeStatus) {
                hidePwd(zet_old_pwd, iv_old_pwd_eye)
            } else {
                showPwd(zet_old_pwd, iv_old_pwd_eye)
            }
            // The flag is flipped after the call, so it records the state just applied.
            oldEyeStatus = !oldEyeStatus
        }
        iv_new_pwd_eye.setOnClickListener {
            if (newEyeStatus) {
                hidePwd(zet_new_pwd, iv_new_pwd_eye)
            } else {
                showPwd(zet_new_pwd, iv_new_pwd_eye)
            }
            newEyeStatus = !newEyeStatus
        }
    }

    /**
     * 修改密码
     */
    private fun toUpDatePw() {
        // Loading is shown before the login check, so the early-return branch has to dismiss it
        // itself.
        showLoading()
        if (!MyApplication.getInstance().isLogined()) {
            showToast("请先登录")
            dismissLoading()
            return
        }
        // Both fields are sent as typed, without trimming.
        loginModel.upDatePwd(zet_old_pwd.text.toString(), zet_new_pwd.text.toString(), MyApplication.getInstance().loginUser.id, object : BaseCallBack<HttpResponse<String>> {
            override fun success(data: HttpResponse<String>) {
                // The screen closes only when pretreatToast returns true; otherwise it stays open
                // for another attempt.
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    showToast("修改成功")
                    finish()
                }
            }

            // Dismisses the loading shown in toUpDatePw once the request completes.
            override fun onCompleted() {
                dismissLoading()
            }

            override fun networkerror() {
                dismissLoading()
                showToast(getString(R.string.network_error_please_try_again_later))
            }
        })
    }

    //隐藏密码
    fun hidePwd(et: EditText, iv: ImageView) {
        // The password variation masks the typed characters.
        et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        iv.setImageResource(R.mipmap.icon_pwd_eye_gray)
    }

    //显示密码
    fun showPwd(et: EditText, iv: ImageView) {
        // The visible-password variation shows the characters as plain text.
        et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        iv.setImageResource(R.mipmap.icon_pwd_eye)
    }

    override fun bindPresenter() {
    }

    override fun getLayoutId(): Int = R.layout.activity_up_date_pw

    override fun onDestroy() {
        // Cancels requests started through loginModel before the activity is torn down.
        loginModel.cancelAllRequest()
        super.onDestroy()
    }
}
