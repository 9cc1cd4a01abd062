/*
 * Lets the user pick a CO2 automatic sensitivity level of 0, 1 or 2 on a RectProgress bar labelled
 * 1500, 1000 and 800 ppm, then returns it to the caller. The incoming "co2" extra is mapped to a
 * progress percent of 33, 66 or 100 to set the bar. The progress listener keeps mCurrentPerocent
 * current while the user drags. Tapping the main panel, pressing back, or the animation from the
 * back-view touch listener ending all call backActivity. It maps the percent back to a level and
 * sets it as "co2_auto_sensitivity" with RESULT_OK before the page closes.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.dcerv.view.RectProgress;
import cn.obrivex.caapp.util.StatusBarUtil;

public class DcervSettingCOActivity extends Activity implements View.OnClickListener {
	
	
	private RectProgress mRectProgress = null;
	
	/**
	 * Starts at 0, which maps to no level. If the extra is outside 0–2 and the bar is never moved,
	 * the incoming value is returned unchanged: an extra of 5 leaves the percent at 0,
	 * getCo2Value(0) matches nothing, and 5 is returned.
	 */
	private int mCurrentPerocent = 0;
	
	private int mCo2Value = 0;

	private RelativeLayout mCoChangeLayout = null;
	private RelativeLayout mCoMainRl = null;
	
	private View mCoBackView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Window window = getWindow();
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StatusBarUtil.initTitleBar(this, true);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dcerv_set_co);
		initView();
		// Runs after initView because it needs mRectProgress.
		getData();
	}

	private void getData(){
		mCo2Value = getIntent().getIntExtra("co2", 0);
		getCurrentPerocent(mCo2Value);
		mRectProgress.setProgress(mCurrentPerocent);
	}

	/**
	 * Maps level 0/1/2 to 33/66/100. Other levels leave the current percent as it is.
	 */
	private void getCurrentPerocent(int cO2automaticSensitivity) {
		switch (cO2automaticSensitivity) {
		case 0:
			mCurrentPerocent = 33;
			break;
		case 1:
			mCurrentPerocent = 66;
			break;
		case 2:
			mCurrentPerocent = 100;
			break;

		default:
			break;
		}
	}

	/**
	 * Inverse of getCurrentPerocent. Only 33, 66 and 100 change mCo2Value.
	 */
	private void getCo2Value(int cO2automaticSensitivity) {
		switch (cO2automaticSensitivity) {
		case 33:
			mCo2Value = 0;
			break;
		case 66:
			mCo2Value = 1;
			break;
		case 100:
			mCo2Value = 2;
			break;
		default:
			break;
		}
	}

	private void initView() {
		
		mRectProgress = (RectProgress) findViewById(R.id.rectProgress_co);
		mRectProgress.setChangedListener(new RectProgress.OnProgressChangedListener() {

			@Override
			public void onProgressChanged(int level, int perocent) {
				
				mCurrentPerocent = perocent;
			}
		});
		mRectProgress.setRectRadius(64);
		mRectProgress.setDividerCount(2);
		mRectProgress.setShouldHoldLowestLevel(true);
		mRectProgress.setNeedResetLevel(true);
		mRectProgress.setHasDanwei(true);
		mRectProgress.setDanwei("ppm");
		String[] charArray = {"1500", "1000", "800"};
		mRectProgress.setCharArray(charArray);

		mCoChangeLayout = (RelativeLayout) findViewById(R.id.co_change_layout);
		mCoChangeLayout.setOnClickListener(this);

		mCoBackView = findViewById(R.id.co_back_view);

		mCoMainRl = (RelativeLayout) findViewById(R.id.co_main_rl);
		mCoMainRl.setOnClickListener(this);

		// When the animation started by this touch listener ends, the current choice is returned
		// and the page closes with no transition.
		MyOnTouchListener myOnTouchListener = new MyOnTouchListener(this, mCoMainRl, new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				backActivity();
				finishPage();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});

		mCoBackView.setOnTouchListener(myOnTouchListener);

		// The panel slides in from the bottom when the page opens.
		Animation dialogShow = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
		mCoMainRl.startAnimation(dialogShow);
	}
	
	
	
	public void onClick(View v){


		switch (v.getId()) {

			case R.id.co_main_rl:
				getCo2Value(mCurrentPerocent);
				backActivity();
				finish();
				// The bottom slide-out replaces the default exit transition.
				overridePendingTransition(0, R.anim.push_bottom_out);
				break;

			default:
				break;
		}
	}
	
	/**
	 * Back also returns the current choice with RESULT_OK, so it does not cancel the change.
	 */
	@Override
	public void onBackPressed() {
		
		backActivity();
		finishPage();
	}

	private void backActivity() {
		getCo2Value(mCurrentPerocent);

		Intent intent = new Intent();
		intent.putExtra("co2_auto_sensitivity", mCo2Value);
		setResult(Activity.RESULT_OK, intent);
	}

	private void finishPage () {
		finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected void onResume() {

		super.onResume();

		// Posted so that it runs after layout, when window coordinates have been assigned.
		mCoChangeLayout.post(new Runnable() {

			@Override
			public void run() {
				int[] location = new int[2];

				mCoChangeLayout.getLocationInWindow(location); // 获取在窗口内的坐标
			}
		});
	}
}
