/*
 * Holds a device status reply whose results carry two ints, a time left and a cycle length for one
 * filter. Field names match the sample's JSON keys.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;

public class DevStatusErvBean implements Serializable {

    /**
     * id : 1
     * results : {"saFilterExTimeLeft":88,"supportedAttrs":["SaFilterExTimeLeft","SaFilterExCycle"],"saFilterExCycle":2000}
     */

    private int id;
    private ResultBean results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ResultBean getResults() {
        return results;
    }

    public void setResults(ResultBean results) {
        this.results = results;
    }

    /**
     * Only the two int values are mapped; the sample's supportedAttrs array has no field here and
     * is not kept.
     */
    public class ResultBean implements Serializable{
        /**
         * saFilterExTimeLeft : 88
         * supportedAttrs : ["SaFilterExTimeLeft","SaFilterExCycle"]
         * saFilterExCycle : 2000
         */

        private int saFilterExTimeLeft;
        /**
         * The sample pairs a time left of 88 with a cycle of 2000, and the class stores both as
         * given without relating them.
         */
        private int saFilterExCycle;

        public int getSaFilterExTimeLeft() {
            return saFilterExTimeLeft;
        }

        public void setSaFilterExTimeLeft(int saFilterExTimeLeft) {
            this.saFilterExTimeLeft = saFilterExTimeLeft;
        }

        public int getSaFilterExCycle() {
            return saFilterExCycle;
        }

        public void setSaFilterExCycle(int saFilterExCycle) {
            this.saFilterExCycle = saFilterExCycle;
        }
    }
}
