/*
 * Collects an ordered list of steps, each a text and an image URL, in one lazily created shared
 * instance, which callers fill with addInfos, empty with clearInfos and read through getInfos.
 */
package cn.obrivex.caapp.cmn.obj;

import java.util.ArrayList;

public class APResetDevInfos {

    private static APResetDevInfos instance ;
    private ArrayList<APResetDevInfo> infos= new ArrayList<APResetDevInfo>();

    public static APResetDevInfos getInstance() {
        if(instance== null){
            instance = new APResetDevInfos() ;
        }
        return instance;
    }

    public ArrayList<APResetDevInfo> getInfos() {
        return infos;
    }

    /**
     * Replaces the list with the caller's object, so later addInfos and clearInfos act on that
     * list and a null list makes them throw.
     */
    public void setInfos(ArrayList<APResetDevInfo> infos) {
        this.infos = infos;
    }

    /**
     * Appends at the end, so steps keep call order; duplicates are kept.
     */
    public void addInfos(String StepText, String StepImgUrl) {
        APResetDevInfo apResetDevInfo = new APResetDevInfo();
        apResetDevInfo.setStepText(StepText);
        apResetDevInfo.setStepImgUrl(StepImgUrl);
        this.infos.add(apResetDevInfo);
    }

    public void clearInfos(){
        this.infos.clear();
    }
    /**
     * Inner class, so each step belongs to an enclosing instance, and addInfos creates steps
     * through this one.
     */
    public class APResetDevInfo{

        private String stepText;
        private String stepImgUrl;

        public String getStepText() {
            return stepText;
        }

        public void setStepText(String stepText) {
            this.stepText = stepText;
        }

        public String getStepImgUrl() {
            return stepImgUrl;
        }

        public void setStepImgUrl(String stepImgUrl) {
            this.stepImgUrl = stepImgUrl;
        }
    }

}
