/*
 * Carries a purchase-link response: an id plus a LinkBean holding a purchase link and three image
 * URL strings, each with a plain getter and setter.
 */
package cn.obrivex.caapp.aircleaner.bean;

import java.io.Serializable;

/**
 * 购买链接信息
 */
public class PurchaseLinkBean implements Serializable{

    private int id;
    /**
     * Null until setResults runs, so callers of getResults must check it first.
     */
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
     * Non-static inner class, so creating one needs an enclosing PurchaseLinkBean; it keeps a
     * reference to that bean, and Java serialization writes the outer bean with it.
     */
    public class LinkBean implements Serializable{

        /**
         * The strings start empty rather than null, so reading one before any setter runs returns
         * an empty string; a setter can still store null.
         */
        private String purchaseLink = "";

        private String imgURL_TEL = "";
        private String imgURL_OFFLINE = "";
        private String imgURL_NAME = "";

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
