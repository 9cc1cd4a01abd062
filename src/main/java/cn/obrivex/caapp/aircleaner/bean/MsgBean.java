/*
 * Top-level envelope of a message response: an id plus a MsgDataResult, which holds the
 * MsgDataBean items the adapter shows.
 */
package cn.obrivex.caapp.aircleaner.bean;

import java.io.Serializable;

public class MsgBean implements Serializable {
    private int id;
    private MsgDataResult results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public MsgDataResult getResults() {
        return results;
    }

    public void setResults(MsgDataResult results) {
        this.results = results;
    }
}
