/*
 * Groups one province name with its cities; the list starts empty and grows one city at a time
 * through setCityBeanList.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份bean：省份名称和它的城市
 */
public class ProvinceBean {

    private String provinceName;
    private List<CityBean> cityBeanList = new ArrayList<>();

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<CityBean> getCityBeanList() {
        return cityBeanList;
    }

    /**
     * 添加一个城市（按读入的顺序）
     */
    public void setCityBeanList(CityBean cityBean) {
        cityBeanList.add(cityBean);
    }
}
