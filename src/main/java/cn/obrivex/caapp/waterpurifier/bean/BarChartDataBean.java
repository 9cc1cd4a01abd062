/*
 * Holds the parsed water-history reply: an id, and a results object with a more-data flag and the
 * list of entries the bar charts draw.
 */
package cn.obrivex.caapp.waterpurifier.bean;

import java.util.List;

/**
 * 用水历史bean（GDDevGetHistoryWeek/Month/YearWater的应答）：按日（周、月图）或按月（年图）的用水量，
 * 从旧到新；moreDataFlag为1时还有更早的数据可以再取
 */
public class BarChartDataBean {

    private int id;
    private ResultsBean results;

    /**
     * Null when the reply carried no results, since nothing else assigns the field.
     */
    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {

        private int moreDataFlag;
        private List<HistoryBean> history;

        public int getMoreDataFlag() {
            return moreDataFlag;
        }

        /**
         * Null when the reply had no history, as the field has no default list.
         */
        public List<HistoryBean> getHistory() {
            return history;
        }

        public static class HistoryBean {

            /**
             * 日期，如2017-11-23（年图为该月的第一天）
             */
            private String yearMonthDay;
            private int year;
            private int month;
            /**
             * 周图：星期几，0-6为周日~周六；月图：几日
             */
            private int day;
            /**
             * Amount for the entry's day or month; 0 when absent, the float default.
             */
            private float water;

            public String getYearMonthDay() {
                return yearMonthDay;
            }

            public int getYear() {
                return year;
            }

            public int getMonth() {
                return month;
            }

            public int getDay() {
                return day;
            }

            public float getWater() {
                return water;
            }
        }
    }
}
