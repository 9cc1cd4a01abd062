/*
 * Form that creates a new family residence from a name and a location. The name comes from
 * AddressNameActivity (request code 1001, result extra "address_name"). The location comes from an
 * AdressWheel popup that reports its choice through selectItem. The add button checks that both
 * fields are filled, shows a progress dialog and sends MSG_COMMON_INSERT_FAMILY. The Response
 * listener closes the dialog and either finishes the screen or reports the error. getJson is a
 * separate static helper that reads an asset file into one string.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.bean.SuccessBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.wheel.AdressWheel;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AddNewFamilyActivity extends CommonBaseActivity implements View.OnClickListener, AdressWheel.YMDClickCallback {

    private TextView addressName;
    private TextView positionName;
    /**
     * Shown by addLoading while the insert request is pending and closed by removeLoading on both
     * success and failure.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView add content
        // to the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_add_new_family);

        StatusBarUtil.initTitleBar(this,true);

        init();
    }

    private void init() {
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.address_layout_btn).setOnClickListener(this);
        findViewById(R.id.position_layout_btn).setOnClickListener(this);
        findViewById(R.id.add_text_btn).setOnClickListener(this);
        addressName = (TextView) findViewById(R.id.address_name_text);
        positionName = (TextView) findViewById(R.id.position_text);

    }


    /**
     * The name field's text is sent as "addressName" and the location field's text as "address",
     * along with the current user id.
     */
    private void insertData(String addressNames,String positionNames) {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this.getBaseContext());
        Map<String, Object> params = new HashMap<>();
        String usrId = AccountInfo.getInstance().getUsrId();
        String usrName = "666";
        params.put("usrId", usrId);
        params.put("usrName", usrName);
        params.put("addressName", addressNames);
        params.put("address", positionNames);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_INSERT_FAMILY, params, new Response(), true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.back_img_btn:
                finish();
                break;
            // 选择住所名称
            case R.id.address_layout_btn:
                Intent intent1 = new Intent(AddNewFamilyActivity.this, AddressNameActivity.class);
                // Request code 1001 is the one onActivityResult checks for.
                AddNewFamilyActivity.this.startActivityForResult(intent1, 1001);
                break;
            // 选择位置
            case R.id.position_layout_btn:
                AdressWheel adressWheel = new AdressWheel(this, getWindowManager());
                // Passes the current location text so the wheel can start there; the choice comes
                // back through selectItem.
                adressWheel.showTextWheel(positionName.getText().toString(), this);
                break;
            // 添加
            case R.id.add_text_btn:
                String addressNames = addressName.getText().toString();
                String positionNames = positionName.getText().toString();

                    // The name is checked before the location, so one tap shows at most one tip;
                    // the dialog is shown and the request sent only when both are non-empty.
                    if(TextUtils.isEmpty(addressNames)){
                        NoActionTip noActionTip=new NoActionTip(this,"住所名称不能为空");
                        noActionTip.tipShow();
                    }else if(TextUtils.isEmpty(positionNames)){
                        NoActionTip noActionTip=new NoActionTip(this,"住所位置不能为空");
                        noActionTip.tipShow();
                    }else{
                        if (addressNames == null || positionNames == null) {
                        } else if ("".equals(addressNames) || "".equals(positionNames)) {

                        } else {
                            addLoading();
                            insertData(addressNames,positionNames);
                        }
                    }

                    break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code is accepted as long as data is returned; returning without data leaves
        // the name unchanged.
        if (requestCode == 1001 && data != null) {
            addressName.setText(data.getStringExtra("address_name"));
        }
    }

    /**
     * 所属位置
     */
    @Override
    public void selectItem(String markone) {
        positionName.setText(markone);
    }


    /**
     * Reads the asset line by line and joins the lines with no separator. For JSON this is
     * harmless because whitespace between tokens does not matter. On IOException it returns
     * whatever was read so far, which may be empty.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    private class Response implements ResultListener{

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg_type, String response) {
            removeLoading();
            // Any reply that Gson parses into a non-null SuccessBean closes the screen; the bean's
            // fields are not checked, and a null result leaves the form open.
            SuccessBean successBean = new Gson().fromJson(response, SuccessBean.class);
            if (successBean != null) {
                finish();
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msg_type, int resultCode) {
            removeLoading();
            // An auth error logs out. Code -1 shows the network tip only when
            // NoActionTip.popwindowStatus is not 1, so tips do not stack. Any other code shows a
            // short toast.
            if(resultCode==Common.SERERR_AUTHERROR){
                MyApplication.getInstance().doLogout();

            }else if(resultCode==-1){
                if(NoActionTip.popwindowStatus!=1){
                    NoActionTip noActionTip=new NoActionTip(AddNewFamilyActivity.this,getResources().getString(R.string.network_error));
                    noActionTip.tipShow();
                }

            }else{
                Toast.makeText(AddNewFamilyActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
            }
        }
    }




    private void removeLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void addLoading() {
        // A new dialog is created and shown only when none is showing, so repeated taps do not
        // stack dialogs.
        if (dialog == null || dialog != null && !dialog.isShowing()) {
            dialog = Util.getProgressDialog(this);
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
    }
}
