/*
 * Wraps the list sent to reorder scenes; each entry pairs a scene id with its new position, and
 * the bean only stores the list it is given.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import java.util.List;

/**
 * 修改场景顺序 (App/ADevUpdateScenesSequence) 的请求参数：每个场景的 id 和它的新序号（从 1 开始）。
 */
public class AirPostSeqList {

    private List<ScenesSequence> seqList;

    public List<ScenesSequence> getSeqList() {
        return seqList;
    }

    public void setSeqList(List<ScenesSequence> p_seqList) {
        seqList = p_seqList;
    }

    /**
     * One entry of seqList; both fields are plain ints, so an unset id or sequence is 0.
     */
    public static class ScenesSequence {
        private int id;
        private int sequence;

        public int getId() {
            return id;
        }

        public void setId(int p_id) {
            id = p_id;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int p_sequence) {
            sequence = p_sequence;
        }
    }
}
