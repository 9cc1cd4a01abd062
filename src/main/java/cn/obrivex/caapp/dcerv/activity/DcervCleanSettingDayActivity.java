/*
 * Lets the user pick a filter replacement cycle from a wheel of four labels and hands the choice
 * back to the caller as a day count. onCreate builds the label list, selects the index passed in
 * "oaFilterExCycleNum", and routes every wheel selection through changeDay into time. OK returns
 * time as "dayNum" with RESULT_OK. Tapping the main layout or pressing back closes with no result
 * set. The touch listener on the back view finishes with RESULT_CANCELED when its animation ends.
 * The list order must match changeDay's cases, index 0 to 3 giving 90 to 180 days.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.dcerv.wheelView.NumericWheelAdapter;
import cn.obrivex.caapp.dcerv.wheelView.OnItemSelectedListener;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class DcervCleanSettingDayActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    @Bind(R.id.dcerv_clean_wl)
    WheelView mDcervCleanWl;
    @Bind(R.id.dcerv_clean_ok)
    TextView mDcervCleanOk;
    @Bind(R.id.dcerv_clean_main_rl)
    RelativeLayout mDcervCleanMainRl;
    @Bind(R.id.dcerv_clean_ll)
    RelativeLayout mDcervCleanLl;
    @Bind(R.id.dcerv_clean_back_view)
    View mDcervCleanBackView;

    private NumericWheelAdapter hourAdapter = null;
    /**
     * Position matters: the wheel index of each label is what changeDay turns into days.
     */
    private List<String> list = new ArrayList<>();
    //设置滤芯更换时间
    private int time = 0;
    //默认的更换时间
    private int CleanChangeNum = 0;
    //导航栏高度
    private int mNavBarHeight = 0;
    private int mScreenHeight = 0;
    private int sx, sy;
    int startHeiht,yy,dy,hh,t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.initTitleBar(this, true);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_clean_setting_zhouqi);
        hh = this.getWindowManager().getDefaultDisplay().getHeight();
        // Runs after setContentView so the bound ids can be found.
        ButterKnife.bind(this);
        // The list is filled before the adapter is built at the next step, so the wheel gets all
        // four entries.
        initData();

        // A missing extra gives 0, which is 90 days.
        CleanChangeNum = getIntent().getIntExtra("oaFilterExCycleNum", 0);
        // Sets time for the preselected item, so OK works without any scrolling; an extra of 2
        // gives 150, while 5 leaves time at 0.
        changeDay(CleanChangeNum);
        mDcervCleanOk.setOnClickListener(this);
        mDcervCleanMainRl.setOnClickListener(this);
        mDcervCleanLl.setOnClickListener(this);

        hourAdapter = new NumericWheelAdapter(list, 0);
        mDcervCleanWl.setCleanAdapter(hourAdapter);
        // Uses the same index as changeDay above, so the shown item and time agree.
        mDcervCleanWl.setCurrentItem(CleanChangeNum);

        //按钮选择监听(滚轮滑动时会触发事件)
        mDcervCleanWl.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only updates time; nothing goes back to the caller until OK is tapped.
                changeDay(index);
            }
        });
        //抽吸上升和下落效果
        MyOnTouchListener mMyOnTouchListener = new MyOnTouchListener(this,
                mDcervCleanMainRl, new Animator.AnimatorListener() {//结束监听器

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //返回到上一activity
                setResult(RESULT_CANCELED);
                finish();
                // No exit animation, unlike finishPage.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        mDcervCleanBackView.setOnTouchListener(mMyOnTouchListener);

        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mDcervCleanMainRl.startAnimation(mAnimation);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so no event is consumed here.
        return false;
    }

    /*
       * 根据选中项设置更换周期（天）
       */
    private void changeDay(int value) {
        // Maps wheel index to days: 0 to 90, 1 to 120, 2 to 150, 3 to 180.
        switch (value) {
            case 0:
                time = 90;
                break;
            case 1:
                time = 120;
                break;
            case 2:
                time = 150;
                break;
            case 3:
                time = 180;
                break;
            // Any other index keeps the previous time.
            default:
                break;
        }
    }

    private void initData() {
        // Clearing first keeps a repeated call from doubling the entries.
        list.clear();
        list.add(this.getResources().getString(R.string.clean_day_three));
        list.add(this.getResources().getString(R.string.clean_day_four));
        list.add(this.getResources().getString(R.string.clean_day_five));
        list.add(this.getResources().getString(R.string.clean_day_six));
    }

    /**
     * 实体键监听
     */
    @Override
    public void onBackPressed() {
        // No result is set, so the caller gets RESULT_CANCELED.
        finishPage();
    }

    /**
     * 退出页面
     */
    private void finishPage() {
        finish();
        // 0 means no enter animation for the activity underneath.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dcerv_clean_main_rl://处理点击主布局
                finishPage();
                break;
            case R.id.dcerv_clean_ok:
                // The result must be set before finish, or the caller does not receive it.
                backActivity();
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
            default:
                break;
        }
    }

    /**
     * 返回到上一activity
     */
    private void backActivity() {
        Intent intent = new Intent();
        // time is in days, so picking item 1 sends 120.
        intent.putExtra("dayNum", time);
        setResult(RESULT_OK, intent);
    }
}
