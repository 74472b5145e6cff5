/*
 * Shows a paged list of learning courses with a row of filter tabs and a side drawer, with the
 * presenter doing the loading. The tabs come from typeList: initData adds two fixed tabs, and
 * parseType adds a "cateId" tab built from the presenter's categories. Choosing options in the
 * popup writes comma-joined ids into the shared param map, and every getData call (first load,
 * pull-to-refresh, retry, filter change) sends that same map. The presenter answers through
 * setKeyWord, parseType, parseList and refresh, and the scroll listener asks it for more pages.
 */
package com.norsaro.beauty.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.KeyWord
import com.norsaro.beauty.bean.TypeBean
import com.norsaro.beauty.bean.TypeData
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo
import com.norsaro.beauty.bean.learnCourse.LearnCourseTypeInfo
import com.norsaro.beauty.contract.LearnCourseContract
import com.norsaro.beauty.customView.TypePopupWindow
import com.norsaro.beauty.presenter.LearnCoursePresenter
import com.norsaro.beauty.utils.StringUtil
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.LearnCourseAdapter
import com.norsaro.beauty.view.adapter.TabItemAdapter
import com.norsaro.beauty.view.fragment.FilterFragment
import kotlinx.android.synthetic.main.activity_learn_course.*

class LearnCourseActivity : BaseActivity(), LearnCourseContract.View {
    // Holds the localized keyword last shown in the search bar and is handed to the search screen
    // as the "keyWord" extra; it stays empty until setKeyWord runs.
    var mKeyWord = ""
    var mPresenter: LearnCourseContract.Presenter? = null
    // Query sent with every getData call; its keys are TypeBean ids such as "cateId" or
    // "appropriatePersons", each mapped to the comma-joined ids chosen for that tab, and a key is
    // removed once its tab has no selection.
    val param = HashMap<String, Any>()
    var learnCourseAdapter: LearnCourseAdapter? = null
    var tabItemAdapter: TabItemAdapter? =null
    // Comma-separated category ids from the launching intent; they preset the "cateId" filter and
    // mark the matching options as already selected.
    var screeningConditionsCateId: String? = null
    // mPresenter stays null until setPresenter is called, and every presenter call uses ?. so it
    // is skipped before then.
    override fun bindPresenter() {
        LearnCoursePresenter(this)
    }

    override fun setPresenter(presenter:LearnCourseContract.Presenter? ) {
        mPresenter = presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_learn_course
    }

    // The adapter is given this same list, so parseList clears and fills it in place and then only
    // needs to notify.
    val learnCourseList = mutableListOf<LearnCourseListInfo>()
    var typeList = arrayListOf<TypeBean>()
    // Reused buffers that getSelectSearchData clears and rebuilds on each selection.
    var learnTypeId = StringBuilder()
    var learnTypeName = StringBuilder()
    fun setLearnCourseAdapter() {
        learnCourseAdapter = LearnCourseAdapter(this, learnCourseList)
        rl_content?.adapter = learnCourseAdapter
        rl_content?.layoutManager = LinearLayoutManager(this)
        rl_content?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lastItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                //如果最后一个可见view的位置大于等于Item总数-1说明已经滑动到底部了
                //newState是当前RecyclerView滑动的状态
                //newState==0说明此时RecyclerView处于静止状态
                if (lastItemPosition >= recyclerView.layoutManager!!.itemCount - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 10 items, stopping at last visible position 9 meets 9 >= 9 and fires;
                    // each settle at the bottom fires again, so several settles can each request a
                    // load.
                    mPresenter?.pullToLoad();
                }
            }
        })
    }

    override fun initView() {
        mPresenter?.getKeyWord()
        screeningConditionsCateId=intent.getStringExtra("screeningConditionsCateId")
        // Putting the intent category into param before the first getData makes even the first
        // page arrive filtered.
        if (!TextUtils.isEmpty(screeningConditionsCateId)){
            param["cateId"] = screeningConditionsCateId.toString()
        }
        mPresenter?.getData(param)
        mPresenter?.getDataTypeList()
        initClick()
        // Pull-to-refresh reuses param, so the current filters stay in force.
        smart_layout?.setOnRefreshListener {
            mPresenter?.getData(param)
        }
        setLearnCourseAdapter()
        initTypeRecyclerview()
        initDrawer()
    }

    fun initTypeRecyclerview() {
        tabItemAdapter = TabItemAdapter(this)
        type_recyclerview?.adapter = tabItemAdapter
        type_recyclerview?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tabItemAdapter?.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data as MutableList<TypeBean>
            val bean = data[position]
            // A tap on the already highlighted tab while its popup is open only closes it;
            // OnDismiss then clears the highlight.
            if (typePopupWindow.popupWindow?.isShowing == true) {
                if (bean.select) {
                    typePopupWindow.dismiss()
                    return@setOnItemClickListener
                }
            }
            bean.select = !bean.select
            // previousPosition starts at -1, so the first tap has no earlier tab to clear; later
            // taps turn off the previously opened tab.
            if (previousPosition != position && previousPosition > -1) {
                data[previousPosition].select = false
            }
            previousPosition = position
            tabItemAdapter?.notifyDataSetChanged()
            typePopupWindow.show(rl_type, getContext(), bean.list)
            // The listener is set again on every tap and captures this tab's bean and position, so
            // selections apply to the tab most recently opened.
            typePopupWindow.setOnSelectLisenter(object : TypePopupWindow.OnSelectLisenter {
                override fun selectItem(dataItemList: List<TypeData>) {
                    getSelectSearchData(bean, position, dataItemList)
                }

                override fun OnDismiss() {
                    bean.select = false
                    tabItemAdapter?.notifyItemChanged(position)
                }
            })
        }
    }

    var previousPosition = -1
    val typePopupWindow= TypePopupWindow()
    // Joins the selected option ids and names in list order, for example choosing "3-6岁" and
    // "6-12岁" gives param["appropriatePersons"] = "3-6岁,6-12岁". Select flags are copied into
    // data.list by index, so dataItemList must match data.list in length and order.
    fun getSelectSearchData(data: TypeBean, position: Int, dataItemList: List<TypeData>) {
        learnTypeId.clear()
        learnTypeName.clear()
        for (index in 0..dataItemList.size - 1) {
            val data_=dataItemList.get(index)
            if (data_.select) {
                if (learnTypeId.length > 0) {
                    learnTypeId.append(",")
                    learnTypeName.append(",")
                }
                learnTypeId.append(data_.id)
                learnTypeName.append(data_.name)
                data.list.get(index).select = true
            } else {
                data.list.get(index).select = false
            }
        }
        if (!StringUtil.isEmpty(learnTypeId.toString())) {
            param[data.id] = learnTypeId.toString()
            data.name = learnTypeName.toString()
        } else {
            param.remove(data.id);
            // A category tab preset from the intent has the preset names stored as its typeList
            // label, so that label is replaced with the generic course type text before being
            // restored.
            if (typeList[position].id == "cateId" && !TextUtils.isEmpty(screeningConditionsCateId)){
                val bean=typeList[position]
                bean.name=getString(R.string.course_type)
                typeList[position]=bean
            }
            data.name=typeList[position].name;
        }
        mPresenter?.getData(param)
    }

    // Builds the two fixed tabs; each TypeData's first value is the id sent in param, and the
    // second is the localized label shown in the popup.
    override fun initData() {
        super.initData()
        var dataList = arrayListOf<TypeData>()
        dataList.add(
            TypeData(
                "繁體中文",getString(R.string.traditional),
                false
            )
        )
        dataList.add(
            TypeData(
                "简体中文",getString(R.string.simplified),
                false
            )
        )
        dataList.add(
            TypeData(
                "英文", getString(R.string.english),
                false
            )
        )
        typeList.add(
            TypeBean(
                "languageOfInstruction",
                getString(R.string.language_instruction),
                false,
                dataList
            )
        )

        dataList = arrayListOf<TypeData>()
        // Labels are a number joined to a localized suffix, for example "3-6" followed by the
        // years string.
        dataList.add(TypeData("3岁前", "3"+getString(R.string.before_year), false))
        dataList.add(TypeData("3-6岁", "3-6"+getString(R.string.years), false))
        dataList.add(TypeData("6-12岁", "6-12"+getString(R.string.years), false))
        dataList.add(TypeData("12-18岁", "12-18"+getString(R.string.years), false))
        dataList.add(TypeData("18-25岁", "18-25"+getString(R.string.years), false))
        dataList.add(TypeData("25岁以上", "25"+getString(R.string.over_age), false))
        typeList.add(
            TypeBean(
                "appropriatePersons",
                getString(R.string.adapt_crowd),
                false,
                dataList
            )
        )
    }

    private fun initClick() {
        click(iv_back){
            finish()
        }
        tv_again.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mPresenter?.getData(param)
            }
        })
        click(ll_search){
            startActivity(Intent(getContext(), SearchOnlineCourseActivity::class.java).putExtra("keyWord",mKeyWord))
        }
        click(tv_filter){
            // The tab popup is closed first so it does not stay open over the drawer.
            typePopupWindow.dismiss()
            drawer_layout.openDrawer(drawer_content)
        }
    }

    override fun refresh(b: Boolean) {
        smart_layout?.finishRefresh(b)
    }

    override fun setKeyWord(data: KeyWord) {
        // Any locale code other than "zhCN" or "zhTW" falls back to the English keyword.
        if (MyApplication.getInstance().local == "zhCN") {
            tv_search_txt.text = data.keyword
        } else if (MyApplication.getInstance().local == "zhTW") {
            tv_search_txt.text = data.keywordTw
        } else {
            tv_search_txt.text = data.keywordEn
        }
        mKeyWord = tv_search_txt.text.toString()
    }

    // Builds the category tab from the presenter's data, using the name for the current locale.
    // When intent ids exist, matching options start selected and their names form the tab label,
    // for example ids "4,7" with names A and B give label "A,B". If nothing matches, the label is
    // the generic course type text.
    override fun parseType(data: List<LearnCourseTypeInfo>) {
        var dataList = arrayListOf<TypeData>()
        var cateNameId = StringBuilder()
        for (index in 0..data.size - 1) {
            val event = when (MyApplication.getInstance().local) {
                "zhCN" -> data[index].name
                "zhTW" -> data[index].taiwanName
                else -> data[index].englishName
            }
            if (!TextUtils.isEmpty(screeningConditionsCateId)){
                if (screeningConditionsCateId!!.split(",").contains(data[index].id)){
                    if(cateNameId.length>0){
                        cateNameId.append(",")
                    }
                    cateNameId.append(event)
                    dataList.add(TypeData(data[index].id, event, true))
                    continue
                }
                dataList.add(TypeData(data.get(index).id, event, false))
                continue
            }
            dataList.add(TypeData(data.get(index).id, event, false))
        }
        if(!TextUtils.isEmpty(cateNameId.toString())){
            typeList.add(
                TypeBean(
                    "cateId",
                    cateNameId.toString(),
                    false,
                    dataList
                )
            )
        }else{
            typeList.add(
                TypeBean(
                    "cateId",
                    getString(R.string.course_type),
                    false,
                    dataList
                )
            )
        }
        // getSelectSearchData reads typeList[position].name to restore a tab label, so the adapter
        // is given copy() results instead of the typeList objects themselves.
        val newList = arrayListOf<TypeBean>()
        for (data in typeList) {
            newList.add(data.copy())
        }
        tabItemAdapter?.setList(newList)
    }

    override fun parseList(isRefresh: Boolean, data: List<LearnCourseListInfo>) {
        // A refresh replaces the list, and any other result is appended as the next page.
        if (isRefresh){
            learnCourseList.clear()
        }
        learnCourseList.addAll(data)
        learnCourseAdapter?.notifyDataSetChanged()
    }

    // These overrides hand BaseActivity the content, empty-page and network-error views.
    override fun getContentView(): View? {
        return smart_layout
    }

    override fun getEmptyView(): View {
        return ll_empty_page
    }

    override fun getNetWorkError(): View {
        return ll_error_page
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any presenter requests still pending when the screen is destroyed.
        mPresenter?.cancelAllRequest()
    }

    // Places a FilterFragment in the drawer's container, whose id comes from the
    // com.norsaro.education R class.
    fun initDrawer() {
        val adapterDrawerLayout: Fragment = FilterFragment()
        supportFragmentManager.beginTransaction()
            .replace(com.norsaro.education.R.id.drawer_content, adapterDrawerLayout).commit()
    }
}
