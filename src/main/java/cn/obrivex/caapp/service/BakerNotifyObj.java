/*
 * A NotifyBase service that polls for baker push information on a fixed timer. Each timer tick
 * sends a request for the current user through sendRequest, with commHandler as the reply target.
 * The handler either turns the result into push items and sends the baker notification, or clears
 * everything and stops the service. Polling starts in onCreate. stop() cancels the timer, stops
 * the service through the intent kept in Util, and clears the HASBAKER flag in AccountInfo.
 */
package cn.obrivex.caapp.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.obrivex.caapp.broadcast.SyncBroadcastReceiver;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.AircleanerPushInfo;
import cn.obrivex.caapp.cmn.obj.BakerPushInfo;
import cn.obrivex.caapp.cmn.obj.SynchronizeInfo;
import cn.obrivex.caapp.cmn.obj.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BakerNotifyObj extends NotifyBase
{
	private static final String TAG = "BakerNotifyObj";
	private SyncBroadcastReceiver syncReceiver;
	/**
	 * Runs on the thread that created the service. A result counts only when what is 0 and obj is
	 * MSG_BAKER_PUSHINFO; any other message is ignored.
	 */
	private Handler commHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					{
						if ((Common.MSG_TYPE) msg.obj == Common.MSG_TYPE.MSG_BAKER_PUSHINFO)
						{
							// When the air-cleaner push info reports no device, the cached infos
							// and push items are cleared and polling stops. Otherwise the current
							// baker push infos become the push items that are notified.
							if(AircleanerPushInfo.getInstance().isNoAircleaner()){
								AircleanerPushInfo.getInstance().clearInfos();
								clearPushItems();
								stop();
							}else {
								ArrayList<String> list = makePushItems();
								setPushItems(list);
								sendBakerNotification();
							}
						}
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Starts polling, marks the app as in the foreground, and registers a receiver for the
	 * session-id sync broadcast. The receiver is registered on the application context, so it has
	 * to be unregistered on the same context in onDestroy.
	 */
	@Override
	public void onCreate()
	{
		MyLog.e(TAG, "onCreate");
		super.onCreate();
		loadData();


		SynchronizeInfo.getInstance().setForeGround(true);
		IntentFilter mFilter = new IntentFilter(SyncBroadcastReceiver.SYNC_SESSION_ID);
		syncReceiver = new SyncBroadcastReceiver();
		getApplicationContext().registerReceiver(syncReceiver, mFilter);
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent,startId);

	}


	@Override
	public void onDestroy()
	{
		MyLog.e(TAG, "onDestroy");
		super.onDestroy();
		// The receiver is set to null after it is unregistered, so a second onDestroy never
		// unregisters it again; that would throw IllegalArgumentException.
		if(syncReceiver != null){
			getApplicationContext().unregisterReceiver(syncReceiver);
			syncReceiver = null;
		}


	}

	@Override
	public void loadData()
	{
		timer = new Timer();
		// The first run is immediate (delay 0), and the period is UPDATE_DURATION seconds
		// converted to milliseconds.
		timer.scheduleAtFixedRate(new DataUpdateTask(), 0, UPDATE_DURATION * 1000);
	}

	@Override
	public ArrayList<String> makePushItems(){


		return BakerPushInfo.getInstance().getDevPushInfos();

	}

	@Override
	public void stopTimer()
	{
		if(timer != null){
			timer.cancel();
		}
	}

	@Override
	public void stop()
	{
		stopTimer();
		// The intent is cleared after stopService, so later stop() calls only cancel the timer and
		// reset the HASBAKER flag.
		if(Util.bakerNotifyIntent != null) {
			stopService(Util.bakerNotifyIntent);
			Util.bakerNotifyIntent = null;
		}

		AccountInfo.getInstance().setHaveServices("HASBAKER",false);
	}

	/**
	 * Runs on the Timer thread, so results reach the UI only through commHandler. The user id is
	 * reloaded on every tick. An empty id stops the whole service instead of sending a request.
	 */
	private class DataUpdateTask extends TimerTask
	{

		@Override
		public void run()
		{
			MyLog.i(TAG, "DataUpdateTask#"+Thread.currentThread().getId()+"-->TimerTask");
			Map<String, Object> params = new HashMap<String, Object>();

			AccountInfo.getInstance().getUsrIdFromLocal();
			String usrId = AccountInfo.getInstance().getUsrId();
			if(usrId.equals("")){
				stop();
				return;
			}
			params.put("usrId", usrId);
			sendRequest(commHandler, Common.MSG_TYPE.MSG_BAKER_PUSHINFO, params);
			MyLog.i(TAG, "DataUpdateTask#sendRequest");
		}
	}
}
