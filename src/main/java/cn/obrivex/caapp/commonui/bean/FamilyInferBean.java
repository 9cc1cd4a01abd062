/*
 * Wraps a family list reply: getResults() gives a ResultsBean whose familyList holds FamilyBean
 * entries. id is a plain int that reads 0 if never set, and results and familyList are null until
 * set, so callers should check both before reading families.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GetFamilyList.
 */
public class FamilyInferBean implements Serializable {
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
        private List<FamilyBean> familyList;

        public List<FamilyBean> getFamilyList() {
            return familyList;
        }

        public void setFamilyList(List<FamilyBean> familyList) {
            this.familyList = familyList;
        }
    }
}
