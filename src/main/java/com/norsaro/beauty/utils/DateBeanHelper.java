/*
 * Builds calendar cell beans for a week strip and for month grids, and keeps a single selected
 * day. selectBean is remembered by dateToWeek or solveSingleClick and read by createDay, so any
 * day built later that matches it gets STATE_SELECTED. Month and day come from Calendar, so month
 * is zero-based.
 */
package com.norsaro.beauty.utils;

import com.norsaro.beauty.bean.HotelDateBean;
import com.norsaro.beauty.bean.HotelDayBean;
import com.norsaro.beauty.bean.HotelMonthBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日历数据：state 3 为选中，4 为今天之前，7 为其余日期；year 为 0 的是月初补位的空格
 */
public class DateBeanHelper {
    private static final int STATE_SELECTED = 3;
    private static final int STATE_PAST = 4;
    private static final int STATE_NORMAL = 7;

    //当前选中的日期，dateToWeek 和 solveSingleClick 时记下
    private HotelDayBean selectBean;

    //选中日期所在的一周（周日至周六）
    public List<HotelDateBean> dateToWeek(HotelDayBean selectBean) {
        // Stored before building so createDay marks the selected day within this week.
        this.selectBean = selectBean;
        List<HotelDateBean> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(selectBean.getYear(), selectBean.getMonth(), selectBean.getDay());
        // A selected Wednesday has DAY_OF_WEEK 4; adding SUNDAY (1) minus 4 moves back three days
        // to the Sunday that starts the week.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            list.add(createDay(calendar));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    //一个月：月份标题、月初补位的空格、从 calendar 的日期起到月底的每一天（之前的日期置灰）
    public List<HotelDateBean> getHotelDateBeans(Calendar calendar, String monthPattern) {
        List<HotelDateBean> list = new ArrayList<>();
        // The first item is the month title, formatted with monthPattern in the default locale.
        list.add(new HotelMonthBean(new SimpleDateFormat(monthPattern, Locale.getDefault()).format(calendar.getTime())));
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Spacers equal the weekday of the first of the month counted from Sunday: a month
        // starting on Tuesday (3) gets 2 blank cells with year 0.
        int blank = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blank; i++) {
            list.add(new HotelDayBean(0, 0, 0, 0));
        }
        int maxDay = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= maxDay; i++) {
            day.set(Calendar.DAY_OF_MONTH, i);
            HotelDayBean bean = createDay(day);
            // Days before calendar's own day are greyed even when they are not before today,
            // except the selected one.
            if (i < startDay && bean.getState() != STATE_SELECTED) {
                bean.setState(STATE_PAST);
            }
            list.add(bean);
        }
        return list;
    }

    //单选：点中的一天变为选中，其余恢复
    public void solveSingleClick(List<HotelDateBean> items, int position) {
        HotelDateBean clicked = items.get(position);
        if (!(clicked instanceof HotelDayBean)) {
            return;
        }
        selectBean = (HotelDayBean) clicked;
        for (HotelDateBean item : items) {
            // Year 0 skips spacer cells; every other day cell is reset to its normal state, so
            // only the clicked one stays selected.
            if (item instanceof HotelDayBean && ((HotelDayBean) item).getYear() != 0) {
                HotelDayBean bean = (HotelDayBean) item;
                bean.setState(item == clicked ? STATE_SELECTED : normalState(bean.getYear(), bean.getMonth(), bean.getDay()));
            }
        }
    }

    public boolean isSelected(HotelDayBean bean, HotelDayBean selectBean) {
        // Matches by year, month and day values, not by object; null on either side gives false.
        return bean != null && selectBean != null && bean.getYear() == selectBean.getYear()
                && bean.getMonth() == selectBean.getMonth() && bean.getDay() == selectBean.getDay();
    }

    private HotelDayBean createDay(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        HotelDayBean bean = new HotelDayBean(year, month, dayOfMonth, normalState(year, month, dayOfMonth));
        if (isSelected(bean, selectBean)) {
            bean.setState(STATE_SELECTED);
        }
        Calendar today = Calendar.getInstance();
        // The today flag is kept apart from state, so today can also be the selected day.
        bean.setToday(year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH)
                && dayOfMonth == today.get(Calendar.DAY_OF_MONTH));
        return bean;
    }

    private int normalState(int year, int month, int dayOfMonth) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.set(year, month, dayOfMonth);
        // Compares the year, then the day of year: a day in the current year with a lower
        // day-of-year than today is past, while today itself stays STATE_NORMAL.
        boolean before = year < today.get(Calendar.YEAR)
                || (year == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR));
        return before ? STATE_PAST : STATE_NORMAL;
    }
}
