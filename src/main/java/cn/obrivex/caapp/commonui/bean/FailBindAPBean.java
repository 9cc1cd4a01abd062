/*
 * Holds a reply with an id and a Result carrying an image URL and a list of message-and-link
 * entries, each type exposed only through getters and setters.
 */
package cn.obrivex.caapp.commonui.bean;

import java.util.ArrayList;

public class FailBindAPBean {
    private String id;
    private Result results;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Result getResults() {
        return results;
    }

    public void setResults(Result results) {
        this.results = results;
    }

    /**
     * Result and MessageBean are inner, non-static classes, so each instance is tied to an
     * enclosing FailBindAPBean, and creating one from outside needs an existing outer instance, as
     * in outer.new Result().
     */
    public class Result {
        private String imgUrl;
        /**
         * Null until setErrorMsg is called, so callers iterating it must check first.
         */
        private ArrayList<MessageBean> errorMsg;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public ArrayList<MessageBean> getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(ArrayList<MessageBean> errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    public class MessageBean{
        private String message;
        private String url;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
