/*
 * Wraps a search result as one list of AirProductBean items, which stays null until setList is
 * called.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import java.util.List;

/**
 * 产品搜索结果 (App/ADevSearchDevList)。
 */
public class AirProductSearchBean {

    private List<AirProductBean> list;

    public List<AirProductBean> getList() {
        return list;
    }

    public void setList(List<AirProductBean> p_list) {
        list = p_list;
    }
}
