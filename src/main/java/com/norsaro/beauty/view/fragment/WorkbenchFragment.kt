/*
 * Switches between a static cooperation page and an embedded WebViewFragment that loads the
 * merchant workbench URL, depending on MyApplication's isMerchant. The cooperation page has four
 * tiles with images chosen by locale, and each tile opens WebActivity on its own Common.workbench
 * URL. The fragment registers with EventBus in initView and unregisters in onDestroy, so it
 * receives events only between those two calls. A logout event forces the cooperation page, a
 * settle-check event re-decides which page to show, and a message-count event re-runs the web
 * fragment's onStart. The single webViewFragment is removed and re-added each time the workbench
 * is shown.
 */
package com.norsaro.beauty.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.event.CheckSettleAppEvent
import com.norsaro.beauty.bean.event.LoginOutEvent
import com.norsaro.beauty.bean.event.WorkMessageNumEvent
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.activity.WebActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkbenchFragment: BaseFragment() {

    override fun initView(rootView: View?) {
        super.initView(rootView)
        //注册事件
        EventBus.getDefault().register(this)
    }
    
    /**
     * A single instance is reused for every switch, and its arguments are replaced before each
     * add.
     */
    var webViewFragment =  WebViewFragment()

    override fun initData() {
        requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        initCooperation()
        // Non-merchants get the cooperation page here without touching the child fragment, unlike
        // showCooperation, which also removes it.
        if (MyApplication.getInstance().isMerchant)  showWorkBench() else cooperationOrWorkBench(true)
    }


    private fun initWorkBench(init : Boolean){
        // Each call removes the fragment first, so showing the workbench again re-adds it instead
        // of adding a second copy. With init false, the call only removes it.
        // commitAllowingStateLoss lets this run from events or onDestroy after state is saved.
        childFragmentManager.beginTransaction().remove(webViewFragment).commitAllowingStateLoss()
        if (init){
            val bundle = Bundle()
            bundle.putString("type", "noTitle")
            // "noTitle" and the URL from Common.merchantWorkbench are read by WebViewFragment from
            // its arguments.
            bundle.putString("url", Common.merchantWorkbench())
            webViewFragment.arguments = bundle
            childFragmentManager.beginTransaction().add(com.norsaro.education.R.id.fl_work_bench, webViewFragment).show(webViewFragment).commitAllowingStateLoss()

        }
    }


    override fun onStart() {
        super.onStart()
    }


    private fun initCooperation(){
        // Locale "zhCN" and "zhTW" get their own tile images; any other value, including null,
        // falls through to the _en images.
        if (MyApplication.getInstance().local == "zhCN")
        {
            requireView().findViewById<RelativeLayout>(R.id.rl_consult).setBackgroundResource(R.mipmap.icon_consult)
            requireView().findViewById<RelativeLayout>(R.id.rl_course).setBackgroundResource(R.mipmap.icon_course_work)
            requireView().findViewById<RelativeLayout>(R.id.rl_space).setBackgroundResource(R.mipmap.icon_space_work)
            requireView().findViewById<RelativeLayout>(R.id.rl_generaliz).setBackgroundResource(R.mipmap.icon_generalize_work)
        }else{
            if (MyApplication.getInstance().local == "zhTW")
            {
                requireView().findViewById<RelativeLayout>(R.id.rl_consult).setBackgroundResource(R.mipmap.icon_consult_tw)
                requireView().findViewById<RelativeLayout>(R.id.rl_course).setBackgroundResource(R.mipmap.icon_course_work_tw)
                requireView().findViewById<RelativeLayout>(R.id.rl_space).setBackgroundResource(R.mipmap.icon_space_work_tw)
                requireView().findViewById<RelativeLayout>(R.id.rl_generaliz).setBackgroundResource(R.mipmap.icon_generalize_work_tw)
            }else{
                requireView().findViewById<RelativeLayout>(R.id.rl_consult).setBackgroundResource(R.mipmap.icon_consult_en)
                requireView().findViewById<RelativeLayout>(R.id.rl_course).setBackgroundResource(R.mipmap.icon_course_work_en)
                requireView().findViewById<RelativeLayout>(R.id.rl_space).setBackgroundResource(R.mipmap.icon_space_work_en)
                requireView().findViewById<RelativeLayout>(R.id.rl_generaliz).setBackgroundResource(R.mipmap.icon_generalize_work_en)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_consult).click {
            // Every tile opens WebActivity with the URL that Common.workbench builds from that
            // tile's code: 5, 2, 1 and 3.
            startActivity(Intent(context, WebActivity::class.java).putExtra("url", Common.workbench(5)))
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_course).click {
            startActivity(Intent(context, WebActivity::class.java).putExtra("url", Common.workbench(2)))
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_space).click {
            startActivity(Intent(context, WebActivity::class.java).putExtra("url", Common.workbench(1)))
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_generaliz).click {
            startActivity(Intent(context, WebActivity::class.java).putExtra("url",  Common.workbench(3)))
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_work_bench
    }

    override fun bindPresenter() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginOutEvent) {
        // After logout, the cooperation page is shown and the workbench web fragment is removed.
        showCooperation()
    }

    private fun cooperationOrWorkBench(isCooperation: Boolean){
        if (isCooperation)
        {
            // The toolbar title, the cooperation ScrollView and the workbench container are always
            // switched together.
            requireView().findViewById<ScrollView>(R.id.sv_cooperation).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_work_bench).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.title_toolbar).text = getString(R.string.our_cooperation)
        }else{
            requireView().findViewById<TextView>(R.id.title_toolbar).text = getString(R.string.workbench) 
            requireView().findViewById<ScrollView>(R.id.sv_cooperation).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_work_bench).visibility = View.VISIBLE
        }

    }

    private fun showCooperation(){
        cooperationOrWorkBench(true)
        initWorkBench(false)
    }

    private fun showWorkBench(){
        cooperationOrWorkBench(false)
        initWorkBench(true)

    }


    /**
     * 根据商户身份切换显示workbench或合作页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckSettleAppEvent(event: CheckSettleAppEvent) {
       // Unlike the non-merchant branch in initData, this path also removes the web fragment.
       if (MyApplication.getInstance().isMerchant) showWorkBench() else showCooperation()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWorkMessageNumEvent(event: WorkMessageNumEvent) {
        // This calls the web fragment's onStart directly, outside the lifecycle, so whatever it
        // does on start runs again for each WorkMessageNumEvent.
        webViewFragment?.onStart()
    }
    
    override fun onDestroy() {
        // The child fragment is removed and the subscriber unregistered before super.onDestroy.
        initWorkBench(false)
        //注销事件
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }



}
