package cn.obrivex.caapp.airoptimizationiot.bean;

/**
 * 蓝牙配网码 (App/DevSearch) 的返回结果。RetrofitHelper.airDevSearch 只把它作为类型使用，
 * 目前没有页面读取其中的字段。
 */
public class AirDevSearchBean {
}
