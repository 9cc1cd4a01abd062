/*
 * Shows a wheel for choosing a timer length for the current mode and returns the choice as a timer
 * code. setCurrentMode fills the labels the mode allows, and setCurrentTimeSet moves the start
 * index to the label matching an incoming code. show builds the wheel from that list, and confirm
 * turns the picked label back into a code for the listener. setCurrentMode must come before
 * setCurrentTimeSet, because the index search runs over the list the mode built.
 */
package cn.obrivex.caapp.yuba.view.dialog;

import android.content.Context;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.wheelView.NumericWheelAdapter;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;
import cn.obrivex.caapp.yuba.manager.YuBaControlManager;
import cn.obrivex.caapp.yuba.view.DragViewGroup;

import java.util.ArrayList;
import java.util.List;

public class YuBaSetTimeDialog extends BaseDialog {
    @Bind(R.id.fl_drag_layout)
    DragViewGroup mFlDragLayout;
    @Bind(R.id.wl_time)
    WheelView mWlTime;

    private OnTimeSelectListener mOnTimeSelectListener;
    /**
     * Updated by the wheel's selection callback. It can point past the end after the list shrinks,
     * which initView corrects.
     */
    private int mCurrentIndex; //当前时间的索引
    private int mCurrentMode = -1; //当前模式
    private List<String> mTimeList = new ArrayList<>();
    private String mSubTypeId;

    public YuBaSetTimeDialog(Context context) {
        super(context, R.style.YuBaDialogStyle, R.layout.dialog_yuba_set_time);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Same as the first constructor, but uses the second dialog style.
     */
    public YuBaSetTimeDialog(Context context, int i) {
        super(context, R.style.YuBaDialogStyle2, R.layout.dialog_yuba_set_time);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setCurrentMode(String subTypeId, int mode) {
        this.mSubTypeId = subTypeId;
        mCurrentMode = mode;
        // Clearing stops labels from a previous mode from piling up. A name matching no case
        // leaves the list empty, so no wheel is built and confirm sends nothing.
        mTimeList.clear();
        switch (YuBaControlManager.getCurrentRunningModeName(mSubTypeId, mCurrentMode)) {
            case "取暖":
                mTimeList.add("15分钟");
                mTimeList.add("30分钟");
                mTimeList.add("1小时");
                mTimeList.add("3小时");
                break;
            case "换气":
            case "凉干燥":
            case "":
                mTimeList.add("15分钟");
                mTimeList.add("30分钟");
                mTimeList.add("1小时");
                mTimeList.add("3小时");
                mTimeList.add("6小时");
                mTimeList.add("连续");
                break;
            case "热干燥":
                mTimeList.add("15分钟");
                mTimeList.add("30分钟");
                mTimeList.add("1小时");
                mTimeList.add("3小时");
                mTimeList.add("6小时");
                break;
        }
    }

    /**
     * Maps the code to its label, then finds that label's index in the current list. For example,
     * 0x0C gives 1小时, which is index 2 in the warm list. A code with no case, or a label the list
     * lacks, leaves the previous index in place.
     */
    public void setCurrentTimeSet(int timeSet) {
        String currentTimeSet;
        switch (timeSet) {
            case 0x03:  //15分钟
                currentTimeSet = "15分钟";
                break;
            case 0x06:  //30分钟
                currentTimeSet = "30分钟";
                break;
            case 0x0C:  //1小时
                currentTimeSet = "1小时";
                break;
            case 0x10:  //3小时
                currentTimeSet = "3小时";
                break;
            case 0x16:  //6小时
                currentTimeSet = "6小时";
                break;
            case 0x23:  //连续
                currentTimeSet = "连续";
                break;
            default:
                currentTimeSet = "";
                break;
        }
        for (int i = 0; i < mTimeList.size(); i++) {
            if (currentTimeSet.equals(mTimeList.get(i))) {
                mCurrentIndex = i;
                break;
            }
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mOnTimeSelectListener = listener;
    }

    private void initView() {
        mFlDragLayout.setDismissListener(() -> dismiss());
        // With an empty list the wheel gets no adapter and is left as it was.
        if (mTimeList != null && !mTimeList.isEmpty()) {
            NumericWheelAdapter adapter = new NumericWheelAdapter(mTimeList, 2);
            mWlTime.setAdapter(adapter);
            mWlTime.setCyclic(false);
            // For example, index 5 (连续) chosen under ventilation becomes out of range once warm's
            // four-entry list is loaded, so it resets to 0.
            if (mCurrentIndex >= mTimeList.size()) {
                mCurrentIndex = 0;
            }
            mWlTime.setCurrentItem(mCurrentIndex);
            mWlTime.setOnItemSelectedListener(index -> mCurrentIndex = index);
        }
    }

    /**
     * Does the reverse of setCurrentTimeSet. It indexes mTimeList directly, so it needs a
     * non-empty list, which confirm checks first. For example, index 1 (30分钟) returns 0x06.
     */
    private int getSelectedTimeSet() {
        int currentTimeSet = 0x03;
        switch (mTimeList.get(mCurrentIndex)) {
            case "15分钟":
                currentTimeSet = 0x03;
                break;
            case "30分钟":
                currentTimeSet = 0x06;
                break;
            case "1小时":
                currentTimeSet = 0x0C;
                break;
            case "3小时":
                currentTimeSet = 0x10;
                break;
            case "6小时":
                currentTimeSet = 0x16;
                break;
            case "连续":
                currentTimeSet = 0x23;
                break;
            default:
                currentTimeSet = 0xFF;
                break;
        }
        return currentTimeSet;
    }

    @Override
    public void show() {
        initView();
        super.show();
    }

    @OnClick({R.id.tv_confirm, R.id.fl_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // The non-empty check guarantees getSelectedTimeSet has an entry to read. The
                // dialog closes whether or not a code was sent.
                if (mOnTimeSelectListener != null && !mTimeList.isEmpty()) {
                    int currentTimeSet = getSelectedTimeSet();
                    mOnTimeSelectListener.onTimeSelected(currentTimeSet);
                }
                dismiss();
                break;
            case R.id.fl_bg:
                dismiss();
                break;
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(int timeSet);
    }
}
