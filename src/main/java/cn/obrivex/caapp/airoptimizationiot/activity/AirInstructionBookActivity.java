/*
 * Hosts a two-page ViewPager holding an instruction fragment and an instruction-search fragment,
 * with two header text views acting as tabs. Tapping a tab moves the pager, and each reported page
 * change restyles both tabs so the selected one is 16sp bold and the other 14sp normal. Back, from
 * the header button or the system key, goes through catchWithBack, which first lets the search
 * page close its search view and finishes the activity only when that view is not showing.
 */
package cn.obrivex.caapp.airoptimizationiot.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.adapter.AirInstructionPagerAdapter;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirInstructionFragment;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirInstructionSearchFragment;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class AirInstructionBookActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mViewPager;

    private List<Fragment> mFragmentList;

    private TextView mInstrucationTv;
    private TextView mInstrucationSearchTv;

    private AirInstructionPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_instruction_book);

        StatusBarUtil.initTitleBar(this,true);

        initView();
    }

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        mInstrucationTv = (TextView) findViewById(R.id.instruction_tv);
        mInstrucationSearchTv = (TextView) findViewById(R.id.instruction_search_tv);

        mInstrucationTv.setOnClickListener(this);
        mInstrucationSearchTv.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.dev_view_pager);
        // With only two pages, a limit of 1 keeps the other page alive beside the current one, so
        // neither fragment is destroyed when the user switches tabs.
        mViewPager.setOffscreenPageLimit(1);

        mFragmentList = new ArrayList<>();

        // List order fixes the page indices: 0 is the instruction page and 1 the search page,
        // which onPageSelected, onClick, catchWithBack and changeToSearchPage all assume.
        mFragmentList.add(new AirInstructionFragment());
        mFragmentList.add(new AirInstructionSearchFragment());

        mPagerAdapter = new AirInstructionPagerAdapter(getSupportFragmentManager(), mFragmentList);

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Styling changes only when a page change is reported, so the tab look before any change
        // comes from the layout; positions other than 0 and 1 change nothing.
        switch (position){
            case 0:
                mInstrucationTv.setTextSize(16);
                mInstrucationTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mInstrucationSearchTv.setTextSize(14);
                mInstrucationSearchTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                mInstrucationTv.setTextSize(14);
                mInstrucationTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mInstrucationSearchTv.setTextSize(16);
                mInstrucationSearchTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                catchWithBack();
                break;
            case R.id.instruction_tv:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.instruction_search_tv:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;

        }

    }

    @Override
    public void onBackPressed() {
        catchWithBack();
    }

    private void catchWithBack(){
        // Page 1 is the search page; if the adapter returns null or another type, the instanceof
        // test below is false and the activity just finishes.
        Fragment instructionSearchFragment = mPagerAdapter.getFragmentAt(1);

        if (instructionSearchFragment instanceof AirInstructionSearchFragment) {
            AirInstructionSearchFragment searchFragment = (AirInstructionSearchFragment) instructionSearchFragment;
            // While the search view is showing, back hides it through setViewVisibility and is
            // consumed, so a second back is needed to leave the screen.
            if (searchFragment.getSearchViewVisibility()) {
                searchFragment.setViewVisibility();
                return;
            }
        }
        finish();
    }

    /**
     * Lets outside code jump to the search page; the null guard covers a call made before initView
     * has assigned the pager.
     */
    public void changeToSearchPage() {
        if (null != mViewPager) mViewPager.setCurrentItem(1);
    }

}
