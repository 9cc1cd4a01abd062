/*
 * Shows a device's specifications as a list of six fixed labels, each paired with a value read
 * from a WaterDevMsgBean result. On create, the list first shows the result already held in
 * WaterPurifierStartActivity.devMsgBean, then requests fresh data over the network and shows that
 * when it arrives. The label and value lists are created once and handed to the adapter by
 * reference, so every update clears and refills them in place and then calls notifyDataSetChanged.
 * initView must run before getDevMsg, because the response callback relies on the adapter that
 * initView creates.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.waterpurifier.adapter.DevMsgAdater;
import cn.obrivex.caapp.waterpurifier.bean.WaterDevMsgBean;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class WaterPurifierDevMsgActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.message_btn)
    ImageView mMsgBtn;
    @Bind(R.id.more_btn)
    ImageView mMoreBtn;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.msg_recyview)
    RecyclerView mMsgRecyView;

    /**
     * Label list shared with the adapter; it must be mutated, never reassigned, or the adapter
     * keeps showing the old list.
     */
    private List<String> mTypeList = new ArrayList<>();
    /**
     * Value list shared with the adapter the same way; entry i is shown next to label i in
     * mTypeList.
     */
    private List<String> mMsgList = new ArrayList<>();
    private DevMsgAdater mAdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_purifier_dev_msg);
        StatusBarUtil.initTitleBar(this,true);
        // Binding must happen before initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
        // Runs after initView because the response handler calls initMsgData, which needs mAdater
        // to exist.
        getDevMsg();
    }

    private void initView(){
        // INVISIBLE hides these buttons but keeps their space, so the title bar layout does not
        // shift.
        mMsgBtn.setVisibility(View.INVISIBLE);
        mMoreBtn.setVisibility(View.INVISIBLE);
        mBackBtn.setOnClickListener(this);
        initTypeData();
        // The adapter gets the list objects themselves, which is why later updates refill them in
        // place.
        mAdater= new DevMsgAdater(mTypeList,mMsgList);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mMsgRecyView.setLayoutManager(manager);
        mMsgRecyView.setAdapter(mAdater);
        // Fills the rows from the result already cached on the start screen, so values appear
        // before the network reply; a null result leaves the value list empty and only labels are
        // known.
        initMsgData(WaterPurifierStartActivity.devMsgBean.getResults());
        mAdater.notifyDataSetChanged();
    }

    /**
     * Fills the six labels in the same order that initMsgData adds values, so index i of each list
     * describes the same item.
     */
    private void initTypeData(){
        mTypeList.clear();
        mTypeList.add("产品型号");
        mTypeList.add("外形尺寸");
        mTypeList.add("工作压力");
        mTypeList.add("适用水温");
        mTypeList.add("净水流量");
        mTypeList.add("额定总净水量");
    }

    /**
     * Rebuilds the labels and, only when results is non-null, replaces all six values. A null
     * result keeps whatever values were shown before, so a reply without results does not blank
     * the screen.
     */
    private void initMsgData(WaterDevMsgBean.Result results){
        mTypeList.clear();
        mTypeList.add("产品型号");
        mTypeList.add("外形尺寸");
        mTypeList.add("工作压力");
        mTypeList.add("适用水温");
        mTypeList.add("净水流量");
        mTypeList.add("额定总净水量");
        if(results!=null){
            mMsgList.clear();
            // Value order must match the label order above: model, size, pressure, water
            // temperature, flow, then the last entry from getPower.
            mMsgList.add(results.getModel());
            mMsgList.add(results.getSize());
            mMsgList.add(results.getMpa());
            mMsgList.add(results.getWaterTemp());
            mMsgList.add(results.getWaterFlow());
            mMsgList.add(results.getPower());
        }
        mAdater.notifyDataSetChanged();
    }

    private void getDevMsg(){

        // Asks for the device info using the user id from AccountInfo and the device id and token
        // held by CommonUtil; the two null arguments are parameters this request does not use.
        NetRequestMgr.getInstance(this).sendRequestForWater(Common.MSG_TYPE.MSG_WATER_GET_DEV_MSG, AccountInfo.getInstance().getUsrId(), CommonUtil.getInstance().getDevId(), CommonUtil.getInstance().getToken(),
                null, null, new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE type, String result) {
                        // Parses the raw JSON reply into a WaterDevMsgBean and passes its result
                        // to initMsgData, which replaces the values shown from the cached bean.
                        Gson gson = new Gson();
                        WaterDevMsgBean devMsgBean = gson.fromJson(result,WaterDevMsgBean.class);
                        initMsgData(devMsgBean.getResults());
                        mAdater.notifyDataSetChanged();
                    }
                    @Override
                    public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                        // On failure only an error dialog for the code is shown; the rows keep the
                        // values from the cached bean.
                        cn.obrivex.caapp.commonui.util.CommonUtil.showErrorDialog(WaterPurifierDevMsgActivity.this, errorCode);
                    }
                }, true);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so the switch has a single case that closes
        // the screen.
        switch (v.getId()){
            case R.id.back_btn:
                WaterPurifierDevMsgActivity.this.finish();
                break;
        }
    }
}
