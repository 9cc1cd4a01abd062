/*
 * Turns communication results and its own timeout message into calls on the activity's callback,
 * on the looper it was created on. A failure reads an error code from the message bundle and picks
 * a callback or a toast. A success dispatches on the MSG_TYPE in msg.obj, and a timeout toasts and
 * stops loading.
 */
package cn.obrivex.caapp.commonui.activity.smartlock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevDetailInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.ToastUtils;

/**
 *
 *自定义Handler
 * 用于处理请求后返回的数据，没有额外的业务逻辑，
 * 具体的业务逻辑通过内部接口交给 AddSmartLockActivity处理
 */

public class AddSmartLockRequestHandler extends Handler {

    /**
     * Posted by AddSmartLockActivity.showLoading; it must differ from Common.COMM_FAIL and
     * COMM_SUCCESS because all three share one switch.
     */
    public static final int MSG_TIMEOUT = 10;
    private AddSmartLockHandlerCallback callback;

    public AddSmartLockRequestHandler(AddSmartLockHandlerCallback handlerCallback) {
        this.callback = handlerCallback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Common.COMM_FAIL:
                // Any server reply cancels the pending timeout, so the timeout toast cannot follow
                // a result.
                this.removeMessages(MSG_TIMEOUT);
                // Used only when the message has no bundle; it matches none of the specific codes,
                // so it falls to the generic branch. A bundle without the key gives getInt's 0
                // instead.
                int error_code = 0x1fff;
                Bundle data = msg.getData();
                if (null != data) {
                    error_code = data.getInt("errorCode");
                }
                if (error_code == 0x1006) {       //TOKEN过期
                    MyApplication.getInstance().doLogout();
                } else if (error_code == 0x100A){     //设备不存在
                    callback.deviceNotExistCallback();
                }else if (error_code== 0x100E){         //设备被绑定
                    callback.deviceIsAddedCallback();
                }else {         //其它错误
                    String serverErrMsg = Util.getServerErrMsg(error_code);
                    int popwindowStatus = NoActionTip.popwindowStatus;
                    ToastUtils.toast(serverErrMsg);
                    callback.stopLoad();
                }
                break;
            case Common.COMM_SUCCESS:             //请求返回成功具体业务逻辑通过接口回调到上层由上层统一处理
                this.removeMessages(MSG_TIMEOUT);
                // msg.obj must hold a MSG_TYPE for this cast; the two checks that follow are
                // independent ifs.
                Common.MSG_TYPE type = (Common.MSG_TYPE) msg.obj;
                if (type == Common.MSG_TYPE.MSG_DEVGETTYPE) {
                    String imgUrl = DevDetailInfo.getInstance().getImgUrl();
                    callback.getDevSuccess(imgUrl);
                }
                if (type == Common.MSG_TYPE.MSG_DEVGETSUBTYPEMSG){                 //获取子设备thumbnailUrl成功
                    String devSubTypeId = DevBindingInfo.getInstance().getBindingSubType();
                    String subTypeUrl = DevSubType.getInstance().getSubTypeUrl(devSubTypeId);
                    callback.getSubTypeMsgSuccess(subTypeUrl);
                }
                break;

            case MSG_TIMEOUT:
                ToastUtils.toast("商品检索超时");
                callback.stopLoad();
                break;
        }
    }

    /**
     * 包含请求成功，蓝牙搜索的回调
     */
    public interface AddSmartLockHandlerCallback {

        void deviceIsAddedCallback();

        void deviceNotExistCallback();

        void getDevSuccess(String imgUrl);

        void stopLoad();

        void getSubTypeMsgSuccess(String subTypeUrl);
    }
}
