/*
 * Shows a row of eight toggle circles: Monday through Sunday, plus one that stands for every day.
 * Taps change selections only after editing is turned on, either by setSelect or by
 * setRevertState(true). The every-day circle is kept in step with the seven days: it is selected
 * exactly when all seven are. Callers read the result either as a 7-slot 0/1 array or as a list of
 * selected indices. setRevertState(false) turns editing off and clears every circle.
 */
package cn.obrivex.caapp.aircleaner.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.CircleView;

import java.util.ArrayList;
import java.util.List;

public class NeedsWeekSelectLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Context used to get the LayoutInflater in initView.
     */
    private Context mContext;
    private LinearLayout mWeekLayout = null;
    private CircleView mMonView = null;
    private CircleView mTuesView = null;
    private CircleView mWedView = null;
    private CircleView mThurView = null;
    private CircleView mFriView = null;
    private CircleView mSatView = null;
    private CircleView mSunView = null;
    private CircleView mEveryDayView = null;
    /**
     * Replaced with a new list on each getSelectWeek call and returned to the caller.
     */
    private List<Integer> mSeletceds = null;
    /**
     * Filled in initView in a fixed order: Monday at 0 through Sunday at 6, then every-day at 7.
     * Both getters rely on this order for their indices.
     */
    private List<CircleView> mAllView = null;
    /**
     * Editing switch. When false, onClick ignores taps, so the displayed selection cannot change
     * by touch.
     */
    private boolean mRevertState = false;

    public NeedsWeekSelectLayout(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public NeedsWeekSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public NeedsWeekSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mAllView = new ArrayList<>();
        // Passing this as the root attaches the inflated layout to this view and returns this.
        // That is why the cast to LinearLayout holds.
        mWeekLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.mid_week_select_layout, this);
        mMonView = (CircleView) mWeekLayout.findViewById(R.id.mon_view);
        mMonView.setOnClickListener(this);
        mAllView.add(mMonView);
        mTuesView = (CircleView) mWeekLayout.findViewById(R.id.tues_view);
        mTuesView.setOnClickListener(this);
        mAllView.add(mTuesView);
        mWedView = (CircleView) mWeekLayout.findViewById(R.id.wed_view);
        mWedView.setOnClickListener(this);
        mAllView.add(mWedView);
        mThurView = (CircleView) mWeekLayout.findViewById(R.id.thur_view);
        mThurView.setOnClickListener(this);
        mAllView.add(mThurView);
        mFriView = (CircleView) mWeekLayout.findViewById(R.id.fri_view);
        mFriView.setOnClickListener(this);
        mAllView.add(mFriView);
        mSatView = (CircleView) mWeekLayout.findViewById(R.id.sat_view);
        mSatView.setOnClickListener(this);
        mAllView.add(mSatView);
        mSunView = (CircleView) mWeekLayout.findViewById(R.id.sun_view);
        mSunView.setOnClickListener(this);
        mAllView.add(mSunView);
        mEveryDayView = (CircleView) mWeekLayout.findViewById(R.id.every_day_view);
        mEveryDayView.setOnClickListener(this);
        mAllView.add(mEveryDayView);
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until setSelect or setRevertState(true) has set this flag.
        if (mRevertState) {
            switch (v.getId()) {
                case R.id.mon_view:
                    // Every day case works the same way. Deselecting a day also deselects
                    // every-day, since the days are no longer all selected. Selecting a day lets
                    // checkSslect decide whether every-day should now turn on.
                    if (mMonView.getSelectState()) {
                        mMonView.setSelectState(false);
                        mEveryDayView.setSelectState(false);
                    } else {
                        mMonView.setSelectState(true);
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
                case R.id.thur_view:
                    if (mThurView.getSelectState()) {
                        mThurView.setSelectState(false);
                        mEveryDayView.setSelectState(false);
                    } else {
                        mThurView.setSelectState(true);
                        checkSslect();
                    }
                    break;
                case R.id.fri_view:
                    if (mFriView.getSelectState()) {
                        mFriView.setSelectState(false);
                        mEveryDayView.setSelectState(false);
                    } else {
                        mFriView.setSelectState(true);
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
                case R.id.every_day_view:
                    // Every-day sets all eight circles to the same state. For example, tapping it
                    // when unselected selects Monday through Sunday and itself.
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
            }
        }
    }

    /**
     * Recomputes every-day from the seven day circles. For example, with Monday–Saturday selected
     * and Sunday just tapped on, all seven are true, so every-day turns on.
     */
    public void checkSslect() {
        // Cleared first so every-day ends up selected only when the check below finds all seven
        // days selected.
        mEveryDayView.setSelectState(false);
        boolean mAllChildSelect = mSunView.getSelectState()
                && mMonView.getSelectState()
                && mTuesView.getSelectState()
                && mWedView.getSelectState()
                && mThurView.getSelectState()
                && mFriView.getSelectState()
                && mSatView.getSelectState();
        if (mAllChildSelect) {
            mEveryDayView.setSelectState(true);
        }
    }

    /**
     * [0]-mon  [1]-tues ... [6]-sun
     */
    public void setSelect(boolean[] mDays) {
        // Loading a state also enables editing. mDays must hold at least seven entries, Monday
        // first and Sunday at index 6, or an ArrayIndexOutOfBoundsException is thrown.
        mRevertState = true;
        mMonView.setSelectState(mDays[0]);
        mTuesView.setSelectState(mDays[1]);
        mWedView.setSelectState(mDays[2]);
        mThurView.setSelectState(mDays[3]);
        mFriView.setSelectState(mDays[4]);
        mSatView.setSelectState(mDays[5]);
        mSunView.setSelectState(mDays[6]);
        checkSslect();
    }

    /**
     * Returns one slot per day, Monday first. For example, Monday and Wednesday selected gives
     * {1,0,1,0,0,0,0}.
     */
    public int[] getSelectWeekInt() {
        int[] mSelect = {0, 0, 0, 0, 0, 0, 0};
        // Stops at size() - 1, which is 7, so the every-day circle at index 7 is left out.
        for (int i = 0; i < mAllView.size() - 1; i++) {
            if (mAllView.get(i).getSelectState()) {
                mSelect[i] = 1;
            } else
                mSelect[i] = 0;
        }
        return mSelect;
    }

    /**
     * Returns the indices of selected circles, including index 7 when every-day is selected. For
     * example, all selected gives 0 through 7.
     */
    public List<Integer> getSelectWeek() {
        mSeletceds = new ArrayList<>();
        for (int i = 0; i < mAllView.size(); i++) {
            if (mAllView.get(i).getSelectState()) {
                mSeletceds.add(i);
            }
        }
        return mSeletceds;
    }

    /**
     * Turning editing on keeps the current selection. Turning it off clears all eight circles, so
     * a later getter call reports nothing selected.
     */
    public void setRevertState(boolean mRevertState) {
        this.mRevertState = mRevertState;
        if (!this.mRevertState) {
            for (CircleView mView : mAllView) {
                if (mView.getSelectState()) {
                    mView.setSelectState(false);
                }
            }
        }
    }
}
