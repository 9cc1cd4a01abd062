/*
 * A dialog that lets the user pick wind strength, wind direction and wind kind, with a temperature
 * carousel, and hands the chosen values back through one of two listener interfaces. Callers set
 * the mode with setCurrentMode and the starting values with setCurrentParams, then call show,
 * which runs initView to hide or show sections by mode and to mark the selected options. Clicks
 * land in onViewClicked, which updates the mWind fields and the selected state of the option
 * views. The confirm and timer entries pass mCurrentTemp and those fields to the matching listener
 * and then dismiss.
 */
package cn.obrivex.caapp.yuba.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.yuba.activity.YuBaPowerStateActivity;
import cn.obrivex.caapp.yuba.bean.YuBaStateBean;
import cn.obrivex.caapp.yuba.view.DragViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置参数弹窗
 */
public class YuBaSetParamsDialog extends BaseDialog {

    @Bind(R.id.fl_drag_layout)
    DragViewGroup mFlDragLayout;
    @Bind(R.id.rl_main)
    RelativeLayout mRlMain;
    @Bind(R.id.ll_temp)
    LinearLayout mLlTemp;
    @Bind(R.id.rv_temp)
    RecyclerView mRvTemp;
    @Bind(R.id.ll_strength)
    LinearLayout mLlStrength;
    @Bind(R.id.rl_strength_strong_all)
    RelativeLayout mRlStrengthStrongAll;
    @Bind(R.id.rl_strength_weak_all)
    RelativeLayout mRlStrengthWeakAll;
    @Bind(R.id.rl_strength_strong)
    RelativeLayout mRlStrengthStrong;
    @Bind(R.id.rl_strength_weak)
    RelativeLayout mRlStrengthWeak;
    @Bind(R.id.ll_wind_direction)
    LinearLayout mLlWindDirection;
    @Bind(R.id.rl_direction_auto_all)
    RelativeLayout mRlDirectionAutoAll;
    @Bind(R.id.rl_direction_fixed_all)
    RelativeLayout mRlDirectionFixedAll;
    @Bind(R.id.rl_direction_auto)
    RelativeLayout mRlDirectionAuto;
    @Bind(R.id.rl_direction_fixed)
    RelativeLayout mRlDirectionFixed;
    @Bind(R.id.ll_wind_kind)
    LinearLayout mLlWindKind;
    @Bind(R.id.rl_kind_concentrated_all)
    RelativeLayout mRlKindConcentratedAll;
    @Bind(R.id.rl_kind_diffusion_all)
    RelativeLayout mRlKindDiffusionAll;
    @Bind(R.id.rl_kind_concentrated)
    RelativeLayout mRlKindConcentrated;
    @Bind(R.id.rl_kind_diffusion)
    RelativeLayout mRlKindDiffusion;

    /**
     * Created only when the temperature row is visible; the scroll listener uses this field rather
     * than asking the RecyclerView for its manager.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Filled in the constructor with 28 through 47, which is 20 entries, so a list position maps
     * to a temperature through this list.
     */
    private List<Integer> mDataList = new ArrayList<>();
    private int mCurrentMode;
    private int mCurrentTemp;
    /**
     * Position of mCurrentTemp in mDataList, found in setCurrentParams; the carousel starts two
     * items before it.
     */
    private int mCurrentIndex;
    private int mWindStrength;
    private int mWindDirection;
    private int mWindKind;

    private YuBaStateBean.Device mData;
    private OnSetParamsListener mOnSetParamsListener;
    private OnSetTimeListener mOnSetTimeListener;

    /**
     * Stores the device record and builds the temperature list before any view exists; the back
     * key or a touch outside the window closes the dialog.
     */
    public YuBaSetParamsDialog(Context context, YuBaStateBean.Device data) {
        super(context, R.style.YuBaDialogStyle, R.layout.dialog_yuba_set_params);
        mData = data;
        for (int i = 28; i <= 47; i++) {
            mDataList.add(i);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Must be called before show, because initView reads the mode only when the dialog opens.
     */
    public void setCurrentMode(int currentMode) {
        mCurrentMode = currentMode;
    }

    /**
     * Stores the starting values and finds the temperature's index by a linear search, so 30 gives
     * index 2. A temperature outside 28 to 47 leaves mCurrentIndex at its previous value, 0 on
     * first use, while mCurrentTemp still keeps the value passed in.
     */
    public void setCurrentParams(int currentTemp, int strength,
                                 int windDirection, int windKind) {
        mWindStrength = strength;
        mWindDirection = windDirection;
        mWindKind = windKind;
        mCurrentTemp = currentTemp;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mCurrentTemp == mDataList.get(i)) {
                mCurrentIndex = i;
                break;
            }
        }
    }

    /**
     * Puts all four sections back to their default visibility first, so a later show with another
     * mode starts from the same state before the mode rules hide some of them; the temperature row
     * is set GONE here whatever the mode.
     */
    private void initView() {
        mLlTemp.setVisibility(View.GONE);
        mLlStrength.setVisibility(View.VISIBLE);
        mLlWindDirection.setVisibility(View.VISIBLE);
        mLlWindKind.setVisibility(View.VISIBLE);
        // Lets a drag on the outer layout close the dialog.
        mFlDragLayout.setDismissListener(() -> YuBaSetParamsDialog.this.dismiss());
        // GONE frees a section's space while INVISIBLE keeps it, so modes 6, 7 and 13 keep the
        // slot of the direction row.
        if (mCurrentMode == 10) {
            mLlStrength.setVisibility(View.GONE);
        } else if (mCurrentMode == 6 || mCurrentMode == 7) {
            mLlWindDirection.setVisibility(View.INVISIBLE);
            mLlWindKind.setVisibility(View.GONE);
        } else if (mCurrentMode == 8) {
            mLlStrength.setVisibility(View.GONE);
        } else if (mCurrentMode == 13) {
            mLlStrength.setVisibility(View.GONE);
            mLlWindDirection.setVisibility(View.INVISIBLE);
            mLlWindKind.setVisibility(View.INVISIBLE);
        }
        // Runs after the visibility rules because both helpers only touch sections that ended up
        // VISIBLE.
        setCurrentParams();
        setCurrentTemp();
    }

    /**
     * Marks one option of each pair as selected from the stored values: strength 1 selects strong
     * and any other value weak, and direction 6 selects auto and any other value fixed.
     */
    private void setCurrentParams() {
        if (mLlStrength.getVisibility() == View.VISIBLE) {
            if (mWindStrength == 1) {
                mRlStrengthStrong.setSelected(true);
                mRlStrengthWeak.setSelected(false);
            } else {
                mRlStrengthStrong.setSelected(false);
                mRlStrengthWeak.setSelected(true);
            }
        }
        if (mLlWindDirection.getVisibility() == View.VISIBLE) {
            if (mWindDirection == 6) {
                mRlDirectionAuto.setSelected(true);
                mRlDirectionFixed.setSelected(false);
            } else {
                mRlDirectionAuto.setSelected(false);
                mRlDirectionFixed.setSelected(true);
            }
        }
        if (mLlWindKind.getVisibility() == View.VISIBLE) {
            // Here only 1 means concentrated, and every other value, including 0, selects
            // diffusion.
            if (mWindKind != 1) {
                mRlKindConcentrated.setSelected(false);
                mRlKindDiffusion.setSelected(true);
            } else {
                mRlKindConcentrated.setSelected(true);
                mRlKindDiffusion.setSelected(false);
            }
        }
    }

    /**
     * Sets up the horizontal carousel. LinearSnapHelper settles a scroll on an item, and the
     * listener enlarges the text near the selection while scrolling and reads the chosen
     * temperature once scrolling stops.
     */
    private void setCurrentTemp() {
        if (mLlTemp.getVisibility() == View.VISIBLE) {
            mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRvTemp.setLayoutManager(mLinearLayoutManager);
            mRvTemp.setAdapter(new SelectTempAdapter(mActivity, mDataList, mCurrentIndex));
            LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
            linearSnapHelper.attachToRecyclerView(mRvTemp);

            mRvTemp.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Width of the first fully visible item, measured on the first scroll callback and
                // then reused as the scale for the ratio.
                private int viewWidth;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Only the idle state is read, so mCurrentTemp changes once a scroll has
                    // settled rather than on every frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            int lastItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                            // The chosen item is taken as two positions after the first fully
                            // visible one, which matches the scrollToPosition(mCurrentIndex - 2)
                            // start; first visible 3 gives mDataList.get(5), which is 33.
                            mCurrentTemp = mDataList.get(lastItemPosition + 2);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    View firstView = mLinearLayoutManager.findViewByPosition(firstPosition);
                    if (viewWidth == 0) {
                        viewWidth = firstView.getWidth();
                    }
                    // Left offset over width, halved: with left 30 and width 120 the ratio is
                    // 0.125, which takes the branches below where the ratio is at most 0.25.
                    float ratio = (float) firstView.getLeft() / viewWidth / 2;
                    View view1, view2, view3;
                    TextView tvTemp1, tvTemp2, tvTemp3, tvCompany1, tvCompany2, tvCompany3;
                    // A negative dx rescales the items at +2 and +1 and a positive dx the items at
                    // +1 and +2; in both cases a third item is reset to size 1 and unselected.
                    if (dx < 0) {
                        view1 = mLinearLayoutManager.findViewByPosition(firstPosition + 2);
                        view2 = mLinearLayoutManager.findViewByPosition(firstPosition + 1);
                        view3 = mLinearLayoutManager.findViewByPosition(firstPosition);
                        tvTemp1 = (TextView) view1.findViewById(R.id.tv_temp);
                        tvCompany1 = (TextView) view1.findViewById(R.id.tv_temp_unit);
                        tvTemp2 = (TextView) view2.findViewById(R.id.tv_temp);
                        tvCompany2 = (TextView) view2.findViewById(R.id.tv_temp_unit);
                        tvTemp3 = (TextView) view3.findViewById(R.id.tv_temp);
                        tvCompany3 = (TextView) view3.findViewById(R.id.tv_temp_unit);
                        // When the ratio exceeds 0.25 the +1 item takes the highlight, otherwise
                        // the +2 item keeps it.
                        if (ratio > 0.25) {
                            setAnimTextView(tvTemp1, tvCompany1, 1.5f - ratio, false);
                            setAnimTextView(tvTemp2, tvCompany2, ratio + 1, true);
                        } else {
                            setAnimTextView(tvTemp1, tvCompany1, 1.5f - ratio, true);
                            setAnimTextView(tvTemp2, tvCompany2, ratio + 1, false);
                        }
                        setAnimTextView(tvTemp3, tvCompany3, 1, false);
                    } else if (dx > 0) {
                        view1 = mLinearLayoutManager.findViewByPosition(firstPosition + 1);
                        view2 = mLinearLayoutManager.findViewByPosition(firstPosition + 2);
                        view3 = mLinearLayoutManager.findViewByPosition(firstPosition + 3);
                        tvTemp1 = (TextView) view1.findViewById(R.id.tv_temp);
                        tvCompany1 = (TextView) view1.findViewById(R.id.tv_temp_unit);
                        tvTemp2 = (TextView) view2.findViewById(R.id.tv_temp);
                        tvCompany2 = (TextView) view2.findViewById(R.id.tv_temp_unit);
                        tvTemp3 = (TextView) view3.findViewById(R.id.tv_temp);
                        tvCompany3 = (TextView) view3.findViewById(R.id.tv_temp_unit);
                        // Same threshold as the other direction: the +1 item is highlighted above
                        // 0.25 and the +2 item at or below it.
                        if (ratio > 0.25) {
                            setAnimTextView(tvTemp1, tvCompany1, 1 + ratio, true);
                            setAnimTextView(tvTemp2, tvCompany2, 1.5f - ratio, false);
                        } else {
                            setAnimTextView(tvTemp1, tvCompany1, 1 + ratio, false);
                            setAnimTextView(tvTemp2, tvCompany2, 1.5f - ratio, true);
                        }
                        setAnimTextView(tvTemp3, tvCompany3, 1, false);
                    }
                }
            });
            // Starts the list two positions before the current temperature so that it sits where
            // the idle handler reads it; 30 at index 2 scrolls to position 0.
            mRvTemp.scrollToPosition(mCurrentIndex - 2);
        }
    }

    /**
     * Scales both texts by ratio from a 25sp base, so 1.125 gives 28.125, and shows the unit text
     * only on the highlighted item, which also gets the title color.
     */
    private void setAnimTextView(TextView tvTemp, TextView tvCompany, float ratio, boolean isSelect) {
        tvTemp.setTextSize(ratio * 25);
        tvCompany.setTextSize(ratio * 25);
        if (isSelect) {
            tvTemp.setTextColor(mContext.getResources().getColor(R.color.color_air_opt_title));
            tvCompany.setVisibility(View.VISIBLE);
        } else {
            tvTemp.setTextColor(mContext.getResources().getColor(R.color.color_air_temp_text));
            tvCompany.setVisibility(View.GONE);
        }
    }

    /**
     * initView runs on every show, before the window appears, so mode and parameter changes made
     * between shows take effect.
     */
    @Override
    public void show() {
        initView();
        super.show();
    }

    /**
     * Runs each time the window gains focus: the measured height is read first and written back
     * after the background is replaced, so the new drawable cannot change the layout's height.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int height = mRlMain.getHeight();
            mRlMain.setBackgroundResource(R.drawable.dcerv_bg_control_time_bottom);
            ViewGroup.LayoutParams layoutParams = mRlMain.getLayoutParams();
            layoutParams.height = height;
            mRlMain.setLayoutParams(layoutParams);
        }
    }

    public void setOnSetParamsListener(OnSetParamsListener onSetParamsListener) {
        mOnSetParamsListener = onSetParamsListener;
    }

    public void setOnSetTimeListener(OnSetTimeListener onSetTimeListener) {
        mOnSetTimeListener = onSetTimeListener;
    }

    /**
     * One handler for every tappable view; the view id picks the case.
     */
    @OnClick({R.id.rl_bg, R.id.view_gray, R.id.rl_strength_strong, R.id.rl_strength_weak,
            R.id.rl_direction_auto, R.id.rl_direction_fixed, R.id.rl_kind_concentrated,
            R.id.rl_kind_diffusion, R.id.timer_layout, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_bg:
            case R.id.view_gray:
                dismiss();
                break;
            case R.id.rl_strength_strong: //强风
                mWindStrength = 1;
                mRlStrengthStrong.setSelected(true);
                mRlStrengthWeak.setSelected(false);
                // In modes 4 and 5 a strength change also restores the high-wind direction and
                // kind kept in static fields of YuBaPowerStateActivity and updates both rows; in
                // other modes only the strength changes.
                if (mCurrentMode != 4 && mCurrentMode != 5) {
                    break;
                }
                mWindDirection = YuBaPowerStateActivity.remWarmHighWindDirection;
                mWindKind = YuBaPowerStateActivity.remWarmHighWindKind;
                if (mWindDirection == 6) {
                    mRlDirectionAuto.setSelected(true);
                    mRlDirectionFixed.setSelected(false);
                } else {
                    mRlDirectionAuto.setSelected(false);
                    mRlDirectionFixed.setSelected(true);
                }
                // Here only 1 means concentrated, and every other value selects diffusion.
                if (mWindKind == 1) {
                    mRlKindConcentrated.setSelected(true);
                    mRlKindDiffusion.setSelected(false);
                } else {
                    mRlKindConcentrated.setSelected(false);
                    mRlKindDiffusion.setSelected(true);
                }
                break;
            case R.id.rl_strength_weak: //弱风
                mWindStrength = 2;
                mRlStrengthStrong.setSelected(false);
                mRlStrengthWeak.setSelected(true);
                if (mCurrentMode != 4 && mCurrentMode != 5) {
                    break;
                }
                // Same as the strong case, but with the low-wind values.
                mWindDirection = YuBaPowerStateActivity.remWarmLowWindDirection;
                mWindKind = YuBaPowerStateActivity.remWarmLowWindKind;
                if (mWindDirection == 6) {
                    mRlDirectionAuto.setSelected(true);
                    mRlDirectionFixed.setSelected(false);
                } else {
                    mRlDirectionAuto.setSelected(false);
                    mRlDirectionFixed.setSelected(true);
                }
                if (mWindKind == 1) {
                    mRlKindConcentrated.setSelected(true);
                    mRlKindDiffusion.setSelected(false);
                } else {
                    mRlKindConcentrated.setSelected(false);
                    mRlKindDiffusion.setSelected(true);
                }
                break;
            case R.id.rl_direction_auto: //风向-上下-自动
                mWindDirection = 6;
                mRlDirectionAuto.setSelected(true);
                mRlDirectionFixed.setSelected(false);
                break;
            case R.id.rl_direction_fixed: //风向-上下-定点
                // 0 is written for fixed, while setCurrentParams treats any value other than 6 as
                // fixed.
                mWindDirection = 0;
                mRlDirectionAuto.setSelected(false);
                mRlDirectionFixed.setSelected(true);
                break;
            case R.id.rl_kind_concentrated: //风的种类-浓缩
                mWindKind = 1;
                mRlKindConcentrated.setSelected(true);
                mRlKindDiffusion.setSelected(false);
                break;
            case R.id.rl_kind_diffusion: //风的种类-弥散
                // 2 is written for diffusion, while the display treats any value other than 1 as
                // diffusion.
                mWindKind = 2;
                mRlKindConcentrated.setSelected(false);
                mRlKindDiffusion.setSelected(true);
                break;
            case R.id.tv_confirm: //确定
                if (mOnSetParamsListener != null) {
                    // Sends the current values even if the user changed nothing, in which case the
                    // listener gets back what setCurrentParams stored.
                    mOnSetParamsListener.onSetParams(mCurrentTemp, mWindStrength, mWindDirection, mWindKind);
                }
                dismiss();
                break;
            case R.id.timer_layout: //开启定时
                if (mOnSetTimeListener != null) {
                    mOnSetTimeListener.onSetTime(mCurrentTemp, mWindStrength, mWindDirection, mWindKind);
                }
                // The dismiss waits 200 ms on a Handler tied to the calling thread's looper, after
                // the timer listener has already run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //延迟执行的代码
                        YuBaSetParamsDialog.this.dismiss();
                    }
                }, 200);
                break;
        }
    }

    /**
     * 设置参数点击监听
     */
    public interface OnSetParamsListener {
        /**
         * Receives temperature, strength, direction and kind in that order when confirm is tapped.
         */
        void onSetParams(int currentTemp, int windStrength, int windDirection, int windKind);
    }

    /**
     * 设置定时点击监听
     */
    public interface OnSetTimeListener {
        /**
         * Same argument order as onSetParams, sent from the timer entry before the delayed
         * dismiss.
         */
        void onSetTime(int currentTemp, int windStrength, int windDirection, int windKind);
    }
}
