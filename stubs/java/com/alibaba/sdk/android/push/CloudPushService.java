// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which no registry here serves.
package com.alibaba.sdk.android.push;

import android.content.Context;

/** The phone's push channel: registers the phone, turns the channel on and off. */
public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    /** The id the cloud pushes to; empty until registered. */
    String getDeviceId();

    void turnOnPushChannel(CommonCallback callback);

    void turnOffPushChannel(CommonCallback callback);

    /** The app's service that receives the push callbacks (an AliyunMessageIntentService). */
    void setPushIntentService(Class<? extends AliyunMessageIntentService> serviceClass);
}
