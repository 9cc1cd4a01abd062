/*
 * Holds two navigation helpers: one broadcasts a local stop signal for the status service, and the
 * other opens the home screen chosen by the static isAirOptInto flag.
 */
package cn.obrivex.caapp.dcerv.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.obrivex.caapp.airoptimizationiot.activity.AirOptimizationIotHomeActivity;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;

public class ControlUtil {
    private static ControlUtil mControlUtil;
    /**
     * One-shot flag: gotoAppHome clears it after routing to the air-optimization home, so the next
     * call goes to the login home unless it is set again.
     */
    public static boolean isAirOptInto = false;

    public static ControlUtil getInstance() {
        if (mControlUtil == null) {
            mControlUtil = new ControlUtil();
        }
        return mControlUtil;
    }

    //--------------------------------------------------------------------------------------
    /**
     * 功    能：停止定时器
     */
    public void stopGetStatusService(Context context) {
        LocalBroadcastManager bcm = LocalBroadcastManager.getInstance(context);
        // Only receivers registered with LocalBroadcastManager in this process for
        // "action_stop_service" get it.
        Intent intent = new Intent("action_stop_service");
        bcm.sendBroadcast(intent);
    }

    /**
     * 功    能：进入主页面/空气优化主页
     */
    public void gotoAppHome(Context context){
        Intent mintent=new Intent();
        if(ControlUtil.isAirOptInto){
            ControlUtil.isAirOptInto=false;
            mintent.setClass(context,AirOptimizationIotHomeActivity.class);
        }else{
            mintent.setClass(context,LoginHomeActivity.class);
        }
        // CLEAR_TOP closes any activities above an existing instance of the target in the task.
        mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mintent);
    }
}
