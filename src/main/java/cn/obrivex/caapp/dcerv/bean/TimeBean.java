/*
 * Holds one row of a timing list as strings plus a repeat flag and a list of days; only getters
 * exist, so nothing in this class fills the fields and times stays null until it is set.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.util.List;

/**
 * 定时列表的一项：标题、运转模式、风量、开始和结束时间、是否重复及重复的日子
 */
public class TimeBean {

    private String title;
    private String type;
    private String windState;
    private String startTime;
    private String endTime;
    private boolean reStartState;
    private List<String> times;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getWindState() {
        return windState;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isReStartState() {
        return reStartState;
    }

    public List<String> getTimes() {
        return times;
    }
}
