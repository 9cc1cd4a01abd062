/*
 * Shows seven CircleView day toggles, inflated from a layout resource into this LinearLayout, with
 * Monday through Sunday taken from the mon_view to sun_view ids. A click flips a circle's
 * selection only while mRevertState is true. setSelect loads a boolean array and switches that
 * mode on; setRevertState(false) switches it off and clears every circle. getSelectWeek reads the
 * circles back in the order they were added, so callers get zero-based day indices with Monday as
 * 0.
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

public class WeekSelectLayout extends LinearLayout implements View.OnClickListener {
    private LinearLayout mWeekLayout = null;
    private CircleView mMonView = null;
    private CircleView mTuesView = null;
    private CircleView mWedView = null;
    private CircleView mThurView = null;
    private CircleView mFriView = null;
    private CircleView mSatView = null;
    private CircleView mSunView = null;
    private Context mContext;
    /**
     * Rebuilt on every getSelectWeek call; the list a caller holds stays this field's object until
     * the next call replaces it.
     */
    private List<Integer> mSeletceds = null;
    /**
     * Circles in Monday-to-Sunday order; a circle's list index is the day index reported by
     * getSelectWeek and matches its position in the array passed to setSelect.
     */
    private List<CircleView> mAllView = null;
    /**
     * While false, clicks change nothing; setSelect sets it to true.
     */
    private boolean mRevertState = false;


    public WeekSelectLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public WeekSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public WeekSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        mAllView = new ArrayList<>();
        // Because this layout is passed as root, the inflated children are attached here and
        // inflate returns this layout itself, so mWeekLayout refers to the same object as this.
        mWeekLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.week_select_layout, this);
        // Each circle is registered for clicks and appended to mAllView; the order of these
        // appends fixes the day indices, so reordering the blocks changes what getSelectWeek
        // returns.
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
    }

    @Override
    public void onClick(View v) {
        // Flips only the clicked circle; a click from a view with any other id falls through with
        // no effect.
        if (mRevertState) {
            switch (v.getId()) {
                case R.id.mon_view:
                    if (mMonView.getSelectState()) {
                        mMonView.setSelectState(false);
                    } else {
                        mMonView.setSelectState(true);
                    }
                    break;
                case R.id.tues_view:
                    if (mTuesView.getSelectState()) {
                        mTuesView.setSelectState(false);
                    } else {
                        mTuesView.setSelectState(true);
                    }
                    break;
                case R.id.wed_view:
                    if (mWedView.getSelectState()) {
                        mWedView.setSelectState(false);
                    } else {
                        mWedView.setSelectState(true);
                    }
                    break;
                case R.id.thur_view:
                    if (mThurView.getSelectState()) {
                        mThurView.setSelectState(false);
                    } else {
                        mThurView.setSelectState(true);
                    }
                    break;
                case R.id.fri_view:
                    if (mFriView.getSelectState()) {
                        mFriView.setSelectState(false);
                    } else {
                        mFriView.setSelectState(true);
                    }
                    break;
                case R.id.sat_view:
                    if (mSatView.getSelectState()) {
                        mSatView.setSelectState(false);
                    } else {
                        mSatView.setSelectState(true);
                    }
                    break;
                case R.id.sun_view:
                    if (mSunView.getSelectState()) {
                        mSunView.setSelectState(false);
                    } else {
                        mSunView.setSelectState(true);
                    }
                    break;
            }
        }
    }

    /**
     * The array needs at least seven entries, with index 0 meaning Monday; a shorter array throws
     * ArrayIndexOutOfBoundsException after mRevertState has already been set to true and the
     * earlier circles updated.
     */
    public void setSelect(boolean[] weeks) {
        mRevertState = true;
        mMonView.setSelectState(weeks[0]);
        mTuesView.setSelectState(weeks[1]);
        mWedView.setSelectState(weeks[2]);
        mThurView.setSelectState(weeks[3]);
        mFriView.setSelectState(weeks[4]);
        mSatView.setSelectState(weeks[5]);
        mSunView.setSelectState(weeks[6]);
    }

    /**
     * For example, with Monday, Wednesday and Sunday selected this returns [0, 2, 6]; with nothing
     * selected it returns an empty list rather than null.
     */
    public List<Integer> getSelectWeek() {
        mSeletceds = new ArrayList<>();
        for (int i = 0; i < mAllView.size(); i++) {
            if (mAllView.get(i).getSelectState()) {
                mSeletceds.add(Integer.valueOf(i));
            }
        }
        return mSeletceds;
    }

    /**
     * Turning the mode off clears every circle, so getSelectWeek returns an empty list until
     * setSelect runs or the mode is turned back on and days are clicked; turning it on leaves the
     * current states as they are.
     */
    public void setRevertState(boolean state) {
        this.mRevertState = state;
        if (!mRevertState) {
            for (CircleView weekView: mAllView) {
                if (weekView.getSelectState()) {
                    weekView.setSelectState(false);
                }
            }
        }
    }
}
