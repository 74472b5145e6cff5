/*
 * Shows a drop-down popup for picking a course category from up to three side-by-side columns.
 * show loads the top level once through ClassifyModel and puts an "all classifications" entry in
 * front of it. popupWindowShow builds the window on first use and reuses it on later calls.
 * setSecondData and setThirdyData clear and refill the deeper columns, each led by an "all" entry
 * pointing at its parent. setSelectId reports the final pick to mOnSelectLisenter and closes the
 * window; all three adapters are built with this popup and the shared mPath.
 */
package com.norsaro.beauty.customView

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseClassifyInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.ClassifyModel
import com.norsaro.beauty.utils.ToastUtils
import com.norsaro.beauty.view.adapter.CourseTypePopFirstAdapter

class CourseTypePopupWindow {
    var popupWindow: PopupWindow? = null
    var courseTypePopFirstAdapter: CourseTypePopFirstAdapter? = null
    var courseTypePopSecondAdapter: CourseTypePopFirstAdapter? = null
    var courseTypePopthirdAdapter: CourseTypePopFirstAdapter? = null
    /**
     * Cached top level: while it is non-empty, show skips the network and reuses it, and after a
     * successful load its first element is the "all classifications" entry.
     */
    val firstList = java.util.ArrayList<CourseClassifyInfo>()
    val secondList = java.util.ArrayList<CourseClassifyInfo>()
    val thirdyList = java.util.ArrayList<CourseClassifyInfo>()
    var rlSecond: RecyclerView? = null
    var rlThirdy: RecyclerView? = null
    var mcontext: Context? = null
    /**
     * secondSelectId is written by setThirdyData and thirtySelectId by setSelectId; each is later
     * compared against row ids to set isSelect when that column is refilled.
     */
    var secondSelectId = ""
    var thirtySelectId = ""
    /**
     * Read only while the window is first built, so a different hidefirst passed to a later show
     * does not change which columns appear.
     */
    var hideFirst = false
    /**
     * Segments of the path passed to show, split on "/"; for example "/12/34" gives ["", "12",
     * "34"]. The same list instance is handed to every adapter, so show clears and refills it in
     * place.
     */
    var mPath: ArrayList<String> = arrayListOf()
    private val classifyModel by lazy { ClassifyModel() }

    /**
     * Stores the context in mcontext, which setSecondData and setThirdyData dereference with !!,
     * so show must run before either of them.
     */
    fun show(
        view: View,
        context: Context,
        type: Int,
        path: String = "",
        city: String = "",
        hidefirst: Boolean = false
    ) {
        mcontext = context
        hideFirst = hidefirst
        mPath.clear()
        if (path.isNotEmpty()) {
            val split = path.split("/")
            val toList = split.toList()
            mPath.addAll(toList)
        }
        // A response rejected by pretreatToast adds nothing and shows no window, so firstList
        // stays empty and the next show requests again.
        if (firstList.isNullOrEmpty()) {
            classifyModel.getCourseClassify(type, 0, city, object :
                BaseCallBack<HttpResponse<List<CourseClassifyInfo>>> {
                override fun success(data: HttpResponse<List<CourseClassifyInfo>>) {
                    if (HttpResponsePretreatment.pretreatToast(data)) {
                        firstList.clear()
                        // Its seventh argument is "/", the same slot that holds "/pid" in
                        // setSecondData and "path/id" in setThirdyData.
                        firstList.add(
                            CourseClassifyInfo(
                                context.getString(R.string.all_classifications),
                                context.getString(R.string.all_classifications),
                                context.getString(R.string.all_classifications),
                                "",
                                "",
                                "",
                                "/",
                                "",
                                "",
                                "0",
                                arrayListOf(),
                                false
                            )
                        )
                        firstList.addAll(data.data)
                        popupWindowShow(view, context)
                    }
                }

                override fun onCompleted() {

                }

                override fun networkerror() {
                    ToastUtils.show(context.getString(R.string.network_error_please_try_again_later))
                }
            })
        } else {
            popupWindowShow(view, context)
        }
    }

    private fun popupWindowShow(view: View, context: Context) {
        // The view tree, adapters and window are created once and kept, so later calls only
        // refresh and reshow.
        if (popupWindow == null) {
            val inflate = LayoutInflater.from(context)
                .inflate(R.layout.popup_course_type_pop_layout, null)
            val rl_first = inflate.findViewById<RecyclerView>(R.id.rl_first)
            // The three columns share one adapter class and are told apart only by the level
            // number 1, 2 or 3.
            courseTypePopFirstAdapter =
                CourseTypePopFirstAdapter(context, firstList, 1, this,mPath)
            rl_first.layoutManager = LinearLayoutManager(context)
            rl_first.adapter = courseTypePopFirstAdapter
            courseTypePopSecondAdapter =
                CourseTypePopFirstAdapter(context, secondList, 2, this,mPath)
            courseTypePopthirdAdapter =
                CourseTypePopFirstAdapter(context, thirdyList, 3, this,mPath)
            rlSecond = inflate.findViewById(R.id.rl_second)
            rlSecond?.layoutManager = LinearLayoutManager(context)
            rlSecond?.adapter = courseTypePopSecondAdapter
            rlThirdy = inflate.findViewById(R.id.rl_thirty)
            rlThirdy?.layoutManager = LinearLayoutManager(context)
            rlThirdy?.adapter = courseTypePopthirdAdapter
            popupWindow = PopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            popupWindow?.contentView = inflate
            val cd = ColorDrawable(Color.TRANSPARENT)
            popupWindow?.setBackgroundDrawable(cd)
            // Outside touches do not close the window, so vv_dismiss, a selection or an explicit
            // dismiss() are what close it.
            popupWindow?.setOutsideTouchable(false)
            // Runs on every dismissal, including the one that follows a selection in setSelectId.
            popupWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    mOnSelectLisenter?.setOnDisMiss()
                }
            })
            popupWindow?.animationStyle = R.style.popwin_anim_style
            inflate.findViewById<View>(R.id.vv_dismiss).setOnClickListener {
                popupWindow?.dismiss()
            }
            if (!hideFirst) {
                rl_first.visibility = View.VISIBLE
            } else {
                rl_first.visibility = View.GONE
                // With the first level hidden, show the children of the last first-level entry directly
                if (firstList.size > 0) {
                    firstList[firstList.size - 1].let {
                        setSecondData(
                            it.id,
                            it.name,
                            it.taiwanName,
                            it.englishName,
                            it.children,
                            false
                        )
                    }
                }
            }
        }
        // Refreshed on every show so the first column reflects the newly filled mPath, even when
        // the window is reused.
        courseTypePopFirstAdapter?.notifyDataSetChanged()
        popupWindow?.showAsDropDown(view)
    }

    /**
     * Example: pid "12" yields a leading "all" entry with path "/12" and id "12", followed by
     * list. That entry is added even when list is empty, but the column is then made invisible. By
     * default the third column is hidden until a second-level choice fills it.
     */
    fun setSecondData(
        pid: String,
        parentName: String,
        parentTwName: String,
        parentEnName: String,
        list: List<CourseClassifyInfo>,
        hideThirt: Boolean = true,
    ) {
        secondList.clear()
        secondList.add(
            CourseClassifyInfo(
                mcontext!!.getString(R.string.all),
                mcontext!!.getString(R.string.all),
                mcontext!!.getString(R.string.all),
                parentName,
                parentTwName,
                parentEnName,
                "/${pid}",
                pid,
                "",
                "0",
                arrayListOf(),
                false
            )
        )
        secondList.addAll(list)
        // Rows are flagged by matching secondSelectId, so a previously chosen second-level item
        // stays marked when this column is refilled.
        secondList.forEach { data ->
            data.isSelect = data.id == secondSelectId
        }
        courseTypePopSecondAdapter?.notifyDataSetChanged()
        rlSecond?.visibility = if (list.isEmpty()) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        rlThirdy?.visibility = if (hideThirt) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Records id as the chosen second-level entry before rebuilding the third column. Example:
     * path "/12" and id "34" give a leading "all" entry with path "/12/34" and id "34".
     */
    fun setThirdyData(
        path: String,
        id: String,
        parentName: String,
        parentTwName: String,
        parentEnName: String,
        list: List<CourseClassifyInfo>
    ) {
        secondSelectId = id
        thirdyList.clear()
        thirdyList.add(
            CourseClassifyInfo(
                mcontext!!.getString(R.string.all),
                mcontext!!.getString(R.string.all),
                mcontext!!.getString(R.string.all),
                parentName,
                parentTwName,
                parentEnName,
                "${path}/${id}",
                id,
                "",
                "0",
                arrayListOf(),
                false
            )
        )
        thirdyList.addAll(list)
        thirdyList.forEach { data ->
            data.isSelect = data.id == thirtySelectId
        }
        courseTypePopthirdAdapter?.notifyDataSetChanged()
        rlThirdy?.visibility = if (list.isEmpty()) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Clears the selection state in all three adapters, then notifies the listener, then
     * dismisses. The listener therefore receives selectItem before the dismiss listener triggers
     * setOnDisMiss.
     */
    fun setSelectId(
        name: String,
        taiwanName: String,
        englishName: String,
        id: String
    ) {
        thirtySelectId = id
        courseTypePopFirstAdapter?.clearMath()
        courseTypePopSecondAdapter?.clearMath()
        courseTypePopthirdAdapter?.clearMath()
        mOnSelectLisenter?.selectItem(name, taiwanName, englishName, id)
        dismiss()
    }

    interface OnSelectLisenter {
        fun selectItem(
            name: String,
            taiwanName: String,
            englishName: String,
            courseTypeId: String
        )

        fun setOnDisMiss()
    }

    /**
     * Does nothing if the window was never built, because popupWindow is still null.
     */
    fun dismiss() {
        popupWindow?.dismiss()
    }

    /**
     * Cancels outstanding requests from classifyModel but leaves the window and its cached lists
     * in place.
     */
    fun toDestory() {
        classifyModel.cancelAllRequest()
    }

    /**
     * Optional: while null, selections and dismissals go unreported.
     */
    var mOnSelectLisenter: OnSelectLisenter? = null

    fun setOnSelectLisenter(o: OnSelectLisenter) {
        mOnSelectLisenter = o
    }

}
