/*
 * Holds the parsed total-usage reply; year arrives as text while month and water are numeric.
 */
package cn.obrivex.caapp.waterpurifier.bean;

/**
 * 总用水量bean（GDDevGetByMonthWater / GDDevGetByYearWater的应答）：所查的年、月和其用水量(m³)
 */
public class WaterValueBean {

    private int id;
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {

        private String year;
        /**
         * month and water read 0 when the reply omits them, the defaults of int and float.
         */
        private int month;
        private float water;

        public String getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public float getWater() {
            return water;
        }
    }
}
