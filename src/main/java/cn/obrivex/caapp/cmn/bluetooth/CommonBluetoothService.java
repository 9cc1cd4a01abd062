/*
 * A service whose real state is static: the current bean, the connected flag, one MeterManager and
 * a main-looper Handler are shared and read through static accessors, so they outlive any one
 * service object. onStartCommand dispatches on the action extra. Connect requests store the bean,
 * then either re-announce a live connection or start a scan through CommonBluetoothUtils. The
 * package-private callbacks onDeviceConnected, onDeviceDisconnected and onResponse update the
 * flag, start or stop the status poll, and post local broadcasts on the main thread.
 */
package cn.obrivex.caapp.cmn.bluetooth;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.bean.BaseBean;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.cmn.bluetooth.bean.MeterBean;
import cn.obrivex.caapp.cmn.bluetooth.devicemanager.MeterManager;
import cn.obrivex.caapp.cmn.communication.MyLog;

/**
 * Keeps the connection to a Bluetooth LE device (drier, meters) and holds its latest state.
 * Started with "action" and a BaseBean as "object":
 * action_connect_device / action_bind_device scan and connect, action_set_params and
 * action_get_status send a command, action_show_notification shows that the device is in use,
 * action_stop_service disconnects. Its answers are broadcast locally: ACTION_DEVICE_CONNECTED,
 * ACTION_DEVICE_DISCONNECTED, and ACTION_RESPONSE_RECEIVED (drier) or ACTION_METRT_BACK (meter).
 */
public class CommonBluetoothService extends Service {

	private static final String TAG = "CommonBluetoothService";
	private static final String CHANNEL_ID = "bluetooth_device";
	private static final int NOTIFICATION_ID = 0x1600;

	/**
	 * volatile so a write on one thread is seen by readers on other threads.
	 */
	private static volatile BaseBean sBean = null;
	private static volatile boolean sIsBtDeviceConnected = false;
	private static final MeterManager sManager = new MeterManager();
	/**
	 * Main-looper handler: broadcasts and the status poll run on the main thread, whatever thread
	 * calls in.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public static BaseBean getBean() {
		return sBean;
	}

	public static void setBean(BaseBean bean) {
		sBean = bean;
	}

	public static boolean isBtDeviceConnected() {
		return sIsBtDeviceConnected;
	}

	public static void setIsBtDeviceConnected(boolean connected) {
		sIsBtDeviceConnected = connected;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no action, so it is ignored.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		String action = intent.getStringExtra("action");
		// Null when the extra is missing; only action_set_params checks its type before use.
		BaseBean bean = (BaseBean) intent.getSerializableExtra("object");
		MyLog.d(TAG, "### onStartCommand action = " + action);
		if ("action_connect_device".equals(action) || "action_bind_device".equals(action)) {
			sBean = bean;
			// Already connected: the screens are told again instead of scanning a second time.
			if (sIsBtDeviceConnected) {
				broadcast("ACTION_DEVICE_CONNECTED");
			} else {
				CommonBluetoothUtils.getInstance().startSearch(this);
			}
		} else if ("action_set_params".equals(action) && bean instanceof DrierSetBean) {
			sendDrierParams((DrierSetBean) bean);
		} else if ("action_get_status".equals(action)) {
			sManager.getDeviceStatus();
		} else if ("action_show_notification".equals(action)) {
			showNotification();
		} else if ("action_stop_service".equals(action)) {
			CommonBluetoothUtils.getInstance().cancleSearch();
			CommonBluetoothUtils.getInstance().disConnect();
			stopSelf();
		}
		// NOT_STICKY: if the process is killed, the system does not restart the service on its
		// own.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// The poll Runnable is static, so it is removed here and cannot keep re-posting after the
		// service is gone.
		sHandler.removeCallbacks(sPollStatus);
		stopForeground(true);
		super.onDestroy();
	}

	/** Set-params frame: seq, cmd, mode, manual mode, wind, temperature, length, volume, volume switch. */
	private static void sendDrierParams(DrierSetBean bean) {
		// Sixteen bytes, of which nine are filled; Java zeroes the rest.
		byte[] data = new byte[16];
		data[0] = MeterManager.getSeqNumber();
		data[1] = bean.getCmd();
		data[2] = bean.getMode();
		data[3] = bean.getModeManual();
		data[4] = bean.getWind();
		data[5] = bean.getTemp();
		data[6] = bean.getLength();
		data[7] = bean.getVolume();
		data[8] = bean.getVolSwitch();
		CommonBluetoothUtils.getInstance().writeData("00", "09",
				CommonBluetoothUtils.bytes2HexString(data));
	}

	private void showNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from API level O; creating one again with the same id
		// does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(CommonBluetoothManagerUtils.devTypeId == null ? ""
						: CommonBluetoothManagerUtils.getInstance().getTitle());
		// Turns this into a foreground service; onDestroy takes the notification down with
		// stopForeground(true).
		startForeground(NOTIFICATION_ID, builder.build());
	}

	/** The drier is asked for its state at its interval while it is connected. */
	private static final Runnable sPollStatus = new Runnable() {
		@Override
		public void run() {
			// Checked on every tick, so the loop ends by itself once the device disconnects or the
			// bean is not a drier.
			if (sIsBtDeviceConnected && sBean instanceof DrierSetBean) {
				sManager.getDeviceStatus();
				// Each tick schedules at most one next tick, after the manager's interval.
				sHandler.postDelayed(this, sManager.getStatusInterval());
			}
		}
	};

	static void onDeviceConnected() {
		sIsBtDeviceConnected = true;
		broadcast("ACTION_DEVICE_CONNECTED");
		// Removing first keeps a repeated connect from starting a second poll loop.
		sHandler.removeCallbacks(sPollStatus);
		sHandler.post(sPollStatus);
	}

	static void onDeviceDisconnected() {
		sIsBtDeviceConnected = false;
		// Stopped here instead of waiting for the next tick's check.
		sHandler.removeCallbacks(sPollStatus);
		broadcast("ACTION_DEVICE_DISCONNECTED");
	}

	/** A frame from the device: the manager decodes it into the bean, then the screens are told. */
	static void onResponse(byte[] data) {
		// The manager handles the frame first, so receivers see its result.
		sManager.dealResponse(data);
		// A frame whose first byte is 0xFD is handed to the manager but not broadcast.
		if (data != null && data.length > 0 && (data[0] & 0xFF) == 0xFD) {
			return;
		}
		// Meter beans get their own action; any other bean, including null, gets
		// ACTION_RESPONSE_RECEIVED.
		broadcast(sBean instanceof MeterBean ? "ACTION_METRT_BACK" : "ACTION_RESPONSE_RECEIVED");
	}

	private static void broadcast(final String action) {
		// Posted to the main handler, so callers on any thread send the broadcast from the main
		// thread.
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				// Uses the application instance, so the broadcast does not depend on a live
				// service object.
				LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent(action));
			}
		});
	}
}
