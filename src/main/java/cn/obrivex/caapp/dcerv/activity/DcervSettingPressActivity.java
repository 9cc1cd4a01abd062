/*
 * Lets the user pick one of three pressure-difference levels on a RectProgress bar and returns the
 * choice to the calling activity as a result. The caller's "pressure_mode" extra (0, 1 or 2)
 * becomes a bar percentage of 33, 66 or 100. The bar's change listener keeps the latest percentage
 * in mCurrentPerocent. Whichever way the page is left, backActivity turns that percentage back
 * into 0, 1 or 2 and stores it under "pressure" with RESULT_OK before the activity finishes.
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
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.dcerv.view.RectProgress;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * 新风设置 压差设置
 */
public class DcervSettingPressActivity extends Activity implements View.OnClickListener {
    private RectProgress mRectProgress = null;
    /**
     * Bar position in percent. It starts at 33, so a mode from the caller that matches no case
     * still shows the first level.
     */
    private int mCurrentPerocent = 33;
    private int mPmValue = 0;
    //新风设置压差背景
    private RelativeLayout mPressChangeLayout = null;
    private RelativeLayout mPressMainRl = null;
    private View mPressBackView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // requestWindowFeature has to run before setContentView adds content. initView has to run
        // before getData, because getData writes to the bar that initView looks up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.initTitleBar(this, true);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_set_press);
        initView();
        getData();
    }

    private void getData() {
        // A missing extra reads as 0, which maps to the 33 % level.
        mPmValue = getIntent().getIntExtra("pressure_mode", 0);
        getCurrentPerocent(mPmValue);
        mRectProgress.setProgress(mCurrentPerocent);
    }

    /**
     * Maps a mode to a bar percentage: 0 → 33, 1 → 66, 2 → 100. Any other mode leaves
     * mCurrentPerocent as it was.
     */
    private void getCurrentPerocent(int pmValue) {
        switch (pmValue) {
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
     * Inverse of getCurrentPerocent: 33 → 0, 66 → 1, 100 → 2. A percentage outside these three
     * leaves mPmValue unchanged, so the result falls back to the mode read from the intent.
     */
    private void getPmValue(int currentPerocent) {
        switch (currentPerocent) {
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
        mRectProgress = (RectProgress) findViewById(R.id.rectProgress_press);
        mRectProgress.setChangedListener(new RectProgress.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int oldPercent, int currentPerocent) {
                // Only the percentage is recorded here. It is converted to a mode when the page
                // closes.
                mCurrentPerocent = currentPerocent;
            }
        });
        mRectProgress.setRectRadius(64);
        mRectProgress.setDividerCount(2);
        mRectProgress.setShouldHoldLowestLevel(true);
        mRectProgress.setNeedResetLevel(true);
        String[] ChArr;
        // The labels depend on the model: CommonUtil.isMiderv() selects the percentage labels,
        // otherwise the text labels are used.
        if (CommonUtil.isMiderv()) {
            ChArr = new String[]{"100%", "50%", "20%"};
        } else {
            ChArr = new String[]{"强", "中", "弱"};
        }
        mRectProgress.setCharArray(ChArr);
        mPressChangeLayout = (RelativeLayout) findViewById(R.id.press_change_layout);
        mPressChangeLayout.setOnClickListener(this);
        mPressBackView = findViewById(R.id.press_back_view);
        mPressMainRl = (RelativeLayout) findViewById(R.id.press_main_rl);
        mPressMainRl.setOnClickListener(this);
        // When the animator handed to MyOnTouchListener for the background view ends, the result
        // is stored before the page closes without a transition.
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(DcervSettingPressActivity.this, mPressMainRl, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                backActivity();
                finishPage();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mPressBackView.setOnTouchListener(myOnTouchListener);
        // The slide-in animation runs on the settings panel, not on the whole background layout.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mPressChangeLayout.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.press_main_rl:
                backActivity();
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
        }
    }
    //返回状态

    private void backActivity() {
        getPmValue(mCurrentPerocent);
        Intent intent = new Intent();
        // The result key is "pressure", not the "pressure_mode" key read on entry.
        intent.putExtra("pressure", mPmValue);
        setResult(Activity.RESULT_OK, intent);
    }


    @Override
    public void onBackPressed() {
        // Back also returns the current choice as RESULT_OK instead of cancelling, then closes
        // with no animation.
        backActivity();
        finishPage();
    }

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
                int[] location = new int[2];
                mPressChangeLayout.getLocationInWindow(location);
            }
        });
    }
}
