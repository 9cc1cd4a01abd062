/*
 * Shows a bottom panel with a cyclic wheel for picking a numeric limit and returns the choice to
 * the caller. The integer tag extra selects one of four value ranges and a unit. initData builds
 * the wheel strings and the unit label, and initView hands them to the WheelPicker, preselects the
 * entry matching the defaultName extra and starts the slide-in. The wheel listener keeps
 * defaultName equal to the entry on screen, and onClick turns it into the result Intent.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.bean.NewNeedsErvStateBean;
import cn.obrivex.caapp.aircleaner.view.WheelPicker;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NeedsAddArgActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.add_timing_finish_rl)
    RelativeLayout mAddTimingFinishRl;
    @Bind(R.id.add_timing_title_tv)
    TextView mAddTimingTitleTv;
    @Bind(R.id.unit_tv)
    TextView mUnitTv;
    @Bind(R.id.add_timging_blank)
    RelativeLayout mAddTimgingBlank;
    @Bind(R.id.complete_tv)
    TextView mCompleteTv;
    @Bind(R.id.add_timging_ll)
    RelativeLayout mAddTimgingRl;
    @Bind(R.id.add_timing_rl_main)
    RelativeLayout mAddTimingRlMain;
    /**
     * Index 0 is always the 不设定 placeholder, followed by the range chosen by tag; one entry
     * carries the (推荐) prefix and trailing spaces.
     */
    private List<String> mAirList;
    private String defaultName;
    private List<Integer> mAirListIndex;
    /**
     * Tags 3 and 5 use μg/m³ and tags 4 and 6 use mg/m³; any other value leaves only the
     * placeholder on the wheel.
     */
    private int tag;
    private String titleName;
    private int bottom;
    private int left;
    private int right;
    private NewNeedsErvStateBean.Result resultBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.initTitleBar(this, true);
        super.onCreate(savedInstanceState);
        bottom = DensityUtil.dp2px(this, 2);
        left = DensityUtil.dp2px(this, 60);
        right = DensityUtil.dp2px(this, 60);
        // Without extras, tag stays 0 and both names stay null, which gives a one-entry wheel with
        // no preselection.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tag = bundle.getInt("tag");
            titleName = bundle.getString("titleName");
            defaultName = bundle.getString("defaultName");
            resultBean = (NewNeedsErvStateBean.Result) bundle.getSerializable("newNeedsErvStateBean");
        }
        setContentView(R.layout.activity_needs_add_arg_layout);
        // Binding comes before initData because initData already reads mUnitTv. initData comes
        // before initView because initView hands mAirList to the wheel.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        mAddTimingTitleTv.setText(TextUtils.isEmpty(titleName) ? "" : titleName);
        mAddTimgingBlank.setOnClickListener(this);
        mCompleteTv.setOnClickListener(this);
        // The cast assumes the unit label's parent is a FrameLayout; any other parent type throws
        // ClassCastException. The wheel listener below reuses this same params object.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mUnitTv.getLayoutParams();
        layoutParams.setMargins(left, 0, 0, bottom);
        mUnitTv.setLayoutParams(layoutParams);
        WheelPicker wheelView = (WheelPicker) findViewById(R.id.air_wheel);
        wheelView.setDataList(mAirList);
        wheelView.setCyclic(true);
        wheelView.setUnit(mUnitTv);
        wheelView.setShowCurtain(false);
        wheelView.setShowCurtainBorder(true);
        wheelView.setHalfVisibleItemCount(3);
        wheelView.setTextGradual(false);
        if (!TextUtils.isEmpty(defaultName)) {
            // The wheel moves to the first entry containing defaultName. Entries run in ascending
            // order, so a bare value is found before longer values that contain it.
            for (int i : mAirListIndex) {
                if (mAirList.get(i).contains(defaultName)) {
                    wheelView.setCurrentPosition(i);
                    break;
                }
            }
        }
        // Each scroll stores the shown string in defaultName, so the complete button returns the
        // last entry on screen, (推荐) decoration included. The unit label is hidden while a
        // placeholder is showing.
        wheelView.setOnWheelChangeListener((WheelPicker.OnWheelChangeListener<String>) (s, i) -> {
            defaultName = s;
            if (tag == 3 || tag == 5) {
                layoutParams.setMargins(left, 0, 0, bottom);
            } else if (tag == 4 || tag == 6) {
                layoutParams.setMargins(left, 0, 0, bottom);
            }
            mUnitTv.setLayoutParams(layoutParams);
            if ("不设定".equals(s) || "未设置".equals(s)) {
                mUnitTv.setVisibility(View.GONE);
            } else {
                mUnitTv.setVisibility(View.VISIBLE);
            }
        });

        // 试图滑动到底部的回调
        MyOnTouchListener myOnTouchListener =
                new MyOnTouchListener(this, mAddTimingRlMain, new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Passing 0, 0 means no exit animation plays once the drag animation has
                        // ended.
                        finish();
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
        // 背景设置滑动监听事件，手指手动滑动
        mAddTimingFinishRl.setOnTouchListener(myOnTouchListener);
        // Slides the panel up from the bottom; finishPage plays the matching slide-out.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mAddTimingRlMain.startAnimation(animation);
    }

    /**
     * 加载滚轮条目内容
     */
    private void initData() {
        mAirList = new ArrayList<>();
        mAirList.add("不设定");
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mUnitTv.getLayoutParams();
        switch (tag) {
            case 3:
                // Tag 3 gives the 41 values 35..75, with 35 recommended; with the placeholder the
                // wheel has 42 entries.
                for (int j = 35; j <= 75; j++) {
                    if (j == 35) {
                        String num = "(推荐)" + "     " + j + "                ";
                        mAirList.add(num);
                    } else {
                        mAirList.add(String.valueOf(j));
                    }
                }
                mUnitTv.setText("μg/m³");
                break;
            case 4:
                for (int j = 5; j <= 13; j++) {
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    // Dividing by 100 and formatting to two decimals turns 5..13 into 0.05..0.13;
                    // for example, j=7 gives 0.07.
                    String num = df.format(j / 100.00f);
                    if (j == 5) {
                        num = "(推荐)" + "     " + num + "                ";
                        mAirList.add(num);
                    } else {
                        mAirList.add(num);
                    }


                }
                mUnitTv.setText("mg/m³");
                break;
            case 5:
                // Tag 5 gives 0..34 with 25 recommended, 36 entries in all.
                for (int j = 0; j <= 34; j++) {
                    if (j == 25) {
                        String num = "(推荐)" + "     " + j + "                ";
                        mAirList.add(num);
                    } else {
                        mAirList.add(String.valueOf(j));
                    }
                }
                mUnitTv.setText("μg/m³");
                break;


            case 6:
                for (int j = 1; j <= 4; j++) {
                    if (j == 3) {
                        // Float.toString is used here instead of DecimalFormat, so j=3 shows as
                        // 0.03 and the range is 0.01..0.04.
                        String num = "(推荐)" + "     " + String.valueOf(j / 100f) + "                ";
                        mAirList.add(num);
                    } else {
                        mAirList.add(String.valueOf(j / 100f));
                    }


                }
                mUnitTv.setText("mg/m³");
                break;
        }
        // This margin has no bottom offset; initView replaces it with a 2 dp bottom before the
        // page is shown.
        layoutParams.setMargins(DensityUtil.dp2px(this, 60), 0, 0, 0);
        mUnitTv.setLayoutParams(layoutParams);

        // With no preselected value the unit stays hidden until the wheel listener shows it for a
        // real value.
        if (TextUtils.isEmpty(defaultName)) {
            mUnitTv.setVisibility(View.GONE);
        }
        mAirListIndex = new ArrayList<>();
        for (int i = 0; i < mAirList.size(); i++) {
            mAirListIndex.add(i);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_timging_blank:
                finishPage();
                break;
            case R.id.add_timing_finish_rl:
                finishPage();
                break;
            case R.id.complete_tv:
                Intent intent = new Intent();
                String unit;
                // The unit is left off when nothing was chosen or the placeholder was chosen, so
                // 不设定 is returned bare.
                if (TextUtils.isEmpty(defaultName)) {
                    unit = "";
                } else if ("不设定".equals(defaultName)) {
                    unit = "";
                } else {
                    unit = mUnitTv.getText().toString();
                }
                // A recommended entry is mapped back to its bare number. For tag 4 the padded 0.05
                // entry becomes 0.05, and the result text becomes 0.05mg/m³.
                if (tag == 3 && defaultName != null && defaultName.contains(("推荐"))) {
                    defaultName = "35";
                }
                if (tag == 4 && defaultName != null && defaultName.contains(("推荐"))) {
                    defaultName = "0.05";
                }
                if (tag == 5 && defaultName != null && defaultName.contains(("推荐"))) {
                    defaultName = "25";
                }
                if (tag == 6 && defaultName != null && defaultName.contains(("推荐"))) {
                    defaultName = "0.03";
                }
                // The caller gets the text with its unit under TextView and the bare value under
                // defaultName. Given back as the defaultName extra, that bare value preselects the
                // same entry.
                intent.putExtra("TextView", defaultName + unit);
                intent.putExtra("defaultName", defaultName);
                setResult(RESULT_OK, intent);
                finishPage();
                break;
        }
    }

    /**
     * Closes with the slide-down animation, the reverse of the entry animation started in
     * initView.
     */
    private void finishPage() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
}
