/*
 * Holds a device status reply for one device kind whose results list an oa and an sa filter, each
 * with a cycle and a time left in the sample. Only three of those values are mapped: the oa cycle
 * and both times left. The JSON keys match the field names, and results stays null if the reply
 * lacks it.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;

/** <p/>
 * desc ：地盘式json参数bean
 */

public class DevStatusFloorPlacedBean implements Serializable {


    /**
     * id : 2
     * results : {"oaFilterExCycle":5000,"saFilterExCycle":5000,"oaFilterExTimeLeft":373,"saFilterExTimeLeft":373,"supportedAttrs":["OaFilterExTimeLeft","SaFilterExTimeLeft","OaFilterExCycle","SaFilterExCycle"]}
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
     * Non-static inner class, so it needs an enclosing DevStatusFloorPlacedBean instance when
     * built directly.
     */
    public class ResultBean implements Serializable{
        /**
         * oaFilterExCycle : 5000
         * saFilterExCycle : 5000
         * oaFilterExTimeLeft : 373
         * saFilterExTimeLeft : 373
         * supportedAttrs : ["OaFilterExTimeLeft","SaFilterExTimeLeft","OaFilterExCycle","SaFilterExCycle"]
         */

        private int oaFilterExCycle;
        /**
         * Sample values are 373 for both times left, against 5000 for each cycle.
         */
        private int oaFilterExTimeLeft;
        /**
         * The sample's saFilterExCycle key has no matching field, so that value is not kept, and
         * supportedAttrs is not kept either.
         */
        private int saFilterExTimeLeft;

        public int getOaFilterExTimeLeft() {
            return oaFilterExTimeLeft;
        }

        public void setOaFilterExTimeLeft(int oaFilterExTimeLeft) {
            this.oaFilterExTimeLeft = oaFilterExTimeLeft;
        }

        public int getSaFilterExTimeLeft() {
            return saFilterExTimeLeft;
        }

        public void setSaFilterExTimeLeft(int saFilterExTimeLeft) {
            this.saFilterExTimeLeft = saFilterExTimeLeft;
        }

        /**
         * The only cycle value kept; there is no getter for the sa cycle.
         */
        public int getOaFilterExCycle() {
            return oaFilterExCycle;
        }

        public void setOaFilterExCycle(int oaFilterExCycle) {
            this.oaFilterExCycle = oaFilterExCycle;
        }
    }
}
