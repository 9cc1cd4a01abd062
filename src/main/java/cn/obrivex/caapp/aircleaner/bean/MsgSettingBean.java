/*
 * Holds message reminder settings as seven int switches: clean, exchange and sound reminders each
 * have an in-app flag and an SMS flag, and the holiday reminder has only an SMS flag. It is a
 * Serializable plain holder without checks, so any int is accepted and unset fields read 0.
 */
package cn.obrivex.caapp.aircleaner.bean;

import java.io.Serializable;

public class MsgSettingBean implements Serializable {
    private int cleanRemind;
    private int exchangeRemind;
    private int soundRemind;
    /**
     * The SMS flags are separate fields from the in-app ones, so each channel can be set on its
     * own.
     */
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

    public int getSoundRemindSMS() {
        return soundRemindSMS;
    }

    public void setSoundRemindSMS(int soundRemindSMS) {
        this.soundRemindSMS = soundRemindSMS;
    }
}
