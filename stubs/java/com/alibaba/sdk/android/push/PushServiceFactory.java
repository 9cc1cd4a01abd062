// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which no registry here serves.
package com.alibaba.sdk.android.push;

import android.content.Context;


/** Entry of the push SDK: init once with the application, then use the one CloudPushService. */
public class PushServiceFactory {

    public static void init(Context context) {
        PushChannel.get().init(context.getApplicationContext());
    }

    public static CloudPushService getCloudPushService() {
        return PushChannel.get();
    }
}
