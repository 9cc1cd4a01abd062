/*
 * Lets the user choose between two TVOC sensitivity levels on a RectProgress bar and returns the
 * choice to the caller. The "tvoc" extra (0 or 1) becomes a bar percentage of 50 or 100. The bar's
 * listener keeps the newest percentage in mCurrentPerocent. On leaving, backActivity maps that
 * percentage back to 0 or 1 and puts it under "tvoc_auto_sensitivity" with RESULT_OK.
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

/**
 * 新风设置  TVOC设置
 */
public class DcervSettingTVOCActivity extends Activity implements View.OnClickListener {
    private RectProgress mRectProgress = null;
    /**
     * Starts at 0, which is not a valid level. If the incoming value matches no case, the bar is
     * set to 0.
     */
    private int mCurrentPerocent = 0;
    private int mTvocValue = 0;
    //TVOC设置背景
    private RelativeLayout mTvocChangeLayout = null;
    private RelativeLayout mTvocMainRl = null;
    private View mTvocBackView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // requestWindowFeature must precede setContentView. initView must precede getData, which
        // uses the bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.initTitleBar(this, true);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_set_tvoc);
        initView();
        getData();
    }

    private void getData() {
        mTvocValue = getIntent().getIntExtra("tvoc", 0);
        getCurrentPerocent(mTvocValue);
        mRectProgress.setProgress(mCurrentPerocent);
    }

    /**
     * Maps a sensitivity value to a bar percentage: 0 → 50, 1 → 100. Other values leave
     * mCurrentPerocent unchanged.
     */
    private void getCurrentPerocent(int tvocValue) {
        switch (tvocValue) {
            case 0:
                mCurrentPerocent = 50;
                break;
            case 1:
                mCurrentPerocent = 100;
                break;
        }
    }

    /**
     * Maps 50 → 0 and 100 → 1. Any other percentage keeps the value read from the intent, so the
     * caller gets back what it sent.
     */
    private void getTvocdValue(int currentPerocent) {
        switch (currentPerocent) {
            case 50:
                mTvocValue = 0;
                break;
            case 100:
                mTvocValue = 1;
                break;
        }
    }

    private void initView() {
        mRectProgress = (RectProgress) findViewById(R.id.rectProgress_tvoc);
        mRectProgress.setChangedListener(new RectProgress.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int oldPercent, int currentPerocent) {
                // Only the percentage is stored here. The conversion to a sensitivity value
                // happens when the page closes.
                mCurrentPerocent = currentPerocent;
            }
        });
        mRectProgress.setRectRadius(64);
        // One divider on the bar, with two labels below, matching the two sensitivity values.
        mRectProgress.setDividerCount(1);
        mRectProgress.setShouldHoldLowestLevel(true);
        mRectProgress.setNeedResetLevel(true);
        String[] ChArr = new String[]{"高", "低"};
        mRectProgress.setCharArray(ChArr);
        mTvocChangeLayout = (RelativeLayout) findViewById(R.id.tvoc_change_layout);
        mTvocChangeLayout.setOnClickListener(this);
        mTvocBackView = findViewById(R.id.tvoc_back_view);
        mTvocMainRl = (RelativeLayout) findViewById(R.id.tvoc_main_rl);
        mTvocMainRl.setOnClickListener(this);
        // When the animator handed to MyOnTouchListener ends, the current choice is returned and
        // the page closes without a transition.
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(DcervSettingTVOCActivity.this, mTvocMainRl, new Animator.AnimatorListener() {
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
        mTvocBackView.setOnTouchListener(myOnTouchListener);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        // The slide-in animation runs on the background layout, which contains the panel.
        mTvocMainRl.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the background layout closes the page, with the push_bottom_out exit
        // animation. The panel also listens for clicks, so taps on it are consumed there and fall
        // through the switch.
        switch (v.getId()) {
            case R.id.tvoc_main_rl:
                getTvocdValue(mCurrentPerocent);
                backActivity();
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
        }
    }
    //返回状态

    private void backActivity() {
        getTvocdValue(mCurrentPerocent);
        Intent intent = new Intent();
        // The value is returned under "tvoc_auto_sensitivity", not under the "tvoc" key read on
        // entry.
        intent.putExtra("tvoc_auto_sensitivity", mTvocValue);
        setResult(Activity.RESULT_OK, intent);
    }


    @Override
    public void onBackPressed() {
        // Back returns the current choice as RESULT_OK rather than cancelling, then closes with no
        // transition.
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
        mTvocChangeLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mTvocChangeLayout.getLocationInWindow(location);
            }
        });
    }
}
