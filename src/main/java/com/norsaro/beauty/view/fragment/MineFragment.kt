/*
 * Shows the user's profile page: avatar, name and gender icon, order-count badges, an
 * unread-message badge, a list filled by the presenter, and entry points to other screens. The
 * fragment is the view half of MineContract: it asks the presenter for order counts and the online
 * adapter, and its MineContract.View overrides receive the results. initData wires the clicks, the
 * empty and error pages and a scroll listener that fades the toolbar in, and registers with
 * EventBus, which onDestroy undoes. onStart refreshes the user data and order badges each time the
 * page is shown. The scan button routes a QR result to a live room, a web page or an authorized
 * login, and keeps the raw text in secret for the later login screen.
 */
package com.norsaro.beauty.view.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.OrderCountInfo
import com.norsaro.beauty.bean.event.MessageNumEvent
import com.norsaro.beauty.contract.MineContract
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.presenter.MinePresenter
import com.norsaro.beauty.utils.DensityUtil
import com.norsaro.beauty.utils.QrCodeUtils
import com.norsaro.beauty.utils.SystemUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.utils.clickForLogin
import com.norsaro.beauty.callback.ResultCallback
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.activity.CollectActivity
import com.norsaro.beauty.view.activity.CouponActivity
import com.norsaro.beauty.view.activity.MineOrderActivity
import com.norsaro.beauty.view.activity.PersonalActivity
import com.norsaro.beauty.view.activity.SettingActivity
import com.norsaro.beauty.view.activity.ShopCollectAtivity
import com.norsaro.beauty.view.activity.WebActivity
import com.norsaro.beauty.view.activity.my.AuthorizedLoginActivity
import com.norsaro.beauty.view.adapter.MineOnLineAdapter
import com.norsaro.beauty.agora.activity.LiveGuestActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment(), MineContract.View {

    /**
     * Null until setPresenter runs, so each presenter call below goes through ?. and is skipped
     * before then.
     */
    var mPresenter: MineContract.Presenter? = null
    /**
     * Last scanned QR text, kept in a field so authorizedLogin() can forward it to
     * AuthorizedLoginActivity after the presenter handles the scan.
     */
    var secret: String = ""

    override fun setPresenter(presenter: MineContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun bindPresenter() {
        // The presenter is handed this view, but the fragment keeps a reference only once
        // setPresenter is called.
        MinePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initData() {
        //注册事件总线
        EventBus.getDefault().register(this)
        initClick()

        requireView().findViewById<ImageView>(R.id.iv_empty_image)
            .setImageResource(R.mipmap.icon_favorite_emtry)
        // The empty-page icon is resized to 42 by 39 dp, converted to pixels for the current
        // screen density.
        var laceky_params = requireView().findViewById<ImageView>(R.id.iv_empty_image).layoutParams
        laceky_params.width = DensityUtil.dp2px(context, 42F)
        laceky_params.height = DensityUtil.dp2px(context, 39F)
        requireView().findViewById<ImageView>(R.id.iv_empty_image).setLayoutParams(laceky_params)

        var lp: LinearLayout.LayoutParams =
            requireView().findViewById<ImageView>(R.id.img_net).getLayoutParams() as LinearLayout.LayoutParams
        // Margins in LayoutParams are in pixels, so this 50 does not scale with density the way
        // the dp sizes above do.
        lp.topMargin = 50 //lp是img本身的布局方式，拿来直接进行调整就可以
        requireView().findViewById<ImageView>(R.id.img_net).setLayoutParams(lp);

        requireView().findViewById<TextView>(R.id.tv_empty_txt).text =
            getString(R.string.laestlearn)

        requireView().findViewById<NestedScrollView>(R.id.soll_view)
            .setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // The threshold is the toolbar's bottom edge (top plus measured height).
                    // Scrolling past it makes the bar fully opaque white with dark title text.
                    if (scrollY >= requireView().findViewById<LinearLayout>(R.id.ll_title_toolbar).top + requireView().findViewById<LinearLayout>(
                            R.id.ll_title_toolbar
                        ).measuredHeight
                    ) {
                        requireView().findViewById<LinearLayout>(R.id.ll_title_toolbar)
                            .setBackgroundColor(resources.getColor(R.color.white))
                        requireView().findViewById<TextView>(R.id.title_toolbar)
                            .setTextColor(resources.getColor(R.color.txt_33))
                    } else if (scrollY >= 0) {
                        // Below the threshold, alpha grows linearly with scroll. With top 0 and
                        // height 200 px, scrollY 100 gives 100 / 200 * 255 = 127, so the bar and
                        // title are about half faded in.
                        var colorAlpha =
                            ((scrollY * 1f) / (requireView().findViewById<LinearLayout>(R.id.ll_title_toolbar).top + requireView().findViewById<LinearLayout>(
                                R.id.ll_title_toolbar
                            ).measuredHeight) * 255).toInt();
                        val color = Color.argb(colorAlpha, 255, 251, 240);
                        requireView().findViewById<TextView>(R.id.title_toolbar)
                            .setTextColor(Color.argb(colorAlpha, 51, 51, 51))
                        requireView().findViewById<LinearLayout>(R.id.ll_title_toolbar)
                            .setBackgroundColor(color)
                    }
                }
            })

        // The presenter builds the adapter and hands it back through setOnLineAdapter. The layout
        // manager is then set on the same RecyclerView.
        mPresenter?.initOnLineAdapter()
        requireView().findViewById<RecyclerView>(R.id.rl_online).layoutManager =
            LinearLayoutManager(context)
    }

    override fun onStart() {
        super.onStart()
        // This runs every time the page becomes visible, so the badges and user details follow a
        // login or logout done on other screens.
        if (MyApplication.getInstance().isLogined) {
            mPresenter?.getOrderCount()
        } else {
            // Logged-out users get the null path of showOrderNumber, which hides and empties both
            // badges.
            showOrderNumber(null)
        }
        //设置用户信息
        setUserViewData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageNumEvent(event: MessageNumEvent) {
        // Delivered on the main thread, so the badge view can be updated directly whatever thread
        // posted the event.
        setMessageTab(event.count)
    }

    //设置用户信息
    private fun setUserViewData() {
        //用户信息
        if (MyApplication.getInstance().loginUser == null) {
            // When logged out, the default avatar, gender icon and no-login text are shown in both
            // the header and the toolbar. The message badge is cleared, and the method returns
            // early.
            requireView().findViewById<ImageView>(R.id.iv_sex).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_sex)
                .setImageResource(R.mipmap.icon_sex)
            requireView().findViewById<ImageView>(R.id.iv_header)
                .setImageResource(R.mipmap.icon_header)
            requireView().findViewById<TextView>(R.id.tv_user_name).text =
                getString(R.string.no_login)
            requireView().findViewById<TextView>(R.id.title_toolbar).text = getString(R.string.no_login)

            setMessageTab(0)

            return
        }
        //显示头像
        val loginUser = MyApplication.getInstance().getLoginUser()
        // When logged in, the avatar is loaded from the user's header image URL through
        // GlideManager.
        GlideManager.headerImage(
            context,
            loginUser.headerImageUrl,
            requireView().findViewById(R.id.iv_header)
        )

        // Gender 0 hides the icon. Values 0 and 1 both use icon_sex and any other value uses
        // icon_girl, so a 2 shows a visible icon_girl.
        requireView().findViewById<ImageView>(R.id.iv_sex).visibility =
            if (loginUser.gender == 0) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_sex)
            .setImageResource(if (loginUser.gender == 0 || loginUser.gender == 1) R.mipmap.icon_sex else R.mipmap.icon_girl)
        requireView().findViewById<TextView>(R.id.tv_user_name).text = loginUser.nickName
        requireView().findViewById<TextView>(R.id.title_toolbar).text = loginUser.nickName
    }

    override fun hideOnLine(empty: Boolean) {
        // When empty is true, the list is removed from the layout entirely (GONE), not just made
        // invisible.
        requireView().findViewById<RecyclerView>(R.id.rl_online).visibility =
            if (empty) View.GONE else View.VISIBLE
    }

    override fun setOnLineAdapter(onLineAdapter: MineOnLineAdapter) {
        requireView().findViewById<RecyclerView>(R.id.rl_online).adapter = onLineAdapter
    }

    override fun authorizedLogin() {
        // Forwards the text last stored by the scan callback, under the extra key "secret".
        startActivity(
            Intent(context, AuthorizedLoginActivity::class.java).putExtra(
                "secret",
                secret
            )
        )
    }

    override fun showOrderNumber(data: OrderCountInfo?) {
        // A count of 0 hides its badge but still writes "0". For example, unpaidCount 3 shows "3",
        // while waitingUsedCount 0 leaves that badge gone.
        if (data != null) {
            requireView().findViewById<TextView>(R.id.tv_unpaid_num).visibility =
                if (data.unpaidCount > 0) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tv_unpaid_num).text =
                "" + data.unpaidCount
            requireView().findViewById<TextView>(R.id.tv_be_used_num).visibility =
                if (data.waitingUsedCount > 0) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tv_be_used_num).text =
                "" + data.waitingUsedCount
        } else {
            // With no data, both badges are hidden and their text cleared.
            requireView().findViewById<TextView>(R.id.tv_unpaid_num).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_unpaid_num).text = ""
            requireView().findViewById<TextView>(R.id.tv_be_used_num).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_be_used_num).text = ""
        }
    }

    private fun initClick() {
        // clickForLogin wraps each action that needs an account, while the settings icon below
        // uses plain click. context is cast to Activity, which holds while the fragment is
        // attached to one.
        requireView().findViewById<LinearLayout>(R.id.ll_set_name)
            .clickForLogin(context as Activity) {
                startActivity(Intent(context, PersonalActivity::class.java))
            }

        requireView().findViewById<ConstraintLayout>(R.id.cl_header)
            .clickForLogin(context as Activity) {
                startActivity(Intent(context, PersonalActivity::class.java))
            }

        requireView().findViewById<ImageView>(R.id.iv_setting).click {
            startActivity(Intent(context, SettingActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.iv_chat_message).clickForLogin(context as Activity) {
            startActivity(Intent(context, WebActivity::class.java).putExtra("url",Common.userWorkbench()))
        }

        // Each order card opens MineOrderActivity with its own type extra: 1 here, 2 for be-used,
        // 3 for finish and 0 for all.
        requireView().findViewById<ConstraintLayout>(R.id.cl_unpaid)
            .clickForLogin(context as Activity) {
                startActivity(
                    Intent(context, MineOrderActivity::class.java).putExtra(
                        "type",
                        1
                    )
                )
            }

        requireView().findViewById<ConstraintLayout>(R.id.cl_be_used)
            .clickForLogin(context as Activity) {
                startActivity(
                    Intent(context, MineOrderActivity::class.java).putExtra(
                        "type",
                        2
                    )
                )
            }

        requireView().findViewById<ConstraintLayout>(R.id.cl_finish)
            .clickForLogin(context as Activity) {
                startActivity(
                    Intent(context, MineOrderActivity::class.java).putExtra(
                        "type",
                        3
                    )
                )
            }

        requireView().findViewById<ConstraintLayout>(R.id.cl_all)
            .clickForLogin(context as Activity) {
                startActivity(
                    Intent(context, MineOrderActivity::class.java).putExtra(
                        "type",
                        0
                    )
                )
            }

        // Retry on the error page asks the presenter for the order count again.
        requireView().findViewById<TextView>(R.id.tv_again).clickForLogin(context as Activity) {
            mPresenter?.getOrderCount()
        }

        requireView().findViewById<ConstraintLayout>(R.id.cl_coupon)
            .clickForLogin(context as Activity) {
                startActivity(Intent(context, CouponActivity::class.java))
            }

        requireView().findViewById<ConstraintLayout>(R.id.cl_collect)
            .clickForLogin(context as Activity) {
                startActivity(Intent(context, CollectActivity::class.java))
            }

        requireView().findViewById<ConstraintLayout>(R.id.cl_orgin)
            .clickForLogin(context as Activity) {
                startActivity(Intent(context, ShopCollectAtivity::class.java))
            }


        requireView().findViewById<RelativeLayout>(R.id.report)
                .clickForLogin(context as Activity) {
                    startActivity(
                        Intent(
                            context,
                            WebActivity::class.java
                        ).putExtra("url", Common.reportHome())
                    )
                }

        requireView().findViewById<ImageView>(R.id.iv_scan)
            .clickForLogin(context as Activity) {
                // The scan result is turned into text and stored in secret before any branch, so
                // every path sees the same value.
                QrCodeUtils.startScan(context, object : ResultCallback<Any> {
                    override fun onSuccess(result: Any) {
                        secret = result.toString()
                        if (secret.startsWith("http://") || secret.startsWith("https://")) {
                            // The channel and uId query values are looked up from the URL, which
                            // is parsed once for each key.
                            var code = SystemUtils.URLRequest(secret)["channel"]
                            var uId = SystemUtils.URLRequest(secret)["uId"]
                            // Only a URL containing /joinroom? with both values opens the live
                            // room, passing channel as channelId and uId as channelPwd. Any other
                            // http or https link opens in WebActivity.
                            if (secret.contains("/joinroom?") && code != null && uId != null) {
                                var intent = Intent(context, LiveGuestActivity::class.java)
                                intent.putExtra(
                                    "channelId",
                                    code.toString()
                                )
                                intent.putExtra(
                                    "channelPwd",
                                    uId.toString()
                                )
                                startActivity(intent)
                            } else {
                                startActivity(
                                    Intent(
                                        context,
                                        WebActivity::class.java
                                    ).putExtra("url", secret)
                                )
                            }
                        } else {
                            // Text that is not an http or https URL goes to the presenter as an
                            // authorized-login request with the argument 2.
                            mPresenter?.authorizedLogin(secret, 2)
                        }
                    }
                })
            }

    }


    /**
     * 设置私信提示
     * Set private message prompt
     * @param unReadNum
     */
    private fun setMessageTab(unReadNum: Int) {
        // Badge rule: 0 hides it, 1 to 99 show the number, and anything else, including 150 or a
        // negative value, shows "99+".
        if (unReadNum == 0) {
            requireView().findViewById<TextView>(R.id.dpv_num).visibility = View.GONE
        } else if (unReadNum > 0 && unReadNum < 100) {
            requireView().findViewById<TextView>(R.id.dpv_num).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dpv_num).text = "" + unReadNum
        } else {
            requireView().findViewById<TextView>(R.id.dpv_num).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dpv_num).text = "99+"
        }
    }

    override fun getContentView(): View {
        // The online list, error page and empty page are returned to the base class as its
        // content, network-error and empty views.
        return requireView().findViewById<RecyclerView>(R.id.rl_online)
    }

    override fun getNetWorkError(): View {
        return requireView().findViewById<LinearLayout>(R.id.ll_error_page)
    }

    override fun getEmptyView(): View {
        return requireView().findViewById<LinearLayout>(R.id.ll_empty_page)
    }

    override fun onDestroy() {
        // Cancels outstanding presenter requests and removes the EventBus registration made in
        // initData.
        mPresenter?.cancelAllRequest()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
