/*
 * Password-setting screen. Its submit button sends both entered password fields to the presenter.
 * When the presenter calls settingPassword back, the screen returns RESULT_OK to its caller and
 * closes. The presenter is held only through setPresenter, because bindPresenter discards the
 * instance it creates; until then, clicks do nothing.
 */
package com.norsaro.beauty.view.activity.my

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.norsaro.beauty.R
import com.norsaro.beauty.contract.my.SettingPasswordContract
import com.norsaro.beauty.presenter.my.SettingPasswordPresenter
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity

class SettingPasswordActivity : BaseActivity(), SettingPasswordContract.View {

    var mPresenter: SettingPasswordContract.Presenter? = null

    override fun bindPresenter() {
        SettingPasswordPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_setting_password

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.title_toolbar).text = getString(R.string.setting_password)
        findViewById<ImageView>(R.id.iv_back).click { finish() }
    }

    override fun initData() {
        super.initData()
        // Both fields are read when the button is clicked, not at setup, so the text sent is
        // whatever is typed at that moment.
        findViewById<TextView>(R.id.tv_setting_password).click {
            mPresenter?.settingPassword(
                findViewById<EditText>(R.id.tv_setting_input_password).text.toString(),
                findViewById<EditText>(R.id.tv_setting_input_password2).text.toString()
            )
        }
    }

    override fun settingPassword() {
        // RESULT_OK tells a caller using startActivityForResult that the password was set; backing
        // out leaves the default result.
        setResult(RESULT_OK)
        finish()
    }


    override fun setPresenter(presenter: SettingPasswordContract.Presenter) {
        this.mPresenter = presenter
    }
}
