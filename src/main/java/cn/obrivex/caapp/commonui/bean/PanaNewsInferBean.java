/*
 * Wraps an int id and a results object holding a list of PanaNewsBean; both levels implement
 * Serializable, and writing an instance succeeds only if the list and every element in it are
 * serializable too.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;
import java.util.List;

public class PanaNewsInferBean implements Serializable {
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
        private List<PanaNewsBean> panaNews;

        public List<PanaNewsBean> getPanaNews() {
            return panaNews;
        }

        public void setPanaNews(List<PanaNewsBean> panaNews) {
            this.panaNews = panaNews;
        }

    }
}
