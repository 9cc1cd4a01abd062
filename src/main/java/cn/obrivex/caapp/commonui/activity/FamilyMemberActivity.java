/*
 * Shows the members of one family and lets them be removed from its sharing. The family's ID and
 * share setting arrive in the launching Intent. onCreate builds the list view and then asks the
 * server for the account's families. The success callback copies the members of the family whose
 * real ID matches into memberList, which the adapter displays. Deleting a row sends a
 * share-removal request and drops the row locally at once, and a failed removal reloads the list
 * from the server.
 */
package cn.obrivex.caapp.commonui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.adapter.FamilyMemberListAdapter;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.bean.FamilyInferBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.DeleteFamilyTip;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家庭成员列表界面
 */

public class FamilyMemberActivity extends AppCompatActivity implements FamilyMemberListAdapter.CallBack, View.OnClickListener {

    private ListView mMemberListview;
    private FamilyMemberListAdapter mAdapter;
    private List<String> mList = new ArrayList<>();
    private TextView mAddMemberTv;
    private ImageView mBackIv;
    /**
     * Passed to the adapter at construction. The code edits this list in place and calls
     * notifyDataSetChanged rather than handing the adapter a new list.
     */
    List<FamilyBean.MemberBean> memberList;
    /**
     * Compared with each family's real ID in the list reply to pick which members to show, and
     * sent with every share-removal request.
     */
    private String realFamilyId = "";
    private FamilyBean familyBean;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member);
        StatusBarUtil.initTitleBar(this, true);
        // Both extras must be read before initView, which uses familyBean's share value to set up
        // the add button and the adapter.
        realFamilyId = getIntent().getStringExtra("realFamilyId");
        familyBean = (FamilyBean)getIntent().getSerializableExtra("family_bean");
        initView();
        initData();
    }

    private void initView() {
        memberList = new ArrayList<>();
        mAddMemberTv = (TextView)findViewById(R.id.add_member_tv);
        mBackIv = (ImageView)findViewById(R.id.back_btn);
        mAddMemberTv.setOnClickListener(this);
        // A share value of "2" hides the add-member entry, and the same value goes to the adapter
        // as its third argument.
        if (familyBean.getFamilyShare().equals("2")){
            mAddMemberTv.setVisibility(View.GONE);
        }
        mBackIv.setOnClickListener(this);
        findViewById(R.id.message_btn).setVisibility(View.GONE);

        mMemberListview = (ListView)findViewById(R.id.member_lv);
        mAdapter = new FamilyMemberListAdapter(this,memberList,familyBean.getFamilyShare(),this);
        mMemberListview.setAdapter(mAdapter);
    }

    private void initData() {
        getFamilyList();
    }


    @Override
    public void delete(final int position) {
        // The removal runs only when the confirm callback fires; cancelling does nothing.
        new DeleteFamilyTip(this, "", "确定取消当前账号的家庭共享资格？", "确定", "取消", new DeleteFamilyTip.TipCancelCallback() {
            @Override
            public void DeleteFamilysureCallback() {
                // The user ID is read before the row is removed, because remove shifts later rows
                // down and position would then point at the next member.
                deleteSlaverFamilyShare(memberList.get(position).getUsrId());
                memberList .remove(position);
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void DeleteFamilycancelCallback() {

            }
        }).tipShow();

    }
    //解除家庭共享
    private void deleteSlaverFamilyShare(String slaveUsrId) {
        NetRequestMgr instance = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("slaveUsrId",slaveUsrId);
        map.put("realFamilyId", realFamilyId);
        // A successful delete reply does not trigger a refetch; a failed one fetches the list
        // again, which brings the removed row back.
        instance.sendRequest(Common.MSG_TYPE.MSG_COMMON_DELETE_SHARE_FAMILY, map, new OnResultListener(), true);
    }


    //从服务器获取家庭列表
    private void getFamilyList() {
        // With an empty user ID no request is sent and the list stays as it is.
        if (!TextUtils.isEmpty(AccountInfo.getInstance().getUsrId())) {
            NetRequestMgr instance = NetRequestMgr.getInstance(this);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("usrId", AccountInfo.getInstance().getUsrId());
            map.put("appFlag", "1");
            map.put("appAddressFlag", "1");
            instance.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_FAMILY_LIST, map, new OnResultListener(), true);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_member_tv:
                // The family bean is forwarded so the add screen works on the same family.
                Intent intent = new Intent(this,AddFamilyMemberActivity.class);
                intent.putExtra("family_bean",familyBean);
                startActivity(intent);
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
            switch (msgType) {
                case MSG_COMMON_GET_FAMILY_LIST:
                        Gson gson = new Gson();
                        FamilyInferBean commonSubBean = gson.fromJson(result, FamilyInferBean.class);
                    List<FamilyBean> familyList = commonSubBean.getResults().getFamilyList();
                        // The whole family list is cached in AccountInfo before this screen's
                        // family is picked out of it.
                        AccountInfo.getInstance().setFamilyList(familyList);
                        // Every family in the reply is checked, and a match replaces memberList's
                        // contents. With no match the rows already shown stay unchanged.
                        for (int i = 0; i < familyList.size(); i++){
                            if (familyList.get(i).getRealFamilyId().equals(realFamilyId)){
                                memberList.clear();
                                memberList.addAll(familyList.get(i).getMemberList());
                                mMemberListview.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();

                            }

                        }

                    break;
                default:
                    break;
            }
        }


        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            // Only a failed share removal is handled here; a failed list fetch leaves the screen
            // unchanged.
            if (msgType == Common.MSG_TYPE.MSG_COMMON_DELETE_SHARE_FAMILY) {
                getFamilyList();
            }
        }
    }
}
