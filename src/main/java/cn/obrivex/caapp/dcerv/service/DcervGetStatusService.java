/*
 * Polls a remote service for device status, unread messages and app-connect data on a Handler
 * loop. It caches each result in static fields for other screens to read, and moves the user to
 * OTA, offline, holiday-mode, power-state or alarm screens based on the latest status.
 * onStartCommand creates the receiver, handler and local broadcast registration once, then seeds
 * the three poll messages. MyHandler re-posts the status poll every 2 s and the message poll every
 * 10 s, while the app-connect request runs once per start. Every response goes through one
 * OnResultListener class that parses JSON with Gson and dispatches by command type. Timestamps
 * recorded elsewhere for holiday mode and OTA open short windows in which navigation is
 * suppressed. A stop broadcast, the Exit status or two failure codes end polling and stop the
 * service.
 */
package cn.obrivex.caapp.dcerv.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.MyApplication.AppStatus;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Common.MSG_TYPE;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.dcerv.activity.DcervAlarmStatusActivity;
import cn.obrivex.caapp.dcerv.activity.DcervExceptionNotifyActivity;
import cn.obrivex.caapp.dcerv.activity.DcervHolidayModeActivity;
import cn.obrivex.caapp.dcerv.activity.DcervHolidayModeStatusActivity;
import cn.obrivex.caapp.dcerv.activity.DcervHolidayModeStatusStandbyActivity;
import cn.obrivex.caapp.dcerv.activity.DcervOTAActivity;
import cn.obrivex.caapp.dcerv.activity.DcervPowerStateActivity;
import cn.obrivex.caapp.dcerv.activity.DcervWifiOffActivity;
import cn.obrivex.caapp.dcerv.bean.AppConnect;
import cn.obrivex.caapp.dcerv.bean.DevStateBean;
import cn.obrivex.caapp.dcerv.bean.DevStateResultBean;
import cn.obrivex.caapp.dcerv.bean.MsgBean;
import cn.obrivex.caapp.dcerv.bean.MsgDataBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * 定时获取设备状态服务
 */

public class DcervGetStatusService extends Service {
	private static final String TAG = "DcervGetStatusService";
	/**
	 * Handler "what" codes; each one drives its own chain of delayed messages, guarded by
	 * hasMessages so a chain is never duplicated.
	 */
	private static final int MSG_GET_STATUS = 1;
	private static final int MSG_GET_MESSAGES = 2;
	private static final int MSG_GET_DEV_INFO = 3;
	/**
	 * Status poll period in milliseconds; the very first status poll after a start is also delayed
	 * by this amount.
	 */
	private static final int GET_STATUS_THREAD_INTERVAL = 2 * 1000; // 获取状态轮询间隔时间
	private static final int GET_MESSAGES_THREAD_INTERVAL = 10 * 1000; // 获取消息轮询间隔时间
	/**
	 * Both actions are sent with no extras on the local broadcast manager, only after a parsed
	 * response has been stored in the static fields.
	 */
	public static final String ACTION_STATUS_RECEIVED = "action_status_received";
	public static final String ACTION_MESSAGE_RECEIVED = "action_message_received";

	/**
	 * Actions registered in onStartCommand; ACTION_APP_STATUS must carry an AppStatus under the
	 * extra key "APP_STATUS" or it is ignored.
	 */
	public static final String ACTION_STOP_SERVICE = "action_stop_service"; // Service停止命令
	public static final String ACTION_APP_STATUS = "APP_STATUS_CHANGE_RECEIVER"; // 应用状态改变BroadcastReceiver名

	private MyReceiver mReceiver = null;

	private LocalBroadcastManager mLocalBroadcastManager = null;
	private MyHandler mHandler = null;

	/**
	 * The static fields below persist for the life of the process, not the service instance, so
	 * values survive stopSelf and a later restart.
	 */
	private static boolean sIsHolidayMode; // 是否为度假模式

	private static boolean sIsOTA; // 是否为OTA

	private static String sDeviceName; // 设备名称
	private static String sCurrentVersion; // 当前版本
	private static String sNewVersion; // 新版本
	/**
	 * Starts non-null so the first status response can read previous PM2.5 levels; setDevStateBean
	 * may later set it to null.
	 */
	private static DevStateBean sDevStateBean = new DevStateBean(); // 设备状态
	/**
	 * Recomputed from zero on every message-list response rather than adjusted incrementally.
	 */
	private static int sNotReadMessageCount = 0; // 未读消息数量
	/**
	 * Stays null until an app-connect response arrives with non-null results; a bad response keeps
	 * the previous value.
	 */
	private static AppConnect sAppConnectInfo = null;
	private OnResultListener mOnResultListenerGetDeviceStatus;
	private OnResultListener mOnResultListenerGetMessages;
	private OnResultListener mOnResultListenerGetDevData;
	/**
	 * When true the handler skips the network calls, but it still re-posts the status and message
	 * polls, so polling resumes by itself once this turns false.
	 */
	private boolean mIsBackground = false;
	/**
	 * Derived from the bean that is about to be replaced, so these hold the levels of the previous
	 * poll, not the current one.
	 */
	private static int sLastRaAirLevel = 0; // 上一次请求到的室内PM2.5空气状态
	private static int sLastOaAirLevel = 0; // 上一次请求到的室外PM2.5空气状态
	private static int sLastSaAirLevel = 0; // 上一次请求到的送风PM2.5空气状态

	/**
	 * Compared with each bean timestamp: under 6000 ms suppresses the standby-holiday jump, and
	 * under 4000 ms ignores holiday screens for the power-state jump; -1 means never set, which
	 * makes the difference huge.
	 */
	private static long mHolidayModeSetTimestamp = -1; // 度假模式设置的时间戳
	/**
	 * A status arriving less than 4000 ms after this time suppresses both holiday-mode jumps.
	 */
	private static long sHolidayModeCancelTimestamp = -1; // 度假模式取消时间戳
	/**
	 * sIsOTA is cleared only once a non-OTA status arrives at least 4000 ms after this time.
	 */
	private static long sOTASetTimestamp = -1; // OTA设置的时间戳
	/**
	 * The six timing set timestamps are only stored and returned through the accessors; nothing in
	 * this class compares them.
	 */
	private static long sTimingOneSetTimestamp = -1;//自定义定时功能1设定的时间戳
	private static long sTimingTwoSetTimestamp = -1;//自定义定时功能2设定的时间戳
	private static long sTimingThreeSetTimestamp = -1;//自定义定时功能3设定的时间戳
	private static long sTimingFourSetTimestamp = -1;//自定义定时功能4设定的时间戳
	private static long sTimingFiveSetTimestamp = -1;//自定义定时功能5设定的时间戳
	private static long sTimingSixSetTimestamp = -1;//自定义定时功能6设定的时间戳
	/**
	 * Only stored and returned through its accessors; the polling logic never reads it.
	 */
	private static long sReturnAirFilterTimeTamp = -1;//清洗回风滤网完成时间戳

	/**
	 * Like the set timestamps, these status timestamps are used only through their accessors.
	 */
	private static long sTimingOneStatusTimestamp = -1;//自定义定时功能1状态时间戳
	private static long sTimingTwoStatusTimestamp = -1;//自定义定时功能2状态时间戳
	private static long sTimingThreeStatusTimestamp = -1;//自定义定时功能3状态时间戳
	private static long sTimingFourStatusTimestamp = -1;//自定义定时功能4状态时间戳
	private static long sTimingFiveStatusTimestamp = -1;//自定义定时功能5状态时间戳
	private static long sTimingSixStatusTimestamp = -1;//自定义定时功能6状态时间戳

	private static String sDeviceType;

	public static long getTimingOneSetTimestamp() {
		return sTimingOneSetTimestamp;
	}

	public static void setTimingOneSetTimestamp(long sTimingOneSetTimestamp) {
		DcervGetStatusService.sTimingOneSetTimestamp = sTimingOneSetTimestamp;
	}

	public static long getTimingTwoSetTimestamp() {
		return sTimingTwoSetTimestamp;
	}

	public static void setTimingTwoSetTimestamp(long sTimingTwoSetTimestamp) {
		DcervGetStatusService.sTimingTwoSetTimestamp = sTimingTwoSetTimestamp;
	}

	public static long getTimingThreeSetTimestamp() {
		return sTimingThreeSetTimestamp;
	}

	public static void setTimingThreeSetTimestamp(long sTimingThreeSetTimestamp) {
		DcervGetStatusService.sTimingThreeSetTimestamp = sTimingThreeSetTimestamp;
	}

	public static long getTimingFourSetTimestamp() {
		return sTimingFourSetTimestamp;
	}

	public static void setTimingFourSetTimestamp(long sTimingFourSetTimestamp) {
		DcervGetStatusService.sTimingFourSetTimestamp = sTimingFourSetTimestamp;
	}

	public static long getTimingFiveSetTimestamp() {
		return sTimingFiveSetTimestamp;
	}

	public static void setTimingFiveSetTimestamp(long sTimingFiveSetTimestamp) {
		DcervGetStatusService.sTimingFiveSetTimestamp = sTimingFiveSetTimestamp;
	}

	public static long getTimingSixSetTimestamp() {
		return sTimingSixSetTimestamp;
	}

	public static void setTimingSixSetTimestamp(long sTimingSixSetTimestamp) {
		DcervGetStatusService.sTimingSixSetTimestamp = sTimingSixSetTimestamp;
	}

	public static long getHolidayModeSetTimestamp() {
		return mHolidayModeSetTimestamp;
	}

	/**
	 * Must use the System.currentTimeMillis() clock, because the response handler subtracts it
	 * from bean timestamps stamped with that clock.
	 */
	public static void setHolidayModeSetTimestamp(long mHolidayModeSetTimestamp) {
		DcervGetStatusService.mHolidayModeSetTimestamp = mHolidayModeSetTimestamp;
	}

	public static long getHolidayModeCancelTimestamp() {
		return sHolidayModeCancelTimestamp;
	}

	/**
	 * Same clock rule; the 4000 ms holiday cancel window is measured from this value.
	 */
	public static void setHolidayModeCancelTimestamp(
			long sHolidayModeCancelTimestamp) {
		DcervGetStatusService.sHolidayModeCancelTimestamp = sHolidayModeCancelTimestamp;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound; a bindService call would fail here.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand can run many times; the null checks keep a single receiver, handler and
		// registration, and the hasMessages checks stop extra poll chains.
		Log.d("dcervService", "onstartCommand");
		if (mReceiver == null)
			mReceiver = new MyReceiver();

		if (mHandler == null)
			mHandler = new MyHandler(this);

		// Registration is keyed on the manager being null, which onDestroy restores, so each
		// service instance registers exactly once.
		if (mLocalBroadcastManager == null) {
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_STOP_SERVICE);
			intentFilter.addAction(ACTION_APP_STATUS); // 注册应用状态改变Receiver
			mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
		}
		// Status polling starts after 2 s, while messages and app-connect data are requested at
		// once.
		if (!mHandler.hasMessages(MSG_GET_STATUS)) {
			mHandler.sendEmptyMessageDelayed(MSG_GET_STATUS,
					GET_STATUS_THREAD_INTERVAL);
		}
		if (!mHandler.hasMessages(MSG_GET_MESSAGES)) {
			mHandler.sendEmptyMessage(MSG_GET_MESSAGES);
		}
		if (!mHandler.hasMessages(MSG_GET_DEV_INFO)) {
			mHandler.sendEmptyMessage(MSG_GET_DEV_INFO);
		}

		// The base Service result asks the system to restart the service after it is killed, which
		// re-enters this method.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		MyLog.d(TAG, "### onDestroy()");

		// Nulling the manager also makes late network responses return early in OnResultListener
		// instead of broadcasting or navigating.
		if (mReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mReceiver);
			mLocalBroadcastManager = null;
		}

		// Removes pending polls and drops the handler so no delayed message reaches a destroyed
		// service.
		clearHandlerMessage();
		mOnResultListenerGetDeviceStatus = null;
		mOnResultListenerGetMessages = null;
		mOnResultListenerGetDevData = null;

		super.onDestroy();
	}

	/**
	 * 自定义广播接收器，用于接收Service停止广播，以及应用状态广播
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_STOP_SERVICE.equals(intent.getAction())) {
				// Pending messages are removed before stopSelf, so no poll fires between the stop
				// request and onDestroy.
				clearHandlerMessage();
				stopSelf();
			} else if (ACTION_APP_STATUS.equals(intent.getAction())) {

				// Broadcasts without extras, or without a non-null status, change nothing.
				if (intent.getExtras() == null)
					return;

				AppStatus status = (AppStatus) intent.getExtras()
						.get("APP_STATUS");

				if (status == null)
					return;

				switch (status) {
				case Background:
					// Only the flag changes; the message chains keep cycling, so polling pauses
					// without being cancelled.
					mIsBackground = true;
					MyLog.i(TAG, "停止接口轮询");
					break;
				case Foreground:
					mIsBackground = false;
					MyLog.i(TAG, "开始接口轮询");
					break;

				case Exit:
					// Setting the flag first means any message that fires before onDestroy makes
					// no request.
					mIsBackground = true;
					stopSelf();
					MyLog.i(TAG, "停止Service");
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * MyHandler类
	 */
	private static class MyHandler extends Handler {
		/**
		 * The weak reference lets the service be collected even while delayed messages are still
		 * queued; once it is gone the chain simply stops.
		 */
		private WeakReference<DcervGetStatusService> mService = null;

		MyHandler(DcervGetStatusService service) {
			mService = new WeakReference<DcervGetStatusService>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			DcervGetStatusService service = mService.get();
			if (service == null) {
				return;
			}

			switch (msg.what) {
			case MSG_GET_STATUS: {
				MyLog.d(TAG, "### message MSG_GET_STATUS activity = "
						+ MyApplication.getActivity());
				// A status request is sent only in the foreground, and only while the current
				// activity's class name contains the dcerv package.
				if (service.mIsBackground) {
				} else {
					// 后台Service必须同时判断前台是否处于DCERV包中才能发送请求
					if (MyApplication.getActivity() != null
							&& MyApplication.getActivity().getClass().getName()
							.contains("cn.obrivex.caapp.dcerv")) {
						service.getDeviceStatus();
					}
				}

				// The status poll is re-posted whatever happened above; only clearHandlerMessage
				// or a collected service ends the chain.
				sendEmptyMessageDelayed(MSG_GET_STATUS,
						GET_STATUS_THREAD_INTERVAL);
				break;
			}
			case MSG_GET_DEV_INFO: {

				// This message is never re-posted, so app-connect data is fetched once per
				// onStartCommand; if the app is in the background at that moment, it waits for the
				// next start.
				if (service.mIsBackground) {
				} else {
					service.getDevData();
				}
				break;
			}
			case MSG_GET_MESSAGES: {
				if (service.mIsBackground) {
				} else {
					service.getMessages();
				}

				// The message-list chain repeats every 10 s, regardless of the background flag.
				sendEmptyMessageDelayed(MSG_GET_MESSAGES,
						GET_MESSAGES_THREAD_INTERVAL);
				break;
			}

			default:
				break;
			}

			super.handleMessage(msg);
		}
	}

	private void clearHandlerMessage() {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_GET_STATUS);
			mHandler.removeMessages(MSG_GET_MESSAGES);
			mHandler.removeMessages(MSG_GET_DEV_INFO);
			// A null handler makes the next onStartCommand build a new one and restart all three
			// chains.
			mHandler = null;
		}
	}

	/**
	 * 通过网络获取设备状态
	 */
	private void getDeviceStatus() {
		// Each request builds its parameter map from ParamSettingUtil and reuses one lazily
		// created listener for its kind; all three listeners are the same class and dispatch on
		// the command.
		NetRequestMgr mgr = NetRequestMgr.getInstance(this);
		Map<String, Object> parameterMap = ParamSettingUtil
				.createADevGetStatusDCERVParam(DcervGetStatusService.this);

		if (mOnResultListenerGetDeviceStatus == null) {
			mOnResultListenerGetDeviceStatus = new OnResultListener();
		}
		mgr.sendRequest(MSG_TYPE.MSG_DEV_GET_STATUS_DCERV, parameterMap,
				mOnResultListenerGetDeviceStatus, true);
	}

	/**
	 * 通过网络获取消息列表
	 */
	private void getMessages() {
		NetRequestMgr mgr = NetRequestMgr.getInstance(this);
		Map<String, Object> parameterMap = ParamSettingUtil
				.createADevGetMsgInfoDCERVParam(DcervGetStatusService.this);

		if (mOnResultListenerGetMessages == null) {
			mOnResultListenerGetMessages = new OnResultListener();
		}
		mgr.sendRequest(MSG_TYPE.MSG_DCERV_MSG_INFO, parameterMap,
				mOnResultListenerGetMessages, true);
	}

	/**
	 * 通过网络获取制定设备下达数据接口
	 */
	private void getDevData() {
		// The app-connect response is handled by the MSG_GET_APPCONNECT branch of
		// OnResultListener.
		MSG_TYPE cmd = MSG_TYPE.MSG_GET_APPCONNECT;

		NetRequestMgr mgr = NetRequestMgr.getInstance(DcervGetStatusService.this);
		Map<String, Object> parameterMap = ParamSettingUtil.createDevGetAppConnectParam(this);

		if (mOnResultListenerGetDevData == null) {
			mOnResultListenerGetDevData = new OnResultListener();
		}
		mgr.sendRequest(cmd, parameterMap, mOnResultListenerGetDevData, true);
	}

	public static boolean isHolidayMode() {
		return sIsHolidayMode;
	}

	public static void setIsHolidayMode(boolean isHolidayMode) {
		sIsHolidayMode = isHolidayMode;
	}

	public static boolean isOTA() {
		return sIsOTA;
	}

	public static void setIsOTA(boolean isOTA) {
		sIsOTA = isOTA;
	}

	public static String getDeviceName() {
		return sDeviceName;
	}

	public static void setDeviceName(String deviceName) {
		sDeviceName = deviceName;
	}

	public static void setCurrentVersion(String currentVersion) {
		sCurrentVersion = currentVersion;
	}

	public static String getNewVersion() {
		return sNewVersion;
	}

	public static void setNewVersion(String newVersion) {
		sNewVersion = newVersion;
	}

	public static String getCurrentVersion() {
		return sCurrentVersion;
	}

	public static DevStateBean getDevStateBean() {
		return sDevStateBean;
	}

	/**
	 * 设置设备状态
	 * 
	 * @param devStateBean
	 */
	public static void setDevStateBean(DevStateBean devStateBean) {
		// Stamps the current time so the holiday and OTA window checks have a reference; null is
		// accepted and skipped.
		sDevStateBean = devStateBean;
		if (sDevStateBean != null) {
			sDevStateBean.setTimestamp(System.currentTimeMillis());
		}
	}

	public static int getNotReadMessageCount() {
		return sNotReadMessageCount;
	}

	public static void setNotReadMessageCount(int notReadMessageCount) {
		sNotReadMessageCount = notReadMessageCount;
	}

	public static AppConnect getAppConnectInfo() {
		return sAppConnectInfo;
	}

	public static int getLastRaAirLevel() {
		return sLastRaAirLevel;
	}

	public static int getLastOaAirLevel() {
		return sLastOaAirLevel;
	}

	public static int getLastSaAirLevel() {
		return sLastSaAirLevel;
	}

	public static void setLastRaAirLevel(int lastRaAirLevel) {
		sLastRaAirLevel = lastRaAirLevel;
	}

	public static long getOTASetTimestamp() {
		return sOTASetTimestamp;
	}

	public static void setOTASetTimestamp(long OTASetTimestamp) {
		sOTASetTimestamp = OTASetTimestamp;
	}

	/**
	 * One class handles all three responses, so each branch below must match the MSG_TYPE used in
	 * the matching get method.
	 */
	private class OnResultListener implements ResultListener {
		@Override
		public void onResponseSuccess(MSG_TYPE cmd, String json) {
			MyLog.d(TAG, "### type = " + cmd + "  response = " + json);

			// A null manager means the service was destroyed; the response is dropped.
			if (mLocalBroadcastManager == null)
				return;

			if (TextUtils.isEmpty(json)) {
				MyLog.e(TAG, "response is null!!!");
				return;
			}

			Gson gson = new Gson();

			if (cmd == MSG_TYPE.MSG_DEV_GET_STATUS_DCERV) {
				// 获取设备数据
				DevStateResultBean devStateResultBean = gson.fromJson(json,
						DevStateResultBean.class);
				// A missing body or missing results keeps the cached bean and sends no broadcast.
				if (devStateResultBean == null
						|| devStateResultBean.getResults() == null) {
					MyLog.e(TAG, "DevStateBean is null!!!");

				} else {
					// 更新设备状态

					if (sDevStateBean != null) {
						// The previous bean's PM2.5 values are turned into levels before
						// replacement, so the getLast*AirLevel getters lag one poll behind.
						sLastRaAirLevel = CommonUtil.getAirLevel(sDevStateBean
								.getRaPM25Cur());
						sLastOaAirLevel = CommonUtil.getAirLevel(sDevStateBean
								.getOaPM25Cur());
						sLastSaAirLevel = CommonUtil.getAirLevel(sDevStateBean
								.getSaPM25Cur());
					}

					sDevStateBean = devStateResultBean.getResults();
					// Stamped directly, not through setDevStateBean; every window check below
					// subtracts from this time.
					sDevStateBean.setTimestamp(System.currentTimeMillis());
					// The broadcast goes out before any navigation check, so listeners refresh
					// even when no screen change follows.
					Intent intent = new Intent(ACTION_STATUS_RECEIVED);
					mLocalBroadcastManager.sendBroadcast(intent);

					MyLog.d(TAG,
							"### onResponseSuccess() activity = "
									+ MyApplication.getActivity());

					// Navigation happens only while a dcerv-package activity is current; the
					// cached state is still updated otherwise.
					if (MyApplication.getActivity() == null
							|| !MyApplication.getActivity().getClass()
									.getName().contains("cn.obrivex.caapp.dcerv")) {
						return; // 当前页面不在DCERV包中，直接返回
					} else {
						// With no alarm (none or invalid) the checks run in this order: OTA,
						// offline, holiday 1 or 2, holiday 3, then the power-state fallback. Any
						// other alarm status goes to the alarm screen.
						if (sDevStateBean.getAlarmStatus() == CommonUtil.ALARM_STATUS_NONE
								|| sDevStateBean.getAlarmStatus() == CommonUtil.ALARM_STATUS_INVALID) {

							// The OTA screen is started only if it is not already on top; sIsOTA
							// is set only when that jump happens.
							if (sDevStateBean.getOtaStatus() == 1) {
								// OTA
								if (!CommonUtil
										.isTopActivity(
												DcervGetStatusService.this,
												DcervOTAActivity.class
														.getName())) {
									Intent intentJump = new Intent(
											DcervGetStatusService.this,
											DcervOTAActivity.class);
									intentJump
											.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intentJump);

									sIsOTA = true;
								}
							} else if (sDevStateBean.getOffline() == 1) {
								// 设备离线
								if (!CommonUtil
										.isTopActivity(
												DcervGetStatusService.this,
												DcervWifiOffActivity.class
														.getName())
										&& !(CommonUtil
												.isTopActivity(
														DcervGetStatusService.this,
														DcervOTAActivity.class
																.getName()) && sDevStateBean
												.getOtaStatus() == 1)) {
									// If the OTA screen is on top and has recorded an OTA status
									// change, the user stays there instead of being sent to the
									// offline screen.
									if (CommonUtil.isTopActivity(
											DcervGetStatusService.this,
											DcervOTAActivity.class.getName())
											&& DcervOTAActivity.sIsOTAStatusChanged) {
										// OTA过程离线情况下，OTA状态由1变为0后，不再跳去设备离线页面
									} else {

										Intent intentJump = new Intent(
												DcervGetStatusService.this,
												DcervWifiOffActivity.class);
										intentJump
												.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intentJump);
									}
								}
							} else if (sDevStateBean.getHolidayMode() == 1
									|| sDevStateBean.getHolidayMode() == 2) {
								// 度假模式为1或2时，若当前不在度假模式状态页面，才跳去度假模式页面
								if (CommonUtil.isTopActivity(
										DcervGetStatusService.this,
										DcervHolidayModeStatusActivity.class
												.getName())) {

								} else {
									// Example: cancel at T and a status at T+3000 gives 3000 <
									// 4000, so no jump; a status at T+5000 jumps. With the default
									// -1, the difference is the full clock value, so the jump is
									// allowed.
									if (sDevStateBean.getTimestamp()
											- sHolidayModeCancelTimestamp < 4000) {
										// 与度假模式取消时间戳之差在4秒以下则不跳转到度假模式页面

									} else {
										// The status screen is opened only from these six screens;
										// from any other dcerv screen the user is left in place.
										if (CommonUtil
												.isTopActivity(
														DcervGetStatusService.this,
														DcervPowerStateActivity.class
																.getName())
												|| CommonUtil
														.isTopActivity(
																DcervGetStatusService.this,
																DcervAlarmStatusActivity.class
																		.getName())
												|| CommonUtil
														.isTopActivity(
																DcervGetStatusService.this,
																DcervWifiOffActivity.class
																		.getName())
												|| CommonUtil
														.isTopActivity(
																DcervGetStatusService.this,
																DcervHolidayModeActivity.class
																		.getName())
												|| CommonUtil
														.isTopActivity(
																DcervGetStatusService.this,
																DcervHolidayModeStatusStandbyActivity.class
																		.getName())
												|| CommonUtil
														.isTopActivity(
																DcervGetStatusService.this,
																DcervExceptionNotifyActivity.class
																		.getName())) {
											Intent intentJump = new Intent(
													DcervGetStatusService.this,
													DcervHolidayModeStatusActivity.class);
											intentJump
													.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intentJump);

										}
									}
								}
							} else if (sDevStateBean.getHolidayMode() == 3) {
								// 待机度假模式

								// 与度假模式开启时间戳之差在6秒以下则不跳转到待机度假模式状态页面
								if (sDevStateBean.getTimestamp()
										- mHolidayModeSetTimestamp < 6000
										&& CommonUtil
												.isTopActivity(
														DcervGetStatusService.this,
														DcervHolidayModeStatusActivity.class
																.getName())) {

								} else {
									// No jump when the standby screen is already on top.
									if (CommonUtil
											.isTopActivity(
													DcervGetStatusService.this,
													DcervHolidayModeStatusStandbyActivity.class
															.getName())) {

									} else {
										if (sDevStateBean.getTimestamp()
												- sHolidayModeCancelTimestamp < 4000) {
											// 与度假模式取消时间戳之差在4秒以下则不跳转到待机度假模式状态页面

										} else {
											// As in the holiday 1 or 2 branch, the standby screen
											// is opened only from this fixed set of screens.
											if (CommonUtil
													.isTopActivity(
															DcervGetStatusService.this,
															DcervPowerStateActivity.class
																	.getName())
													|| CommonUtil
															.isTopActivity(
																	DcervGetStatusService.this,
																	DcervAlarmStatusActivity.class
																			.getName())
													|| CommonUtil
															.isTopActivity(
																	DcervGetStatusService.this,
																	DcervWifiOffActivity.class
																			.getName())
													|| CommonUtil
															.isTopActivity(
																	DcervGetStatusService.this,
																	DcervHolidayModeActivity.class
																			.getName())
													|| CommonUtil
															.isTopActivity(
																	DcervGetStatusService.this,
																	DcervHolidayModeStatusActivity.class
																			.getName())
													|| CommonUtil
															.isTopActivity(
																	DcervGetStatusService.this,
																	DcervExceptionNotifyActivity.class
																			.getName())) {
												Intent intentJump = new Intent(
														DcervGetStatusService.this,
														DcervHolidayModeStatusStandbyActivity.class);
												intentJump
														.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(intentJump);
											}
										}

									}
								}
							} else {
								// True when the status is less than 4000 ms after holiday mode was
								// set; in that case the holiday screens do not trigger the
								// power-state jump below.
								boolean needIgnoredHoliday = (sDevStateBean
										.getTimestamp()
										- mHolidayModeSetTimestamp < 4000); // 与度假模式开启时间戳之差在4秒之内则忽略判断度假模式

								// OTA状态结束后，4秒之内继续保持OTA状态
								if (sIsOTA
										&& sDevStateBean.getTimestamp()
												- sOTASetTimestamp >= 4000) {
									sIsOTA = false;
								}
								// 退出登录或程序退出后，必须不能产生跳转
								// 判断程序是处于前台还是后台，isForeground：true前台;false后台
								if (!CommonUtil
										.isForeground(DcervGetStatusService.this))
									return;

								// 程序处于前台，正常处理结果
								if (CommonUtil.isTopActivity(DcervGetStatusService.this,
										DcervWifiOffActivity.class.getName())
										|| (!needIgnoredHoliday)
										&& (CommonUtil
										.isTopActivity(
												DcervGetStatusService.this,
												DcervHolidayModeStatusActivity.class
														.getName()) || (!needIgnoredHoliday)
										&& CommonUtil.isTopActivity(
										DcervGetStatusService.this,
										DcervHolidayModeStatusStandbyActivity.class.getName())
								)
										|| CommonUtil.isTopActivity(
												DcervGetStatusService.this,
												DcervAlarmStatusActivity.class
														.getName())
										|| CommonUtil
												.isTopActivity(
														DcervGetStatusService.this,
														DcervExceptionNotifyActivity.class
																.getName())
								) {
									Intent intentJump = new Intent(
											DcervGetStatusService.this,
											DcervPowerStateActivity.class);
									intentJump
											.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intentJump);

								}
							}
						} else if (sDevStateBean.getOtaStatus() != 1
								&& !CommonUtil.isTopActivity(
										DcervGetStatusService.this,
										DcervAlarmStatusActivity.class.getName())
								&& !CommonUtil.isTopActivity(
										DcervGetStatusService.this,
										DcervExceptionNotifyActivity.class.getName())) {
							// 设备报警
							Intent intentJump = new Intent(
									DcervGetStatusService.this,
									DcervAlarmStatusActivity.class);
							intentJump
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intentJump);
						}
					}
				}

			} else if (cmd == MSG_TYPE.MSG_DCERV_MSG_INFO) {
				MsgBean msgBean = gson.fromJson(json, MsgBean.class);

				if (msgBean == null || msgBean.getResults() == null) {
					MyLog.e(TAG, "msgBean is null ");
				} else {
					// Example: three messages with read flags 0, 1, 0 give a count of 2; an empty
					// or null list gives 0, and the broadcast is still sent.
					sNotReadMessageCount = 0;
					ArrayList<MsgDataBean> msgList = (ArrayList<MsgDataBean>) msgBean
							.getResults().getMsgList();
					if (msgList != null && msgList.size() > 0) {
						for (int i = 0; i < msgList.size(); i++) {
							if (msgList.get(i).getReadFlag() == 0) {
								sNotReadMessageCount++;
							}
						}
					}
					// 发送广播，显示未读消息
					Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
					mLocalBroadcastManager.sendBroadcast(intent);
				}
			} else if (cmd == MSG_TYPE.MSG_GET_APPCONNECT) {
				// 获取制定设备下达数据
				AppConnect appConnect = gson.fromJson(
						json,AppConnect.class);
				if(appConnect == null ||  appConnect.getResults() == null) {
					MyLog.e(TAG,"devInfo is null ");
				} else {
					// The whole response object is cached, not just its results.
					sAppConnectInfo =  appConnect;
				}
			}
		}

		@Override
		public void onResponseFail(MSG_TYPE type, int errorCode) {
			MyLog.e(TAG, "communication failed!!!");
			MyLog.e(TAG, "###  type = " + type + "   errorCode = " + errorCode);
			// An auth error stops polling and the service before logging out, so no further
			// request runs with the old session.
			if (errorCode == Common.SERERR_AUTHERROR) {
				clearHandlerMessage();
				stopSelf();
				// 退出登录
				MyApplication.getInstance().doLogout();
			}else if(errorCode == 4100){
				clearHandlerMessage();
				stopSelf();
				// 跳转到登录页面
				Intent intentLogin = new Intent(
						DcervGetStatusService.this,
						LoginHomeActivity.class);
				// CLEAR_TASK together with NEW_TASK clears the existing task, so the login screen
				// becomes its only activity.
				intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				DcervGetStatusService.this.startActivity(intentLogin);
			}
		}
	}

	public static String getDeviceType() {
		return sDeviceType;
	}

	public static void setDeviceType(String deviceType) {
		sDeviceType = deviceType;
	}

	public static long getsReturnAirFilterTimeTamp() {
		return sReturnAirFilterTimeTamp;
	}

	public static void setsReturnAirFilterTimeTamp(long sReturnAirFilterTimeTamp) {
		DcervGetStatusService.sReturnAirFilterTimeTamp = sReturnAirFilterTimeTamp;
	}

	public static long getsTimingOneStatusTimestamp() {
		return sTimingOneStatusTimestamp;
	}

	public static void setsTimingOneStatusTimestamp(long sTimingOneStatusTimestamp) {
		DcervGetStatusService.sTimingOneStatusTimestamp = sTimingOneStatusTimestamp;
	}

	public static long getsTimingTwoStatusTimestamp() {
		return sTimingTwoStatusTimestamp;
	}

	public static void setsTimingTwoStatusTimestamp(long sTimingTwoStatusTimestamp) {
		DcervGetStatusService.sTimingTwoStatusTimestamp = sTimingTwoStatusTimestamp;
	}

	public static long getsTimingThreeStatusTimestamp() {
		return sTimingThreeStatusTimestamp;
	}

	public static void setsTimingThreeStatusTimestamp(
			long sTimingThreeStatusTimestamp) {
		DcervGetStatusService.sTimingThreeStatusTimestamp = sTimingThreeStatusTimestamp;
	}

	public static long getsTimingFourStatusTimestamp() {
		return sTimingFourStatusTimestamp;
	}

	public static void setsTimingFourStatusTimestamp(long sTimingFourStatusTimestamp) {
		DcervGetStatusService.sTimingFourStatusTimestamp = sTimingFourStatusTimestamp;
	}

	public static long getsTimingFiveStatusTimestamp() {
		return sTimingFiveStatusTimestamp;
	}

	public static void setsTimingFiveStatusTimestamp(long sTimingFiveStatusTimestamp) {
		DcervGetStatusService.sTimingFiveStatusTimestamp = sTimingFiveStatusTimestamp;
	}

	public static long getsTimingSixStatusTimestamp() {
		return sTimingSixStatusTimestamp;
	}

	public static void setsTimingSixStatusTimestamp(long sTimingSixStatusTimestamp) {
		DcervGetStatusService.sTimingSixStatusTimestamp = sTimingSixStatusTimestamp;
	}
}
