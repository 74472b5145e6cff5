/*
 * Lists the user's invoice headers and lets them add or delete one. Loading goes through
 * saveOrUpdateSettlementUserInvoiceTitle, which calls the presenter's invoiceTitleList with 1 and
 * 1000. The presenter answers through invoiceTitleList, which toggles the empty placeholder and
 * hands the rows to InvoiceAdapter. The list loads once in initData. It reloads whenever an
 * add/edit screen started with request code 123 returns RESULT_OK.
 */
package com.norsaro.beauty.view.activity.my.invoice

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CityDataBean
import com.norsaro.beauty.bean.my.invoice.InvoiceDataBean
import com.norsaro.beauty.contract.my.invoice.InvoiceContract
import com.norsaro.beauty.presenter.my.invoice.InvoicePresenter
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.my.invoice.InvoiceAdapter

class InvoiceActivity : BaseActivity(), InvoiceContract.View {

    var adapter: InvoiceAdapter? = null

    var mPresenter: InvoiceContract.Presenter? = null

    override fun bindPresenter() {
        InvoicePresenter(this)
    }

    override fun setPresenter(presenter: InvoiceContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun getLayoutId(): Int = R.layout.activity_invoice

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.title_toolbar).text = getString(R.string.add_invoice_header)
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(getContext())
        // The adapter gets this activity, so it can call back into addInvoice or
        // deleteInvoiceTitle.
        adapter = InvoiceAdapter(this)
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
    }

    // 新增发票抬头
    fun addInvoice(view: View) {
        // getAppArea picks which form to open: true opens the Tw variant, false the standard one.
        if(CommonUtils.getAppArea()){
            // Request code 123 must match the check in onActivityResult, or a saved header won't
            // trigger a reload.
            startActivityForResult(Intent(this,InvoiceAddEditeTwActivity::class.java),123)
        }else {
            startActivityForResult(Intent(this, InvoiceAddEditeActivity::class.java), 123)
        }
    }

    // 删除发票抬头
    fun deleteInvoiceTitle(data: InvoiceDataBean){
        // The delete request, keyed by the bean's id, is sent only after the user confirms in the
        // dialog.
        showDialog(getContext(),getString(R.string.confirm_delete),View.OnClickListener {
            mPresenter?.deleteInvoiceTitle(data.id)
        })
    }

    override fun initData() {
        super.initData()
        // First load of the list when the screen starts.
        saveOrUpdateSettlementUserInvoiceTitle()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled form or another request code leaves the current list as it is.
        if(resultCode == Activity.RESULT_OK && requestCode == 123){
            saveOrUpdateSettlementUserInvoiceTitle()
        }
    }

    override fun invoiceTitleList(data: MutableList<InvoiceDataBean>) {
        // An empty result shows the ll_empty placeholder; any rows hide it. The adapter is updated
        // either way.
        if(data.isEmpty()){
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
        }
        adapter?.setList(data)
    }

    override fun saveOrUpdateSettlementUserInvoiceTitle() {
        mPresenter?.invoiceTitleList(1,1000)
    }

    /**
     * Contract callback left empty; this screen does nothing with city data.
     */
    override fun getLocationDictionaryTaiWanList(data: CityDataBean) {

    }

}
