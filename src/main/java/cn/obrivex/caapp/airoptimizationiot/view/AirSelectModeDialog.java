package cn.obrivex.caapp.airoptimizationiot.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.dcerv.wheelView.NumericWheelAdapter;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;

import java.util.List;

/**
 * A dialog that lets the user pick one mode string on a non-cyclic wheel. The setters store the
 * title, the list and the starting mode. show rebuilds the views from them every time, so they
 * must be called before show. The wheel's selection updates mCurrentIndex. The complete button
 * reports the mode at that index to the listener, while a background tap or the drag layout's
 * dismiss callback only closes the dialog.
 */
public class AirSelectModeDialog extends BaseDialog {
    @Bind(R.id.fl_bg)
    FrameLayout mFlBg;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.fl_drag_layout)
    DragViewGroup mFlDragLayout;
    @Bind(R.id.tv_complete)
    TextView mTvComplete;
    @Bind(R.id.wl_mode)
    WheelView mWlMode;
    private String mTitle;
    private List<String> mModeList;
    private OnItemSelectListener mOnItemSelectListener;

    /**
     * Index into mModeList of the chosen mode. It is kept across shows, and initView resets it to
     * 0 when it is out of range.
     */
    private int mCurrentIndex;


    public AirSelectModeDialog(Context context) {
        super(context, R.style.AirOptDialogStyle, R.layout.dialog_air_select_mode);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Needs setModeList first because it reads mModeList. A mode not found in the list leaves the
     * previous index. With the list [a, b, c] and mode "b", the index becomes 1.
     */
    public void setCurrentMode( String mode){
        for (int i = 0; i < mModeList.size(); i++) {
            if (mode.equals(mModeList.get(i))) {
                mCurrentIndex = i;
                break;
            }
        }
    }

    public void setModeList( List<String> list) {
        mModeList = list;
    }

    public void setOnItemSelectListener( OnItemSelectListener onItemSelectListener ) {
        mOnItemSelectListener = onItemSelectListener;
    }

    private void initView() {
        mFlDragLayout.setDismissListener(() -> AirSelectModeDialog.this.dismiss());
        mTvTitle.setText(mTitle);

        // With no modes the wheel gets no adapter, and the complete button reports nothing.
        if (mModeList == null || mModeList.isEmpty()) {
            return;
        }
        NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(mModeList, 2);
        mWlMode.setAdapter(wheelAdapter);//设置适配器参数
        mWlMode.setCyclic(false);//设置是否循环滚动
        if (mCurrentIndex >= mModeList.size()) {
            mCurrentIndex = 0;
        }
        mWlMode.setCurrentItem(mCurrentIndex);//设置初始位置索引
        mWlMode.setOnItemSelectedListener(currentItem -> {
            mCurrentIndex = currentItem;
        });
    }

    @OnClick({R.id.tv_complete, R.id.fl_bg})
    public void onViewClicked( View view ) {
        int id = view.getId();
        if (id == R.id.tv_complete) {
            if (ClickEventUtil.preventDoubleClick()){
                if (mOnItemSelectListener != null && mModeList != null && !mModeList.isEmpty()) {
                    String selMode = mModeList.get(mCurrentIndex);
                    mOnItemSelectListener.onItemSelected(selMode);
                }
            }
        }
        dismiss();
    }

    @Override
    public void show() {
        initView();
        super.show();
    }

    public interface OnItemSelectListener {
        void onItemSelected(String selectedTitle);
    }
}
