/*
 * Shows one scene passed in the bundle under "select_scenes": its name, a start or stop button,
 * and its device list, which AirSelectScenesPresenter fetches by scene id and returns through
 * showDeviceList. The screen reloads each time it becomes visible and empties its list when
 * hidden. The button's label serves as the scene's run state when tapped, and editing, which opens
 * AirAddScenesActivity with the scene and a copy of its devices, is refused while the scene runs
 * or before devices load.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirAddScenesActivity;
import cn.obrivex.caapp.airoptimizationiot.adapter.SelectScenesAdapter;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirSelectScenesContract;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirSelectScenesPresenter;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.commonui.tip.NoActionTip;

import java.util.ArrayList;
import java.util.List;

public class AirSelectScenesFragment extends BaseFragment implements AirSelectScenesContract.View {

    @Bind(R.id.tv_mode_name)
    TextView mTvModeName;
    @Bind(R.id.iv_edit)
    ImageView mIvEdit;
    @Bind(R.id.ll_mode_name)
    LinearLayout mLlModeName;
    @Bind(R.id.tv_mode_description)
    TextView mTvModeDescription;
    @Bind(R.id.rv_devices)
    RecyclerView mRvDevices;
    @Bind(R.id.btn_start)
    Button mBtnStart;
    /**
     * Kept from setBundle and reread on every refreshData, so a new bundle takes effect the next
     * time the screen is shown.
     */
    private Bundle mBundle;
    private SelectScenesAdapter mScenesAdapter;
    private AirSelectScenesPresenter mPresenter;
    private AirScenesListBean.Scenes mScenes;
    /**
     * Null until showDeviceList and again after hiding; the edit tap does nothing while it is
     * null.
     */
    private List<AirScenesDev> mAirScenesDevList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_select_scenes;
    }

    @Override
    protected void initViewAndEvent() {
        initView();
        refreshData();
    }

    @Override
    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    private void initView() {
        mRvDevices.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mScenesAdapter = new SelectScenesAdapter(mActivity);
        mRvDevices.setAdapter(mScenesAdapter);
    }

    private void refreshData() {
        // Created once; refreshData runs on every show, so a second presenter is not made.
        if (mPresenter == null) {
            mPresenter = new AirSelectScenesPresenter(this);
        }
        // Without a bundle or a scene in it the views keep whatever they last showed.
        if (mBundle != null) {
            mScenes = mBundle.getParcelable("select_scenes");
            if (mScenes != null) {
                mPresenter.obtainDeviceList(mScenes.getId());
                mTvModeName.setText(mScenes.getName());
                // An isStart of 1 gives the stop label and style; any other value gives start.
                if (mScenes.getIsStart() == 1) {
                    mBtnStart.setBackground(getResources().getDrawable(R.drawable.corner_delete_btn_bg));
                    // These exact labels are what onViewClicked compares to pick start or stop.
                    mBtnStart.setText("停止");
                } else {
                    mBtnStart.setBackground(getResources().getDrawable(R.drawable.corner_buy_btn_bg));
                    mBtnStart.setText("启动");
                }
            }
        }
    }

    /**
     * Applies the name and logo returned in data to mScenes, which must already be set, and
     * reloads the devices; a missing logo id becomes -1 and an empty name leaves the label
     * unchanged.
     */
    public void refreshNameAndDevList(Intent data){
        if (data != null){
            String newName = data.getStringExtra("scenes_name");
            int logoId = data.getIntExtra("scenes_logo_Id", -1);
            mScenes.setName(newName);
            mScenes.setLogoId(logoId);
            if (!TextUtils.isEmpty(newName)){
                mTvModeName.setText(newName);
            }
            //添加完设置的设备后重新请求设备列表
            mPresenter.obtainDeviceList(mScenes.getId());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        } else {
            // Clearing on hide means the edit button stays inert until the list is loaded again
            // after showing.
            if (mScenesAdapter != null)
                mScenesAdapter.clear();
            mAirScenesDevList = null;
        }
    }

    @OnClick({R.id.iv_back, R.id.fl_edit, R.id.btn_start})
    public void onViewClicked(View view) {
        //防重复点击
        if (ClickEventUtil.preventDoubleClick()){
            switch (view.getId()) {
                case R.id.iv_back:
                    mActivity.onBackPressed();
                    break;
                case R.id.fl_edit:
                    // 先要判断场景是否已经启动,启动状态先停止再编辑
                    if (mScenes.getIsStart() == 1) {
                        // A running scene shows a tip instead of opening the editor.
                        NoActionTip tip = new NoActionTip(mActivity, "请先关闭场景");
                        tip.tipShow();
                        return;
                    } else {
                        if (mAirScenesDevList != null) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("select_scenes", mScenes);
                            // putParcelableArrayList needs an ArrayList, so the devices are copied
                            // into one.
                            bundle.putParcelableArrayList("scenes_select_dev", new ArrayList<>(mAirScenesDevList));
                            AirAddScenesActivity.startAction(mActivity, 18, bundle);
                        }
                    }
                    break;
                case R.id.btn_start:
                    // The label, not mScenes, decides whether to start or stop; any other text
                    // does nothing.
                    if (mBtnStart.getText().toString().equals("启动")) {
                        mPresenter.startScenes();
                    } else if (mBtnStart.getText().toString().equals("停止")) {
                        mPresenter.stopScenes();
                    }

                    break;
            }
        }
    }

    @Override
    public void showDeviceList(List<AirScenesDev> airScenesDevList) {
        mAirScenesDevList = airScenesDevList;
        mScenesAdapter.setDataList(mAirScenesDevList);
    }

    @Override
    public void showDialog(String message) {
        if (NoActionTip.popwindowStatus != 1){
            NoActionTip tip = new NoActionTip(mActivity, message);
            tip.tipShow();
        }
    }

    @Override
    public void exitActivity() {
        // Closes the whole host activity, not just this fragment.
        mActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.release();
    }

}
