/*
 * Lays out seven day circles plus an every-day circle and keeps them consistent as the user taps
 * them. Taps only change anything once mRevertState is true. setSelect loads a seven-entry boolean
 * pattern and turns that flag on, while setRevertState can turn it off and clear every circle.
 * Each day tap toggles that day, then either clears the every-day circle or, through checkSslect,
 * sets it when all seven days are on; tapping every-day sets or clears all eight together. Callers
 * read the result as a 0/1 array from getSelectWeekInt or as index positions from getSelectWeek.
 */
package cn.obrivex.caapp.dcerv.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.obrivex.caapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版本选择周
 */
public class NewDcervTimingsWeekSelectLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Same object as this layout, since inflate with a non-null root and attachToRoot true returns
     * that root.
     */
    private LinearLayout mWeekLayout = null;
    private CircleView mMonView = null;
    private CircleView mTuesView = null;
    private CircleView mWedView = null;
    private CircleView mThurView = null;
    private CircleView mFriView = null;
    private CircleView mSatView = null;
    private CircleView mSunView = null;
    /**
     * Stored as the last entry of mAllView, at index 7, after the seven day circles.
     */
    private CircleView mEveryDayView = null;
    /**
     * Rebuilt on every getSelectWeek call, and the returned list is this field.
     */
    private List<Integer> mSeletceds = null;
    /**
     * Order is fixed by initView: Monday at 0 through Sunday at 6, then every-day at 7; both
     * getters depend on this order.
     */
    private List<CircleView> mAllView = null;
    private Context mContext;
    /**
     * While false, onClick ignores every tap.
     */
    private boolean mRevertState = false;

    public NewDcervTimingsWeekSelectLayout(Context context) {
        super(context);
        // mContext must be set before initView, which uses it to inflate the layout.
        mContext = context;
        initView();
    }

    public NewDcervTimingsWeekSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public NewDcervTimingsWeekSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        mAllView = new ArrayList<>();
        mWeekLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.new_dcerv_week_select_layout, this);
        mMonView = mWeekLayout.findViewById(R.id.mon_view);
        mMonView.setOnClickListener(this);
        mAllView.add(mMonView);
        mTuesView = mWeekLayout.findViewById(R.id.tues_view);
        mTuesView.setOnClickListener(this);
        mAllView.add(mTuesView);
        mWedView = mWeekLayout.findViewById(R.id.wed_view);
        mWedView.setOnClickListener(this);
        mAllView.add(mWedView);
        mThurView = mWeekLayout.findViewById(R.id.thur_view);
        mThurView.setOnClickListener(this);
        mAllView.add(mThurView);
        mFriView = mWeekLayout.findViewById(R.id.fri_view);
        mFriView.setOnClickListener(this);
        mAllView.add(mFriView);
        mSatView = mWeekLayout.findViewById(R.id.sat_view);
        mSatView.setOnClickListener(this);
        mAllView.add(mSatView);
        mSunView = mWeekLayout.findViewById(R.id.sun_view);
        mSunView.setOnClickListener(this);
        mAllView.add(mSunView);
        mEveryDayView = mWeekLayout.findViewById(R.id.every_day_view);
        mEveryDayView.setOnClickListener(this);
        mAllView.add(mEveryDayView);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until setSelect or setRevertState(true) enables them.
        if (mRevertState) {
            switch (v.getId()) {
                case R.id.every_day_view:
                    // Every-day acts as a master switch: its new state is copied onto all seven
                    // days.
                    if (mEveryDayView.getSelectState()) {
                        mEveryDayView.setSelectState(false);
                        mSunView.setSelectState(false);
                        mMonView.setSelectState(false);
                        mTuesView.setSelectState(false);
                        mWedView.setSelectState(false);
                        mThurView.setSelectState(false);
                        mFriView.setSelectState(false);
                        mSatView.setSelectState(false);
                    } else {
                        mEveryDayView.setSelectState(true);
                        mSunView.setSelectState(true);
                        mMonView.setSelectState(true);
                        mTuesView.setSelectState(true);
                        mWedView.setSelectState(true);
                        mThurView.setSelectState(true);
                        mFriView.setSelectState(true);
                        mSatView.setSelectState(true);
                    }
                    break;
                case R.id.fri_view:
                    // Turning a day off always clears every-day, since the week is no longer full;
                    // turning a day on rechecks whether all seven are now set.
                    if (mFriView.getSelectState()) {
                        mFriView.setSelectState(false);
                        mEveryDayView.setSelectState(false);
                    } else {
                        mFriView.setSelectState(true);
                        checkSslect();
                    }
                    break;
                case R.id.mon_view:
                    if (mMonView.getSelectState()) {
                        mMonView.setSelectState(false);
                        mEveryDayView.setSelectState(false);
                    } else {
                        mMonView.setSelectState(true);
                        checkSslect();
                    }
                    break;
                case R.id.sat_view:
                    if (mSatView.getSelectState()) {
                        mSatView.setSelectState(false);
                        mEveryDayView.setSelectState(false);
                    } else {
                        mSatView.setSelectState(true);
                        checkSslect();
                    }
                    break;
                case R.id.sun_view:
                    if (mSunView.getSelectState()) {
                        mSunView.setSelectState(false);
                        mEveryDayView.setSelectState(false);
                    } else {
                        mSunView.setSelectState(true);
                        checkSslect();
                    }
                    break;
                case R.id.thur_view:
                    if (mThurView.getSelectState()) {
                        mThurView.setSelectState(false);
                        mEveryDayView.setSelectState(false);
                    } else {
                        mThurView.setSelectState(true);
                        checkSslect();
                    }
                    break;
                case R.id.tues_view:
                    if (mTuesView.getSelectState()) {
                        mTuesView.setSelectState(false);
                        mEveryDayView.setSelectState(false);
                    } else {
                        mTuesView.setSelectState(true);
                        checkSslect();
                    }
                    break;
                case R.id.wed_view:
                    if (mWedView.getSelectState()) {
                        mWedView.setSelectState(false);
                        mEveryDayView.setSelectState(false);
                    } else {
                        mWedView.setSelectState(true);
                        checkSslect();
                    }
                    break;
            }
        }
    }

    /**
     * Recomputes the every-day circle from the seven days: it is cleared first, then set only if
     * Sunday through Saturday are all selected. Example: with six days on it stays off, and
     * selecting the seventh turns it on.
     */
    public void checkSslect() {
        mEveryDayView.setSelectState(false);
        if (mSunView.getSelectState() && mMonView.getSelectState() && mTuesView.getSelectState()
                && mWedView.getSelectState() && mThurView.getSelectState() &&
                mFriView.getSelectState() && mSatView.getSelectState()) {
            mEveryDayView.setSelectState(true);
        }
    }

    public void setSelect(boolean[] isSelect) {
        // Loading a pattern also enables tap handling.
        mRevertState = true;
        // Index 0 is Monday and 6 is Sunday; an array shorter than seven throws
        // ArrayIndexOutOfBoundsException.
        mMonView.setSelectState(isSelect[0]);
        mTuesView.setSelectState(isSelect[1]);
        mWedView.setSelectState(isSelect[2]);
        mThurView.setSelectState(isSelect[3]);
        mFriView.setSelectState(isSelect[4]);
        mSatView.setSelectState(isSelect[5]);
        mSunView.setSelectState(isSelect[6]);
        // Derives every-day from the loaded days, so a pattern of seven trues shows it selected.
        checkSslect();
    }

    /**
     * 获取周的数据
     */
    public int[] getSelectWeekInt() {
        int[] weekInts = {0, 0, 0, 0, 0, 0, 0};
        // Stops at size minus one, so the every-day circle at index 7 is left out and the result
        // keeps seven slots. Example: Monday and Wednesday selected gives {1,0,1,0,0,0,0}.
        for (int i = 0; i < mAllView.size() - 1; i++) {
            if (mAllView.get(i).getSelectState()) {
                weekInts[i] = 1;
            } else {
                weekInts[i] = 0;
            }
        }
        return weekInts;
    }

    /**
     * 获取周的数据
     */
    public List<Integer> getSelectWeek() {
        mSeletceds = new ArrayList<>();
        // Runs over all eight circles, so index 7 is included when every-day is selected. Example:
        // a full week returns 0 to 7, which is eight entries.
        for (int i = 0; i < mAllView.size(); i++) {
            if (mAllView.get(i).getSelectState()) {
                mSeletceds.add(i);
            }
        }
        return mSeletceds;
    }

    /**
     * 是否还原点击状态
     */
    public void setRevertState(boolean mRevertState) {
        this.mRevertState = mRevertState;
        // Disabling taps also clears every circle, including every-day; enabling them leaves the
        // current selection as it is.
        if (!this.mRevertState) {
            for (CircleView view : mAllView) {
                if (view.getSelectState()) {
                    view.setSelectState(false);
                }
            }
        }
    }
}
