/*
 * Turns a JSON array of device notification entries into formatted notification strings, skipping
 * entries already reported. addPushInfo parses the array into curPushInfos, then makePushInfos
 * compares each entry with the array stored by the previous call in the "AircleanerPush"
 * preferences file, builds a '#'-separated string for each entry that matches no stored entry, and
 * stores the raw incoming array as the next baseline. Results are read through getDevPushInfos,
 * and the stored baseline survives restarts.
 */
package cn.obrivex.caapp.cmn.obj;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AircleanerPushInfo {
    private static final String TAG = "AircleanerPushInfo";

    /**
     * Prefixes put before the rank and shake values in each built string; they are public and not
     * final, so changing them changes every later string.
     */
    public String NOTIFY_SETTING_RANK = "rank=";
    public String NOTIFY_SETTING_SHAKE = "shake=";

    private boolean noAircleaner = false;
    public boolean isNoAircleaner() {
        return noAircleaner;
    }

    public void setNoAircleaner(boolean noAircleaner) {
        this.noAircleaner = noAircleaner;
    }

    /**
     * One parsed entry with every field starting as "". Only addPushInfo sets rank and shake, so
     * entries rebuilt from storage keep both empty.
     */
    public class PushInfo{
        public String devId="";
        public String devName="";
        public String url="";
        public String info="";
        public String no="";
        public String time="";
        public String leftTime="";
        public String overTime="";
        public String devType="";
        public String devSubType="";
        public String devSubTypeId="";
        public String rank="";
        public String shake="";
    }

    private static AircleanerPushInfo instance ;
    /**
     * curPushInfos holds the latest array's entries, oldPushInfos is scratch space reloaded from
     * storage for each comparison, and devPushInfos holds the strings built for the latest array.
     */
    private ArrayList<PushInfo> curPushInfos= new ArrayList<PushInfo>();
    private ArrayList<PushInfo> oldPushInfos= new ArrayList<PushInfo>();
    private ArrayList<String> devPushInfos= new ArrayList<String>();
    /**
     * Raw text of the last non-empty array given to addPushInfo; setOldValue stores it as the
     * baseline for the next comparison.
     */
    private String mDevListPreference="";//记录接口返回的push信息

    public static AircleanerPushInfo getInstance() {
        if(instance== null){
            instance = new AircleanerPushInfo() ;
        }
        return instance;
    }

    /**
     * Empties the result list in place, so a list obtained earlier from getDevPushInfos is emptied
     * too.
     */
    public void clearInfos(){
        this.devPushInfos.clear();
    }

    /**
     * Returns the field itself; addPushInfo assigns a new list, so callers should fetch it again
     * after each call.
     */
    public ArrayList<String> getDevPushInfos() {
        return devPushInfos;
    }

    public void addPushInfo(JSONArray devList){
        MyLog.e(TAG,"addPushInfo---devList = " + devList);
        curPushInfos.clear();
        devPushInfos.clear();

        // Null or empty input stores an empty baseline and returns with no strings, so on the next
        // non-empty array every entry with any non-empty compared field is reported;
        // mDevListPreference keeps its earlier text.
        if ((devList == null) || (devList!=null &&devList.length()==0)){
            SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("AircleanerPush", 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("AircleanerOldPushInfo", "");
            editor.commit();
            return;
        }
        // Set before parsing, so even when an entry fails, the whole raw array becomes the stored
        // baseline.
        mDevListPreference = devList.toString();
        try {
            // The eight keys read with getString are required: a missing one throws JSONException,
            // which ends the loop and keeps only the entries parsed before it.
            for (int i = 0; i < devList.length(); i++) {
                JSONObject json = devList.getJSONObject(i);
                String devId = json.getString("deviceId");
                String devName = json.getString("deviceName");
                String devType = json.getString("devType");
                String devSubType ="";
                devSubType = json.getString("devSubType");
                String devSubTypeId = json.getString("devSubTypeId");
                String time = json.getString("time");
                String no = json.getString("no");
                String leftTime = json.getString("leftTime");
                // Optional keys get defaults: info becomes "push test", overTime "", and sound,
                // stored as rank, "0".
                String push_mes = "push test";
                if(json.has("info")){
                    push_mes = json.getString("info");
                }

                String overTime = "";
                if(json.has("overTime")){
                    overTime = json.getString("overTime");
                }
                String rank = "0";
                if(json.has("sound")){
                    rank = json.getString("sound");
                }

                PushInfo tmpInfo = new PushInfo();
                tmpInfo.devId = devId;
                tmpInfo.devName = devName;
                tmpInfo.devType = devType;
                tmpInfo.devSubType = devSubType;
                tmpInfo.devSubTypeId = devSubTypeId;
                tmpInfo.no = no;
                tmpInfo.leftTime = leftTime;
                tmpInfo.overTime = overTime;
                tmpInfo.time = time;
                tmpInfo.info = push_mes;
                tmpInfo.rank = rank;
                tmpInfo.shake = "0";


                curPushInfos.add(tmpInfo);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Assigns a new list, so the one cleared above is no longer what getDevPushInfos returns.
        devPushInfos = makePushInfos();
    }

    /**
     * Builds a string for each current entry not already stored, then replaces the stored
     * baseline, so calling it again without a new addPushInfo reports nothing.
     */
    public ArrayList<String> makePushInfos(){
        ArrayList<String> names = new ArrayList<String>();
        names.clear();

        for(int i=0;i<curPushInfos.size();i++){
            //新数据信息
            if (curPushInfos.get(i) != null) {
                String devId = curPushInfos.get(i).devId;
                String devName = curPushInfos.get(i).devName;
                String devType = curPushInfos.get(i).devType;
                String devSubType = curPushInfos.get(i).devSubType;
                String devSubTypeId = curPushInfos.get(i).devSubTypeId;
                String no = curPushInfos.get(i).no;
                String leftTime = curPushInfos.get(i).leftTime;
                String overTime = curPushInfos.get(i).overTime;
                String time = curPushInfos.get(i).time;
                String info = curPushInfos.get(i).info;
                String rank = curPushInfos.get(i).rank;
                String shake = curPushInfos.get(i).shake;

                //旧数据信息
                getOldPushInfos();
                String oldDevId = "";
                String oldDevName = "";
                String oldDevType = "";
                String oldDevSubType = "";
                String oldDevSubTypeId = "";
                String oldNo = "";
                String oldLeftTime = "";
                String oldOverTime = "";
                String oldTime = "";
                boolean isPush = true;
                // An entry is suppressed when some stored entry equals it in id, name, no,
                // leftTime, overTime and time; devType, devSubType, devSubTypeId, info and rank
                // are not compared. Example: stored leftTime "30", new "25", the rest equal, so
                // nothing matches and it is reported.
                if (oldPushInfos.size() > 0){
                    for(int j=0;j<oldPushInfos.size();j++){
                        if(oldPushInfos.get(j) != null) {

                            // These old values are overwritten for each stored entry, so after the
                            // loop they hold the last stored entry.
                            if(oldPushInfos.get(j).devId != null) {
                                oldDevId = oldPushInfos.get(j).devId;
                            }
                            if(oldPushInfos.get(j).devName != null) {
                                oldDevName = oldPushInfos.get(j).devName;
                            }
                            if(oldPushInfos.get(j).devType != null) {
                                oldDevType = oldPushInfos.get(j).devType;
                            }
                            if(oldPushInfos.get(j).devSubType != null) {
                                oldDevSubType = oldPushInfos.get(j).devSubType;
                            }
                            if(oldPushInfos.get(j).devSubTypeId != null) {
                                oldDevSubTypeId = oldPushInfos.get(j).devSubTypeId;
                            }
                            if(oldPushInfos.get(j).no != null) {
                                oldNo = oldPushInfos.get(j).no;
                            }
                            if(oldPushInfos.get(j).leftTime != null) {
                                oldLeftTime = oldPushInfos.get(j).leftTime;
                            }
                            if(oldPushInfos.get(j).overTime != null) {
                                oldOverTime = oldPushInfos.get(j).overTime;
                            }
                            if(oldPushInfos.get(j).time != null) {
                                oldTime = oldPushInfos.get(j).time;
                            }

                            MyLog.e(TAG,"makePushInfos---oldDevId:"+oldDevId + ";devId" + devId);
                            MyLog.e(TAG,"makePushInfos---oldDevName:"+oldDevName + ";devName" + devName);
                            MyLog.e(TAG,"makePushInfos---oldNo:"+oldNo + ";no" + no);
                            MyLog.e(TAG,"makePushInfos---oldLeftTime:"+oldLeftTime + ";leftTime" + leftTime);
                            MyLog.e(TAG,"makePushInfos---oldOverTime:"+oldOverTime + ";overTime" + overTime);
                            MyLog.e(TAG,"makePushInfos---oldTime:"+oldTime + ";time" + time);

                            if (oldDevId.equals(devId) && oldDevName.equals(devName)
                                    && oldNo.equals(no) && oldLeftTime.equals(leftTime)
                                    && oldOverTime.equals(overTime) && oldTime.equals(time)){
                                //增加判断，如果配置信息一样，就不发信息通知。
                                MyLog.e(TAG,"makePushInfos--------------->false");
                                isPush = false;
                            }
                        }
                    }
                    }
                else {
                    // With nothing stored, the entry is reported unless all six compared fields
                    // are empty.
                    oldDevId = "";
                    oldDevName = "";
                    oldNo = "";
                    oldLeftTime = "";
                    oldOverTime = "";
                    oldTime = "";
                    isPush = true;
                }
                MyLog.e(TAG,"makePushInfos---isPush = "+isPush);

                // If isPush is still true, even the last stored entry did not match, so the test
                // below fails only when nothing was stored and all six current fields are empty.
                if (isPush) {
                    // This is true when any of id, name, no, leftTime, overTime, time differs.
                    // It is compared with the last stored entry only.
                    if (!oldDevId.equals(devId) || !oldDevName.equals(devName) ||
                            !oldNo.equals(no) || !oldLeftTime.equals(leftTime)||
                            !oldOverTime.equals(overTime) || !oldTime.equals(time)) {
                        // Server address, then devType and devSubTypeId as path segments, then the
                        // query; only the device name goes through Util.toUtf8String, and the
                        // session id sits between & signs with no parameter name.
                        String url = Common.IPAddress + "ca/cn/"
                                + devType + "/" + devSubTypeId + "/index.html?deviceId="
                                + devId + "&usrId=" + AccountInfo.getInstance().getUsrId() + "&"
                                + AccountInfo.getInstance().getSessionId() + "&devType=" + devSubType
                                + "&deviceName=" + Util.toUtf8String(devName)+ "&no=" + no + "&time=" + time
                                + "&leftTime=" + leftTime+"&overTime=" + overTime;
                        String name = devName + ":" + info;
                        // Format is name#url#click#rank=R#shake=S#; devName "Purifier", info
                        // "Filter low" and rank "1" give "Purifier:Filter
                        // low#<url>#click#rank=1#shake=0#".
                        names.add(name+"#"+url+"#"+"click"+"#"+ NOTIFY_SETTING_RANK+ rank+ "#"+ NOTIFY_SETTING_SHAKE +shake+ "#");

                        oldPushInfos.add(curPushInfos.get(i)); //放入已发送队列

                    }
                }
            }
        }

        setOldValue();
        return names;
    }

    /**
     * Loads the stored baseline, leaving oldPushInfos empty when nothing is stored. It uses the
     * same required keys as addPushInfo; a JSONException, including from malformed text, stops
     * loading and keeps the entries read so far.
     */
    private void getOldPushInfos(){
        oldPushInfos.clear();
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("AircleanerPush", 0);
        String oldPushinfo = sp.getString("AircleanerOldPushInfo", "");

        MyLog.e(TAG,"getOldPushInfos---oldPushinfo = "+oldPushinfo);

        if(TextUtils.isEmpty(oldPushinfo)){
            return;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(oldPushinfo);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                String devId = json.getString("deviceId");
                String devName = json.getString("deviceName");
                String devType = json.getString("devType");
                String devSubType = "";
                devSubType = json.getString("devSubType");
                String devSubTypeId = json.getString("devSubTypeId");
                String time = json.getString("time");
                String no = json.getString("no");
                String leftTime = json.getString("leftTime");
                String push_mes = "push test";
                if(json.has("info")){
                    push_mes = json.getString("info");
                }
                String overTime = "";
                if(json.has("overTime")){
                    overTime = json.getString("overTime");
                }

                PushInfo tmpInfo = new PushInfo();
                tmpInfo.devId = devId;
                tmpInfo.devName = devName;
                tmpInfo.devType = devType;
                tmpInfo.devSubType = devSubType;
                tmpInfo.devSubTypeId = devSubTypeId;
                tmpInfo.no = no;
                tmpInfo.leftTime = leftTime;
                tmpInfo.overTime = overTime;
                tmpInfo.time = time;
                tmpInfo.info = push_mes;
                oldPushInfos.add(tmpInfo);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored baseline with mDevListPreference; curPushInfos is assigned only at its
     * declaration, so the check passes and the empty string written first is replaced in the same
     * call.
     */
    public void setOldValue(){
        oldPushInfos.clear();
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("AircleanerPush", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("AircleanerOldPushInfo", "");
        editor.commit();

        if (curPushInfos !=null){
            editor.putString("AircleanerOldPushInfo", mDevListPreference);
            editor.commit();
        }
        
    }
}
