/*
 * Wraps a support-telephone response: an id and a SupportTelResultBean, both stored as given;
 * unlike the other beans here it does not implement Serializable.
 */
package cn.obrivex.caapp.aircleaner.bean;

/**
 * 地区对应的客服电话
 */
public class SupportTelBean{

    private int id;
    private SupportTelResultBean results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SupportTelResultBean getResults() {
        return results;
    }

    public void setResults(SupportTelResultBean results) {
        this.results = results;
    }

}
