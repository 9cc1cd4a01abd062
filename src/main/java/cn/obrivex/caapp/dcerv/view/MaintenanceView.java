/*
 * Card showing a filter's name, its remaining time and a DcervMaintenanceProgressView ring, all
 * from an inflated layout that joins the card on the first measure. The setters only store values.
 * onDraw copies them into the child views, picks the ring's gradient and invalidates the ring, so
 * a change shows only after this card redraws.
 */
package cn.obrivex.caapp.dcerv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;

import com.github.mikephil.charting.utils.Utils;

public class MaintenanceView extends CardView {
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

    private TextView mLeftDayTv = null;
    private DcervMaintenanceProgressView mProgressView = null;
    private TextView mNameTv = null;
    private RelativeLayout mContentLayout = null;

    private String mFilterName = null;
    private String mLeftDay = null;
    /**
     * Ring animation target, also tested for the alert colors; mSum is the ring's sweep in
     * degrees.
     */
    private int mProgress = 0;
    private int mSum = 0;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MaintenanceView(@NonNull Context context) {
        super(context);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MaintenanceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MaintenanceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        mContentLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dcerv_maintenance_view, null);
        mLeftDayTv = mContentLayout.findViewById(R.id.left_day_tv);
        mProgressView = mContentLayout.findViewById(R.id.progress_view);
        mNameTv = mContentLayout.findViewById(R.id.filter_name_tv);
        // Build.VERSION.SDK is the API level as a string; elevation is set only from API 21 on.
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 21) {
            setElevation(Utils.convertDpToPixel(3f));
        }
        int padding = (int) Utils.convertDpToPixel(3f);
        // 3 dp on three sides and 6 dp at the bottom; compat padding adds room for the card shadow
        // on every API level.
        setPadding(padding, padding, padding, padding * 2);
        setUseCompatPadding(true);
    }

    public void setFilterName(String mFilterName) {
        // None of these setters invalidate, so callers must redraw the card for the values to
        // reach the child views.
        this.mFilterName = mFilterName;
    }

    public void setSum(int mSum) {
        this.mSum = mSum;
    }

    public void setProgress(int mProgress) {
        this.mProgress = mProgress;
    }

    public void setLeftDay(String mLeftDay) {
        this.mLeftDay = mLeftDay;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            addView(mContentLayout);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNameTv != null) {
            mNameTv.setText(mFilterName);
        }

        if (mProgressView != null) {
            // Passed on each draw, so the ring's own animation resumes toward mProgress whenever
            // this value rises above the ring's current step.
            mProgressView.setSum(mSum);
            mProgressView.setProgress(mProgress);
            // Alert colors when mProgress is 0 or less or above 306; for example, 200 gives the
            // normal colors, while 0 or 320 gives the alert colors.
            if (mProgress > 306 || mProgress <= 0) {
                mProgressView.setGradientColor(COLORS_ALERT);
            } else {
                mProgressView.setGradientColor(COLORS_NORMAL);
            }
            // setGradientColor only swaps the shader, so the ring needs its own invalidate. This
            // card's onDraw runs again only when something invalidates the card.
            mProgressView.invalidate();
        }

        if (mLeftDayTv != null) {
            mLeftDayTv.setText(mLeftDay);
        }
    }


}
