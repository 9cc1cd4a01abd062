/*
 * Holds a device status reply whose results carry a time left and a cycle length for both an oa
 * and an sa filter, four ints in all. The key names in the sample JSON match the field names one
 * to one. The sample's supportedAttrs array is not mapped to any field, and results stays null
 * when the reply lacks it.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;

/** <p/>
 * desc ：LD5C提取的数据bean
 */

public class DevStatusLd5cBean implements Serializable {


    /**
     * id : 2
     * results : {"oaFilterExTimeLeft":-1,"saFilterExTimeLeft":366,"oaFilterExCycle":5000,"saFilterExCycle":5000,"supportedAttrs":["OaFilterExTimeLeft","SaFilterExTimeLeft","OaFilterExCycle","SaFilterExCycle"]}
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
     * Non-static inner class, tied to an outer DevStatusLd5cBean instance.
     */
    public class ResultBean implements Serializable{
        /**
         * oaFilterExTimeLeft : -1
         * saFilterExTimeLeft : 366
         * oaFilterExCycle : 5000
         * saFilterExCycle : 5000
         * supportedAttrs : ["OaFilterExTimeLeft","SaFilterExTimeLeft","OaFilterExCycle","SaFilterExCycle"]
         */

        private int oaFilterExTimeLeft;
        /**
         * The sample gives 366 here while the oa time left is -1, so stored values can be negative
         * and are kept as received.
         */
        private int saFilterExTimeLeft;
        /**
         * Both cycle fields read 5000 in the sample.
         */
        private int oaFilterExCycle;
        /**
         * Unlike the floor-placed bean, this class keeps the sa cycle too and has a getter and
         * setter for it.
         */
        private int saFilterExCycle;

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

        public int getOaFilterExCycle() {
            return oaFilterExCycle;
        }

        public void setOaFilterExCycle(int oaFilterExCycle) {
            this.oaFilterExCycle = oaFilterExCycle;
        }

        public int getSaFilterExCycle() {
            return saFilterExCycle;
        }

        public void setSaFilterExCycle(int saFilterExCycle) {
            this.saFilterExCycle = saFilterExCycle;
        }
    }
}
