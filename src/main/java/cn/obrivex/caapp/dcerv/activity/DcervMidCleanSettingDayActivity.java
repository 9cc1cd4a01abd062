/*
 * Shows a panel where the user picks a cleaning or replacement cycle on a wheel and returns the
 * chosen position. The "type" extra picks which array initData copies into mList, and the "index"
 * extra sets the starting position; the wheel listener keeps mIndex in step with the selection.
 * Only the OK button reports RESULT_OK, with mIndex under "cycle_index"; every other exit closes
 * without it. initData must fill mList before the adapter is built from it.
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
import java.util.Arrays;
import java.util.List;

/**
 * desc  选择清洁周期
 */

public class DcervMidCleanSettingDayActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "DcervMidCleanSettingDayActivity";
    //回风口滤网
    public static final int TYPE_CLEAN_HUIFENG = 1;
    //集尘滤网
    public static final int TYPE_CLEAN_PM25 = 2;
    //除臭滤网
    public static final int TYPE_CLEAN_CHUXIAO = 3;

    public static final int TYPE_CHANGE_RETURNAIR = 4;
    //集尘滤网
    public static final int TYPE_CHANGE_PM25 = 5;
    //除臭滤网
    public static final int TYPE_CHANGE_CHUXIAO = 6;

    /**
     * The returned index points into whichever array the type chose, so reordering or inserting
     * entries changes what an index already stored by a caller means.
     */
    public static final String[] CIRCLE_CLEAN_HUIFENG = {"30天", "60天"};
    public static final String[] CIRCLE_CLEAN_PM25 = {"30天", "60天"};
    public static final String[] CIRCLE_CLEAN_CHUXIAO = {"30天", "60天"};

    public static final String[] CIRCLE_CHANGE_PM25 = {"60天", "90天", "120天"};
    public static final String[] CIRCLE_CHANGE_CHUXIAO = {"60天", "90天", "120天"};
    public static final String[] CIRCLE_CHANGE_RETURNAIR = {"180天", "210天", "240天", "270天", "300天", "330天", "365天"};
    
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
    private int mType;
    private NumericWheelAdapter mAdapter = null;
    private List<String> mList = new ArrayList<>();
    private int mIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window=getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        StatusBarUtil.initTitleBar(this,true);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_clean_setting_zhouqi);
        // Binding runs after setContentView so the ids can be found in the inflated layout.
        ButterKnife.bind(this);
        mType = getIntent().getIntExtra("type", 0);
        mIndex = getIntent().getIntExtra("index", 0);
        // These three index values are replaced by 0, so the wheel starts on the first entry.
        if (mIndex == 255 || mIndex == 254 || mIndex == 251) {
            mIndex = 0;
        }
        // A type outside 1 to 6 matches no case and leaves mList empty.
        initData();
        mDcervCleanOk.setOnClickListener(this);
        mDcervCleanMainRl.setOnClickListener(this);
        mDcervCleanLl.setOnClickListener(this);
        mAdapter = new NumericWheelAdapter(mList, 0);
        mDcervCleanWl.setCleanAdapter(mAdapter);
        mDcervCleanWl.setCurrentItem(mIndex);
        mDcervCleanWl.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Stores the wheel position, not a day count: choosing "90天" for TYPE_CHANGE_PM25
                // stores 1.
                mIndex = index;
            }
        });

        // The listener is given the main layout and this animator listener; of its callbacks only
        // onAnimationEnd does anything.
        MyOnTouchListener onTouchListener = new MyOnTouchListener(DcervMidCleanSettingDayActivity.this, mDcervCleanMainRl, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the touch animation on the back view ends, the page closes as back does,
                // with no result and no exit animation.
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mDcervCleanBackView.setOnTouchListener(onTouchListener);


        // Slides the panel in from the bottom on open; finishPage and the OK path use
        // push_bottom_out as the matching exit.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mDcervCleanMainRl.startAnimation(animation);
    }

    private void initData() {
        switch (mType) {
            case TYPE_CLEAN_HUIFENG:
                mList.addAll(Arrays.asList(CIRCLE_CLEAN_HUIFENG));
                break;
            case TYPE_CLEAN_PM25:
                mList.addAll(Arrays.asList(CIRCLE_CLEAN_PM25));
                break;
            case TYPE_CLEAN_CHUXIAO:
                mList.addAll(Arrays.asList(CIRCLE_CLEAN_CHUXIAO));
                break;
            case TYPE_CHANGE_RETURNAIR:
                mList.addAll(Arrays.asList(CIRCLE_CHANGE_RETURNAIR));
                break;
            case TYPE_CHANGE_PM25:
                mList.addAll(Arrays.asList(CIRCLE_CHANGE_PM25));
                break;
            case TYPE_CHANGE_CHUXIAO:
                mList.addAll(Arrays.asList(CIRCLE_CHANGE_CHUXIAO));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishPage, which sets no result, so the caller receives Activity's
        // default RESULT_CANCELED.
        finishPage();
    }

    private void finishPage() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onClick(View v) {
        // mDcervCleanLl also has this listener but no case here, so a click on it does nothing.
        switch (v.getId()) {
            // A tap on the main layout dismisses the page the same way back does.
            case R.id.dcerv_clean_main_rl:
                finishPage();
                break;
            case R.id.dcerv_clean_ok:
                // The result must be set before finish so that it is delivered to the caller.
                backActivity();
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
        }
    }

    private void backActivity() {
        Intent intent = new Intent();
        // cycle_index is the wheel position in the array chosen by type, starting at 0.
        intent.putExtra("cycle_index", mIndex);
        setResult(RESULT_OK, intent);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so touches are not consumed here.
        return false;
    }
}
