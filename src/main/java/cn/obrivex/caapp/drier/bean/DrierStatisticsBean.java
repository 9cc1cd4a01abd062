/*
 * Plain holder for a list of entries, each pairing a string key with params. The list starts
 * empty, so getList() does not return null until setList replaces it.
 */
package cn.obrivex.caapp.drier.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * raw/hairdrytemp 的内容：每项的 id 是由模式、温差、风量、发型和发长拼成的键，
 * params.saveNum 是这种吹发在统计表里的位置。
 */
public class DrierStatisticsBean {
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private ParamsBean params;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }
    }

    public static class ParamsBean {
        /**
         * Kept as a string, so callers must parse it before using it as a number or an index.
         */
        private String saveNum;

        public String getSaveNum() {
            return saveNum;
        }

        public void setSaveNum(String saveNum) {
            this.saveNum = saveNum;
        }
    }
}
