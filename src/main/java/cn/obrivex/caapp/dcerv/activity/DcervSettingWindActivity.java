/*
 * Shows a two-level airflow bar and returns the chosen level (0 or 1) to the caller. The "percent"
 * extra is mapped to a bar percentage of 50 or 100. That percentage also decides which of two
 * label TextViews is drawn in the selected colour. The bar's listener updates both the stored
 * percentage and the label colours as the user moves it. Every exit path calls backActivity first,
 * which maps the percentage back to 0 or 1 and stores it under "mWindValue" with RESULT_OK.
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
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.dcerv.view.RectProgress;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * describe:新风界面-风量设置
 */

public class DcervSettingWindActivity extends Activity implements View.OnClickListener {
    private RectProgress mRectProgress = null;
    /**
     * These two labels sit beside the bar. One shows the selected colour when the bar is above 50
     * %, the other at 50 % or below.
     */
    private TextView mQiangTv = null;
    private TextView mRuoTv = null;
    /**
     * Starts at 0, which matches neither level. An unknown incoming value leaves the bar at 0 and
     * colours mRuoTv as selected.
     */
    private int mCurrentPerocent = 0;
    private int mWindValue = 0;
    //新风设置风量背景
    private RelativeLayout mWindChangeLayout = null;
    private RelativeLayout mWindMainRl = null;
    private View mWindBackView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // requestWindowFeature must come before setContentView. initView must come before getData,
        // which uses the bar and both labels.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.initTitleBar(this, true);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_set_wind);
        initView();
        getData();
    }

    private void getData() {
        mWindValue = getIntent().getIntExtra("percent", 0);
        getCurrentPerocent(mWindValue);
        mRectProgress.setProgress(mCurrentPerocent);
        // Example: a "percent" extra of 1 gives 100, so mQiangTv gets the selected colour. An
        // extra of 0 gives 50, so mRuoTv does.
        if (mCurrentPerocent > 50) {
            mRuoTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));
            mQiangTv.setTextColor(getResources().getColor(R.color.colorWindSelect));
        } else {
            mQiangTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));
            mRuoTv.setTextColor(getResources().getColor(R.color.colorWindSelect));
        }
    }

    /**
     * Maps 0 → 50 and 1 → 100. Any other value leaves mCurrentPerocent unchanged.
     */
    private void getCurrentPerocent(int windValue) {
        switch (windValue) {
            case 0:
                mCurrentPerocent = 50;
                break;
            case 1:
                mCurrentPerocent = 100;
                break;
        }
    }

    /**
     * Maps 50 → 0 and 100 → 1. Other percentages keep the value read from the intent. The
     * percentage is logged in every case.
     */
    private void getWindValue(int currentPerocent) {
        switch (currentPerocent) {
            case 50:
                mWindValue = 0;
                break;
            case 100:
                mWindValue = 1;
                break;
        }
        MyLog.d("currentPerocent ==", "" + currentPerocent);
    }

    private void initView() {
        mRectProgress = (RectProgress) findViewById(R.id.rectProgress_wind);
        mQiangTv = (TextView) findViewById(R.id.qiang_tv);
        mRuoTv = (TextView) findViewById(R.id.ruo_tv);
        mRectProgress.setChangedListener(new RectProgress.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int old, int currentPerocent) {
                // This repeats the colour rule from getData so the labels follow the bar while it
                // is being moved.
                mCurrentPerocent = currentPerocent;
                if (mCurrentPerocent > 50) {
                    mRuoTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));
                    mQiangTv.setTextColor(getResources().getColor(R.color.colorWindSelect));
                } else {
                    mQiangTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));
                    mRuoTv.setTextColor(getResources().getColor(R.color.colorWindSelect));
                }
            }
        });

        mRectProgress.setRectRadius(64);
        // One divider gives the two levels. No label array is set here, because the two TextViews
        // serve as labels.
        mRectProgress.setDividerCount(1);
        mRectProgress.setShouldHoldLowestLevel(true);
        mRectProgress.setNeedResetLevel(true);
        mWindMainRl = (RelativeLayout) findViewById(R.id.wind_main_rl);
        mWindMainRl.setOnClickListener(this);
        mWindChangeLayout = (RelativeLayout) findViewById(R.id.wind_change_layout);
        mWindChangeLayout.setOnClickListener(this);
        mWindBackView = findViewById(R.id.wind_back_view);
        // When the animator handed to MyOnTouchListener for the background view ends, the level is
        // returned and the page closes without a transition.
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(DcervSettingWindActivity.this, mWindMainRl, new Animator.AnimatorListener() {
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
        mWindBackView.setOnTouchListener(myOnTouchListener);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mWindMainRl.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // A tap on the background layout returns the level and closes the page. The panel also
        // listens for clicks, so taps on it are consumed there and match no case.
        switch (v.getId()) {
            case R.id.wind_main_rl:
                backActivity();
                finishPage();
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
        }
    }
    //返回状态

    private void backActivity(){
        getWindValue(mCurrentPerocent);
        Intent intent = new Intent();
        // The result key is "mWindValue", while the incoming key is "percent".
        intent.putExtra("mWindValue",mWindValue);
        setResult(Activity.RESULT_OK,intent);
    }


    @Override
    public void onBackPressed() {
        // Back returns the current level as RESULT_OK, then closes without animation.
        backActivity();
        finishPage();
    }
    /**
     * 黑色半透明指定背景过度动画结束
     */
    private void finishPage(){
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWindChangeLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mWindChangeLayout.getLocationInWindow(location);
            }
        });
    }
}
