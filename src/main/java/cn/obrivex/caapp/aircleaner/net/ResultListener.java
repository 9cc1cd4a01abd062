package cn.obrivex.caapp.aircleaner.net;

import cn.obrivex.caapp.cmn.communication.Common;

/**
 * @ClassName: ResultListener
 * @Description: 请求结果回调
 */
public interface ResultListener {

    /**
     * 请求成功
     * @param msgType 消息类型
     * @param responseString 返回值
     */
    void onResponseSuccess(Common.MSG_TYPE msgType, String responseString);

    /**
     * 请求失败
     * @param msgType 消息类型
     * @param errorno 错误信息
     */
    void onResponseFail(Common.MSG_TYPE msgType, int errorno);
}
