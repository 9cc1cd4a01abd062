/*
 * Shows the found lock's image and lets the user continue to naming or go back to the add-lock
 * screen. The device id, image URL and xd_code arrive as intent extras. Continuing forwards all
 * three under the same keys to SmartLockNamingActivity. Both the back icon and system back build
 * an AddSmartLockActivity intent that carries the id and code in a bundle.
 */
package cn.obrivex.caapp.commonui.activity.smartlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

public class FindSmartLockActivity extends Activity implements View.OnClickListener {
    private String deviceId;
    private String devImgUrl;
    private ImageView imgUrl;
    private String xdCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before setContentView, because window features have to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_find_smart_lock);
        StatusBarUtil.initTitleBar(this,true);
        deviceId=getIntent().getStringExtra("device_id");
        devImgUrl=getIntent().getStringExtra("dev_img_url");
        xdCode=getIntent().getStringExtra("xd_code");
        init();
    }
    
    private void init() {
        imgUrl = (ImageView)findViewById(R.id.dev_img);
        findViewById(R.id.go_on_text_btn).setOnClickListener(this);
        findViewById(R.id.back_btn_img).setOnClickListener(this);
        // Only an empty string skips loading; a missing extra gives null, which this check lets
        // through to Glide.
        if (!"".equals(devImgUrl)) {
            Glide.with(this).load(devImgUrl).into(imgUrl);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_on_text_btn :
                Intent intent=new Intent();
                intent.setClass(this,SmartLockNamingActivity.class);
                intent.putExtra("device_id",deviceId);
                intent.putExtra("xd_code",xdCode);
                intent.putExtra("dev_img_url",devImgUrl);
                startActivity(intent);
                break;
            case R.id.back_btn_img:
                doBack();
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // System back only runs doBack, since super is not called.
        doBack();
    }
    
    /**
     * The id is read as device_id but stored in the bundle as dev_id. CLEAR_TOP finishes the
     * activities above an AddSmartLockActivity already in the task, this one included.
     */
    private void doBack() {
        Intent intent=new Intent(this,AddSmartLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle=new Bundle();
        bundle.putString("dev_id", deviceId);
        bundle.putString("xd_code", xdCode);
        intent.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
        startActivity(intent);
    }
}
