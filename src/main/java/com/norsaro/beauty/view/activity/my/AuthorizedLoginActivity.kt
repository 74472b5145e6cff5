/*
 * Shows a confirm/cancel screen for an authorized login, identified by the "secret" string the
 * launching intent must carry. Confirm sends that secret to the presenter with 3, and cancel sends
 * it with 4. The presenter's authorizedLogin callback closes the screen. bindPresenter discards
 * the instance it builds, so the presenter is held only once it is passed to setPresenter.
 */
package com.norsaro.beauty.view.activity.my

import android.widget.ImageView
import android.widget.TextView

import com.norsaro.beauty.R
import com.norsaro.beauty.contract.my.AuthorizedLoginContract
import com.norsaro.beauty.presenter.my.AuthorizedLoginPresenter
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity

class AuthorizedLoginActivity : BaseActivity(), AuthorizedLoginContract.View {

    var mPresenter: AuthorizedLoginContract.Presenter? = null

    override fun bindPresenter() {
        AuthorizedLoginPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_authorized_login

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.title_toolbar).text = getString(R.string.authorized_login)
        findViewById<ImageView>(R.id.iv_back).click { finish() }
        // The !! throws if the intent has no "secret" extra. Reading it once here means both
        // buttons send the same value.
        val secret = intent.getStringExtra("secret")!!
        findViewById<TextView>(R.id.tv_confirm).click {
            // The safe call makes the click a silent no-op while no presenter has been set.
            mPresenter?.authorizedLogin(secret, 3)
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            mPresenter?.authorizedLogin(secret, 4)
        }
    }

    override fun authorizedLogin() {
        finish()
    }

    override fun setPresenter(presenter: AuthorizedLoginContract.Presenter?) {
        this.mPresenter = presenter
    }
}
