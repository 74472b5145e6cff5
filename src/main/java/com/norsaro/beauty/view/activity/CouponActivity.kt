/*
 * Shows the user's coupons in a list with three tabs, acting as the view side of a presenter
 * contract. The presenter arrives through setPresenter, and initView asks it for an adapter, which
 * comes back through setCouponAdapter. Each tab tap or retry goes through setTags, which restyles
 * the tabs and passes the chosen type to the presenter. Taps on a coupon row reach the presenter
 * through clickItem.
 */
package com.norsaro.beauty.view.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.R
import com.norsaro.beauty.contract.CouponContract
import com.norsaro.beauty.presenter.CouponPresenter
import com.norsaro.beauty.utils.DensityUtil
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.CouponAdapter

class CouponActivity : BaseActivity(),CouponContract.View,CouponAdapter.ClickSelectItemLinstening
{
    var mPresenter:CouponContract.Presenter?=null

    override fun bindPresenter() {
        CouponPresenter(this)
    }

    override fun setPresenter(presenter: CouponContract.Presenter) {
        this.mPresenter=presenter
    }

    // Registers this activity as the adapter's item listener before attaching it, so row taps land
    // in clickItem.
    override fun setCouponAdapter(couponAdapter: CouponAdapter) {
        findViewById<RecyclerView>(R.id.rl_list).layoutManager = LinearLayoutManager(this)
        couponAdapter.setmClickSelectItemLinstening(this)
        findViewById<RecyclerView>(R.id.rl_list).adapter=couponAdapter
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_toolbar).text=getString(R.string.my_coupon)
        findViewById<ImageView>(R.id.iv_back).click {
            finish()
        }
        findViewById<ImageView>(R.id.iv_empty_image).setImageResource(R.mipmap.coupon_empty)
        val emptyparams: ViewGroup.LayoutParams=findViewById<ImageView>(R.id.iv_empty_image).layoutParams
        // Converts the empty image's 51 by 46 dp size into pixels for the current screen density.
        emptyparams.width=DensityUtil.dp2px(getContext(),51f)
        emptyparams.height=DensityUtil.dp2px(getContext(),46f)
        findViewById<ImageView>(R.id.iv_empty_image).layoutParams=emptyparams
        // The list adapter is not built here; the presenter supplies it through setCouponAdapter.
        mPresenter?.initAdapter()
        initClick()
    }

    override fun initData() {
        setTags(1)
    }

    fun initClick(){
      findViewById<TextView>(R.id.tv_tags_one).setOnClickListener {
          setTags(1)
      }
        findViewById<TextView>(R.id.tv_tags_two).setOnClickListener {
            setTags(2)
        }
        findViewById<TextView>(R.id.tv_tags_three).setOnClickListener {
            setTags(3)
        }
        // Retry reloads whichever tab was last selected, as recorded in mType.
        findViewById<TextView>(R.id.tv_again).setOnClickListener {
            setTags(mType)
        }
    }
    // Last tab passed to setTags, from 1 to 3; starts at 1.
    var mType=1
    private fun setTags(position:Int){
        mType=position
        // The selected tab is disabled, so tapping it again fires no click. For example, position
        // 2 disables tv_tags_two, shows only vv_tags_two and enables tabs one and three.
        findViewById<TextView>(R.id.tv_tags_one).isEnabled=position!=1
        // INVISIBLE rather than GONE keeps each indicator's space, so the tabs do not shift.
        findViewById<View>(R.id.vv_tags_one).visibility=if (position==1)View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tv_tags_two).isEnabled=position!=2
        findViewById<View>(R.id.vv_tags_two).visibility=if (position==2)View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tv_tags_three).isEnabled=position!=3
        findViewById<View>(R.id.vv_tags_three).visibility=if (position==3)View.VISIBLE else View.INVISIBLE
        mPresenter?.setType(position)
        findViewById<TextView>(R.id.tv_empty_txt).textSize=12f
        // The cast requires tv_empty_txt to sit inside a LinearLayout; otherwise it throws
        // ClassCastException.
        val emptylayoutParams=findViewById<TextView>(R.id.tv_empty_txt).layoutParams as LinearLayout.LayoutParams
        emptylayoutParams.setMargins(0,DensityUtil.dp2px(getContext(),8f),0,0)
        findViewById<TextView>(R.id.tv_empty_txt).layoutParams=emptylayoutParams
        findViewById<TextView>(R.id.tv_empty_txt).text=getString(R.string.coupon_empty)

    }

    override fun clickItem(pos: Int) {
        // Forwards the tapped position to the presenter's refreshAdapter.
        mPresenter?.refreshAdapter(pos)
    }

    override fun getContentView(): View {
        return findViewById<RecyclerView>(R.id.rl_list)
    }

    override fun getNetWorkError(): View {
        return findViewById<LinearLayout>(R.id.ll_error_page)
    }

    override fun getEmptyView(): View {
        return findViewById<LinearLayout>(R.id.ll_empty_page)
    }
    override fun getLayoutId(): Int =R.layout.activity_coupon
}
