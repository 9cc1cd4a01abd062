/*
 * Shows a bottom sheet with a three-step slider for a pressure mode, then reports the chosen mode
 * to a background service and back to the calling screen. The incoming "pressure_mode" extra (0, 1
 * or 2) is mapped to slider position 33, 66 or 100. Each slider change maps the position back to a
 * mode in mPmValue and restarts a one-second timer on MyHandler, which then starts
 * NewDcervIntentService. A back press, a tap on the main layout or the end of the back view's
 * touch animation each put the mode into the "pressure" result before finishing.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.service.NewDcervIntentService;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.dcerv.view.NewDcervRectProgress;
import cn.obrivex.caapp.util.StatusBarUtil;

public class NewDcervSettingPressActivity extends Activity implements
		View.OnClickListener {

	private NewDcervRectProgress mRectProgress = null;
	/**
	 * Slider position, kept at 33, 66 or 100 so it maps to a mode; it starts at 33 (mode 0).
	 */
	private int mCurrentPerocent = 33;
	/**
	 * Mode from 0 to 2, shared by the service message and the activity result; it is read when
	 * each of them runs.
	 */
	private int mPmValue = 0;

	private MyHandler myHandler;

	// 从底部弹出
	private RelativeLayout mPressChangeLayout = null;
	private RelativeLayout mPressMainRl = null;

	// 设置一个view来监听DOWN和UP
	private View mPressBackView = null;

	/**
	 * Window features are requested before setContentView, as Android requires; initView creates
	 * mRectProgress, which getData then uses.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		Window win = getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StatusBarUtil.initTitleBar(NewDcervSettingPressActivity.this, true);
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_dcerv_setting_press);
		initView();
		getData();
	}
	
	private void getData() {
		Intent intent = getIntent();
		mPmValue = intent.getIntExtra("pressure_mode", 0);
		// Example: "pressure_mode" 1 gives position 66; a missing extra gives mode 0 and position
		// 33.
		getCurrentPerocent(mPmValue);
		mRectProgress.setProgress(mCurrentPerocent);
	}
	
	/**
	 * A mode outside 0 to 2 matches no case and leaves the position as it was.
	 */
	private void getCurrentPerocent(int preM) {
		switch (preM) {
		case 0:
			mCurrentPerocent = 33;
			break;
		case 1:
			mCurrentPerocent = 66;
			break;
		case 2:
			mCurrentPerocent = 100;
			break;
		}
	}
	
	/**
	 * A position other than the three steps leaves mPmValue unchanged.
	 */
	private void getPmValue(int percent) {
		switch (percent) {
		case 33:
			mPmValue = 0;
			break;
		case 66:
			mPmValue = 1;
			break;
		case 100:
			mPmValue = 2;
			break;
		}
	}

	private void initView() {
		myHandler = new MyHandler();
		mRectProgress = (NewDcervRectProgress) findViewById(R.id.rectProgress_press);
		mRectProgress
				.setChangedListener(new NewDcervRectProgress.OnProgressChangedListener() {
					@Override
					public void onProgressChanged(int oldProgress,
												  int newProgress) {
						mCurrentPerocent = newProgress;
						getPmValue(mCurrentPerocent);

						// 延迟一秒后把新的压力模式发给服务
						myHandler.removeMessages(0);
						// Clearing the queued message first means only the last of several quick
						// changes reaches the service.
						myHandler.sendEmptyMessageDelayed(0, 1000);

					}
				});
		mRectProgress.setRectRadius(64);
		mRectProgress.setDividerCount(2);
		mRectProgress.setShouldHoldLowestLevel(true);
		mRectProgress.setNeedResetLevel(true);
		// Three text labels, one for each slider position; unlike the PM2.5 screen, no unit is
		// set.
		String[] valueList = new String[3];
		valueList[0] = "强";
		valueList[1] = "中";
		valueList[2] = "弱";
		mRectProgress.setCharArray(valueList);

		// 给主布局注册事件
		mPressChangeLayout = (RelativeLayout) findViewById(R.id.press_change_layout);
		mPressChangeLayout.setOnClickListener(this);

		mPressBackView = findViewById(R.id.press_back_view);

		mPressMainRl = (RelativeLayout) findViewById(R.id.press_main_rl);
		mPressMainRl.setOnClickListener(this);

		// 背景只是点击一下就可以退出了
		MyOnTouchListener listener = new MyOnTouchListener(NewDcervSettingPressActivity.this,
				mPressMainRl, new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animator) {

					}

					@Override
					public void onAnimationRepeat(Animator arg0) {

					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						// The result is set before finish so the caller sees the current mode.
						backActivity();
						finishPage();
					}

					@Override
					public void onAnimationCancel(Animator arg0) {

					}
				});
		mPressBackView.setOnTouchListener(listener);

		Animation animation = AnimationUtils.loadAnimation(
				NewDcervSettingPressActivity.this, R.anim.push_bottom_in);
		// Here the slide-in animation runs on the change layout, not on the main layout.
		mPressChangeLayout.startAnimation(animation);
	}

	/**
	 * A tap on the main layout returns the mode and closes with the bottom slide-out animation;
	 * other clicked views match no case.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.press_main_rl:
			backActivity();
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
			break;
		}
	}

	private void backActivity() {
		// The mode is recomputed from the slider, so an out-of-range extra such as 4 leaves the
		// position at 33 and returns 0.
		getPmValue(mCurrentPerocent);
		Intent intent = new Intent();
		intent.putExtra("pressure", mPmValue);
		setResult(RESULT_OK, intent);
	}

	@Override
	public void onBackPressed() {
		backActivity();
		finishPage();
	}

	/**
	 * Zero for both animations closes the activity with no transition.
	 */
	private void finishPage() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();

		mPressChangeLayout.post(new Runnable() {

			@Override
			public void run() {
				int location[] = new int[2];
				mPressChangeLayout.getLocationInWindow(location);

			}
		});
	}

	/**
	 * Built on the main thread in initView, so handleMessage runs there and acts only on message
	 * 0.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {

				Intent intentIntent = new Intent(getApplicationContext(), NewDcervIntentService.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 2);
				// The service receives the mode shifted up by one, so slider positions 33, 66 and
				// 100 send prem 1, 2 and 3 under type 2.
				bundle.putInt("prem", mPmValue+1);
				intentIntent.putExtras(bundle);
				startService(intentIntent);
			}
		}
	}
}
