/*
 * Shows the failure screen after a device QR scan. onCreate reads an integer errorCode extra, and
 * initView wires the two back controls and caches the title and image views. checkErrorCode then
 * maps the code to a message that showErrorUI writes into the title. Known codes get fixed Chinese
 * text, and some of it depends on the binding type held in the DevBindingInfo singleton. Any other
 * code uses the server error message from Util.
 */
package cn.obrivex.caapp.commonui.zxing.pana;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.view.CenterTextView;
import cn.obrivex.caapp.util.StatusBarUtil;

public class DevManaQRErrorActivity extends Activity  implements View.OnClickListener  {
    private CenterTextView titleTv;
    private ImageView errorIv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title window feature has to be requested before any content view is set, so it
        // comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_mana_qr_error);
        StatusBarUtil.initTitleBar(this,true);

        Intent intent = getIntent();
        // A missing extra yields -1, which matches no listed code and falls to the server message lookup.
        int code = intent.getIntExtra("errorCode", -1);

        // initView must run before checkErrorCode, because showErrorUI writes into the views it
        // caches.
        initView();

        checkErrorCode(code);
    }

    //初始化view
    private void initView(){
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);

        titleTv = (CenterTextView) findViewById(R.id.cmn_title);
        errorIv = (ImageView) findViewById(R.id.error_iv);
    }

    //判定errorCode值
    private void checkErrorCode(int errorCode){
        // Every code, known or not, is shown with this same grey failure icon.
        int resId = R.mipmap.common_fail_gray_icon;
        String errorStr = "";

        if(errorCode == Common.UI_NOT_KNOW_QR_ERROR){
            errorStr = "扫描到了无法识别的家电\n请重新尝试";
            if("0800".equals(DevBindingInfo.getInstance().getBindingTypeId()) || "0820".equals(DevBindingInfo.getInstance().getBindingTypeId())){
                errorStr = "扫描到了无法识别的家电\n请重新尝试";
            }
        }else if(errorCode == Common.SERERR_DEV_ISADDED){
            errorStr = "扫描到了已经绑定的家电";
            // When the binding type id is 0800 or 0820, the already-bound message speaks of goods
            // instead of an appliance.
            if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId()) || "0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
                errorStr = "扫描到了已经绑定的商品";
            }

        }else if(errorCode == Common.SERERR_QR_INVALID) {
            errorStr = "二维码已失效，请重新尝试";
        }else if(errorCode == Common.SERERR_OVER_SUBIDS) {
            errorStr = "该家电已达到最大绑定数，\n请解绑某个账号后再尝试";
        }else if(errorCode == Common.SERERR_QR_NOTMAIN) {
            errorStr = "二维码已失效，请重新尝试";
        }else if(errorCode == Common.ACCOUNT_UPPER){
            errorStr = "该家电已达到最大绑定数，\n请解绑某个账号后再尝试";
        }else if(errorCode == 4124) {
            errorStr = "共享家庭中有绑定数量超过最大限值（21个）的家电，请解绑某个账号后再尝试";
        } else {
            String errorMsgStr = Util.getServerErrMsg(errorCode);
            int status = Util.popwindowStatus;
            errorStr = errorMsgStr;
        }

        // Codes not matched above arrive here with the server's message for that code.
        showErrorUI(errorStr, resId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The icon is set as the view's background, not as its image source.
     */
    private void showErrorUI(String titleStr, int resId){
        titleTv.setText(titleStr);
        errorIv.setBackgroundResource(resId);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The back icon and the back text both close the screen the same way.
        if(viewId == R.id.back_img_btn){
            finish();
        }else if(viewId == R.id.back_tv){
            finish();
        }
    }
}
