/*
 * Holds an int id and a Result whose ArrayList carries Timer entries. Each Timer is a plain value
 * holder, and every type here is Serializable.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NeedsTimingSwitchBean implements Serializable {

    private int id;
    private Result results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Result getResults() {
        return results;
    }

    public void setResults(Result results) {
        this.results = results;
    }

    /**
     * Static nested, so a Timer can be built on its own with new NeedsTimingSwitchBean.Timer();
     * its accessors store and return values unchanged.
     */
    public static class Timer implements Serializable {

        private int timerSwitch;
        private int timerSetting;
        private int timerHour;
        private int timerMinute;
        private int week;
        private long timeStamp;
        private String tname;
        /**
         * Its accessors are gettAirVo and settAirVo, keeping the lower-case t of the field name.
         */
        private int tAirVo;

        public int getTimerSwitch() {
            return timerSwitch;
        }

        public void setTimerSwitch(int timerSwitch) {
            this.timerSwitch = timerSwitch;
        }

        public int getTimerSetting() {
            return timerSetting;
        }

        public void setTimerSetting(int timerSetting) {
            this.timerSetting = timerSetting;
        }

        public int getTimerHour() {
            return timerHour;
        }

        public void setTimerHour(int timerHour) {
            this.timerHour = timerHour;
        }

        public int getTimerMinute() {
            return timerMinute;
        }

        public void setTimerMinute(int timerMinute) {
            this.timerMinute = timerMinute;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public int gettAirVo() {
            return tAirVo;
        }

        public void settAirVo(int tAirVo) {
            this.tAirVo = tAirVo;
        }
    }

    /**
     * Not static, so each Result holds a hidden reference to the NeedsTimingSwitchBean that
     * created it and must be built with outer.new Result(). Java serialization of a Result also
     * writes that outer bean.
     */
    public class Result implements Serializable {
        private ArrayList<Timer> timerList;

        /**
         * Returns the stored list itself, so changes a caller makes to it show up in this Result.
         */
        public ArrayList<Timer> getTimerList() {
            return timerList;
        }

        public void setTimerList(ArrayList<Timer> timerList) {
            this.timerList = timerList;
        }
    }
}
