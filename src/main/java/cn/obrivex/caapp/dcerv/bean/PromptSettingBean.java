/*
 * Carries reminder switches: an outer object with an id and a nested Results that holds seven int
 * fields, three without SMS in the name and four with it. Every value is stored and returned
 * unchanged, each int defaults to 0, and results is null until set.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.io.Serializable;

public class PromptSettingBean implements Serializable{

    /**
     * Both fields are public as well as having accessors, so code can write them directly and skip
     * the setters; either path reaches the same fields.
     */
    public int id;
    public Results results;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Results getResults() {
        return results;
    }

    public void setResults(Results results) {
        this.results = results;
    }

    /**
     * Static nested, so it can be created without an outer instance; it implements Serializable
     * because writing the outer object also writes this one.
     */
    public static class Results implements Serializable{

        private int cleanRemind;
        private int exchangeRemind;
        private int soundRemind;
        private int cleanRemindSMS;
        private int exchangeRemindSMS;
        private int holidayRemindSMS;
        private int soundRemindSMS;

        public int getCleanRemind() {
            return cleanRemind;
        }

        public void setCleanRemind(int cleanRemind) {
            this.cleanRemind = cleanRemind;
        }

        public int getExchangeRemind() {
            return exchangeRemind;
        }

        public void setExchangeRemind(int exchangeRemind) {
            this.exchangeRemind = exchangeRemind;
        }

        public int getSoundRemind() {
            return soundRemind;
        }

        public void setSoundRemind(int soundRemind) {
            this.soundRemind = soundRemind;
        }

        // cleanRemindSMS: 滤网清洁SMS提醒
        // exchangeRemindSMS: 滤网交换SMS提醒
        // holidayRemindSMS: 节日SMS提醒开关

        public int getCleanRemindSMS() {
            return cleanRemindSMS;
        }

        public void setCleanRemindSMS(int cleanRemindSMS) {
            this.cleanRemindSMS = cleanRemindSMS;
        }

        public int getExchangeRemindSMS() {
            return exchangeRemindSMS;
        }

        public void setExchangeRemindSMS(int exchangeRemindSMS) {
            this.exchangeRemindSMS = exchangeRemindSMS;
        }

        public int getHolidayRemindSMS() {
            return holidayRemindSMS;
        }

        public void setHolidayRemindSMS(int holidayRemindSMS) {
            this.holidayRemindSMS = holidayRemindSMS;
        }

        /**
         * soundRemindSMS has no line in the comment block above, yet it is stored the same way as
         * the other three SMS fields.
         */
        public int getSoundRemindSMS() {
            return soundRemindSMS;
        }

        public void setSoundRemindSMS(int soundRemindSMS) {
            this.soundRemindSMS = soundRemindSMS;
        }
    }
}
