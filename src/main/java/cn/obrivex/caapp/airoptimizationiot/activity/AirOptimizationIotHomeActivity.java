/*
 * Home screen with three tabbed fragments, explore, intelligent and service, sharing one container
 * and switched by a custom tab layout that reports the chosen title. switchFragment hides the
 * current fragment and shows the target or adds it on first use, tagging each with its class name.
 * After recreation onCreate uses those tags to find the re-attached fragments and hide them all
 * before any is shown again. The launching intent's "type" extra picks the starting tab.
 */
package cn.obrivex.caapp.airoptimizationiot.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirExploreFragment;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirIntelligentFragment;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirServiceFragment;
import cn.obrivex.caapp.airoptimizationiot.view.AirOptTabLayout;
import cn.obrivex.caapp.util.StatusBarUtil;

public class AirOptimizationIotHomeActivity extends AppCompatActivity implements AirOptTabLayout.OnTitleSelectListener {

    @Bind(R.id.back_img_btn)
    ImageView mBackImgBtn;
    @Bind(R.id.item_table)
    AirOptTabLayout mItemTable;
    private Fragment mCurrentFragment;
    /**
     * Ids accepted by switchFragment; any other value hides the current fragment without showing
     * another and leaves mCurrentFragment unchanged.
     */
    public static final int INTENT_EXPLORE = 1, INTENT_INTELLIGENT = 2, INTENT_SERVICE = 3;
    private FragmentManager mFragmentManager;
    private Fragment mAirExploreFragment,
            mAirIntelligentFragment,
            mAirServiceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_optimization_iot_home);
        StatusBarUtil.initTitleBar(this,true);

        ButterKnife.bind(this);
        mFragmentManager = getSupportFragmentManager();
        // The fragment manager re-attaches earlier fragments after recreation; looking them up
        // keeps switchFragment from adding a second copy, and hiding them stops them overlapping
        // in the container.
        if (savedInstanceState != null) {
            mAirExploreFragment = mFragmentManager.findFragmentByTag(AirExploreFragment.class.getName());
            mAirIntelligentFragment = mFragmentManager.findFragmentByTag(AirIntelligentFragment.class.getName());
            mAirServiceFragment = mFragmentManager.findFragmentByTag(AirServiceFragment.class.getName());
            FragmentTransaction restoreTrans = mFragmentManager.beginTransaction();
            for (Fragment f : new Fragment[]{mAirExploreFragment, mAirIntelligentFragment, mAirServiceFragment}) {
                if (f != null) {
                    restoreTrans.hide(f);
                }
            }
            restoreTrans.commitAllowingStateLoss();
        }
        mItemTable.setOnTitleSelectListener(this);
        int type = getIntent().getIntExtra("type", 0);
        // type 1 opens the service tab directly
        if (type == 1) {
            // No switchFragment call is made on this path, so showing the service fragment depends
            // on the tab layout reporting the selection through onSelectTitle.
            mItemTable.setSelectedView("服务");
            findViewById(R.id.service_tv).setSelected(true);
        } else {
            // Any other type, including 0 when the extra is missing, starts on the explore tab.
            switchFragment(INTENT_EXPLORE);

        }

    }

    public void switchFragment(int Intent) {
        FragmentTransaction trans = mFragmentManager.beginTransaction();
        // Null only before the first switch (and again after recreation), so that call just adds
        // or shows the target.
        if (mCurrentFragment != null) {
            trans.hide(mCurrentFragment);
        }
        switch (Intent) {
            case INTENT_EXPLORE:
                if (mAirExploreFragment == null) {
                    mAirExploreFragment = new AirExploreFragment();
                    // The class-name tag is the key onCreate uses to recover this fragment after
                    // recreation.
                    trans.add(R.id.fl_content, mAirExploreFragment, AirExploreFragment.class.getName());
                } else {
                    trans.show(mAirExploreFragment);
                }
                mCurrentFragment = mAirExploreFragment;
                break;
            case INTENT_INTELLIGENT:
                if (mAirIntelligentFragment == null) {
                    mAirIntelligentFragment = new AirIntelligentFragment();
                    trans.add(R.id.fl_content, mAirIntelligentFragment, AirIntelligentFragment.class.getName());
                } else {
                    trans.show(mAirIntelligentFragment);
                }
                mCurrentFragment = mAirIntelligentFragment;
                break;
            case INTENT_SERVICE:
                if (mAirServiceFragment == null) {
                    mAirServiceFragment = new AirServiceFragment();
                    trans.add(R.id.fl_content, mAirServiceFragment, AirServiceFragment.class.getName());
                } else {
                    trans.show(mAirServiceFragment);
                }
                mCurrentFragment = mAirServiceFragment;
                break;
            default:
                break;
        }
        // Allowing state loss lets a switch run even after state has been saved, in which case the
        // change may not survive a restore.
        trans.commitAllowingStateLoss();
    }

    @OnClick(R.id.back_img_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onSelectTitle(String title) {
        // Titles must match the tab layout's text exactly; an unmatched title does nothing.
        switch (title) {
            case "探索":
                switchFragment(INTENT_EXPLORE);
                break;
            case "智能":
                switchFragment(INTENT_INTELLIGENT);
                break;
            case "服务":
                switchFragment(INTENT_SERVICE);
                break;
        }
    }
}
