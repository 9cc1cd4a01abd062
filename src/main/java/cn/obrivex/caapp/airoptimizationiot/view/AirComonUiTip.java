/*
 * Builds a confirm/cancel prompt on MyTip with the dialog_air_common_ui_tip layout. The
 * constructor looks up the title, subtitle and both buttons once and makes this object their click
 * listener. setTitle, setButtonText and setSubTitleSize then change those views. onClick closes
 * the prompt on either button, and calls TipCallback.positiveCallback only for the confirm button.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.commonui.util.MyTip;

/**
 * 通用提示框
 */

public class AirComonUiTip extends MyTip implements View.OnClickListener {
    /**
     * Receives only the confirm action; cancel just closes the prompt without calling back.
     */
    private AirComonUiTip.TipCallback callback;
    private TextView titleTv;
    private TextView subTitleTv;
    private TextView sureTv;
    private TextView cancelBtn;

    public AirComonUiTip(Context context, AirComonUiTip.TipCallback callback) {
        super(context, R.layout.dialog_air_common_ui_tip, 1115);

        this.callback = callback;

        // Both buttons route to onClick, which tells them apart by view id.
        dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
        titleTv = dialog.findViewById(R.id.message_text);
        subTitleTv = dialog.findViewById(R.id.subtitle_text);
        sureTv = dialog.findViewById(R.id.sure_btn);
        cancelBtn = dialog.findViewById(R.id.cancel_btn);

    }

    public void setTitle(String title, String subTitle) {
        titleTv.setText(title);
        subTitleTv.setText(subTitle);
    }

    public void setButtonText(String sureBtnText, String cancelBtnText) {
        sureTv.setText(sureBtnText);
        cancelBtn.setText(cancelBtnText);
    }

    public interface TipCallback {
        void positiveCallback();
    }

    @Override
    public void onClick(View view) {
        // A click is acted on only when preventDoubleClick returns true; otherwise it is dropped
        // with no effect.
        if (ClickEventUtil.preventDoubleClick()) {
            switch (view.getId()) {
                case R.id.sure_btn:
                    // The prompt is closed before the callback runs, so the callback sees it
                    // already closed.
                    tipClose();
                    callback.positiveCallback();
                    break;
                case R.id.cancel_btn:
                    tipClose();
                    break;
            }
        }
    }

    public void setSubTitleSize(float size) {
        subTitleTv.setTextSize(size);
    }

}
