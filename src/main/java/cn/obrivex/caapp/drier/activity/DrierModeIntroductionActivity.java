/*
 * Shows the name and introduction of one hair-dryer mode in the shared explanation layout. The
 * mode number comes from the "come" extra when that extra is a single digit from 0 to 3. Otherwise
 * it comes from the status service's current pattern. The number indexes both string arrays.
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
 * 吹发模式介绍："come" 是模式号（0 智能、1 标准、2 我的模式、3 肌肤），没有时介绍当前模式。
 */
public class DrierModeIntroductionActivity extends Activity {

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
        // Default mode number, taken from DrierGetStatusService before the intent is checked.
        int pattern = DrierGetStatusService.getDrierPattern();
        String come = getIntent().getStringExtra("come");
        // The regex accepts exactly one character from 0 to 3, so parseInt cannot throw. "2"
        // selects index 2, while "12", "-1" or an empty string keep the default.
        if (come != null && come.matches("[0-3]")) {
            pattern = Integer.parseInt(come);
        }
        String[] names = getResources().getStringArray(R.array.drier_mode_names);
        String[] intros = getResources().getStringArray(R.array.drier_mode_introductions);
        // An out-of-range pattern sets no text at all, so the title and content keep whatever the
        // layout supplies.
        if (pattern >= 0 && pattern < names.length) {
            ((TextView) findViewById(R.id.title_tv)).setText(names[pattern]);
            ((TextView) findViewById(R.id.tv_content)).setText(intros[pattern]);
        }
    }
}
