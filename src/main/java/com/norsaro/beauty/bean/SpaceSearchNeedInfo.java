/*
 * Mutable space-search criteria: category id, city name and code, a name, a nested SpaceType and a
 * time selection. By timeType, the time selection is either a start/end range or a list of dates,
 * and a separate time string sits beside both forms. The full constructor sets every field at
 * once, while the empty constructor and the setters allow building the object piecemeal.
 */
package com.norsaro.beauty.bean;

import java.util.List;

/**
 * 空间搜索条件，以 JSON 在页面间传递；timeType 1 为时间段，否则按日期（dateArr）
 */
public class SpaceSearchNeedInfo {

    private String cateId;
    private String city;
    private String cityCode;
    /**
     * Holds date strings for the non-range form; it stays null until set.
     */
    private List<String> dateArr;
    private String endTime;
    private String name;
    private String startTime;
    private String time;
    /**
     * Primitive int, so it reads 0 rather than null when absent.
     */
    private int timeType;
    private SpaceType spaceType;

    /**
     * Leaves every reference null and timeType 0, which by the rule above selects the date-list
     * form.
     */
    public SpaceSearchNeedInfo() {
    }

    /**
     * Parameters follow alphabetical field order rather than reading order. Adjacent String
     * parameters such as endTime, name and startTime are therefore easy to swap by mistake.
     */
    public SpaceSearchNeedInfo(String cateId, String city, String cityCode, List<String> dateArr, String endTime,
                               String name, String startTime, String time, int timeType, SpaceType spaceType) {
        this.cateId = cateId;
        this.city = city;
        this.cityCode = cityCode;
        // Stores the caller's list reference as given, so later changes to that list show through
        // this bean.
        this.dateArr = dateArr;
        this.endTime = endTime;
        this.name = name;
        this.startTime = startTime;
        this.time = time;
        this.timeType = timeType;
        this.spaceType = spaceType;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public List<String> getDateArr() {
        return dateArr;
    }

    public void setDateArr(List<String> dateArr) {
        this.dateArr = dateArr;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public SpaceType getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(SpaceType spaceType) {
        this.spaceType = spaceType;
    }

    /**
     * 空间类型；path 为分类路径，如 "/3/7"
     */
    public static class SpaceType {

        /**
         * Both fields stay null until set, and an unset spaceType on the outer bean is itself
         * null.
         */
        private String name;
        private String path;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
