/*
 * Personal profile contract: the presenter saves a new avatar file, picks sex, age and other
 * conditions, and updates the nickname, while the view's only callback, setData, takes no
 * arguments.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import java.io.File

//个人资料

interface PersonalContract {

    interface View : BaseView<Presenter>  {
        fun setData()
    }


    interface Presenter : BasePresenter {
        fun toRequestSaveHeader(file: File)
        fun selectSex()
        fun selectAge(type: String)
        /**
         * Takes the selected position, the option text and a start time as a String.
         */
        fun selectCondition(
            selectedPosition: Int,
            option: String,
            startTime: String
        )
        fun updataNickName(nickName: String)
    }
}
