/*
 * Turns a scanned QR string into the start of a device-binding flow, and fetches recipe info for a
 * code passed to jumpByLsmId. jumpByDevId matches the text by substring and format markers (C=,
 * S=, X=, P=, W=) and records type, subtype and ids in the DevBindingInfo singleton. It then
 * either starts a binding activity itself through the stored context or hands a Bundle and an
 * integer type code to CaptureManagerListener. Small parsers split on a marker and on underscores,
 * returning null when the shape is unexpected. washerRomId is shared state, set by the washer
 * parser and copied into later bundles.
 */
package cn.obrivex.caapp.commonui.zxing.pana;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothManagerUtils;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.devicebind.EncryptUtil;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.bluetoothbing.BtDevBindActivity;
import cn.obrivex.caapp.commonui.activity.softap.SoftAPActivity;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.SoftAPActivityForAirCleaner;
import cn.obrivex.caapp.commonui.bean.YiGuoRecipeInfoBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.NoActionTip;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码结果处理
 */
public class CaptureManager {
    /**
     * Tag passed to MyLog for every log line in this class.
     */
    private static final String TAG = "CaptureManager";
    /**
     * Washer ROM id sent under "washer_romid". It keeps "-1" until getWahserDevId parses a code
     * successfully, then keeps the last parsed value across scans.
     */
    private String washerRomId = "-1";
    private Context context;
    /**
     * Receives a Bundle plus a type code; this class uses codes 0 to 6 and leaves the choice of
     * screen to the listener.
     */
    private CaptureManagerListener listener;

    /**
     * The context starts SoftAP and Bluetooth activities directly and builds tips; the listener
     * handles every other route.
     */
    public CaptureManager(Context context, CaptureManagerListener captureManagerListener) {
        this.context = context;
        this.listener = captureManagerListener;
    }

    /**
     * dev_id must be non-null. Branches are tried in order and matched by substring, so specific
     * patterns must come before general ones: "C=1300_Lock18W" also contains "1300" and would
     * otherwise take the generic lock path. Most paths rewrite dev_id, save it as the binding dev
     * id and QR id, and then call the listener.
     */
    public void jumpByDevId(String dev_id) {
        MyLog.d(TAG, "#### jumpByDevId() dev_id = " + dev_id);
        Bundle bundle = new Bundle();
        if(dev_id.contains("C=1300_Lock18W")) {
            bundle.putString("typeId", "Lock18W_1300_Lock");
            bundle.putString("xd_code", "Lock18W");
            DevBindingInfo.getInstance().setBindingSubType("Lock18W");
            // The Lock18W lock goes to the listener as type 4 with a fixed typeId, not to
            // SoftAPActivity.
            listener.startActivity(bundle, 4);
        } else if (dev_id.contains("1300")) {
            // The model is the second underscore field, so "C=1300_ABC" gives "ABC". The code
            // needs at least one underscore.
            String typeid = dev_id.split("_")[1];
            DevBindingInfo.getInstance().setBindingTypeId("1300"); //类别id
            DevBindingInfo.getInstance().setBindingTypeName("电子锁"); //类别
            DevBindingInfo.getInstance().setBindingSubType(typeid); //设备型号
            Intent intent = new Intent(context, SoftAPActivity.class);
            bundle.putString("typeId", typeid);
            intent.putExtra("softAPName_bundle", bundle);
            context.startActivity(intent);
        } else if (dev_id.contains("1600") || dev_id.contains("1700") || dev_id.contains("1710") || dev_id.contains("1720")) {
            // Takes the code after "=" in the first field, so "C=1710_X" gives "1710". If that
            // code is none of the four cases, the switch changes nothing and devTypeId keeps its
            // previous value.
            String divType = dev_id.split("_")[0].split("=")[1];

            switch (divType) {
                case "1600":
                    CommonBluetoothManagerUtils.devTypeId = "1600";
                    DevBindingInfo.getInstance().setBindingTypeName("吹风机");
                    break;
                case "1700":
                    CommonBluetoothManagerUtils.devTypeId = "1700";
                    DevBindingInfo.getInstance().setBindingTypeName("体脂秤");
                    break;
                case "1710":
                    CommonBluetoothManagerUtils.devTypeId = "1710";
                    DevBindingInfo.getInstance().setBindingTypeName("体温计");
                    break;
                case "1720":
                    CommonBluetoothManagerUtils.devTypeId = "1720";
                    DevBindingInfo.getInstance().setBindingTypeName("血压计");
                    break;
            }

            // The model is the second underscore field. BtDevBindActivity is started with no
            // extras, so it depends on the values stored in the singleton and in
            // CommonBluetoothManagerUtils.
            DevBindingInfo.getInstance().setBindingSubType(dev_id.split("_")[1]); //设备型号
            Intent intent = new Intent(context, BtDevBindActivity.class);
            context.startActivity(intent);
        } else if (dev_id.contains("0600_03_03_15") || dev_id.contains("0600_03_03_17") || dev_id.contains("0600_03_03_18")) {
            // These washer codes carry the model in the fourth field: "C=0600_03_03_17" splits
            // into C=0600, 03, 03, 17, which gives "17".
            String typeid = dev_id.split("_")[3];
            DevBindingInfo.getInstance().setBindingTypeId("0600"); //类别id
            DevBindingInfo.getInstance().setBindingTypeName("洗衣机"); //类别
            DevBindingInfo.getInstance().setBindingSubType(typeid); //设备型号
            // Clears any subtype name left over from an earlier scan.
            DevBindingInfo.getInstance().setBindingSubTypeName("");
            Intent intent = new Intent(context, SoftAPActivity.class);
            bundle.putString("typeId", typeid);
            intent.putExtra("softAPName_bundle", bundle);
            context.startActivity(intent);
        } else {
            String[] item = dev_id.split("_");

            // Matches when the last underscore field is one of four air-device model codes.
            // Because of the parentheses, the RB20VL1 test sits outside the length check.
            if (item.length > 0
                    && ("PXP60C".equals(item[item.length - 1])
                    || "63C8PX".equals(item[item.length - 1])
                    || "54BA1C".equals(item[item.length - 1]))
                    || "RB20VL1".equals(item[item.length - 1])) {
                DevBindingInfo.getInstance().setBindingDevId(dev_id);
                DevBindingInfo.getInstance().setBindingSubType(item[item.length - 1]);
                DevBindingInfo.getInstance().setQrid(dev_id);
                // Clears the fetched subtype and ROM id so values from a previous device are not
                // carried into this binding.
                DevSubType.getInstance().setDevGetSubType(null);
                DevBindingInfo.getInstance().setDevRomId(null);
                {
                    String bindingTypeName = "";
                    // The first field picks the category: 0810 or 0820. For any other prefix the
                    // type name becomes empty and the binding type id keeps its old value.
                    if (item[0].contains("0810")) {
                        bindingTypeName = "空气净化器";
                        DevBindingInfo.getInstance().setBindingTypeId("0810");
                    } else if (item[0].contains("0820")) {
                        bindingTypeName = "浴霸";
                        DevBindingInfo.getInstance().setBindingTypeId("0820");
                    }

                    DevBindingInfo.getInstance().setBindingTypeName(bindingTypeName);
                    // The display name gets an "FV-" prefix for two models and "F-" for the rest,
                    // so "C=0810_PXP60C" gives "F-PXP60C".
                    if ("54BA1C".equals(item[item.length - 1]) || "RB20VL1".equals(item[item.length - 1])) {
                        DevBindingInfo.getInstance().setBindingSubTypeName("FV-" + item[item.length - 1]);
                    } else {
                        DevBindingInfo.getInstance().setBindingSubTypeName("F-" + item[item.length - 1]);
                    }
                    Bundle bundleTmp = new Bundle();
                    bundleTmp.putString("typeId", item[item.length - 1]);
                    bundleTmp.putString("typeName", "");
                    bundleTmp.putBoolean("fromQR", true);

                    Intent intent = new Intent(context, SoftAPActivityForAirCleaner.class);
                    intent.putExtra("softAPName_bundle", bundleTmp);
                    context.startActivity(intent);
                    // Returns so that the generic parsing below is skipped for these models.
                    return;
                }
            }

            // Set to "SoftAP" only on the S= path for 0210 codes, and read again later to choose
            // between the two 0210 routes.
            String connectType = "";
            if (dev_id.contains("0600")) {
                // A washer code that is not an X= code must be in the P= form that getWahserDevId
                // accepts.
                if (!dev_id.startsWith("X=")) {
                    dev_id = getWahserDevId(dev_id);
                    // When the washer code does not parse, the flow still goes to type 0. The dev
                    // id, QR id and typeId are then null, subtype is "-1", and the current
                    // washerRomId is sent.
                    if (dev_id == null) {
                        DevBindingInfo.getInstance().setBindingDevId(dev_id);
                        DevBindingInfo.getInstance().setBindingSubType("-1");
                        DevBindingInfo.getInstance().setQrid(dev_id);
                        bundle.putString("typeId", dev_id);
                        bundle.putString("washer_romid", washerRomId);
                        listener.startActivity(bundle, 0);
                        return;
                    }
                }
            } else if (!dev_id.contains("0200") && !dev_id.contains("0300") && !dev_id.contains("0400") && !dev_id.contains("0800") && !dev_id.contains("0810") &&
                    !dev_id.contains("0820") && !dev_id.contains("0900") && !dev_id.contains("1100") && !dev_id.contains("RSWater") && !dev_id.contains("JSWater")) {
                if (dev_id.contains("0210")) {
                    //首先是处理S为ssid格式及(S=0210_RB20TZ2,S=0210_RB20TZ2)
                    if (dev_id.contains("S=")) {
                        // An S= code is accepted only if its first field equals the binding type
                        // id already held in DevBindingInfo. On a mismatch dev_id becomes null and
                        // the method returns below.
                        dev_id = getDevIdOfStype(dev_id, DevBindingInfo.getInstance().getBindingTypeId());
                        connectType = "SoftAP";
                    } else if (dev_id.contains("C=")) {
                        dev_id = getDevIdOfCtype(dev_id);
                    }


                } else if (dev_id.contains("0500")) {
                    if (dev_id.contains("W=")) {
                        // W= codes get a synthetic id: "XX", then ten calls to
                        // Util.getNoWifiDeviceId(), then "_" and everything after "W=". For
                        // example "W=ABC" ends in "_ABC".
                        StringBuffer stringBuffer = new StringBuffer("XX");
                        for (int i = 0; i < 10; i++) {
                            stringBuffer.append(Util.getNoWifiDeviceId());
                        }
                        dev_id = stringBuffer.append("_").append(dev_id.substring(dev_id.indexOf("W=") + 2, dev_id.length())).toString();
                    } else {

                        dev_id = getDevIdOfCtype(dev_id);
                    }

                } else if (dev_id.startsWith("http") || dev_id.startsWith("X=")) {

                } else {
                    // Keeps at most the first 27 chars of the decrypted bytes read with the default charset.
                    byte[] destBytes = EncryptUtil.decryptECBForRefri(dev_id);
                    // If decryption yields null, dev_id becomes null and the method returns at the
                    // null check below.
                    String decoded = destBytes == null ? null : new String(destBytes);
                    dev_id = decoded == null ? null : decoded.substring(0, Math.min(27, decoded.length()));
                }
            } else {
                // The listed families must be in "C=type_model" form with exactly one C= and one
                // underscore after it; anything else becomes null.
                dev_id = getDevIdOfCtype(dev_id);
            }
            // Every parser above signals a bad format with null, and the scan is then dropped with
            // no feedback.
            if (dev_id == null) {
                return;
            }
            // The subtype set before this call is saved because the next lines reset it to "-1".
            String bindingSubType = DevBindingInfo.getInstance().getBindingSubType();
            DevBindingInfo.getInstance().setBindingDevId(dev_id);
            DevBindingInfo.getInstance().setBindingSubType("-1");
            DevBindingInfo.getInstance().setQrid(dev_id);
            if (dev_id.contains("X=")) {
                // The saved subtype is put back only for subtype "17" when the QR mode is 1, which
                // keeps an earlier washer selection for X= codes.
                if ("17".equals(bindingSubType) && DevBindingInfo.getInstance().getBindingQrMode() == 1) {
                    DevBindingInfo.getInstance().setBindingSubType(bindingSubType);
                }

                // Drops anything before the marker, so "abcX=123" sends "X=123" with type 2.
                bundle.putString("typeId", dev_id.substring(dev_id.indexOf("X=")));
                bundle.putString("itemStr", "");
                listener.startActivity(bundle, 2);
            } else if (dev_id.contains("0100")) {

                bundle.putString("typeId", dev_id);
                bundle.putString("nameIndex", "0100");
                // The second field when there are exactly two, otherwise null. Models containing
                // "NR-TS" go to type 3; the rest, including null, go to type 2.
                String devTypeCtype = getDevTypeOfCtype(dev_id);
                if (!TextUtils.isEmpty(devTypeCtype) && devTypeCtype.contains("NR-TS")) {
                    listener.startActivity(bundle, 3);
                } else {
                    listener.startActivity(bundle, 2);
                }
            } else if (dev_id.contains("0600")) {
                // For the parsed form "0600_0204-00CC_NJW-632" only the ROM id and name index are
                // sent; the full id travels through DevBindingInfo.
                if (!dev_id.startsWith("X=")) {
                    bundle.putString("washer_romid", washerRomId);
                    bundle.putString("nameIndex", "0600");
                    listener.startActivity(bundle, 0);
                } else {
                    bundle.putString("typeId", dev_id);
                    bundle.putString("nameIndex", "0600");
                    listener.startActivity(bundle, 2);
                }
            } else if (dev_id.contains("0800")) {
                // Type 1 with from_qr only when the first field is exactly "0800"; other 0800 ids
                // go to type 0.
                if (dev_id.split("_")[0] != null && dev_id.split("_")[0].equals("0800")) {
                    bundle.putString("typeId", dev_id);
                    bundle.putBoolean("from_qr", true);
                    bundle.putString("nameIndex", "0800");
                    listener.startActivity(bundle, 1);
                } else {
                    bundle.putString("typeId", dev_id);
                    bundle.putString("nameIndex", "0800");
                    listener.startActivity(bundle, 0);
                }
            } else if (dev_id.contains("0810")) {
		/* C==0810_113C8VX
         *  or
		 * S==0210_SC88J
		 */
                //遍历所有验证是否合法  蓝牙绑定扫码是0810
                String[] split = dev_id.split("_");
                String type = "";
                String subType = "";
                boolean ret = false;
                // Needs at least two fields. typeId first becomes the model and the category is
                // stored in the singleton; ret stays false if either field is empty.
                if (split.length >= 2) {
                    type = split[0];
                    subType = split[1];
                    bundle.putString("typeId", subType);
                    DevBindingInfo.getInstance().setBindingTypeId(type);

                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(subType)) {
                        ret = true;
                    }
                }
                //空气净化器 蓝牙回绑绑定主控
                if (ret && (subType.contains("113C8VX") || subType.contains("VXR110C")
                        || subType.equals("needs"))
                ) {
                    // Returns null unless dev_id has exactly two fields, so the stored subtype
                    // name can be null.
                    String devNameofQR = getDevNameofQR(dev_id);
                    DevBindingInfo.getInstance().setBindingSubTypeName(devNameofQR);

                    // Replaces the model typeId with the whole id for the type 1 flow.
                    bundle.putString("typeId", dev_id);
                    bundle.putBoolean("from_qr", true);
                    bundle.putString("nameIndex", "0810");
                    listener.startActivity(bundle, 1);
                } else {
                    // typeId is the model here, or absent when there were fewer than two fields.
                    bundle.putString("nameIndex", "0810");

                    listener.startActivity(bundle, 0);
                }

            } else if (dev_id.contains("0200") || dev_id.contains("0300") || dev_id.contains("0400") || dev_id.contains("0820") || dev_id.contains("0900")) {
		/*
		 * C=0820_42B2D1C
		 */
                if (dev_id.contains("0200")) {
                    // The name index comes from the first code found, tested in this order.
                    bundle.putString("nameIndex", "0200");
                } else if (dev_id.contains("0300")) {
                    bundle.putString("nameIndex", "0300");
                } else if (dev_id.contains("0400")) {
                    bundle.putString("nameIndex", "0400");
                } else if (dev_id.contains("0820")) {
                    bundle.putString("nameIndex", "0820");
                } else if (dev_id.contains("0900")) {
                    bundle.putString("nameIndex", "0900");
                }
                // Null unless dev_id has exactly two underscore fields. RB20VD1 models go to type
                // 3 with a display name, 54BET1C and 54BE1C go to type 1, and everything else goes
                // to type 0.
                String devTypeCtype = getDevTypeOfCtype(dev_id);
                bundle.putString("typeId", devTypeCtype);
                if (devTypeCtype != null && devTypeCtype.contains("RB20VD1")) {
                    String typeName = "";
                    if (devTypeCtype.contains("RB20VD1")) {
                        typeName = "FV-RB20VD1";
                    } else if (devTypeCtype.contains("54BET1C")) {
                        typeName = "FV-54BET1C";
                    } else if (devTypeCtype.contains("54BE1C")) {
                        typeName = "FV-54BE1C";
                    }
                    bundle.putString("typeName", typeName);
                    listener.startActivity(bundle, 3);
                } else if (devTypeCtype.contains("54BET1C") || devTypeCtype.contains("54BE1C")) {
                    // The type 1 flow gets the whole id and always uses nameIndex "0820",
                    // replacing the one set above.
                    bundle.putString("typeId", dev_id);
                    bundle.putBoolean("from_qr", true);
                    bundle.putString("nameIndex", "0820");
                    listener.startActivity(bundle, 1);
                } else {
                    listener.startActivity(bundle, 0);
                }


            } else if (dev_id.contains("1100")) {
                // The dishwasher model is the second field and is stored as the binding subtype
                // and sent as typeId, with type 0.
                String devTypeCtype = getDevTypeOfCtype(dev_id);
                DevBindingInfo.getInstance().setBindingTypeId("1100");
                DevBindingInfo.getInstance().setBindingSubType(devTypeCtype);
                DevBindingInfo.getInstance().setBindingTypeName("电动洗碗机");
                bundle.putString("typeId", devTypeCtype);
                bundle.putString("typeName", "电动洗碗机");
                listener.startActivity(bundle, 0);

            } else if (dev_id.contains("0210")) {
                // An S= code that reached here already has a first field equal to the binding type
                // id, so that id and the model name are sent with type 3.
                if (!TextUtils.isEmpty(connectType) && connectType.equals("SoftAP")) {
                    // S=0210_RB20TZ2
                    String devNameofQR = getDevNameofQR(dev_id);
                    DevBindingInfo.getInstance().setBindingSubTypeName(devNameofQR);
                    Bundle bundleHre = new Bundle();
                    bundleHre.putString("typeId", DevBindingInfo.getInstance().getBindingTypeId());
                    bundleHre.putString("typeName", getDevNameofQR(dev_id));
                    listener.startActivity(bundleHre, 3);
                } else {

                    String devTypeCtype = getDevTypeOfCtype(dev_id);
                    bundle.putString("nameIndex", "0210");
                    bundle.putString("typeId", devTypeCtype);
                    bundle.putBoolean("from_qr", true); // 是QR
                    // C=0210_SC88J
                    if ("SS87K".equals(devTypeCtype)
                            || "TM210".equals(devTypeCtype)
                            || "NU-SC88J".equals(devTypeCtype)
                            || "SC88J".equals(devTypeCtype)
                            || "JD181".equals(devTypeCtype)
                            || "MY181".equals(devTypeCtype)
                            ) {
                        listener.startActivity(bundle, 3);
                    } else {
                        listener.startActivity(bundle, 0);
                    }
                }
            } else if (dev_id.contains("0500")) {

                /*C=0500_AAAA123456_PSA200 要跳情况*/
                if (dev_id.split("_").length > 2 && "PSA200".equals(dev_id.split("_")[2])) {
                    bundle.putString("PSA200", "PSA200");
                    bundle.putString("typeId", dev_id);
                    bundle.putString("nameIndex", "0500");
                    listener.startActivity(bundle, 2);
                } else {
                    bundle.putString("typeId", getDevTypeOfCtype(dev_id));
                    bundle.putString("PSA200", "PSA200");
                    bundle.putString("nameIndex", "0500");
                    listener.startActivity(bundle, 0);

                }

            } else if (dev_id.contains("1800") && !dev_id.contains("RSWater") && !dev_id.contains("JSWater")) { //净水机

                // Sends the second field as typeId and a fixed model name with type 3.
                bundle.putString("typeId", getDevTypeOfCtype(dev_id));
                bundle.putString("typeName", "TK-AR60K");

                listener.startActivity(bundle, 3);
            } else if ((dev_id.contains("1800") && dev_id.contains("JSWater"))) { //净水机

                bundle.putString("typeId", dev_id);
                bundle.putBoolean("from_qr", true);
                bundle.putString("nameIndex", "1800");
                listener.startActivity(bundle, 1);
            } else if ((dev_id.contains("1800") && dev_id.contains("RSWater"))) { //净水机

                bundle.putString("typeId", dev_id);
                bundle.putBoolean("from_qr", true);
                bundle.putString("nameIndex", "1800");
                listener.startActivity(bundle, 1);
            } else {
                // Keeps only the text after the first "P=", so "P=ab_cd" becomes "ab_cd" before
                // the model is taken.
                if (dev_id.contains("P=") && dev_id.split("P=").length > 1) {
                    dev_id = dev_id.split("P=")[1];
                }
                // Clears the QR id that was set above, so this fallback flow carries no QR id.
                DevBindingInfo.getInstance().setQrid(null);
                bundle.putString("typeId", getDevTypeOfCtype(dev_id));
                listener.startActivity(bundle, 0);
            }

            // Reached only by paths inside this else branch that did not return early; it logs the
            // final id and bundle.
            MyLog.d(TAG, "#### jumpByDevId() dev_id = " + dev_id + "  bundle = " + bundle);
        }

    }

    /**
     * Builds a request body holding a userInfo JSON object (openId = current user id, empty exts
     * and mobile), an empty thirdUrl and the scanned hiCode, then sends the recipe lookup.
     * OnResultListener handles the reply.
     */
    public void jumpByLsmId(String hiCode) {

        String usrId = AccountInfo.getInstance().getUsrId();
        NetRequestMgr mgr = NetRequestMgr.getInstance(MyApplication.getActivity().getBaseContext());
        Map<String, Object> bodyMap = new HashMap<>();
        Map<String, Object> userInfoMap = new HashMap<>();
        userInfoMap.put("exts", "");
        userInfoMap.put("mobile", "");
        userInfoMap.put("openId", usrId);
        bodyMap.put("userInfo", getUserInfo(userInfoMap));
        bodyMap.put("thirdUrl", "");
        bodyMap.put("hiCode", hiCode);
        mgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_RECIPE_INFO_FROM_YIGUO,
                bodyMap, new OnResultListener(), true);
        MyLog.i(TAG, "1" + bodyMap);

    }

    /**
     * Copies each map entry into a JSONObject. A JSONException ends the loop, so any remaining
     * keys are left out and the partial object is still returned.
     */
    private JSONObject getUserInfo(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        Set<String> set = map.keySet();
        Iterator set1 = set.iterator();
        String key = null;
        try {

            while (set1.hasNext()) {
                key = (String) set1.next();
                jsonObject.put(key, map.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Serialises the recipe array to a JSON array string with Gson.
     */
    private String ProLogList2Json(YiGuoRecipeInfoBean.ResultsBean.RecipeListBean[] proLogBeans) {
        return new Gson().toJson(proLogBeans);
    }

    /**
     * 方法描述 ：获取洗衣机ID
     *
     * @param str
     * @return String 洗衣机ID
     */
    private String getWahserDevId(String str) {
        String deviceId = "";
        String[] strs = str.split("P=");

        if (strs.length != 2) {
            return null;
        }
        String[] strs2 = strs[1].split("_");
        if (strs2.length != 4) {
            return null;
        }
        //0600_0204-00CC_NJW-632
        if (!strs2[0].equals("0600")) {
            return null;
        }
        // Written only on success, so a failed parse leaves the earlier ROM id in place.
        washerRomId = strs2[1] + "-" + strs2[2];
        deviceId = strs2[0] + "_" + strs2[1] + "-" + strs2[2] + "_" + strs2[3];

        return deviceId;
    }

    /**
     * Returns the text after a single "C=" when it has exactly one underscore: "xC=0820_42B2D1C"
     * gives "0820_42B2D1C". A trailing underscore fails, because split drops trailing empty
     * fields.
     */
    private String getDevIdOfCtype(String str) {
		/*
		 * C=0820_42B2D1C
		 */
        String ret = null;
        String[] whole = str.split("C=");
        if (whole.length != 2) {
            return null;
        }

        String devInfo = whole[1]; // 0820_42B2D1C

        String[] split = devInfo.split("_");
        if (split.length != 2) {
            return null;
        }

        ret = devInfo;
        return ret;
    }

    /**
     * Returns the text after a single "L=", or null when "L=" does not occur exactly once with
     * text after it.
     */
    private String getDevIdOfSmartLock(String str) {
        String ret = null;
        String[] whole = str.split("L=");
        if (whole.length != 2) {
            return null;
        }

        String devInfo = whole[1];
        devInfo.trim();
        ret = devInfo;
        return ret;
    }

    /**
     * Works like getDevIdOfCtype with the "S=" marker, and also requires the first field to equal
     * devtype. For example "S=0210_RB20TZ2" with devtype "0210" returns "0210_RB20TZ2".
     */
    private String getDevIdOfStype(String str, String devtype) {
		/*
		 * S=0210_RB20TZ2
		 */
        String ret = null;
        String[] whole = str.split("S=");
        if (whole.length != 2) {
            return null;
        }

        String devInfo = whole[1]; // 0210_RB20TZ2

        String[] split = devInfo.split("_");
        if (split.length != 2) {
            return null;
        }

        if (!split[0].equals(devtype)) {
            return null;
        }

        ret = devInfo;
        return ret;
    }

    /**
     * Returns the second field only when the text has exactly two underscore fields: "0810_AAA"
     * gives "AAA".
     */
    private String getDevNameofQR(String sgdevnameofqr) {
        String ret = null;

        String[] split = sgdevnameofqr.split("_");//0810_AAA
        if (split.length != 2) {

            return null;
        }
        ret = split[1];
        return ret;
    }

    /**
     * Same rule as getDevNameofQR: "0210_SC88J" gives "SC88J", while "0500_AAAA123456_PSA200"
     * gives null.
     */
    private String getDevTypeOfCtype(String ctype) {
        String ret = null;

        String[] split = ctype.split("_");
        if (split.length != 2) {
            return null;
        }
        ret = split[1];
        return ret;
    }

    /**
     * Inner class, so it uses the outer context and listener to show tips and report the result.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String responseStr) {
            // Empty replies and other message types are ignored.
            if (!TextUtils.isEmpty(responseStr)) {
                switch (msgType) {
                    case MSG_COMMON_GET_RECIPE_INFO_FROM_YIGUO:

                        Bundle bundle = new Bundle();
                        // Parses the reply and reads getResults() without a null check. A
                        // non-empty url selects type 5; otherwise the recipe list is stored.
                        YiGuoRecipeInfoBean bean = new Gson().fromJson(responseStr, YiGuoRecipeInfoBean.class);
                        String url = bean.getResults().getUrl();
                        if (url == null || url.equals("")) {
                            // An empty recipe list shows a not-found tip and returns without
                            // calling the listener.
                            if (bean.getResults().getRecipeList().size() == 0) {
                                final NoActionTip handleshortTip = new NoActionTip(context, "未搜索到当前菜谱");
                                handleshortTip.tipShow();
                                return;
                            }
                            // Copies the list into an array so Gson writes it as a plain JSON
                            // array.
                            final YiGuoRecipeInfoBean.ResultsBean.RecipeListBean[] proLogBeans = new YiGuoRecipeInfoBean.ResultsBean.RecipeListBean[bean.getResults().getRecipeList().size()];
                            for (int i = 0; i < bean.getResults().getRecipeList().size(); i++) {
                                proLogBeans[i] = bean.getResults().getRecipeList().get(
                                        i);
                            }
                            String proLogData = ProLogList2Json(proLogBeans);
                            SharedPreferences sp = PreferenceManager
                                    .getDefaultSharedPreferences(MyApplication
                                            .getInstance());
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(
                                    "YIGUO_RECIPELIST_BEAN",
                                    proLogData);
                            // commit writes synchronously, so the list is stored under
                            // YIGUO_RECIPELIST_BEAN before the listener gets type 6 with an empty
                            // bundle.
                            editor.commit();
                            listener.startActivity(bundle, 6);

                        } else {
                            bundle.putString("url", url);
                            listener.startActivity(bundle, 5);
                        }

                        break;

                    default:
                        break;
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int code) {
            // 4102: token invalid, log out
            if (code == Common.SERERR_AUTHERROR) {
                MyApplication.getInstance().doLogout();
            } else if (code == -1) {
                if (NoActionTip.popwindowStatus != 1) {
                    NoActionTip lkh_shortTip = new NoActionTip(
                            context, context.getResources()
                            .getString(R.string.network_error));
                    lkh_shortTip.tipShow();
                }
            }
        }
    }

    /**
     * Single callback through which every listener-routed flow in this class starts its next
     * screen.
     */
    public interface CaptureManagerListener {
        public void startActivity(Bundle b, int type);
    }


}
