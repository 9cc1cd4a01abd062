/*
 * Step between a family screen and adding members. It receives the FamilyBean under "family_bean"
 * and, when next is tapped, forwards it unchanged to AddFamilyMemberActivity.
 */
package cn.obrivex.caapp.commonui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * 家庭分享页面
 */

public class FamilyShareActivity extends AppCompatActivity{

    private FamilyBean familyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_share);
        StatusBarUtil.initTitleBar(this, true);

        // Null when the launching intent carried no "family_bean"; it is forwarded as is.
        familyBean = (FamilyBean)getIntent().getSerializableExtra("family_bean");

        findViewById(R.id.next_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FamilyShareActivity.this, AddFamilyMemberActivity.class);
                intent.putExtra("family_bean", familyBean);
                startActivity(intent);
                // Finishing right after the start removes this page from the back stack, so back
                // from the member screen skips it.
                finish();
            }
        });

        findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
