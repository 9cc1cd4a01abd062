/*
 * A started service that gathers push items from one notifier per type listed in the static
 * mTypes, and posts them as system notifications. onStartCommand creates a WasherNotifyObj for
 * each type, gives it mHandler, and starts its data loading. Any notifier already stored for that
 * type is replaced, and its timer is stopped. The handler picks the notifier by msg.arg1 and,
 * unless no washer remains, posts one notification per push item and raises the shared badge
 * count. onDestroy stops the timer of every notifier that is still registered.
 */
package cn.obrivex.caapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.StartActivity;
import cn.obrivex.caapp.cmn.obj.WasherPushInfo;
import cn.obrivex.caapp.shortcutbadger.ShortcutBadger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class CommonNotification extends Service
{

	private Notification.Builder builder;
	private Notification updateNotification;

	private NotificationManager updateNotifationMgr = null;
	private PendingIntent updatePendingIntent = null;
	/**
	 * For what 0, msg.arg1 must be a type key that onStartCommand registered; the notifier stored
	 * for that key supplies the push items.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:

					notifyObj = notifyObjs.get(msg.arg1);

					// 如果当前设备都被删除了，请空缓存列表。
					if (WasherPushInfo.getInstance().isNoWasher())
					{
						WasherPushInfo.getInstance().clearInfos();
						pushItems.clear();
					}
					else
					{
						pushItems = notifyObj.makePushItems();
						sendNotification();
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Static and filled by callers before the service starts; onStartCommand reads it again on
	 * each start.
	 */
	public static ArrayList<Integer> mTypes = new ArrayList<Integer>();

	private ArrayList<String> pushItems = new ArrayList<String>();
	private Map<Integer, NotifyBase> notifyObjs = new HashMap<Integer, NotifyBase>();
	private NotifyBase notifyObj;


	int max;
	private Random random;
	private int mType = 96;

	int currentALARM, currentRING, currentNOTIFI;
	AudioManager mAudioManager;

	/**
	 * Each push item has the form "title:text" and is split on ':'. For example "Washer 1:Wash
	 * done" gives the title "Washer 1" and the text "Wash done". Every notification opens
	 * StartActivity like a launcher tap, through one shared PendingIntent with request code 0.
	 */
	private void sendNotification()
	{

		updateNotifationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent updateIntent = new Intent(Intent.ACTION_MAIN);
		updateIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		updateIntent.setClass(this, StartActivity.class);
		updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);

		int i = 0;
		for (i = 0; i < pushItems.size(); i++)
		{
			String[] summarys = pushItems.get(i).split(":");
			builder = new Notification.Builder(this).setSmallIcon(R.drawable.ac_ver_icon)
					.setContentIntent(updatePendingIntent).setContentTitle(summarys[0]).setContentText(summarys[1]);
			updateNotification = builder.build();


			// Each posted item raises the shared static badge count by one, so three items add
			// three. The manufacturer check selects the badge method, as in the push service.
			final boolean supported = ShortcutBadger.isBadgeCounterSupported(getApplicationContext());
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





			// A random id keeps each notification from replacing the ones posted before it.
			updateNotifationMgr.notify(random.nextInt(), updateNotification);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Both branches create a WasherNotifyObj, so every type in mTypes gets the same notifier
		// class, keyed by its type value.
		for (Integer type : mTypes)
		{
			int typeValue = type;
			if (typeValue == 96)
			{
				notifyObj = new WasherNotifyObj();
			}
			else
			{
				notifyObj = new WasherNotifyObj();
			}
			// A notifier stored earlier under the same type is replaced here, and its timer is
			// stopped so that two timers do not poll for one type.
			NotifyBase oldObj = notifyObjs.put(typeValue, notifyObj);
			if (oldObj != null)
			{
				oldObj.stopTimer();
			}
			notifyObj.setHandler(mHandler);
			notifyObj.loadData();

			random = new Random();
		}
		// START_STICKY asks the system to recreate the service after it is killed; onStartCommand
		// then rebuilds the notifiers from mTypes.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Only the timers are stopped here; the notifier objects stay in the map.
		Iterator<Map.Entry<Integer, NotifyBase>> iterator = notifyObjs.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<Integer, NotifyBase> mapEntry = iterator.next();

			mapEntry.getValue().stopTimer();
		}

	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

}
