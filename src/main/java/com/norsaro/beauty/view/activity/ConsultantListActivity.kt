/*
 * Shows a vertical list of consultants filtered by three horizontal rows of type chips, acting as
 * the view side of a presenter contract. The presenter reaches the activity through setPresenter.
 * initView then asks it for the first page using the three current type ids, and for the chip
 * lists, which come back through setFuture1Data, setFuture2Data and setFuture3Data. Tapping a chip
 * stores its id and requests again with all three ids, and reaching the end of the list while idle
 * asks for more. Results arrive in setConsulListData, which replaces or extends the list.
 */
package com.norsaro.beauty.view.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.CourseListInfo
import com.norsaro.beauty.contract.ConsultantListContract
import com.norsaro.beauty.presenter.ConsultantListPresenter
import com.norsaro.beauty.ui.adapter.ConsulListAdapter
import com.norsaro.beauty.ui.adapter.ConsulTypeAdapter
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity

class ConsultantListActivity: BaseActivity(), ConsultantListContract.View{

    /**
     * Null until setPresenter runs; every call goes through ?. so requests made before then are
     * skipped.
     */
    var mPresenter : ConsultantListContract.Presenter? = null
    var consulListAdapter: ConsulListAdapter?= null
    /**
     * Current filter ids for the three chip rows. All start at "-1" and are sent as-is in the
     * first request, and each changes only on a click in its own row.
     */
    var type1Id = "-1"
    var type2Id = "-1"
    var type3Id = "-1"
    override fun setPresenter(presenter: ConsultantListContract.Presenter) {
        mPresenter = presenter
    }

    override fun getEmptyView(): View {
        val loutEmpty = findViewById<View>(R.id.ll_empty_page) as LinearLayout
        return loutEmpty
    }

    override fun getNetWorkError(): View {
        val loutEmpty = findViewById<View>(R.id.ll_error_page) as LinearLayout
        return loutEmpty
    }

    /**
     * The new presenter is not stored here; mPresenter is filled only when setPresenter is called
     * with it.
     */
    override fun bindPresenter() {
        ConsultantListPresenter(this)
    }

    override fun initView() {
        val titleToolbar = findViewById<View>(R.id.title_toolbar) as TextView
        titleToolbar.text = getString(R.string.selectconsultant)
        findViewById<ImageView>(R.id.iv_back).click {
            finish()
        }
        // Arguments go in the order type3, type2, type1, matching every later getData call in this
        // class.
        mPresenter?.getData(type3Id,type2Id,type1Id)
        mPresenter?.getDataTypeList()


        initRecyclerView()
    }

    fun initRecyclerView(){
        findViewById<RecyclerView>(R.id.consultant_list).layoutManager =
            LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
        consulListAdapter = ConsulListAdapter(getContext()!!)
        findViewById<RecyclerView>(R.id.consultant_list).adapter = consulListAdapter
        // Only the idle state is checked, so more data is asked for once per stop rather than on
        // every scroll frame.
        findViewById<RecyclerView>(R.id.consultant_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Example: with 10 items and item 9 last visible, 9 >= 9, so pullToLoad runs once
                // scrolling stops. With no items the position is NO_POSITION (-1), which still
                // meets -1 >= -1.
                val linearManager = recyclerView.layoutManager as LinearLayoutManager
                //获取最后一个可见view的位置
                val lastItemPosition = linearManager.findLastVisibleItemPosition()

                //判断是否滑动到了最后一个item，并且已停止滑动
                if (lastItemPosition >= recyclerView.layoutManager!!.itemCount - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mPresenter?.pullToLoad()
                }
            }
        })
    }

    override fun refresh(success: Boolean) {
    }

    /**
     * Each call builds a fresh horizontal adapter and replaces the row's old one, so a repeat call
     * resets the chips and their click handler.
     */
    override fun setFuture1Data(dataList1: ArrayList<CourseListInfo.CareerBean>) {
        findViewById<RecyclerView>(R.id.planner_type1).layoutManager =
            LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        var type1Adapter = ConsulTypeAdapter(getContext()!!)
        findViewById<RecyclerView>(R.id.planner_type1).adapter = type1Adapter
        type1Adapter.setNewInstance(dataList1)
        type1Adapter.setOnItemClickListener{
            // The listener hands back the clicked chip's id as a String. The other two ids are
            // kept, so all three filters combine in the new request.
            type1Id = it
            findViewById<RecyclerView>(R.id.planner_type1).scrollToPosition(0)
            mPresenter?.getData(type3Id,type2Id,type1Id)
        }
    }

    /**
     * Same pattern for the second row, updating type2Id.
     */
    override fun setFuture2Data(dataList2: ArrayList<CourseListInfo.CareerBean>) {
        findViewById<RecyclerView>(R.id.planner_type2).layoutManager =
            LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        var type2Adapter = ConsulTypeAdapter(getContext()!!)
        findViewById<RecyclerView>(R.id.planner_type2).adapter = type2Adapter
        type2Adapter.setNewInstance(dataList2)
        type2Adapter.setOnItemClickListener{
            type2Id = it
            findViewById<RecyclerView>(R.id.planner_type2).scrollToPosition(0)
            mPresenter?.getData(type3Id,type2Id,type1Id)
        }
    }

    /**
     * Same pattern for the third row, updating type3Id.
     */
    override fun setFuture3Data(dataList3: ArrayList<CourseListInfo.CareerBean>) {
        findViewById<RecyclerView>(R.id.planner_type3).layoutManager =
            LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        var type3Adapter = ConsulTypeAdapter(getContext()!!)
        findViewById<RecyclerView>(R.id.planner_type3).adapter = type3Adapter
        type3Adapter.setNewInstance(dataList3)
        type3Adapter.setOnItemClickListener{
            type3Id = it
            findViewById<RecyclerView>(R.id.planner_type3).scrollToPosition(0)
            mPresenter?.getData(type3Id,type2Id,type1Id)
        }
    }

    /**
     * isRefresh true replaces the whole list and false appends to it. While consulListAdapter is
     * still null, the data is dropped.
     */
    override fun setConsulListData(isRefresh: Boolean, dataList: List<CourseInfo>) {
        if (isRefresh){
            consulListAdapter?.setList(dataList)
        }else{
            consulListAdapter?.addData(dataList)
        }
    }

    /**
     * Only makes the empty page visible; nothing in this class hides it again.
     */
    override fun emptyData() {
        if (getEmptyView() != null){
            getEmptyView().visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_consultant_list
    }

}
