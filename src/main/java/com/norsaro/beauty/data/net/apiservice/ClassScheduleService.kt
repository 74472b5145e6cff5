package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.ScheduleInfo
import com.norsaro.beauty.bean.queryConfigData

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * @Description 课程安排网络请求类
 **/
interface ClassScheduleService {
    /**
     * 获取视频与回顾课程日期
     */
    @GET("globalte/app/api/v1/calendarEvent/eventTime")
    fun getCourseDate(
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ):
            Observable<HttpResponse<MutableList<String>>>

    /**
     * 获取每日课程详细数据
     */
    @POST("/globalte/app/api/v1/calendarEvent/schedule")
    fun getCourseSchedule(
        @Body jsonParams: RequestBody
    ):
            Observable<HttpResponse<ScheduleInfo>>

    /**
     *
     * 获取保利视频预览时长
     */
    @GET("/mall-client/mall/polyv/live/api/v1/queryConfigData")
    fun getqueryConfigData(
    ):
            Observable<HttpResponse<queryConfigData>>
}
