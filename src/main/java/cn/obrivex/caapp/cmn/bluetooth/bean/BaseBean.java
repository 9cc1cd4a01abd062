/*
 * Serializable base for device data beans; subclasses set beanType, while a bare instance keeps 0.
 */
package cn.obrivex.caapp.cmn.bluetooth.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    public static final int BEAN_TYPE_DRIER = 1;
    public static final int BEAN_TYPE_METER = 2;
    //  1 干衣机实体
    //  2 体脂秤实体
    public int beanType = 0;
    public int packetType = 0;
}
