/*
 * Shows a bottom sheet with a three-step slider for the PM2.5 sensitivity level, then reports the
 * chosen level to a background service and back to the calling screen. The incoming "pm25" extra
 * (0, 1 or 2) is mapped to slider position 33, 66 or 100. Each slider change maps the position
 * back to a level in mPmValue and restarts a one-second timer on MyHandler, which then starts
 * NewDcervIntentService with that level. A back press, a tap on the main layout or the end of the
 * back view's touch animation each put the level into the result before finishing.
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

public class NewDcervSettingPMActivity extends Activity implements
		View.OnClickListener {

	private NewDcervRectProgress mRectProgress = null;
	/**
	 * Slider position, kept at 33, 66 or 100 so it maps to a level; it is 33 (level 0) until the
	 * intent or the slider sets it.
	 */
	private int mCurrentPerocent = 33;

	private MyHandler myHandler;

	/**
	 * Level from 0 to 2, used by both the delayed service message and the activity result;
	 * MyHandler reads it when the message runs, not when it was queued.
	 */
	private int mPmValue = 0;

	// 从底部弹出
	private RelativeLayout mPmChangeLayout = null;
	private RelativeLayout mPmMainRl = null;

	// 设置一个view来监听DOWN和UP
	private View mPmBackView = null;

	/**
	 * requestWindowFeature runs before setContentView because window features cannot be requested
	 * once content is added; initView must run before getData, which uses mRectProgress.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		Window win = getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StatusBarUtil.initTitleBar(NewDcervSettingPMActivity.this, true);
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_dcerv_setting_pm);
		initView();
		getData();
	}
	
	private void getData() {
		Intent intent = getIntent();
		mPmValue = intent.getIntExtra("pm25", 0);
		// Example: a "pm25" extra of 2 gives position 100, so the slider opens at its top step; a
		// missing extra gives level 0 and position 33.
		getCurrentPerocent(mPmValue);
		mRectProgress.setProgress(mCurrentPerocent);
	}
	
	/**
	 * Inverse of getPmValue; a level other than 0, 1 or 2 matches no case and leaves the current
	 * position as it was.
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
	 * Any position other than 33, 66 or 100 leaves mPmValue unchanged, so the slider has to report
	 * only these three values.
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
		mRectProgress = (NewDcervRectProgress) findViewById(R.id.rectProgress_pm);
		mRectProgress
				.setChangedListener(new NewDcervRectProgress.OnProgressChangedListener() {
					@Override
					public void onProgressChanged(int oldProgress,
												  int newProgress) {
						mCurrentPerocent = newProgress;
						getPmValue(mCurrentPerocent);

						// 延迟一秒后把新的灵敏度发给服务
						myHandler.removeMessages(0);
						// Removing the pending message first means rapid changes send only the
						// last level, timed from the final move.
						myHandler.sendEmptyMessageDelayed(0, 1000);

					}
				});
		mRectProgress.setRectRadius(64);
		mRectProgress.setDividerCount(2);
		mRectProgress.setShouldHoldLowestLevel(true);
		mRectProgress.setNeedResetLevel(true);
		mRectProgress.setHasDanwei(true);
		mRectProgress.setDanwei("μg/m³");
		// Three labels, one for each slider position, shown with the unit set above.
		String[] valueList = new String[3];
		valueList[0] = "75";
		valueList[1] = "50";
		valueList[2] = "35";
		mRectProgress.setCharArray(valueList);

		// 给主布局注册事件
		mPmChangeLayout = (RelativeLayout) findViewById(R.id.pm_change_layout);
		mPmChangeLayout.setOnClickListener(this);

		mPmBackView = findViewById(R.id.pm_back_view);

		mPmMainRl = (RelativeLayout) findViewById(R.id.pm_main_rl);
		mPmMainRl.setOnClickListener(this);

		// 背景只是点击一下就可以退出了
		MyOnTouchListener listener = new MyOnTouchListener(NewDcervSettingPMActivity.this,
				mPmMainRl, new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animator) {

					}

					@Override
					public void onAnimationRepeat(Animator arg0) {

					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						// The result is set before finish so the caller receives the current
						// level.
						backActivity();
						finishPage();
					}

					@Override
					public void onAnimationCancel(Animator arg0) {

					}
				});
		mPmBackView.setOnTouchListener(listener);

		Animation animation = AnimationUtils.loadAnimation(
				NewDcervSettingPMActivity.this, R.anim.push_bottom_in);
		mPmMainRl.startAnimation(animation);
	}

	/**
	 * Only a tap on the main layout is handled; it returns the level and closes with the bottom
	 * slide-out animation, not the plain close used by finishPage.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pm_main_rl:
			backActivity();
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		backActivity();
		finishPage();
	}

	private void backActivity() {
		// The level is recomputed from the slider position, so the result matches what is shown.
		// Example: a "pm25" extra of 5 leaves the position at 33, so the result is 0.
		getPmValue(mCurrentPerocent);
		Intent intent = new Intent();
		intent.putExtra("pm25_auto_sensitivity", mPmValue);
		setResult(RESULT_OK, intent);
	}

	/**
	 * Passing 0 for both animations closes the activity with no transition.
	 */
	private void finishPage() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();

		mPmChangeLayout.post(new Runnable() {

			@Override
			public void run() {
				int location[] = new int[2];
				mPmChangeLayout.getLocationInWindow(location);


			}
		});
	}
	
	/**
	 * Created in initView on the main thread, so its messages run there; it acts only on message
	 * 0.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				Intent intentIntent = new Intent(getApplicationContext(), NewDcervIntentService.class);
				Bundle bundle = new Bundle();
				// Type 3 with the "autoSen" key carries the PM2.5 level; for example, a slider at
				// 66 sends autoSen 1.
				bundle.putInt("type", 3);
				bundle.putInt("autoSen", mPmValue);
				intentIntent.putExtras(bundle);
				startService(intentIntent);
			}
		}

	}

}
