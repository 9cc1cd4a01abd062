/*
 * Wraps one NewDevStateBean as results beside an int id, and results stays null until setResults
 * is called.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.io.Serializable;

public class NewDevStateResultBean implements Serializable {
    private int id;
    private NewDevStateBean results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public NewDevStateBean getResults() {
        return results;
    }

    public void setResults(NewDevStateBean results) {
        this.results = results;
    }
}
