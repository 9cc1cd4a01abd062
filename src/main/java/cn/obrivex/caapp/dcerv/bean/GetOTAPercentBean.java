/*
 * Wraps a reply whose results hold the DCERV upgrade progress as an int; id has no getter.
 */
package cn.obrivex.caapp.dcerv.bean;

/**
 * OTA升级百分比bean
 */
public class GetOTAPercentBean {

    private int id;
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {

        private int otaUpgradePerDCERV;

        public int getOtaUpgradePerDCERV() {
            return otaUpgradePerDCERV;
        }
    }
}
