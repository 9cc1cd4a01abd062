/*
 * Handles a click on a notification that carries a URL extra. It saves the URL in a private
 * preferences file, then opens StartActivity in a new task with the same URL under push_info_url.
 * Although it subclasses BootBroadcastReceiver, it overrides onReceive without calling super, so
 * none of the boot-time service starting runs here.
 */
package cn.obrivex.caapp.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.obrivex.caapp.StartActivity;
import cn.obrivex.caapp.cmn.communication.MyLog;

public class NotificationBroadcastReceiver extends BootBroadcastReceiver {

    public static final String NOTIFICATION_EXTRA_URL = "notification_url"; //定义通知栏点击后跳转的界面的标识

    private static final String TAG = NotificationBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra(NOTIFICATION_EXTRA_URL);

        MyLog.e(TAG, "notification_clicked");

        SharedPreferences sharedPreferences= context.getSharedPreferences("notification_clicked",Context.MODE_PRIVATE);
        //步骤2： 实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //步骤3：将获取过来的值放入文件
        editor.putString("notification_clicked_url", url);
        //步骤4：提交
        editor.commit();

        Intent mIntent = new Intent(context, StartActivity.class);
        // NEW_TASK is needed because the Context handed to a receiver is not an Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle b = new Bundle();
        b.putString("push_info_url",url);
        mIntent.putExtras(b);
        context.startActivity(mIntent);


    }
}
