package cn.obrivex.caapp.aircleaner.bean;

/**
 * 获取固件版本bean：当前版本和服务器上的最新版本，与dcerv的相同
 */
public class GetFwVersionBean extends cn.obrivex.caapp.dcerv.bean.GetFwVersionBean {
}
