/*
 * Describes one timer entry as plain fields: eight ints for number, status, mode, wind, setting,
 * hour, minute and weekday, plus a title string. The accessors store and return values unchanged,
 * with no range checks, so bounds on hour, minute or weekday must be kept by the caller. Each int
 * defaults to 0 and the title to null.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.io.Serializable;

/**
 * 定时开关
 */

public class TimingSwitchBean implements Serializable{
    private int timingNum ; //定时编号
    private int timerStatus ; //定时状态
    private int  timerMode;//定时模式
    private int  timerWind;//定时风量
    private int  timerSet;   //定时设置
    private int   timerHour  ;  //定时小时
    private int   timerMin  ;//定时分钟
    private int   timerWeekday ; //定时星期
    /**
     * The only reference field; it stays null until setTimingTitle runs, so callers that display
     * it should expect null.
     */
    private String timingTitle;  //定时命令名称
    /**
     * Returns the stored number as set; nothing in this class ties it to a position in any list or
     * to uniqueness among entries.
     */
    public int getTimingNum() {
        return timingNum;
    }

    public void setTimingNum(int timingNum) {
        this.timingNum = timingNum;
    }

    public int getTimerStatus() {
        return timerStatus;
    }

    public void setTimerStatus(int timerStatus) {
        this.timerStatus = timerStatus;
    }

    public int getTimerMode() {
        return timerMode;
    }

    public void setTimerMode(int timerMode) {
        this.timerMode = timerMode;
    }

    public int getTimerWind() {
        return timerWind;
    }

    public void setTimerWind(int timerWind) {
        this.timerWind = timerWind;
    }

    public int getTimerSet() {
        return timerSet;
    }

    public void setTimerSet(int timerSet) {
        this.timerSet = timerSet;
    }

    public int getTimerHour() {
        return timerHour;
    }

    public void setTimerHour(int timerHour) {
        this.timerHour = timerHour;
    }

    public int getTimerMin() {
        return timerMin;
    }

    public void setTimerMin(int timerMin) {
        this.timerMin = timerMin;
    }

    public int getTimerWeekday() {
        return timerWeekday;
    }

    /**
     * Stores the whole weekday value in one int, exactly as given; no validation or decoding
     * happens here.
     */
    public void setTimerWeekday(int timerWeekday) {
        this.timerWeekday = timerWeekday;
    }

    public String getTimingTitle() {
        return timingTitle;
    }

    public void setTimingTitle(String timingTitle) {
        this.timingTitle = timingTitle;
    }
}
