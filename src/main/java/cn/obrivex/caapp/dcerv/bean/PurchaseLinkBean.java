/*
 * Pairs an id with a LinkBean that holds four Strings, a purchase link and three image URL fields.
 * Each is stored and returned as given, and all are null until set.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.io.Serializable;

public class PurchaseLinkBean implements Serializable {

    private int id;
    private LinkBean results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LinkBean getResults() {
        return results;
    }

    public void setResults(LinkBean results) {
        this.results = results;
    }

    /**
     * LinkBean is an inner class, not static, so every instance keeps a hidden reference to an
     * enclosing PurchaseLinkBean. Outside code must create it through an outer instance (outer.new
     * LinkBean()), and serializing a LinkBean also writes that enclosing object.
     */
    public class LinkBean implements Serializable {

        private String purchaseLink;
        private String imgURL_TEL;
        private String imgURL_OFFLINE;
        private String imgURL_NAME;

        public String getPurchaseLink() {
            return purchaseLink;
        }

        public void setPurchaseLink(String purchaseLink) {
            this.purchaseLink = purchaseLink;
        }

        public String getImgURL_TEL() {
            return imgURL_TEL;
        }

        public void setImgURL_TEL(String imgURL_TEL) {
            this.imgURL_TEL = imgURL_TEL;
        }

        public String getImgURL_OFFLINE() {
            return imgURL_OFFLINE;
        }

        public void setImgURL_OFFLINE(String imgURL_OFFLINE) {
            this.imgURL_OFFLINE = imgURL_OFFLINE;
        }

        public String getImgURL_NAME() {
            return imgURL_NAME;
        }

        public void setImgURL_NAME(String imgURL_NAME) {
            this.imgURL_NAME = imgURL_NAME;
        }
    }
}
