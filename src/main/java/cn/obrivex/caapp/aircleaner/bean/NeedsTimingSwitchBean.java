/*
 * Carries a device's timer list: the outer bean wraps a Result whose list holds Timer entries,
 * each with open and close times, weekday arrays, a setting value, an air-volume value, a name and
 * an added-at timestamp. A value of 0xFF in a Timer hour or minute marks that time as unset.
 * getTimeAll and compareTo both reduce a timer to minutes since midnight, using the open time when
 * it is set and the close time otherwise. compareTo breaks ties by timeStamp, so sorting a list
 * orders timers by time of day and then by when each was added.
 */
package cn.obrivex.caapp.aircleaner.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public class NeedsTimingSwitchBean implements Serializable{

    private int id;
    /**
     * Null until setResults runs, so callers of getResults must check it before reading the timer
     * list.
     */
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
     * Static nested, so a Timer can be built without an outer bean; being Comparable lets
     * Collections.sort order a list of them by the minute value worked out in compareTo.
     */
    public static class Timer implements Comparable<Timer>, Serializable {
        private String tname;           //定时名称
        private int tAirVo;             //风量
        private int timerHourOpen;          //时
        private int timerMinuteOpen;        //分
        private int timerHourClose;         //时
        private int timerMinuteClose;       //分
        private int[] week;             //0x000（1，2）将周天，周一，周二。。。一周填满
        private int[] weekNeverON;       //哪几天定时开生效
        private int[] weekNeverOFF;       //哪几天定时关生效
        private int timerSetting;       //0 - 定时关通断，1 - 定时开通断，2 - 两者都通
        private long timeStamp;         //定时添加时间，时分一样的按着这个排序
        private int realWeek;           //在服务器那边真实存储的星期

        public int getRealWeek() {
            return realWeek;
        }

        public void setRealWeek(int realWeek) {
            this.realWeek = realWeek;
        }

        public int getTimerSetting() {
            return timerSetting;
        }

        public void setTimerSetting(int timerSetting) {
            this.timerSetting = timerSetting;
        }

        public int getTimerHourOpen() {
            return timerHourOpen;
        }

        public void setTimerHourOpen(int timerHourOpen) {
            this.timerHourOpen = timerHourOpen;
        }

        public int getTimerMinuteOpen() {
            return timerMinuteOpen;
        }

        public void setTimerMinuteOpen(int timerMinuteOpen) {
            this.timerMinuteOpen = timerMinuteOpen;
        }

        public int getTimerHourClose() {
            return timerHourClose;
        }

        public void setTimerHourClose(int timerHourClose) {
            this.timerHourClose = timerHourClose;
        }

        public int getTimerMinuteClose() {
            return timerMinuteClose;
        }

        public void setTimerMinuteClose(int timerMinuteClose) {
            this.timerMinuteClose = timerMinuteClose;
        }

        public int[] getWeek() {
            return week;
        }

        public void setWeek(int[] week) {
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

        public int[] getWeekNeverON() {
            return weekNeverON;
        }

        public void setWeekNeverON(int[] weekNeverON) {
            this.weekNeverON = weekNeverON;
        }

        public int[] getWeekNeverOFF() {
            return weekNeverOFF;
        }

        public void setWeekNeverOFF(int[] weekNeverOFF) {
            this.weekNeverOFF = weekNeverOFF;
        }

        /**
         * 获取定时的时间（分钟），定时开的时分都已设置时取定时开的时间，否则取定时关的时间
         */
        public int getTimeAll(){
            // Uses the open time only when both its hour and minute differ from 0xFF, and the
            // close time otherwise; for example open 0xFF:00 with close 22:15 gives 22*60+15 =
            // 1335. The single & evaluates both comparisons, which have no side effects, so the
            // result is the same as with &&.
            boolean timerHourOpenTime = ((timerHourOpen != 0xFF) & (timerMinuteOpen != 0xFF));
            return timerHourOpenTime?(timerHourOpen*60+timerMinuteOpen):(timerHourClose*60+timerMinuteClose);
        }

        /**
         * Keeps Object's identity hash to match equals below, so two Timers with identical fields
         * are still different keys in a HashSet or HashMap.
         */
        @Override
        public int hashCode() {
            return super.hashCode();
        }

        /**
         * Identity equality: a Timer equals only itself, whatever its field values.
         */
        @Override
        public boolean equals(Object obj) {
            return super.equals(obj);
        }

        @Override
        public int compareTo(@NonNull Timer lastTime) {
            int lastDate = 0;
            boolean hourMinuteOpen = ((this.timerHourOpen != 0xFF) & (this.timerMinuteOpen != 0xFF));
            if (hourMinuteOpen) {
                lastDate = this.timerHourOpen * 60 + this.timerMinuteOpen;
            } else {
                lastDate = this.timerHourClose * 60 + this.timerMinuteClose;
            }

            int nextDate = 0;
            boolean hourNextMinuteOpen = (
                    lastTime.timerHourOpen != 0xFF
                            & lastTime.timerMinuteOpen != 0xFF
            );
            if (hourNextMinuteOpen) {
                nextDate = lastTime.timerHourOpen * 60 + lastTime.timerMinuteOpen;
            } else {
                nextDate = lastTime.timerHourClose * 60 + lastTime.timerMinuteClose;
            }

            if(lastDate==nextDate){
                // When both fall on the same minute, the timer with the smaller timeStamp (added
                // earlier) sorts first; Long.compare returns -1, 0 or 1 without subtracting the
                // longs.
                return Long.compare(this.timeStamp, lastTime.timeStamp);
            }else {
                return lastDate - nextDate;
            }

        }
    }



    /**
     * Non-static inner class, so creating a Result needs an enclosing NeedsTimingSwitchBean; it
     * keeps a reference to that bean, and Java serialization writes the outer bean along with it.
     */
    public class Result implements Serializable {
        /**
         * Reached through getTimerList and setTimerList; the list reference is stored and returned
         * as is, and stays null until set.
         */
        private ArrayList<Timer> needsAPTimerList;

        public ArrayList<Timer> getTimerList() {
            return needsAPTimerList;
        }

        public void setTimerList(ArrayList<Timer> needsAPTimerList) {
            this.needsAPTimerList = needsAPTimerList;
        }
    }
}
