/*
 * Wraps a step list reply: getResults() gives a ResultsBean whose stepInfo holds one UrlAndText
 * per step, in list order, each with a message and an image address. All three types are
 * Serializable.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

/**
 * Reply of the binding or reset step request: each step's text and picture.
 */
public class SoftAPTextAndImgBean implements Serializable {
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
        /**
         * Starts as an empty ArrayList, so a fresh ResultsBean yields no steps rather than null;
         * setStepInfo(null) can still make it null.
         */
        private List<UrlAndText> stepInfo = new ArrayList<>();

        public List<UrlAndText> getStepInfo() {
            return stepInfo;
        }

        public void setStepInfo(List<UrlAndText> stepInfo) {
            this.stepInfo = stepInfo;
        }
    }

    /**
     * Declared static and beside ResultsBean rather than inside it, so it is named
     * SoftAPTextAndImgBean.UrlAndText.
     */
    public static class UrlAndText implements Serializable {
        private String message;
        private String imageUrl;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
