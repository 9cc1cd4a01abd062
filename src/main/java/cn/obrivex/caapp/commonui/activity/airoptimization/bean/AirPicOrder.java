/*
 * Pairs a mode name with an index string; index starts empty while modeName stays null until its
 * setter runs.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.bean;

public class AirPicOrder {
    private String modeName;
    private String index="";

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
