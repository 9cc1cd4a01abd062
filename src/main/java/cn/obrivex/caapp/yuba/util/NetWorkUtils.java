package cn.obrivex.caapp.yuba.util;

/**
 * 网络状态的工具，与dcerv的相同
 */
public class NetWorkUtils extends cn.obrivex.caapp.dcerv.util.NetWorkUtils {
}
