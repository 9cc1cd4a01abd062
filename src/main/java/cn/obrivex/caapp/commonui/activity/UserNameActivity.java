/*
 * Edits the user name. It fills the field from the "user_name" extra, and the confirm button
 * returns the trimmed text under the same key with RESULT_OK before finishing. The back button
 * finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * 更改用户名页面
 *
 */
public class UserNameActivity extends Activity implements View.OnClickListener {
    private EditText user_name_et;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_user_name);
        StatusBarUtil.initTitleBar(this,true);

        findViewById(R.id.add_text_btn).setOnClickListener(this);
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        user_name_et = (EditText) findViewById(R.id.user_name_et);
        user_name_et.setText(getIntent().getStringExtra("user_name"));
        // Places the cursor after the prefilled name so typing continues at the end.
        user_name_et.setSelection(user_name_et.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_text_btn:
                Intent intent = new Intent();
                // Trimming strips leading and trailing spaces, so "  ab " comes back as "ab", and
                // an all-space entry returns an empty string.
                intent.putExtra("user_name",user_name_et.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.back_img_btn:
                finish();
                break;
        }
    }
}
