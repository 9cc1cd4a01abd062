/*
 * Holds the MsgDataBean list for a MsgBean. setMsgList keeps the caller's list object rather than
 * a copy, and the list is null until set.
 */
package cn.obrivex.caapp.dcerv.bean;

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
