/*
 * Runs the home screen. It builds the banner, a two-item horizontal evaluation list and the
 * multi-type content list, then starts a single AMap location request whose callback writes
 * coordinates, country, city code and city into shared MyApplication fields. The callback then
 * asks the presenter for a city-code lookup or for the city list. tostartLocation matches the
 * stored city against MyApplication.cityList or falls back to a default city, then requests home
 * data. Presenter results come back through the contract callbacks, and EventBus login and
 * city-change events arrive between registration in initData and unregistration in onDestroy.
 */
package com.norsaro.beauty.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.AdBean
import com.norsaro.beauty.bean.BannerInfo
import com.norsaro.beauty.bean.HomeDataBean
import com.norsaro.beauty.bean.KeyWord
import com.norsaro.beauty.bean.event.LoginSucceedEvent
import com.norsaro.beauty.bean.event.SelectChangeEvent
import com.norsaro.beauty.contract.HomeFragmentContract
import com.norsaro.beauty.customView.ActivityDialog
import com.norsaro.beauty.customView.AlertDialogUtils
import com.norsaro.beauty.customView.BaseDialog
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.presenter.HomePresenter
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.MarketTools
import com.norsaro.beauty.utils.NoDoubleClickUtils
import com.norsaro.beauty.utils.PreferenceUtil
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.activity.ConsultantListActivity
import com.norsaro.beauty.view.activity.LearnCourseActivity
import com.norsaro.beauty.view.activity.LoginZh3Activity
import com.norsaro.beauty.view.activity.OnlineCourseActivity
import com.norsaro.beauty.view.activity.PlannerListActivity
import com.norsaro.beauty.view.activity.SelectCityActivity
import com.norsaro.beauty.view.activity.SelectDefaultCityActivity
import com.norsaro.beauty.view.activity.WebActivity
import com.norsaro.beauty.view.activity.home.HomeSearchActivity
import com.norsaro.beauty.view.adapter.BannerExampleAdapter
import com.norsaro.beauty.view.adapter.HomeEvaluationAdapter
import com.norsaro.beauty.view.adapter.home.HomeMultiAdapter
import com.norsaro.beauty.widget.DialogActivity
import com.youth.banner.indicator.CircleIndicator

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own AMap location listener, so onLocationChanged below receives the fix that
 * initLocation requests.
 */
class HomeFragment : BaseFragment(), HomeFragmentContract.View, AMapLocationListener {
    var homeAdapter: HomeMultiAdapter? = null

    //声明AMapLocationClient类对象
    var mLocationClient: AMapLocationClient? = null

    //声明AMapLocationClientOption对象
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * bindPresenter keeps no reference to the HomePresenter it builds, so this field is filled
     * only through setPresenter; every use goes through ?. and is skipped while it is null.
     */
    var mPresenter: HomeFragmentContract.Presenter? = null
    /**
     * The banner click listener indexes this list by position, so it must stay in the same order
     * as the items the banner shows.
     */
    var mDatas = arrayListOf<BannerInfo>()

    var mEvaluationDatas = arrayListOf<BannerInfo>()
    var bannerExampleAdapter: BannerExampleAdapter? = null
    /**
     * Set to true by toShowDefaultCity when locating fails and back to false on a successful fix;
     * tostartLocation reads it to decide whether to open the default-city picker.
     */
    var isShowDefaultCity = false
    var homeEvaluationAdapter: HomeEvaluationAdapter? = null
    private var evaluationIndex = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun setPresenter(presenter: HomeFragmentContract.Presenter) {
        mPresenter = presenter
    }

    override fun bindPresenter() {
        HomePresenter(this)
    }

    /**
     * context!! throws if the fragment is not attached, so this must run only while it has a
     * context, as it does from initData.
     */
    fun homeMultiAdapter() {
        homeAdapter = HomeMultiAdapter(context!!)
        home_recyclerview.layoutManager = LinearLayoutManager(context)
        home_recyclerview.adapter = homeAdapter
    }

    override fun initData() {
        homeMultiAdapter()
        bannerExampleAdapter = BannerExampleAdapter(mDatas)
        // The banner is tied to the fragment lifecycle and gets its adapter backed by mDatas
        // before the indicator and click listener are attached.
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
            .setAdapter(bannerExampleAdapter)
        banner.indicator = CircleIndicator(context)
        //设置banner点击事件
        banner.setOnBannerListener { data, position ->
            if (NoDoubleClickUtils.isDoubleClick()) {
                return@setOnBannerListener
            }
            if (mDatas[position].linkUrl == "toOnLineCourse") {
                startActivity(Intent(context, OnlineCourseActivity::class.java))
            } else {
                startActivity(Intent(context, WebActivity::class.java).putExtra("url", mDatas[position].linkUrl))
            }
        }
        //初始化定位
        initLocation()
        initClick()
        // The subscriber is registered here and unregistered in onDestroy, so login and
        // city-change events are received only between those two points.
        EventBus.getDefault().register(this)
        // A locale string containing "US" gets 11f labels for the four shortcut titles; every
        // other locale gets 13f.
        if (MyApplication.getInstance().local.contains("US")) {
            tv_project.textSize = 11f
            tv_online_course.textSize = 11f
            tv_course.textSize = 11f
            tv_space.textSize = 11f
        } else {
            tv_project.textSize = 13f
            tv_online_course.textSize = 13f
            tv_course.textSize = 13f
            tv_space.textSize = 13f
        }
        // Pull-to-refresh reloads the home data; refresh(success) ends the spinner once the
        // presenter reports back.
        smart_refresh_layout.setOnRefreshListener {
            mPresenter?.getData()
        }
        initEvaluation()
    }

    fun initEvaluation() {
        // The list holds two placeholder items, with ids "0" and "1", because the click handler
        // chooses the target URL by position rather than by item content.
        mEvaluationDatas.clear()
        //菜单初始化
        var BannerInfo0 = BannerInfo("0", "")
        mEvaluationDatas.add(BannerInfo0)
        var BannerInfo1 = BannerInfo("1", "")
        mEvaluationDatas.add(BannerInfo1)

        homeEvaluationAdapter = HomeEvaluationAdapter(context!!)
        evaluation.adapter = homeEvaluationAdapter
        evaluation.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Clicks are ignored on a double tap, and a user who is not logged in is sent to login
        // instead. Otherwise position 0 opens evaluationHome and position 1 opens evaluation2; any
        // other position does nothing.
        homeEvaluationAdapter?.setOnItemClickListener { adapter, view, position ->
            if (NoDoubleClickUtils.isDoubleClick()) {
                return@setOnItemClickListener
            }
            if (!MyApplication.getInstance().isLogined()) {
                startActivity(Intent(context, LoginZh3Activity::class.java))
                return@setOnItemClickListener
            }
            if (position == 0) {
                startActivity(Intent(context,WebActivity::class.java).putExtra("url",Common.evaluationHome()))
            } else if (position == 1) {
                startActivity(Intent(context,WebActivity::class.java).putExtra("url",Common.evaluation2()))
            }
        }
        homeEvaluationAdapter?.setList(mEvaluationDatas)
    }

    override fun tostartLocation() {
        // There are two matching modes. With a non-blank selectCityCode, the city is matched by
        // code, and the display name is picked by locale ("zhCN" gives cityName, "zhTW" gives
        // cityTwName, anything else gives cityEnName), while selectCityName always gets cityName.
        // With a blank code, selectCity is compared with the English or base name. The loops never
        // break, so a later match overwrites an earlier one.
        var hasCity = false
        MyApplication.cityList.forEach { country ->
            country.cityVoList.forEach { city ->
                if (!MyApplication.selectCityCode.isNullOrBlank()) {
                    if (city.cityCitycode == MyApplication.selectCityCode) {
                        if (MyApplication.getInstance().local == "zhCN") {
                            MyApplication.selectCity = city.cityName
                        } else if (MyApplication.getInstance().local == "zhTW") {
                            MyApplication.selectCity = city.cityTwName
                        } else {
                            MyApplication.selectCity = city.cityEnName
                        }
                        MyApplication.selectCityName = city.cityName
                        hasCity = true
                        tv_location.text = MyApplication.selectCity
                    }
                } else {
                    if (MyApplication.selectCity == city.cityEnName || MyApplication.selectCity == city.cityName) {
                        hasCity = true
                        tv_location.text = MyApplication.selectCity
                    }
                }
            }
        }
        // With no match, the code is cleared, the country is reset, and CommonUtils.getAppArea()
        // chooses between the two default cities. The displayed spelling then depends on the
        // locale. For example, a "zhTW" locale with getAppArea() false shows "上海城区".
        if (!hasCity) {
            MyApplication.selectCityCode = ""
            MyApplication.selectCountry = "中国"
            MyApplication.selectCityName = if (CommonUtils.getAppArea()) "台北市" else "上海城区"
            if (MyApplication.getInstance().local == "zhCN") {
                MyApplication.selectCity = if (!CommonUtils.getAppArea()) "上海城区" else "台北市"
                tv_location.text = MyApplication.selectCity
            } else if (MyApplication.getInstance().local == "zhTW") {
                MyApplication.selectCity = if (CommonUtils.getAppArea()) "臺北市" else "上海城区"
                tv_location.text = MyApplication.selectCity
            } else {
                MyApplication.selectCity = if (CommonUtils.getAppArea()) "Taipei" else "Shanghai"
                tv_location.text = MyApplication.selectCity
            }
        }
        // Data is requested only after the city is settled. The ad is fetched only when
        // getAppArea() is true, and a failed fix also opens the default-city picker, whose result
        // is handled in onActivityResult under request code 1000.
        mPresenter?.getData()
        if (CommonUtils.getAppArea()) {
            mPresenter?.getAd()
        }
        if (isShowDefaultCity) {
            startActivityForResult(Intent(context, SelectDefaultCityActivity::class.java), 1000)
        }
    }

    /**
     * The client is built on the application context, and isOnceLocation asks for a single fix, so
     * onLocationChanged is expected once for each startLocation call.
     */
    private fun initLocation() {
        //初始化client
        mLocationClient = AMapLocationClient(context!!.applicationContext)
        //设置定位回调监听
        mLocationClient?.setLocationListener(this)
        //初始化AMapLocationClientOption对象
        mLocationOption = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //单次定位
        mLocationOption?.isOnceLocation = true
        //给定位客户端对象设置定位参数
        mLocationClient?.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient?.startLocation()
    }

    override fun onLocationChanged(location: AMapLocation) {
        // An errorCode of 0 is AMap's success value; any other code falls through to
        // toShowDefaultCity.
        if (location.errorCode == 0) {
            isShowDefaultCity = false
            MyApplication.lat = location.latitude.toString()
            MyApplication.lon = location.longitude.toString()
            MyApplication.selectCountry = location.country
            // A blank cityCode, or a province containing "台湾", clears both the code and the city,
            // so the city is resolved later by the presenter lookup instead.
            if (location.cityCode.isNullOrBlank()) {
                MyApplication.selectCityCode = ""
                MyApplication.selectCity = ""
            } else {
                if (location.province.contains("台湾")) {
                    MyApplication.selectCityCode = ""
                    MyApplication.selectCity = ""
                } else {
                    MyApplication.selectCityCode = location.cityCode
                    MyApplication.selectCity = location.city
                }
            }

            tv_location.text = MyApplication.selectCity
            var hasCity = false
            // hasCity is true only for country "中国" with a non-empty code, and that case goes to
            // getCityList. For example, a fix in Shanghai with a code loads the city list, while a
            // fix in the Taiwan province, whose code was just cleared, goes to getJuHeCityCode.
            if (MyApplication.selectCountry == "中国" && !MyApplication.selectCityCode.isNullOrEmpty()) {
                hasCity = true
            }
            if (MyApplication.selectCountry != "中国" || !hasCity) {
                mPresenter?.getJuHeCityCode()
            } else if (MyApplication.selectCountry == "中国") {
                mPresenter?.getCityList()
            }
        } else {
            toShowDefaultCity()
        }
    }

    /**
     * Setting the flag makes the next tostartLocation open SelectDefaultCityActivity after the
     * city list is fetched.
     */
    override fun toShowDefaultCity() {
        isShowDefaultCity = true
        tv_location.text = MyApplication.selectCity
        mPresenter?.getCityList()
    }

    override fun setKeyWord(data: KeyWord?) {
        // A null keyword leaves the current hint unchanged. Otherwise the locale picks one of the
        // three keyword fields, and the search click forwards the shown text as "keyWord".
        data ?: return
        if (MyApplication.getInstance().local == "zhCN") {
            tv_search_txt.text = data.keyword
        } else if (MyApplication.getInstance().local == "zhTW") {
            tv_search_txt.text = data.keywordTw
        } else {
            tv_search_txt.text = data.keywordEn
        }
    }

    /**
     * mDatas is refilled in place (the banner listener reads it) and handed to the banner, whose
     * adapter keeps its own copy. An empty result hides the banner.
     */
    override fun showBanner(data: List<BannerInfo>) {
        banner.visibility = View.VISIBLE
        mDatas.clear()
        mDatas.addAll(data)
        if (mDatas.isEmpty()) {
            banner.visibility = View.GONE
        } else {
            banner.visibility = View.VISIBLE
            bannerExampleAdapter?.setDatas(mDatas)
        }
    }


    private fun initClick() {
        // tv_again retries the city-list request.
        tv_again.setOnClickListener {
            mPresenter?.getCityList()
        }
        ll_project.click {
            // The programme URL is built with the logged-in user's phone, or with an empty string
            // for a guest.
            startActivity(Intent(context, WebActivity::class.java).putExtra("url", Common.makeProgramme(if (MyApplication.getInstance().isLogined()) {
                MyApplication.getInstance().loginUser.phone
            } else {
                ""
            })))
        }

        ll_course.click {
            startActivity(Intent(context, WebActivity::class.java).putExtra("url", Common.mechanism()))
        }
        ll_space.click {
            // 租用空间
            startActivity(Intent(context, WebActivity::class.java).putExtra("url", Common.spaceRental()))
        }
        ll_online_course.click {
            startActivity(Intent(context, ConsultantListActivity::class.java))
        }
        ll_learn_course.click {
            startLearnCourse()
        }
        ll_search.click {
            startActivity(Intent(context, HomeSearchActivity::class.java).putExtra("keyWord", tv_search_txt.text.toString()))
        }
        ll_location.click {
            // This uses the same request code 1000 as the default-city picker, so both pickers
            // return through the same branch of onActivityResult.
            startActivityForResult(Intent(context, SelectCityActivity::class.java), 1000)
        }
        iv_type_one.click {
            startActivity(Intent(context, PlannerListActivity::class.java).putExtra("type", 2))
        }
        iv_type_two.click {
            startActivity(Intent(context, PlannerListActivity::class.java).putExtra("type", 3))
        }

    }


    private fun startLearnCourse() {
        startActivity(Intent(context, LearnCourseActivity::class.java))
    }

    override fun showStoreEvaluation() {

        // The prompt shows only when the flag is 1. The flag is set to 2 in memory and in
        // preferences before the dialog appears, so the prompt is not offered again while the
        // stored value stays 2.
        if (MyApplication.getInstance().loginUser != null && MyApplication.getInstance().loginUser.isToFeedBack == 1) {
            MyApplication.getInstance().loginUser.isToFeedBack = 2
            PreferenceUtil.putInt("isToFeedBack", 2)
            // The first listener only dismisses the dialog; the second one also opens the store
            // page for this app's package through MarketTools.
            AlertDialogUtils.show(context, getString(R.string.appraise), "", getString(R.string.confirm), View.OnClickListener {
                AlertDialogUtils.dismiss()
            }, View.OnClickListener {
                AlertDialogUtils.dismiss()
                MarketTools().startMarket(MyApplication.getInstance().applicationContext, activity!!.packageName)
            })
        }


    }

    /**
     * This is the view that BaseFragment treats as the page content, with ll_error_page as its
     * network-error counterpart.
     */
    override fun getContentView(): View {
        return ns_view
    }

    override fun getNetWorkError(): View {
        return ll_error_page
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginSucceedEvent) {
        mPresenter?.getIsToFeedBack()
        val loginUser = MyApplication.getInstance().loginUser
        if (loginUser != null && loginUser.phone.isNullOrBlank()) {
            toBingingActivity()
        } else if (loginUser != null && loginUser.whetherSetPassword == 2) {
            toPopTips()
        }

    }

    private fun toPopTips() {
        // This opens DialogActivity in type 2. The action path is the package name plus
        // ".SettingPassword".
        val intent = Intent(context, DialogActivity::class.java)
        var btnSubmit = getString(R.string.setting_password)
        var title = getString(R.string.set_password_tips)
        var content = getString(R.string.set_password_tips_content)
        intent.putExtra("type", 2)
        intent.putExtra("submit", btnSubmit)
        intent.putExtra("title", title)
        intent.putExtra("content", content)

        intent.putExtra("actionPath", context?.packageName + ".SettingPassword")

        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SelectChangeEvent) {
        tv_location.text = MyApplication.selectCity
    }

    override fun refresh(success: Boolean) {
        smart_refresh_layout.finishRefresh(success)
    }

    override fun getHomeData(data: ArrayList<HomeDataBean>) {
        homeAdapter?.setList(data)
    }


    /**
     * In-flight presenter requests are cancelled whenever the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        mPresenter?.cancelAllRequest()
    }

    override fun onDestroy() {
        // The location client is stopped and released before the EventBus unregistration and
        // before super.onDestroy.
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1001 from either picker is handled. The posted SelectChangeEvent is
        // delivered on the main thread, so this fragment's own handler first sets the label from
        // selectCity. The next line then overwrites it with the "backShow" extra, or with an empty
        // string, before the data reload.
        if (requestCode == 1000 && resultCode == 1001) {
            EventBus.getDefault().post(SelectChangeEvent())
            tv_location.text = data?.getStringExtra("backShow") ?: ""
            mPresenter?.getData()
        }
    }

    /**
     * This is built like toPopTips, but it adds a nested bundle with "from" set to 2 and uses the
     * ".Register" action path.
     */
    fun toBingingActivity() {
        val intent = Intent(context, DialogActivity::class.java)
        val btnSubmit = getString(R.string.set_phone_tips)
        val title = getString(R.string.hint)
        val content = getString(R.string.set_phone_tips_content)
        intent.putExtra("type", 2)
        intent.putExtra("submit", btnSubmit)
        intent.putExtra("title", title)
        intent.putExtra("content", content)
        val bundle = Bundle()
        bundle.putInt("from", 2)
        intent.putExtra("bundle", bundle)
        intent.putExtra("actionPath", context?.packageName + ".Register")
        startActivity(intent)
    }

    /**
     * This holds the ad dialog last built by showAd, so a new one is not stacked on top while it
     * is showing.
     */
    private var dialog: ActivityDialog? = null
    fun getDialog(): ActivityDialog? {
        return dialog
    }

    fun setDialog(dialog: ActivityDialog?) {
        this.dialog = dialog
    }

    override fun showAd(data: List<AdBean>) {
        // A new dialog is built only when none is showing and getAppArea() is true. Only the first
        // AdBean is used: its noticeRemark becomes "showUrl", and the positive button opens its
        // noticeUrl.
        if (!isDialogFragmentShowing(dialog) && CommonUtils.getAppArea()) {
            dialog = ActivityDialog.Builder().build()
            val mArguments = Bundle()
            mArguments.putString("showUrl", data[0].noticeRemark)
            dialog?.arguments = mArguments
            dialog?.setDialogClickListener(object : BaseDialog.OnDialogClickListener {
                override fun onPositiveClick(v: View?) {
                    startActivity(Intent(context, WebActivity::class.java).putExtra("url", data[0].noticeUrl))
                }

                override fun onNegativeClick(v: View?) {}
            })
            dialog?.show(childFragmentManager, "home_activity_dialog")
        }
    }

    /**
     * This returns true only when the fragment exists, its inner Dialog has been created, and that
     * Dialog is on screen; a dismissed or never-shown fragment counts as not showing.
     */
    fun isDialogFragmentShowing(dialog: DialogFragment?): Boolean {
        return dialog != null && dialog.dialog != null && dialog.dialog!!.isShowing
    }
}
