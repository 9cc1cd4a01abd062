/*
 * Shows a bottom panel with hour and minute wheels, prefilled from the "mHour" and "mMin" extras,
 * and returns the picked time to the caller as zero-padded strings under the same keys with
 * RESULT_OK. onCreate reads the extras and binds the views. initView then sets the title and
 * listeners and slides the panel in, and setTimePopUpWindow builds the wheels, whose listeners
 * keep mHour and mMin current so the complete button can copy them into the result. Tapping the
 * blank area, completing, or touches on the finish area handled by MyOnTouchListener close the
 * page.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.bean.NewNeedsErvStateBean;
import cn.obrivex.caapp.aircleaner.view.WheelViewForNeeds;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.dcerv.wheelView.NumericWheelAdapter;
import cn.obrivex.caapp.util.StatusBarUtil;

public class NewNeedsAddAwakenSleepActivity extends Activity implements View.OnClickListener{
    @Bind(R.id.add_timging_blank)
    RelativeLayout mAddTimgingBlank;
    @Bind(R.id.complete_tv)
    TextView mCompleteTv;
    @Bind(R.id.add_timing_title_tv)
    TextView mAddTimingTitleTv;
    @Bind(R.id.add_timing_finish_rl)
    RelativeLayout mAddTimingFinishRl;
    @Bind(R.id.add_timing_rl_main)
    RelativeLayout mAddTimingRlMain;

    /**
     * Two-digit strings shared by the wheel listeners and onClick; a "255" from the caller means
     * unset and is shown as "00".
     */
    private String mHour = "00";
    private String mMin = "00";
    private int tag;
    private String titleName;

    private NewNeedsErvStateBean.Result resultBean;

    private String time = "00:00";

    private int type = 0;

    //默认值
    private String defaultName;
    private String closeTimeMin = "255";
    private String openTimeHour = "255";
    private String openTimeMin = "255";
    private String closeTimeHour = "255";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        StatusBarUtil.initTitleBar(this,true);
        super.onCreate(savedInstanceState);

        // Extras are read before setContentView and binding because initView needs titleName and
        // setTimePopUpWindow needs mHour and mMin.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            tag = extra.getInt("tag");
            // A missing key yields null here; setTimePopUpWindow later turns a null or empty value
            // into "00".
            mMin = extra.getString("mMin");
            mHour = extra.getString("mHour");
            if("255".equals(mMin))
                mMin = "00";
            if("255".equals(mHour))
                mHour = "00";
            titleName=extra.getString("titleName");
            resultBean = (NewNeedsErvStateBean.Result) extra.getSerializable("newNeedsErvStateBean");
        }

        setContentView(R.layout.activity_needs_awaken_sleep_layout);
        ButterKnife.bind(this);
        initView();
        setTimePopUpWindow();
    }

    private void initView() {
        mAddTimingTitleTv.setText(TextUtils.isEmpty(titleName)?"":titleName);
        mAddTimgingBlank.setOnClickListener(this);
        mCompleteTv.setOnClickListener(this);

        // When the listener's animation on the main panel ends, the activity finishes with
        // overridePendingTransition(0, 0), so no second exit animation follows the one already
        // played.
        final MyOnTouchListener listener = new MyOnTouchListener(this, mAddTimingRlMain, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                NewNeedsAddAwakenSleepActivity.this.finish();
                NewNeedsAddAwakenSleepActivity.this.overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAddTimingFinishRl.setOnTouchListener(listener);

        // This entry slide pairs with the push_bottom_out exit used in finishPage.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mAddTimingRlMain.startAnimation(animation);

    }

    private void setTimePopUpWindow() {
        WheelViewForNeeds mHourWheelView = (WheelViewForNeeds) findViewById(R.id.wl_hour);
        mHourWheelView.setAdapter(new NumericWheelAdapter(0, 23, 1));
        if(TextUtils.isEmpty(mHour))
            mHour = "00";
        // The padded string parses back to its number, e.g. "07" gives 7, which selects that wheel
        // item; a non-numeric extra would throw NumberFormatException here.
        mHourWheelView.setCurrentItem(Integer.parseInt(mHour));
        mHourWheelView.setOnItemSelectedListener(hourNum ->{

            mHour = hourHasNoZero(hourNum);
            // mMin is read as it was last set, so picking hour 9 while mMin is "30" makes time
            // "09:30".
            time = mHour + ":" + mMin;
        });

        WheelViewForNeeds mMinuteWheelView = (WheelViewForNeeds) findViewById(R.id.wl_min);
        mMinuteWheelView.setAdapter(new NumericWheelAdapter(0, 59, 1));
        if(TextUtils.isEmpty(mMin))
            mMin = "00";
        mMinuteWheelView.setCurrentItem(Integer.parseInt(mMin));
        mMinuteWheelView.setOnItemSelectedListener(minuteNum -> {

            mMin = minuteHasNoZero(minuteNum);
            time = mHour + ":" + mMin;
        });
    }

    /**
     * Pads single digits to two characters: 5 becomes "05", 15 stays "15", and 24 wraps to "00".
     */
    private String hourHasNoZero(int hourNum){
        if(hourNum < 10)
            return "0"+hourNum;
        else if(hourNum == 24)
            return "00";
        else
            return ""+hourNum;
    }
    /**
     * Same padding for minutes: 7 becomes "07", 45 stays "45", and 60 wraps to "00".
     */
    private String minuteHasNoZero(int minuteNum){
        if(minuteNum < 10)
            return "0"+minuteNum;
        else if(minuteNum == 60)
            return "00";
        else
            return ""+minuteNum;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_timing_finish_rl:
                finishPage();
                break;
            case R.id.complete_tv:
                // Both branches return the current mHour and mMin under the keys "mHour" and
                // "mMin"; they differ only in which pair of fields keeps a copy.
                switch (type){
                    case 0:
                        closeTimeHour = mHour;
                        closeTimeMin = mMin;
                        Intent intentClose = new Intent();
                        intentClose.putExtra("mHour",closeTimeHour);
                        intentClose.putExtra("mMin",closeTimeMin);
                        setResult(RESULT_OK,intentClose);
                        finishPage();
                        break;
                    case 1:
                        openTimeHour = mHour;
                        openTimeMin = mMin;
                        Intent intentOpen = new Intent();
                        intentOpen.putExtra("mHour",openTimeHour);
                        intentOpen.putExtra("mMin",openTimeMin);
                        setResult(RESULT_OK,intentOpen);
                        finishPage();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.add_timging_blank:
                finishPage();
                break;
            default:
        }
    }

    /**
     * Every click path ends here with the push_bottom_out slide, unlike the touch-driven close in
     * initView, which uses no transition.
     */
    private void finishPage() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
}
