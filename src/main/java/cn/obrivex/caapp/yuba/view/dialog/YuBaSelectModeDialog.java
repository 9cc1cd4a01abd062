/*
 * Shows a dialog for picking a running mode. The caller supplies the device subtype and current
 * mode code; each tap on a mode row highlights that row and remembers its code, and confirm passes
 * the remembered code to the listener before dismissing. Which row lights up is decided by
 * YuBaControlManager.getCurrentRunningModeName, which turns a subtype and code into a mode name,
 * so the codes sent differ by subtype. The nanoeX area appears only for two subtype markers. show
 * re-checks it each time.
 */
package cn.obrivex.caapp.yuba.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.yuba.manager.YuBaControlManager;
import cn.obrivex.caapp.yuba.view.DragViewGroup;

public class YuBaSelectModeDialog extends BaseDialog {

    @Bind(R.id.fl_drag_layout)
    DragViewGroup mFlDragLayout;  //拖动布局
    @Bind(R.id.rl_warm_item)
    RelativeLayout mRlWarmItem; //取暖
    @Bind(R.id.rl_ventilation_item)
    RelativeLayout mRlVentilationItem; //换气
    @Bind(R.id.rl_cold_drying_item)
    RelativeLayout mRlColdDryingItem; //凉干燥
    @Bind(R.id.rl_heat_drying_item)
    RelativeLayout mRlHeatDryingItem; //热干燥
    @Bind(R.id.rl_warm)
    RelativeLayout mRlWarm;
    @Bind(R.id.rl_nanoeX)
    RelativeLayout mRlNanoeX;  //nanoeX区域
    @Bind(R.id.rl_nanoeX_item)
    RelativeLayout mRlNanoeXItem; //nanoeX

    private int mScreenWidth;
    private OnSelectModeListener mOnSelectModeListener;
    /**
     * -1 means no recognised mode is selected. Confirm sends nothing while it holds -1.
     */
    private int mCurrentSelectMode = -1;

    private String mSubTypeId;

    public YuBaSelectModeDialog(Context context) {
        super(context, R.style.YuBaDialogStyle, R.layout.dialog_yuba_select_mode);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * A null subtype counts as not voice, so the non-voice mode codes and the hidden nanoeX area
     * apply.
     */
    private boolean isVoiceYuba() {
        return mSubTypeId != null && (mSubTypeId.contains("54BET1C") || mSubTypeId.contains("54BE1C"));
    }

    private void initView() {
        mFlDragLayout.setDismissListener(() -> dismiss());
        if (isVoiceYuba()) {
            mRlNanoeX.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the nanoeX area's space in the layout.
            mRlNanoeX.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        // Runs before super.show so the nanoeX visibility matches the subtype set most recently.
        initView();
        super.show();
    }

    /**
     * The subtype is stored first because both isVoiceYuba and the mode-name lookup inside
     * switchSelectStatus read it. This call also needs the item fields already bound.
     */
    public void setCurrentSelectMode(String subTypeId, int currentMode) {
        mSubTypeId = subTypeId;
        switchSelectStatus(currentMode);
    }

    public void setOnSelectModeListener(OnSelectModeListener listener) {
        mOnSelectModeListener = listener;
    }

    /**
     * Clears all five highlights, then sets at most one from the looked-up name. For example, on a
     * voice subtype a tap on warm passes 0x04; if the lookup returns 取暖, the warm item is
     * highlighted and 0x04 is kept. A name matching no case resets the selection to -1.
     */
    private void switchSelectStatus(int selectMode) {
        mRlWarmItem.setSelected(false);
        mRlVentilationItem.setSelected(false);
        mRlColdDryingItem.setSelected(false);
        mRlHeatDryingItem.setSelected(false);
        mRlNanoeXItem.setSelected(false);
        mCurrentSelectMode = selectMode;
        String modeName = YuBaControlManager.getCurrentRunningModeName(mSubTypeId, mCurrentSelectMode);
        switch (modeName) {
            case "取暖":
                mRlWarmItem.setSelected(true);
                break;
            case "换气":
                mRlVentilationItem.setSelected(true);
                break;
            case "凉干燥":
                mRlColdDryingItem.setSelected(true);
                break;
            case "热干燥":
                mRlHeatDryingItem.setSelected(true);
                break;
            case "":
                mRlNanoeXItem.setSelected(true);
                break;
            default:
                mCurrentSelectMode = -1;
                break;
        }
    }

    @OnClick({R.id.rl_warm, R.id.rl_ventilation, R.id.ll_cold_drying, R.id.rl_heat_drying, R.id.rl_nanoeX_item, R.id.view_bg, R.id.tv_confirm, R.id.rl_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_warm:  //取暖
                // Voice subtypes send the low codes and others the 0x2x codes. The name lookup
                // must map each code to the expected name for the row to highlight.
                switchSelectStatus(isVoiceYuba() ? 0x04 : 0x25);
                break;
            case R.id.rl_ventilation: //换气
                switchSelectStatus(isVoiceYuba() ? 0x06 : 0x26);
                break;
            case R.id.ll_cold_drying:  //凉干燥
                switchSelectStatus(isVoiceYuba() ? 0x08 : 0x28);
                break;
            case R.id.rl_heat_drying://热干燥
                switchSelectStatus(isVoiceYuba() ? 0x0A : 0x2A);
                break;
            case R.id.rl_nanoeX_item: //nanoeX
                // nanoeX sends the same code whatever the subtype.
                switchSelectStatus(0x0D);
                break;
            case R.id.view_bg:
            case R.id.rl_bg:
                dismiss();
                break;
            case R.id.tv_confirm:
                // With no listener or no recognised mode, nothing is sent, but the dialog still
                // closes.
                if (mOnSelectModeListener != null && mCurrentSelectMode != -1) {
                    mOnSelectModeListener.selectMode(mCurrentSelectMode);
                }
                dismiss();
                break;
        }
    }

    public interface OnSelectModeListener {
        void selectMode(int mode);
    }
}
