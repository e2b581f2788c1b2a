/*
 * Serializable holder of date-picker settings: the chosen day, a start date, a range count
 * (default 0) and a title.
 */
package com.dornevan.gwsc.utils.commtime;

import java.io.Serializable;
import java.util.Calendar;

public class DatepickerParam implements Serializable {

    /**
     * 选择的当天的值
     * 
     */
    public Calendar selectedDay = null;
    /**
     * 开始时间
     * 
     */
    public Calendar startDate = null;
    /**
     * 时间范围
     * 
     */
    public int dateRange = 0;
    /**
     * 标题
     */
    public String title = "出发日期";
}
