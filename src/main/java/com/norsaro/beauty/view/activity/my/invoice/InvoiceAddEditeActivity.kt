/*
 * Form for creating or editing one invoice header. initData reads the intent's "type": 0 starts a
 * fresh InvoiceDataBean, and any other value loads the parcelable "data" into the fields. The
 * enterpriseOrpersonal flag is set by the two toggle handlers. It decides whether the company
 * block is shown and whether addInvoice collects its fields. addInvoice validates the form, copies
 * it into body and sends it to the presenter. The presenter's
 * saveOrUpdateSettlementUserInvoiceTitle callback then returns RESULT_OK, so InvoiceActivity
 * reloads its list.
 */
package com.norsaro.beauty.view.activity.my.invoice

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CityDataBean
import com.norsaro.beauty.bean.my.invoice.InvoiceDataBean
import com.norsaro.beauty.contract.my.invoice.InvoiceContract
import com.norsaro.beauty.presenter.my.invoice.InvoicePresenter
import com.norsaro.beauty.utils.ToastUtils
import com.norsaro.beauty.view.BaseActivity

class InvoiceAddEditeActivity : BaseActivity(), InvoiceContract.View {

    /**
     * The header being edited or built. It stays null until initData runs, and every field in the
     * form is written into it.
     */
    var body: InvoiceDataBean? = null

    /**
     * 0 means a new header. It also decides in addInvoice whether invoiceType is set.
     */
    var type = 0

    // true:企业 false:个人
    var enterpriseOrpersonal = true

    var mPresenter: InvoiceContract.Presenter? = null

    override fun bindPresenter() {
        InvoicePresenter(this)
    }

    override fun setPresenter(presenter: InvoiceContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun getLayoutId(): Int = R.layout.activity_invoice_add

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.title_toolbar).text = getString(R.string.add_invoice_header)
    }

    override fun initData() {
        super.initData()
        type = intent.getIntExtra("type",0)
        if(type == 0){
            findViewById<ImageView>(R.id.iv_default_header).isSelected = false
            this.body = InvoiceDataBean()
        }else {
            // The !! throws if type is non-zero but the intent carries no "data".
            this.body = intent.getParcelableExtra("data")!!
            setData()
        }
    }

    private fun setData(){
        findViewById<AppCompatEditText>(R.id.et_invoice_header).setText(this.body?.title)
        // titleType 2 marks an enterprise header, matching what addInvoice writes. For example,
        // titleType 1 gives false and shows the personal layout.
        this.enterpriseOrpersonal = this.body != null && this.body!!.titleType == 2
        // Calls the no-argument function of the same name to refresh icons and visibility from the
        // flag just set.
        this.enterpriseOrpersonal()
        // Only isDefault == 1 checks the default toggle; 0 or any other value leaves it off.
        findViewById<ImageView>(R.id.iv_default_header).isSelected = this.body != null && this.body!!.isDefault == 1
        findViewById<AppCompatEditText>(R.id.et_unit_tax_number).setText(this.body?.code)
        findViewById<AppCompatEditText>(R.id.et_registered_address).setText(this.body?.registeredAddress)
        findViewById<AppCompatEditText>(R.id.et_registered_phone).setText(this.body?.registeredPhone)
        findViewById<AppCompatEditText>(R.id.et_open_bank).setText(this.body?.depositBank)
        findViewById<AppCompatEditText>(R.id.et_bank_account).setText(this.body?.bankAccount)
    }

    // 企业
    fun enterprise(view: View) {
        this.enterpriseOrpersonal = true
        this.enterpriseOrpersonal()
    }

    // 个人
    fun personal(view: View) {
        this.enterpriseOrpersonal = false
        this.enterpriseOrpersonal()
    }

    // 企业/个人 选择
    fun enterpriseOrpersonal(){
        // Switching to personal hides the company block without clearing its text. addInvoice
        // simply skips those fields while the flag is false.
        if(this.enterpriseOrpersonal){
            findViewById<ImageView>(R.id.iv_enterprise).setImageDrawable(resources.getDrawable(R.mipmap.selected))
            findViewById<ImageView>(R.id.iv_personal).setImageDrawable(resources.getDrawable(R.mipmap.unselected))
            findViewById<LinearLayout>(R.id.ll_enterprise_unit).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.iv_enterprise).setImageDrawable(resources.getDrawable(R.mipmap.unselected))
            findViewById<ImageView>(R.id.iv_personal).setImageDrawable(resources.getDrawable(R.mipmap.selected))
            findViewById<LinearLayout>(R.id.ll_enterprise_unit).visibility = View.GONE
        }
    }

    // 设置默认发票
    fun defaultHeader(view: View) {
        // The toggle is kept as the view's selected state, and addInvoice reads it back as the
        // default flag.
        if (findViewById<ImageView>(R.id.iv_default_header).isSelected) {
            findViewById<ImageView>(R.id.iv_default_header).isSelected = false
        } else {
            findViewById<ImageView>(R.id.iv_default_header).isSelected = true
        }
    }

    override fun saveOrUpdateSettlementUserInvoiceTitle() {
        setResult(Activity.RESULT_OK)
        finish()
    }


    // 新增 or 更新
    fun addInvoice(view: View) {
        // checkBlank shows a toast and returns null for an empty or whitespace-only title, and the
        // elvis return stops the save.
        val title = findViewById<AppCompatEditText>(R.id.et_invoice_header).checkBlank(getString(R.string.input_invoice_header)) ?: return
        this.body?.title = title
        if(this.enterpriseOrpersonal){
            // Only the tax number is required. Address, phone, bank and account may go through as
            // empty strings.
            val unitTaxNumber = findViewById<AppCompatEditText>(R.id.et_unit_tax_number).checkBlank(getString(R.string.input_unit_tax_number)) ?: return
            val registeredAddress = findViewById<AppCompatEditText>(R.id.et_registered_address).text
            val registeredPhone = findViewById<AppCompatEditText>(R.id.et_registered_phone).text
            val openBank = findViewById<AppCompatEditText>(R.id.et_open_bank).text
            val bankAccount = findViewById<AppCompatEditText>(R.id.et_bank_account).text
            this.body?.titleType = 2
            this.body?.code = unitTaxNumber
            this.body?.registeredAddress = registeredAddress.toString()
            this.body?.registeredPhone = registeredPhone.toString()
            this.body?.depositBank = openBank.toString()
            this.body?.bankAccount = bankAccount.toString()
        }else{
            // For a personal header the company fields in body are not touched. Editing an
            // enterprise header into a personal one therefore keeps its old code and bank details
            // in the bean.
            this.body?.titleType = 1
        }
        if (findViewById<ImageView>(R.id.iv_default_header).isSelected) {
            this.body?.isDefault = 1
        } else {
            this.body?.isDefault = 0
        }
        // invoiceType is set to 2 only for new headers. Edits keep the value that came in with the
        // parcel.
        if(type == 0){
            // 新增
            this.body?.invoiceType = 2
        }
        // The !! relies on initData having set body before any click can reach here.
        mPresenter?.saveOrUpdateSettlementUserInvoiceTitle(this.body!!)
    }



    // 文本框的检测
    fun TextView.checkBlank(message: String): String? {
        // The text is returned untrimmed. For example, "   " gives null and a toast, while " abc "
        // comes back as " abc ".
        return if (this.text.toString().isBlank()) {
            ToastUtils.show(message)
            null
        } else {
            this.text.toString()
        }
    }

    /**
     * Contract callback left empty; this form does nothing with city data.
     */
    override fun getLocationDictionaryTaiWanList(data: CityDataBean) {

    }

    /**
     * Contract callback left empty; this form does not show a header list.
     */
    override fun invoiceTitleList(data: MutableList<InvoiceDataBean>) {
    }
}
