/*
 * A scan screen built on CaptureActivity that turns a decoded QR code into a device-adding flow.
 * handleDecode gets the code text, drops codes that start with s=, and passes the rest to a
 * CaptureManager that holds this activity as its listener. The listener method
 * startActivity(Bundle,int) picks the next screen by its type argument, from 0 to 6. It stores
 * binding type and sub-type values in the DevBindingInfo singleton and forwards the bundle under
 * the key each target screen reads.
 */
package cn.obrivex.caapp.commonui.zxing.pana;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.QRToYiGuoWebActivity;
import cn.obrivex.caapp.commonui.activity.SelectAddDeviceActivity;
import cn.obrivex.caapp.commonui.activity.WebViewActivity;
import cn.obrivex.caapp.commonui.activity.easylink.DevDetailActivity;
import cn.obrivex.caapp.commonui.activity.easylink.ShowMsgActivity;
import cn.obrivex.caapp.commonui.activity.smartlock.AddSmartLockActivity;
import cn.obrivex.caapp.commonui.activity.softap.SoftAPActivity;
import cn.obrivex.caapp.commonui.zxing.android.CaptureActivity;

import com.google.zxing.Result;

public class SmartLockQRActivity extends CaptureActivity  implements View.OnClickListener, CaptureManager.CaptureManagerListener {
    private CaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void handleDecode(Result rawResult) {
        String result = getRecodeFromResult(rawResult);
        String flag1="s=";

        // A code with the s= prefix returns here and never reaches the manager, so that scan leads
        // nowhere.
        if(result.startsWith(flag1)){
            return;
        }
        captureManager.jumpByDevId(result);
    }

    private String getRecodeFromResult(Result rawResult){
        // String concatenation turns the recodeFun output into a String, and a null output would
        // become the text null.
        String recode = new String() + recodeFun(rawResult.toString());
        // When Common.QRDEBUG is set, a fixed code replaces whatever was scanned.
        return Common.QRDEBUG?"BBAABBBBB0600SmartWasherV1":recode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager is made on each resume, and handleDecode uses this field, so it needs
        // onResume to have run first.
        captureManager=new CaptureManager(SmartLockQRActivity.this,this);
    }

    @Override
    public void startActivity(Bundle bundle,int type) {
        Intent intent;
        // Any of these keys may be absent and give null; of these values, only nameIndex and
        // PSA200 are checked for null before use.
        String typeId = bundle.getString("typeId");
        String xdCode = bundle.getString("xd_code");
        String bTName = bundle.getString("nameIndex");
        String psa200Name = bundle.getString("PSA200");

        setBindingTypeName(bTName);

        // A type outside 0 to 6 matches no case, so no screen is started.
        switch (type){
            case 0:
                // Case 0 stores the raw typeId as both the sub type and its display name.
                DevBindingInfo.getInstance().setBindingSubType(typeId);
                DevBindingInfo.getInstance().setBindingSubTypeName(typeId);
                intent= new Intent(this,ShowMsgActivity.class);
                bundle.putString("typeId", typeId);
                bundle.putString("zb_url", "");
                bundle.putBoolean("fromQR", true);
                intent.putExtra("NEW_EXTRA_DEVICE_INFO",bundle);
                startActivity(intent);
                break;
            case 1:
                intent= new Intent(this,SelectAddDeviceActivity.class);
                bundle.putString("typeId", typeId);
                intent.putExtra("NEW_EXTRA_DEVICE_INFO",bundle);
                startActivity(intent);
                break;
            case 2:
                // A PSA200 entry, whatever its value, forces both the sub type and its name to
                // PSA200; without it, only the name is set from typeId.
                if(psa200Name == null){
                    DevBindingInfo.getInstance().setBindingSubTypeName(typeId);
                }else{
                    DevBindingInfo.getInstance().setBindingSubTypeName("PSA200");
                    DevBindingInfo.getInstance().setBindingSubType("PSA200");
                }
                intent= new Intent(this,DevDetailActivity.class);
                bundle.putString("dev_id", typeId);
                bundle.putBoolean("fromQR", true);
                intent.putExtra("easy_link_str", bundle);
                startActivity(intent);
                break;
            case 3://内置wifi，模组
                intent = new Intent(this, SoftAPActivity.class);
                bundle.putString("typeId", typeId);
                intent.putExtra("softAPName_bundle", bundle);
                startActivity(intent);
                break;
            case 4://锁
                // The lock screen gets the device id and the xd_code value read from the incoming
                // bundle.
                intent = new Intent(this, AddSmartLockActivity.class);
                bundle.putString("dev_id", typeId);
                bundle.putString("xd_code", xdCode);
                intent.putExtra("NEW_EXTRA_DEVICE_INFO",bundle);
                startActivity(intent);
                break;
            case 5://易果的webview
                intent=new Intent(this, QRToYiGuoWebActivity.class);
                // Only the url value is passed on; the bundle itself is not attached.
                intent.putExtra("yiguo_url",bundle.getString("url"));
                startActivity(intent);
                break;
            case 6://菜谱
                intent = new Intent(this, WebViewActivity.class);
                // The cookbook page address is built from Common.IPAddress with the current user
                // id, session id and qrMode=1 as query text.
                intent.putExtra("web_url", Common.IPAddress + "ca/cn/cookbook/index.html?usrId=" + AccountInfo.getInstance().getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&qrMode=1");
                startActivity(intent);
                break;
        }
    }

    /**
     * A null name returns early and leaves the earlier binding type in place. Otherwise the name
     * is stored as the type id, and Util resolves its display name.
     */
    private void setBindingTypeName(String bindingTypeName){
        if(bindingTypeName == null){
            return;
        }
        DevBindingInfo.getInstance().setBindingTypeId(bindingTypeName);
        DevBindingInfo.getInstance().setBindingTypeName(Util.getDevTypeName(bindingTypeName,null));
    }

}
