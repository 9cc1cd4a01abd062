package cn.obrivex.caapp.waterpurifier.bean;

/**
 * 设备连接信息bean（DevGetAppConnect的应答）：设备的户主账号
 */
public class AppConnect {

    private int id;
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {

        /**
         * 户主的账号id
         */
        private String masterId;

        public String getMasterId() {
            return masterId;
        }
    }
}
