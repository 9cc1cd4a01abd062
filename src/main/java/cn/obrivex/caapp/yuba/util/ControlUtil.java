/*
 * Lazily created singleton that stops the status service by sending a local broadcast and returns
 * the user to LoginHomeActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package cn.obrivex.caapp.yuba.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;

public class ControlUtil {

    private static ControlUtil mControlUtil;

    public static ControlUtil getInstance(){
        if(mControlUtil == null){
            mControlUtil = new ControlUtil();
        }
        return mControlUtil;
    }

    public void stopGetStatusService(Context context) {
        // Goes through LocalBroadcastManager, so only receivers registered with it in this process
        // for "action_yuba_stop_service" see it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_yuba_stop_service"));
    }

    public void gotoAppHome(Context context) {
        final Intent i = new Intent(context, LoginHomeActivity.class);
        // With CLEAR_TOP, if LoginHomeActivity is already in the task, the activities above it are
        // finished instead of a second copy being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }
}
