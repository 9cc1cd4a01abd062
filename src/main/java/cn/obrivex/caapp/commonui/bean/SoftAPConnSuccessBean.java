/*
 * Holds a reply whose one field, results, is a Result with a picture address and a type name, both
 * strings; it has no id and is not Serializable.
 */
package cn.obrivex.caapp.commonui.bean;

/**
 * 【DevGetType】返回值：设备连接成功后的设备图片及型号名
 */

public class SoftAPConnSuccessBean {

    /**
     * results : {"imgUrl":"...","typeName":"F-PXP60C"}
     */

    private Result results;

    public Result getResults() {
        return results;
    }

    public void setResults(Result results) {
        this.results = results;
    }

    /**
     * Being a non-static inner class, Result needs an enclosing SoftAPConnSuccessBean instance to
     * be created.
     */
    public class Result {
        private String imgUrl;
        private String typeName;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
