package cn.obrivex.caapp.aircleaner.bean;

/**
 * 设备连接信息bean（DevGetAppConnect的应答），与dcerv的相同
 */
public class AppConnect extends cn.obrivex.caapp.dcerv.bean.AppConnect {
}
