/*
 * Middle layer of the message response, holding the MsgDataBean list, which stays null until set.
 */
package cn.obrivex.caapp.aircleaner.bean;

import java.io.Serializable;
import java.util.List;

public class MsgDataResult implements Serializable {
    private List<MsgDataBean> msgList;

    public List<MsgDataBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MsgDataBean> msgList) {
        this.msgList = msgList;
    }
}
