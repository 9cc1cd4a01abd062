/*
 * Builds a three-line summary of the current mode, hair length and hair style from the status
 * service's getters. It shows the summary under a fixed title in the shared explanation layout.
 */
package cn.obrivex.caapp.drier.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.drier.service.DrierGetStatusService;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * 当前吹发模式的参数：模式、发长和发型（取自 DrierGetStatusService）。
 */
public class DrierModeParameterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_explanation_content);
        StatusBarUtil.initTitleBar(this, true);
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_tv)).setText("模式参数");
        String[] names = getResources().getStringArray(R.array.drier_mode_names);
        int pattern = DrierGetStatusService.getDrierPattern();
        int head = DrierGetStatusService.getmHead();
        int style = DrierGetStatusService.getmMode();
        // Any code outside the known values prints "--". For example, pattern 1, head 2 and style
        // 5 give the mode name at index 1, then 长发, then "--" for the style.
        String text = "模式：" + (pattern >= 0 && pattern < names.length ? names[pattern] : "--")
                + "\n发长：" + (head == 0 ? "短发" : head == 1 ? "中发" : head == 2 ? "长发" : "--")
                + "\n发型：" + (style == 0 ? "服帖" : style == 1 ? "蓬松" : "--");
        ((TextView) findViewById(R.id.tv_content)).setText(text);
    }
}
