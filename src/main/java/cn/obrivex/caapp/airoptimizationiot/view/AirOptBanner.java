/*
 * Shows a ViewPager carousel of the given strings with one indicator dot per item, moving on by
 * itself every six seconds. setData builds the dots, installs the adapter, starts at page 1 and
 * schedules the first advance. BannerHandler then calls switchPager, which moves one page on and
 * schedules the next advance. The page-change listener maps each pager position onto a dot. When
 * scrolling stops on edge position 0 or n+1, it jumps without animation to the inner page that
 * shows the same dot, so the loop seems endless. Touches pause the timer, releasing restarts it,
 * and detaching from the window drops pending messages.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.adapter.AirOptBannerAdapter;
import cn.obrivex.caapp.airoptimizationiot.adapter.IExploreADClickListener;
import cn.obrivex.caapp.airoptimizationiot.utils.WeakHandler;
import cn.obrivex.caapp.commonui.util.ScreenCalculator;
import cn.obrivex.caapp.commonui.util.ViewUtil;

import java.util.List;

/**
 * Description:探索页面的banner图
 *
 **/

public class AirOptBanner extends LinearLayout{

    private Context mContext;
    private ViewPager mViewPager;
    private LinearLayout mLinearLayout;
    /**
     * One ImageView per data item. Its length n also counts the real pages, so positions 0 and n+1
     * are the edge pages.
     */
    private ImageView[] mDots;
    private IExploreADClickListener mADClickListener;
    /**
     * Drives the automatic advance. It is created in initView, so it exists before any setData
     * call.
     */
    private BannerHandler mBannerHandler;
    public static final String TAG = "AirOptBanner";
    public static final int TIME_SWITCH_PAGER = 6000;
    public static final int MSG_SWITCH_PAGER = 1;
    /**
     * Last position reported by onPageSelected. switchPager advances from it, and the idle branch
     * checks it for the edge positions.
     */
    private int mCurrentPostion;
    /**
     * The dot drawables are read only in initDots and onPageSelected, so the two setters below
     * must run before setData to style the first set of dots.
     */
    private int mDefaultPoint = R.drawable.common_unselected_air_banner_point;
    private int mSelectedPoint = R.drawable.common_selected_air_banner_point;

    public AirOptBanner(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AirOptBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_air_banner, this, true);
        mBannerHandler = new BannerHandler(this);
        mViewPager = (ViewPager) view.findViewById(R.id.banner_vp);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.indicator_ll);
    }

    public void setADClickListener(IExploreADClickListener listener){
        mADClickListener = listener;
    }


    /**
     * Null or empty data returns at once and leaves the pager without an adapter. The click
     * listener is copied into the adapter here, so setADClickListener must be called before this.
     */
    public void setData(Activity activity, List<String> dataList) {
        if (dataList == null || dataList.isEmpty()){
            return;
        }
        initDots(dataList.size());
        AirOptBannerAdapter adapter = new AirOptBannerAdapter(activity, dataList);
        adapter.setADClickListener(mADClickListener);
        // The code uses positions 0 to n+1, so a limit of n+1 reaches every other position from
        // any current one.
        mViewPager.setOffscreenPageLimit(dataList.size() + 1);//设置缓存页数，避免出现不必要的销毁或创建
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mViewPager.setAdapter(adapter);
        // Pauses the automatic advance while a finger is down or moving, and restarts the full
        // 6000 ms countdown on release or cancel. A swipe is therefore never followed by an
        // immediate automatic switch.
        mViewPager.setOnTouchListener((v, event) -> {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    mBannerHandler.removeCallbacksAndMessages(null);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mBannerHandler.removeCallbacksAndMessages(null);
                    mBannerHandler.sendEmptyMessageDelayed(MSG_SWITCH_PAGER, TIME_SWITCH_PAGER);
                    break;
            }
            return false;//true则事件由自己消费则不会切换viewpager
        });
        // Position 1 is the first real item. Starting there leaves edge position 0 to scroll back
        // into.
        mViewPager.setCurrentItem(1);
        mBannerHandler.sendEmptyMessageDelayed(MSG_SWITCH_PAGER, TIME_SWITCH_PAGER);
    }

    public void setDefaultPoint(int resId){
        mDefaultPoint = resId;
    }

    public void setSelectedPoint(int resId){
        mSelectedPoint = resId;
    }

    private void initDots(int count) {
        mLinearLayout.removeAllViews();
        mDots = null;
        mDots = new ImageView[count];
        for (int i = 0; i < mDots.length; i++) {
            mDots[i] = new ImageView(mContext);
            // Each dot is one sixtieth of the screen width in pixels, for example 1080 / 60 = 18
            // px square. Every dot after the first gets a 10 dp left margin.
            int point = new ScreenCalculator(mContext).getScreenWidth() / 60;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(point, point);
            LinearLayout.LayoutParams layoutParamsDots = new LinearLayout.LayoutParams(params);
            if (i != 0){
                layoutParamsDots.leftMargin = ViewUtil.dip2px(mContext, 10);
            }
            layoutParamsDots.gravity = Gravity.CENTER;
            mDots[i].setLayoutParams(layoutParamsDots);
            if (i == 0) {
                mDots[i].setBackgroundResource(mSelectedPoint);
            } else {
                mDots[i].setBackgroundResource(mDefaultPoint);
            }
            mLinearLayout.addView(mDots[i]);
        }
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
        }

        @Override
        public void onPageSelected( int position ) {
            // Takes index = position % n, then steps back one, wrapping index 0 to the last dot.
            // With n = 3, position 1 gives dot 0 and position 3 gives dot 2. Edge position 4 gives
            // dot 0 and edge position 0 gives dot 2, which match the pages they are later jumped
            // to.
            int index = position % mDots.length;
            int i = index == 0 ? mDots.length - 1 : index - 1 ;
            for (int j = 0; j < mDots.length; j++) {
                mDots[i].setBackgroundResource(mSelectedPoint);
                if(i != j){
                    mDots[j].setBackgroundResource(mDefaultPoint);
                }
            }
            mCurrentPostion = position;
        }

        @Override
        public void onPageScrollStateChanged( int state ) {
            switch (state){
                case ViewPager.SCROLL_STATE_DRAGGING:
                    break;
                // The jump waits for the idle state so it does not cut into a running scroll.
                // Passing false swaps to the inner page with the same dot without visible motion.
                case ViewPager.SCROLL_STATE_IDLE:
                    if(mCurrentPostion == 0){
                        mViewPager.setCurrentItem(mDots.length, false);//无切页动画效果
                    }else if(mCurrentPostion == mDots.length + 1){
                        mViewPager.setCurrentItem(1,false);//无切页动画效果
                    }
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
            }
        }
    };

    /**
     * Runs on each MSG_SWITCH_PAGER and animates one page ahead. Reaching n+1 sets off the idle
     * jump back to 1, and then the next tick is queued.
     */
    private void switchPager(){
        mViewPager.setCurrentItem(mCurrentPostion + 1);
        mBannerHandler.sendEmptyMessageDelayed(MSG_SWITCH_PAGER, TIME_SWITCH_PAGER);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBannerHandler != null) {
            mBannerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Forwards MSG_SWITCH_PAGER to the banner. When getReference returns null, the message is
     * dropped.
     */
    private static class BannerHandler extends WeakHandler<AirOptBanner> {

        public BannerHandler(AirOptBanner reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            AirOptBanner reference = getReference();
            if (reference == null){
                return;
            }
            if(msg.what == MSG_SWITCH_PAGER){
                reference.switchPager();
            }
        }
    }
}
