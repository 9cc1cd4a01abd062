/*
 * Hosts the standard-mode parameter fragment so drying parameters can be edited, and passes a
 * button label through the fragment's arguments. The activity serves as the OnNextListener, and
 * both of its callbacks simply finish the activity.
 */
package cn.obrivex.caapp.drier.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.drier.fragment.DrierNormalModeParamSettingFragment;
import cn.obrivex.caapp.drier.interfaces.OnNextListener;
import cn.obrivex.caapp.drier.utils.CommonUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * 待机时修改吹发参数：用标准模式的参数设置页（按钮为"修改完成"），改完回到待机界面。
 */
public class DrierModifyParametersActivity extends Activity implements OnNextListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_modify_parameters);
        StatusBarUtil.initTitleBar(this, true);
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText(CommonUtil.getTitle(this));
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle bundle = new Bundle();
        // The label travels under the key "str" in the fragment's argument Bundle, which must be
        // set before the fragment is attached.
        bundle.putString("str", "修改完成");
        DrierNormalModeParamSettingFragment fragment = new DrierNormalModeParamSettingFragment();
        fragment.setArguments(bundle);
        // replace() rather than add() means that when the activity is recreated, the restored
        // fragment in container_layout is swapped out and not stacked under a second one.
        getFragmentManager().beginTransaction().replace(R.id.container_layout, fragment).commit();
    }

    /**
     * Both listener callbacks end the screen in the same way; neither passes a result back.
     */
    @Override
    public void onNext() {
        finish();
    }

    @Override
    public void onBack() {
        finish();
    }
}
