/*
 * Holds the unread-message reply as parsed JSON: an int id and a results object with an unread
 * count and a list of messages. Each message carries ids, a timestamp, an ordinal, text, two int
 * counters, a read flag and the device's name and subtype. The sample JSON above each class shows
 * the expected key names, which match the field names one to one. Both nested classes are
 * non-static inner classes of the outer bean, so building one directly needs an enclosing
 * AirMessageBean instance.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 未读消息条数
 */

public class AirMessageBean implements Serializable {

    /**
     * id : 2
     * results : {"unReadNum":0,"msgList":[{"msgId":10,"time":1588127675000,"no":14,"msg":"未安装过滤器滤网寿命状态指示 : 【寿命1】--？--","leftTime":0,"overTime":0,"readFlag":1,"devName":"lg108kaw空调","devSubTypeId":"150410f5c261bb1bf0"},{"msgId":10,"time":1588129266000,"no":15,"msg":"未安装过滤器滤网寿命状态指示 : 【寿命1】--？--","leftTime":0,"overTime":0,"readFlag":0,"devName":"lg108kaw空调","devSubTypeId":"150410f5c261bb1bf0"}]}
     */

    private int id;
    /**
     * Stays null until set, for example when the reply has no results key.
     */
    private ResultBean results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ResultBean getResults() {
        return results;
    }

    public void setResults(ResultBean results) {
        this.results = results;
    }

    /**
     * Inner class, not static, and declared beside MsgBean rather than around it, so its list
     * refers to the outer class's MsgBean.
     */
    public class ResultBean implements Serializable {
        /**
         * unReadNum : 0
         * msgList : [{"msgId":10,"time":1588127675000,"no":14,"msg":"未安装过滤器滤网寿命状态指示 : 【寿命1】--？--","leftTime":0,"overTime":0,"readFlag":1,"devName":"lg108kaw空调","devSubTypeId":"150410f5c261bb1bf0"},{"msgId":10,"time":1588129266000,"no":15,"msg":"未安装过滤器滤网寿命状态指示 : 【寿命1】--？--","leftTime":0,"overTime":0,"readFlag":0,"devName":"lg108kaw空调","devSubTypeId":"150410f5c261bb1bf0"}]
         */

        private int unReadNum;
        /**
         * Stays null when the reply has no msgList; the sample shows two entries, one with
         * readFlag 1 and one with readFlag 0.
         */
        private List<MsgBean> msgList;

        public int getUnReadNum() {
            return unReadNum;
        }

        public void setUnReadNum(int unReadNum) {
            this.unReadNum = unReadNum;
        }

        public List<MsgBean> getMsgList() {
            return msgList;
        }

        public void setMsgList(List<MsgBean> msgList) {
            this.msgList = msgList;
        }
    }

    /**
     * Mirrors one element of msgList; each field takes the JSON key with the same name.
     */
    public class MsgBean implements Serializable{
        /**
         * msgId : 10
         * time : 1588127675000
         * no : 14
         * msg : 未安装过滤器滤网寿命状态指示 : 【寿命1】--？--
         * leftTime : 0
         * overTime : 0
         * readFlag : 1
         * devName : lg108kaw空调
         * devSubTypeId : 150410f5c261bb1bf0
         */

        private String deviceId;
        /**
         * deviceId and usrId do not appear in the sample reply, so they stay null unless a reply
         * or caller sets them.
         */
        private String usrId;
        private int msgId;
        /**
         * Long is needed because sample values such as 1588127675000 are far above the int maximum
         * of 2147483647.
         */
        private long time;
        private int no;
        private String msg;
        private int leftTime;
        private int overTime;
        /**
         * The sample holds 1 and 0 here; the code only stores the value and gives it no meaning.
         */
        private int readFlag;
        private String devName;
        private String devSubTypeId;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        public void setUsrId(String usrId) {
            this.usrId = usrId;
        }

        public String getUsrId() {
            return this.usrId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public int getMsgId() {
            return this.msgId;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getTime() {
            return this.time;
        }

        public void setNo(int no) {
            this.no = no;
        }

        public int getNo() {
            return this.no;
        }


        public void setLeftTime(int leftTime) {
            this.leftTime = leftTime;
        }

        public int getLeftTime() {
            return this.leftTime;
        }

        public void setOverTime(int overTime) {
            this.overTime = overTime;
        }

        public int getOverTime() {
            return this.overTime;
        }

        public void setReadFlag(int readFlag) {
            this.readFlag = readFlag;
        }

        public int getReadFlag() {
            return this.readFlag;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public String getDevName() {
            return this.devName;
        }

        public void setDevSubTypeId(String devSubTypeId) {
            this.devSubTypeId = devSubTypeId;
        }

        public String getDevSubTypeId() {
            return this.devSubTypeId;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
