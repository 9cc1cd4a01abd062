/*
 * Shows the bound device's image, title and sub-type with the confirmation checkbox already
 * ticked, and on next opens RoomSelectActivity for the device. The image URL comes from the
 * "imgUrl" extra and is forwarded as "imgUrlSec", while the device id is read from
 * CommonBluetoothManagerUtils at tap time. The screen stays open underneath when moving on.
 */
package cn.obrivex.caapp.commonui.activity.bluetoothbing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothManagerUtils;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.commonui.activity.RoomSelectActivity;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

/**
 * 蓝牙绑定成功界面
 */
public class BtDevBindOkActivity extends AppCompatActivity implements View.OnClickListener {

    private boolean isSelected = false;

    private TextView mDevName, mDevType;

    private RelativeLayout mSearchRl;

    private LinearLayout mTextLl;

    private TextView nextBtn;

    private static int type;

    private String imgUrl;

    private String deviceId, token;

    private ImageView selectBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_bind_ok);
        StatusBarUtil.initTitleBar(this, true);
        imgUrl = getIntent().getStringExtra("imgUrl");
        initView();
    }

    private void initView() {
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        Glide.with(this).load(imgUrl).into(((ImageView) findViewById(R.id.note_iv)));
        mDevName = findViewById(R.id.dev_name);
        mDevType = findViewById(R.id.dev_type);
        mDevName.setText(CommonBluetoothManagerUtils.getInstance().getTitle());
        // Same naming rule as AddBtDevActivity: the exact name "XD30" is shown as "EH-XD30".
        if (DevBindingInfo.getInstance().getBindingSubTypeName().equals("XD30")) {
            mDevType.setText("EH-XD30");
        } else {
            mDevType.setText(DevBindingInfo.getInstance().getBindingSubTypeName());
        }
        selectBtn = findViewById(R.id.select_img_btn);
        nextBtn = findViewById(R.id.next_text_btn);
        nextBtn.setOnClickListener(this);
        // No click listener is set on the checkbox here, so it stays ticked and the next button
        // stays active.
        selectBtn.setBackgroundResource(R.mipmap.common_selected_icon);
        nextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                //返回
                break;
            case R.id.next_text_btn:
                //去设置
                //navi到设置设备界面
                if (!FastClickUtils.isNotFastClick()) {
                    // Repeated taps that FastClickUtils rejects stop here, so RoomSelectActivity
                    // is not opened twice by a double tap.
                    return;
                }
                //去选房界面
                deviceId = CommonBluetoothManagerUtils.getInstance().getDevId();
                Intent intent = new Intent(BtDevBindOkActivity.this, RoomSelectActivity.class);
                intent.putExtra("Device_ID", deviceId);
                // Device_Name carries the binding type name, not the sub-type shown on screen.
                intent.putExtra("Device_Name", DevBindingInfo.getInstance().getBindingTypeName());
                intent.putExtra("imgUrlSec", imgUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
