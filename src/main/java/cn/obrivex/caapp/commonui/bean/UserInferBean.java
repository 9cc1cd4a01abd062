/*
 * Holds a reply in two levels of plain fields: an int id at the top and a nested ResultsBean with
 * the user's id, name, image URL and image id, all as strings. Both levels implement Serializable,
 * so the whole reply can be written out as one object graph, and every field stays null or 0 until
 * its setter fills it.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;

/**
 * Reply of GetUsrInfo as the account completion screen reads it.
 */
public class UserInferBean implements Serializable {
    private int id;
    /**
     * Stays null until setResults is called; nothing here creates a default, so a caller reading
     * getResults().getUsrName() must check it first.
     */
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
        private String usrId;
        private String usrName;
        private String imgUrl;
        private String imgId;

        public String getUsrId() {
            return usrId;
        }

        public void setUsrId(String usrId) {
            this.usrId = usrId;
        }

        public String getUsrName() {
            return usrName;
        }

        public void setUsrName(String usrName) {
            this.usrName = usrName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }
    }
}
