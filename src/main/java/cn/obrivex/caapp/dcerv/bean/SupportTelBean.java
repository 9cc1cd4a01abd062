/*
 * Pairs an id with a SupportTelResultBean that holds two phone-number strings; results stays null
 * until set.
 */
package cn.obrivex.caapp.dcerv.bean;

/**
 * 售后电话号码bean
 */
public class SupportTelBean {

    private int id;
    /**
     * Neither this class nor its result type implements Serializable, unlike the other beans in
     * this package.
     */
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
