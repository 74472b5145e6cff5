/*
 * Feedback contract: the presenter publishes text, a list of picked images and a phone string, and
 * the view is told only of success.
 */
package com.norsaro.beauty.contract

import com.luck.picture.lib.entity.LocalMedia
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

//意见反馈

interface FeedBackContract {

    interface View : BaseView<Presenter>  {
        fun issueSucceed()
    }


    interface Presenter : BasePresenter {
        /**
         * Images are LocalMedia items from the picture selector library, passed as an ArrayList.
         */
        fun toPublish(feedBackContent: String, imgList: ArrayList<LocalMedia>, phone: String)
    }
}
