/*
 * Links a home search presenter, which reads and clears recent searches and loads popular keywords
 * for a city string, to a view with matching callbacks.
 */
package com.norsaro.beauty.contract.home

import com.norsaro.beauty.bean.home.PopularKeyWordAppListBean
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

class HomeSearchContract {
    interface Presenter : BasePresenter {
        fun getRecentSearch()
        fun clearHistory()
        fun getPopularKeyWordAppList(city: String)
    }

    interface View : BaseView<Presenter> {
        fun getRecentSearch(history: MutableList<String>)
        fun clearHistory()
        /**
         * Popular keywords arrive as a mutable list of PopularKeyWordAppListBean.
         */
        fun getPopularKeyWordAppList(list: MutableList<PopularKeyWordAppListBean>)
    }
}
