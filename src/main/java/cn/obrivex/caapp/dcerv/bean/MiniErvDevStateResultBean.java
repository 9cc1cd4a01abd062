/*
 * Pairs an int id with one MiniErvDevStateBean as results; results stays null until setResults is
 * called, so callers must check it before reading state.
 */
package cn.obrivex.caapp.dcerv.bean;

public class MiniErvDevStateResultBean {
    private int id;
    private MiniErvDevStateBean results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public MiniErvDevStateBean getResults() {
        return results;
    }

    public void setResults(MiniErvDevStateBean results) {
        this.results = results;
    }
}
