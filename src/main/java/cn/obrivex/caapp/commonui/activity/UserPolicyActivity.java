/*
 * Displays the user policy layout. Its only interaction is the back button, which finishes the
 * activity.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * 用户使用政策
 *
 */
public class UserPolicyActivity extends Activity {
    private TextView policyText;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_user_policy);
        StatusBarUtil.initTitleBar(this,true);
        policyText = (TextView) findViewById(R.id.policy_text);
        // The listener just calls finish, so the result stays RESULT_CANCELED.
        findViewById(R.id.back_img_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
