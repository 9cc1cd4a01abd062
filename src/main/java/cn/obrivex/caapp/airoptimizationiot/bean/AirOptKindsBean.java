package cn.obrivex.caapp.airoptimizationiot.bean;

/**
 * DeviceManager 从 assets 的设备列表 json 解析出的结果。目前没有页面读取其中的字段。
 */
public class AirOptKindsBean {
}
