/*
 * Groups four lists of differently typed records into one value. Every list is read-only and
 * non-null, so callers may iterate without null checks but cannot add items.
 */
package com.norsaro.beauty.bean.home

import com.norsaro.beauty.bean.AgencyBean
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.PersonInfoBean
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo

data class HomeSearchAllBean(
    val agencyList: List<AgencyBean>,
    val courseProductList: List<LearnCourseListInfo>,
    val personInfoList: List<PersonInfoBean>,
    val spaceProductList: List<CourseInfo>
)
