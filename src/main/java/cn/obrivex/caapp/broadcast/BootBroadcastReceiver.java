/*
 * Handles the boot-completed broadcast by reading the shared AccountInfo singleton for each of six
 * device kinds. For each kind marked as owned, it builds an Intent for that kind's notify service,
 * keeps it in a static field on Util, starts the service, and records under a fixed key that the
 * service is running. The six checks are independent, so any mix of kinds can start in one pass. A
 * kind not marked as owned is left untouched, including its Util field.
 */
package cn.obrivex.caapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.service.AircleanerNotifyObj;
import cn.obrivex.caapp.service.AirconOnNotifyObj;
import cn.obrivex.caapp.service.BakerNotifyObj;
import cn.obrivex.caapp.service.RobotNotifyObj;
import cn.obrivex.caapp.service.ToiletNotifyObj;
import cn.obrivex.caapp.service.WasherNotifyObj;

/*监听开机广播，开机完成后为已绑定的各类设备启动对应的通知服务*/
public class BootBroadcastReceiver extends BroadcastReceiver {
    static final String ACTION = "android.intent.action.BOOT_COMPLETED";//ACTION用于保存开机启动广播action;

    @Override
    public void onReceive(Context context, Intent intent) {
        //Intent的getAction()方法返回了该广播启动的Intent所对应的action,如果该action等于开机广播所对应的Action
        MyLog.e("lyReceiver","lylyonReceive");
        // Any other action reaching this receiver is ignored after the first log line.
        if (intent.getAction().equals(ACTION)) {
            MyLog.e("lyReceiver","lylyonReceive22");
            if(AccountInfo.getInstance().getHasWasher()){
                // The Intent is kept in a static Util field rather than a local, so other code can
                // refer to this same Intent instance after the receiver returns.
                Util.washerNotifyIntent = new Intent(context, WasherNotifyObj.class);//创建通知服务的Intent对象;
                context.startService(Util.washerNotifyIntent);//Context的startService方法用于启动一个新的服务;
                // The key string written here pairs with the getHas check above. The other five
                // blocks follow the same pattern, each with its own key.
                AccountInfo.getInstance().setHaveServices("HASWASHER", true);
            }
            if(AccountInfo.getInstance().getHasToilet()){
                Util.toiletNotifyIntent = new Intent(context, ToiletNotifyObj.class);//创建通知服务的Intent对象;
                context.startService(Util.toiletNotifyIntent);//Context的startService方法用于启动一个新的服务;
                AccountInfo.getInstance().setHaveServices("HASTOILET", true);
            }
            if(AccountInfo.getInstance().getHasRobot()){
                Util.robotNotifyIntent = new Intent(context, RobotNotifyObj.class);//创建通知服务的Intent对象;
                context.startService(Util.robotNotifyIntent);//Context的startService方法用于启动一个新的服务;
                AccountInfo.getInstance().setHaveServices("HASROBOT", true);
            }
            // RebootBroadcastReceiver repeats this same block for its custom action.
            if(AccountInfo.getInstance().getHasAircon()){
                Util.airconNotifyIntent = new Intent(context, AirconOnNotifyObj.class);//创建通知服务的Intent对象;
                context.startService(Util.airconNotifyIntent);//Context的startService方法用于启动一个新的服务;
                AccountInfo.getInstance().setHaveServices("HASAIRCON", true);
            }
            if(AccountInfo.getInstance().getHasAircleaner()){
                Util.aircleanerNotifyIntent = new Intent(context, AircleanerNotifyObj.class);//创建通知服务的Intent对象;
                context.startService(Util.aircleanerNotifyIntent);//Context的startService方法用于启动一个新的服务;
                AccountInfo.getInstance().setHaveServices("HASAIRCLEANER", true);
            }
            if(AccountInfo.getInstance().getHasBaker()){
                Util.bakerNotifyIntent = new Intent(context, BakerNotifyObj.class);//创建通知服务的Intent对象;
                context.startService(Util.bakerNotifyIntent);//Context的startService方法用于启动一个新的服务;
                AccountInfo.getInstance().setHaveServices("HASBAKER", true);
            }
        }
    }
}
