/*
 * Shows one air-quality reading in an inflated layout 200dp wide: a title, then either a number
 * with its unit and a colored pollution label, or a good/medium/bad word. setContentType sets
 * which views are visible and the title; setContentValue writes the value and then calls
 * refreshValue for the level text and colors. For PM2.5 and formaldehyde the levels, and the
 * formaldehyde number too, come from the device state in NewNeedsGetStatusService rather than from
 * the caller. Call setContentType first, since value rendering branches on the stored type.
 */
package cn.obrivex.caapp.aircleaner.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.service.NewNeedsGetStatusService;

import com.github.mikephil.charting.utils.Utils;

import java.util.Formatter;

public class JdNeedsTopContentLayout extends RelativeLayout {
    private static final String TAG = "NeedsTopContentLayout";
    private TextView mTitleTv;
    private TextView mValueTv;
    private TextView mValueLevelTv;
    private TextView mDanweiTv;
    private TextView mAirLevelTv;
    private TextView mPmStandardTv;

    /**
     * Type codes for setContentType; each selects a branch in showOrHideViews, refreshTitle,
     * setContentValue and refreshValue.
     */
    public static final int TYPE_TVOC = 0;
    public static final int TYPE_GAS = 1;
    public static final int TYPE_GUOMINYUAN = 2;
    public static final int TYPE_PM25 = 3;
    public static final int TYPE_OXY = 4;

    /**
     * Level codes for TYPE_TVOC, TYPE_GAS and TYPE_GUOMINYUAN values; every set uses 2 for the
     * best level and 0 for the worst.
     */
    public static final int TVOC_GOOD = 2;
    public static final int TVOC_MID = 1;
    public static final int TVOC_BAD = 0;

    public static final int GAS_GOOD = 2;
    public static final int GAS_MID = 1;
    public static final int GAS_BAD = 0;

    public static final int GUOMINYUAN_GOOD = 2;
    public static final int GUOMINYUAN_MID = 1;
    public static final int GUOMINYUAN_BAD = 0;

    /**
     * With this default, setContentValue called before any setContentType takes the PM2.5 branch,
     * while visibility stays as the layout was inflated.
     */
    private int mContentType = TYPE_PM25;

    private int mContentValue = 0;

    public JdNeedsTopContentLayout(Context context) {
        super(context);
        addCustomView();
    }

    public JdNeedsTopContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addCustomView();
    }

    /**
     * Utils.init gives the charting Utils the context that convertDpToPixel needs for the 200dp
     * width; removeAllViews leaves this inflated layout as the only child.
     */
    private void addCustomView(){
        this.removeAllViews();


        // Inflated with no parent, so the root's own layout attributes are dropped; the params set
        // below supply the width and height.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.needs_top_content_layout, null);
        mTitleTv = (TextView) view.findViewById(R.id.title_tv);
        mValueTv = (TextView) view.findViewById(R.id.value_tv);
        mValueLevelTv = (TextView) view.findViewById(R.id.value_level_tv);
        mDanweiTv = (TextView) view.findViewById(R.id.danwei_tv);
        mAirLevelTv = (TextView) view.findViewById(R.id.air_level_tv);
        mPmStandardTv = (TextView) view.findViewById(R.id.pm_standard_tv);

        Utils.init(getContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) Utils.convertDpToPixel(200), RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        this.addView(view);
    }

    public int getContentType() {
        return mContentType;
    }

    /**
     * The displayed value and colors keep the old type's look until setContentValue runs again.
     */
    public void setContentType(int contentType) {
        this.mContentType = contentType;
        showOrHideViews(this.mContentType);
        refreshTitle(this.mContentType);
    }

    public int getContentValue() {
        return mContentValue;
    }

    /**
     * PM2.5 prints the argument only when it lies in 0..999, so 1200 shows "- -". The three level
     * types clear the number and show a level word instead. refreshValue then runs with the value
     * actually used.
     */
    public void setContentValue(int contentValue) {
        this.mContentValue = contentValue;
        if(mContentType==TYPE_PM25){
            if(contentValue<=999 && contentValue>=0){
                mValueTv.setText(String.valueOf(contentValue));
            }else{
                mValueTv.setText("- -");
            }
        }else if(mContentType==TYPE_OXY){
            // formaldehyde value comes from the device state, not from the caller
            contentValue = NewNeedsGetStatusService.getDevStateBean().getOxyC();
            if(contentValue<=999 && contentValue>=0){
                // The device figure is divided by 100: 85 prints "0.85" and 999 prints "9.99".
                String oxyStr = formatOxyValue((float)contentValue/100);
                mValueTv.setText(oxyStr);
            }else{
                mValueTv.setText("- -");
            }
        }else{
            mValueTv.setText("");
            // getContent checks the TVOC codes, which equal the other two types' codes, so each
            // type gets the same word; refreshValue then rewrites it with a color.
            mValueLevelTv.setText(getContent(contentValue));

        }

        refreshValue(contentValue);
    }

    /**
     * Formaldehyde leaves mAirLevelTv and mPmStandardTv as the previous type set them, e.g. still
     * invisible after TVOC.
     */
    private void showOrHideViews(int type){
        if(type == TYPE_PM25){
            mDanweiTv.setVisibility(View.VISIBLE);
            mAirLevelTv.setVisibility(View.VISIBLE);
            mPmStandardTv.setVisibility(View.VISIBLE);

            mValueTv.setVisibility(View.VISIBLE);
            mValueLevelTv.setVisibility(View.GONE);
            mDanweiTv.setText("μg/m³");

        }else if(type == TYPE_OXY){
            mValueTv.setVisibility(View.VISIBLE);
            mValueLevelTv.setVisibility(View.GONE);
            mDanweiTv.setVisibility(VISIBLE);
            mDanweiTv.setText("mg/m³");

        }else{
            // INVISIBLE, unlike GONE, keeps these views' space in the layout.
            mDanweiTv.setVisibility(View.INVISIBLE);
            mAirLevelTv.setVisibility(View.INVISIBLE);
            mPmStandardTv.setVisibility(View.INVISIBLE);

            mValueTv.setVisibility(View.INVISIBLE);
            mValueLevelTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An unknown type gives a null title, which TextView shows as empty text.
     */
    private void refreshTitle(int type) {
        String title = null;
        switch (type) {
            case TYPE_TVOC:
                title = "TVOC";
                break;
            case TYPE_GAS:
                title = "异味";
                break;
            case TYPE_GUOMINYUAN:
                title = "过敏原";
                break;
            case TYPE_PM25:
                title = "室内PM2.5";
                break;
            case TYPE_OXY:
                title = "甲醛";
                break;
            default:
                title = null;
                break;
        }
        this.mTitleTv.setText(title);
    }

    /**
     * Starts from "- -" in the pm25level_distinction color; the three level types map 2, 1 and 0
     * to a word, and other values keep "- -". PM2.5 returns early and leaves mValueLevelTv alone;
     * formaldehyde colors its number, then writes "- -" to mValueLevelTv, which is hidden for that
     * type.
     */
    private void refreshValue(int newValue) {
        String result = "- -";
        int color = this.getResources().getColor(R.color.pm25level_distinction);
        switch (mContentType) {
            case TYPE_TVOC:
                if(newValue == TVOC_GOOD){
                    result = "优";
                }else if(newValue == TVOC_MID){
                    result = "中";
                }else if(newValue == TVOC_BAD){
                    result = "差";
                }
                break;
            case TYPE_GAS:
                if(newValue == GAS_GOOD){
                    result = "优";
                }else if(newValue == GAS_MID){
                    result = "中";
                }else if(newValue == GAS_BAD){
                    result = "差";
                }
                break;
            case TYPE_GUOMINYUAN:
                if(newValue == GUOMINYUAN_GOOD){
                    result = "优";
                }else if(newValue == GUOMINYUAN_MID){
                    result = "中";
                }else if(newValue == GUOMINYUAN_BAD){
                    result = "差";
                }
                break;
            case TYPE_PM25:
                updatePM25Color(NewNeedsGetStatusService.getDevStateBean().getPm25Level());
                return;
            case TYPE_OXY:
                updataOXYColor(NewNeedsGetStatusService.getDevStateBean().getOxyLevel());
                break;
        }

        // "- -" matches no case and keeps the resource color.
        switch (result) {
            case "优":
                color = Color.parseColor("#41CAF1");
                break;
            case "中":
                color = Color.parseColor("#D02E83");
                break;
            case "差":
                color = Color.parseColor("#F28686");
                break;
        }


        this.mValueLevelTv.setText(result);
        this.mValueLevelTv.setTextColor(color);
    }



    /**
     * Device level 255 is handled like 2. Any other unlisted level keeps color 0, which is fully
     * transparent, and the label "- -".
     */
    private void updatePM25Color(int pm25Level){
        int color=0;
        String result ="- -";
        switch (pm25Level){
            case 0:
                color = this.getResources().getColor(R.color.pm25level_medium_pollution);
                result = "重度污染";
                break;
            case 1:
                color = this.getResources().getColor(R.color.pm25level_serious_pollution);
                result = "中度污染";
                break;
            case 2:
                color = this.getResources().getColor(R.color.pm25level_distinction);
                result = "空气优";
                break;
            case 255:
                color = this.getResources().getColor(R.color.pm25level_distinction);
                result = "空气优";
                break;
        }


        mValueTv.setTextColor(color);
        mAirLevelTv.setText(result);
        mAirLevelTv.setTextColor(color);
    }

    /**
     * Same level-to-color mapping as updatePM25Color, applied to the number only.
     */
    private void updataOXYColor(int oxyLevel){
        int color = 0;
        switch (oxyLevel){
            case 0:
                color = this.getResources().getColor(R.color.pm25level_medium_pollution);
                break;
            case 1:
                color = this.getResources().getColor(R.color.pm25level_serious_pollution);
                break;
            case 2:
                color = this.getResources().getColor(R.color.pm25level_distinction);
                break;
            case 255:
                color = this.getResources().getColor(R.color.pm25level_distinction);
        }


        mValueTv.setTextColor(color);
    }





    /**
     * Rounds half-up to two places in the default locale, which also picks the decimal separator:
     * 0.856f gives "0.86".
     */
    public  static String formatOxyValue(float result) {
        Formatter fmt = new Formatter();
        fmt.format("%.2f", result);
        return fmt.toString();
    }

    /**
     * Values other than the three TVOC codes give an empty string.
     */
    private String getContent(int level){
        String result = "";
        if(level == JdNeedsTopContentLayout.TVOC_GOOD){
            result = "优";
        }else if(level == JdNeedsTopContentLayout.TVOC_MID){
            result = "中";
        }else if(level == JdNeedsTopContentLayout.TVOC_BAD){
            result = "差";
        }
        return result;
    }

}
