/*
 * Shows the outcome of a payment for the order id passed in the intent. It loads the result from
 * PaymentResultModel, then sets the price line and a single follow-up button. initView checks the
 * intent and starts the request. initNetData runs only after a successful, pretreated response and
 * decides where the button leads.
 */
package com.norsaro.beauty.view.activity

import android.content.Intent
import android.view.View
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.PaymentResultInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.PaymentResultModel
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import kotlinx.android.synthetic.main.activity_payment_result.*

class PaymentResultActivity: BaseActivity() {
    private val paymentResultModel: PaymentResultModel by lazy { PaymentResultModel() }
    
    override fun getLayoutId(): Int {
        return R.layout.activity_payment_result
    }
    
    override fun bindPresenter() {
    }
    

    override fun initView() {
        // Without an orderId the screen closes at once, which is why the !! below cannot fail on
        // that extra.
        if (intent.getStringExtra("orderId") == null) {
            finish()
            return
        }
        val orderId = intent.getStringExtra("orderId")!!
        // payType defaults to 0 when the extra is absent.
        val payType = intent.getIntExtra("payType",0)
        // The follow-up button stays hidden until the result has loaded.
        tv_order.visibility = View.GONE
        
        if (payType == 0 || payType == 1){
            toNotificationPayType(payType, orderId)
        }
        getNetWorkData(orderId)
        title_toolbar.text = getString(R.string.payment_success)
        click(iv_back){
            startActivity(Intent(this,MainActivity::class.java))
        }
       click(tv_home){
           startActivity(Intent(this,MainActivity::class.java))
       }
    }

    private fun getNetWorkData(orderId: String) {
        showLoading()
        paymentResultModel.getPaymentResult(orderId, object : BaseCallBack<HttpResponse<PaymentResultInfo>> {
            override fun networkerror() {
                dismissLoading()
            }
    
            override fun onCompleted() {
                dismissLoading()
            }
            
            override fun success(data: HttpResponse<PaymentResultInfo>) {
                // pretreatToast gates the UI update; when it returns false, initNetData is skipped
                // and the follow-up button stays hidden.
                if (HttpResponsePretreatment.pretreatToast(data))
                    initNetData(orderId,data.data)
            }
        })
    }

    fun initNetData(orderId: String, data: PaymentResultInfo) {
        data.classType 
        // classType 1 relabels the button to start learning and hides the home button; the same
        // check below opens the product page instead of the order details page.
        if (data.classType == 1){
            tv_order.text = getString(R.string.soon_learn)//马上学习
            tv_home.visibility = View.GONE
        }
        // For example, currency "$" and price 10 give the label followed by "：$10".
        tv_price.text = getString(R.string.out_of_pocket) + "：${data.currency}${data.price}"//自付金额
        tv_order.visibility = View.VISIBLE
        click(tv_order){
            if (data.classType == 1){
                startActivity(Intent(this, WebActivity::class.java)
                        .putExtra("url", Common.productDetaisUrl(data.productId, data.productType)))
            }else {
                startActivity(Intent(this, WebActivity::class.java)
                        .putExtra("url", Common.orderDetails(orderId, data.productType)))
            }
            finish()
        }
    }

    private fun toNotificationPayType(payType:Int, orderId: String) {

    }
}
