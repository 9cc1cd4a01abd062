package cn.obrivex.caapp.airoptimizationiot.bean;

/**
 * 产品型号 (App/DevGetSubType) 的返回结果。RetrofitHelper.airDevGetSubType 只把它作为类型使用，
 * 目前没有页面读取其中的字段。
 */
public class AirDevSubTypeBean {
}
