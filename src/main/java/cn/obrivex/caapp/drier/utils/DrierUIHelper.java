/*
 * Collects static shortcuts that open each drier screen from an Activity. Each one packs the
 * values that screen reads into Intent extras and launches through the inherited
 * startActivityDefault. Every launch here therefore passes its shared 500 ms repeat-tap guard and
 * may be silently dropped. Step lists travel under the key infoListBean, the caller tag under come
 * and the scene id under from. isBlueConnect pairs a connection check with a fallback launch of
 * the main screen.
 */
package cn.obrivex.caapp.drier.utils;

import android.app.Activity;
import android.content.Intent;

import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.drier.activity.DrierBluetoothConnectActivity;
import cn.obrivex.caapp.drier.activity.DrierExplanationContentActivity;
import cn.obrivex.caapp.drier.activity.DrierFinishActivity;
import cn.obrivex.caapp.drier.activity.DrierMain2Activity;
import cn.obrivex.caapp.drier.activity.DrierMainActivity;
import cn.obrivex.caapp.drier.activity.DrierModeBlowHairActivity;
import cn.obrivex.caapp.drier.activity.DrierModeIntroductionActivity;
import cn.obrivex.caapp.drier.activity.DrierModeParameterActivity;
import cn.obrivex.caapp.drier.activity.DrierModeSwitchActivity;
import cn.obrivex.caapp.drier.activity.DrierModifyParametersActivity;
import cn.obrivex.caapp.drier.activity.DrierMoreActivity;
import cn.obrivex.caapp.drier.activity.DrierNameInputActivity;
import cn.obrivex.caapp.drier.activity.DrierNormalModeSettingActivity;
import cn.obrivex.caapp.drier.activity.DrierPersonalityListActivity;
import cn.obrivex.caapp.drier.activity.DrierPublicDisplayActivity;
import cn.obrivex.caapp.drier.activity.DrierRenameNameActivity;
import cn.obrivex.caapp.drier.activity.DrierReparActivity;
import cn.obrivex.caapp.drier.activity.DrierStandbyActivity;
import cn.obrivex.caapp.drier.activity.DrierUserInfoSettingActivity;
import cn.obrivex.caapp.drier.activity.DrierWelcomeActivity;
import cn.obrivex.caapp.drier.bean.BLGetDIYListBean;

import java.io.Serializable;
import java.util.List;

/**
 * activity的ui跳转操作
 * <p/>
 */
public class DrierUIHelper extends UIBaseHelper {


    /**
     * The single InfoListBean goes under the same infoListBean key that the other methods use for
     * step lists, so DrierNormalModeSettingActivity must read it as one bean. The overload below
     * sets no such extra at all.
     */
    public static void startDrierNormalModeSettingActivity(Activity context, BLGetDIYListBean.ResultsBean.InfoListBean infoListBean) {
        Intent intent = new Intent(context, DrierNormalModeSettingActivity.class);
        intent.putExtra("infoListBean", infoListBean);
        startActivityDefault(context, intent);
    }

    public static void startDrierNormalModeSettingActivity(Activity context) {
        Intent intent = new Intent(context, DrierNormalModeSettingActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * come is stored as a String extra, and a null argument stores a null extra.
     */
    public static void startDrierModeIntroductionActivity(Activity context, String come) {
        Intent intent = new Intent(context, DrierModeIntroductionActivity.class);
        intent.putExtra("come", come);
        startActivityDefault(context, intent);
    }

    public static void startDrierReparActivity(Activity context) {
        Intent intent = new Intent(context, DrierReparActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * type is stored as an int extra, so the receiver reads it with getIntExtra and must choose
     * its own default for when it is absent.
     */
    public static void startDrierExplanationContentActivity(Activity context, int type) {
        Intent intent = new Intent(context, DrierExplanationContentActivity.class);
        intent.putExtra("type", type);
        startActivityDefault(context, intent);
    }

    public static void startDeierPersonalityListActivity(Activity context) {
        Intent intent = new Intent(context, DrierPersonalityListActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * Precondition: the list must be a Serializable implementation such as ArrayList, or the cast
     * throws ClassCastException before any launch. A null list casts fine and arrives as a null
     * extra. The same cast and rule apply to every step-list method below.
     */
    public static void startDrierPublicDisplayActivity(Activity context, List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> infoListBean, String come) {
        Intent intent = new Intent(context, DrierPublicDisplayActivity.class);
        intent.putExtra("infoListBean", ((Serializable) infoListBean));
        intent.putExtra("come", come);
        startActivityDefault(context, intent);
    }

    /**
     * Same as the overload above, plus temp. sceneId is stored under the key from, not sceneId, so
     * the receiver must read from.
     */
    public static void startDrierPublicDisplayActivity(Activity context, List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> infoListBean, String come, String temp, String sceneId) {
        Intent intent = new Intent(context, DrierPublicDisplayActivity.class);
        intent.putExtra("infoListBean", ((Serializable) infoListBean));
        intent.putExtra("come", come);
        intent.putExtra("temp", temp);
        intent.putExtra("from", sceneId);
        startActivityDefault(context, intent);
    }

    public static void startDrierFinishActivity(Activity context, List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> infoListBean) {
        Intent intent = new Intent(context, DrierFinishActivity.class);
        intent.putExtra("infoListBean", ((Serializable) infoListBean));
        startActivityDefault(context, intent);
    }

    public static void startDrierNameInputActivity(Activity context, List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> infoListBean) {
        Intent intent = new Intent(context, DrierNameInputActivity.class);
        intent.putExtra("infoListBean", ((Serializable) infoListBean));
        startActivityDefault(context, intent);
    }


    /**
     * isBlueConnect below uses this as its fallback; it sets no come extra.
     */
    public static void startDrierMainActivity(Activity context) {
        Intent intent = new Intent(context, DrierMainActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * Adds come as a String extra. The overload above leaves that extra absent, so
     * DrierMainActivity must handle both cases.
     */
    public static void startDrierMainActivity(Activity context, String come) {
        Intent intent = new Intent(context, DrierMainActivity.class);
        intent.putExtra("come", come);
        startActivityDefault(context, intent);
    }

    /**
     * Carries both come and the step list, so the Serializable precondition of the display method
     * applies here too.
     */
    public static void DrierMain2Activity(Activity context, String come, List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> infoListBean) {
        Intent intent = new Intent(context, DrierMain2Activity.class);
        intent.putExtra("come", come);
        intent.putExtra("infoListBean", ((Serializable) infoListBean));
        startActivityDefault(context, intent);
    }

    public static void startDrierModeParameterActivity(Activity context) {
        Intent intent = new Intent(context, DrierModeParameterActivity.class);
        startActivityDefault(context, intent);
    }

    public static void startDrierModeBlowHairActivity(Activity context, List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> infoListBean) {
        Intent intent = new Intent(context, DrierModeBlowHairActivity.class);
        intent.putExtra("infoListBean", ((Serializable) infoListBean));
        startActivityDefault(context, intent);
    }


    public static void startDrierModeSwitchActivity(Activity context) {
        Intent intent = new Intent(context, DrierModeSwitchActivity.class);
        startActivityDefault(context, intent);
    }

    public static void startDrierStandbyActivity(Activity context, List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> infoListBean) {
        Intent intent = new Intent(context, DrierStandbyActivity.class);
        intent.putExtra("infoListBean", ((Serializable) infoListBean));
        startActivityDefault(context, intent);
    }

    /**
     * As in the display overload, sceneId travels under the key from. The two-argument version
     * omits that extra entirely.
     */
    public static void startDrierStandbyActivity(Activity context, List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> infoListBean, String sceneId) {
        Intent intent = new Intent(context, DrierStandbyActivity.class);
        intent.putExtra("infoListBean", ((Serializable) infoListBean));
        intent.putExtra("from", sceneId);
        startActivityDefault(context, intent);
    }

    public static void startDrierMoreActivity(Activity context) {
        Intent intent = new Intent(context, DrierMoreActivity.class);
        startActivityDefault(context, intent);
    }

    public static void startDrierModifyParametersActivity(Activity context, List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> infoListBean) {
        Intent intent = new Intent(context, DrierModifyParametersActivity.class);
        intent.putExtra("infoListBean", ((Serializable) infoListBean));
        startActivityDefault(context, intent);
    }

    public static void startDrierWelcomeActivity(Activity context) {
        Intent intent = new Intent(context, DrierWelcomeActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * Here come is an int, unlike the String come in the other methods, so
     * DrierUserInfoSettingActivity must read it as an int extra with a default.
     */
    public static void startDrierUserInfoSettingActivity(Activity context, int come) {
        Intent intent = new Intent(context, DrierUserInfoSettingActivity.class);
        intent.putExtra("come", come);
        startActivityDefault(context, intent);
    }

    public static void startDrierBluetoothConnectActivity(Activity context) {
        Intent intent = new Intent(context, DrierBluetoothConnectActivity.class);
        // This helper always sets isNotBindDevice to true; no method here launches the connect
        // screen with false.
        intent.putExtra("isNotBindDevice", true);
        startActivityDefault(context, intent);
    }

    /**
     * Each argument is stored under its own parameter name as the key: DIYId and the two hair
     * values as ints, and DIYName as a String.
     */
    public static void startDrierRenameNameActivity(Activity context, int DIYId, String DIYName, int hairLength, int hairStyle) {
        Intent intent = new Intent(context, DrierRenameNameActivity.class);
        intent.putExtra("DIYId", DIYId);
        intent.putExtra("DIYName", DIYName);
        intent.putExtra("hairLength", hairLength);
        intent.putExtra("hairStyle", hairStyle);
        startActivityDefault(context, intent);
    }

    /**
     * 判断当前是否连接了蓝牙
     *
     * @param activity
     * @return true 当前已连接蓝牙 ，false 为蓝牙未连接，从新打开mainActivity
     */
    public static boolean isBlueConnect(Activity activity) {
        // A null bean from CommonBluetoothService counts as disconnected. The main screen is then
        // launched through the repeat-tap guard. If another navigation was accepted within the
        // last 500 ms, that launch is dropped, yet false is still returned.
        if (CommonBluetoothService.getBean() == null) {
            DrierUIHelper.startDrierMainActivity(activity);
            return false;
        }
        return true;
    }

}
