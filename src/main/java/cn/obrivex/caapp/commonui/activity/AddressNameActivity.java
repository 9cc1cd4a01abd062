/*
 * Lets the user enter or edit a residence name and hands the trimmed text back to the caller as
 * the activity result. onCreate pre-fills the field from the incoming extra and keeps an optional
 * FamilyBean. On save, onClick rejects blank input with a tip, otherwise returns the name. If a
 * bean was supplied, it also calls upDataFamily, which sends the new name to the server along with
 * the bean's other fields.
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
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.tip.RegisterTip;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击添加家庭名称页面
 */

public class AddressNameActivity extends Activity implements View.OnClickListener {

    /**
     * The same key is read in onCreate to pre-fill the field and written in onClick to return the
     * edited name.
     */
    public static final String INTENT_KEY_ADDRESS_NAME = "address_name";
    private EditText address_name_text;//编辑文本框
    private FamilyBean familyBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_address_name);
        StatusBarUtil.initTitleBar(this, true);
        //保存
        findViewById(R.id.add_text_btn).setOnClickListener(this);
        //返回
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        //添加文本框
        address_name_text = ((EditText) findViewById(R.id.address_name_text));
        // The cursor stays hidden until the field itself is tapped, and the address_name_text case
        // in onClick turns it on.
        address_name_text.setCursorVisible(false);
        address_name_text.setOnClickListener(this);
        String familyAddressName = getIntent().getStringExtra(INTENT_KEY_ADDRESS_NAME);
        if (familyAddressName != null) {
            address_name_text.setText(familyAddressName);
        }
        // When no bean is passed this stays null, and saving then only returns the result without
        // sending any update request.
        familyBean = (FamilyBean) getIntent().getSerializableExtra("family_bean");
        // Puts the cursor after any pre-filled text; with an empty field the position is 0.
        address_name_text.setSelection(address_name_text.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_text_btn:
                // Because of trim, input of only spaces counts as empty and shows the tip instead
                // of closing.
                String s = ((EditText) findViewById(R.id.address_name_text)).getText().toString().trim();
                if (s == null || "".equals(s)) {
                    new RegisterTip(this, 1001, "住所名称不能为空").tipShow();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_KEY_ADDRESS_NAME, ((EditText) findViewById(R.id.address_name_text)).getText().toString().trim());
                    setResult(Activity.RESULT_OK, intent);
                    // finish() does not stop this method, so the update request below is still
                    // sent while the activity closes.
                    finish();
                    if (familyBean != null) {
                        upDataFamily(((EditText) findViewById(R.id.address_name_text)).getText().toString().trim());
                    }
                }
                break;
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.address_name_text:
                address_name_text.setCursorVisible(true);
                break;
        }
    }


    /**
     * Only addressName changes. Every other field is copied unchanged from familyBean, and usrId
     * comes from the account singleton, so the server gets the whole family record.
     */
    private void upDataFamily(String name) {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> requestInfo = new HashMap<>();
        requestInfo.put("usrId", AccountInfo.getInstance().getUsrId());
        requestInfo.put("familyId", familyBean.getFamilyId());
        requestInfo.put("addressName", name);
        requestInfo.put("address", familyBean.getAddress());
        requestInfo.put("realFamilyId", familyBean.getRealFamilyId());
        requestInfo.put("familyImgUrl", familyBean.getImgUrl());
        requestInfo.put("familyImgId", familyBean.getFamilyImgId());
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_UPDATE_FAMILY, requestInfo, null, true);
    }
}
