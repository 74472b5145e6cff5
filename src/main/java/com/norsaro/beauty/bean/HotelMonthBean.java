/*
 * Month header row for the calendar list. It holds only a preformatted month label, with no
 * numeric fields.
 */
package com.norsaro.beauty.bean;

/**
 * 日历中的月份标题行
 */
public class HotelMonthBean extends HotelDateBean {

    private String month;

    public HotelMonthBean(String month) {
        this.month = month;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
