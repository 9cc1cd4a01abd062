/*
 * Lets the user pick one of four light states and reports it through a listener when confirmed.
 * The caller supplies the voice flag and the current state; show() uses that flag to decide
 * whether the night-light row is visible. Tapping a row moves the single selection, and tapping
 * the backdrop or swiping the drag layout down dismisses the dialog. Confirm reports and dismisses
 * only when a listener is set and a valid state is selected.
 */
package cn.obrivex.caapp.yuba.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.yuba.view.DragViewGroup;

/**
 * Description：选择拥吧灯光状态
 */
public class YuBaSelectLightDialog extends BaseDialog {
    @Bind(R.id.fl_drag_layout)
    DragViewGroup mFlDragLayout;
    @Bind(R.id.rl_light_off_item)
    RelativeLayout mRlLightOffItem;
    @Bind(R.id.rl_light_on_heat_item)
    RelativeLayout mRlLightOnHeatItem;
    @Bind(R.id.rl_light_on_cold_item)
    RelativeLayout mRlLightOnColdItem;
    @Bind(R.id.rl_light_on_night)
    RelativeLayout mRlLightOnNight;
    @Bind(R.id.rl_light_on_night_item)
    RelativeLayout mRlLightOnNightItem;

    //声音拥吧才显示夜灯选项
    private boolean mIsVoiceYuba;
    private int mCurrentLightStatus = -1;//-1：未选择   0：熄灭   1：暖光   2：冷光    3：夜灯
    private OnLightSelectListener mOnLightSelectListener;


    public YuBaSelectLightDialog(Context context) {
        super(context, R.style.YuBaDialogStyle, R.layout.dialog_yuba_select_light);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The voice flag is applied in show(), so it has to be set before show() to take effect.
     */
    public void setCurrentLightStatus(boolean isVoiceYuba, int status) {
        this.mIsVoiceYuba = isVoiceYuba;
        switchSelectStatus(status);

    }

    public void setOnLightSelectListener(OnLightSelectListener l) {
        this.mOnLightSelectListener = l;
    }


    private void initView() {
        // A long enough downward drag on the drag layout closes the dialog.
        mFlDragLayout.setDismissListener(this::dismiss);

        if (mIsVoiceYuba) {
            mRlLightOnNight.setVisibility(View.VISIBLE);
        } else {
            mRlLightOnNight.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // Visibility is refreshed on every show, so the voice flag can change between showings.
        initView();
        super.show();

    }

    /**
     * Clears all four rows before marking one, which keeps at most one selected.
     */
    private void switchSelectStatus(int status) {
        mRlLightOffItem.setSelected(false);
        mRlLightOnHeatItem.setSelected(false);
        mRlLightOnColdItem.setSelected(false);
        mRlLightOnNightItem.setSelected(false);
        mCurrentLightStatus = status;
        switch (status) {
            case 0:
                mRlLightOffItem.setSelected(true);
                break;
            case 1:
                mRlLightOnHeatItem.setSelected(true);
                break;
            case 2:
                mRlLightOnColdItem.setSelected(true);
                break;
            case 3:
                mRlLightOnNightItem.setSelected(true);
                break;
            default:
                // An unknown value such as 7 leaves every row cleared and the state at -1, the
                // value that blocks confirm.
                mCurrentLightStatus = -1;
                break;
        }
    }

    @OnClick({R.id.rl_light_off, R.id.rl_light_on_heat, R.id.rl_light_on_cold, R.id.rl_light_on_night, R.id.rl_bg, R.id.tv_confirm, R.id.view_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_light_off:
                switchSelectStatus(0);
                break;
            case R.id.rl_light_on_heat:
                switchSelectStatus(1);
                break;
            case R.id.rl_light_on_cold:
                switchSelectStatus(2);
                break;
            case R.id.rl_light_on_night:
                switchSelectStatus(3);
                break;
            // Both the backdrop views close the dialog without reporting anything.
            case R.id.rl_bg:
            case R.id.view_bg:
                dismiss();
                break;
            case R.id.tv_confirm:
                // With no listener or no selection, the tap does nothing and the dialog stays
                // open.
                if (null != mOnLightSelectListener && mCurrentLightStatus != -1) {
                    mOnLightSelectListener.selectLightStatus(mCurrentLightStatus);
                    dismiss();
                }
                break;
            default:

        }

    }

    public interface OnLightSelectListener {
        void selectLightStatus(int status);
    }
}
