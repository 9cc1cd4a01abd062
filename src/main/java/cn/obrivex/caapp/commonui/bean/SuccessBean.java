/*
 * Wraps a reply whose ResultsBean holds one int, result. results is null until set and result
 * reads 0 if never set, so callers check getResults() before getResult(); this class gives no
 * meaning to the values.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;

/**
 * A reply whose results only say whether the request was done.
 */
public class SuccessBean implements Serializable {
    private int id;
    private ResultsBean results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    public static class ResultsBean implements Serializable {
        private int result;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }
}
