/*
 * Loads and clears the suggestions on the home search screen: the signed-in user's recent
 * searches, the popular keywords for a city, and a clear-history action. History calls go through
 * a SearchModel and are skipped entirely when no user is logged in. Popular keywords come from a
 * HomeSearchModel and need no login. Both models are created lazily, and cancelAllRequest cancels
 * both together.
 */
package com.norsaro.beauty.presenter.home

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.home.PopularKeyWordAppListBean
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.home.HomeSearchContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.SearchModel
import com.norsaro.beauty.model.home.HomeSearchModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl

class HomeSearchPresenter(view: HomeSearchContract.View) : BasePresenterImpl<HomeSearchContract.View>(view), HomeSearchContract.Presenter {
    private val homeSearchModel by lazy { HomeSearchModel() }
    private val searchModel by lazy { SearchModel() }


    /**
     * When logged out, this returns without sending a request or showing loading. A network error
     * only hides loading, and the view's history is cleared only after pretreatToast accepts the
     * response.
     */
    override fun clearHistory() {
        if (!MyApplication.getInstance().isLogined) {
            return
        }
        view.showLoading()
        searchModel.emptyHistory(mutableMapOf<String, String>(), object : BaseCallBack<HttpResponse<String>> {
            override fun networkerror() {
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<String>) {
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    view.clearHistory()
                }
            }
        })
    }

    override fun getRecentSearch() {
        if (!MyApplication.getInstance().isLogined) {
            return
        }
        // The user id is read from loginUser only after the login check above, and an empty map is
        // sent as the request parameters.
        searchModel.getRecentSearch(mutableMapOf<String, String>(), MyApplication.getInstance().loginUser.id, object : BaseCallBack<HttpResponse<List<String>>> {
            override fun networkerror() {
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<List<String>>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    // A null list is passed on as an empty history.
                    view.getRecentSearch(data.data.orEmpty().toMutableList())
                }
            }
        })
    }

    /**
     * The list goes to the view exactly as returned, so the view may receive null. On a rejected
     * response the view gets no call.
     */
    override fun getPopularKeyWordAppList(city: String) {
        homeSearchModel.getPopularKeyWordAppList(city, object : BaseCallBack<HttpResponse<MutableList<PopularKeyWordAppListBean>>> {
            override fun networkerror() {
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<MutableList<PopularKeyWordAppListBean>>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    view.getPopularKeyWordAppList(data.data)
                }
            }
        })
    }

    override fun cancelAllRequest() {
        homeSearchModel.cancelAllRequest()
        searchModel.cancelAllRequest()
    }
}
