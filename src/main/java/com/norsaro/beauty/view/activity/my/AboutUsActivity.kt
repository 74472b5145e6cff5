/*
 * Builds the about screen: it sets the toolbar title and version line, opens the service and
 * privacy agreements in WebActivity, and offers a phone dialog to logged-in users. It also adds
 * hidden entries to two test screens. getLayoutId supplies the layout whose view ids initView
 * looks up, and bindPresenter does nothing.
 */
package com.norsaro.beauty.view.activity.my

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.customView.SelectHeaderDialog
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.utils.clickDisplay
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.activity.WebActivity
import com.norsaro.beauty.view.activity.test.MyTestActivity
import com.norsaro.beauty.view.activity.test.TestUrlActivity

class AboutUsActivity : BaseActivity() {
    override fun initView() {
        val titleToolbar = findViewById<TextView>(R.id.title_toolbar)
        titleToolbar.text = getString(R.string.about_us)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.click {
            finish()
        }
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        // The label is the app version name followed directly by the localized versions string,
        // with no separator added here.
        tvVersion.text = MyApplication.getInstance().getAppVersionName() + getString(R.string.versions)
        val tvService = findViewById<TextView>(R.id.tv_service)
        tvService.click {
            // Both agreement links send the same three extras: the page url, type 1 and a
            // localized title. Only the url and title differ between them.
            startActivity(Intent(context, WebActivity::class.java).putExtra("url",
                Common.regsiterAgreement()).putExtra("type",1).putExtra("title",context.getString(R.string.service_agreement)))
        }
        val tvPrivacy = findViewById<TextView>(R.id.tv_privacy)
        tvPrivacy.click {
            startActivity(Intent(context, WebActivity::class.java).putExtra("url",
                Common.userAgreement()).putExtra("type",1).putExtra("title",context.getString(R.string.user_privacy_agreement)))
        }
        val llPhone = findViewById<LinearLayout>(R.id.ll_phone)
        llPhone.click {
            // When no user is logged in, tapping the phone row does nothing.
            if (MyApplication.getInstance().isLogined){
                val dialogs = SelectHeaderDialog(this)
                dialogs.builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem( if (CommonUtils.getAppArea()) "(886)02-20000000" else "4000123456", SelectHeaderDialog.SheetItemColor.Orange,
                        SelectHeaderDialog.OnSheetItemClickListener {
                            // The label and the dialed string depend on the same getAppArea check,
                            // but in one branch they are written in different formats.
                            toCallPhone( if (CommonUtils.getAppArea()) "00886-2-20000000" else "4000123456")
                        })
                    .show()
            }
        }

        // Hidden entries to the test screens
        findViewById<ImageView>(R.id.iv_logo).clickDisplay {
            startActivity(Intent(context,TestUrlActivity::class.java))
        }
        // This is the same tv_version view that shows the version text, so that view also serves
        // as a hidden test entry.
        findViewById<TextView>(R.id.tv_version).clickDisplay {
            startActivity(Intent(context,MyTestActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun bindPresenter() {
    }
    fun  toCallPhone(phone:String){
        // ACTION_VIEW with a tel: URI leaves the call to whichever app handles it, normally a
        // dialer, instead of placing it directly.
        startActivity( Intent(Intent.ACTION_VIEW, Uri.parse("tel:$phone")))
    }
}
