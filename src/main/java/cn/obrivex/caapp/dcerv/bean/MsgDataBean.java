/*
 * Plain Serializable record for one entry in MsgDataResult's list. Every value is stored and
 * returned unchanged, and the int fields read 0 until set.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.io.Serializable;

public class MsgDataBean implements Serializable {

    private int msgId;             //消息ID
    /**
     * The only long field, so values beyond the int range fit here.
     */
    private long time;                //唯一ID
    private int no;                 //时间核心顺序号
    private int leftTime;           //剩余时间
    private int overTIme;           //超时时间
    private int readFlag;             //已读标志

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

    /**
     * The accessor names keep the field's capital-I spelling overTIme, so a rename must change the
     * field and both accessors together.
     */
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
