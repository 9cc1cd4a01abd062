package cn.obrivex.caapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;

/**
 * The start screen: the launcher opens it, and so do the notifications. It opens the home, which
 * shows the logged-in tabs or the home of a user who has not logged in, and reads the page that a
 * clicked notice left behind. It asks the cloud for its device types, which AppDataMgr keeps in
 * DevTypeInfos, where the pages that name a device's type (Util.getDevTypeName) read them.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        CommunicationMgr mgr = CommunicationMgr.getInstance();
        mgr.setHandler(new Handler());
        mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLTYPE, params, true);
        Intent intent = new Intent(this, LoginHomeActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
