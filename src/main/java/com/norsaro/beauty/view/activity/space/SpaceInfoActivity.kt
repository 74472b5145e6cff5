/*
 * Fades in the title bar as the scroll view moves: until the scroll passes the bar's bottom edge,
 * the bar background and title text alpha grow with the scroll distance, and past that edge both
 * switch to solid resource colors. setPresenter stores the presenter for the view contract, and
 * initData installs the scroll listener that does the fading.
 */
package com.norsaro.beauty.view.activity.space

import android.graphics.Color
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.space.SpaceInfoBean
import com.norsaro.beauty.contract.space.SpaceInfoContract
import com.norsaro.beauty.view.BaseActivity
import kotlinx.android.synthetic.main.activity_space_info.*

class SpaceInfoActivity : BaseActivity(), SpaceInfoContract.View {
    var mPresenter: SpaceInfoContract.Presenter? = null

    override fun setPresenter(presenter: SpaceInfoContract.Presenter?) {
        mPresenter = presenter
    }

    override fun initData() {
        super.initData()
        //滑动监听
        soll_view.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY >= ll_title_toolbar.top + ll_title_toolbar.measuredHeight) {
                // Once the scroll reaches the bar's bottom edge, the bar is fully opaque.
                ll_title_toolbar.setBackgroundColor(resources.getColor(R.color.white))
                title_toolbar.setTextColor(resources.getColor(R.color.txt_33))
            } else if (scrollY >= 0) {
                // Alpha is the scroll distance as a fraction of the bar's bottom edge, scaled to
                // 0..255; for example, with top 0, height 200 and scrollY 100, 0.5 * 255 gives
                // 127.
                val alpha: Int =
                    ((scrollY * 1.0f / (ll_title_toolbar.top + ll_title_toolbar.measuredHeight)) * 255).toInt()
                val mColor: Int = Color.argb(alpha, 255, 251, 240)
                title_toolbar.setTextColor(Color.argb(alpha, 51, 51, 51))
                ll_title_toolbar.setBackgroundColor(mColor)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_space_info
    }

    override fun bindPresenter() {

    }

    override fun getSpaceInfo(data: SpaceInfoBean) {

    }
}
