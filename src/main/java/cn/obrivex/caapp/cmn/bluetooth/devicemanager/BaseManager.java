/*
 * Contract for device managers: decode received bytes into a BaseBean, handle a request, and give
 * a service UUID, a status interval and a status query.
 */
package cn.obrivex.caapp.cmn.bluetooth.devicemanager;

import cn.obrivex.caapp.cmn.bluetooth.bean.BaseBean;

public abstract class BaseManager {

    public abstract BaseBean dealResponse(byte[] recvData);

    public abstract String getServiceUUID();

    public abstract void dealRequest(Object data);

    public abstract int getStatusInterval();

    public abstract void getDeviceStatus();
}
