/*
 * Shows a paged list of the user's collected shops inside a SmartRefreshLayout, with
 * pull-to-refresh, load-more, a retry button on the error page and a customised empty page. Data
 * is requested through the contract presenter, and results come back through the view callbacks
 * setAdapter, refreshFinish, loadNoData and onFail. currentPage is the shared paging state:
 * resume, refresh and retry reset it to 1, load-more advances it, and onFail steps it back. Cancel
 * taps on list items return through cancelItem.
 */
package com.norsaro.beauty.view.activity

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.norsaro.beauty.R
import com.norsaro.beauty.contract.ShopCollectContract
import com.norsaro.beauty.presenter.ShopCollectPresenter
import com.norsaro.beauty.utils.DensityUtil
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.ShopCollectAdapter
import kotlinx.android.synthetic.main.activity_shop.*

class ShopCollectAtivity: BaseActivity(),ShopCollectContract.View, ShopCollectAdapter.ItemClickCancelListening {



    // Null until setPresenter runs, and every use goes through ?., so any call made before then is
    // silently skipped.
    var mPresenter: ShopCollectContract.Presenter?=null

    override fun bindPresenter() {
        ShopCollectPresenter(this)
    }

    override fun setPresenter(presenter: ShopCollectContract.Presenter) {
        mPresenter=presenter
    }

    override fun getContentView(): View? {
        return smart_layout
    }

    override fun getNetWorkError(): View? {
        return ll_error_page
    }

    override fun getEmptyView(): View? {
        return ll_empty_page

    }

    var currentPage:Int=1
    var pageSize:Int=20
    override fun initView() {

        title_toolbar.text= getString(R.string.orgin)
        click(iv_back){

            finish()
        }


    iv_empty_image.setImageResource(R.mipmap.icon_favorite_emtry)
        // Reassigning the changed params makes the view lay out again at the new 42 by 39 dp size.
        iv_empty_image.layoutParams=iv_empty_image.layoutParams.apply {
            width= DensityUtil.dp2px(getContext(),42F)
            height=DensityUtil.dp2px(getContext(),39F)

        }

        tv_empty_txt.setTextSize(12F)
        tv_empty_txt.layoutParams=(tv_empty_txt.layoutParams as LinearLayout.LayoutParams).apply{

            setMargins(0,DensityUtil.dp2px(getContext(),8F),0,0)
        }
        tv_empty_txt.text=getString(R.string.orgin_empty)


        // Asks the presenter to build the list adapter, which arrives through setAdapter. This
        // does nothing if no presenter has been set yet.
        mPresenter?.initAdapter()


    }



    override fun initData() {

        initClick()
    }

    override fun onResume() {
        super.onResume()

        // Resets paging and re-enables load-more, which loadNoData may have turned off, so each
        // return to the screen reloads from page 1.
        currentPage=1
        smart_layout.setEnableLoadMore(true)
        mPresenter?.getShopList(1,pageSize)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop
    }

    override fun setAdapter(shopAdapter: ShopCollectAdapter) {
        rlv_shop.layoutManager=LinearLayoutManager(this)
        shopAdapter.setItemClickCancelListening(this)
        rlv_shop.adapter=shopAdapter
    }

    /*
    刷新加载监听
     */
    fun initClick() {

        // This footer is shown during load-more. The refresh listener below restarts at page 1,
        // while the load-more listener requests the next page.
        smart_layout.setRefreshFooter(ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale))//设置为经典样式
        smart_layout.setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(it: RefreshLayout) {

                currentPage=1
                smart_layout.setEnableLoadMore(true)

                mPresenter?.getShopList(currentPage,pageSize)

            }
        }).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                currentPage++

                mPresenter?.getShopList(currentPage,pageSize)

            }
        })

        tv_again.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                currentPage=1
                smart_layout.setEnableLoadMore(true)
                mPresenter?.getShopList(1, pageSize)
            }

        })

    }

    override fun onFail() {
        // Undoes the load-more increment so the failed page is requested again. At page 3, a
        // failure sets it to 2, and the next load-more asks for page 3 again.
        currentPage--
    }

    override fun refreshFinish(isFinish: Boolean) {
        // true ends the pull-to-refresh animation, and false ends the load-more animation.
        if(isFinish){
            smart_layout.finishRefresh()
        }else{
            smart_layout.finishLoadMore()
        }



    }

    override fun loadNoData() {
        // Once no more data arrives, load-more stays off until the list is reset to the first page.
        smart_layout.setEnableLoadMore(false)
    }


    override fun cancelItem(sellerId: String) {
        // Passes the seller id, together with the fixed value 2, to the presenter's cancel call.
        mPresenter?.cancleShopCollect(sellerId,2)

    }
}
