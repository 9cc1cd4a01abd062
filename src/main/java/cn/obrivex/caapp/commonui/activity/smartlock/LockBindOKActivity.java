/*
 * Confirms a successful lock binding and leads on to room selection. The title text and image come
 * from the shared DevBindingInfo and DevDetailInfo singletons. The Device_ID, Device_Name and
 * imgUrlSec extras are not displayed; they are only passed on unchanged to RoomSelectActivity. The
 * back icon finishes the screen.
 */
package cn.obrivex.caapp.commonui.activity.smartlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevDetailInfo;
import cn.obrivex.caapp.commonui.activity.RoomSelectActivity;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

/**
 * 子功能：智能锁绑定成功
 */
public class LockBindOKActivity extends Activity implements View.OnClickListener {
    private TextView devName, textBtn;
    private ImageView backImg, devImg;
    private String devId, devSetName, imgUrlSec;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_bind_ok);
        StatusBarUtil.initTitleBar(LockBindOKActivity.this, true);
        devId = getIntent().getStringExtra("Device_ID");
        devSetName = getIntent().getStringExtra("Device_Name");
        imgUrlSec = getIntent().getStringExtra("imgUrlSec");
        initUI();
    }
    
    private void initUI() {
        backImg = (ImageView) findViewById(R.id.back_btn_img);
        backImg.setOnClickListener(this);
        devImg = (ImageView) findViewById(R.id.dev_img);
        
        textBtn = (TextView) findViewById(R.id.go_on_text_btn);
        textBtn.setOnClickListener(this);
        devName = (TextView) findViewById(R.id.device_name_text);
        // Shows the binding type name, not the Device_Name extra.
        devName.setText(DevBindingInfo.getInstance().getBindingTypeName());
        String imgUrl = DevDetailInfo.getInstance().getImgUrl();
        // Only null is skipped here; an empty URL still goes to Glide, unlike the empty-string
        // check on the other lock screens.
        if (imgUrl != null) {
            Glide.with(this).load(imgUrl).into(devImg);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.back_btn_img:
            // Only the on-screen back icon is handled here; system back keeps the default Activity
            // behaviour.
            finish();
            break;
        case R.id.go_on_text_btn:
            nextClick();
            break;
        }
    }
    /**
     * Starts room selection without finishing this screen, so going back from there returns here.
     */
    private void nextClick() {
        Intent intent = new Intent(this,RoomSelectActivity.class);
        intent.putExtra("Device_ID",devId);
        intent.putExtra("Device_Name",devSetName);
        intent.putExtra("imgUrlSec",imgUrlSec);
        startActivity(intent);
    }
}
