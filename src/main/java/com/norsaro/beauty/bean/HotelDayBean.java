/*
 * Mutable calendar-day cell that stores year, month and day as separate ints, plus a display state
 * and a today flag. As a HotelDateBean subclass, it can share one list with HotelMonthBean header
 * rows.
 */
package com.norsaro.beauty.bean;

/**
 * 日历中的一天；month 从 0 开始（同 Calendar.MONTH），state 决定 CalendarAdapter 的显示样式
 */
public class HotelDayBean extends HotelDateBean {

    private int year;
    private int month;
    private int day;
    private int state;
    /**
     * The constructor does not set this flag, so it stays false until setToday is called.
     */
    private boolean isToday;

    public HotelDayBean(int year, int month, int day, int state) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.state = state;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }
}
