/*
 * Receives the callbacks that the Alibaba push SDK's MessageReceiver delivers for notifications
 * and pass-through messages, and only writes them to MyLog. No handler changes app state or opens
 * any screen. The SDK decides when each override is called and in what order.
 */
package cn.obrivex.caapp.broadcast;

import android.content.Context;

import cn.obrivex.caapp.cmn.communication.MyLog;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * 自定义接收消息的Receiver
 */
public class AliMessageReceiver extends MessageReceiver {

    /**
     * Taken from the class's simple name, so the tag follows the class if it is renamed.
     */
    private static final String TAG = AliMessageReceiver.class.getSimpleName();


    /** 推送，通知(Notice)到达后触发
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Each custom key-value pair is logged on its own line. A null map gets a separate message
        // instead of being iterated.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                MyLog.i(TAG, "@Get diy param : " +
                        "Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            MyLog.i(TAG, "@收到通知 && 自定义消息为空");
        }
        // Written in both branches, after any extra pairs have been logged.
        MyLog.i(TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);

    }

    /**
     * 应用内收到通知时记录通知内容
     *
     * @param context  上下文
     * @param title    推送的通知的标题
     * @param summary  推送的消息的内容
     * @param extraMap 推送的消息的额外属性
     * @param openType 通知点击后续行为
     * @param openActivity 通知点击打开的Activity名称
     * @param openUrl  通知点击打开的URL地址
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title,
                                               String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // The extra map is appended through its toString, so all its pairs land on one line.
        // openType is logged as the raw integer.
        MyLog.i(TAG, "onNotificationReceivedInApp \uFF1A  : " +title+" : "+summary+"  "+extraMap+" : "+openType+" : "+openActivity+" : "+openUrl);

    }

    @Override
    public void onMessage(Context context, CPushMessage message) {
        MyLog.i(TAG, "收到一条推送消息 ： " + message.getTitle() + ", content:" + message.getContent());
    }

    /**
     * 从通知栏打开通知的扩展处理
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // Here the extras arrive as a single String rather than a map, so they are logged as they
        // are.
        MyLog.i(TAG, "onNotificationOpened \uFF1A  : " +title+" : "+summary+" : "+extraMap);

    }

    /**
     * 通知删除回调
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        MyLog.i(TAG, "onNotificationRemoved \uFF1A " + messageId);
    }

    /**
     * 无动作通知点击回调
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        MyLog.i(TAG , "onNotificationClickedWithNoAction \uFF1A  : " +title+" : "+summary+" : "+extraMap);
    }
}
