/*
 * A form screen for adding or editing an invoice title: it collects a header, a tax number,
 * contact fields, an email and a province and district choice. It then hands the filled bean to
 * the presenter. In initData, the "type" extra picks the mode: 0 starts a blank bean, and any
 * other value loads a bean from the "data" extra and fills the form. Picking a city first asks the
 * presenter for the location data, caches it and opens a two-level picker. A successful save
 * returns RESULT_OK and closes the screen.
 */
package com.norsaro.beauty.view.activity.my.invoice

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CityDataBean
import com.norsaro.beauty.bean.my.invoice.InvoiceDataBean
import com.norsaro.beauty.contract.my.invoice.InvoiceContract
import com.norsaro.beauty.presenter.my.invoice.InvoicePresenter
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.KeyBoardUtils
import com.norsaro.beauty.utils.PickerUtils
import com.norsaro.beauty.utils.ToastUtils
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.widget.SingleOptionsPicker
import kotlinx.android.synthetic.main.activity_invoice_add_tw.*

class InvoiceAddEditeTwActivity:BaseActivity(), InvoiceContract.View {

    var type = 0
    // Filled only through setPresenter. Every call goes through ?., so saving and city lookup do
    // nothing while it is null.
    var mPresenter: InvoiceContract.Presenter? = null
    // The single bean that initData creates, the picker and addInvoice change, and addInvoice
    // sends to the presenter.
    var body: InvoiceDataBean? = null
    // Cached after the first lookup, so later taps on selectCity reopen the picker without asking
    // the presenter again.
    var cityData: CityDataBean? = null

    override fun invoiceTitleList(data: MutableList<InvoiceDataBean>) {

    }

    override fun bindPresenter() {
        InvoicePresenter(this)
    }

    override fun setPresenter(presenter : InvoiceContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun initView() {
        super.initView()
        title_toolbar.text = getString(R.string.add_invoice_header)
    }

    override fun initData() {
        super.initData()
        type = intent.getIntExtra("type", 0)
        if(type == 0){
            iv_default_header.isSelected = false
            body = InvoiceDataBean()
        }else{
            // In edit mode the !! throws if the caller passed no "data" extra.
            body = intent.getParcelableExtra<InvoiceDataBean>("data")!!
            setData()
        }
    }

    private fun setData() {
        et_invoice_header.setText (body?.title)
        iv_default_header.isSelected = body?.isDefault == 1
        et_unit_tax_number.setText (body?.code)
        // The registered address, phone and bank account inputs map to receiverName, receiverPhone
        // and receiverAddress. addInvoice writes them back with the same mapping, so both places
        // must change together.
        et_registered_address.setText (body?.receiverName)
        et_registered_phone.setText (body?.receiverPhone)
        et_bank_account.setText (body?.receiverAddress)
        et_email.setText (body?.email)
        setCityDate()
    }

    //设置默认抬头
    fun defaultHeader(view: View){
        // Only flips the view state; addInvoice reads it to set isDefault to 1 or 0.
        if(iv_default_header.isSelected){
            iv_default_header.isSelected = false
        }else{
            iv_default_header.isSelected = true
        }
    }

    override fun saveOrUpdateSettlementUserInvoiceTitle() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    //选择地址返回
    override fun getLocationDictionaryTaiWanList(data: CityDataBean) {
        cityData = data
        showCityDialog()
    }
    // Built once from the first cityData and reused afterwards, even if cityData is later
    // replaced.
    var options1Items : ArrayList<String>? = null
    var options2Items : ArrayList<List<String>>? = null
    private fun showCityDialog() {
        if (options1Items == null && options2Items == null) {
            options1Items = java.util.ArrayList<String>()
            options2Items = java.util.ArrayList<List<String>>()
            // Holds exactly one first-level entry, so options1 can only be 0, and options2Items[0]
            // lists that entry's districts in order.
            options1Items?.add(CommonUtils.getLanguageData(cityData!!.name, cityData!!.taiwanName, cityData!!.englishName))
            val districtList = java.util.ArrayList<String>()
            cityData!!.districtList.forEach{districtList.add(CommonUtils.getLanguageData(it.name, it.taiwanName, it.englishName))}
            options2Items?.add(districtList)
        }
        PickerUtils.showOptionsPicker(this, 0, 0, 0,
            options1Items, options2Items, null,
            object : SingleOptionsPicker.OnPickerOptionsClickListener {
                override fun onOptionsSelect(options1: Int, option2: Int, option3: Int, v: View?) {
                    // The two labels are joined with no separator, for example a province label
                    // and a district label simply concatenated.
                    val address = options1Items!![options1] + options2Items!![options1][option2]
                    et_open_bank.text = address
                    // Stores the code plus all three language names for both levels, so
                    // setCityDate can rebuild the label in any language.
                    body?.provinceAdcode = cityData?.adcode
                    body?.provinceName = cityData?.name
                    body?.provinceTwName = cityData?.taiwanName
                    body?.provinceEnName = cityData?.englishName
                    body?.cityAdcode = cityData?.districtList?.get(option2)?.adcode
                    body?.cityName = cityData?.districtList?.get(option2)?.name
                    body?.cityTwName = cityData?.districtList?.get(option2)?.taiwanName
                    body?.cityEnName = cityData?.districtList?.get(option2)?.englishName
                    setCityDate()
                }
            })
    }
    //显示已选地址
    private fun setCityDate() {
        val provinceName = CommonUtils.getLanguageData(body?.provinceName, body?.provinceTwName, body?.provinceEnName)
        val cityName = CommonUtils.getLanguageData(body?.cityName, body?.cityTwName, body?.cityEnName)
        // Writes only when both parts are non-blank, so a new invoice keeps an empty address field
        // until the user picks one.
        if(!provinceName.isNullOrBlank() && !cityName.isNullOrBlank())
        {
            et_open_bank.text = provinceName + cityName
        }
    }

    //添加抬头
    fun addInvoice(view: View){
        // When checkBlank returns null, the method returns at once. The title is assigned before
        // the tax number is checked, so an abort there leaves the new title in body.
        val invoiceHeader = checkBlank(et_invoice_header, getString(R.string.input_company_letterhead)) ?: return
        body?.title = invoiceHeader
        val unitTax = checkBlank(et_unit_tax_number, getString(R.string.input_uniform_numbers)) ?: return
        // Always sent as invoice type 1.
        body?.invoiceType =1
        body?.code = unitTax
        val registeredAddress =   et_registered_address.text.toString()
        val registeredPhone =   et_registered_phone.text.toString()
        val bankAccount =   et_bank_account.text.toString()
        val email =   et_email.text.toString()
        body?.receiverName = registeredAddress
        body?.receiverPhone = registeredPhone
        body?.receiverAddress = bankAccount
        body?.email = email
        if(iv_default_header.isSelected){
            body?.isDefault = 1
        }else{
            body?.isDefault = 0
        }
        // body is non-null here because initData sets it in both modes.
        mPresenter?.saveOrUpdateSettlementUserInvoiceTitle(body!!)
    }

    fun checkBlank(textView: TextView, message: String): String?{
        // Whitespace-only text counts as blank. Otherwise the text is returned untrimmed.
        return if(textView.text?.toString()?.isBlank() == true){
            ToastUtils.show(message)
            null
        }else{
            textView.text.toString()
        }
    }

    //选择城市
    fun selectCity(view: View){
        // Closes the keyboard first so it does not cover the picker.
        KeyBoardUtils.closeKeybord(view,context)
        if(cityData != null){
            showCityDialog()
        }else{
            mPresenter?.getLocationDictionaryTaiWanList()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invoice_add_tw
    }
}
