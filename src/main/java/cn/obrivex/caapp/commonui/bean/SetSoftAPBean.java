/*
 * Holds a reply whose single field, results, is a Result of three strings; unlike the other reply
 * wrappers here it has no id and is not Serializable.
 */
package cn.obrivex.caapp.commonui.bean;

/**
 * 【APGetBindWifiImgByDevType】返回值：设备AP的配网图片、设备AP的SSID及密码
 */

public class SetSoftAPBean {

    /**
     * results : {"url":"...","message":"设备AP的SSID","password":"设备AP的密码"}
     */

    private Result results;

    public Result getResults() {
        return results;
    }

    public void setResults(Result results) {
        this.results = results;
    }

    /**
     * Result is an inner class, not a static one, so it can only be created through an outer
     * instance, as in bean.new Result(); new SetSoftAPBean.Result() does not compile.
     */
    public class Result {
        private String url;
        private String message;
        private String password;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
