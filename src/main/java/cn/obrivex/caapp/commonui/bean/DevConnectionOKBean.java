/*
 * Holds a cloud-connection reply as a string id and a results object carrying one int, connection;
 * the sample shows 1. Result is a non-static inner class, so it is tied to an outer instance.
 */
package cn.obrivex.caapp.commonui.bean;

/**
 * 设备连接上云端和未连接返回值
 */

public class DevConnectionOKBean {

    /**
     * results : {"connection":1}
     */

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
     * Stays null until set, and its connection defaults to 0 when the key is absent.
     */
    public class Result{
        /**
         * connection : 1
         */

        private int connection;

        public int getConnection() {
            return connection;
        }

        public void setConnection(int connection) {
            this.connection = connection;
        }
    }
}
