// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk), which no registry here serves.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/** The app's handle on the Weibo app. */
public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    /** The share API level the installed Weibo app supports; -1 when none is installed. */
    int getWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
