/*
 * Shows a drop-down filter panel of course categories under an anchor view, fetching the
 * categories through ClassifyModel and caching them in classLessonsList. show() either reuses that
 * cache or requests it and, on an accepted response, calls popupWindowShow(). popupWindowShow()
 * builds the PopupWindow and its RecyclerView only on the first call and afterwards just refreshes
 * and re-shows it. ScreenAdpter holds the same list instance and a reference back to this window,
 * and its selection is read when the select button is tapped and handed to the listener as a
 * string map. toDestory() cancels requests still in flight.
 */
package com.norsaro.beauty.customView

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseScreenInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.ClassifyModel
import com.norsaro.beauty.utils.ToastUtils
import com.norsaro.beauty.view.adapter.ScreenAdpter

class ScreenPopupWindow{
    //数据请求
    private val classifyModel: ClassifyModel  by lazy {  ClassifyModel() }

    //分类数组
    val classLessonsList= ArrayList<CourseScreenInfo>()

    var mOnSelectLisenter: OnSelectLisenter? = null
    var popupWindow: PopupWindow? = null
    var rlContent:RecyclerView? = null
    var screenAdpter:ScreenAdpter? = null

    /**
     * type is used only for the request; once the list is non-empty, later calls reuse it whatever
     * type they pass.
     */
    fun show(view:View, context: Context ,type:Int){

        if (classLessonsList.isNotEmpty()) {
            popupWindowShow(view,context)
        }else{
            classifyModel.getClassLessonsForm(type,object:BaseCallBack<Any?>{
                // The list is replaced and the window shown only when pretreatToast accepts the
                // response; otherwise nothing opens.
                fun success(data:HttpResponse<List<CourseScreenInfo>>){
                    if (HttpResponsePretreatment.pretreatToast(data)) {
                        classLessonsList.clear()
                        if (data.data.isNotEmpty()) {
                            classLessonsList.addAll(data.data)
                        }
                        popupWindowShow(view,context)


                    }
                }

                // The untyped entry point from BaseCallBack casts the result and forwards it to
                // the typed overload above.
                override fun success(o: Any?) {
                    success(o as HttpResponse<List<CourseScreenInfo>>)
                }

                override fun networkerror() {
                    ToastUtils.show("网络错误，请稍后重试")
                }

                override fun onCompleted() {

                }
            })
        }
    }

    /**
     * The view tree, adapter and click handlers are built once while popupWindow is null; every
     * call then refreshes the adapter and shows the window below view.
     */
    fun popupWindowShow(view:View, context: Context){
        if (this.popupWindow == null) {
            screenAdpter= ScreenAdpter(context,classLessonsList,this)
            val v = LayoutInflater.from(context).inflate(R.layout.popup_screen_layout, null)
            rlContent = v.findViewById(com.norsaro.education.R.id.rl_content)
            rlContent?.layoutManager =  LinearLayoutManager(context)
            rlContent?.adapter =  screenAdpter
            this.popupWindow = PopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

            this.popupWindow!!.setContentView(v)
            val dw = ColorDrawable(0);
            //  设置弹出窗体的背景
            this.popupWindow!!.setBackgroundDrawable(dw)
            this.popupWindow!!.isOutsideTouchable = false
            // Every dismissal, whether from vv_dismiss, a confirmed selection or dismiss(),
            // reaches the listener's setOnDisMiss.
            this.popupWindow?.setOnDismissListener {
                mOnSelectLisenter?.setOnDisMiss()
            }
            // 设置弹出窗体动画效果
            this.popupWindow!!.animationStyle = R.style.popwin_anim_style

            v.findViewById<View>(R.id.vv_dismiss).setOnClickListener {
                popupWindow?.dismiss()
            }

            v.findViewById<TextView>(R.id.tv_reset).setOnClickListener {
                screenAdpter?.clearSelect()
            }

            // Without a listener this tap does nothing and the window stays open.
            v.findViewById<TextView>(R.id.tv_select).setOnClickListener {
                if (mOnSelectLisenter != null) {
                    mOnSelectLisenter?.selectDataMap(screenAdpter!!.getSelectData())
                    dismiss()
                }
            }
        }
        screenAdpter?.notifyDataSetChanged()

        popupWindow?.showAsDropDown(view)
    }


    fun dismiss(){
        popupWindow?.dismiss()
    }


    /**
     * Cancels pending category requests so a late response does not try to show the window.
     */
    fun toDestory(){
        classifyModel.cancelAllRequest()
    }

    interface OnSelectLisenter {
        fun setOnDisMiss()
        fun selectDataMap(Data: MutableMap<String,String>)
    }

    fun setOnSelectLisenter(listenter: OnSelectLisenter) {
        this.mOnSelectLisenter = listenter
    }

}
