package cn.obrivex.caapp.bean;

/**
 * The extra parameters of a device notice pushed through the push channel, as JSON:
 * {"s": sub-type id, "d": device id, "pushTime": when it was pushed (milliseconds, as text),
 * "pushNum": the notice's number on the device}.
 */
public class AliMessageBean {
    private String s;
    private String d;
    private String pushTime;
    private String pushNum;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getPushNum() {
        return pushNum;
    }

    public void setPushNum(String pushNum) {
        this.pushNum = pushNum;
    }
}
