package com.norsaro.beauty.presenter

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.event.CheckSettleAppEvent
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.MainContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.MainModel
import com.norsaro.beauty.model.MineModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.utils.PreferenceUtil
import org.greenrobot.eventbus.EventBus

/**
 * @Description: 主页界面逻辑类
 */
class MainPresenter constructor(view:MainContract.View):BasePresenterImpl<MainContract.View>(view),MainContract.Presenter  {

    private val mainModel by lazy { MainModel() }

    private val mineModel by lazy { MineModel() }

    /**
     * 检测用户是否拿无人值守签约权限
     */
    override fun checkSettleApp() {
        mainModel.checkSettleApp(object : BaseCallBack<HttpResponse<String>> {

            override fun success(data: HttpResponse<String>) {
                // The rule matches the login screen: a non-null userType is stored, and
                // CheckSettleAppEvent is posted only when it equals "3". Network errors and
                // completion are ignored, so a failure leaves the stored userType unchanged.
                if (HttpResponsePretreatment.pretreatToast(2, data)) {
                    data.data?.let {
                        PreferenceUtil.putString("userType", it)
                            if (it!= null&&it.isNotBlank()&&"3"==it) {
                                EventBus.getDefault().post(CheckSettleAppEvent().apply {
                                        userType = "3"
                                    })
                            }

                    }
                }
            }

            override fun networkerror() {
            }

            override fun onCompleted() {
            }

        })
    }

    override fun workenchMessageNum(){
        mainModel.workenchMessageNum(object :BaseCallBack<HttpResponse<Int>>{
            override fun success(data: HttpResponse<Int>) {
                // A missing count and a network error both show 0, rather than leaving the
                // previous number on the badge.
                if (data.data!=null){
                    view.workenchMessageNum(data.data!!)
                }else{
                    view.workenchMessageNum(0)
                }
            }

            override fun networkerror() {
                view.workenchMessageNum(0)
            }

            override fun onCompleted() {
            }

        })
    }

    /**
     * The unread count comes from MineModel, not MainModel. Null data and network errors show 0,
     * the same as the workbench count.
     */
    override fun getMessageNum(){
        mineModel.getMessageNum(object : BaseCallBack<HttpResponse<Int>> {

            override fun success(data: HttpResponse<Int>) {
                if (data.data!=null){
                    view.getMessageNum(data.data!!)
                }else{
                    view.getMessageNum(0)
                }
            }

            override fun networkerror() {
                view.getMessageNum(0)
            }

            override fun onCompleted() {
            }

        })
    }

    override fun cancelAllRequest(){
        mainModel.cancelAllRequest()
    }

}
