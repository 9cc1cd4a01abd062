/*
 * Lets the user pick one of three fan levels on a RectProgress bar and hands the choice back to
 * the caller as an activity result. The incoming "percent" extra holds a level from 1 to 3, which
 * getCurrentPerocent turns into 33, 66 or 100 for the bar. Dragging the bar updates
 * mCurrentPerocent and the label colours through the progress listener. Every exit (the back key,
 * a tap on wind_main_rl, or the end of the animator given to MyOnTouchListener) calls backActivity
 * before finishing. backActivity maps the percentage back to a level and returns it as
 * "mWindValue".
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

public class DcervMidSettingWindActivity extends Activity implements View.OnClickListener {
    private RectProgress mRectProgress = null;
    private TextView mQiangTv = null;
    private TextView mRuoTv = null;
    private TextView mMiddleTv = null;
    /**
     * The mapping methods and setTextViewColor recognise only 33, 66 and 100; the value is 0 until
     * a known level is read.
     */
    private int mCurrentPerocent = 0;
    /**
     * The level sent back to the caller. It starts as the incoming extra and is replaced only when
     * the percentage matches one of the three steps.
     */
    private int mWindValue = 0;
    private RelativeLayout mWindChangeLayout = null;
    private RelativeLayout mWindMainRl=null;
    private View mWindBackView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature has to run before setContentView adds any content, or the platform
    	// throws, so the window is configured ahead of the layout.
    	Window window = getWindow();
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		StatusBarUtil.initTitleBar(this,true);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_setting_wind);
        initView();
        getData();
    }

    private void getData() {
        mWindValue = getIntent().getIntExtra("percent", 0);
        getCurrentPerocent(mWindValue);
        mRectProgress.setProgress(mCurrentPerocent);
        setTextViewColor();
    }

    /**
     * Level 1, 2 or 3 gives 33, 66 or 100. Any other level, including the default 0 when the extra
     * is absent, leaves 0, so the bar starts at 0 and no label is highlighted.
     */
    private void getCurrentPerocent(int windValue) {
        switch (windValue) {
            case 0x01:
                mCurrentPerocent = 33;
                break;
            case 0x02:
                mCurrentPerocent = 66;
                break;
            case 0x03:
                mCurrentPerocent = 100;
                break;
        }
    }

    /**
     * Inverse of getCurrentPerocent; for example, 66 gives level 2. A percentage outside the three
     * steps keeps the previous mWindValue, so the caller gets back the level it sent.
     */
    private void getWindValue(int currentPerocent) {
        switch (currentPerocent) {
            case 33:
                mWindValue = 0x01;
                break;
            case 66:
                mWindValue = 0x02;
                break;
            case 100:
                mWindValue = 0x03;
                break;
        }
        MyLog.d("currentPerocent ==",""+currentPerocent );
    }

    private void initView() {
        mRectProgress = (RectProgress) findViewById(R.id.rectProgress_wind);
        mQiangTv = (TextView) findViewById(R.id.qiang_tv);
        mRuoTv = (TextView) findViewById(R.id.ruo_tv);
        mMiddleTv = (TextView) findViewById(R.id.middle_tv);
        mRectProgress.setChangedListener(new RectProgress.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, int percent) {
                mCurrentPerocent = percent;
                setTextViewColor();
            }


        });
        mRectProgress.setRectRadius(64);
        mRectProgress.setDividerCount(2);
        mRectProgress.setShouldHoldLowestLevel(true);
        mRectProgress.setNeedResetLevel(true);

        mWindMainRl= (RelativeLayout) findViewById(R.id.wind_main_rl);
        mWindMainRl.setOnClickListener(this);
        mWindChangeLayout = (RelativeLayout) findViewById(R.id.wind_change_layout);
        mWindChangeLayout.setOnClickListener(this);
        mWindBackView = findViewById( R.id.wind_back_view );
        // When the animator passed to MyOnTouchListener ends, the result is set and the page
        // closes with no transition of its own.
        MyOnTouchListener listener = new MyOnTouchListener( this,
                mWindMainRl, new Animator.AnimatorListener() {    //隐藏风量调节页面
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
        } );
        mWindBackView.setOnTouchListener( listener );

        Animation mAnimation = AnimationUtils.loadAnimation( this, R.anim.push_bottom_in );
        mWindMainRl.startAnimation( mAnimation );
    }

    @Override
    public void onClick(View v) {
        // Only wind_main_rl has a case here. wind_change_layout also uses this listener, but a tap
        // on it does nothing. Closing through this path plays push_bottom_out as the exit
        // animation.
        switch (v.getId()){
            case R.id.wind_main_rl:
                backActivity();
                finishPage();
                overridePendingTransition( 0,R.anim.push_bottom_out);
                break;
        }
    }

    /**
     * Highlights exactly one of the three labels for 33, 66 or 100, and leaves all colours
     * unchanged for any other value.
     */
    private void setTextViewColor() {
        if (mCurrentPerocent==33){
            mMiddleTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));
            mRuoTv.setTextColor(getResources().getColor(R.color.colorWindSelect));
            mQiangTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));
        }else if(mCurrentPerocent==66){
            mMiddleTv.setTextColor(getResources().getColor(R.color.colorWindSelect));
            mRuoTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));
            mQiangTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));
        }else if(mCurrentPerocent==100){
            mMiddleTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));
            mRuoTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));
            mQiangTv.setTextColor(getResources().getColor(R.color.colorWindSelect));
        }
    }

    /**
     * Must run before finish so the result is already set when the activity closes. The result
     * code is RESULT_OK on every path, even when the level did not change.
     */
    private void backActivity() {
        getWindValue(mCurrentPerocent);
        Intent intent = new Intent();
        intent.putExtra("mWindValue", mWindValue);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        backActivity();
        finishPage();
    }

    /**
     * 隐藏该页面
     */
    private void finishPage() {
        // Calling overridePendingTransition(0, 0) right after finish suppresses the default exit
        // animation.
        finish();
        overridePendingTransition( 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWindChangeLayout.post(new Runnable() {//获取位置
            @Override
            public void run() {
                        int[] location = new int[2];
                        mWindChangeLayout.getLocationInWindow(location);
            }
        });
    }

}
