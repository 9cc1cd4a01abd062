/*
 * Single-activity host for a product list page, a sub-product list page and a product search page
 * stacked in one container. switchFragment hides the current page, shows the target or adds it on
 * first use, records its id and hands it a bundle. onBackPressed uses that recorded id to walk
 * back: search and sub-list both return to the list, and back on the list finishes the activity.
 * The activity also holds a SubListBean that callers can set and read.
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
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductListBean;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirProductListFragment;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirProductSearchFragment;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirSubProductListFragment;
import cn.obrivex.caapp.airoptimizationiot.fragment.BaseFragment;
import cn.obrivex.caapp.util.StatusBarUtil;

public class AirProductActivity extends AppCompatActivity {

    private FragmentManager mFragmentManager;

    //Fragment
    private BaseFragment mCurrentFragment;
    /**
     * Id of the page last passed to switchFragment; onBackPressed decides where to go from it.
     */
    private int mCurrentId;

    private BaseFragment mProductListFrag;
    private BaseFragment mSubProductListFrag;
    private BaseFragment mSearchFrag;

    public static final int INTENT_PRODUCT_LIST_PAGE = 1, INTENT_SUB_PRODUCT_LIST_PAGE = 2, INTENT_PRODUCT_SEARCH_PAGE = 3;

    private AirProductListBean.SubListBean mSubListBean;

    /**
     * Launches this activity; the given bundle becomes the launch extras, which onCreate hands to
     * the list page.
     */
    public static void startAction(Context context, Bundle bundle) {
        Intent intent = new Intent();

        intent.setClass(context, AirProductActivity.class);

        if (null != bundle) intent.putExtras(bundle);

        context.startActivity(intent);
    }

    public AirProductListBean.SubListBean getSubListBean() {
        return mSubListBean;
    }

    public void setSubListBean(AirProductListBean.SubListBean subListBean) {
        mSubListBean = subListBean;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_product);
        StatusBarUtil.initTitleBar(this,true);

        mFragmentManager = getSupportFragmentManager();
        // getExtras is null when startAction got no bundle, so the list page then receives null.
        switchFragment(INTENT_PRODUCT_LIST_PAGE,getIntent().getExtras());



    }

    public void switchFragment(int IntentId) {
        switchFragment(IntentId,null,false);
    }

    public void switchFragment(int IntentId,Bundle bundle) {
        switchFragment(IntentId,bundle,false);
    }

    /**
     * Example: from the list page, switchFragment(INTENT_SUB_PRODUCT_LIST_PAGE, b, false) hides
     * the list, adds the sub-list on first use or shows it later, records id 2 and gives it b.
     */
    public void switchFragment(int IntentId, Bundle bundle, boolean resumeLastScrollPosition) {
        FragmentTransaction trans = mFragmentManager.beginTransaction();
        if (mCurrentFragment != null) {
            trans.hide(mCurrentFragment);
        }
        switch (IntentId) {
            case INTENT_PRODUCT_LIST_PAGE:
                if (mProductListFrag == null) {
                    mProductListFrag = new AirProductListFragment();
                    trans.add(R.id.fl_content, mProductListFrag);
                } else {
                    trans.show(mProductListFrag);
                }
                mCurrentFragment = mProductListFrag;
                break;
            case INTENT_SUB_PRODUCT_LIST_PAGE:
                if (mSubProductListFrag == null) {
                    mSubProductListFrag = new AirSubProductListFragment();
                    trans.add(R.id.fl_content, mSubProductListFrag);
                } else {
                    trans.show(mSubProductListFrag);
                }
                mCurrentFragment = mSubProductListFrag;
                break;
            case INTENT_PRODUCT_SEARCH_PAGE:
                if (mSearchFrag == null) {
                    mSearchFrag = new AirProductSearchFragment();
                    trans.add(R.id.fl_content, mSearchFrag);
                } else {
                    trans.show(mSearchFrag);
                }
                mCurrentFragment = mSearchFrag;
                break;
            default:
                break;
        }
        // The id is recorded even when it matched no case, and setBundle needs mCurrentFragment to
        // be set, so a valid id must have been shown at least once before any other.
        mCurrentId = IntentId;
        // The bundle is reset on every switch: going back through the one-argument form hands the
        // target a null bundle, replacing whatever it had.
        mCurrentFragment.setBundle(bundle);
        trans.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        switch (mCurrentId) {
            case INTENT_PRODUCT_LIST_PAGE:
                finish();
                break;
            case INTENT_SUB_PRODUCT_LIST_PAGE:
                switchFragment(INTENT_PRODUCT_LIST_PAGE);
                break;
            case INTENT_PRODUCT_SEARCH_PAGE:
                ((AirProductSearchFragment) mSearchFrag).clearData();
                switchFragment(INTENT_PRODUCT_LIST_PAGE);
                break;
            default:
                break;
        }
    }
}
