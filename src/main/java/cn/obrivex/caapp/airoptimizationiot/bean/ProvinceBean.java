package cn.obrivex.caapp.airoptimizationiot.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其城市。setCityBeanList 每次追加一个城市。
 */
public class ProvinceBean {

    private String provinceName;
    /**
     * ArrayList, so the list itself can travel in a Bundle as Serializable.
     */
    private ArrayList<CityBean> cityBeanList = new ArrayList<>();

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String p_provinceName) {
        provinceName = p_provinceName;
    }

    public List<CityBean> getCityBeanList() {
        return cityBeanList;
    }

    /**
     * 追加一个城市
     */
    public void setCityBeanList(CityBean p_cityBean) {
        cityBeanList.add(p_cityBean);
    }
}
