/*
 * Copies state sent by broadcast into the app's singletons: a session id into AccountInfo and a
 * foreground flag into SynchronizeInfo. Each value is applied only if it is present in the extras,
 * so a sender can update either one alone.
 */
package cn.obrivex.caapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.SynchronizeInfo;

public class SyncBroadcastReceiver extends BroadcastReceiver {

    public static String SYNC_SESSION_ID = "SYNC_SESSION_ID";
    public static String SYNC_ACTIVE_ACTIVITY_STATUS = "SYNC_ACTIVE_ACTIVITY_STATUS";

    private static final String TAG = SyncBroadcastReceiver.class.getSimpleName();
    public static String BUNDLE_KEY_SID = "BUNDLE_KEY_SESSION_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Read under the key held in BUNDLE_KEY_SID ("BUNDLE_KEY_SESSION_ID"), so a sender must
        // put the id under that key.
        String sidStr = bundle.getString(BUNDLE_KEY_SID, null);
        if(sidStr!=null) {
            MyLog.i(TAG, "SYNC_SESSION_ID:"+sidStr);
            AccountInfo.getInstance().setSessionId(sidStr);
        }

        String status=bundle.getString(SYNC_ACTIVE_ACTIVITY_STATUS, null);
        if(status!=null){
            MyLog.i(TAG, "SYNC_ACTIVE_ACTIVITY_STATUS:"+status);
            // parseBoolean returns true only for "true", ignoring case. Any other text, such as
            // "1" or "yes", stores false.
            SynchronizeInfo.getInstance().setForeGround(Boolean.parseBoolean(status));
        }
    }
}
