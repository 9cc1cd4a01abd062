/*
 * Serializable record of one device message, bound to a list row by NewMsgAdapter and passed whole
 * to the detail screen as an Intent extra.
 */
package cn.obrivex.caapp.aircleaner.bean;

import java.io.Serializable;

public class MsgDataBean implements Serializable {
    /**
     * NewMsgAdapter treats 0 as unread and 1 as read, and sets it to 1 when the row is tapped.
     */
    private int readFlag;
    /**
     * Seconds, not milliseconds: the adapter multiplies it by 1000 before formatting.
     */
    private long time;
    private int msgId;
    private int no;
    private int leftTime;
    private int overTIme;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public int getOverTIme() {
        return overTIme;
    }

    public void setOverTIme(int overTIme) {
        this.overTIme = overTIme;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }
}
