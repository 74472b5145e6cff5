/*
 * Shows a drop-down popup for picking a city area and then a business location inside it. show
 * loads the first-level areas through ClassifyModel only while list is empty. popupWindowShow then
 * builds the popup once, adds an "all areas" entry in front of the data and reuses the popup on
 * later calls. requestSeoondData fills the second column for a chosen area. select and
 * selectAllArea store the choice, tell the OnSelectLisenter and close the popup. toDestory cancels
 * pending ClassifyModel requests.
 */
package com.norsaro.beauty.customView

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.BusinessAreaScreenInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.ClassifyModel
import com.norsaro.beauty.utils.ToastUtils
import com.norsaro.beauty.view.adapter.CityAreaAdapter
import com.norsaro.beauty.view.adapter.CityAreaSecondAdapter

class CityAreaPopupWindow {
    /**
     * First-level entries. Once this list is filled, show reuses it and never requests again, so
     * an instance keeps its first city's areas even when later called with another city.
     */
    val list = ArrayList<BusinessAreaScreenInfo>()
    /**
     * Rebuilt from scratch on each requestSeoondData call.
     */
    val secondList=ArrayList<BusinessAreaScreenInfo>()
    var popupWindow: PopupWindow? = null
    var cityAreaAdapter: CityAreaAdapter? = null
    var cityAreaSecondAdapter: CityAreaSecondAdapter? = null
    var rlSecond: RecyclerView?=null


    var mcontext:Context?=null
    private val classifyModel by lazy { ClassifyModel() }

    //点击item选中的id
    var selectId = ""
    /**
     * Set only by selectAllArea.
     */
    var areaCode=""

    fun show(view: View, context: Context, searchCityCode:String="", searchCity:String="") {
        mcontext=context
        if (list.isNotEmpty()) {
            popupWindowShow(view, context, list)
        } else {
            // If either search argument is non-blank, both the code and the name come from the
            // arguments, even if one of them is blank; passing only a city name therefore sends a
            // blank code with that name.
            val cityCode= if (searchCity.isNotBlank()||searchCityCode.isNotBlank()){
                searchCityCode
            }else{
                MyApplication.selectCityCode
            }
            val cityName= if (searchCityCode.isNotBlank()||searchCity.isNotBlank()){
                searchCity
            }else{
                MyApplication.selectCityName
            }
            classifyModel.getUrbanArea(
                cityCode,cityName,
                object : BaseCallBack<HttpResponse<MutableList<BusinessAreaScreenInfo>>> {
                    override fun success(data: HttpResponse<MutableList<BusinessAreaScreenInfo>>) {
                        // The popup opens only when pretreatToast accepts the response; otherwise
                        // nothing is shown.
                        if (HttpResponsePretreatment.pretreatToast(data)) {
                            popupWindowShow(view, context, data.data)
                        }
                    }

                    override fun networkerror() {
                        ToastUtils.show(context.getString(R.string.network_error_please_try_again_later))
                    }

                    override fun onCompleted() {
                    }
                })
        }
    }

    fun popupWindowShow(view: View, context: Context, data: MutableList<BusinessAreaScreenInfo>) {
        // The popup, the adapters and the first-level list are built only on the first call. On
        // later calls list already holds the data, so nothing is appended twice.
        if (popupWindow == null) {
            cityAreaAdapter = CityAreaAdapter(context, list,this);
            cityAreaSecondAdapter = CityAreaSecondAdapter(context, secondList,this);
            val popupView = LayoutInflater.from(context)
                .inflate(R.layout.popup_city_area_layout, null)
            popupView.findViewById<RecyclerView>(R.id.rl_first).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = cityAreaAdapter
            }
            rlSecond=popupView.findViewById(R.id.rl_second)
            rlSecond?.layoutManager = LinearLayoutManager(context)
            rlSecond?.adapter = cityAreaSecondAdapter
            popupWindow = PopupWindow(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            ).apply {
                contentView = popupView
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Taps outside the popup do not close it. It closes through the vv_dismiss view,
                // select, selectAllArea or dismiss.
                isOutsideTouchable = false
                // This fires on every dismissal, including the one that select makes, so the
                // listener gets setOnDisMiss after selectItem.
                setOnDismissListener {
                    mOnSelectLisenter?.setOnDisMiss()
                }
                animationStyle = R.style.popwin_anim_style
            }
            popupView.findViewById<View>(R.id.vv_dismiss).setOnClickListener { popupWindow?.dismiss() }
            // Index 0 is the "all areas" choice, with blank codes and an empty sub-list.
            list.add(
                BusinessAreaScreenInfo("", "全部区域", "全部區域",
                    "All areas", "", "全部", "全部", "all", "", ArrayList(), false)
            )
            list.addAll(data)
        }
        cityAreaAdapter?.notifyDataSetChanged()
        popupWindow?.showAsDropDown(view)
    }

    fun requestSeoondData(businessAreaScreenInfo: BusinessAreaScreenInfo){
        rlSecond?.visibility=View.VISIBLE
        secondList.clear()
        // The "all" entry copies the parent's codes and names and puts the parent's id where the
        // first-level "all" entry has a blank.
        val allThirds= BusinessAreaScreenInfo(businessAreaScreenInfo.areaCode,businessAreaScreenInfo.areaName,businessAreaScreenInfo.areaTwName,businessAreaScreenInfo.areaEnName,
            "","全部","全部","all",businessAreaScreenInfo.id,ArrayList(),false)
        secondList.add(allThirds)
        secondList.addAll(businessAreaScreenInfo.locationBusinessList)

        // addAll keeps references, so this also sets isSelect on the objects in the parent's
        // locationBusinessList. Only the entry whose id equals selectId is marked; for example, if
        // selectId is "12", just the entry with id "12" stays selected.
        for (businessAreaScreenInfo1 in secondList){
            businessAreaScreenInfo1.isSelect = businessAreaScreenInfo1.id==selectId
        }
        cityAreaSecondAdapter?.notifyDataSetChanged()
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }
    fun select( locationBusinessName: String,locationBusinessId: String) {
        // selectId is stored before the listener is called, so the next requestSeoondData
        // highlights this entry.
        selectId=locationBusinessId
        mOnSelectLisenter?.selectItem(  locationBusinessName, locationBusinessId)
        dismiss()
    }
    /**
     * Updates areaCode only; selectId keeps the last business choice.
     */
    fun selectAllArea( areaName: String,aareaCode: String) {
        areaCode=aareaCode
        mOnSelectLisenter?.selectAllItem(areaName, aareaCode)
        dismiss()
    }


    fun toDestory(){
        // Cancels the pending requests; this method does not close the popup.
        classifyModel.cancelAllRequest()
    }


    /**
     * Every call on it uses ?., so events are dropped while no listener is set.
     */
    var mOnSelectLisenter: OnSelectLisenter? = null

    fun setOnSelectLisenter(onSelectLisenter: OnSelectLisenter) {
        this.mOnSelectLisenter = onSelectLisenter
    }

    interface OnSelectLisenter {
        fun selectAllItem( areaName: String,aareaCode: String)
        fun selectItem( locationBusinessName: String,locationBusinessId: String)
        fun setOnDisMiss()
    }
}
