/*
 * Binds each invoice title in InvoiceActivity's list to a row showing the title, an optional
 * number and a default badge, and sends two actions back to the host activity. Editing opens one
 * of two editor screens for a result, and deletion is handed to the activity, so the adapter never
 * changes its own data.
 */
package com.norsaro.beauty.view.adapter.my.invoice

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.my.invoice.InvoiceDataBean
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.view.activity.my.invoice.InvoiceActivity
import com.norsaro.beauty.view.activity.my.invoice.InvoiceAddEditeActivity
import com.norsaro.beauty.view.activity.my.invoice.InvoiceAddEditeTwActivity

class InvoiceAdapter(val mContext: InvoiceActivity) : BaseQuickAdapter<InvoiceDataBean, BaseViewHolder>(R.layout.item_invoice_layout) {
    override fun convert(helper: BaseViewHolder, item: InvoiceDataBean) {

        helper.setText(com.norsaro.education.R.id.tv_title, if (item.title.isBlank()) "" else item.title)
        // A null, empty or whitespace-only code hides the number view. Both branches set
        // visibility because rows are recycled and could keep an earlier item's state.
        if (item.code.isNullOrBlank()) {
            helper.setGone(R.id.tv_number, true)
        } else {
            helper.setText(R.id.tv_number, item.code)
            helper.setGone(R.id.tv_number, false)

        }

        // Only isDefault equal to 1 shows the badge. Any other value hides it.
        if (item.isDefault == 1) {
            helper.setGone(R.id.tv_default, false)

        } else {
            helper.setGone(R.id.tv_default, true)

        }

        helper.getView<View>(R.id.iv_edite).setOnClickListener {
            // The app-area flag picks the editor screen. Both screens get type 1 and the whole
            // item under "data", so InvoiceDataBean must be a type an Intent extra can carry.
            val intent = if (CommonUtils.getAppArea()) {
                Intent(mContext, InvoiceAddEditeTwActivity::class.java).putExtra("type", 1).putExtra("data", item)
            } else {
                Intent(mContext, InvoiceAddEditeActivity::class.java).putExtra("type", 1).putExtra("data", item)

            }
            // The result returns to mContext's onActivityResult under request code 123.
            mContext.startActivityForResult(intent, 123)
        }

        helper.getView<View>(com.norsaro.education.R.id.txt_delete).setOnClickListener {
            mContext.deleteInvoiceTitle(item)
        }

    }
}
