/*
 * Builds the service menu screen: it inflates the layout, hooks six service tiles and one image up
 * to a single click handler, gives each tile an index from 0 to 5, and sets the height of three
 * row containers. It also starts a location request, and the result comes back through
 * locationMessage. Each click first passes a fast-click check. It then opens either a web page
 * whose URL ends with the current account's user id, or a native activity.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirInstructionBookActivity;
import cn.obrivex.caapp.airoptimizationiot.activity.AirMapModelActivity;
import cn.obrivex.caapp.airoptimizationiot.activity.AirWebViewActivity;
import cn.obrivex.caapp.airoptimizationiot.view.AirServiceModeLayout;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.commonui.util.LocationUtils;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.FastClickUtils;

/**
 * 服务
 */

public class AirServiceFragment extends Fragment implements View.OnClickListener, LocationUtils.AmapLocationListener {
    /**
     * Root of the inflated layout. init looks up every child view through it, so init can only run
     * after the inflate call has set it.
     */
    private View view;
    private Activity mActivity;
    private AirServiceModeLayout mInstallLayout,
            mRepairLayout,
            mJdLayout,
            mWdLayout,
            mSmsLayout,
            mAccountClubLayout;
    private LinearLayout mServiceLayoutOne, mServiceLayoutTwo, mServiceLayoutThree;
    private ImageView mAccountClubImage;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_air_service, container, false);
        // This must be set before init runs: setLayoutSize returns early while it is null, and
        // onClick passes it as the Context for each page it opens.
        mActivity = getActivity();
        init();
        // This fragment is passed as the AmapLocationListener, so the location result is delivered
        // to locationMessage.
        LocationUtils utils = new LocationUtils(mActivity, this);
        utils.getLocation();
        return view;
    }

    private void init() {
        mInstallLayout = (AirServiceModeLayout) view.findViewById(R.id.install_layout);
        mRepairLayout = (AirServiceModeLayout) view.findViewById(R.id.repair_layout);
        mJdLayout = (AirServiceModeLayout) view.findViewById(R.id.jd_layout);
        mWdLayout = (AirServiceModeLayout) view.findViewById(R.id.wd_layout);
        mSmsLayout = (AirServiceModeLayout) view.findViewById(R.id.sms_layout);
        mAccountClubLayout = (AirServiceModeLayout) view.findViewById(R.id.account_club_layout);
        mAccountClubImage = (ImageView) view.findViewById(R.id.account_club_image);
        mInstallLayout.setOnClickListener(this);
        mRepairLayout.setOnClickListener(this);
        mJdLayout.setOnClickListener(this);
        mWdLayout.setOnClickListener(this);
        mSmsLayout.setOnClickListener(this);
        mAccountClubLayout.setOnClickListener(this);
        mAccountClubImage.setOnClickListener(this);
        // Each tile gets a different index from 0 to 5, in the same order as the lookups above;
        // two tiles given the same number would receive the same setResource input.
        mInstallLayout.setResource(0);
        mRepairLayout.setResource(1);
        mJdLayout.setResource(2);
        mWdLayout.setResource(3);
        mSmsLayout.setResource(4);
        mAccountClubLayout.setResource(5);

        mServiceLayoutOne = (LinearLayout) view.findViewById(R.id.service_layout_one);
        mServiceLayoutTwo = (LinearLayout) view.findViewById(R.id.service_layout_two);
        mServiceLayoutThree = (LinearLayout) view.findViewById(R.id.service_layout_three);
        // All three rows get the same height from setLayoutSize.
        setLayoutSize(mServiceLayoutOne);
        setLayoutSize(mServiceLayoutTwo);
        setLayoutSize(mServiceLayoutThree);
    }


    @Override
    public void onClick(View v) {
        // Every case goes on only when FastClickUtils.isNotFastClick() returns true; otherwise the
        // click is dropped before any page opens.
        switch (v.getId()) {
            case R.id.install_layout://在线安装
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                // The user id from the AccountInfo singleton is added as the pana_id value after
                // the '#' part of the URL.
                String installUrl = "https://service.example/crm_h5/#/onlineInstalltion?pana_id=" + AccountInfo.getInstance().getUsrId();
                AirWebViewActivity.startAction(mActivity, installUrl, null);
                break;
            case R.id.repair_layout://在线报修
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                String repairUrl = "https://service.example/crm_h5/#/onlineRepair?pana_id=" + AccountInfo.getInstance().getUsrId();
                AirWebViewActivity.startAction(mActivity, repairUrl, null);

                break;
            case R.id.jd_layout://我的进度
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                // The to and from values are percent-encoded paths (%2F is '/'), and the pana_id
                // pair is written directly after the encoded from value.
                String progressUrl = "https://service.example/crm_h5/#/login?to=%2FscheduleList&from=%2F?pana_id=" + AccountInfo.getInstance().getUsrId();
                AirWebViewActivity.startAction(mActivity, progressUrl, null);
                break;
            case R.id.wd_layout://网点查询
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                // The outlet and manual tiles open native activities and add no extras to the
                // Intent.
                Intent intent = new Intent(mActivity, AirMapModelActivity.class);
                startActivity(intent);
                break;
            case R.id.sms_layout://说明书
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                Intent intent2 = new Intent(mActivity, AirInstructionBookActivity.class);
                startActivity(intent2);
                break;
            // The image and the layout share one case, so tapping either of them opens the same
            // club page.
            case R.id.account_club_image://点击空气卡会员
            case R.id.account_club_layout://空气卡会员
                 if (!FastClickUtils.isNotFastClick()) {
                 return;
                 }
                // The page URL carries the user id as the user-token value.
                String url="https://club.example/app-h5.htm?user-token="+AccountInfo.getInstance().getUsrId();
                AirWebViewActivity.startAction(mActivity, url, null);
                break;
        }
    }

    /**
     * Called by LocationUtils with latitude, longitude and province as strings, after the request
     * made in onCreateView.
     */
    @Override
    public void locationMessage(String latitude, String longitude, String province) {
    }

    //设置版式尺寸
    private void setLayoutSize(View v) {
        // Rows are left at their layout height while no activity is attached.
        if (mActivity == null) {
            return;
        }
        // The cast requires each row's parent to be a LinearLayout; any other parent makes this
        // throw ClassCastException.
        LinearLayout.LayoutParams ivPs = (LinearLayout.LayoutParams) v.getLayoutParams();
        // The height is (value from getScreenWeight minus three times dp2px(20)) / 2, using
        // integer division. For example, if these return 1080 and 60, the height is (1080 - 180) /
        // 2 = 450.
        ivPs.height = (CommonUtil.getScreenWeight(mActivity) - DensityUtil.dp2px(mActivity, 10 * 2) * 3) / 2;
        v.setLayoutParams(ivPs);
    }
}
