/*
 * Runs the device search screen: it starts a pulsing ripple, sends the Wi-Fi name and password
 * through a DeviceBind sender, and waits for a GetDeviceIdThread to report back. Results from that
 * thread arrive as messages on RequestHandler. On success the sender and thread stop, a completion
 * circle is drawn, and its draw callback moves to DeviceNamingFragment with the id. The ripple
 * loop and the later steps share cirHandler and the isRun flag, so clearing either one ends them.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.devicebind.DeviceBind;
import cn.obrivex.caapp.cmn.devicebind.DeviceBindMgr;
import cn.obrivex.caapp.cmn.devicebind.GetDeviceIdThread;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.commonui.tip.RegisterTip;
import cn.obrivex.caapp.commonui.view.CircleView;

import java.lang.ref.WeakReference;

public class WifiSearchFragment extends Fragment {

	/**
	 * Passed to GetDeviceIdThread in onActivityCreated, so the thread's results reach the fragment
	 * as messages here.
	 */
	private RequestHandler mHandler = new RequestHandler(this);
	private static final String TAG = "NetSearchFragment";
	private View viewFragmet;
	private FragmentManager fragmentManager;
	private TextView searchingCircle; // 加大的圆
	private ImageView deviceImg;
	private TextView searchText;
	private RelativeLayout tLayout;
	private DeviceBind deviceBind;
	private CircleView completeCircle;
	private GetDeviceIdThread devIdThread;
	/**
	 * Filled from the obj of message 88 and handed on as "dev_id" when the naming page opens.
	 */
	private String devId;
	private Handler cirHandler = new Handler();
	/**
	 * Read by the ripple runnable at each tick, so setting it false ends the loop at the next tick
	 * instead of at once.
	 */
	private boolean isRun = false; // 动画是否执行.

	/**
	 * Static, and it holds the fragment only weakly, so messages still queued do not keep a
	 * destroyed fragment alive.
	 */
	private static class RequestHandler extends Handler {
		private final WeakReference<WifiSearchFragment> weakReference;

		private RequestHandler(WifiSearchFragment wifiSearchFragment) {
			weakReference = new WeakReference<WifiSearchFragment>(
					wifiSearchFragment);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			WifiSearchFragment fragment = weakReference.get();
			if (fragment == null) {
				return;
			}
			switch (msg.what) {
			// Stops the ripple, the sender and the id thread before drawing, so no further results
			// arrive while the circle finishes.
			case 88:
				fragment.isRun = false;
				fragment.deviceBind.stopComm();
				fragment.devIdThread.stopAllThread();
				fragment.completeCircle.setVisibility(View.VISIBLE);
				fragment.completeCircle.startDraw();
				fragment.searchText.setText("连接中");
				fragment.devId = msg.obj.toString();
				break;

			case 89:
				MyLog.e(TAG, "ENCRYPTT_TIMEOUT");
				new RegisterTip(fragment.getActivity(),
						1009, "连接失败！").tipShow();
				// Only clears isRun, which lets the ripple run down; the fragment stays on screen
				// after the tip.
				fragment.isRun = false;
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 首先填充Fragment视图
		MyLog.e(TAG, "onCreateView");
		// The inflated view is kept in a field and reused when the view is created again for this
		// instance.
		if (null == viewFragmet) {
			viewFragmet = inflater.inflate(
					R.layout.common_wifi_search_fragment, container, false);
		}

		initView();
		fragmentManager = getFragmentManager();
		Bundle bundle = getArguments();
		// Must be read here because onActivityCreated, which runs afterwards, sends these two
		// values; with no arguments both stay null.
		if (bundle != null) {
			ssid = bundle.getString("ssid");
			pwd = bundle.getString("pwd");
		}
		return viewFragmet;
	}

	private void initView() {
		searchingCircle = (TextView) viewFragmet
				.findViewById(R.id.searching_circle);
		deviceImg = (ImageView) viewFragmet.findViewById(R.id.device_img);
		searchText = (TextView) viewFragmet.findViewById(R.id.search_text);
		tLayout = (RelativeLayout) viewFragmet.findViewById(R.id.t_layout);
		completeCircle = (CircleView) viewFragmet
				.findViewById(R.id.complete_circle);

		completeCircle.setCompleteCallBack(new CircleView.CompleteCallBack() {
			@Override
			public void drawDone() {
				// drawDone may not run on the UI thread. After the text changes, binding starts
				// 1000 ms later. Both steps go through cirHandler, which onDestroy clears, and
				// nothing follows once the fragment has left its activity.
				cirHandler.post(new Runnable() {

					@Override
					public void run() {
						if (getActivity() == null) {
							return;
						}
						searchText.setText("连接成功");
						cirHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								startDeviceBind();
							}
						}, 1000);
					}
				});
			}
		});
	}

	// 跳转到设备命名页面.
	private void startDeviceBind() {
		// Stops the sender and the id thread again before leaving, so neither outlives the page
		// change.
		deviceBind.stopComm();
		devIdThread.stopAllThread();
		Bundle bundle = new Bundle();
		bundle.putString("dev_id", devId);
		FragmentBuilder.getInstance().setFragmentManager(getFragmentManager())
				.setArgs(bundle)
				.start(R.id.container, DeviceNamingFragment.class).build();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Uses the views found in onCreateView, so it must run after that method.
		startSearchingAnimation();
		int type = DevBindingInfo.getInstance().getBindingType();
		String subType = DevBindingInfo.getInstance().getBindingSubType();
		devIdThread = new GetDeviceIdThread(mHandler, type);
		devIdThread.mSubType = subType;
		devIdThread.start();
		// Created after the id thread has started, so the thread is already running when the
		// credentials go out.
		deviceBind = new DeviceBindMgr(type).getBindInstance(getActivity());
		deviceBind.subTypeId = subType;
		deviceBind.sendSSSIDandPwd(ssid, pwd);
	}

	/**
	 * The user left the search (back): stops the sender, the id thread, the ripple loop and a
	 * pending bind step, and drops a result still queued for the handler.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cirHandler.removeCallbacksAndMessages(null);
		deviceBind.stopComm();
		devIdThread.stopAllThread();
		mHandler.removeCallbacksAndMessages(null);
	}

	private String ssid;
	private String pwd;

	/**
	 * 设置动画
	 */
	private void startSearchingAnimation() {
		// Shrinks the device image from full size to 0.6 over 1000 ms while fading tLayout out,
		// and the ripple starts alongside it.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(deviceImg, "scaleX",
				1.0f, 0.6f).setDuration(1000);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(deviceImg, "scaleY",
				1.0f, 0.6f).setDuration(1000);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(tLayout, "alpha", 1.0f,
				0f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(scaleX, scaleY, alpha);
		animatorSet.start();
		circularAnimation();
		// Added after start() but still in time, because the end comes later; the search text only
		// appears once the whole set has finished.
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				searchText.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}

	/* 设置圆是否在运动. */
	private void circularAnimation() {
		isRun = true;
		// A delay of 0 queues the first tick on cirHandler rather than running it inline.
		cirHandler.postDelayed(runnable, 0);
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (isRun) {
				searchingCircle.setVisibility(View.VISIBLE);
				final ObjectAnimator scaleX = ObjectAnimator.ofFloat(
						searchingCircle, "scaleX", 1.0f, 6.0f);
				final ObjectAnimator scaleY = ObjectAnimator.ofFloat(
						searchingCircle, "scaleY", 1.0f, 6.0f);
				final ObjectAnimator alpha = ObjectAnimator.ofFloat(
						searchingCircle, "alpha", 1.0f, 0f);
				AnimatorSet set = new AnimatorSet();
				// Each tick grows the circle to six times its size while fading it to nothing over
				// 1000 ms.
				set.setDuration(1000);
				set.playTogether(scaleX, scaleY, alpha);
				set.start();
				// Reposting with the same 1000 ms starts a new ripple as the last one ends; it
				// stops when isRun is false or onDestroy clears cirHandler.
				cirHandler.postDelayed(this, 1000);
			}

		}
	};
}
