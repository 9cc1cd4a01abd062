// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which no registry here serves.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * A receiver for push events (declared in the manifest with the push actions): each broadcast
 * from the channel calls the matching callback.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushEvents.dispatch(context, intent, new PushEvents.Callbacks() {
            @Override
            public void notification(Context c, String title, String summary, Map<String, String> extras) {
                onNotification(c, title, summary, extras);
            }

            @Override
            public void message(Context c, CPushMessage message) {
                onMessage(c, message);
            }

            @Override
            public void opened(Context c, String title, String summary, String extras) {
                onNotificationOpened(c, title, summary, extras);
            }

            @Override
            public void noAction(Context c, String title, String summary, String extras) {
                onNotificationClickedWithNoAction(c, title, summary, extras);
            }

            @Override
            public void removed(Context c, String messageId) {
                onNotificationRemoved(c, messageId);
            }
        });
    }

    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    public void onMessage(Context context, CPushMessage message) {
    }

    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    /**
     * This stub never calls onNotificationReceivedInApp, because dispatch has no event kind for
     * it. The push SDK calls it when a notification reaches the app without being posted as a
     * notification.
     */
    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    public void onNotificationRemoved(Context context, String messageId) {
    }
}
