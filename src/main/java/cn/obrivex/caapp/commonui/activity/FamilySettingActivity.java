/*
 * Shows the user's families in a list and keeps the account's current family id pointing at a
 * family that the server still returns. onCreate wires the back and add buttons and item taps.
 * onStart requests the family list, and OnResultListener handles the reply: it closes the progress
 * dialog and stores the parsed list both in AccountInfo and in familyBeanList. Item taps read
 * familyBeanList to open the edit screen. On failure the list is emptied, and a network tip
 * appears for errCode -1.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.adapter.FamilyAdapter;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.bean.FamilyInferBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilySettingActivity extends Activity implements View.OnClickListener {

    /**
     * Backing data for item taps; it is refilled in place with clear and addAll, so the anonymous
     * click listener always reads the latest response.
     */
    private List<FamilyBean> familyBeanList = new ArrayList<>();
    private ListView listView;
    /**
     * Replaced by each getData call and dismissed by whichever callback runs.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_family_setting);
        StatusBarUtil.initTitleBar(this, true);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate makes the list reload when the user comes back
        // from the edit or add screen.
        getData();
    }

    /**
     * 获取家庭列表
     */
    private void getData() {
        //加载进度条
        dialog = Util.getProgressDialog(this);
        dialog.show();
        Util.setProgressDialogText(dialog);

        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("appFlag", "1");
        map.put("appAddressFlag", "1");
        // The reply arrives in OnResultListener, which closes the dialog created above.
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_FAMILY_LIST, map, new OnResultListener(), true);
    }


    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // An empty reply leaves the previous list, adapter and family id untouched.
            if (TextUtils.isEmpty(result) || result == null) return;
            //解析
            Gson gson = new Gson();
            FamilyInferBean familyInferBean = gson.fromJson(result, FamilyInferBean.class);
            List<FamilyBean> familyBeans = familyInferBean.getResults().getFamilyList();
            //保存到全局变量
            AccountInfo.getInstance().setFamilyList(familyBeans);
            //填充数据
            familyBeanList.clear();
            familyBeanList.addAll(familyBeans);
            // The adapter gets familyBeans while taps read familyBeanList; both hold the same
            // items in the same order, so a tapped position maps to the same family.
            listView.setAdapter(new FamilyAdapter(FamilySettingActivity.this, familyBeans));

            //判断familyId是否刷新
            if (familyBeanList != null && familyBeanList.size() > 0) {
                // If the saved family id is no longer among the returned families, it falls back
                // to the first one. For example, returned ids [A, B] and saved id C give A, while
                // saved id B is kept. An empty list skips this and leaves the id unchanged.
                boolean isContains = false;
                for (int i = 0; i < familyBeanList.size(); i++) {
                    if (familyBeanList.get(i).getFamilyId().equals(AccountInfo.getInstance().getFamilyId())) {
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    AccountInfo.getInstance().setFamilyId(familyBeanList.get(0).getFamilyId());
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            //填充空数据
            familyBeanList.clear();
            listView.setAdapter(new FamilyAdapter(FamilySettingActivity.this, familyBeanList));
            // Only errCode -1 produces a tip; other failure codes just leave the empty list.
            if (errCode == -1) {
                if (NoActionTip.popwindowStatus != 1) {
                    new NoActionTip(FamilySettingActivity.this, getResources().getString(R.string.network_error)).tipShow();
                }
            }
        }
    }

    private void init() {
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.add_img_btn).setOnClickListener(this);

        listView = (ListView)findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check ignores taps on positions the list no longer has, for example
                // after a failed reload cleared it, and null entries are skipped.
                if (familyBeanList != null && familyBeanList.size() > position) {
                    FamilyBean familyBean = null;
                    if (familyBeanList.get(position) != null) {
                        familyBean = familyBeanList.get(position);
                    } else {
                        return;
                    }
                    Intent intent = new Intent(FamilySettingActivity.this, FamilyEditActivity.class);
                    // Passed under "family_bean", the same key the family screens read with
                    // getSerializableExtra.
                    intent.putExtra("family_bean", familyBean);
                    startActivity(intent);
                }
            }
        });
    }



    /**
     * Only delegates to the superclass; the dialog is not closed here.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_img_btn:
                Intent intent = new Intent(this, AddNewFamilyActivity.class);
                startActivity(intent);
                break;
            case R.id.back_img_btn:
                finish();
                break;
        }
    }

}
