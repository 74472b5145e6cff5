/*
 * Receives the result of a WeChat Pay request and turns it into an app-wide EventBus event.
 * onCreate builds the IWXAPI and passes the launching intent to it, and onNewIntent does the same
 * for an intent sent to an instance that is already running. The SDK then calls onResp, which
 * posts a success or failure event and finishes the activity. Locale handling wraps the base
 * context through MultiLanguage.
 */
package com.norsaro.education.wxapi

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.github.jokar.multilanguages.library.MultiLanguage
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.norsaro.beauty.bean.event.PayDefeatedEvent
import com.norsaro.beauty.bean.event.PaySecceedEvent
import com.norsaro.beauty.utils.ToastUtils
import com.norsaro.education.R

import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest intent rather than the one that first
        // started the activity.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(resp: BaseReq?) {

    }

    /**
     * Responses that are not pay commands are ignored, and the activity then stays open.
     */
    override fun onResp(resp: BaseResp?) {
        Log.v("yyy","onPayFinish, errCode = ${resp?.errCode}")
        Log.v("yyy","onPayFinish, errCode = ${resp?.errStr}")
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(PaySecceedEvent())
                finish()
            } else {
                // Every error code other than ERR_OK, including a user cancel, takes this branch.
                ToastUtils.show(getString(R.string.payment_failure))
                EventBus.getDefault().post(PayDefeatedEvent())
                finish()
            }
        }
    }


    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wxpay_entry)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api?.handleIntent(intent, this)
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // The override takes on the base context's configuration, which attachBaseContext wrapped
        // with MultiLanguage.setLocal.
        overrideConfiguration?.setTo(baseContext.resources.configuration)
        super.applyOverrideConfiguration(overrideConfiguration)
    }


    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(MultiLanguage.setLocal(newBase))
    }

}
