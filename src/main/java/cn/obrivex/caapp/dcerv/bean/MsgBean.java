/*
 * Wraps an int id and one MsgDataResult, whose list holds the MsgDataBean entries; all three types
 * are Serializable.
 */
package cn.obrivex.caapp.dcerv.bean;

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
