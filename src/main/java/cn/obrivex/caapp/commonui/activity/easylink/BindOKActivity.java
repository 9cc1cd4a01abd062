/*
 * Shows the confirmation after a bound device is named, then leads on from it. The name, id and
 * image URL come from the "bind_bundle" extra. The wording, icon bitmap, type id and subtype come
 * from the DevBindingInfo singleton that the earlier binding steps filled. Back just closes the
 * screen; next opens one of three destinations chosen in goDevice and then closes this one.
 */
package cn.obrivex.caapp.commonui.activity.easylink;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.activity.WebViewActivity;
import cn.obrivex.caapp.dcerv.activity.DcervStartActivity;

import com.bumptech.glide.Glide;

/**
 * 绑定成功（BindOkFragment 的界面版）：设备命名成功后显示，"完成"进入设备
 */
public class BindOKActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * These start empty so that goDevice never puts null extras or appends null to the URL.
     */
    private String ervSetName = "";
    private String ervDevId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindok_fragment);

        Bundle bundle = getIntent().getBundleExtra("bind_bundle");
        // A missing extra becomes an empty bundle, so every read below yields its default instead
        // of throwing.
        if (bundle == null) {
            bundle = new Bundle();
        }
        ervSetName = bundle.getString("ervSetName", "");
        ervDevId = bundle.getString("ervDevId", "");
        String imgUrlSec = bundle.getString("imgUrlSec");

        findViewById(R.id.pre).setOnClickListener(this);
        findViewById(R.id.bindok_next).setOnClickListener(this);
        ((TextView) findViewById(R.id.cmn_title)).setText("添加成功");

        String typeId = DevBindingInfo.getInstance().getBindingTypeId();
        TextView bindOkTv = (TextView) findViewById(R.id.bind_ok_text);
        // Only these three type ids get the goods wording; any other id, or none, gets the device
        // wording.
        if ("0800".equals(typeId) || "0810".equals(typeId) || "0820".equals(typeId)) {
            bindOkTv.setText("已成功添加商品");
        } else {
            bindOkTv.setText("已成功添加设备");
        }

        ImageView iconImg = (ImageView) findViewById(R.id.bindok_icon);
        Bitmap bmp = DevBindingInfo.getInstance().getBindingBitmap();
        // The bitmap held by the binding flow wins. The URL is loaded only when there is no
        // bitmap, and with neither the layout's own image stays.
        if (bmp != null) {
            iconImg.setImageBitmap(bmp);
        } else if (!TextUtils.isEmpty(imgUrlSec)) {
            Glide.with(this).load(imgUrlSec).into(iconImg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pre) {
            finish();
        } else if (v.getId() == R.id.bindok_next) {
            goDevice();
        }
    }

    private void goDevice() {
        String bindingSubType = DevBindingInfo.getInstance().getBindingSubType();
        String bindingTypeId = DevBindingInfo.getInstance().getBindingTypeId();
        Intent intent;
        // Subtypes matching DCERV or MIDERV open their own start screen, with the id, name and
        // subtype as extras.
        if (Util.checkWildCardSubtypeid(bindingSubType, "DCERV") || Util.checkWildCardSubtypeid(bindingSubType, "MIDERV")) {
            intent = new Intent(this, DcervStartActivity.class);
            intent.putExtra("device_id", ervDevId);
            intent.putExtra("device_name", ervSetName);
            intent.putExtra("sub_type_id", bindingSubType);
        } else if (bindingTypeId != null && bindingTypeId.contains("0800") && !TextUtils.isEmpty(ervDevId)) {
            String ervUrl = Common.IPAddress + "ca/cn/" + bindingTypeId + "/" + bindingSubType
                    + "/index.html?deviceId=" + ervDevId + "&usrId=" + AccountInfo.getInstance().getUsrId()
                    + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName="
                    + Util.toUtf8String(ervSetName);
            DevBindingInfo.getInstance().setBindingErvPositon(-1);
            intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("web_url", ervUrl);
        } else {
            // This is the fallback: CLEAR_TOP removes the screens above an existing
            // LoginHomeActivity, and index 1 is passed as its extra.
            intent = new Intent(this, LoginHomeActivity.class);
            intent.putExtra("index", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        finish();
    }
}
