/*
 * Hosts two scene pages in one container and swaps them by hiding and showing fragments tagged
 * with their page constants. The target_page extra picks the first page, and the intent extras go
 * to that page through setBundle. Back navigation reads mCurrentId and mTargetPage to either
 * finish or go from the selection page back to the settings page. Results carrying the add or edit
 * request codes are forwarded to whichever pages already exist, so they reload.
 */
package cn.obrivex.caapp.airoptimizationiot.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirScenesSettingsFragment;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirSelectScenesFragment;
import cn.obrivex.caapp.airoptimizationiot.fragment.BaseFragment;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * 提供选择场景和设置场景的Activity
 */
public class AirSelectScenesActivity extends AppCompatActivity {

    /**
     * onActivityResult matches these request and result codes. The two page ids are the indexes
     * switchFragment accepts, and as strings they are also the fragment tags.
     */
    public static final int REQUEST_CODE_TO_ADD_SCENES = 17; // 跳转至添加场景
    public static final int REQUEST_CODE_TO_EDIT_SCENES = 18; // 跳转至编辑场景
    public static final int RESULT_CODE_FOR_ADD = 19; // 添加完成（用于返回值）
    public static final int RESULT_CODE_FOR_EDIT = 20; // 编辑完成（用于返回值）
    public static final int INTENT_SCENES_SETTINGS = 1; // 选择/设置页
    public static final int INTENT_SCENES_SELECTED = 2; // 选择场景页

    private FragmentManager mFragmentManager;
    private BaseFragment mCurrentFragment;
    private BaseFragment mAirSelectScenesFrag;
    private BaseFragment mAirScenesSettingsFrag;
    /**
     * Stays on the settings page when the intent carries no target_page.
     */
    private int mTargetPage = INTENT_SCENES_SETTINGS; // 记录最初要显示的页面的Id
    /**
     * The page shown now; onBackPressed branches on it.
     */
    private int mCurrentId;

    /**
     * 启动Activity
     */
    public static void startAction(Context context, Bundle bundle) {
        Intent actionIntent = new Intent();
        actionIntent.setClass(context, AirSelectScenesActivity.class);
        if (bundle != null) {
            actionIntent.putExtras(bundle);
        }
        context.startActivity(actionIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_select_scenes);
        StatusBarUtil.initTitleBar(this, true);
        initData();
    }

    private void initData() {
        mFragmentManager = getSupportFragmentManager();
        // A recreated activity finds its restored pages; the one that was shown is hidden by the
        // first switch.
        mAirScenesSettingsFrag = (BaseFragment) mFragmentManager.findFragmentByTag(String.valueOf(INTENT_SCENES_SETTINGS));
        mAirSelectScenesFrag = (BaseFragment) mFragmentManager.findFragmentByTag(String.valueOf(INTENT_SCENES_SELECTED));
        // When neither restored page is visible, mCurrentFragment stays null and the first switch
        // hides nothing.
        for (BaseFragment page : new BaseFragment[]{mAirScenesSettingsFrag, mAirSelectScenesFrag}) {
            if (page != null && !page.isHidden()) {
                mCurrentFragment = page;
            }
        }
        // 获取跳转至此页面想要打开的子页面
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            // Example: target_page 2 opens the selection page first, so back from it finishes
            // instead of returning to settings.
            mTargetPage = intent.getInt("target_page", INTENT_SCENES_SETTINGS);
        }
        // With no extras the bundle is null, and the page receives null through setBundle.
        switchFragment(mTargetPage, intent);
    }

    /**
     * 打开相应的子页面
     *
     * @param index  对应的页面的常量Id
     * @param bundle 传入的bundle
     */
    public void switchFragment(int index, Bundle bundle) {
        // Hiding the old page and showing or adding the new one in a single transaction swaps them
        // in one step.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        switch (index) {
            case INTENT_SCENES_SETTINGS:
                // The first visit adds the page under its tag, so a recreated activity can find it
                // again. Later visits only show it, which keeps its state.
                if (null == mAirScenesSettingsFrag) {
                    mAirScenesSettingsFrag = new AirScenesSettingsFragment();
                    transaction.add(R.id.fl_content, mAirScenesSettingsFrag, String.valueOf(INTENT_SCENES_SETTINGS));
                } else {
                    transaction.show(mAirScenesSettingsFrag);
                }
                mCurrentFragment = mAirScenesSettingsFrag;
                break;
            case INTENT_SCENES_SELECTED:
                if (null == mAirSelectScenesFrag) {
                    mAirSelectScenesFrag = new AirSelectScenesFragment();
                    transaction.add(R.id.fl_content, mAirSelectScenesFrag, String.valueOf(INTENT_SCENES_SELECTED));
                } else {
                    transaction.show(mAirSelectScenesFrag);
                }
                mCurrentFragment = mAirSelectScenesFrag;
                break;
            default:
                break;
        }
        mCurrentId = index;
        mCurrentFragment.setBundle(bundle); // 将bundle保存至Fragment中
        // Allowing state loss lets a switch commit after onSaveInstanceState, though such a change
        // may not survive recreation.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Example: opened on settings, then moved to selection. Back returns to settings with a
        // null bundle, and a second back finishes.
        switch (mCurrentId) {
            case INTENT_SCENES_SETTINGS:
                // 设置页直接退出页面
                finish();
                break;
            case INTENT_SCENES_SELECTED:
                // 当最初要打开的是选择页，返回直接关闭页面
                if (mTargetPage == INTENT_SCENES_SELECTED) {
                    finish();
                } else {
                    // 否则返回上一个页面
                    switchFragment(INTENT_SCENES_SETTINGS, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_TO_ADD_SCENES:
                if (resultCode == RESULT_CODE_FOR_ADD) {
                    // 添加完成时刷新数据
                    if (null != mAirScenesSettingsFrag) {
                        AirScenesSettingsFragment settingsFragment = ((AirScenesSettingsFragment)
                                mAirScenesSettingsFrag);
                        settingsFragment.refreshData();
                    }
                }
                break;
            case REQUEST_CODE_TO_EDIT_SCENES:
                if (resultCode == RESULT_CODE_FOR_EDIT) {
                    // 编辑完成时刷新数据
                    if (null != mAirScenesSettingsFrag) {
                        AirScenesSettingsFragment settingsFragment = ((AirScenesSettingsFragment) mAirScenesSettingsFrag);
                        settingsFragment.refreshData();
                    }
                    if (null != mAirSelectScenesFrag) {
                        AirSelectScenesFragment selectScenesFragment = ((AirSelectScenesFragment) mAirSelectScenesFrag);
                        // The returned intent goes to the selection page for its name and device
                        // list refresh; on the add path that page is not told.
                        selectScenesFragment.refreshNameAndDevList(data);
                    }
                }
                break;
            default:
                break;
        }
    }
}
