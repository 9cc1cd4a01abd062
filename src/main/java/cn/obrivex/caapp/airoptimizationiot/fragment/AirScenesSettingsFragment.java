/*
 * Manages the list of scenes: AirScenesSettingsPresenter loads them into showScenesList, and the
 * user can drag rows up or down to reorder, delete a row through the adapter's callback, or open
 * AirAddScenesActivity to add one. mScenesList is shared state: showScenesList sets it, the drag
 * callback swaps its entries in place, and that same list is sent to updateScenesSequence when a
 * drag ends. Adding is refused until the first list arrives and when 15 scenes already exist.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirAddScenesActivity;
import cn.obrivex.caapp.airoptimizationiot.adapter.ScenesSettingsAdapter;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirScenesSettingsContract;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirScenesSettingsPresenter;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.airoptimizationiot.utils.ToastUtil;
import cn.obrivex.caapp.commonui.tip.NoActionTip;

import java.util.Collections;
import java.util.List;

public class AirScenesSettingsFragment extends BaseFragment implements AirScenesSettingsContract.View, ScenesSettingsAdapter.OnScenesDeleteListener {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.iv_add)
    ImageView mIvAdd;
    @Bind(R.id.tv_mode_name)
    TextView mTvModeName;
    @Bind(R.id.rv_scenes_list)
    RecyclerView mRvScenesList;
    private AirScenesSettingsPresenter mPresenter;
    private ScenesSettingsAdapter mScenesAdapter;
    private List<AirScenesListBean.Scenes> mScenesList;
    /**
     * Becomes true on the first showScenesList and is never reset, so later refreshes keep the add
     * button active.
     */
    private boolean isLoadFinish=false;//是否加载完成

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_scenes_setting;
    }

    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    protected void initViewAndEvent() {
        initView();
        initData();
    }

    private void initView() {
        mRvScenesList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mScenesAdapter = new ScenesSettingsAdapter(mActivity);
        mScenesAdapter.setOnScenesDeleteListener(this);
        mRvScenesList.setAdapter(mScenesAdapter);
        // mCallback is a field initializer, so it already exists here; attaching it enables drag
        // reordering on the list.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mCallback);
        itemTouchHelper.attachToRecyclerView(mRvScenesList);
    }

    private void initData() {
        mPresenter = new AirScenesSettingsPresenter(this);
        mPresenter.obtainScenesList();
    }

    /**
     * Asks the presenter for the list again; it needs initData to have created mPresenter.
     */
    public void refreshData(){
        mPresenter.obtainScenesList();
    }

    @OnClick({R.id.iv_back, R.id.iv_add})
    public void onViewClicked(View view) {
        //防重复点击
        if (ClickEventUtil.preventDoubleClick()){
            switch (view.getId()) {
                case R.id.iv_back:
                    mActivity.onBackPressed();
                    break;
                case R.id.iv_add:
                    //场景列表加载完成前不响应
                    if (!isLoadFinish){
                        // Before the first list arrives the tap is ignored without a message.
                        return;
                    }
                    //判断场景数量是否达到上限(最多15个)
                    if (mScenesList != null && mScenesList.size() >= 15){
                        // With 15 or more scenes the toast is shown and nothing opens, e.g. 15
                        // blocks while 14 opens the add screen; a null list counts as under the
                        // limit.
                        ToastUtil.show(mActivity, "最多拥有15个场景");
                        return;
                    }
                    AirAddScenesActivity.startAction(mActivity, 17, null);
                    break;
            }
        }
    }

    @Override
    public void showScenesList(List<AirScenesListBean.Scenes> scenesList) {
        isLoadFinish=true;
        mScenesList = scenesList;
        mScenesAdapter.setDataList(mScenesList);
    }

    @Override
    public void refreshAfterDel(int position) {
        mScenesAdapter.delItemRefresh(position);
    }

    @Override
    public void showDialog(String message) {
        if (NoActionTip.popwindowStatus != 1){
            NoActionTip tip = new NoActionTip(mActivity, message);
            tip.tipShow();
        }
    }

    /**
     * The row being dragged, enlarged while held; null when no drag is in progress.
     */
    private View selectView;
    private ItemTouchHelper.Callback mCallback = new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder) {
            //获取recyclerView的布局管理器
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so grids pass too; any other manager
            // gets 0 and rows cannot move. Swipe flags are 0.
            if (layoutManager instanceof LinearLayoutManager) {
                //支持上下两个方向的拖拽
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, 0);
            }else{
                return 0;
            }
        }

        //拖动时调用的方法
        @Override
        public boolean onMove(RecyclerView recyclerView,
                              RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            //得到当拖拽的viewHolder的Position
            int fromPosition = viewHolder.getAdapterPosition();
            //拿到当前拖拽到的item的Position
            int toPosition = target.getAdapterPosition();
            // Only the target index is checked; e.g. dragging row 2 onto row 1 swaps entries 2 and
            // 1 and moves the row on screen.
            if (toPosition < mScenesList.size()) {
                //这里进行数据交换操作 这个方法可以将list中两个对象交换位置
                Collections.swap(mScenesList, fromPosition, toPosition);
                mScenesAdapter.notifyItemMoved(fromPosition, toPosition);
            }
            // Returning true tells ItemTouchHelper the move was taken, even when the guard skipped
            // it.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Idle arrives when the held row is dropped; the whole list is redrawn and its order
            // sent, even if the row ended where it started.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                //拖动完成后
                mScenesAdapter.notifyDataSetChanged();
                //发送移动后的场景序列
                mPresenter.updateScenesSequence(mScenesList);
                if (selectView != null) {
                    selectView.setScaleX(1);
                    selectView.setScaleY(1);
                    selectView = null;
                }
            } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && selectView == null) {
                //拖动时放大Item
                selectView = viewHolder.itemView;
                // The null check keeps the first held row as selectView if drag is reported again
                // before idle; it grows by 5 percent and the idle branch restores scale 1.
                selectView.setScaleX(1.05f);
                selectView.setScaleY(1.05f);
            }
        }


    };

    @Override
    public void onDeleteScenes(int pos) {
        // Passes the adapter position on to the presenter; the row is removed on screen only when
        // refreshAfterDel is called.
        mPresenter.deleteScenes(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released in onDestroy, not when only the view is destroyed.
        mPresenter.release();
    }
}
