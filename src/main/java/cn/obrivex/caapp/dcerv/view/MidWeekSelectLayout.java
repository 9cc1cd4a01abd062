/*
 * Builds a row of eight toggleable CircleViews, one for each weekday from Monday to Sunday plus an
 * every-day toggle, and keeps the every-day toggle in step with the seven days. Taps change
 * anything only while mRevertState is true. setSelect turns that on and loads a state, while
 * setRevertState(false) turns it off and clears every toggle. getSelectWeek reads the result back
 * as positions, in the order the views were added in initView.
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

public class MidWeekSelectLayout extends LinearLayout implements View.OnClickListener {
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
     * Rebuilt on each getSelectWeek call. A list returned earlier is not changed by the next call,
     * because the field is replaced rather than cleared.
     */
    private List<Integer> mSeletceds = null;
    /**
     * Holds the views in the order Monday to Sunday, then every-day, so a view's position here is
     * the number getSelectWeek reports for it.
     */
    private List<CircleView> mAllView = null;
    /**
     * Gate for onClick: while false, taps on any toggle are ignored. It starts false, so the
     * layout is read-only until setSelect or setRevertState(true) is called.
     */
    private boolean mRevertState = false;

    public MidWeekSelectLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MidWeekSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MidWeekSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        mAllView = new ArrayList<>();
        // With attachToRoot true, inflate adds the layout's children to this view and returns
        // this. That is why the cast holds and why the lookups below search this view's own
        // children.
        mWeekLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.mid_week_select_layout, this);
        mMonView = (CircleView) mWeekLayout.findViewById(R.id.mon_view);
        mMonView.setOnClickListener(this);
        // The add order fixes the indices: Monday 0, Tuesday 1 and so on to Sunday 6, then
        // every-day 7. Reordering these blocks changes what getSelectWeek returns.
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
        // Each day case toggles its own view. Turning a day off clears every-day directly, since
        // all seven can no longer be on. Turning one on calls checkSslect, which sets every-day
        // only if that was the last missing day.
        if (mRevertState) {
            switch (v.getId()) {
                case R.id.mon_view:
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
                    // Every-day drives all seven days to its own new state, so tapping it while on
                    // clears the whole week and tapping it while off selects the whole week.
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
     * Makes every-day mirror whether all seven days are selected: it is cleared first, then set
     * only if every day view reports selected. For example, Monday to Saturday on with Sunday off
     * leaves it off.
     */
    public void checkSslect() {
        mEveryDayView.setSelectState(false);
        if (mSunView.getSelectState() && mMonView.getSelectState() && mTuesView.getSelectState() && mWedView.getSelectState() &&
                mThurView.getSelectState() && mFriView.getSelectState() && mSatView.getSelectState()) {
            mEveryDayView.setSelectState(true);
        }
    }

    /**
     * selects is indexed from Monday 0 to Sunday 6, matching the mAllView order. It needs at least
     * seven entries, or the reads below throw ArrayIndexOutOfBoundsException. Extra entries are
     * ignored, and every-day is derived rather than read from the array.
     */
    public void setSelect(boolean[] selects) {
        mRevertState = true;
        mMonView.setSelectState(selects[0]);
        mTuesView.setSelectState(selects[1]);
        mWedView.setSelectState(selects[2]);
        mThurView.setSelectState(selects[3]);
        mFriView.setSelectState(selects[4]);
        mSatView.setSelectState(selects[5]);
        mSunView.setSelectState(selects[6]);
        // Runs after all seven days are set so every-day reflects the complete input; seven true
        // values turn it on.
        checkSslect();
    }

    /**
     * Returns the indices of the selected views, including 7 when every-day is on. With the whole
     * week selected the result is 0 through 7, eight entries. With only Monday and Friday it is 0
     * and 4.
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

    public void setRevertState(boolean revertState) {
        mRevertState = revertState;
        // Turning editing off also clears all eight toggles, so getSelectWeek returns an empty
        // list until setSelect is called again. Turning it on leaves the current selection as it
        // is.
        if (!mRevertState) {
            for (CircleView circleView : mAllView) {
                if (circleView.getSelectState()) {
                    circleView.setSelectState(false);
                }
            }
        }
    }
}
