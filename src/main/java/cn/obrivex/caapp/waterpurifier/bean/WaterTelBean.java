/*
 * Holds a record with an id and a nested ResultsBean of five string fields, serviceTel, customTel,
 * bucket, QZ40D1C and QZ40U1C, each with a plain getter and setter.
 */
package cn.obrivex.caapp.waterpurifier.bean;

public class WaterTelBean {

    private int id;
    /**
     * Stays null until setResults is called, so callers must check for null before reading its
     * fields.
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

    public static class ResultsBean {

        /**
         * Each field stays null until its setter runs, and the getters return the stored value
         * unchanged, with no empty-string substitution.
         */
        private String serviceTel;
        private String customTel;
        private String bucket;
        private String QZ40D1C;
        private String QZ40U1C;

        public String getServiceTel() {
            return serviceTel;
        }

        public void setServiceTel(String serviceTel) {
            this.serviceTel = serviceTel;
        }

        public String getCustomTel() {
            return customTel;
        }

        public void setCustomTel(String customTel) {
            this.customTel = customTel;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getQZ40D1C() {
            return QZ40D1C;
        }

        public void setQZ40D1C(String QZ40D1C) {
            this.QZ40D1C = QZ40D1C;
        }

        public String getQZ40U1C() {
            return QZ40U1C;
        }

        public void setQZ40U1C(String QZ40U1C) {
            this.QZ40U1C = QZ40U1C;
        }
    }
}
