/*
 * Serializable holder for a single list of DevBean entries, which stays null until setDevTypeList
 * is called.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;
import java.util.List;

public class SearchDevBean implements Serializable {
    private List<DevBean> devTypeList;

    public List<DevBean> getDevTypeList() {
        return devTypeList;
    }

    public void setDevTypeList(List<DevBean> devTypeList) {
        this.devTypeList = devTypeList;
    }

}
