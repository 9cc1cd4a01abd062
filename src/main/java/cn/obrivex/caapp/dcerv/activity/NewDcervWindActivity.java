/*
 * Lets the user pick one of three wind levels on a rectangular progress control shown as a bottom
 * panel. The incoming "percent" extra holds a level from 1 to 3, which getCurrentPerocent turns
 * into 33, 66 or 100 for the control. Each change from the control recolors the three labels, maps
 * back to a level with getWindValue, and restarts a one-second delay, after which MyHandler sends
 * the level to NewDcervIntentService. Every exit first calls backActivity to return the level as a
 * RESULT_OK result: the back key, a tap on the main layout, or the end of the touch listener's
 * animation.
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
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.dcerv.service.NewDcervIntentService;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.dcerv.view.NewDcervRectProgress;
import cn.obrivex.caapp.util.StatusBarUtil;

public class NewDcervWindActivity extends Activity implements View.OnClickListener {

    private MyHandler myHandler;
    private NewDcervRectProgress mRectProgress = null;
    private TextView mQiangTv = null;
    private TextView mRuoTv = null;
    private TextView mMiddleTv = null;
    private int  mCurrentPerocent = 0;//33显示弱，66显示中，100显示强
    /**
     * Wind level from 1 to 3. It is sent to the service and returned in the "mWindValue" result
     * extra, and it stays 0 until a recognised value is set.
     */
    private int mWindValue = 0;
    private RelativeLayout mWindChangeLayout = null;
    private RelativeLayout mWindMainRl = null;
    private View mWindBackView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = this.getWindow();
        // requestWindowFeature must run before setContentView, so the window setup comes before
        // the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.initTitleBar(this,true);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_wind);
        initView();
        getData();
    }

    private void getData(){
        // Despite the key name, the extra holds a level from 1 to 3, not a percentage; a missing
        // extra gives 0.
        mWindValue = getIntent().getIntExtra("percent",0);
        getCurrentPerocent(mWindValue);
        mRectProgress.setProgress(mCurrentPerocent);
        setTextViewColor();
    }

    private void getCurrentPerocent(int windValue){
        // Any value outside 1 to 3 leaves mCurrentPerocent unchanged. A missing extra therefore
        // keeps it at 0, so the progress shows 0 and no label is highlighted.
        switch (windValue){
            case 1:
                mCurrentPerocent = 33;
                break;
            case 2:
                mCurrentPerocent = 66;
                break;
            case 3:
                mCurrentPerocent = 100;
                break;
        }
    }

    private void getWindValue(int currentPerocent){
        // Only exactly 33, 66 or 100 changes mWindValue; any other percent keeps the previous
        // level.
        switch (currentPerocent){
            case  33:
                mWindValue = 1;
                break;
            case  66:
                mWindValue = 2;
                break;
            case 100:
                mWindValue = 3;
                break;
        }
        MyLog.d("currentPerocent ==",currentPerocent+"");
    }

    private void initView() {
        // Created on the UI thread, so the handler processes its messages on the main looper.
        myHandler = new MyHandler();
        mRectProgress = (NewDcervRectProgress) findViewById(R.id.rectProgress_wind);
        mQiangTv = (TextView) findViewById(R.id.qiang_tv);
        mRuoTv = (TextView) findViewById(R.id.ruo_tv);
        mMiddleTv = (TextView) findViewById(R.id.middle_tv);
        mRectProgress.setChangedListener(new NewDcervRectProgress.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int currentLevel, int currentPercent) {
                mCurrentPerocent = currentPercent;
                setTextViewColor();
                getWindValue(mCurrentPerocent);
                // Removing any pending message 0 before posting a new one debounces the control. A
                // drag from 33 to 66 to 100 within one second sends a single service request with
                // airVolume 3, one second after the last change.
                myHandler.removeMessages(0);
                myHandler.sendEmptyMessageDelayed(0,1000);
            }
        });


        mRectProgress.setRectRadius(64);
        mRectProgress.setDividerCount(2);
        mRectProgress.setShouldHoldLowestLevel(true);
        mRectProgress.setNeedResetLevel(true);

        mWindMainRl = ((RelativeLayout) findViewById(R.id.wind_main_rl));
        mWindMainRl.setOnClickListener(this);
        mWindChangeLayout = ((RelativeLayout) findViewById(R.id.wind_change_layout));
        mWindChangeLayout.setOnClickListener(this);
        mWindBackView = findViewById(R.id.wind_back_view);
        // When the animator that MyOnTouchListener drives ends, the result is set and the page
        // closes with no transition.
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(this, mWindMainRl, new Animator.AnimatorListener() {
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
        // Slides the panel in from the bottom; the click exit uses push_bottom_out as its
        // counterpart.
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.push_bottom_in);
        mWindMainRl.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // Only wind_main_rl is handled here. A click on wind_change_layout reaches this method but
        // matches no case.
        switch (v.getId()){
            case R.id.wind_main_rl:
                backActivity();
                finishPage();
                // Runs after finishPage's zero transition, so this slide-out replaces it.
                this.overridePendingTransition(0,R.anim.push_bottom_out);
                break;
        }
    }

    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // mWindValue is read when the message runs, not when it was posted, so the level sent
            // is the latest one.
            if (msg.what == 0){
                Intent intent = new Intent(getApplicationContext(), NewDcervIntentService.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                bundle.putInt("airVolume",mWindValue);
                intent.putExtras(bundle);
                startService(intent);
            }
        }
    }

    private void setTextViewColor(){
        // Exactly one label gets the selected color for 33, 66 or 100. For any other percent, such
        // as the initial 0, the colors are left as they are.
        if (mCurrentPerocent==33) {
            mMiddleTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));
            mRuoTv.setTextColor(getResources().getColor(R.color.colorWindSelect));
            mQiangTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));

        }else if (mCurrentPerocent==66){
            mMiddleTv.setTextColor(getResources().getColor(R.color.colorWindSelect));
            mRuoTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));
            mQiangTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));

        }else if (mCurrentPerocent==100){
            mMiddleTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));
            mRuoTv.setTextColor(getResources().getColor(R.color.colorWindUnselect));
            mQiangTv.setTextColor(getResources().getColor(R.color.colorWindSelect));

        }
    }

    private void backActivity() {
        //返回上一页
        getWindValue(mCurrentPerocent);
        Intent intent = new Intent();
        intent.putExtra("mWindValue",mWindValue);
        // The level is returned with RESULT_OK on every exit, even when it has not changed.
        setResult(RESULT_OK,intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. finishPage finishes the activity itself, so the
        // result from backActivity is kept and no exit animation plays.
        backActivity();
        finishPage();
    }
    private void finishPage(){
        finish();
        // Passing 0 for both animations removes the default exit transition.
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
