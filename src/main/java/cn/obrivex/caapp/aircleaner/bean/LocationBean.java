package cn.obrivex.caapp.aircleaner.bean;

/**
 * 设备位置bean（获取设备位置的应答）：省份和城市，与dcerv的相同
 */
public class LocationBean extends cn.obrivex.caapp.dcerv.bean.LocationBean {
}
