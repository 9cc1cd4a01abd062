/*
 * Shows a bottom panel with a wheel picker over seven filter-combination labels and returns the
 * chosen position to the caller. onCreate sets up a full-screen window, binds the views, seeds the
 * wheel from the "index" extra and slides the panel in. The wheel's listener keeps mIndex equal to
 * the current selection. Confirming in a dialog sets RESULT_OK with mIndex under "cycle_index" and
 * then finishes. Tapping mDcervCleanMainRl, pressing back, or the back view's animation ending all
 * finish without a selection.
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
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.dcerv.wheelView.NumericWheelAdapter;
import cn.obrivex.caapp.dcerv.wheelView.OnItemSelectedListener;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MiniErvChangeResetFilterActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "MiniErvChangeResetFilterActivity";

    /**
     * Seven labels that name three filters alone and in combination. A label's position is the
     * number sent back in "cycle_index", so reordering the entries changes what callers receive.
     */
    public static final String[] RESET_FILTER_LIST = {"回风过滤网", "初效过滤网", "PM2.5过滤网", "回风+初效过滤网", "回风+PM2.5过滤网", "初效+PM2.5过滤网", "回风+初效+PM2.5过滤网"};
    @Bind(R.id.dcerv_clean_tv)
    TextView mTitleTv;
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

    private NumericWheelAdapter mAdapter = null;

    private List<String> mList = new ArrayList<String>();
    /**
     * Selected position in RESET_FILTER_LIST: taken from the intent, then overwritten by wheel
     * scrolls, and read by setCurrentItem and backActivity.
     */
    private int mIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // Android requires window features to be requested before setContentView and throws
        // otherwise, so this has to precede the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.initTitleBar(this, true);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_clean_setting_zhouqi);
        ButterKnife.bind(this);
        mIndex = getIntent().getIntExtra("index", 0);
        // special status values fall back to the first item
        if (mIndex == 255 || mIndex == 254 || mIndex == 251) {
            mIndex = 0;
        }
        initData();
        mTitleTv.setText("所更换的过滤网");
        mDcervCleanOk.setOnClickListener(this);
        mDcervCleanMainRl.setOnClickListener(this);
        mDcervCleanLl.setOnClickListener(this);
        // The adapter is built from mList, so initData must have filled the list before this
        // point.
        mAdapter = new NumericWheelAdapter(mList, 0);
        mDcervCleanWl.setCleanAdapter(mAdapter);
        // Positions the wheel at the incoming value. If the user confirms without scrolling, that
        // value is returned, which is 0 when no extra was sent or a special value was reset.
        mDcervCleanWl.setCurrentItem(mIndex);
        mDcervCleanWl.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mIndex = index;
            }
        });
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(this, mDcervCleanMainRl, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swipe-dismissing through the back view cancels like a back press, with no
                // selection returned. setResult has to run before finish for the caller to
                // see it.
                setResult(Activity.RESULT_CANCELED);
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
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        // push_bottom_in slides the panel in once at start. finishPage and the confirm path use
        // push_bottom_out as the matching exit.
        mDcervCleanMainRl.startAnimation(animation);
    }

    private void initData() {
        mList.addAll(Arrays.asList(RESET_FILTER_LIST));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch unconsumed.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishPage, which never calls setResult, so the caller receives
        // RESULT_CANCELED with no data.
        finishPage();
    }

    private void finishPage() {
        this.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dcerv_clean_main_rl:
                finishPage();
                break;
            case R.id.dcerv_clean_ok:
                // Nothing is returned until the user confirms; choosing cancel keeps the panel
                // open with its current selection.
                DialogUtil.getInstance().showConfirmDialogWith2Btn(this, "过滤网是否已更换？", "确定", "取消", new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // backActivity stores the RESULT_OK intent first, because the result
                        // delivered is whatever is set when finish runs.
                        backActivity();
                        finish();
                        overridePendingTransition(0, R.anim.push_bottom_out);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });

                break;
            // mDcervCleanLl is registered as well but has no case of its own, so its clicks land
            // here and do nothing.
            default:
                break;
        }
    }

    private void backActivity() {
        Intent intent = new Intent();
        // Example: with the wheel on its fourth label, mIndex is 3 and the caller reads 3 from
        // "cycle_index".
        intent.putExtra("cycle_index", mIndex);
        setResult(Activity.RESULT_OK, intent);
    }
}
