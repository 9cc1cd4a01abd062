/*
 * Builds or edits a scene: the user picks a name, an icon and a device list, then saves. The
 * fragment binds its views, shows scene devices through AddScenesAdapter and creates
 * AirAddScenesPresenter, which holds the scene being built. Each time the fragment starts or is
 * shown again, it copies the optional values from the Bundle given through setBundle into the
 * presenter. Clicks open sibling fragments through the host activity, open the device-selection
 * activity, or ask the presenter to save. The presenter answers through showDevList and
 * showDialog, and state 17 finishes the activity with a result code.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirAddScenesActivity;
import cn.obrivex.caapp.airoptimizationiot.activity.AirSelectDeviceActivity;
import cn.obrivex.caapp.airoptimizationiot.adapter.AddScenesAdapter;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirAddScenesContract;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirAddScenesPresenter;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.airoptimizationiot.utils.IconComparedUtil;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：添加情景和编辑情景
 */
public class AirAddScenesFragment extends BaseFragment implements AirAddScenesContract.View, AddScenesAdapter.OnDevDelListener {
    @Bind(R.id.iv_back)
    ImageView mIvBack;//返回箭头
    @Bind(R.id.tv_add_devices)
    TextView mTvAddDevices;// 添加设备
    @Bind(R.id.tv_title_name)
    TextView mTvTitleName;//标题（添加情景、编辑情景）
    @Bind(R.id.fl_title)
    RelativeLayout mFlTitle;//标题布局
    @Bind(R.id.tv_scenes_name)
    TextView mTvScenesName;//情景名
    @Bind(R.id.ll_scenes_name)
    LinearLayout mLlScenesName;//情景名(Layout)
    @Bind(R.id.iv_scenes_icon)
    ImageView mIvScenesIcon;//情景图标
    @Bind(R.id.ll_scenes_icon)
    LinearLayout mLlScenesIcon;//情景名图标(Layout)
    @Bind(R.id.rv_scenes_list)
    RecyclerView mRvScenesList;//情景所对应的设备集合
    @Bind(R.id.btn_save_scenes)
    Button mBtnSaveScenes;//保存按钮

    /**
     * Holds a drawable resource id, not a logo id; it is turned back into a logo id with
     * IconComparedUtil.getIdByRes whenever it is passed on.
     */
    private int mScenesIcon = R.drawable.icon_home_normal;//当前情景图标
    private AirAddScenesPresenter mPresenter;
    private AddScenesAdapter mAddScenesAdapter;//情景设备列表适配器
    /**
     * Null while a new scene is being added and set once the bundle carries a scene to edit; save
     * and result handling both branch on it.
     */
    private AirScenesListBean.Scenes mScenes;//当前编辑的情景
    /**
     * Replaced by each setBundle call and read again by every refreshData call, so its values are
     * reapplied on each show.
     */
    private Bundle mBundle;//数据buddle

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_add_scenes;
    }

    @Override
    protected void initViewAndEvent() {
        //RecyclerView 的布局设置和适配器设置
        mRvScenesList.setLayoutManager(new LinearLayoutManager(mActivity, OrientationHelper.VERTICAL, false));
        // The adapter exists before the presenter is created, so showDevList can fill it as soon
        // as the presenter reports.
        mAddScenesAdapter = new AddScenesAdapter(mActivity);
        mAddScenesAdapter.setOnDevDelListener(this);
        mRvScenesList.setAdapter(mAddScenesAdapter);
        mRvScenesList.setNestedScrollingEnabled(false);   //禁止RecyclerView的嵌套滑动

        //根据当前执行操作判断主标题
        mTvTitleName.setText(((AirAddScenesActivity)mActivity).mTitle);
        mPresenter = new AirAddScenesPresenter(this);     //激活AirAddScenesPresenter
        // Must come after the presenter is created, since refreshData calls into it.
        refreshData();
    }

    @Override
    public void setBundle(Bundle bundle) {
        mBundle = bundle;    //设置buddle
    }

    /**
     * 当Fragment的hide()和show()同时使用时 回调
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // A new bundle may have been set while the fragment was hidden, so it is applied again
            // when the fragment becomes visible.
            refreshData();     //刷新数据
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Every key is optional and handled in turn: scene, name, icon, selected devices, updated
        // device, deleted device. A name or icon given on its own overrides the one taken from the
        // scene.
        if(mBundle != null){
            //获取情景
            Parcelable parcelScenes = mBundle.getParcelable("select_scenes");
            if(parcelScenes != null){
                mScenes = (AirScenesListBean.Scenes) parcelScenes;   //获取当前编辑的情景
                //设置情景名称
                mTvScenesName.setText(mScenes.getName());
                mScenesIcon = IconComparedUtil.getIconByID(mScenes.getLogoId(), 0);
                // 设置情景图标
                GlideUtil.setImage(mActivity, mScenesIcon, mIvScenesIcon);
                mPresenter.setCurrentScenes(mScenes);
            }
            //获取情景名
            String name = mBundle.getString("scenes_name", null);
            if(name != null){
                mTvScenesName.setText(name);
                mPresenter.saveName(name);
            }
            //获取情景图标
            int iconId = mBundle.getInt("scenes_logo_Id", -1);
            if(iconId != -1){
                mScenesIcon = IconComparedUtil.getIconByID(iconId, 0);
                // 设置情景图标
                GlideUtil.setImage(mActivity, mScenesIcon, mIvScenesIcon);
                mPresenter.saveLogoId(mScenesIcon);
            }

            List lists = mBundle.getParcelableArrayList("scenes_select_dev");
            // An empty device list is skipped in the same way as a missing one.
            if(lists != null && !lists.isEmpty())
            {
                mPresenter.addScenesDev(lists);
            }

            Parcelable parcelSelectDev = mBundle.getParcelable("set_device");
            AirScenesDev selectDevice = (AirScenesDev) parcelSelectDev;
            if(selectDevice != null){
                mPresenter.updateScenesDevStatus(selectDevice);
            }

            Parcelable parcelDeleteDev = mBundle.getParcelable("set_delete_device");
            AirScenesDev deleteDevice = (AirScenesDev) parcelDeleteDev;
            if(deleteDevice != null){
                mPresenter.deleteScenesDev(deleteDevice);
            }
        }
    }

    /**
     * 绑定控件的点击事件
     * @param view
     */
    @OnClick({R.id.btn_save_scenes, R.id.ll_scenes_name, R.id.ll_scenes_icon, R.id.tv_add_devices, R.id.iv_back})
    public void onViewClicked(View view) {
        // The handler returns at once when ClickEventUtil.preventDoubleClick reports false.
        if (!ClickEventUtil.preventDoubleClick()){
            return;
        }
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_save_scenes://保存情景
                // A null mScenes means nothing was loaded for editing, so saving creates a new
                // scene.
                if(mScenes == null)
                {
                    mPresenter.addScenes();//添加情景
                }else
                {
                    mPresenter.editScenes();//编辑情景
                }
                break;
            case R.id.ll_scenes_name://修改情景名
                // The current name and logo id go to the next fragment so it can show them; its
                // choices come back through setBundle.
                bundle.putString("scenes_name", mTvScenesName.getText().toString());
                bundle.putInt("scenes_logo_Id", IconComparedUtil.getIdByRes(mScenesIcon, 0));
                ((AirAddScenesActivity)mActivity).switchFragment(3, bundle);
                break;
            case R.id.ll_scenes_icon://修改情景图标
                bundle.putInt("scenes_logo_Id", IconComparedUtil.getIdByRes(mScenesIcon, 0));
                ((AirAddScenesActivity)mActivity).switchFragment(4, bundle);
                break;
            case R.id.tv_add_devices://添加设备
                // putStringArrayList needs an ArrayList, so the presenter's ids are copied into
                // one, letting the selection screen know which devices are already chosen.
                bundle.putStringArrayList("scenes_select_dev_id", new ArrayList<>(mPresenter.getDevIdList()));
                AirSelectDeviceActivity.startAction(mActivity, 21, bundle);
                break;
            case R.id.iv_back://返回
                mActivity.onBackPressed();//模拟执行返回键
                break;
        }
    }

    @Override
    public void showDevList(List<AirScenesDev> scenesDevs) {
        // Returns silently if the adapter has not been created yet.
        if(mAddScenesAdapter != null){
            mAddScenesAdapter.setDataList(scenesDevs);//设置情景设备集合
        }
    }

    @Override
    public void showDialog(int state, String message) {
        if(state == 17){
            // A new scene ends with result 19 and no data. An edited scene ends with result 20
            // plus the final name and logo id, so the caller can update what it shows.
            if(mScenes == null){
                mActivity.setResult(19);
            }else{
                Intent intent = new Intent();
                intent.putExtra("scenes_name", mTvScenesName.getText().toString());
                intent.putExtra("scenes_logo_Id", IconComparedUtil.getIdByRes(mScenesIcon, 0));
                mActivity.setResult(20, intent);
            }
            mActivity.finish();
        }else{
            // No tip is shown while the static NoActionTip.popwindowStatus equals 1.
            if(NoActionTip.popwindowStatus != 1){
                new NoActionTip(mActivity, message).tipShow();
            }
        }
    }

    @Override
    public void onScenesDev(AirScenesDev scenesDev) {
        // A delete from the adapter's list is passed on to the presenter, the same way a deletion
        // from the bundle is.
        mPresenter.deleteScenesDev(scenesDev);
    }
}
