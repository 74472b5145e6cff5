/*
 * Shows one tab of an order list, keeping the views here and handing loading, paging and
 * evaluation work to a presenter. Constructing the presenter in bindPresenter links it back
 * through setPresenter; the presenter then supplies the adapter via setAdapter and reports through
 * refresh and setOrderEvaluationClickData. The two integers that newInstance puts in the argument
 * bundle are passed to setType on every onResume. Pull-to-refresh and the retry button reload
 * data, reaching the list end while idle requests more, and onStop cancels requests.
 */
package com.norsaro.beauty.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.norsaro.beauty.R
import com.norsaro.beauty.contract.OrderChildContract
import com.norsaro.beauty.customView.OrderEvaluationDialog
import com.norsaro.beauty.presenter.OrderChildPresenter
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.adapter.OrderAdapter
import kotlinx.android.synthetic.main.fragment_order_child_layout.*

class OrderChildFragment : BaseFragment(), OrderChildContract.View {

    var mPresenter: OrderChildContract.Presenter? = null

    // Bundle keys shared by newInstance and onResume; if the two sides disagree, the lookup
    // returns null and the cast to Int throws.
    val FIRSTLEVEL = "orderType"
    val TYPE = "ITEMTYPE"
    fun newInstance(firstLevel: Int, param1: Int): OrderChildFragment {
        val fragment = OrderChildFragment()
        val args = Bundle()
        args.putInt(FIRSTLEVEL, firstLevel)
        args.putInt(TYPE, param1)
        fragment.arguments = args
        return fragment
    }

    override fun bindPresenter() {
        // The presenter registers itself through setPresenter
        OrderChildPresenter(this)
    }

    override fun setPresenter(presenter: OrderChildContract.Presenter?) {
        mPresenter = presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_child_layout
    }

    override fun initData() {
        mPresenter?.initAdapter()
        smart_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPresenter?.getData()
            }

        })

        rl_content.layoutManager = LinearLayoutManager(context)

        rl_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast holds because both initData and setAdapter install a
                // LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // With 10 items the load fires once scrolling stops while position 9 is visible.
                // On an empty list this returns -1 and itemCount - 1 is also -1, so an idle scroll
                // state still calls pullToLoad.
                val lastItemVisible = layoutManager.findLastVisibleItemPosition()
                //已经滚动到底部了
                if (lastItemVisible >= recyclerView.layoutManager!!.itemCount - 1
                    && newState == RecyclerView.SCROLL_STATE_IDLE
                ) {
                    mPresenter?.pullToLoad()
                }
            }
        })
        initClick()
    }

    private fun initClick() {
        tv_again.setOnClickListener {
            mPresenter?.getData()
        }
    }

    override fun setAdapter(orderAdapter: OrderAdapter) {
        rl_content.layoutManager = LinearLayoutManager(context)
        rl_content.adapter = orderAdapter
        orderAdapter.setOnItemClickListener(object : OrderAdapter.OnItemClickListener {
            override fun onItemClick(orderPsn: String, discussStatus: Int) {
                // Status 1 fetches the saved evaluation, which returns through
                // setOrderEvaluationClickData. Any other value opens an editable dialog whose
                // button sends the typed text and score to saveOrderEvaluation.
                if (discussStatus == 1) {
                    mPresenter?.getOrderEvaluationData(orderPsn)
                } else {
                    var dialog = OrderEvaluationDialog(view?.context).builder()
                    dialog.confirmOnClick()
                    dialog.show()
                    dialog.setOnButtonClickListener(object :
                        OrderEvaluationDialog.OnButtonClickListener {
                        override fun onButtonClick(content: String, score: String) {
                            mPresenter?.saveOrderEvaluation(orderPsn, content, score)
                        }
                    })
                }
            }
        })
    }

    // Shows an existing evaluation: the stars and text are filled in and then locked, and the
    // dialog offers only a close action.
    override fun setOrderEvaluationClickData(content: String, score: Int) {
        var dialog = OrderEvaluationDialog(view?.context).builder()
        dialog.closeOnClick()
        dialog.show()
        dialog.setEditTextValue(content)
        dialog.setStarBarStarMark(score)
        dialog.setStarBarClickAble(false)
        dialog.setEditTextReadOnly()
    }

    override fun onResume() {
        super.onResume()
        // This runs on each resume, so the presenter gets the type again after every return to the
        // screen.
        mPresenter?.setType(arguments?.get(FIRSTLEVEL) as Int, arguments?.get(TYPE) as Int)
    }

    override fun refresh(isRefresh: Boolean) {
        // Stops the refresh animation, passing the flag that marks the refresh as successful or
        // not.
        smart_layout.finishRefresh(isRefresh)
    }

    // The list container, the error page and the empty page are exposed as three separate views
    // from the layout.
    override fun getContentView(): View {
        return smart_layout
    }

    override fun getNetWorkError(): View {
        return ll_error_page
    }

    override fun getEmptyView(): View {
        return ll_empty_page
    }

    override fun onStop() {
        // Pending requests are cancelled on every stop, before the base class handles the stop.
        mPresenter?.cancelAllRequest()
        super.onStop()
    }


}
