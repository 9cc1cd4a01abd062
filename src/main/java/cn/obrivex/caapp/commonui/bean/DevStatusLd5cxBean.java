/*
 * Holds a device status reply with five int values: times left for oa, sa and wind filters, plus
 * cycle lengths for the oa and sa filters. The field names match the sample JSON keys, and results
 * stays null if the reply omits it. The sample's supportedAttrs lists six attributes, including a
 * wind cycle, but only the five values above are kept.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;

/**<p/>
 * desc ：ld5cx提取数据的bean
 */

public class DevStatusLd5cxBean implements Serializable {

    /**
     * id : 2
     * results : {"oaFilterExTimeLeft":-1,"saFilterExTimeLeft":366,"windFilterExTimeLeft":-1,"oaFilterExCycle":5000,"saFilterExCycle":5000,"supportedAttrs":["OaFilterExTimeLeft","SaFilterExTimeLeft","OaFilterExCycle","SaFilterExCycle","WindFilterExTimeLeft","WindFilterExCycle"]}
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
     * Non-static inner class, tied to an outer DevStatusLd5cxBean instance; any key without a
     * matching field is left out.
     */
    public class ResultBean implements Serializable{
        /**
         * oaFilterExTimeLeft : -1
         * saFilterExTimeLeft : 366
         * windFilterExTimeLeft : -1
         * oaFilterExCycle : 5000
         * saFilterExCycle : 5000
         * supportedAttrs : ["OaFilterExTimeLeft","SaFilterExTimeLeft","OaFilterExCycle","SaFilterExCycle","WindFilterExTimeLeft","WindFilterExCycle"]
         */

        private int oaFilterExTimeLeft;
        private int saFilterExTimeLeft;
        /**
         * The sample gives -1 here, as for the oa time left, while the sa time left is 366, so
         * values can be negative and are stored unchanged.
         */
        private int windFilterExTimeLeft;
        /**
         * The cycle fields read 5000 in the sample; no field holds the wind cycle named in
         * supportedAttrs.
         */
        private int oaFilterExCycle;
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

        public int getWindFilterExTimeLeft() {
            return windFilterExTimeLeft;
        }

        public void setWindFilterExTimeLeft(int windFilterExTimeLeft) {
            this.windFilterExTimeLeft = windFilterExTimeLeft;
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
