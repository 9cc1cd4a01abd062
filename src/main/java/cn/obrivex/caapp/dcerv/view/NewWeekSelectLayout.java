/*
 * Lays out seven day circles that the user toggles independently, with no every-day circle and no
 * link between days. Each tap flips the tapped circle, whatever the state of the other days.
 * setSelect loads a seven-entry boolean pattern in Monday-to-Sunday order, and getSelectWeek
 * reports the selected positions by their index in mAllView. Circles are looked up by id after
 * inflation, so the layout must hold all seven ids, or the setOnClickListener calls fail with a
 * NullPointerException.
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
public class NewWeekSelectLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Same object as this layout after initView, because inflate returns the root it attaches to.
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
     * Replaced with a new list on each getSelectWeek call, and that list is what the call returns.
     */
    private List<Integer> mSeletceds = null;
    /**
     * Filled by initView in order, Monday at 0 to Sunday at 6; getSelectWeek reports these
     * indices.
     */
    private List<CircleView> mAllView = null;
    private Context mContext;
    private boolean mRevertState = false;

    public NewWeekSelectLayout(Context context) {
        super(context);
        // mContext is assigned before initView because inflation uses it.
        mContext = context;
        initView();
    }

    public NewWeekSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public NewWeekSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        mAllView = new ArrayList<>();
        // The inflated children are attached to this view, so the findViewById lookups below
        // search them.
        mWeekLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.new_erv_weel_select_layout, this);
        mMonView = mWeekLayout.findViewById(R.id.mon_view);
        // Each day circle sends its clicks to onClick below.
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

    }

    @Override
    public void onClick(View v) {
        // Only the tapped day changes; the other days keep their state.
        switch (v.getId()) {
            case R.id.fri_view:
                // Example: tapping a selected Friday turns it off, and tapping it again turns it
                // back on.
                if (mFriView.getSelectState()) {
                    mFriView.setSelectState(false);
                } else {
                    mFriView.setSelectState(true);
                }
                break;
            case R.id.mon_view:
                if (mMonView.getSelectState()) {
                    mMonView.setSelectState(false);
                } else {
                    mMonView.setSelectState(true);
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
            case R.id.thur_view:
                if (mThurView.getSelectState()) {
                    mThurView.setSelectState(false);
                } else {
                    mThurView.setSelectState(true);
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
        }

    }

    /**
     * isSelect[0] is Monday through isSelect[6] Sunday; fewer than seven entries throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setSelect(boolean[] isSelect) {
        mRevertState = true;
        mMonView.setSelectState(isSelect[0]);
        mTuesView.setSelectState(isSelect[1]);
        mWedView.setSelectState(isSelect[2]);
        mThurView.setSelectState(isSelect[3]);
        mFriView.setSelectState(isSelect[4]);
        mSatView.setSelectState(isSelect[5]);
        mSunView.setSelectState(isSelect[6]);
    }

    /**
     * 获取周的数据
     */
    public List<Integer> getSelectWeek() {
        mSeletceds = new ArrayList<>();
        // Example: Tuesday and Sunday selected gives [1, 6], and nothing selected gives an empty
        // list.
        for (int i = 0; i < mAllView.size(); i++) {
            if (mAllView.get(i).getSelectState()) {
                mSeletceds.add(i);
            }
        }
        return mSeletceds;
    }
}
