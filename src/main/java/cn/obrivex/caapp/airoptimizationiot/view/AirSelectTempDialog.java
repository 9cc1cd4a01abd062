/*
 * Shows the temperatures 28 to 47 in a horizontal list that snaps to items. The caller sets the
 * current temperature and the listener before show(), because show() builds the list from the
 * resulting index. While the list scrolls, the items near the selection grow and are recoloured.
 * When scrolling stops, the item two places after the first fully visible one becomes the chosen
 * value. A tap on complete reports that value, and a tap on complete or on the background closes
 * the dialog, as does dragging the drag layout down.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.adapter.SelectTempAdapter;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;

import java.util.ArrayList;
import java.util.List;

public class AirSelectTempDialog extends BaseDialog{
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.fl_drag_layout)
    DragViewGroup mFlDragLayout;
    @Bind(R.id.tv_complete)
    TextView mTvComplete;
    @Bind(R.id.rv_temp)
    RecyclerView mRvTemp;

    private OnSelectTempListener mOnSelectTempListener;
    /**
     * This is the value passed to the listener on completion; setCurrentTemp sets it, and it is
     * overwritten each time scrolling settles.
     */
    private int mCurrentTemp;
    /**
     * This is the list position of mCurrentTemp; it stays at its previous value, initially 0, when
     * the temperature is not in the list.
     */
    private int mCurrentIndex;
    private List<Integer> mDataList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;

    public AirSelectTempDialog(Context context) {
        super(context, R.style.AirOptDialogStyle, R.layout.dialog_air_select_temp);

        // 数据加载
        for (int i = 28; i <= 47; i++) {
            mDataList.add(i);
        }
        // The dialog can be closed with the back key or by touching outside it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }



    /**
     * This is a linear search, so 30 gives index 2. Call it before show(), since initView reads
     * mCurrentIndex.
     */
    public void setCurrentTemp(int temp) {
        this.mCurrentTemp = temp;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mCurrentTemp == mDataList.get(i)) {
                mCurrentIndex = i;
                break;
            }
        }
    }

    public void setOnSelectTempListener(OnSelectTempListener onSelectTempListener) {
        this.mOnSelectTempListener = onSelectTempListener;
    }

    /**
     * Runs on each show(), building a new layout manager, adapter and snap helper from the current
     * index.
     */
    private void initView() {
        mFlDragLayout.setDismissListener(() -> this.dismiss());
        mLinearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        mRvTemp.setLayoutManager(mLinearLayoutManager);
        SelectTempAdapter tempAdapter = new SelectTempAdapter(mActivity, mDataList,mCurrentIndex);
        mRvTemp.setAdapter(tempAdapter);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        // The existing fling listener is cleared because attaching a SnapHelper throws if one is
        // already set, which would happen on a second show().
        mRvTemp.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(mRvTemp);
        mRvTemp.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The width is cached from the first child seen on the first scroll; 0 means it has
            // not been measured yet.
            private int viewWidth;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState== RecyclerView.SCROLL_STATE_IDLE){
                    RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager){
                        // The item two after the first fully visible one is taken as selected; for
                        // example, index 3 gives mDataList.get(5), which is 33.
                        int index=((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                        mCurrentTemp= ((int) mDataList.get(index+2));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int position = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                View firstVisiableChildView = mLinearLayoutManager.findViewByPosition(position);
                if (viewWidth==0){
                    viewWidth=firstVisiableChildView.getWidth();
                }
                // Offset is the first fully visible child's left edge divided by its width, then
                // halved. For example, left 60 and width 120 give 0.25, so a left edge within one
                // width gives a value from 0 up to 0.5.
                float offset = (float) firstVisiableChildView.getLeft() / viewWidth/2f;
                // The two scale factors, 1.5 minus offset and 1 plus offset, always add up to 2.5,
                // so one item grows as the other shrinks. For example, offset 0.4 gives position+2
                // the factor 1.1 and position+1 the factor 1.4, and position+1 is highlighted. The
                // item at position is reset to plain size 25.
                if (dx < 0) {//手指向右侧滑动
                    View secondView = mLinearLayoutManager.findViewByPosition(position+2);
                    View thirdView = mLinearLayoutManager.findViewByPosition(position+1);
                    View fourthView = mLinearLayoutManager.findViewByPosition(position);

                    TextView tvTemp = (TextView) secondView.findViewById(R.id.tv_temp);
                    TextView tvTempUnit = (TextView) secondView.findViewById(R.id.tv_temp_unit);
                    TextView tvTemp1 = (TextView) thirdView.findViewById(R.id.tv_temp);
                    TextView tvTempUnit1 = (TextView) thirdView.findViewById(R.id.tv_temp_unit);
                    TextView tvTemp2 = (TextView) fourthView.findViewById(R.id.tv_temp);
                    TextView tvTempUnit2 = (TextView) fourthView.findViewById(R.id.tv_temp_unit);
                    if (offset>0.25){
                        setAnimTextView(tvTemp, tvTempUnit,0.5f-offset+1f,false);
                        setAnimTextView(tvTemp1, tvTempUnit1,offset+1f,true);
                    }else {
                        setAnimTextView(tvTemp, tvTempUnit,0.5f-offset+1f,true);
                        setAnimTextView(tvTemp1, tvTempUnit1,offset+1f,false);
                    }
                    setAnimTextView(tvTemp2, tvTempUnit2,1f,false);

                } else if (dx > 0) {//手指向左侧滑动
                    View secondView = mLinearLayoutManager.findViewByPosition(position+1);
                    View thirdView = mLinearLayoutManager.findViewByPosition(position+2);
                    View fourthView = mLinearLayoutManager.findViewByPosition(position+3);

                    TextView tvTemp = (TextView) secondView.findViewById(R.id.tv_temp);
                    TextView tvTempUnit = (TextView) secondView.findViewById(R.id.tv_temp_unit);
                    TextView tvTemp1 = (TextView) thirdView.findViewById(R.id.tv_temp);
                    TextView tvTempUnit1 = (TextView) thirdView.findViewById(R.id.tv_temp_unit);
                    TextView tvTemp2 = (TextView) fourthView.findViewById(R.id.tv_temp);
                    TextView tvTempUnit2 = (TextView) fourthView.findViewById(R.id.tv_temp_unit);
                    if (offset>0.25){
                        setAnimTextView(tvTemp, tvTempUnit,offset+1f,true);
                        setAnimTextView(tvTemp1, tvTempUnit1,0.5f-offset+1f,false);
                    }else {
                        setAnimTextView(tvTemp, tvTempUnit,offset+1f,false);
                        setAnimTextView(tvTemp1, tvTempUnit1,0.5f-offset+1f,true);
                    }
                    setAnimTextView(tvTemp2, tvTempUnit2,1f,false);

                }

            }
        });

        // Scrolling to two before the current index puts it where the idle handler reads it, at
        // first visible plus 2.
        mRvTemp.scrollToPosition(mCurrentIndex-2);
    }
    /**
     * The base size is 25sp times the factor. A true flag applies the title colour and shows the
     * unit; a false flag applies the plain colour and hides the unit.
     */
    private void setAnimTextView(TextView temp,TextView tvTempUnit,float offset,boolean flag){
        temp.setTextSize(25*offset);
        tvTempUnit.setTextSize(25*offset);
        if (flag){
            temp.setTextColor(mContext.getResources().getColor(R.color.color_air_opt_title));
            tvTempUnit.setVisibility(View.VISIBLE);
        }else {
            temp.setTextColor(mContext.getResources().getColor(R.color.color_air_temp_text));
            tvTempUnit.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // The views are built before the dialog appears, so they reflect the most recent
        // setCurrentTemp.
        initView();
        super.show();
    }

    @OnClick({R.id.fl_bg, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_bg:
                break;
            case R.id.tv_complete:
                if (ClickEventUtil.preventDoubleClick() && mOnSelectTempListener != null) {
                    mOnSelectTempListener.onSelectedTemp(mCurrentTemp);
                }
                break;
        }
        this.dismiss();
    }

    /**
     * Receives the chosen value from the 28 to 47 range.
     */
    public interface OnSelectTempListener {
        void onSelectedTemp(int temp);
    }
}
