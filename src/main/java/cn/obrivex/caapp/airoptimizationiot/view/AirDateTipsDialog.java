/*
 * Shows a calendar-style greeting dialog with a background picture, an English date such as March
 * 22nd, a welcome line and a title with subtitle. Callers fill a Builder and call build, which
 * creates the dialog and pushes the values into the bound views in the order image, date, title,
 * welcome text. Empty image, welcome, title or subtitle values keep what the layout already shows,
 * while the date texts are always set. Touches outside are ignored; the close icon dismisses it.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.utils.RoundedCornersTransform;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.GlideUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class AirDateTipsDialog extends BaseDialog {
    /**
     * Left package-visible because AirDateTipsDialog$$ViewBinder, in the same package, assigns
     * these fields directly.
     */
    @Bind(R.id.bg_iv)
    ImageView mBgIv;
    @Bind(R.id.tv_year)
    TextView mTvYear;
    @Bind(R.id.tv_month)
    TextView mTvMonth;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    @Bind(R.id.tv_data_suffix)
    TextView mTvDataSuffix;
    @Bind(R.id.tv_hello)
    TextView mTvHello;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.tv_title_tips)
    TextView mTvTitleTips;
    @Bind(R.id.tv_subtitle_tips)
    TextView mTvSubtitleTips;


    /**
     * Private, so instances come from Builder.build, which fills the views right after
     * construction.
     */
    private AirDateTipsDialog(@NonNull Context context) {
        super(context, R.style.AirCalendarDialog,R.layout.dialog_air_opt_calendar);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置背景图片（上方两角为圆角）
     *
     */
    private void setImageBg(String imageUrl) {
        // With an empty or null URL no request is made and the layout's own image stays.
        if (!TextUtils.isEmpty(imageUrl)) {
            // 12 dp radius; only the first two corner flags are set, the top corners per the note
            // above.
            RoundedCornersTransform transform = new RoundedCornersTransform(mContext, DensityUtil.dp2px(mContext, 12));
            transform.setNeedCorner(true, true, false, false);

            // The picture is sized to 282 x 235 dp, the transformed result is cached on disk and
            // the memory cache is skipped.
            RequestOptions options = new RequestOptions()
                    .transform(transform)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(DensityUtil.dp2px(mContext, 282), DensityUtil.dp2px(mContext, 235))
                    .skipMemoryCache(true);

            GlideUtil.setImage(mContext, imageUrl, mBgIv, options);
        }
    }

    /**
     * Unlike the other setters there is no empty check, so all four texts are replaced even if
     * Builder.setData was never called.
     */
    private void setData(String year, String month, String day, String dataSuffix) {
        mTvYear.setText(year);
        mTvMonth.setText(month);
        mTvDate.setText(day);
        mTvDataSuffix.setText(dataSuffix);
    }

    private void setWelcomeText(String welcome) {
        if (!TextUtils.isEmpty(welcome)) {
            mTvHello.setText(welcome);
        }
    }

    private void setTitle(String title, String subtitle) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitleTips.setText(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            mTvSubtitleTips.setText(subtitle);
        }
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Only stores values, so its setters may run in any order; nothing reaches a view until build.
     */
    public static class Builder {
        private String imageUrl;
        private String year;
        private String month;
        private String day;
        private String daySuffix;
        private String helloText;
        private String title;
        private String subtitle;

        public Builder setImageBg(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * month is taken as 1 to 12; for month 3 and day 22 this stores "March", "22" and suffix
         * "nd", while the year is only turned into text.
         */
        public Builder setData(int year, int month, int day) {
            this.year = String.valueOf(year);
            this.month = monthToEnglish(month);
            this.day = String.valueOf(day);
            this.daySuffix = getSuffix(day);
            return this;
        }

        public Builder setWelcomeText(String welcome) {
            this.helloText = welcome;
            return this;
        }

        public Builder setTitle(String title,String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
            return this;
        }
        /**
         * Each call makes a new dialog from the stored values, so one Builder can build several
         * dialogs.
         */
        public AirDateTipsDialog build(Context context) {
            AirDateTipsDialog tips = new AirDateTipsDialog(context);
            tips.setImageBg(imageUrl);
            tips.setData(year, month, day, daySuffix);
            tips.setTitle(title,subtitle);
            tips.setWelcomeText(helloText);
            return tips;
        }

        private String getSuffix(int day) {
            String dateSuffix;
            // 11~13 use "th"; otherwise the suffix follows the last digit
            int lastDigit = (day % 100 >= 11 && day % 100 <= 13) ? 0 : day % 10;
            switch (lastDigit) {
                case 1:
                    dateSuffix = "st";
                    break;
                case 2:
                    dateSuffix = "nd";
                    break;
                case 3:
                    dateSuffix = "rd";
                    break;
                default:
                    dateSuffix = "th";
                    break;
            }
            return dateSuffix;
        }

        private String monthToEnglish(int month) {
            // Months outside 1 to 12 match no case and return the empty string, leaving the month
            // view blank.
            String monthEn = "";
            switch (month) {
                case 1:
                    monthEn = "January";
                    break;
                case 2:
                    monthEn = "February";
                    break;
                case 3:
                    monthEn = "March";
                    break;
                case 4:
                    monthEn = "April";
                    break;
                case 5:
                    monthEn = "May";
                    break;
                case 6:
                    monthEn = "June";
                    break;
                case 7:
                    monthEn = "July";
                    break;
                case 8:
                    monthEn = "August";
                    break;
                case 9:
                    monthEn = "September";
                    break;
                case 10:
                    monthEn = "October";
                    break;
                case 11:
                    monthEn = "November";
                    break;
                case 12:
                    monthEn = "December";
                    break;
            }
            return monthEn;
        }
    }
}
