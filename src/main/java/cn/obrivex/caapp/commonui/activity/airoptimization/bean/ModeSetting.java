package cn.obrivex.caapp.commonui.activity.airoptimization.bean;

import java.io.Serializable;

/**
 * One row of the mode list: the mode's index ("1" to "3" the presets, any other a custom mode),
 * its name and the position it was picked up at for sorting. Serializable, since the list goes
 * into an intent.
 */
public class ModeSetting implements Serializable {
    private String index;
    private String modeName;
    private int sort;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
