/*
 * Exposes two methods to page JavaScript: one finishes the host activity, the other writes the
 * page's message to the log.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import cn.obrivex.caapp.cmn.communication.MyLog;

/**
 * 用于H5 OR JS在前端与Native交互
 */
public class AirOptJsBridge {
    private Activity mActivity;

    public AirOptJsBridge(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void goBack() {
        // The null check covers a bridge built without an activity.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void showLog(String msg) {
        MyLog.e("HTML", msg);
    }
}
