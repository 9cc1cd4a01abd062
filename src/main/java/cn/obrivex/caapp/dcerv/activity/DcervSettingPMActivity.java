/*
 * Lets the user pick a PM2.5 automatic sensitivity level of 0, 1 or 2 on a RectProgress bar
 * labelled 75, 50 and 35 μg/m³, then returns it to the caller. The "pm25" extra is mapped to a
 * percent of 33, 66 or 100 for the bar. The progress listener tracks the chosen percent. Tapping
 * the main panel, pressing back, or the end of the back-view touch animation calls backActivity,
 * which maps the percent back and sets "pm25_auto_sensitivity" with RESULT_OK.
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

public class DcervSettingPMActivity extends Activity implements View.OnClickListener {

	private RectProgress mRectProgress = null;

	/**
	 * Starts at 33, level 0. With an extra outside 0–2 and no drag, the result is 0: an extra of 5
	 * leaves 33, and getPmValue(33) sets 0.
	 */
	private int mCurrentPerocent = 33;

	private int mPmValue = 0;

	private RelativeLayout mPmChangeLayout = null;
	private RelativeLayout mPmMainRl = null;
	
	private View mPmBackView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Window window = getWindow();
		// Window features must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StatusBarUtil.initTitleBar(this, true);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dcerv_set_pm);
		initView();
		// Needs mRectProgress, so it runs after initView.
		getData();
	}

	private void getData(){
		mPmValue = getIntent().getIntExtra("pm25", 0);
		getCurrentPerocent(mPmValue);
		mRectProgress.setProgress(mCurrentPerocent);
	}

	/**
	 * Maps level 0/1/2 to 33/66/100. Other levels keep the current percent.
	 */
	private void getCurrentPerocent(int pmAutomaticSensitivity) {
		switch (pmAutomaticSensitivity) {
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
	 * Inverse of getCurrentPerocent. Only 33, 66 and 100 change mPmValue.
	 */
	private void getPmValue(int pmAutomaticSensitivity) {
		switch (pmAutomaticSensitivity) {
		case 33:
			mPmValue = 0;
			break;
		case 66:
			mPmValue = 1;
			break;
		case 100:
			mPmValue = 2;
			break;
		default:
			break;
		}
	}

	private void initView() {
		
		mRectProgress = (RectProgress) findViewById(R.id.rectProgress_pm);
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
		mRectProgress.setDanwei("μg/m³");
		String[] charArray = {"75", "50", "35"};
		mRectProgress.setCharArray(charArray);

		mPmChangeLayout = (RelativeLayout) findViewById(R.id.pm_change_layout);
		mPmChangeLayout.setOnClickListener(this);

		mPmBackView = findViewById(R.id.pm_back_view);

		mPmMainRl = (RelativeLayout) findViewById(R.id.pm_main_rl);
		mPmMainRl.setOnClickListener(this);

		// When this touch listener's animation ends, the choice is returned and the page closes
		// without a transition.
		MyOnTouchListener myOnTouchListener = new MyOnTouchListener(this, mPmMainRl, new Animator.AnimatorListener() {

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
		
		mPmBackView.setOnTouchListener(myOnTouchListener);

		Animation dialogShow = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
		mPmMainRl.startAnimation(dialogShow);
	}
	
	
	
	public void onClick(View v){


		switch (v.getId()) {

			case R.id.pm_main_rl:
				// backActivity converts the percent itself, so this path returns the same value as
				// back does.
				backActivity();
				finish();
				overridePendingTransition(0, R.anim.push_bottom_out);
				break;

			default:
				break;
		}
	}
	
	/**
	 * Back returns the current choice with RESULT_OK rather than cancelling.
	 */
	@Override
	public void onBackPressed() {
		
		backActivity();
		finishPage();
	}

	private void backActivity() {
		getPmValue(mCurrentPerocent);

		Intent intent = new Intent();
		intent.putExtra("pm25_auto_sensitivity", mPmValue);
		setResult(Activity.RESULT_OK, intent);
	}

	private void finishPage () {
		finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected void onResume() {

		super.onResume();

		// Posted so that it runs after layout, when window coordinates exist.
		mPmChangeLayout.post(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];

				mPmChangeLayout.getLocationInWindow(location); // 获取在窗口内的坐标
			}
		});
	}
}
