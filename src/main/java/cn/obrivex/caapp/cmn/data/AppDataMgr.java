/*
 * Parses the JSON text of server responses and copies the fields into shared singleton holders
 * such as AccountInfo, DevSubType, AppliancesInfo and the push-info classes. Callers pass a
 * message type and the raw text to setData, which either ignores the response, reads the top-level
 * object (register), or takes the nested "results" object and sends it to one resolve method per
 * type. Each resolve method reads named keys and calls setters on its holder. A JSONException is
 * caught and printed, so a missing key stops that response partway and leaves any setter calls
 * already made in place. Some resolvers clear their target list before filling it; the rest only
 * set or add values.
 */
package cn.obrivex.caapp.cmn.data;

import android.text.TextUtils;
import android.util.Log;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.APAddDevInfo;
import cn.obrivex.caapp.cmn.obj.APFailInfos;
import cn.obrivex.caapp.cmn.obj.APGetWifiFwConnectInfo;
import cn.obrivex.caapp.cmn.obj.APResetDevInfos;
import cn.obrivex.caapp.cmn.obj.APSetSoftAPInfo;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.AgreementInfo;
import cn.obrivex.caapp.cmn.obj.AircleanerPushInfo;
import cn.obrivex.caapp.cmn.obj.AirconOnPushInfo;
import cn.obrivex.caapp.cmn.obj.AppliancesInfo;
import cn.obrivex.caapp.cmn.obj.BakerPushInfo;
import cn.obrivex.caapp.cmn.obj.ConnectAccountInfo;
import cn.obrivex.caapp.cmn.obj.DevDetailInfo;
import cn.obrivex.caapp.cmn.obj.DevGetSubType;
import cn.obrivex.caapp.cmn.obj.DevManagerNameInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.DevTypeInfos;
import cn.obrivex.caapp.cmn.obj.ECGetServerAddressInfo;
import cn.obrivex.caapp.cmn.obj.RobotPushInfo;
import cn.obrivex.caapp.cmn.obj.ShareQR;
import cn.obrivex.caapp.cmn.obj.ToiletPushInfo;
import cn.obrivex.caapp.cmn.obj.ToiletPushSetting;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.cmn.obj.VersionInfo;
import cn.obrivex.caapp.cmn.obj.WasherPushInfo;
import cn.obrivex.caapp.commonui.bean.DevBean;
import cn.obrivex.caapp.commonui.bean.SearchDevBean;
import cn.obrivex.caapp.commonui.util.CommonUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDataMgr
{
    private static final String TAG = "AppDataMgr";

    /**
     * Holds the single instance, which getInstance creates lazily.
     */
    private static AppDataMgr instance = null;

    /**
     * Membership list for isWasherSubTypeId, holding the two-digit ids "01" through "18". Matching
     * is exact string equality, so "1" does not match "01".
     */
    private static final String[] WASHER_SUBTYPE_IDS = new String[]{"01", "02", "03",
            "04", "05", "06", "07", "08", "09",
            "10", "11", "12", "13", "14", "15", "16", "17","18"};

    /**
     * Exact-match list for isSpecialSubTypeId, which resolveDevSubTypes consults near the end of
     * its branch chain.
     */
    private static final String[] SPECIAL_SUBTYPE_IDS = new String[]{"RS870", "SC300", "SC88J","3435","PL40","CH2385","CH2483"};


    /**
     * Secondary sub-type list shared through a public static field. resolveDevSubTypes clears and
     * rebuilds it on every sub-type response, apart from the main DevSubType store. An entry added
     * here can also be stored in DevSubType by the branch chain.
     */
    public static ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo>  devErvSecSubInfos = new ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo>();

    /**
     * Arrays.asList wraps the array without copying, and contains does a linear equals scan. A
     * null id returns false because the list holds no null.
     */
    private boolean isWasherSubTypeId(String subTypeId){
        return Arrays.asList(WASHER_SUBTYPE_IDS).contains(subTypeId);
    }

    private boolean isSpecialSubTypeId(String subTypeId){
        return Arrays.asList(SPECIAL_SUBTYPE_IDS).contains(subTypeId);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AppDataMgr getInstance()
    {
        if (null == instance)
        {
            instance = new AppDataMgr();
        }
        return instance;
    }

    /**
     * The type selects how data, the raw response text, is parsed and which holder receives it.
     * Parse failures are printed rather than thrown, so the caller cannot tell whether anything
     * was stored.
     */
    public void setData(Common.MSG_TYPE type, final String data)
    {
        switch (type)
        {
            // For these types the response carries nothing to keep, so the text is not even
            // parsed.
            case MSG_DEVBIND:
            case MSG_DEVUNBIND:
            case MSG_PWDRESET:
            case MSG_LOGOUT:
            case MSG_DEVSETNAME:
            case MSG_UPDATE_USERLEVEL:
            case MSG_BIND_SLAVERUSER:
            case MSG_MANA_UNBIND_SLAVER:
            case MSG_SET_DEV_TOKEN:
            case MSG_CHGPWD:
                break;
            // Register is the one type read from the top-level object instead of from "results".
            case MSG_REGISTER:
                try
                {
                    resolveRegister(new JSONObject(data));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            default:
                try
                {
                    // Invalid JSON text throws here, and the catch below ends the call without
                    // storing anything.
                    JSONObject jsonObject = new JSONObject(data);
                    // getJSONObject throws when "results" is absent or is not an object, so every
                    // resolver below receives a real object.
                    JSONObject plResults = jsonObject.getJSONObject("results");
                    if (null == plResults)
                    {
                        return ;
                    }

                    // This switches on the same type again to pick the resolver for the extracted
                    // results object.
                    switch (type)
                    {
                        case MSG_GETAUTHCODE:
                            resolveSMSInfo(plResults);
                            break;
                        case MSG_GETAPPVERINFO:
                            resolveAppVerInfo(plResults);
                            break;
                        case MSG_ACCOUNTINFO:
                            resolveAccountInfo(plResults);
                            break;
                        case MSG_GETTOKEN:
                            resolveTokenInfo(plResults);
                            break;
                        case MSG_ISUSEREXIST:
                            resolveIsUserExist(plResults);
                            break;
                        case MSG_USER_CHECK_SMSCODE:
                            resolveCheckSMSCode(plResults);
                            break;
                        case MSG_DEVGETALLINFO:
                            resolveAllDevInfos(plResults);
                            break;
                        case MSG_DEVGETALLTYPE:
                        // The normal and test variants of the type list share one parser, so both
                        // write into DevTypeInfos.
                        case MSG_DEVGETALLTYPETEST:
                            resolveDevTypes(plResults);
                            break;
                        case MSG_DEVGETSUBTYPEMSG:
                            resolveDevSubTypeMsg(plResults);
                            break;
                        case MSG_DEVGETSUBTYPE:
                        // The normal and test sub-type variants also share one parser and one
                        // store.
                        case MSG_DEVGETSUBTYPETEST:
                            resolveDevSubTypes(plResults);
                            break;
                        case MSG_WASHER_PUSHINFO:
                            resolvePushInfo(plResults);
                            break;
                        case MSG_TOILET_PUSHINFO:
                            resolvePushInfoToilet(plResults);
                            break;

                        case MSG_DEVGETTYPE:
                            resolveDevDetail(plResults);
                            break;
                        case MSG_LOGIN:
                            resolveLogin(plResults);
                            break;
                        // SMS login returns the same usrId and family fields as a password login,
                        // so it reuses resolveLogin.
                        case MSG_COMMON_SMS_LOGIN:
                            resolveLogin(plResults);
                            break;
                        case MSG_WC_PUSH_SETTING:
                            resolveWCPushSetting(plResults);
                            break;
                        case MSG_ROBOT_PUSHINFO:
                            resolvePushInfoRobot(plResults);
                            break;
                        case MSG_AIRCLEANER_PUSHINFO:
                            resolvePushInfoAircleaner(plResults);
                            break;
                        case MSG_BAKER_PUSHINFO:
                            resolvePushInfoBaker(plResults);
                            break;

                        case MSG_DEV_GETNAME:
                            resolveGetName(plResults);
                            break;
                        case MSG_GET_SHARE_CODE:
                            resolveGetShareCode(plResults);
                            break;
                        case MSG_GET_APPCONNECT:
                            resolveGetAppConnect(plResults);
                            break;
                        case MSG_GET_TOP_INFO:
                            resolveGetTopInfo(plResults);
                            break;
                        case MSG_DEVGETXTYPE:
                            resolveDevGetTypeXmode(plResults);
                            break;
                        case MSG_GET_AIRCON_ON_INFO:
                            resolveAirconOnInfo(plResults);
                            break;
                        case MSG_AGREEMENT_INFO:
                            resolveGetAgreementInfo(plResults);
                            break;
                        case MSG_AP_GET_BIND_IMG_BY_DEVTYPE:
                            resolveAPGetBindImgByDevType(plResults);
                            break;
                        case MSG_AP_GET_BIND_STEP_INFO:
                            resolveAPGetBindStepInfo(plResults);
                            break;
                        case MSG_AP_GET_BIND_WIFI_IMG_BY_DEV_TYPE:
                            resolveAPGetDevWifiImgByDevType(plResults);
                            break;
                        case MSG_AP_GET_FAIL_REASON_INFO:
                            resolveAPGetFailReasonInfo(plResults);
                            break;
                        case MSG_AP_GET_WIFI_FW_CONN_INFO:
                            resolveAPGetWifiFwConnectInfo(plResults);
                            break;
                        case MSG_EC_GET_SERVER_ADDRESS:
                            resolveECGetServerAddress(plResults);
                            break;
                        case MSG_COMMON_DEV_SEARCH:
                            resolveDevSearchData(plResults);
                            break;
                        // Any other type is parsed down to "results", but nothing is stored.
                        default:
                            break;
                    }
                }
                catch (JSONException e)
                {
                    // This is reached on malformed text or a missing "results" object. The holders
                    // keep whatever values they had before.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The X-mode type response has the same shape as a device-type detail, so it is stored in
     * DevDetailInfo in the same way.
     */
    private void resolveDevGetTypeXmode(JSONObject plResults){
        resolveDevDetail(plResults);
    }

    private void resolveGetAppConnect(JSONObject plResults){
        // Clearing comes first, so a failure later in this method leaves an empty or partly filled
        // list, not the old one.
        ConnectAccountInfo.getInstance().clearConnectAcInfos();
        try
        {
            String masterId = plResults.getString("masterId");
            // The master id is always stored in ConnectAccountInfo. DevManagerNameInfo is updated
            // only when the id is non-empty, so an empty value never overwrites a master id set by
            // resolveGetName.
            ConnectAccountInfo.getInstance().setMaster(masterId);
            if(!TextUtils.isEmpty(masterId)){
                DevManagerNameInfo.getInstance().setMasterId(masterId);
            }

            JSONArray userList = plResults.getJSONArray("userList");

            // Each user entry must have usrId. A missing one throws and skips the remaining users,
            // while the users already added stay in the list.
            for(int i = 0 ; i < userList.length() ; i++){
                JSONObject obj =  userList.getJSONObject(i);
                String usrId = obj.getString("usrId");
                String phoneNum = "";
                // When the entry has no phoneNum, the user is stored with an empty phone number.
                if(obj.toString().contains("phoneNum")){
                    phoneNum = obj.getString("phoneNum");
                }
                ConnectAccountInfo.getInstance().setConnectAc(usrId , phoneNum);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    private void resolveGetShareCode(JSONObject plResults)
    {
        try
        {
            // A missing qrCode key leaves the previous code in ShareQR.
            String qrCode = plResults.getString("qrCode");
            ShareQR.getInstance().setQrCode(qrCode);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills DevManagerNameInfo for one device.
     */
    private void resolveGetName(JSONObject plResults){
        try
        {
            // All five strings are read before any setter runs, so if one is missing none of them
            // is stored.
            String devSubTypeId = plResults.getString("devSubTypeId");
            String deviceName = plResults.getString("deviceName");
            String deviceMNO = plResults.getString("deviceMNO");
            String imgUrl = plResults.getString("imgUrl");
            String masterId = plResults.getString("masterId");

            DevManagerNameInfo.getInstance().setSubTypeId(devSubTypeId);
            DevManagerNameInfo.getInstance().setDevName(deviceName);
            DevManagerNameInfo.getInstance().setDevMNO(deviceMNO);
            DevManagerNameInfo.getInstance().setImgUrl(imgUrl);
            DevManagerNameInfo.getInstance().setMasterId(masterId);

            // bindTime is read after the five setters have run, so a missing or non-integer
            // bindTime still leaves the name fields updated.
            int bindTime = plResults.getInt("bindTime");
            DevManagerNameInfo.getInstance().setBindTime(bindTime);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolvePushInfo(JSONObject plResults)
    {
        try
        {
            JSONArray jsonArray = plResults.getJSONArray("pushInfoList");
            // An empty list only raises the no-washer flag and returns. No entries are added for
            // that response.
            if ( jsonArray.length() == 0){
                WasherPushInfo.getInstance().setNoWasher(true);
                return;
            }
            WasherPushInfo.getInstance().setNoWasher(false);

            for (int i = 0; i < jsonArray.length(); i++ )
            {
                JSONObject tempObj = jsonArray.getJSONObject(i);
                String deviceId = tempObj.getString("deviceId");
                String deviceName = tempObj.getString("deviceName");
                int isFinished = tempObj.getInt("isFinished");
                int isAlarm = tempObj.getInt("isAlarm");
                int isShutdown = tempObj.getInt("isShutdown");
                int isGateFault = tempObj.getInt("isGateFault");
                // isLack and useriesLack are optional and default to 0 when absent. The other four
                // flags are required, and a missing one throws and stops the loop at that device.
                int isLack = 0;
                if(tempObj.has("isLack")){
                    isLack = tempObj.getInt("isLack");
                }
                int useriesLack = 0;
                if(tempObj.has("useriesLack")){
                    useriesLack = tempObj.getInt("useriesLack");
                }
                WasherPushInfo.getInstance().addPushInfo(deviceId, deviceName, isFinished, isAlarm, isShutdown, isGateFault,isLack,useriesLack);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolvePushInfoToilet(JSONObject plResults)
    {
        try
        {
            JSONArray jsonArray = plResults.getJSONArray("pushInfoList");

            // An empty list raises the no-device flag and returns, just as the washer parser does.
            if ( jsonArray.length() == 0){
                ToiletPushInfo.getInstance().setNoDevice(true);
                return;
            }
            ToiletPushInfo.getInstance().setNoDevice(false);

            for (int i = 0; i < jsonArray.length(); i++ )
            {
                JSONObject tempObj = jsonArray.getJSONObject(i);
                String deviceId = tempObj.getString("deviceId");
                String deviceName = tempObj.getString("deviceName");
                int isOffLine = tempObj.getInt("isOffLine");

                // alarmCallList is required. Its integers are copied in order into a new list for
                // each device, so an empty array gives an empty list.
                JSONArray jsonArray1 = tempObj.getJSONArray("alarmCallList");
                ArrayList<Integer> list = new ArrayList<>();
                for (int j = 0; j < jsonArray1.length(); j++) {
                    list.add(jsonArray1.getInt(j));
                }
                // A fixed 0 is passed ahead of isOffLine.
                ToiletPushInfo.getInstance().addPushInfo(deviceId, deviceName, 0, isOffLine,list);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolvePushInfoRobot(JSONObject plResults) {
        try
        {
            JSONArray jsonArray = plResults.getJSONArray("pushInfoList");

            // An empty list sets the no-robot flag and returns without adding entries.
            if ( jsonArray.length() == 0){
                RobotPushInfo.getInstance().setNoRobot(true);
                return;
            }
            RobotPushInfo.getInstance().setNoRobot(false);

            for (int i = 0; i < jsonArray.length(); i++ )
            {
                JSONObject tempObj = jsonArray.getJSONObject(i);
                String deviceId = tempObj.getString("deviceId");
                String deviceName = tempObj.getString("deviceName");
                int isFinished = tempObj.getInt("isFinished");
                // For robots, isAlarm is read as a string, while the washer parser reads it as an
                // integer.
                String isAlarm = tempObj.getString("isAlarm");
                // All ten per-device fields are required. A missing one throws and skips this
                // device and every later one.
                int scheduleStart = tempObj.getInt("scheduleStart");

                int scheduleEnd = tempObj.getInt("scheduleEnd");
                int dustBox = tempObj.getInt("dustBox");
                int regionalCleanError = tempObj.getInt("regionalCleanError");
                int quickCleanError = tempObj.getInt("quickCleanError");
                int fwVersion = tempObj.getInt("fwVersion");
                RobotPushInfo.getInstance().addPushInfo(deviceId, deviceName, isFinished, isAlarm, scheduleStart, scheduleEnd,
                        dustBox, regionalCleanError, quickCleanError,fwVersion);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveAirconOnInfo(JSONObject plResults) {
        try
        {
            StringBuilder sb = new StringBuilder();
            JSONArray airconOnName = plResults.getJSONArray("airconOnName");
            // The names are joined with the "、" separator. For ["A","B"] the builder holds "A、B、"
            // and the trailing separator is then removed, giving "A、B".
            for (int i = 0; i < airconOnName.length(); i++ )
            {
                sb.append(airconOnName.getString(i)).append("、");
            }
            // For an empty name array the builder stays empty, so the deletion is skipped and an
            // empty string is stored.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            String ATHOutAir = null,airconOnTemp = null;

            int autoPowerOff = plResults.getInt("autoPowerOff");
            String homeLocation = plResults.getString("homeLocation");
            if (!TextUtils.isEmpty(homeLocation))
            {
                // homeLocation is split on commas: the first part goes to ATHOutAir and the second
                // to airconOnTemp, and any further parts are ignored. "12,26" gives "12" and "26".
                // "12," splits to just ["12"] because split drops trailing empty strings, so
                // airconOnTemp stays null.
                String[] s = homeLocation.split(",");
                for (int j = 0; j < s.length; j++ )
                {
                    if (0 == j)
                    {
                        ATHOutAir = s[0];
                    }

                    if (1 == j)
                    {
                        airconOnTemp = s[1];
                    }
                }
            }
            // The temperature is passed before the outside-air value. The order here is the
            // reverse of how the two are parsed.
            AirconOnPushInfo.getInstance().addPushInfo(sb.toString(), autoPowerOff, airconOnTemp, ATHOutAir);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolvePushInfoAircleaner(JSONObject plResults)
    {
        try
        {
            JSONArray jsonArray = plResults.getJSONArray("pushInfoList");

            // The whole array is handed over, so element parsing and any empty-list handling
            // happen inside AircleanerPushInfo.
            AircleanerPushInfo.getInstance().addPushInfo(jsonArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolvePushInfoBaker(JSONObject plResults)
    {
        try
        {
            JSONArray jsonArray = plResults.getJSONArray("pushInfoList");

            // The array goes to BakerPushInfo unparsed, just as it does for the air cleaner.
            BakerPushInfo.getInstance().addPushInfo(jsonArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveRegister(JSONObject jsonObject)
    {
        try
        {
            // usrId is read from the top-level object, since setData does not unwrap "results" for
            // register.
            String usrId = jsonObject.getString("usrId");
            AccountInfo.getInstance().setUsrId(usrId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveLogin(JSONObject jsonObject)
    {
        try
        {
            // usrId is stored before the family ids are read. A response without familyId or
            // realFamilyId still updates the user id but leaves the old family ids.
            String usrId = jsonObject.getString("usrId");
            AccountInfo.getInstance().setUsrId(usrId);
            Log.i("ljn", "resolveLogin: " + usrId);

            String familyId = jsonObject.getString("familyId");
            String realFamilyId = jsonObject.getString("realFamilyId");
            AccountInfo.getInstance().setFamilyId(familyId);
            AccountInfo.getInstance().setRealFamilyId(realFamilyId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    private void resolveIsUserExist(JSONObject jsonObject)
    {
       try
       {
           // Only the exact value 1 counts as existing. A value of 0, 2 or -1 all store false.
           Boolean isExist = false;
           int exist = jsonObject.getInt("exist");
           if (exist == 1)
           {
               isExist = true;
           }
           AccountInfo.getInstance().setIsUserExist(isExist);
       }
       catch (JSONException e)
       {
           e.printStackTrace();
       }
    }

    private void resolveCheckSMSCode(JSONObject jsonObject)
    {
        try
        {
            boolean checkSMSResult = false;
            // As with exist, only 1 stores true, and any other integer stores false.
            int checkResult = jsonObject.getInt("checkResult");
            if (checkResult == 1)
            {
                checkSMSResult = true;
            }
            AccountInfo.getInstance().setCheckSMSResult(checkSMSResult);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveTokenInfo(JSONObject jsonObject)
    {
        try 
        {
            // The token is read as an integer. A non-numeric value throws and leaves the stored
            // token unchanged.
            int token = jsonObject.getInt("token");
            AccountInfo.getInstance().setToken(token);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveSMSInfo(JSONObject jsonObject)
    {
        try 
        {
            String smsCode = jsonObject.getString("smsCode");
            AccountInfo.getInstance().setSmsCode(smsCode);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveWCPushSetting(JSONObject jsonObject)
    {
        try
        {
            // All four values are read before the single setValues call, so the toilet setting is
            // updated completely or not at all.
            String deviceId = jsonObject.getString("deviceId");
            int ring = jsonObject.getInt("ring");
            int vibrator = jsonObject.getInt("vibrator");
            int offLine = jsonObject.getInt("offLine");
            ToiletPushSetting.getInstance().setValues(deviceId, ring, vibrator, offLine);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveAppVerInfo(JSONObject jsonObject)
    {
        try
        {
            // Every field is read before any setter runs, so a missing key leaves VersionInfo
            // unchanged instead of half updated.
            int version = jsonObject.getInt("version");
            String url = jsonObject.getString("url");
            String versionName = jsonObject.getString("versionName");
            String msg = jsonObject.getString("msg");
            int level = jsonObject.getInt("level");
            VersionInfo.getInstance().setNewVer(version);
            VersionInfo.getInstance().setDownURL(url);
            VersionInfo.getInstance().setDigest(msg);
            VersionInfo.getInstance().setVersionName(versionName);
            VersionInfo.getInstance().setLevel(level);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveAccountInfo(JSONObject jsonObject)
    {
        try
        {
            // Only usrId is taken from the account-info response.
            String usrId = jsonObject.getString("usrId");
            AccountInfo.getInstance().setUsrId(usrId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    private void resolveAllDevInfos(JSONObject jsonObject)
    {
        try
        {
            // devList is fetched before the clear. If it is missing, the old device list survives.
            // Once cleared, a bad entry leaves only the devices that came before it.
            JSONArray jsonArray = jsonObject.getJSONArray("devList");
            AppliancesInfo.getInstance().clearDevInfos();
            for (int i = 0; i < jsonArray.length(); i++ )
            {
                JSONObject tempObj = jsonArray.getJSONObject(i);
                String deviceId = tempObj.getString("deviceId");
                // Every field except deviceId sits in the nested params object.
                JSONObject params = tempObj.getJSONObject("params");
                String deviceName = params.getString("deviceName");
                String imgUrl = params.getString("imgUrl");
                String deviceMNO = params.getString("deviceMNO");
                String devSubTypeId = params.getString("devSubTypeId");
                // masterId is optional and stored as "" when absent.
                String  masterId = "";
                if (params.has("masterId")){
                    masterId = params.getString("masterId");
                }
                AppliancesInfo.getInstance().setDevInfo(deviceId, deviceName, imgUrl, deviceMNO, devSubTypeId, masterId);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveDevSubTypes(JSONObject jsonObject)
    {
        try
        {

             // Gson first maps the entire results object into DevGetSubType and stores it. That
             // happens even if the manual parse below fails.
             DevGetSubType devGetSubType = new Gson().fromJson(jsonObject.toString(), DevGetSubType.class);
             DevSubType.getInstance().setDevGetSubType(devGetSubType);

            // devSubTypeList is read before either list is cleared. A response without it keeps
            // the old entries in DevSubType and in devErvSecSubInfos.
            JSONArray jsonArray = jsonObject.getJSONArray("devSubTypeList");
            DevSubType.getInstance().clearInfos();
            devErvSecSubInfos.clear();


            for (int i = 0; i < jsonArray.length(); i++ )
            {

                // Each entry passes through the three secondary-list checks and then exactly one
                // branch of the else-if chain, where the first match wins. Reordering the branches
                // changes where an id is stored.
                String devSubTypeId_its = jsonArray.getJSONObject(i).getString("devSubTypeId");
                String devSubTypeName_its = jsonArray.getJSONObject(i).getString("devSubTypeName");
                // These additions happen apart from the branch chain below. Each one requires
                // imgUrl and romId, and a missing one throws and aborts the whole remaining list.
                if (devSubTypeId_its.equals("needs"))
                {
                    devErvSecSubInfos.add(new DevSubType.DevSubInfo.DevErvSecSubInfo(devSubTypeId_its, devSubTypeName_its, jsonArray.getJSONObject(i).getString("imgUrl") , jsonArray.getJSONObject(i).getString("romId") ));
                }
                if (devSubTypeId_its.equals("jdneeds"))
                {
                    devErvSecSubInfos.add(new DevSubType.DevSubInfo.DevErvSecSubInfo(devSubTypeId_its, devSubTypeName_its, jsonArray.getJSONObject(i).getString("imgUrl") ,jsonArray.getJSONObject(i).getString("romId") ));
                }
                if( devSubTypeId_its.contains("JSWater") || devSubTypeId_its.contains("RSWater")){
                    devErvSecSubInfos.add(new DevSubType.DevSubInfo.DevErvSecSubInfo(devSubTypeId_its, devSubTypeName_its, jsonArray.getJSONObject(i).getString("imgUrl") ,jsonArray.getJSONObject(i).getString("romId") ));
                }

                // A qrMode key takes priority over every id-based branch. Ids "03", "17" and "18"
                // go to the XYJ store, and all other ids go to the generic store together with
                // their qrMode.
                if (jsonArray.getJSONObject(i).has("qrMode"))
                {
                    int qrMode_sub = jsonArray.getJSONObject(i).getInt("qrMode");
                    String  imgUrl_sub = jsonArray.getJSONObject(i).getString("imgUrl");
                    if ( "03".equals(devSubTypeId_its) || "17".equals(devSubTypeId_its) || "18".equals(devSubTypeId_its) )
                    {
                        DevSubType.getInstance().setXYJSubInfo(devSubTypeId_its, devSubTypeName_its, qrMode_sub, imgUrl_sub);
                    }
                    else
                    {
                        DevSubType.getInstance().setDevSubInfo(devSubTypeId_its, devSubTypeName_its, qrMode_sub, imgUrl_sub);
                    }
                }
                else if(jsonArray.getJSONObject(i).has("noWifi")){
                    String  imgUrl_sub = jsonArray.getJSONObject(i).getString("imgUrl");
                    int noWifi = jsonArray.getJSONObject(i).getInt("noWifi");
                    DevSubType.getInstance().setDevSubInfo(devSubTypeId_its, devSubTypeName_its, 0,noWifi ,imgUrl_sub);
                }
                else if (jsonArray.getJSONObject(i).has("type")&&
                        !"15".equals(devSubTypeId_its) && !"16".equals(devSubTypeId_its)
                        && !"17".equals(devSubTypeId_its)&& !"18".equals(devSubTypeId_its) && !"NEWDCERV".equals(devSubTypeId_its)
                        && !devSubTypeId_its.contains("SMALLERV") && !"RB20VD1".equals(devSubTypeId_its)
                        && !"AR60K".equals(devSubTypeId_its)
                        && !"54BET1C".equals(devSubTypeId_its)
                        && !"54BE1C".equals(devSubTypeId_its))
                {
                    int type = jsonArray.getJSONObject(i).getInt("type"); //3 is softAP 4 is BLE
                    String  imgUrl_sub = jsonArray.getJSONObject(i).getString("imgUrl");
                    // A type value other than 3 or 4 matches neither case, so the entry is dropped
                    // from DevSubType.
                    if (type == 3)
                    {
                        DevSubType.getInstance().setDevSubInfo(devSubTypeId_its, devSubTypeName_its, 0, "softAP", imgUrl_sub);
                    }
                    else if (type == 4)
                    {
                        DevSubType.getInstance().setDevSubInfo(devSubTypeId_its, devSubTypeName_its, 0, "bluetooth", imgUrl_sub);
                    }
                }
                else if ((Util.checkWildCardSubtypeid(devSubTypeId_its, "ERV") == true && jsonArray.getJSONObject(i).has("imgUrl")
                        || Util.checkWildCardSubtypeid(devSubTypeId_its, "LD5C") ||
                        Util.checkWildCardSubtypeid(devSubTypeId_its, "CABINET") ||
                        Util.checkWildCardSubtypeid(devSubTypeId_its, "DCERV") ||
                        Util.checkWildCardSubtypeid(devSubTypeId_its, "MIDERV") ||
                        Util.checkWildCardSubtypeid(devSubTypeId_its, "NEWDCERV")||
                        Util.checkWildCardSubtypeid(devSubTypeId_its, "AR60K")||
                        devSubTypeId_its.startsWith("SMALLERV") || devSubTypeId_its.startsWith("JSWater")
                        || devSubTypeId_its.startsWith("RSWater"))
                        && jsonArray.getJSONObject(i).has("imgUrl"))
                {
                    String  imgUrl_sub = jsonArray.getJSONObject(i).getString("imgUrl");
                    String romId = jsonArray.getJSONObject(i).getString("romId");
                    DevSubType.getInstance().setDevSubInfo(devSubTypeId_its, devSubTypeName_its, imgUrl_sub, romId);
                }
                else if(Util.checkWildCardSubtypeid(devSubTypeId_its, "54BA1C") || devSubTypeId_its.contains("RB20VL1")
                        || devSubTypeId_its.contains("RB20VD1")
                        || devSubTypeId_its.contains("54BET1C")
                        || devSubTypeId_its.contains("54BE1C") )
                {
                    String imgUrl_sub = jsonArray.getJSONObject(i).getString("imgUrl");
                    String romId = jsonArray.getJSONObject(i).getString("romId");
                    String subMenu01 = jsonArray.getJSONObject(i).getString("subMenu01");
                    String subMenu02 = jsonArray.getJSONObject(i).getString("subMenu02");
                    DevSubType.getInstance().setDevSubInfo(devSubTypeId_its, devSubTypeName_its, imgUrl_sub, romId,subMenu01 ,subMenu02);
                }
                else if ("01".equals(devSubTypeId_its) || "02".equals(devSubTypeId_its) || "03".equals(devSubTypeId_its)
                        || "04".equals(devSubTypeId_its) || "05".equals(devSubTypeId_its) || "06".equals(devSubTypeId_its)
                        || "07".equals(devSubTypeId_its) || "08".equals(devSubTypeId_its) || "09".equals(devSubTypeId_its)
                        || "10".equals(devSubTypeId_its) || "11".equals(devSubTypeId_its) || "12".equals(devSubTypeId_its)
                        || "13".equals(devSubTypeId_its)|| "14".equals(devSubTypeId_its) || "15".equals(devSubTypeId_its)
                        || "16".equals(devSubTypeId_its) || "17".equals(devSubTypeId_its) || "18".equals(devSubTypeId_its))
                {

                    int qrMode_sub = 0;
                    if(jsonArray.getJSONObject(i).has("qrMode"))
                    {
                         qrMode_sub = jsonArray.getJSONObject(i).getInt("qrMode");
                    }
                    String  imgUrl_sub = jsonArray.getJSONObject(i).getString("imgUrl");
                    DevSubType.getInstance().setXYJSubInfo(devSubTypeId_its, devSubTypeName_its, qrMode_sub, imgUrl_sub);
                }

                else if(devSubTypeId_its.contains("Aircon")|| "RS870".equals(devSubTypeId_its) || !jsonArray.getJSONObject(i).has("imgUrl") )
                {
                    String  imgUrl_sub = jsonArray.getJSONObject(i).optString("imgUrl", "");
                    DevSubType.getInstance().setDevSubInfo(devSubTypeId_its, devSubTypeName_its, imgUrl_sub);
                }
                else if(isSpecialSubTypeId(devSubTypeId_its) && jsonArray.getJSONObject(i).has("imgUrl"))
                {
                    String  imgUrl_sub = jsonArray.getJSONObject(i).getString("imgUrl");
                    DevSubType.getInstance().setDevSubInfo(devSubTypeId_its, devSubTypeName_its, imgUrl_sub);
                }
                else
                {
                    // The fallback requires imgUrl. romId and both submenus default to "" when
                    // absent.
                    String  imgUrl_sub = jsonArray.getJSONObject(i).getString("imgUrl");
                    String romId = "";
                    if (jsonArray.getJSONObject(i).has("romId"))
                    {
                        romId = jsonArray.getJSONObject(i).getString("romId");
                    }
                    String subMenu01 = "";
                    if (jsonArray.getJSONObject(i).has("subMenu01"))
                    {
                        subMenu01 = jsonArray.getJSONObject(i).getString("subMenu01");
                    }
                    String subMenu02 = "";
                    if (jsonArray.getJSONObject(i).has("subMenu02"))
                    {
                        subMenu02 = jsonArray.getJSONObject(i).getString("subMenu02");
                    }
                    DevSubType.getInstance().setDevSubInfoERV(devSubTypeId_its, devSubTypeName_its, imgUrl_sub, romId, subMenu01 ,subMenu02);
                }

            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveDevTypes(JSONObject jsonObject)
    {
        try
        {
            // The list is fetched before the clear, so a missing devTypeList keeps the previous
            // types. All five keys are required for each entry.
            JSONArray jsonArray = jsonObject.getJSONArray("devTypeList");
            DevTypeInfos.getInstance().clearInfos();
            for (int i = 0; i < jsonArray.length(); i++ )
            {
                String devTypeId = jsonArray.getJSONObject(i).getString("devTypeId");
                String devTypeName = jsonArray.getJSONObject(i).getString("devTypeName");
                String imgUrl = jsonArray.getJSONObject(i).getString("imgUrl");
                String subFlg = jsonArray.getJSONObject(i).getString("subFlg");
                String classify = jsonArray.getJSONObject(i).getString("classify");
                DevTypeInfos.getInstance().setDevTypeInfo(devTypeId,devTypeName,subFlg, imgUrl, classify);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveDevSubTypeMsg(JSONObject jsonObject)
    {
        try
        {
            // All six keys are required and read before any store happens, so a missing key leaves
            // the sub-type message unchanged.
            String devSubTypeId = jsonObject.getString("devSubTypeId");
            String message = jsonObject.getString("message");
            String imgUrl = jsonObject.getString("imgUrl");
            String bindType = jsonObject.getString("bindType");
            String imgUrlSec = jsonObject.getString("imgUrlSec");
            String newVersionMsg = jsonObject.getString("newVersionMsg");
            MyLog.i("AppDataMgr", imgUrl+bindType);
            if(devSubTypeId == null)
            {
                devSubTypeId = "";
            }
            if(message == null)
            {
                message = "";
            }
            if(imgUrl == null)
            {
                imgUrl = "";
            }
            if(bindType == null)
            {
                bindType = "";
            }
            if("".equals(imgUrl))
            {
                imgUrl = "";
            }
            // Only when isNeedJumpSoftAp accepts the id is newVersionMsg passed along. Otherwise
            // the five-argument setter is used and the message is read but not stored.
            if(CommonUtil.isNeedJumpSoftAp(devSubTypeId)){
                DevSubType.getInstance().setSubTypeMsg(devSubTypeId, message, imgUrl, bindType, imgUrlSec,newVersionMsg);
            }else{
                DevSubType.getInstance().setSubTypeMsg(devSubTypeId, message, imgUrl, bindType, imgUrlSec);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveDevDetail(JSONObject jsonObject)
    {
        try
        {
            // The four fields are read first and stored together in one call.
            String deviceId = jsonObject.getString("deviceId");
            String typeName = jsonObject.getString("typeName");
            String message = jsonObject.getString("message");
            String imgUrl = jsonObject.getString("imgUrl");

            DevDetailInfo.getInstance().setDevDetailInfo(deviceId, typeName, message, imgUrl);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    private void resolveGetTopInfo(JSONObject plResults)
    {
        MyLog.i(TAG,"result:"+plResults.toString());
        try
        {
            // The sections are read in a fixed order: topArea, material, oneDay, recipe, buy,
            // health. A missing section throws and skips every later one, while the earlier ones
            // stay stored.
            JSONArray top = plResults.getJSONArray("topArea");
            if(top != null){
                for (int i = 0; i < top.length(); i++ )
                {
                    // Each topArea entry is handed to setTopAreaInfo in turn. This method clears
                    // nothing first.
                    JSONObject tempObj = top.getJSONObject(i);
                    String title = tempObj.getString("title");
                    String longTitle = tempObj.getString("longTitle");
                    String  imgUrl = tempObj.getString("imgUrl");
                    String  jumpUrl = tempObj.getString("jumpUrl");
                    AppliancesInfo.getInstance().setTopAreaInfo(title ,longTitle,imgUrl, jumpUrl);
                }
            }

            JSONObject material = plResults.getJSONObject("material");
            if(material != null)
            {
                String title = material.getString("title");
                String longTitle = material.getString("longTitle");
                String  imgUrl = material.getString("imgUrl");
                AppliancesInfo.getInstance().setTopMaterial(title ,longTitle ,imgUrl);
            }
            JSONObject oneDay = plResults.getJSONObject("oneDay");
            if(oneDay != null)
            {
                String title = oneDay.getString("title");
                String longTitle = oneDay.getString("longTitle");
                String  imgUrl = oneDay.getString("imgUrl");
                AppliancesInfo.getInstance().setTopOneDay(title ,longTitle ,imgUrl);
            }

            JSONObject recipe = plResults.getJSONObject("recipe");
            if(recipe != null)
            {
                String title = recipe.getString("title");
                String longTitle = recipe.getString("longTitle");
                String  imgUrl = recipe.getString("imgUrl");
                AppliancesInfo.getInstance().setTopRecipe(title ,longTitle ,imgUrl);
            }

            JSONObject buy = plResults.getJSONObject("buy");
            if(buy != null)
            {
                String title = buy.getString("title");
                String longTitle = buy.getString("longTitle");
                String  imgUrl = buy.getString("imgUrl");
                AppliancesInfo.getInstance().setTopBuy(title ,longTitle ,imgUrl);
            }

            JSONObject health = plResults.getJSONObject("health");
            if(health != null)
            {
                String title = health.getString("title");
                String longTitle = health.getString("longTitle");
                String  imgUrl = health.getString("imgUrl");
                AppliancesInfo.getInstance().setTopHealth(title ,longTitle ,imgUrl);
            }


        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveGetAgreementInfo(JSONObject plResults){
        MyLog.i(TAG,"result:"+plResults.toString());
        try {
            // Both strings are read before either setter runs, so the title and content change
            // together.
            String title = plResults.getString("title");
            String content = plResults.getString("content");
            AgreementInfo.getInstance().setTitle(title);
            AgreementInfo.getInstance().setContent(content);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveAPGetBindImgByDevType(JSONObject plResults){
        MyLog.i(TAG,"result:"+plResults.toString());
        try {
            // url is required and stored before sec_url is checked.
            String imgUrl = plResults.getString("url");
            APAddDevInfo.getInstance().setImgUrl(imgUrl);

            String secImgUrl = null;
            // When sec_url is absent, null is stored, replacing any earlier secondary image.
            if(plResults.has("sec_url")){
                secImgUrl = plResults.getString("sec_url");
            }
            APAddDevInfo.getInstance().setSecImgUrl(secImgUrl);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveAPGetBindStepInfo(JSONObject plResults){
        MyLog.i(TAG,"result:"+plResults.toString());
        try {
            // Steps are passed to addInfos in array order without clearing first. A step missing
            // message or imageUrl ends the loop there.
            JSONArray stepInfo = plResults.getJSONArray("stepInfo");
            for (int i = 0; i < stepInfo.length(); i++)
            {
                JSONObject tempObj = stepInfo.getJSONObject(i);
                String message = tempObj.getString("message");
                String imageUrl = tempObj.getString("imageUrl");
                APResetDevInfos.getInstance().addInfos(message, imageUrl);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void resolveAPGetDevWifiImgByDevType(JSONObject plResults){
        MyLog.i(TAG,"result:"+plResults.toString());
        try {
            // url is stored before message is read. A missing message leaves the new image stored
            // but the name and password unchanged.
            String imgUrl = plResults.getString("url");
            APSetSoftAPInfo.getInstance().setImgUrl(imgUrl);

            String message = plResults.getString("message");
            APSetSoftAPInfo.getInstance().setNameSoftAP(message);

            String password = null;
            // The password is optional, and null is stored when the key is absent.
            if(plResults.has("password")) {
                password = plResults.getString("password");
            }
            APSetSoftAPInfo.getInstance().setPwdSoftAP(password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resolveAPGetFailReasonInfo(JSONObject plResults){
        MyLog.i(TAG,"result:"+plResults.toString());
        try {
            // The optional top-level image is set before the list is cleared and before errorMsg
            // is read.
            if (plResults.has("imgUrl")) {
                APFailInfos.getInstance().setUrl(plResults.getString("imgUrl"));
            }
            // The clear comes before errorMsg is fetched, so a response without errorMsg leaves an
            // empty failure list.
            APFailInfos.getInstance().clearAPFailInfos();
            JSONArray errorMsg = plResults.getJSONArray("errorMsg");

            for(int i = 0 ; i < errorMsg.length() ; i++){
                JSONObject obj =  errorMsg.getJSONObject(i);

                String url = obj.getString("url");
                String message = obj.getString("message");
                APFailInfos.getInstance().addAPFailInfos(message , url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resolveAPGetWifiFwConnectInfo(JSONObject plResults){
        MyLog.i(TAG,"result:"+plResults.toString());
        // The flag is reset to 0 first. An absent connection key or a non-integer value leaves it
        // at 0, and a response with "connection": 1 sets it to 1.
        APGetWifiFwConnectInfo.getInstance().setIsConn(0);
        try {
            if (plResults.has("connection")) {
               APGetWifiFwConnectInfo.getInstance().setIsConn(plResults.getInt("connection"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resolveECGetServerAddress(JSONObject plResults)
    {
        MyLog.i(TAG, "result:" + plResults.toString());
        // The address stays null when url is absent, and that null is still stored, replacing any
        // previous address.
        String reslut = null;
        try {

            if (plResults.has("url"))
            {
                reslut = plResults.getString("url");
            }
            ECGetServerAddressInfo.getInstance().setAddr(reslut);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resolveDevSearchData(JSONObject plResults){
        // This method runs outside any try block. A Gson mapping error is not a JSONException, so
        // it would propagate out of setData instead of being printed.
        String param = plResults.toString();
        SearchDevBean bean = new Gson().fromJson(param, SearchDevBean.class);


        // The shared list is emptied first, so afterwards it holds only this response's device
        // types, in response order.
        DevBean.getInstance().getDevBeanList().clear();


            for(int j = 0;j<bean.getDevTypeList().size();j++){
                DevBean.getInstance().getDevBeanList().add(bean.getDevTypeList().get(j));
            }
    }
}
