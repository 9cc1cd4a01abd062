/*
 * Hosts four pages in one container and switches between them by hiding and showing. Each page is
 * tagged with its page id, so it can be found again after the activity is recreated. onCreate
 * picks the title, restores the pages and the saved current id, and opens the scene page with the
 * launch extras when no current page is found. Back goes from the name or icon page to the scene
 * page, and from the settings page through that page's own handling. The scene page also receives
 * the device-selection result.
 */
package cn.obrivex.caapp.airoptimizationiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirAddScenesFragment;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirDeviceSettingFragment;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirModeSetIconFragment;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirModeSetNameFragment;
import cn.obrivex.caapp.airoptimizationiot.fragment.BaseFragment;
import cn.obrivex.caapp.airoptimizationiot.utils.CommonConstant;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * 添加情景和编辑情景的Activity。情景页（1）、设备设置页（2）、名称页（3）和图标页（4）互相切换，
 * 打开时带有 "select_scenes" 即为编辑该情景。
 */
public class AirAddScenesActivity extends AppCompatActivity {

    public static final int PAGE_ADD_SCENES = 1; // 情景页
    public static final int PAGE_DEVICE_SETTING = 2; // 设备设置页
    public static final int PAGE_SET_NAME = 3; // 情景名称页
    public static final int PAGE_SET_ICON = 4; // 情景图标页
    /**
     * AirSelectDeviceActivity is opened with this request code and answers with RESULT_SELECT_DEV.
     */
    public static final int REQUEST_CODE_SELECT_DEV = 21;
    public static final int RESULT_SELECT_DEV = 22;
    /**
     * Saves mCurrentId across recreation.
     */
    private static final String KEY_CURRENT_PAGE = "current_page";

    /**
     * 标题：添加情景或编辑情景
     */
    public String mTitle = "添加情景";

    private FragmentManager mFragmentManager;
    private BaseFragment mCurrentFragment;
    private BaseFragment mAddScenesFrag;
    private BaseFragment mDeviceSettingFrag;
    private BaseFragment mSetNameFrag;
    private BaseFragment mSetIconFrag;
    /**
     * Drives onBackPressed and is saved in onSaveInstanceState. It is 0 until the first page
     * opens.
     */
    private int mCurrentId;

    /**
     * 启动Activity，结果按 requestCode 回到 activity
     */
    public static void startAction(Activity activity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, AirAddScenesActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to the calling activity's onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_select_scenes);
        StatusBarUtil.initTitleBar(this, true);
        mFragmentManager = getSupportFragmentManager();
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getParcelable(CommonConstant.SELECT_SCENES) != null) {
            mTitle = "编辑情景";
        }
        if (savedInstanceState != null) {
            // After recreation the fragment manager already holds the added pages, so the
            // references are looked up again by tag instead of being recreated.
            mAddScenesFrag = findPage(PAGE_ADD_SCENES);
            mDeviceSettingFrag = findPage(PAGE_DEVICE_SETTING);
            mSetNameFrag = findPage(PAGE_SET_NAME);
            mSetIconFrag = findPage(PAGE_SET_ICON);
            mCurrentId = savedInstanceState.getInt(KEY_CURRENT_PAGE, PAGE_ADD_SCENES);
            // If the saved page is not found, mCurrentFragment stays null and the scene page is
            // opened below.
            mCurrentFragment = findPage(mCurrentId);
        }
        if (mCurrentFragment == null) {
            // A fresh start passes the launch extras, so a scene being edited reaches the scene
            // page.
            switchFragment(PAGE_ADD_SCENES, extras);
        }
    }

    private BaseFragment findPage(int index) {
        // The tag is the page id as a string, the same tag used when the page is added.
        return (BaseFragment) mFragmentManager.findFragmentByTag(String.valueOf(index));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_PAGE, mCurrentId);
    }

    /**
     * 打开相应的子页面，并把 bundle 交给它
     */
    public void switchFragment(int index, Bundle bundle) {
        // Each page is added once and afterwards only hidden or shown, so the scene page keeps
        // its draft while the other pages are open.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        BaseFragment target;
        switch (index) {
            case PAGE_ADD_SCENES:
                if (mAddScenesFrag == null) {
                    mAddScenesFrag = new AirAddScenesFragment();
                }
                target = mAddScenesFrag;
                break;
            case PAGE_DEVICE_SETTING:
                if (mDeviceSettingFrag == null) {
                    mDeviceSettingFrag = new AirDeviceSettingFragment();
                }
                target = mDeviceSettingFrag;
                break;
            case PAGE_SET_NAME:
                if (mSetNameFrag == null) {
                    mSetNameFrag = new AirModeSetNameFragment();
                }
                target = mSetNameFrag;
                break;
            case PAGE_SET_ICON:
                if (mSetIconFrag == null) {
                    mSetIconFrag = new AirModeSetIconFragment();
                }
                target = mSetIconFrag;
                break;
            default:
                return;
        }
        // The bundle is set, possibly as null, before the page is shown, so the page reads it when
        // it becomes visible.
        target.setBundle(bundle);
        if (target == mCurrentFragment && target.isAdded() && !target.isHidden()) {
            // Already showing: it reads the new bundle the way it does when shown again.
            target.onHiddenChanged(false);
            return;
        }
        // The previous page is hidden rather than removed, so its state survives.
        if (mCurrentFragment != null && mCurrentFragment != target) {
            transaction.hide(mCurrentFragment);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            // The tag must equal String.valueOf(index), because findPage depends on it.
            transaction.add(R.id.fl_content, target, String.valueOf(index));
        }
        mCurrentFragment = target;
        mCurrentId = index;
        // commitAllowingStateLoss lets a switch happen after state has been saved, for example
        // from onActivityResult, without an exception. The switch can then be lost if the activity
        // is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The scene page and the unset id 0 take the default branch and close the activity.
        switch (mCurrentId) {
            case PAGE_DEVICE_SETTING:
                // The settings page saves and then goes back to the scene page itself.
                ((AirDeviceSettingFragment) mDeviceSettingFrag).onBackPressed();
                break;
            case PAGE_SET_NAME:
            case PAGE_SET_ICON:
                // Returns with a null bundle, so the scene page receives no new data.
                switchFragment(PAGE_ADD_SCENES, null);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen devices go to the scene page under "scenes_select_dev".
        if (requestCode == REQUEST_CODE_SELECT_DEV && resultCode == RESULT_SELECT_DEV && data != null) {
            switchFragment(PAGE_ADD_SCENES, data.getExtras());
        }
    }
}
