/*
 * Lets the user pick an hour from 0 to 23 and a minute from 0 to 59 on two wheels. The wheels are
 * filled in the constructor, so setCurrentTime can be called any time after construction. Each
 * wheel selection updates the stored hour or minute, and a tap on complete sends both to the
 * listener before the dialog closes.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;

import java.util.ArrayList;
import java.util.List;

public class AirSelectTimeDialog extends BaseDialog {
    @Bind(R.id.fl_drag_layout)
    DragViewGroup mFlDragLayout;
    @Bind(R.id.wl_hour)
    WheelPicker mWlHour;
    @Bind(R.id.wl_minute)
    WheelPicker mWlMinute;
    @Bind(R.id.tv_complete)
    TextView mTvComplete;

    private int mCurrentHour;
    private int mCurrentMinute;
    private OnTimeSelectListener mOnTimeSelectListener;

    public AirSelectTimeDialog(Context context) {
        super(context, R.style.AirOptDialogStyle, R.layout.dialog_air_select_time);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The wheels are used here, so they must already be bound when the constructor body runs.
        initView();
    }

    /**
     * Values start at 0, so each position equals its value; for example, hour 9 selects position
     * 9. The wheels are positioned without animation.
     */
    public void setCurrentTime(int hour, int minute) {
        this.mCurrentHour = hour;
        this.mCurrentMinute = minute;
        mWlHour.setSelectedItemPosition(mCurrentHour, false);
        mWlMinute.setSelectedItemPosition(mCurrentMinute, false);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.mOnTimeSelectListener = onTimeSelectListener;
    }

    private void initView() {
        mFlDragLayout.setDismissListener(() -> AirSelectTimeDialog.this.dismiss());
        List<String> hoursList=new ArrayList<>();
        List<String> minuteList=new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            hoursList.add(i+"");
        }
        for (int i = 0; i <=59; i++) {
            minuteList.add(i+"");
        }
        mWlHour.setData(hoursList);
        mWlMinute.setData(minuteList);
        // The stored value is the position, which equals the number shown because both lists start
        // at 0.
        mWlHour.setOnItemSelectedListener((picker, data, position) -> AirSelectTimeDialog.this.mCurrentHour = position);
        mWlMinute.setOnItemSelectedListener((picker, data, position) -> AirSelectTimeDialog.this.mCurrentMinute = position);

    }

    @OnClick({R.id.fl_bg, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_bg:
                break;
            case R.id.tv_complete:
                if (ClickEventUtil.preventDoubleClick() && mOnTimeSelectListener != null) {
                    mOnTimeSelectListener.onTimeSelected(mCurrentHour, mCurrentMinute);
                }
                break;
        }
        this.dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(int hour, int minute);

    }
}
