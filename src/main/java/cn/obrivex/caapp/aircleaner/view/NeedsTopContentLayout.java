/*
 * Shows one air-quality indicator as a card: a title, plus either a number or a text level,
 * colored by how good the reading is. Callers set the indicator type first, then push values.
 * setContentType picks which child views are shown and the title. setContentValue formats the
 * value for that type and then calls refreshValue to set the level text and color. For PM2.5 the
 * color and air-level label do not come from the pushed value. They come from the level reported
 * by NeedsGetStatusService.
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
import cn.obrivex.caapp.aircleaner.service.NeedsGetStatusService;

import com.github.mikephil.charting.utils.Utils;

import java.util.Formatter;

/**
 * Card for one indicator chosen by the TYPE_ constants. PM2.5 shows a number with its unit, air
 * level and standard, oxygen shows a number alone, and the other types show a text level in
 * mValueLevelTv.
 */
public class NeedsTopContentLayout extends RelativeLayout {
    private static final String TAG = "NeedsTopContentLayout";

    /**
     * Indicator kinds passed to setContentType. They choose the title, which views are visible,
     * and how setContentValue renders a value.
     */
    public static final int TYPE_TVOC = 0;
    public static final int TYPE_GAS = 1;
    public static final int TYPE_GUOMINYUAN = 2;
    public static final int TYPE_PM25 = 3;
    public static final int TYPE_OXY = 4;

    /**
     * Level codes for the three text-level indicators. refreshValue and getContent both map 0, 1
     * and 2 to a level word and ignore anything else.
     */
    public static final int TVOC_BAD = 0;
    public static final int TVOC_MID = 1;
    public static final int TVOC_GOOD = 2;

    public static final int GAS_BAD = 0;
    public static final int GAS_MID = 1;
    public static final int GAS_GOOD = 2;

    public static final int GUOMINYUAN_BAD = 0;
    public static final int GUOMINYUAN_MID = 1;
    public static final int GUOMINYUAN_GOOD = 2;

    private TextView mTitleTv;//指标名称
    private TextView mValueTv;//指标:pm2.5与氧气值

    /**
     * Shown only for the text-level types. It is GONE for PM2.5 and oxygen, so text written to it
     * there is not seen.
     */
    private TextView mValueLevelTv;//指标:除了pm2.5与氧气外的txt值
    private TextView mDanweiTv;//pm2.5计量单位
    private TextView mAirLevelTv;//空气等级
    private TextView mPmStandardTv;//pm2.5国家标准

    /**
     * setContentValue branches on this field. It holds TYPE_PM25 until setContentType is called.
     */
    private int mContentType = TYPE_PM25;
    /**
     * Stored exactly as passed. Range checks happen only when the value is rendered.
     */
    private int mContentValue = 0;


    public NeedsTopContentLayout(Context context) {
        super(context);
        addCustomView();
    }

    public NeedsTopContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addCustomView();
    }

    /**
     * Builds the card's children once per constructor. removeAllViews runs first so only the
     * inflated card is left as a child.
     */
    private void addCustomView() {
        removeAllViews();
        // Inflated without a parent, so the root's XML layout params are dropped and the explicit
        // params below are used instead.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.needs_top_content_layout, null);
        mTitleTv = (TextView) mView.findViewById(R.id.title_tv);
        mValueTv = (TextView) mView.findViewById(R.id.value_tv);
        mValueLevelTv = (TextView) mView.findViewById(R.id.value_level_tv);
        mDanweiTv = (TextView) mView.findViewById(R.id.danwei_tv);
        mAirLevelTv = (TextView) mView.findViewById(R.id.air_level_tv);
        mPmStandardTv = (TextView) mView.findViewById(R.id.pm_standard_tv);
        // Utils is initialized with this context before convertDpToPixel, so it has display
        // metrics for the 200dp width conversion.
        Utils.init(getContext());
        LayoutParams mParams = new LayoutParams((int) Utils.convertDpToPixel(200f), LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(mParams);
        addView(mView);
    }

    public int getContentType() {
        return mContentType;
    }

    /**
     * Updates only visibility and title; the value shown is not redrawn. Call setContentValue
     * after switching type so the value is rendered for the new type.
     */
    public void setContentType(int mContentType) {
        this.mContentType = mContentType;
        showOrHideViews(mContentType);
        refreshTitle(this.mContentType);
    }

    public int getContentValue() {
        return mContentValue;
    }

    /**
     * Renders the value by current type. PM2.5 shows the integer, oxygen shows it as a two-decimal
     * fraction, and other types show a level word. refreshValue then applies the level text and
     * colors.
     */
    public void setContentValue(int mContentValue) {
        this.mContentValue = mContentValue;
        if (mContentType == TYPE_PM25) {
            // Values outside 0..999 are shown as "- -". For example, 1000 or -1 gives "- -", while
            // 35 gives "35".
            if (mContentValue > 999 || mContentValue < 0) {
                mValueTv.setText("- -");
            } else {
                mValueTv.setText(String.valueOf(mContentValue));
            }
        } else if (mContentType == TYPE_OXY) {
            if (mContentValue > 999 || mContentValue < 0) {
                mValueTv.setText("- -");
            } else {
                // The raw value is hundredths. For example, 16 becomes 0.16f and is shown as
                // "0.16".
                String oxy = formatOxyValue((float) mContentValue / 100);// 氧含量显示需要除以100后保留小数点后两位显示，0.16  0.17
                mValueTv.setText(oxy);
            }
        } else {
            // For the three level types, refreshValue writes this same text again and adds its
            // color.
            mValueLevelTv.setText(getContent(mContentValue));//除了pm2.5,氧含量外等级为一位就请用这个方法,需要根据实际等级制定新的方法
        }
        // Runs for every type. For PM2.5 it only recolors from the service state and leaves
        // mValueLevelTv alone.
        refreshValue(this.mContentValue);
    }

    /**
     * PM2.5 shows number, unit, air level and standard. Oxygen shows only the number. Level types
     * show only mValueLevelTv.
     */
    private void showOrHideViews(int type) {
        if (type == TYPE_PM25) {
            mDanweiTv.setVisibility(VISIBLE);
            mAirLevelTv.setVisibility(VISIBLE);
            mPmStandardTv.setVisibility(VISIBLE);
            mValueTv.setVisibility(VISIBLE);
            mValueLevelTv.setVisibility(GONE);
        } else {
            // INVISIBLE rather than GONE keeps these views' space, so the card layout stays the
            // same size across types.
            mDanweiTv.setVisibility(INVISIBLE);
            mAirLevelTv.setVisibility(INVISIBLE);
            mPmStandardTv.setVisibility(INVISIBLE);
            mValueTv.setVisibility(type == TYPE_OXY ? VISIBLE : INVISIBLE);
            mValueLevelTv.setVisibility(type == TYPE_OXY ? GONE : VISIBLE);
        }
    }

    /**
     * A type not in the switch leaves mTitle null, and the title then shows no text.
     */
    private void refreshTitle(int mContentType) {
        String mTitle = null;
        switch (mContentType) {
            case TYPE_GAS:
                mTitle = "异味";
                break;
            case TYPE_GUOMINYUAN:
                mTitle = "过敏原";
                break;
            case TYPE_OXY:
                mTitle = "甲醛";
                break;
            case TYPE_PM25:
                mTitle = "室内PM2.5";
                break;
            case TYPE_TVOC:
                mTitle = "TVOC";
                break;
        }
        mTitleTv.setText(mTitle);
    }

    /**
     * Maps a level code to its word and color for the three level types. Codes other than 0, 1 or
     * 2 keep "- -" with the default resource color. For oxygen nothing matches, so mValueLevelTv
     * gets "- -" while it is hidden.
     */
    private void refreshValue(int mNewValue) {
        int mDefaultColor = getResources().getColor(R.color.pm25level_distinction);
        String mShowTxt = "- -";
        switch (mContentType) {
            case TYPE_TVOC:
                if (mNewValue == TVOC_BAD) {
                    mShowTxt = "差";
                } else if (TVOC_MID == mNewValue) {
                    mShowTxt = "中";
                } else if (TVOC_GOOD == mNewValue) {
                    mShowTxt = "优";
                }
                break;
            case TYPE_GUOMINYUAN:
                if (mNewValue == GUOMINYUAN_BAD) {
                    mShowTxt = "差";
                } else if (GUOMINYUAN_MID == mNewValue) {
                    mShowTxt = "中";
                } else if (GUOMINYUAN_GOOD == mNewValue) {
                    mShowTxt = "优";
                }
                break;
            case TYPE_GAS:
                if (mNewValue == GAS_BAD) {
                    mShowTxt = "差";
                } else if (GAS_MID == mNewValue) {
                    mShowTxt = "中";
                } else if (GAS_GOOD == mNewValue) {
                    mShowTxt = "优";
                }
                break;
            case TYPE_OXY:
                break;
            case TYPE_PM25:
                // Uses the device's PM2.5 level code from the service, not mNewValue. It returns
                // before the shared coloring below.
                updatePM25Color(NeedsGetStatusService.getDevStateBean().getPm25Level());
                return;
        }

        // Picks the color from the resolved word, so all three level types share one color per
        // level.
        switch (mShowTxt) {//根据等级显示颜色
            case "优":
                mDefaultColor = Color.parseColor("#41CAF1");
                break;
            case "差":
                mDefaultColor = Color.parseColor("#F28686");
                break;
            case "中":
                mDefaultColor = Color.parseColor("#D02E83");
                break;
        }
        mValueLevelTv.setText(mShowTxt);
        mValueLevelTv.setTextColor(mDefaultColor);
    }

    /**
     * Colors both the PM2.5 number and the air-level label by the device level code. Codes 2 and
     * 255 give the same label and color. Any other code leaves color 0 and "- -".
     */
    private void updatePM25Color(int code) {
        String mShowTxt = "- -";
        int mResultColor = 0;
        switch (code) {
            case 0:
                mResultColor = getResources().getColor(R.color.pm25level_medium_pollution);
                mShowTxt = "重度污染";
                break;
            case 1:
                mResultColor = getResources().getColor(R.color.pm25level_serious_pollution);
                mShowTxt = "中度污染";
                break;
            case 2:
                mResultColor = getResources().getColor(R.color.pm25level_distinction);
                mShowTxt = "空气优";
                break;
            case 255:
                mResultColor = getResources().getColor(R.color.pm25level_distinction);
                mShowTxt = "空气优";
                break;
        }
        mValueTv.setTextColor(mResultColor);
        mAirLevelTv.setText(mShowTxt);
        mAirLevelTv.setTextColor(mResultColor);
    }

    /**
     * Formats with a new Formatter in the default locale, so the decimal separator follows the
     * device locale. For example, 0.16f gives "0.16".
     */
    public static String formatOxyValue(float oxy) {
        Formatter formatter = new Formatter();
        return formatter.format("%.2f", oxy).toString();
    }

    /**
     * Maps 0, 1 and 2 to the level words. Any other value yields no text.
     */
    private String getContent(int mContent) {
        String mShowContent = "";
        if (mContent == 0) {
            mShowContent = "差";
        } else if (mContent == 1) {
            mShowContent = "中";
        } else if (mContent == 2) {
            mShowContent = "优";
        }
        return mShowContent;
    }
}
