/*
 * Shows a two-pane category browser for the courseType passed in the launching Intent. On start it
 * requests the category tree, fills the left list with top-level entries and the right list with
 * the children of the first entry, which it marks selected. Both adapters wrap firstData and
 * secondData by reference, so every update mutates those lists in place and then calls
 * notifyDataSetChanged. Loading, error and empty states are switched by the base class through the
 * views returned by getContentView, getNetWorkError and getEmptyView.
 */
package com.norsaro.beauty.view.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseClassifyInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.ClassifyModel
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.AllCourseTypeFirstAdapter
import com.norsaro.beauty.view.adapter.AllCourseTypeSecondAdapter
import kotlinx.android.synthetic.main.activity_course_type.*

/**
 * @description: 全部分类
 */

class CourseTypeActivity : BaseActivity() {


    // Read from the Intent on every access and defaults to 0 when absent; the same value goes to
    // both adapters and to the request.
    private val courseType: Int get() = intent.getIntExtra("courseType", 0)
    private val classifyModel: ClassifyModel by lazy { ClassifyModel() }

    // Held by reference in the first adapter, so it must be cleared and refilled rather than
    // reassigned, or the adapter would keep the old list.
    val firstData = ArrayList<CourseClassifyInfo>()
    val secondData = ArrayList<CourseClassifyInfo>()

    private val allCourseTypeFirstAdapter by lazy { AllCourseTypeFirstAdapter(this, firstData) }
    private val allCourseTypeSecondAdapter by lazy { AllCourseTypeSecondAdapter(this, secondData) }

    override fun getLayoutId() = R.layout.activity_course_type

    override fun bindPresenter() {

    }

    override fun initView() {

        title_toolbar.text = context.getString(R.string.all_classifications)

        // Each adapter gets courseType before any data arrives.
        allCourseTypeFirstAdapter.setCourseType(courseType)
        allCourseTypeSecondAdapter.setCourseType(courseType)

        rl_first_list.layoutManager = LinearLayoutManager(this)
        rl_first_list.adapter = allCourseTypeFirstAdapter

        rl_second_list.layoutManager = LinearLayoutManager(this)
        rl_second_list.adapter = allCourseTypeSecondAdapter

        requestData()
        initClick()
    }

    private fun initClick() {
        iv_back.click { finish() }
        // Re-runs the whole request, showing the loading state again.
        tv_again.click { requestData() }
    }

    private fun requestData() {
        showLoading()
        classifyModel.getCourseClassify(
            2,
            courseType,
            "",
            object : BaseCallBack<HttpResponse<List<CourseClassifyInfo>>> {
                override fun success(data: HttpResponse<List<CourseClassifyInfo>>) {
                    // Only a response accepted by pretreatNoToast changes the screen; otherwise
                    // both lists keep their previous contents.
                    if (HttpResponsePretreatment.pretreatNoToast(data)) {
                        showSuccess()
                        if (data.data.isNullOrEmpty()) {
                            emptyData()
                        } else {
                            firstData.clear()
                            // The non-null assertion rests on the isNullOrEmpty check above.
                            firstData.addAll(data.data!!)

                            // The first entry starts selected and drives the right pane; with no
                            // children the right pane is cleared, so subcategories from an earlier
                            // load do not linger.
                            if (firstData.isNotEmpty()) {
                                firstData[0].isSelect = true
                                if (!firstData[0].children.isNullOrEmpty()) {
                                    setSecondData(firstData[0].children)
                                } else {
                                    setSecondData(ArrayList())
                                }
                            }

                            // Only the left list is notified here; setSecondData notifies the
                            // right one.
                            allCourseTypeFirstAdapter.notifyDataSetChanged()

                        }
                    }
                }

                override fun networkerror() {
                    dismissLoading()
                    // Qualified with this@ because the callback defines a method of the same name,
                    // and an unqualified call would recurse into itself.
                    this@CourseTypeActivity.networkerror()
                }

                override fun onCompleted() {
                    dismissLoading()
                }
            })
    }

    // The single path that replaces the right pane's contents, keeping the adapter's list
    // instance.
    fun setSecondData(children: List<CourseClassifyInfo>) {

        secondData.clear()
        secondData.addAll(children)

        allCourseTypeSecondAdapter.notifyDataSetChanged()
    }

    override fun getContentView(): View {
        return ll_content
    }

    override fun getNetWorkError(): View {
        return ll_error_page
    }

    override fun getEmptyView(): View {
        return ll_empty_page
    }

    override fun onDestroy() {
        // Cancels outstanding classify requests before the base teardown runs.
        classifyModel.cancelAllRequest()
        super.onDestroy()
    }
}
