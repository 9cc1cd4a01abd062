/*
 * Settings block for one filter: a title, a cycle-setting row, a clean-or-exchange help row and a
 * countdown, all from an inflated layout whose inner views initView looks up once. The content
 * joins this layout on the first measure, while the setters write straight into the looked-up
 * views and so also work before that. A click on the help row opens mCleanOrExchangeUrl in a web
 * view. A click on the cycle row reaches OnSetCycleClickListener only while cycle setting is
 * enabled. Both clicks pass through FastClickUtils.isNotFastClick first.
 */
package cn.obrivex.caapp.dcerv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;

/**
 * 维护设置页边的控件
 */
public class MaintenanceSettingView extends LinearLayout implements View.OnClickListener {
    private static final String PROGRESS_COLOR_8EF2FF = "#8EF2FF";
    private static final String PROGRESS_COLOR_5FE6F7 = "#5FE6F7";
    private static final String PROGRESS_COLOR_F2D1FB = "#F2D1FB";
    private static final String PROGRESS_COLOR_E791FF = "#E791FF";

    private static final int[] COLORS_NORMAL = new int[]{
            Color.parseColor(PROGRESS_COLOR_8EF2FF),
            Color.parseColor(PROGRESS_COLOR_5FE6F7),
            Color.parseColor(PROGRESS_COLOR_8EF2FF)
    };

    private static final int[] COLORS_ALERT = new int[]{
            Color.parseColor(PROGRESS_COLOR_F2D1FB),
            Color.parseColor(PROGRESS_COLOR_E791FF),
            Color.parseColor(PROGRESS_COLOR_F2D1FB)
    };


    private Context mContext = null;
    private LinearLayout mContentLayout = null;
    private TextView mFilterTitleTv = null;
    private RelativeLayout mSettingCycleLayout = null;
    private TextView mSettingCycleTitleTv = null;
    private TextView mSettingCycleTv = null;
    private RelativeLayout mHowToCleanOrExchangeLayout = null;
    private TextView mHowToCleanOrExchangeTitleTv = null;
    private TextView mCountdownTitleTv = null;
    private TextView mCountdownContentTv = null;
    private TextView mCountdownTv = null;
    private View mLastDividerView = null;
    /**
     * Read only when the help row is clicked; setting it changes nothing on screen.
     */
    private String mCleanOrExchangeUrl = null;
    private ImageView mSettingCycleArrowIv;
    /**
     * Gates cycle-row clicks; change it through setIsCycleSettingEnable so the arrow matches.
     */
    private boolean mIsCycleSettingEnable = true;

    /**
     * Optional; with none set, an allowed cycle-row click does nothing.
     */
    private OnSetCycleClickListener mOnSetCycleClickListener = null;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MaintenanceSettingView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MaintenanceSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MaintenanceSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        // Inflated with no parent, so the root's XML layout params are dropped. addView in
        // onMeasure then gives it this LinearLayout's default params, which depend on its
        // orientation.
        mContentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.erv_maintenance_setting_view, null);
        mFilterTitleTv = mContentLayout.findViewById(R.id.filter_title_tv);
        mSettingCycleLayout = mContentLayout.findViewById(R.id.setting_cycle_layout);
        mSettingCycleTitleTv = mContentLayout.findViewById(R.id.setting_cycle_title_tv);
        mSettingCycleTv = mContentLayout.findViewById(R.id.setting_cycle_tv);
        mSettingCycleArrowIv = mContentLayout.findViewById(R.id.setting_cycle_arrow_iv);
        // Both row clicks go to this view's onClick, which tells them apart by view id.
        mSettingCycleLayout.setOnClickListener(this);
        mHowToCleanOrExchangeLayout = mContentLayout.findViewById(R.id.how_to_clean_or_exchange_layout);
        mHowToCleanOrExchangeTitleTv = mContentLayout.findViewById(R.id.how_to_clean_or_exchange_title_tv);
        mHowToCleanOrExchangeLayout.setOnClickListener(this);
        mCountdownTitleTv = mContentLayout.findViewById(R.id.countdown_title_tv);
        mCountdownContentTv = mContentLayout.findViewById(R.id.countdown_content_tv);
        mCountdownTv = mContentLayout.findViewById(R.id.countdown_tv);
        mLastDividerView = mContentLayout.findViewById(R.id.last_divider);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child-count check adds the content only once. If XML already gave this layout a
        // child, the content is never added.
        if (getChildCount() == 0) {
            addView(mContentLayout);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Each setter writes into a view found in initView, and TextView.setText schedules its own
     * redraw.
     */
    public void setFilterName(String s) {
        mFilterTitleTv.setText(s);
    }

    public void setCycleTitle(String s) {
        mSettingCycleTitleTv.setText(s);
    }

    public void setCycle(String s) {
        mSettingCycleTv.setText(s);
    }

    public void setCleanOrExchangeTitle(String s) {
        mHowToCleanOrExchangeTitleTv.setText(s);
    }

    public String getCleanOrExchangeUrl() {
        return mCleanOrExchangeUrl;
    }

    public void setCleanOrExchangeUrl(String cleanOrExchangeUrl) {
        this.mCleanOrExchangeUrl = cleanOrExchangeUrl;
    }

    public void setCountdownTitle(String s) {
        mCountdownTitleTv.setText(s);
    }

    public void setCountdownContent(String s) {
        mCountdownContentTv.setText(s);
    }

    public void setLeftDay(String s) {
        mCountdownTv.setText(s);
    }

    /**
     * Formatting of the hour count is left to CommonUtil.getLeftTimeString; the result replaces
     * any text set by setLeftDay.
     */
    public void setLeftDayByHour(int hour) {
        String s = CommonUtil.getLeftTimeString(hour);
        mCountdownTv.setText(s);
    }

    public void setLeftDayTextColor(int color) {
        mCountdownTv.setTextColor(color);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.how_to_clean_or_exchange_layout:
                // TextUtils.isEmpty treats null and empty alike, so with no URL set the row
                // ignores clicks.
                if (!TextUtils.isEmpty(mCleanOrExchangeUrl)) {
                    // The page opens only when FastClickUtils.isNotFastClick() returns true. A false
                    // result drops the click.
                    if (!FastClickUtils.isNotFastClick()) {
                        return;
                    }
                    CommonUtil.goToWebView(mContext, mCleanOrExchangeUrl);
                }
                break;
            case R.id.setting_cycle_layout:
                // While disabled, the click returns before FastClickUtils is consulted.
                if (!mIsCycleSettingEnable) {
                    return;
                }
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                if (mOnSetCycleClickListener != null) {
                    mOnSetCycleClickListener.onSetCycleClick();
                }
                break;
        }
    }

    public boolean isCycleSettingEnable() {
        return mIsCycleSettingEnable;
    }

    public void setIsCycleSettingEnable(boolean isEnable) {
        this.mIsCycleSettingEnable = isEnable;
        // INVISIBLE keeps the arrow's space, so the row text does not shift when the setting
        // toggles.
        if (mIsCycleSettingEnable) {
            mSettingCycleArrowIv.setVisibility(VISIBLE);
        } else {
            mSettingCycleArrowIv.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnSetCycleClickListener(OnSetCycleClickListener onSetCycleClickListener) {
        this.mOnSetCycleClickListener = onSetCycleClickListener;
    }

    public void setLastDividerViewBgRes(int sourceId) {
        // Takes a resource id, applied as the last divider's background.
        mLastDividerView.setBackgroundResource(sourceId);
    }

    /**
     * Called from onClick for an enabled cycle-row click that passes the fast-click check.
     */
    public interface OnSetCycleClickListener {
        void onSetCycleClick();
    }
}
