/*
 * Handles callbacks from the Alibaba Cloud push SDK and turns them into app behaviour. Each
 * incoming notification raises the launcher badge count shared through NotifyBase and sets the
 * sound of the "pana" channel. Pass-through messages for some water device types are shown as a
 * custom-layout notification. Tapping a notification with extras saves its url in private
 * preferences, where getOpenUrl hands it out once, and then opens StartActivity with ACTION_CLICK.
 * Tapping one with no action parses its body into an AliMessageBean and routes on the subtype id
 * to a detail screen or to a web page built from the server address, model id, user id and session
 * id.
 */
package cn.obrivex.caapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.obrivex.caapp.StartActivity;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsMsgDetailActivity;
import cn.obrivex.caapp.aircleaner.activity.newneeds.NewNeedsMsgDetailActivity;
import cn.obrivex.caapp.bean.AliMessageBean;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.WebViewActivity;
import cn.obrivex.caapp.commonui.activity.smartlock.LockWebviewActivity;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.dcerv.activity.DcervMsgDetailActivity;
import cn.obrivex.caapp.dcerv.activity.NewDcervMsgDetailActivity;
import cn.obrivex.caapp.shortcutbadger.ShortcutBadger;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AliMessageIntentService extends AliyunMessageIntentService {
    private static final String TAG = AliMessageIntentService.class.getSimpleName();

    private static final String SP_NAME_ALI = "ali_notification";
    private static final String SP_KEY_OPEN_URL = "ali_notification_open_url";

    /**
     * Action put on the StartActivity intent when a notification is tapped, so that launch can be
     * told apart from a normal start.
     */
    public static final String ACTION_CLICK =
            "cn.obrivex.caapp.alipush.click";// 消息点击事件

    /**
     * Fetched lazily on the first notification on Android O or later and reused after that.
     */
    private NotificationManager mNotificationManager = null;

    /**
     * Runs for each notification the SDK shows; the notification itself is not built here.
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        MyLog.i(TAG, "onNotification ： " + title + ", summary:" + summary);

        // The badge count is a static counter shared with the other notifiers, so every
        // notification source adds to the same number.
        final boolean supported = ShortcutBadger.isBadgeCounterSupported(getApplicationContext());

        // Devices from this manufacturer get the badge through applyNotification; every other
        // device uses applyCount. On both paths the count is raised only when badges are
        // supported.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            if (supported) {
                NotifyBase.mBadgeCount++;
                ShortcutBadger.applyNotification(getApplicationContext(), NotifyBase.mBadgeCount);
            }

        } else {
            if (supported) {
                NotifyBase.mBadgeCount++;
                ShortcutBadger.applyCount(getApplicationContext(), NotifyBase.mBadgeCount);
            }
        }

        Set<Map.Entry<String, String>> keySet = extraMap.entrySet();

        // Notification channels exist only from Android O. The "pana" channel's sound is set to
        // the default notification tone when the extra "sound" is "1"; any other value, or a
        // missing key, silences it. Nothing happens if the channel has not been created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel("pana");
            if (notificationChannel != null) {
                if ("1".equals(extraMap.get("sound")))
                    notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notificationChannel.getAudioAttributes());
                else
                    notificationChannel.setSound(null, notificationChannel.getAudioAttributes());
            }
        }
        for (Map.Entry<String, String> en : keySet) {
            MyLog.i(TAG, en.getKey() + ":" + en.getValue());
        }
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        MyLog.i(TAG, "onNotificationReceivedInApp ： "  + " : " + title
                + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }

    /**
     * Pass-through messages carry content shaped like "<deviceId>_<subtype>". For example
     * "dev01_JSWater" gives subtype "JSWater", which leads to a custom notification. Content with
     * no underscore, or with any other subtype, is only logged.
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        MyLog.i(TAG, "onMessage ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
        if (!TextUtils.isEmpty(cPushMessage.getContent())) {
            String[] typeId = cPushMessage.getContent().split("_");
            if (typeId.length > 1){
                String subType = typeId[1];
                if (subType.contains("JSWater") || subType.contains("RSWater")){
                    buildCustomNotification(context,cPushMessage);
                }
            }
        }
    }

    /**
     * extraMap is a JSON string. If it has a non-empty "url", that url is saved for a later
     * getOpenUrl call. Invalid JSON, or JSON with no "url" key, throws inside the try and is only
     * logged, so the app is still opened either way.
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {

        MyLog.i(TAG, "onNotificationOpened ： "  + " : " + title + " : " + summary
                + " : " + extraMap);

        if(!TextUtils.isEmpty(extraMap)){
            try{
                JSONObject jsonObject = new JSONObject(extraMap);
                String url = jsonObject.getString("url");
                if(!TextUtils.isEmpty(url)){
                    setOpenUrl(context, url);
                }
            }catch (JSONException e){
                MyLog.e(TAG, "JSON Parse Error : " + e.getMessage());
            }
        }

        // 点击通知
        Intent clickIntent = new Intent();
        clickIntent.setClass(this, StartActivity.class);
        clickIntent.setAction(ACTION_CLICK);
        // NEW_TASK is required because the activity is started from a service context;
        // RESET_TASK_IF_NEEDED brings an existing app task to the front instead of stacking a
        // second one.
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(clickIntent);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        MyLog.i(TAG, "onNotificationRemoved ： " + messageId);
    }
    /**
     * @param context 上下文
     * @param title      消息标题
     * @param summary    消息摘要
     * @param body       消息内容
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String body) {
        MyLog.i(TAG, "onNotificationClickedWithNoAction ： "  + " : " + title
                + " : " + summary + " : " + body);

        // The body is Gson-parsed into an AliMessageBean. Both the subtype id (getS) and the
        // device id (getD) must be non-empty, or nothing opens. The subtype then chooses the
        // screen, either by an exact match or by a prefix such as "DCERV", "needs" or "jdneeds". A
        // subtype that matches no branch opens nothing.
        if (!TextUtils.isEmpty(body)) {
            Gson gson = new Gson();
            AliMessageBean aliMessageBean = gson.fromJson(body, AliMessageBean.class);
            if(aliMessageBean == null)
                return;
            String subtypeId =  aliMessageBean.getS();
            String deviceId = aliMessageBean.getD();
            if (TextUtils.isEmpty(subtypeId) || TextUtils.isEmpty(deviceId)){
                MyLog.e(TAG, "### Ali message subtypeId = " + subtypeId + "  deviceId = " + deviceId);
                return;
            }
            if (subtypeId.equals("60F2")){
                dealNP2F7(aliMessageBean);
            }else if (subtypeId.startsWith("DCERV")||subtypeId.startsWith("MIDERV")){
                deal(title,summary,aliMessageBean,DcervMsgDetailActivity.class);
            }else if (subtypeId.startsWith("needs")){
                deal(title,summary,aliMessageBean,NeedsMsgDetailActivity.class);
            }else if (subtypeId.startsWith("NEWDCERV")){
                deal(title,summary,aliMessageBean,NewDcervMsgDetailActivity.class);
            }else if (subtypeId.startsWith("jdneeds")) {
                deal(title, summary, aliMessageBean, NewNeedsMsgDetailActivity.class);
            }else if (subtypeId.equals("LockX1")||"LockX1New".equals(subtypeId)||"Lock7".equals(subtypeId)||CommonUtil.isRobot1000cOr600cOr680c(subtypeId)){
                dealWebviewActivity(title,deviceId,subtypeId);
            }else if (subtypeId.equals("Lock18W")) {
                dealLock18W(title, deviceId, subtypeId);
            }
        }
    }

    /**
     * Opens the web page for subtype "60F2". The model id is the second underscore-separated part
     * of the device id, so "abc_M7_01" gives "M7". The URL adds the user id, the session id, the
     * devType NP-2F7, a fixed device name and the push number.
     */
    private void dealNP2F7(AliMessageBean bean){
        String deviceId = bean.getD();
        String sessionId = AccountInfo.getInstance().getSessionId();
        String subtypeId = bean.getS();
        String pushNum = bean.getPushNum();
        String[] deviceIDRecords = deviceId.split("_");
        String modelId = deviceIDRecords[1];
        String url = Common.IPAddress+"ca/cn/"+modelId+"/"+subtypeId+"/index.html?deviceId="+deviceId+ "&usrId=" + AccountInfo.getInstance().getUsrId()
                + "&" + sessionId + "&devType=NP-2F7&deviceName="+ Util.toUtf8String("\u6211\u7684\u6d17\u7897\u673a") + "&pushNum=" + pushNum;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Opens a native message detail screen. The notification summary is passed under the "body"
     * extra, together with the title, the push time and the device id.
     */
    private void deal(String title, String body, AliMessageBean bean, Class clazz){
        Intent intent = new Intent(this,clazz);
        intent.putExtra("title",title);
        intent.putExtra("body",body);
        intent.putExtra("time",bean.getPushTime());
        intent.putExtra("device_id",bean.getD());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Builds the same URL shape as dealNP2F7, but with an empty devType and the notification title
     * as the device name, and opens it in WebViewActivity.
     */
    private void dealWebviewActivity(String title,String deviceId, String subtypeId){
        String[] deviceIDRecords = deviceId.split("_");
        String modelId = deviceIDRecords[1];
        String sessionId = AccountInfo.getInstance().getSessionId();
        String url = Common.IPAddress+"ca/cn/"+modelId+"/"+subtypeId+"/index.html?deviceId="+deviceId+ "&usrId=" + AccountInfo.getInstance().getUsrId()
                + "&" + sessionId + "&devType=&deviceName="+ Util.toUtf8String(title);
        Intent intent = new Intent(this,WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("web_url",url);
        startActivity(intent);
    }

    /**
     * Same URL as dealWebviewActivity, but it opens in LockWebviewActivity, which is used only for
     * the Lock18W subtype.
     */
    private void dealLock18W(String title,String deviceId, String subtypeId){
        String[] deviceIDRecords = deviceId.split("_");
        String modelId = deviceIDRecords[1];
        String sessionId = AccountInfo.getInstance().getSessionId();
        String url = Common.IPAddress+"ca/cn/"+modelId+"/"+subtypeId+"/index.html?deviceId="+deviceId+ "&usrId=" + AccountInfo.getInstance().getUsrId()
                + "&" + sessionId + "&devType=&deviceName="+ Util.toUtf8String(title);
        Intent intent = new Intent(this,LockWebviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("web_url",url);
        startActivity(intent);
    }

    /**
     * apply() writes asynchronously, so the caller does not wait on disk I/O. A later url
     * overwrites one that has not been read yet.
     */
    public static void setOpenUrl(Context context, String url)
    {
        SharedPreferences settings = context.getSharedPreferences(SP_NAME_ALI, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(SP_KEY_OPEN_URL, url);
        edit.apply();
    }

    /**
     * Reads the stored url once and then clears it, so a second call returns null until
     * onNotificationOpened saves another. A null context also returns null.
     */
    public static String getOpenUrl(Context context)
    {
        if(context == null){
            return null;
        }
        SharedPreferences settings = context.getSharedPreferences(SP_NAME_ALI, Context.MODE_PRIVATE);
        String url = settings.getString(SP_KEY_OPEN_URL, null);

        SharedPreferences.Editor edit = settings.edit();
        edit.putString(SP_KEY_OPEN_URL, null);
        edit.apply();

        return url;
    }

    /**
     * Shows a pass-through message in the view_custom_layout view. When the content has an
     * underscore, only the device id part before it is shown: "dev01_RSWater" shows "dev01". The
     * time shown is the moment the notification is built, as MM/dd HH:mm.
     */
    public void buildCustomNotification(Context context,CPushMessage cPushMessage){
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        String content = cPushMessage.getContent();
        String deivceId = cPushMessage.getContent().split("_")[0];
        if (deivceId != null && cPushMessage.getContent().split("_").length > 1){
            content = deivceId;
        }
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.view_custom_layout);
        contentView.setImageViewResource(R.id.custom_icon, R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.tv_custom_title, cPushMessage.getTitle());
        contentView.setTextViewText(R.id.tv_custom_content, content);
        contentView.setTextViewText(R.id.tv_custom_time, new SimpleDateFormat("MM/dd HH:mm", Locale.CHINESE).format(new Date()));
        // On Android O and later the notification is posted only when the "pana" channel exists;
        // that channel's sound is cleared first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = manager.getNotificationChannel("pana");
            if (notificationChannel!= null){
                notificationChannel.setSound(null,notificationChannel.getAudioAttributes());
                Notification notification1 = new Notification.Builder(context,"pana")
                        .setContent(contentView)
                        .setContentTitle(cPushMessage.getTitle())
                        .setContentText(content)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .build();
                // The notification id comes from the message object's hashCode. A separate message
                // object usually gets a separate notification instead of replacing an earlier one.
                manager.notify(cPushMessage.hashCode(), notification1);
            }


        }else{

            // Before Android O no channel is needed, so the compat builder is used without a
            // channel id.
            Notification notification1 = new NotificationCompat.Builder(context)
                    .setContent(contentView)
                    .setContentTitle(cPushMessage.getTitle())
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .build();

            manager.notify(cPushMessage.hashCode(), notification1);
        }


    }

}
