/*
 * Shows a device that is already bound, using the type name, model and picture held in the
 * DevBindingInfo singleton; the back button, back image and hardware back key all return to
 * LoginHomeActivity.
 */
package cn.obrivex.caapp.commonui.activity.softap;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

public class DevBindOldActivity extends CommonBaseActivity implements View.OnClickListener{

    private TextView titleName;//设备大的分类名称
    private TextView titleNumber;//设备型号
    private ImageView devImg;//设备图片
    private ImageView wasBindImg;//已被绑定标志
    private LinearLayout wasBindTextLayout;//该设备已被绑定提示

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, since window features cannot be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarUtil.initTitleBar(this,true);
        setContentView(R.layout.common_activity_dev_bind_old);
        init();
    }

    private void init(){
        titleName = findViewById(R.id.ap_header_title_tv);
        titleNumber = findViewById(R.id.dev_number_text);
        devImg = findViewById(R.id.dev_img);
        wasBindImg = findViewById(R.id.red_exc_img);
        wasBindTextLayout = findViewById(R.id.ybd_text_layout);
        findViewById(R.id.go_back_text_btn).setOnClickListener(this);
        findViewById(R.id.back_btn_img).setOnClickListener(this);

        titleName.setText(DevBindingInfo.getInstance().getBindingTypeName());

        String nameSubType = DevBindingInfo.getInstance().getBindingSubTypeName();
        // For these subtype names the model line is hidden; the constant-first equals also yields
        // false for a null name.
        if("NP-2F7".equals(nameSubType) || "NP-F86W2F7".equals(nameSubType) || "NP-6MEW2F7".equals(nameSubType)
                || "NP-8LZW2F7".equals(nameSubType) || "NP-WB8W2F7".equals(nameSubType) || "NP-G86W2F7".equals(nameSubType)
                || "F-PXT90C".equals(nameSubType) || "F-93C0PX".equals(nameSubType)){
            titleNumber.setVisibility(View.GONE);
        }
        // The text is still set when the line is hidden; only XD30 is rewritten, shown as EH-XD30,
        // and other names appear as they are.
        if(DevBindingInfo.getInstance().getBindingSubTypeName().equals("XD30"))
        {
            titleNumber.setText("EH-XD30");
        }else{
            titleNumber.setText(DevBindingInfo.getInstance().getBindingSubTypeName());
        }

        String url = DevBindingInfo.getInstance().getBindingPicUrl();
        // With no picture URL, the layout's own image stays.
        if(url != null && !"".equals(url)) {
            Glide.with(this).load(url).into(devImg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_back_text_btn:
                goToLoginHome();
                break;
            case R.id.back_btn_img:
                goToLoginHome();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is still passed to super, so the default back handling runs after the home
        // intent is sent.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            goToLoginHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到homehome页面
     */
    private void goToLoginHome() {
        Intent intent = new Intent(this, LoginHomeActivity.class);
        // If LoginHomeActivity is already in the task, the activities above it, this one included,
        // are closed; index 0 is passed for it to read.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index", 0);
        startActivity(intent);
    }
}
