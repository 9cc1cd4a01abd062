/*
 * When the app-defined REBOOT action arrives and AccountInfo marks an air conditioner as owned,
 * restarts only the air-conditioner notify service, the same way the boot receiver does.
 */
package cn.obrivex.caapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.service.AirconOnNotifyObj;

public class RebootBroadcastReceiver extends BroadcastReceiver {
    /**
     * A custom action string, not a system one, so only a broadcast sent with exactly this action
     * triggers the restart.
     */
    public static final String ACTION = "RebootBroadcastReceiver.REBOOT";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION)) {
            if (AccountInfo.getInstance().getHasAircon()) {
                Util.airconNotifyIntent = new Intent(context, AirconOnNotifyObj.class);//创建通知服务的Intent对象;
                context.startService(Util.airconNotifyIntent);//Context的startService方法用于启动一个新的服务;
                AccountInfo.getInstance().setHaveServices("HASAIRCON", true);
            }
        }
    }
}
