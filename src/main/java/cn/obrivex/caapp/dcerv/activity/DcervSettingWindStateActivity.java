/*
 * Edits either the supply or the exhaust airflow strength on a six-step RectProgress bar and
 * returns the chosen percentage to the caller. The "type" extra selects the side: 1 for supply, 2
 * for exhaust. The other side's stored value is kept so the two cannot both be set to zero. Device
 * values 0, 20 … 100 are shown as bar positions 16, 33, 50, 66, 83 and 100. The bar listener
 * guards the 0 % step with dialogs. When the page closes, backActivity converts the bar position
 * back to a device value and returns it under "wind" with RESULT_OK.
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
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.dcerv.view.RectProgress;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * 新风设置 风量状态设置
 */
public class DcervSettingWindStateActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "DcervSettingWindStateActivity";
    /**
     * Both strengths come from the intent. A missing extra reads as 0, so the -1 start values are
     * always replaced in getData.
     */
    private int mUserExhWind = -1;
    private int mUserSupWind = -1;
    private RectProgress mRectProgress = null;
    private int mCurrentPerocent = 0;
    private int mCurrentValue = 0;
    //新风设置风量状态背景
    private RelativeLayout mWindStateChangeLayout = null;
    private RelativeLayout mWindMainRl = null;
    private TextView mWindStateTitleTv = null;
    private View mWindStateBackView = null;
    /**
     * True while the supply side is being edited. It decides which other side is checked for zero
     * and which value the bar resets to.
     */
    private boolean isSendWind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // requestWindowFeature must precede setContentView. initView must run before getData,
        // because getData sets the title view and the bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.initTitleBar(this, true);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_set_wind_state);
        initView();
        getData();
    }

    private void getData() {
        Intent intent = getIntent();
        mUserSupWind = intent.getIntExtra("windSupply", 0);
        mUserExhWind = intent.getIntExtra("windExhaust", 0);
        // For a type other than 1 or 2, the title is left unchanged, isSendWind stays false and
        // mCurrentValue stays 0, so the bar opens at 16.
        if (intent.getIntExtra("type", 0) == 1) {
            mWindStateTitleTv.setText("送风强度");
            isSendWind = true;
            mCurrentValue = mUserSupWind;
        } else if (intent.getIntExtra("type", 0) == 2) {
            mWindStateTitleTv.setText("排风强度");
            isSendWind = false;
            mCurrentValue = mUserExhWind;
        }
        getCurrentPerocent(mCurrentValue);
        mRectProgress.setProgress(mCurrentPerocent);
    }

    private void initView() {
        mRectProgress = (RectProgress) findViewById(R.id.rectProgress_wind_state);
        mRectProgress.setChangedListener(new RectProgress.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int oldPercent, int currentPerocent) {
                // Position 16 is the 0 % step. Moving to any other step is simply recorded.
                if (currentPerocent != 16) {
                    mCurrentPerocent = currentPerocent;
                } else {
                    // If the other side is already 0, the 0 % step is not recorded, so
                    // mCurrentPerocent keeps its earlier position and the both-zero dialog is
                    // shown. Example: exhaust is 0 and the user drags supply to 16. The dialog
                    // appears, and on OK the bar returns to supply's incoming value, such as 60 →
                    // 66.
                    if ((isSendWind && mUserExhWind == 0) || (!isSendWind && mUserSupWind == 0)) {
                        showBothWindLevelZeroDialog();
                    } else {
                        // Otherwise 0 % is accepted, and a dialog only warns that one side is at
                        // zero. It has no button callback, so the choice stands.
                        mCurrentPerocent = currentPerocent;
                        showWindLevelZeroDialog();
                    }
                }

            }
        });

        mRectProgress.setRectRadius(64);
        mRectProgress.setDividerCount(5);
        mRectProgress.setShouldHoldLowestLevel(true);
        mRectProgress.setNeedResetLevel(true);
        String[] ChArr = new String[]{"100%", "80%", "60%", "40%", "20%", "0%"};
        mRectProgress.setCharArray(ChArr);
        mWindStateTitleTv = (TextView) findViewById(R.id.wind_state_title_tv);
        mWindStateChangeLayout = (RelativeLayout) findViewById(R.id.wind_state_change_layout);
        mWindStateChangeLayout.setOnClickListener(this);
        mWindStateBackView = findViewById(R.id.wind_state_back_view);
        mWindMainRl = (RelativeLayout) findViewById(R.id.wind_main_rl);
        mWindMainRl.setOnClickListener(this);
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(DcervSettingWindStateActivity.this, mWindMainRl, new Animator.AnimatorListener() {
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
        mWindStateBackView.setOnTouchListener(myOnTouchListener);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mWindMainRl.startAnimation(animation);
    }

    /**
     * 如果送风强度，排风强度，有一个为0
     */
    private void showWindLevelZeroDialog() {
        String msg = getResources().getString(R.string.dcerv_single_zero_error);
        DialogUtil.getInstance().showConfirmDialogWithSingleBtn(this, getResources().getString(R.string.button_ok)
                , msg, null);
    }

    /**
     * 如果送风强度，排风强度，都为0
     */
    private void showBothWindLevelZeroDialog() {
        String msg = getResources().getString(R.string.dcerv_both_zero_error);
        DialogUtil.getInstance().showConfirmDialogWithSingleBtn(this, getResources().getString(R.string.button_ok)
                , msg, new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        if (isSendWind) {
                            getCurrentPerocent(mUserSupWind);
                            mRectProgress.setProgress(mCurrentPerocent);
                        } else {
                            getCurrentPerocent(mUserExhWind);
                            mRectProgress.setProgress(mCurrentPerocent);
                        }
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
    }

    /**
     * 根据设备状态更新风量UI
     *
     * @param value
     */
    private void getCurrentPerocent(int value) {
        switch (value) {
            case 0:
                mCurrentPerocent = 16;
                break;
            case 20:
                mCurrentPerocent = 33;
                break;
            case 40:
                mCurrentPerocent = 50;
                break;
            case 60:
                mCurrentPerocent = 66;
                break;
            case 80:
                mCurrentPerocent = 83;
                break;
            case 100:
                mCurrentPerocent = 100;
                break;
        }
    }

    /**
     * 调整风量发送命令
     *
     * @param currentPerocent
     */
    private void getPmValue(int currentPerocent) {
        switch (currentPerocent) {
            case 16:
                mCurrentValue = 0;
                break;
            case 33:
                mCurrentValue = 20;
                break;
            case 50:
                mCurrentValue = 40;
                break;
            case 66:
                mCurrentValue = 60;
                break;
            case 83:
                mCurrentValue = 80;
                break;
            case 100:
                mCurrentValue = 100;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the background layout returns the value and slides the page out. Taps on the
        // panel are consumed by its own click listener and match no case.
        switch (v.getId()) {
            case R.id.wind_main_rl:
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
        // Only the edited side's value is returned. The caller has to know which type it
        // requested.
        intent.putExtra("wind", mCurrentValue);
        setResult(Activity.RESULT_OK, intent);
    }


    @Override
    public void onBackPressed() {
        // Back returns the current value as RESULT_OK and closes without animation.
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
        mWindStateChangeLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mWindStateChangeLayout.getLocationInWindow(location);
            }
        });
    }
}
