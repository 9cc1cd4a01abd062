/*
 * Shows a bottom panel with a wheel of filter replacement cycles and returns the chosen position
 * to the caller. onCreate reads "type" and "index" from the launching intent, fills mList with
 * that type's day labels and gives the list to the wheel with the start index selected. Each
 * scroll updates mIndex. Tapping OK returns mIndex as "cycle_index" with RESULT_OK; back, an
 * outside tap or the touch listener's finished animation closes without it.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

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
 * 功能:过滤网更换周期设置
 */

public class MiniErvCleanSettingDayActivity extends Activity implements View.OnClickListener,View.OnTouchListener {
    private static final String TAG = "MiniErvCleanSettingDayActivity";
    //高效过滤网跟换周期 60 90 120
    public static final int TYPE_CHANGE_PM25 = 1;
    //除味过滤网跟换周期 40 60
    public static final int TYPE_CHANGE_CHUXIAO = 2;
    //高效过滤网跟换周期 60 90 120
    public static final String CIRCLE_CHANGE_PM25[]={"60天","90天","120天"};
    //除味过滤网跟换周期 40 60
    public static final String CIRCLE_CHANGE_CHUXIAO[]={"40天","60天"};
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
    private NumericWheelAdapter mAdapter=null;

    /**
     * Picks the label array: 1 and 2 are the known types, and any other value, including the
     * default 0 when the extra is absent, leaves mList empty.
     */
    private int mType;
    private List<String> mList=new ArrayList<>();
    /**
     * Position in mList. It starts from the intent, changes only in the wheel listener, and is
     * what OK sends back.
     */
    private int mIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before setContentView, since window features must be
        // requested before content is added.
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置状态栏颜色与背景一致
        StatusBarUtil.initTitleBar(this, true);
        //设置全屏页面  无通知栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_clean_setting_zhouqi);
        // Binding follows setContentView so the ids resolve in the inflated layout; every listener
        // below uses the bound fields.
        ButterKnife.bind(this);
        mType = getIntent().getIntExtra("type", 0);
        mIndex = getIntent().getIntExtra("index", 0);
        // These three incoming values fall back to the first label; for example, 0xfe with type 1
        // opens the wheel on "60天".
        if (mIndex == 0Xff || mIndex == 0Xfe ||mIndex == 0Xfb){
            mIndex = 0;
        }

        // mList must be filled before the adapter below is built from it.
        initData();
        mDcervCleanOk.setOnClickListener(this);
        mDcervCleanMainRl.setOnClickListener(this);
        mDcervCleanLl.setOnClickListener(this);

        //第二个参数0  表示内容左右间距为0 显示的数据上下间距不为0
        //实际使用 传入所有的数据
        mAdapter =new NumericWheelAdapter(mList,0);
        mDcervCleanWl.setCleanAdapter(mAdapter);
        //设置wheelview的转动监听 此处回调的index为当前选中item的index
        mDcervCleanWl.setCurrentItem(mIndex);
        mDcervCleanWl.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mIndex = index;
            }
        });
        // The listener is attached to the back view and animates mDcervCleanMainRl; only the
        // animation's end is handled.
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(MiniErvCleanSettingDayActivity.this, mDcervCleanMainRl, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swiping the panel away closes it as back does, with no index returned.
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
        mDcervCleanBackView.setOnTouchListener(myOnTouchListener);

        // Slides the panel in from the bottom, matching push_bottom_out on the OK, back and
        // outside-tap exits.
        Animation translate = AnimationUtils.loadAnimation(this,R.anim.push_bottom_in);
        mDcervCleanMainRl.startAnimation(translate);
    }

    /**
     * Type 2 yields ["40天","60天"], so the valid indexes are 0 and 1.
     */
    private void initData() {
        switch (mType){
            //高效过滤网跟换周期 60 90 120
            case TYPE_CHANGE_PM25:
                mList.addAll(Arrays.asList(CIRCLE_CHANGE_PM25));
                break;
            //除味过滤网跟换周期 40 60
            case TYPE_CHANGE_CHUXIAO:
                mList.addAll(Arrays.asList(CIRCLE_CHANGE_CHUXIAO));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * No setResult is called here, so the caller receives the default RESULT_CANCELED.
     */
    private void finishPage() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dcerv_clean_ok:
                // The result is set before finish so that it is delivered when the activity
                // closes.
                backActivity();
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out );
                break;
            // mDcervCleanLl also routes its clicks here but matches no case, so taps inside the
            // panel do nothing.
            case R.id.dcerv_clean_main_rl:
                finishPage();
                break;
        }
    }

    /**
     * Sends the position, not the day value: choosing "90天" for type 1 returns cycle_index 1.
     */
    private void backActivity() {
        Intent intent = new Intent();
        intent.putExtra("cycle_index",mIndex);
        setResult(RESULT_OK,intent);
    }

    /**
     * Returning false leaves any event passed to this handler unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
