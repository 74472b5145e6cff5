/*
 * Hosts the app's four bottom tabs, keeping one fragment per tab in fragmentlist and switching
 * between them by hiding all of them and showing the chosen one in a single transaction. Tab
 * clicks, a "position" extra and EventBus events all route through changeFragment, which also
 * updates the enabled state of the bottom bar children. Badge counts come from the presenter:
 * getMyWorkMessageNum asks for them, and the View callbacks workenchMessageNum and getMessageNum
 * show or hide the badges and rebroadcast the counts as events. A "url" extra on the launch intent
 * or a new intent opens WebActivity on top.
 */
package com.norsaro.beauty.view.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentTransaction

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.event.CheckSettleAppEvent
import com.norsaro.beauty.bean.event.LoginOutEvent
import com.norsaro.beauty.bean.event.MessageNumEvent
import com.norsaro.beauty.bean.event.WorkMessageNumEvent
import com.norsaro.beauty.contract.MainContract
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.presenter.MainPresenter
import com.norsaro.beauty.utils.clickForLogin
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.fragment.CourseFragment
import com.norsaro.beauty.view.fragment.HomeFragment
import com.norsaro.beauty.view.fragment.MineFragment
import com.norsaro.beauty.view.fragment.WorkbenchFragment

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), MainContract.View {

    /**
     * Set only through setPresenter, and every call uses ?., so requests are silently skipped
     * while it is null.
     */
    var mPresenter: MainContract.Presenter? = null

    /**
     * These indices must match both the order in which initView adds fragments to fragmentlist and
     * the child order of main_bottome_switcher_container, since changeFragment and changeUI use
     * the same index for both.
     */
    val ITEM_WORK_BENCH: Int = 1
    val ITEM_CLASS_SCHEDULE: Int = 2
    val ITEM_MINE: Int = 3
    private var mStartTime: Long = 0
    var ITEM_HOME: Int = 0
        private set

    /**
     * Filled once in initView with Home, Workbench, Course and Mine, giving positions 0 to 3.
     */
    var fragmentlist = ArrayList<BaseFragment>()


    override fun setPresenter(presenter: MainContract.Presenter) {
        mPresenter = presenter
    }

    /**
     * Only constructs MainPresenter with this view; mPresenter is assigned when setPresenter is
     * called.
     */
    override fun bindPresenter() {
        MainPresenter(this)
    }

    /**
     * The list must be filled before changeFragment runs, because it indexes into it; a "position"
     * extra outside 0 to 3 would throw there. EventBus registration comes last and is undone in
     * onDestroy.
     */
    override fun initView() {
        gotoWeb(intent)
        fragmentlist.add(HomeFragment())
        // Sets the second tab's icon and label from the merchant flag: workbench for merchants,
        // cooperation otherwise.
        addWorkbench()
        fragmentlist.add(WorkbenchFragment())
        fragmentlist.add(CourseFragment())
        fragmentlist.add(MineFragment())
        iniClick()
        changeFragment(intent.getIntExtra("position", 0))
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
        // Badge counts are refreshed each time the activity becomes visible.
        getMyWorkMessageNum()
    }

    private fun getMyWorkMessageNum() {
        // Logged-in merchants request both counts, other logged-in users only the message count,
        // and logged-out users request nothing.
        if (MyApplication.getInstance().isLogined && MyApplication.getInstance().isMerchant)
            mPresenter?.workenchMessageNum()
        if (MyApplication.getInstance().isLogined)
            mPresenter?.getMessageNum()
    }


    private fun iniClick() {
        // Each tab switches first, then checks the settle status and refreshes the badge counts;
        // the course tab goes through clickForLogin instead of a plain listener.
        rl_home.setOnClickListener {
            changeFragment(ITEM_HOME)
            checkSettleApp()
            getMyWorkMessageNum()
        }
        rl_work.setOnClickListener {
            changeFragment(ITEM_WORK_BENCH)
            checkSettleApp()
            getMyWorkMessageNum()
        }
        rl_course.clickForLogin(context, false) {
            changeFragment(ITEM_CLASS_SCHEDULE)
            checkSettleApp()
            getMyWorkMessageNum()
        }
        rl_mine.setOnClickListener {
            changeFragment(ITEM_MINE)
            checkSettleApp()
            getMyWorkMessageNum()
        }
    }

    private fun checkSettleApp() {
        // Only logged-in non-merchants are checked; a CheckSettleAppEvent received later re-runs
        // addWorkbench.
        if (MyApplication.getInstance().isLogined && !MyApplication.getInstance().isMerchant)
            mPresenter?.checkSettleApp()
    }

    private fun changeFragment(indexOfChild: Int) {
        changeUI(indexOfChild)
        // The fragment is added only on first use. Hiding every fragment, the target included, and
        // then showing the target in the same transaction leaves only the target visible.
        // commitAllowingStateLoss lets this run even after state was saved, as when a logout event
        // arrives.
        var transaction = supportFragmentManager.beginTransaction()
        if (!fragmentlist[indexOfChild].isAdded) {
            transaction.add(R.id.fLayout, fragmentlist[indexOfChild])
        }
        hideFragment(transaction)
        transaction.show(fragmentlist[indexOfChild])
        transaction.commitAllowingStateLoss()
    }

    private fun hideFragment(transaction: FragmentTransaction) {
        for (i in 0 until fragmentlist.size) {
            transaction.hide(fragmentlist.get(i))
        }
    }

    // The selected tab is disabled, all others are enabled
    private fun changeUI(indexOfChild: Int) {
        for (i in 0 until main_bottome_switcher_container.childCount) {
            var childAt = main_bottome_switcher_container.getChildAt(i)
            if (i == indexOfChild) setEnable(childAt, false)
            else setEnable(childAt, true)
        }
    }


    /**
     * Recurses through the whole subtree, so a tab's icon and text share its enabled state.
     */
    private fun setEnable(view: View, enable: Boolean) {
        view.isEnabled = enable
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setEnable(view.getChildAt(i), enable)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginOutEvent: LoginOutEvent) {
        // Returns to home, resets the workbench tab to the current merchant flag and clears both
        // badges; workenchMessageNum(0) also posts WorkMessageNumEvent(0) to listeners.
        changeFragment(ITEM_HOME)
        addWorkbench()
        setMessageNum(0)
        workenchMessageNum(0)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckSettleAppEvent(checkSettleAppEvent: CheckSettleAppEvent) {
        addWorkbench()
    }


    private fun setMessageNum(messageNum: Int) {
        if (messageNum > 0) {
            tv_my_num.visibility = View.VISIBLE
        } else {
            tv_my_num.visibility = View.GONE
        }
    }

    private fun addWorkbench() {
        if (MyApplication.getInstance().isMerchant) {
            val drawable = resources.getDrawable(R.drawable.select_workbench2)
            img_work.setImageDrawable(drawable)
            txt_work.text = getString(R.string.workbench)
        } else {
            val drawable = resources.getDrawable(R.drawable.select_workbench)
            img_work.setImageDrawable(drawable)
            txt_work.text = getString(R.string.our_cooperation)
        }
    }

    private fun addWorkbench(type: String) {
        if (MyApplication.getInstance().isMerchant) {
            val drawable = resources.getDrawable(R.drawable.select_workbench2)
            img_work.setImageDrawable(drawable)
            txt_work.text = getString(R.string.workbench)
        } else {
            val drawable = resources.getDrawable(R.drawable.select_workbench)
            img_work.setImageDrawable(drawable)
            txt_work.text = getString(R.string.our_cooperation)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun isAddActivityList(): Boolean {
        return false
    }

    // Back must be pressed twice within two seconds to exit
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // For example, with mStartTime 0, a first press at 10000 ms gives 10000 > 2000, so the
            // toast shows and 10000 is stored. A second press at 11500 gives 1500 and finishes the
            // app, while a press at 12500 would restart the window instead.
            if (System.currentTimeMillis() - mStartTime > 2 * 1000) {
                showToast("再按一次退出程序")
                mStartTime = System.currentTimeMillis()
            } else {
                MyApplication.getInstance().finishActivity()
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        gotoWeb(intent)
        // Switches to home after any URL handling.
        changeFragment(ITEM_HOME)
    }

    private fun gotoWeb(intent: Intent) {
        var url = intent.getStringExtra("url")
        if (url == null || url.isEmpty()) return
        // Double quotes are stripped and the value is appended to the web host, so a quoted "/a/b"
        // becomes host + /a/b. A null or empty extra opens nothing.
        var intent = Intent(context, WebActivity::class.java).putExtra("url", Common.getWebHost() + url.replace("\"", ""))
        startActivity(intent)

    }


    /**
     * The badge shows for any positive count and hides for zero or a negative count; the count is
     * also posted so other subscribers can update.
     */
    override fun workenchMessageNum(messageNum: Int) {
        if (messageNum > 0) {
            tv_work_num.visibility = View.VISIBLE
        } else {
            tv_work_num.visibility = View.GONE
        }
        EventBus.getDefault().post(WorkMessageNumEvent(messageNum))
    }

    override fun getMessageNum(messageNum: Int) {
        setMessageNum(messageNum)
        EventBus.getDefault().post(MessageNumEvent(messageNum))
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
