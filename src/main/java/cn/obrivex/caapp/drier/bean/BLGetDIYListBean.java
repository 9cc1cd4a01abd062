/*
 * Serializable data holder for the DIY-list reply. It holds a top-level id and a results object
 * whose infoList contains the saved modes. Each mode has an id, a name, a hair length, a hair
 * style and an ordered step list. Both list fields start as empty ArrayLists, so their getters
 * return a list rather than null until a setter stores something else. Every nested class is
 * Serializable too, so the whole tree can be serialized as one object.
 */
package cn.obrivex.caapp.drier.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * BLGetDIYList 的应答：results.infoList 是用户保存的"我的模式"（个性吹发）列表，
 * 每项有编号、名称、发长、发型和吹发步骤（每步的时长秒数和风量）。
 */
public class BLGetDIYListBean implements Serializable {
    /**
     * Id of the reply as a whole, separate from the DIYId carried by each saved mode.
     */
    private int id;
    private ResultsBean results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    public static class ResultsBean implements Serializable {
        /**
         * Starts empty, so a reply with no saved modes still gives an iterable list from
         * getInfoList().
         */
        private List<InfoListBean> infoList = new ArrayList<>();

        public List<InfoListBean> getInfoList() {
            return infoList;
        }

        public void setInfoList(List<InfoListBean> infoList) {
            this.infoList = infoList;
        }

        public static class InfoListBean implements Serializable {
            private int DIYId;
            private String DIYName;
            /** 0 短发，1 中发，2 长发 */
            private int hairLength;
            /** 0 服帖，1 蓬松 */
            private int hairStyle;
            /**
             * Ordered steps of this mode; for example, steps (60, 2) and (30, 1) add up to 90
             * seconds of drying in all.
             */
            private List<StepListBean> stepList = new ArrayList<>();

            public int getDIYId() {
                return DIYId;
            }

            public void setDIYId(int DIYId) {
                this.DIYId = DIYId;
            }

            public String getDIYName() {
                return DIYName;
            }

            public void setDIYName(String DIYName) {
                this.DIYName = DIYName;
            }

            public int getHairLength() {
                return hairLength;
            }

            public void setHairLength(int hairLength) {
                this.hairLength = hairLength;
            }

            public int getHairStyle() {
                return hairStyle;
            }

            public void setHairStyle(int hairStyle) {
                this.hairStyle = hairStyle;
            }

            public List<StepListBean> getStepList() {
                return stepList;
            }

            public void setStepList(List<StepListBean> stepList) {
                this.stepList = stepList;
            }

            /**
             * 一个吹发步骤：时长（秒）和风量档位
             */
            public static class StepListBean implements Serializable {
                private int time;
                private int wind;

                /**
                 * This is the only constructor, so a step can only be created with both its time
                 * and its wind value.
                 */
                public StepListBean(int time, int wind) {
                    this.time = time;
                    this.wind = wind;
                }

                public int getTime() {
                    return time;
                }

                public void setTime(int time) {
                    this.time = time;
                }

                public int getWind() {
                    return wind;
                }

                public void setWind(int wind) {
                    this.wind = wind;
                }
            }
        }
    }
}
