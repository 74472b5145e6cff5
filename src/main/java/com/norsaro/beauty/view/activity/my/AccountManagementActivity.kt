/*
 * Shows which sign-in methods are bound to the account and lets the user bind or unbind each one.
 * The methods are password, phone, email, WeChat and, in some app areas, LINE, Facebook and
 * Google. initData asks the presenter for the binding states. The getThirdPartyStates callback
 * stores them and fills the row labels, and every click handler reads that stored bean. Binding a
 * third party runs ShareSDK authorization, and onComplete passes the platform's identifier and a
 * numeric type to the presenter. Bind success, unbind success and OK results from the child
 * screens all fetch the states again.
 */
package com.norsaro.beauty.view.activity.my

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.google.GooglePlus
import cn.sharesdk.line.Line
import cn.sharesdk.wechat.friends.Wechat
import com.google.gson.Gson
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.ThirdPartyStatesBean
import com.norsaro.beauty.bean.UserBean
import com.norsaro.beauty.bean.WeChatLoginBean
import com.norsaro.beauty.contract.AccountManagementContract
import com.norsaro.beauty.customView.AlertDialogUtils
import com.norsaro.beauty.presenter.AccountManagementPresenter
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.activity.RegisterActivity
import com.norsaro.beauty.view.activity.UpDataPwActivity
import kotlinx.android.synthetic.main.activity_account_management.*
import java.util.HashMap

class AccountManagementActivity : BaseActivity(), AccountManagementContract.View, PlatformActionListener {

	override fun getLayoutId() = R.layout.activity_account_management
	/**
	 * Assigned only in setPresenter; every call uses ?. so it is skipped while this is null.
	 */
	var mPresenter: AccountManagementContract.Presenter? = null
	/**
	 * Null until the first getThirdPartyStates callback, and each later callback replaces it; the
	 * click handlers return early while it is null.
	 */
	var thirdPartyStatesBean: ThirdPartyStatesBean? = null

	override fun bindPresenter() {
		AccountManagementPresenter(this)
	}

	override fun setPresenter(presenter: AccountManagementContract.Presenter) {
		mPresenter = presenter
	}

	override fun initView() {
		super.initView()
		title_toolbar.text = getString(R.string.system_settings)
		iv_back.click { finish() }
	}

	override fun initData() {
		super.initData()
		// The fetch is started before the handlers are registered, but the handlers stay inert
		// until its result arrives.
		mPresenter?.getThirdPartyStates()
		initClick()
	}


	private fun initClick() {
		//密码
		ll_login_password.click {
			// Does nothing until thirdPartyStatesBean has been loaded by getThirdPartyStates(). When
			// a password is set, the change screen opens with no result expected. Otherwise
			// SettingPasswordActivity is started with code 3000, so the states are refreshed on
			// return.
			val bean = thirdPartyStatesBean ?: return@click
			if (bean.password.bindStatus == 1) {
				startActivity(Intent(this, UpDataPwActivity::class.java))
			} else {
				startActivityForResult(Intent(this, SettingPasswordActivity::class.java), 3000)
			}
		}
		//手机
		tv_phone.click {
			val bean = thirdPartyStatesBean ?: return@click
			// RegisterActivity gets 3 when the phone is bound and 2 otherwise; request code 1000
			// lets onActivityResult refresh the states.
			val from = if (bean.phone.bindStatus == 1) {
				3
			} else {
				2
			}
			startActivityForResult(Intent(this, RegisterActivity::class.java).putExtra("from", from), 1000)
		}
		//邮箱
		tv_email.click {
			val bean = thirdPartyStatesBean ?: return@click
			// Same pattern as the phone row, with 5 or 4 and request code 2000.
			val from = if (bean.email.bindStatus == 1) {
				5
			} else {
				4
			}
			startActivityForResult(Intent(this, RegisterActivity::class.java).putExtra("from", from), 2000)
		}
		//微信
		tv_wechat.click {
			val bean = thirdPartyStatesBean ?: return@click
			if (bean.wechat.bindStatus == 1) {
				toUnbindThird(getString(R.string.unbind_wechat), 3)
			} else {
				bandingThirdParty(Wechat.NAME)
			}

		}
		//line
		if (CommonUtils.getAppArea()) {
			tv_line.click {
				val bean = thirdPartyStatesBean ?: return@click
				if (bean.line.bindStatus == 1) {
					toUnbindThird(getString(R.string.unbind_line), 6)
				} else {
					bandingThirdParty(Line.NAME)
				}
			}
			//facebook
			tv_facebook.click {
				val bean = thirdPartyStatesBean ?: return@click
				if (bean.facebook.bindStatus == 1) {
					toUnbindThird(getString(R.string.unbind_facebook), 4)
				} else {
					bandingThirdParty(Facebook.NAME)
				}
			}
			//google
			tv_google.click {
				val bean = thirdPartyStatesBean ?: return@click
				if (bean.google.bindStatus == 1) {
					toUnbindThird(getString(R.string.unbind_google), 7)
				} else {
					bandingThirdParty(GooglePlus.NAME)
				}
			}
		} else {
			ll_line.visibility = View.GONE
			ll_feacbook.visibility = View.GONE
			ll_google.visibility = View.GONE
		}
	}

	private fun bandingThirdParty(type: String) {
		showToast(getString(R.string.it_is_been_authorizing))
		val thirdParty = ShareSDK.getPlatform(type)
		// Cached authorization is cleared and SSO is turned off before this activity is attached
		// as the listener.
		thirdParty.removeAccount(true)
		thirdParty.SSOSetting(false)
		thirdParty.platformActionListener = this
		thirdParty.isClientValid
		//判断指定平台是否已经完成授权
		if (thirdParty.isAuthValid) {
			showToast(getString(R.string.it_is_been_authorized))
			return
		} else {
			ShareSDK.setActivity(this)
			// Starts authorization plus a user-info request; the outcome arrives in onComplete,
			// onCancel or onError on this activity.
			thirdParty.showUser(null)
		}
	}

	override fun onComplete(pfm: Platform, action: Int, map: HashMap<String, Any>?) {
		// Posted with runOnUiThread so the presenter call and any toasts run on the main thread.
		runOnUiThread {
			// Only the user-info action is handled; any other action is ignored.
			if (action == Platform.ACTION_USER_INFOR) {
				var thirdPartyType = 0
				var identification = ""
				when {
					Wechat.NAME == pfm.db.platformNname -> {
						thirdPartyType = 3
						// For WeChat, the unionid is parsed from the platform's exported data as
						// JSON; the other platforms use the stored userId.
						val weChatLoginBean = Gson().fromJson(pfm.db.exportData(), WeChatLoginBean::class.java)
						identification = weChatLoginBean.unionid
					}
					Facebook.NAME == pfm.db.platformNname -> {
						thirdPartyType = 4
						identification = pfm.db.userId
					}
					Line.NAME == pfm.db.platformNname -> {
						thirdPartyType = 6
						identification = pfm.db.userId
					}
					GooglePlus.NAME == pfm.db.platformNname -> {
						thirdPartyType = 7
						identification = pfm.db.userId
					}
				}

				// If the platform name matches no branch, type 0 and an empty identification are
				// sent as they stand.
				mPresenter?.thirdPartyLogin(identification, thirdPartyType)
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

	/**
	 * Reloads the states so the labels and the stored bean reflect the removed binding.
	 */
	override fun unBindSuccess() {
		showToast(getString(R.string.unbind_successfully))
		mPresenter?.getThirdPartyStates()
	}

	/**
	 * The returned UserBean is not read; the states are fetched again to show the new binding.
	 */
	override fun bindSusseed(data: UserBean) {
		showToast(getString(R.string.bind_successfully))
		mPresenter?.getThirdPartyStates()
	}

	/**
	 * The bean is stored before the labels are set, so the click handlers see the fresh states.
	 */
	override fun getThirdPartyStates(data: ThirdPartyStatesBean) {
		thirdPartyStatesBean = data
		if (data.password.bindStatus == 1) {
			tv_updata_password.text = getString(R.string.change_password)
		} else {
			tv_updata_password.text = getString(R.string.setting_password)
		}
		setBindStates(thirdPartyStatesBean!!.phone.bindStatus, thirdPartyStatesBean!!.phone.nickName, tv_phone)
		setBindStates(thirdPartyStatesBean!!.email.bindStatus, thirdPartyStatesBean!!.email.nickName, tv_email)
		setBindStates(thirdPartyStatesBean!!.wechat.bindStatus, thirdPartyStatesBean!!.wechat.nickName, tv_wechat)
		setBindStates(thirdPartyStatesBean!!.line.bindStatus, thirdPartyStatesBean!!.line.nickName, tv_line)
		setBindStates(thirdPartyStatesBean!!.facebook.bindStatus, thirdPartyStatesBean!!.facebook.nickName, tv_facebook)
		setBindStates(thirdPartyStatesBean!!.google.bindStatus, thirdPartyStatesBean!!.google.nickName, tv_google)

	}


	/**
	 * Example: status 1 with nickName "abc" shows "abc"; status 1 with a null or blank name shows
	 * already_bind; any other status shows bind.
	 */
	private fun setBindStates(bindStates: Int, bindText: String?, textView: TextView) {
		if (bindStates == 1) {
			if (bindText.isNullOrBlank()) textView.text = getString(R.string.already_bind) else textView.text = bindText
		} else {
			textView.text = getString(R.string.bind)
		}
	}


	/**
	 * Confirming closes the dialog, then asks the presenter to unbind the given source;
	 * unBindSuccess refreshes the screen.
	 */
	private fun toUnbindThird(title: String, source: Int) {
		AlertDialogUtils.show(context, title, View.OnClickListener {
			AlertDialogUtils.dismiss()
			mPresenter?.toUnBindWeChat(source)
		})
	}

	/**
	 * Request codes 1000, 2000 and 3000 refresh the states only on RESULT_OK; a cancelled return
	 * changes nothing.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when {
			requestCode == 1000 && resultCode == Activity.RESULT_OK -> {
				mPresenter?.getThirdPartyStates()
			}
			requestCode == 2000 && resultCode == Activity.RESULT_OK -> {
				mPresenter?.getThirdPartyStates()
			}
			requestCode == 3000 && resultCode == Activity.RESULT_OK -> {
				mPresenter?.getThirdPartyStates()
			}
		}
	}
}
