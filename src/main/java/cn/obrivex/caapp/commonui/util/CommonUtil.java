package cn.obrivex.caapp.commonui.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.List;

import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.dcerv.activity.DcervStartActivity;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;

/**
 * Helpers of the common screens: device kinds that take their own binding flow, error tips,
 * the current family's ids, and going home.
 */
public class CommonUtil {

    public static final int REQUEST_LOCATION_PERMISSION = 10112;

    /** Air cleaners and heaters that are bound through their own soft-AP flow. */
    private static final String[] SOFT_AP_SUB_TYPES = {"PXP60C", "63C8PX", "54BA1C", "RB20VL1"};

    public static boolean isRobot1000c(String subTypeId) {
        return subTypeId != null && subTypeId.contains("RSF1000C");
    }

    public static boolean isRobot600cOr680c(String subTypeId) {
        return subTypeId != null && (subTypeId.contains("RSF600C") || subTypeId.contains("RSF680C"));
    }

    /** The robot cleaners, whose screens have their own layouts and tips. */
    public static boolean isRobot1000cOr600cOr680c(String subTypeId) {
        return isRobot1000c(subTypeId) || isRobot600cOr680c(subTypeId);
    }

    /** True for the sub-types that are bound through the air cleaner's soft-AP screens. */
    public static boolean isNeedJumpSoftAp(String subTypeId) {
        if (TextUtils.isEmpty(subTypeId)) {
            return false;
        }
        for (String s : SOFT_AP_SUB_TYPES) {
            if (s.equals(subTypeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the cloud's error code as a tip, while the screen is the one on show and no other
     * tip is open.
     */
    public static void showErrorDialog(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()
                    || !JudgeForegroundUtil.judgeForeground(activity, activity.getClass().getName())) {
                return;
            }
        }
        if (NoActionTip.popwindowStatus == 1) {
            return;
        }
        NoActionTip tip = new NoActionTip(context, Util.getServerErrMsg(errorCode));
        tip.tipShow();
    }

    /** The screen's width in pixels. */
    public static int getScreenWeight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The realFamilyId of the user's family with the given familyId, from the family list last
     * loaded; "" when it is not there.
     */
    public static String getRealFamilyId(String familyId) {
        FamilyBean family = findFamily(familyId);
        if (family == null || family.getRealFamilyId() == null) {
            return "";
        }
        return family.getRealFamilyId();
    }

    /**
     * Sets the user id that family requests are made for: the organizer of the current family
     * (a family shared with the user belongs to its organizer), else the user.
     */
    public static void getUsrIdfoFamilyId() {
        AccountInfo account = AccountInfo.getInstance();
        String usrId = account.getUsrId();
        FamilyBean family = findFamily(account.getFamilyId());
        if (family != null && family.getMemberList() != null) {
            for (FamilyBean.MemberBean member : family.getMemberList()) {
                if ("1".equals(member.getUsrType()) && !TextUtils.isEmpty(member.getUsrId())) {
                    usrId = member.getUsrId();
                    break;
                }
            }
        }
        account.setUsrIdForFamilyId(usrId);
    }

    private static FamilyBean findFamily(String familyId) {
        List<FamilyBean> list = AccountInfo.getInstance().getFamilyList();
        if (list == null || familyId == null) {
            return null;
        }
        for (FamilyBean bean : list) {
            if (bean != null && familyId.equals(bean.getFamilyId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The text of a device message in the message list, from the device's sub-type, the message
     * number and the days left; "" for a message this list has no text for.
     */
    public static String getMsg(String devSubTypeId, int no, int leftTime) {
        String msg = null;
        if (devSubTypeId != null) {
            if (devSubTypeId.contains("NEWDCERV")) {
                msg = cn.obrivex.caapp.dcerv.util.CommonUtil.getNewMsgDetail(no, leftTime);
            } else if (devSubTypeId.contains("DCERV") || devSubTypeId.contains("MIDERV")
                    || devSubTypeId.contains(SubTypeIdConstant.SMALL_ERV)) {
                // worded as the device's own type, told apart as DcervStartActivity does
                DcervStartActivity.ERVType type = devSubTypeId.contains("MIDERV") ? DcervStartActivity.ERVType.MIDERV
                        : devSubTypeId.contains("DCERV") ? DcervStartActivity.ERVType.DCERV
                        : DcervStartActivity.ERVType.SMALLERV;
                msg = cn.obrivex.caapp.dcerv.util.CommonUtil.getMsgDetail(no, leftTime, type);
            }
        }
        return msg == null ? "" : msg;
    }

    /** Opens the app's home, closing the screens above it. */
    public static void gotoAppHome(Context context) {
        Intent intent = new Intent(context, LoginHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /** Asks for the location permission that the weather and Wi-Fi screens need, once. */
    public static void openLocationPermisson(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
        }
    }
}
