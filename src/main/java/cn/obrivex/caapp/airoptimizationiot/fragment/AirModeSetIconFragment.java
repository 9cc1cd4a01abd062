/*
 * Lets the user pick a scene icon from a four-column grid inside AirAddScenesActivity and hands
 * the pick back as a scene logo id. setBundle stores the incoming bundle. On first setup and each
 * time the fragment is shown again, refreshView turns its scenes_logo_Id into a drawable resource
 * with IconComparedUtil and marks that resource in the adapter. The adapter reports taps through
 * onSelectedIconId, and the save button converts the stored resource back to an id and asks the
 * activity to switch to fragment 1 with it.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirAddScenesActivity;
import cn.obrivex.caapp.airoptimizationiot.adapter.SelectedIconAdapter;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.airoptimizationiot.utils.IconComparedUtil;

public class AirModeSetIconFragment extends BaseFragment implements SelectedIconAdapter.OnIconSelectedListener {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.rv_icon_list)
    RecyclerView mRvIconList;
    @Bind(R.id.btn_save_icon)
    Button mBtnSaveIcon;

    private SelectedIconAdapter mAdapter;
    private Bundle mBundle;
    /**
     * Holds a drawable resource id rather than a logo id; 0 means nothing has been picked, and
     * save then does nothing.
     */
    private int mSelectedResId;//资源id

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_mode_set_icon;
    }

    @Override
    protected void initViewAndEvent() {
        initView();
        refreshView();
    }

    @Override
    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    private void initView() {
        mRvIconList.setLayoutManager(new GridLayoutManager(mActivity, 4, GridLayoutManager.VERTICAL, false));
        mAdapter = new SelectedIconAdapter(mActivity, this);
        mRvIconList.setAdapter(mAdapter);
    }

    private void refreshView() {
        if (mBundle != null) {
            // -1 is the default for a missing key, so without a logo id the grid starts with no
            // preselection.
            int id = mBundle.getInt("scenes_logo_Id", -1);
            if (id != -1) {
                mSelectedResId = IconComparedUtil.getIconByID(id, 1);
                mAdapter.setSelectPos(mSelectedResId);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshView();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_save_icon})
    public void onViewClicked(View view) {
        if (!ClickEventUtil.preventDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                mActivity.onBackPressed();
                break;
            case R.id.btn_save_icon:
                if (mSelectedResId != 0) {
                    Bundle bundle = new Bundle();
                    // getIdByRes is called with the same second argument 1 that refreshView passed
                    // to getIconByID, turning the resource back into the id stored under
                    // scenes_logo_Id.
                    bundle.putInt("scenes_logo_Id", IconComparedUtil.getIdByRes(mSelectedResId, 1));
                    ((AirAddScenesActivity) mActivity).switchFragment(1, bundle);
                }
                break;
        }
    }

    @Override
    public void onSelectedIconId(int resId) {
        mSelectedResId = resId;
    }
}
