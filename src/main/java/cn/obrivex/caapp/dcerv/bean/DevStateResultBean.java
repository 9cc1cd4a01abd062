/*
 * Pairs an int id with one DevStateBean under results; results stays null and id stays 0 until
 * their setters are called.
 */
package cn.obrivex.caapp.dcerv.bean;

public class DevStateResultBean {
    private int id;
    private DevStateBean results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DevStateBean getResults() {
        return results;
    }

    public void setResults(DevStateBean results) {
        this.results = results;
    }

}
