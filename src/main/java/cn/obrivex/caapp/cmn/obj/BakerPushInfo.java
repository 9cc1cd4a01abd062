/*
 * Turns a JSON array of per-device status objects into "deviceName:info" strings for a bread-maker
 * notice, kept in one lazily created instance. Each addPushInfo call first empties the previous
 * list. An empty or null array also blanks a stored SharedPreferences value and returns early.
 * Otherwise each element that has an "info" field adds one string.
 */
package cn.obrivex.caapp.cmn.obj;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.cmn.communication.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 面包机的推送信息（设备名:信息）
 */
public class BakerPushInfo {
    private static final String TAG = "BakerPushInfo";

    private static final String SHARED_PREF_NAME = "BakerPush";
    private static final String SHARED_PREF_KEY_NAME = "BakerOldPushInfo";

    private static BakerPushInfo instance = null;
    private ArrayList<String> devPushInfos = new ArrayList<String>();

    public static BakerPushInfo getInstance() {
        if (null == instance) {
            instance = new BakerPushInfo();
        }
        return instance;
    }

    public void clearInfos() {
        devPushInfos.clear();
    }


    public ArrayList<String> getDevPushInfos() {
        return devPushInfos;
    }

    public void addPushInfo(JSONArray devList) {
        devPushInfos.clear();
        // Only this path writes the stored value; a non-empty array leaves it untouched.
        if (devList == null || devList.length() == 0) {
            SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(SHARED_PREF_NAME, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(SHARED_PREF_KEY_NAME, "");
            //提交当前数据
            editor.commit();
            return;
        }

        MyLog.e(TAG, "addPushInfo---devList = " + devList.toString());
        try {
            String pushInfo = "";
            for (int i = 0, len = devList.length(); i < len; i++) {
                JSONObject eachDev = devList.getJSONObject(i);
                // getString throws JSONException when "deviceName" is missing. The catch below
                // then ends the whole loop, keeping only the strings already added.
                String devName = eachDev.getString("deviceName");
                if (eachDev.has("info")) {
                    String msg = eachDev.getString("info");
                    pushInfo = devName + ":" + msg;
                }

                if (!TextUtils.isEmpty(pushInfo)) {
                    devPushInfos.add(pushInfo);
                }
                // Reset on every pass so an element without "info" adds nothing. For example,
                // [{"deviceName":"A","info":"done"},{"deviceName":"B"}] yields ["A:done"].
                pushInfo = "";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
