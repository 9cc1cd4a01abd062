/*
 * Shows how much of the CF filter cartridge is left. It binds views, labels the device type, then
 * reads material1 from the status bean held by WaterGetStatusService. That value is drawn as an
 * arc angle out of 360 with a red or blue gradient and also shown as a number. The back button
 * closes the screen and the buy button opens WaterPurifierFilterBuyActivity. Values are read once
 * in onCreate, so the screen does not refresh while it is open.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.DcervMaintenanceProgressView;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.waterpurifier.service.WaterGetStatusService;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

/**
 * CF滤芯页面
 */

public class WaterPurifierFilterActivity extends Activity implements View.OnClickListener{

    @Bind(R.id.message_btn)
    ImageView mMsgBtn;
    @Bind(R.id.more_btn)
    ImageView mMoreBtn;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;

    @Bind(R.id.filter_one_layout)
    LinearLayout mFilterOneLayout;
    @Bind(R.id.filter_txt)
    TextView mFilterTxt;
    @Bind(R.id.filter_progress)
    TextView mFilterProgerss;  //滤芯剩余使用提示

    @Bind(R.id.buy_cf)
    TextView mBuyCf;

    @Bind(R.id.progress_cf)
    DcervMaintenanceProgressView mProgressCf;
    //蓝色渐变
    private static final String PROGRESS_COLOR_8EF2FF = "#ffFFFFFF";
    private static final String PROGRESS_COLOR_5FE6F7 = "#ff2260FA";

    /**
     * Each gradient runs from white to an end color that is listed twice; getRoundColor picks
     * between the two.
     */
    private static final int[] GRADIENT_COLOR_BLUE = new int[]{Color.parseColor(PROGRESS_COLOR_8EF2FF),
            Color.parseColor(PROGRESS_COLOR_5FE6F7), Color.parseColor(PROGRESS_COLOR_5FE6F7)};

    //红色渐变
    private static final String PROGRESS_COLOR_F2D1FB = "#ffFFFFFF";
    private static final String PROGRESS_COLOR_E791FF = "#ffFD5F73";

    private static final int[] GRADIENT_COLOR_RED = new int[]{Color.parseColor(PROGRESS_COLOR_F2D1FB),
            Color.parseColor(PROGRESS_COLOR_E791FF), Color.parseColor(PROGRESS_COLOR_E791FF)};

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife.bind fills the view fields, and
        // those fields must be filled before initView, setFlterTxt and initData use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_purifier_filter);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        initView();
        setFlterTxt();
        initData();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        mMsgBtn.setVisibility(View.INVISIBLE);
        mMoreBtn.setVisibility(View.INVISIBLE);
        mBackBtn.setOnClickListener(this);
        mBuyCf.setOnClickListener(this);
        setViewBg(mFilterOneLayout);
    }

    private void initData() {
        // material1 is treated as a percentage, scaled to degrees and inverted. For example 25
        // gives 360 - 90 = 270, and getProgress inverts that back to a 90 degree sweep. Integer
        // division truncates, so 33 ends as 118 degrees.
        int progress = 360 - (WaterGetStatusService.getStatusBean().getMaterial1() * 360 / 100);
        mProgressCf.setSum(getProgress(progress, 360));
        mProgressCf.setGradientColor(getRoundColor(WaterGetStatusService.getStatusBean().getMaterial1()));
        mProgressCf.invalidate();
        mFilterProgerss.setText(String.valueOf(WaterGetStatusService.getStatusBean().getMaterial1()));
    }

    private void setFlterTxt() {
        // Only device types 1 and 2 set a label; any other type keeps the layout's own text.
        if (CommonUtil.getInstance().getDevType() == 1) {
            mFilterTxt.setText("中央净水机保养桶");
        } else if (CommonUtil.getInstance().getDevType() == 2) {
            mFilterTxt.setText("中央软水机保养桶");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.buy_cf:
                startActivity(new Intent(this, WaterPurifierFilterBuyActivity.class));
                break;
        }
    }

    private int[] getRoundColor(int filter) {
        int[] roundColor;
        // Values of 10 or less, negatives included, get red; 11 and above get blue.
        if(filter <=10){
            roundColor = GRADIENT_COLOR_RED;
        }else {
            roundColor =  GRADIENT_COLOR_BLUE;
        }
        return roundColor;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setViewBg(final View layout) {
        // The outline is a rounded rectangle with a 25 px corner radius, rebuilt from the layout's
        // current size each time it is queried. Clipping makes the children follow those corners,
        // and the elevation shadow follows the same shape.
        layout.setElevation(18);
        layout.setClipToOutline(true);
        layout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {

                outline.setRoundRect(0, 0, layout.getWidth(), layout.getHeight(),25);
            }
        });
    }

    private int getProgress(int progress, int maxValue) {
        // Returns a sweep in degrees. It is 0 for the 65535 marker, for a zero max, and for
        // progress at or above max. Otherwise it inverts progress, so 270 of 360 gives 90 and 0
        // gives a full 360.
        if (progress == 65535) { //无效值需要被赋值为0
            return 0;
        } else {
            if (maxValue == 0 || progress >= maxValue) {
                return 0;
            }
            return 360 - (progress * 360 / maxValue);
        }
    }
}
