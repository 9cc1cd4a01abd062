/*
 * Wraps the manuals for the user's bound devices, one Instruction per device with its name, model
 * id, image URL and manual URL.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import java.util.List;

/**
 * 我的说明书 (App/ADevGetMyInstruction)：用户已绑定设备的说明书列表。
 */
public class AirInstructionBean {

    /**
     * Left null until set, so readers must handle a missing list.
     */
    private List<Instruction> myInstruction;

    public List<Instruction> getMyInstruction() {
        return myInstruction;
    }

    public void setMyInstruction(List<Instruction> p_myInstruction) {
        myInstruction = p_myInstruction;
    }

    /**
     * 一台设备的说明书：devManualUrl 为空时点击无效。
     */
    public static class Instruction {
        private String devName;
        /**
         * Model id kept as a string, like the other type ids in these beans.
         */
        private String subTypeId;
        private String devImgUrl;
        private String devManualUrl;

        public String getDevName() {
            return devName;
        }

        public void setDevName(String p_devName) {
            devName = p_devName;
        }

        public String getSubTypeId() {
            return subTypeId;
        }

        public void setSubTypeId(String p_subTypeId) {
            subTypeId = p_subTypeId;
        }

        public String getDevImgUrl() {
            return devImgUrl;
        }

        public void setDevImgUrl(String p_devImgUrl) {
            devImgUrl = p_devImgUrl;
        }

        public String getDevManualUrl() {
            return devManualUrl;
        }

        public void setDevManualUrl(String p_devManualUrl) {
            devManualUrl = p_devManualUrl;
        }
    }
}
