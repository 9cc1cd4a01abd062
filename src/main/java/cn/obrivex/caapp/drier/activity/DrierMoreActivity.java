/*
 * Shows the drier's "more" menu: a back button and four rows that each open another screen through
 * DrierUIHelper. ButterKnife.bind in onCreate attaches onViewClicked to all five views, and its
 * switch routes each tap by view id.
 */
package cn.obrivex.caapp.drier.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.drier.utils.DrierUIHelper;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * 吹风机更多界面
 */

public class DrierMoreActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_more);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);
        // The shared title bar's message button is hidden on this screen.
        findViewById(R.id.message_btn).setVisibility(View.GONE);
    }

    @OnClick({R.id.back_btn, R.id.rl_modify, R.id.rl_introduce, R.id.rl_becareful, R.id.rl_aftersale})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_modify:
                // The settings screen opens with the argument 1.
                DrierUIHelper.startDrierUserInfoSettingActivity(this,1);
                break;
            case R.id.rl_introduce:
                // The introduction and precautions rows open the same explanation screen, with 1
                // and 2 choosing the content.
                DrierUIHelper.startDrierExplanationContentActivity(this, 1);
                break;
            case R.id.rl_becareful:
                DrierUIHelper.startDrierExplanationContentActivity(this, 2);
                break;
            case R.id.rl_aftersale:
                // The after-sale row opens the repair screen, which takes no extra argument.
                DrierUIHelper.startDrierReparActivity(this);
                break;
        }
    }


}
