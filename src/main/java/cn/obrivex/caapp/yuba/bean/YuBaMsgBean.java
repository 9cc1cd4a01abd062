/*
 * Holds the parsed message-limit reply; getMsgFlg reads 0 when the reply has no flag, so only an
 * explicit 1 counts.
 */
package cn.obrivex.caapp.yuba.bean;

/**
 * 告警消息上限提醒的应答：msgFlg 为 1 时提示用户消息已达上限
 */
public class YuBaMsgBean {

    private int id;
    private ResultsBean results;

    public int getId() {
        return id;
    }

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {
        private int msgFlg;

        public int getMsgFlg() {
            return msgFlg;
        }
    }
}
