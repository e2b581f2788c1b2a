/*
 * Plain holder for one tracking record's time and content text, read and written only through its
 * getters and setters.
 */
package com.dornevan.gwsc.ui.mine.order;

/**
 * 物流跟踪的一条记录：时间和内容
 */
public class LogisticsInfo {

    private String time;

    private String content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
