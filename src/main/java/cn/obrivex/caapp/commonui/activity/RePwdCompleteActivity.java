/*
 * Ends the password-reset flow: the back button, the login-again button and the system back key
 * all start RegisterActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.StatusBarUtil;

public class RePwdCompleteActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_repwd_complete);
        StatusBarUtil.initTitleBar(this, true);
        findViewById(R.id.login_again_text_btn).setOnClickListener(this);
        findViewById(R.id.back_img_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_btn:
            case R.id.login_again_text_btn:
                Intent intent = new Intent(this, RegisterActivity.class);
                // When RegisterActivity is already in the task, CLEAR_TOP finishes every activity
                // above it, this one included. Otherwise a new RegisterActivity starts on top and
                // this screen stays below it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
