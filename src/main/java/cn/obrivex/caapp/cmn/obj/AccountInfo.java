/*
 * Keeps the user's account and session values in one lazily created shared instance, writing
 * several of them through to the app's default SharedPreferences. Setters for user id, session id,
 * family ids, phone number and login flag store to memory and preferences with a synchronous
 * commit. The login flag, buf, room values and device flags are read from preferences on every
 * call, while the ids and phone number getters return only the in-memory field, which the matching
 * FromLocal method reloads after a restart.
 */
package cn.obrivex.caapp.cmn.obj;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.commonui.bean.FamilyBean;

import java.util.ArrayList;
import java.util.List;

public class AccountInfo {
    private static AccountInfo instance;
    //登录存储信息
    public static SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());

    private String sessionId = "";
    /**
     * smsCode, token, usrIdForFamilyId, isUserExist and checkSMSResult live only in memory and
     * reset when the process restarts.
     */
    private String smsCode = "";
    private int token = 1234;
    private List<FamilyBean> familyList = new ArrayList<>();
    private boolean isLogin = false;
    private String usrId = "";
    private String familyId ;
    private String realFamilyId ;
    private String usrIdForFamilyId ;
    private String buf;
    private String telNum;
    private boolean nowIsMainId = false;
    private Boolean isUserExist ;

    private boolean checkSMSResult = false;

    private String roomId = "";
    private String roomTitle = "";

    public static AccountInfo getInstance() {
        if (instance == null) {
            instance = new AccountInfo();
        }
        return instance;
    }

    /**
     * Each device flag getter reads its own key on every call, false when unset; setHaveServices
     * writes them, so it must be given these exact keys.
     */
    public Boolean getHasWasher(){
        return sharedPreferences.getBoolean("HASWASHER",false);
    }

    public Boolean getHasToilet(){
        return sharedPreferences.getBoolean("HASTOILET",false);
    }

    public Boolean getHasRobot(){
        return sharedPreferences.getBoolean("HASROBOT",false);
    }

    public Boolean getHasAircon(){
        return sharedPreferences.getBoolean("HASAIRCON",false);
    }

    public Boolean getHasAircleaner(){
        return sharedPreferences.getBoolean("HASAIRCLEANER",false);
    }

    public Boolean getHasBaker(){
        return sharedPreferences.getBoolean("HASBAKER",false);
    }
    /**
     * Stores the key as given with a synchronous commit; a null value throws when unboxed.
     */
    public void setHaveServices(String key,Boolean value){
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }
    public void setBuf(String buf) {
        this.buf = buf;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sss", buf);
        editor.commit();

    }

    /**
     * Reloads from key "sss" on each call, replacing the field, and returns "" when nothing is
     * stored.
     */
    public String getBuf(){

        buf = sharedPreferences.getString("sss","");
        return buf;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public String getUsrIdForFamilyId() {
        return usrIdForFamilyId;
    }

    public void setUsrIdForFamilyId(String usrIdForFamilyId) {
        this.usrIdForFamilyId = usrIdForFamilyId;
    }

    /**
     * Returns only the in-memory value, "" until setUsrId or getUsrIdFromLocal runs.
     */
    public String getUsrId() {
        return usrId;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IS_LOGIN", isLogin);
        editor.commit();
    }

    /**
     * Ignores the field and reads preferences, so the flag survives restarts; false if never set.
     */
    public boolean getIsLogin() {
        return sharedPreferences.getBoolean("IS_LOGIN", false);
    }


    public void setUsrId(String usrId) {
        this.usrId = usrId;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("USRID", usrId);
        editor.commit();
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("familyId", familyId);
        editor.commit();
    }
    public void getFamilyIdFromLocal(){
        familyId = sharedPreferences.getString("familyId","");
    }

    /**
     * Memory only and null until setFamilyId or getFamilyIdFromLocal runs; the latter sets "" when
     * nothing is stored. getRealFamilyId follows the same rule.
     */
    public String getFamilyId(){
        return familyId;
    }

    public String getRealFamilyId() {
        return realFamilyId;
    }

    public void getRealFamilyIdFromLocal(){
        realFamilyId = sharedPreferences.getString("realFamilyId","");
    }
    public void setRealFamilyId(String realFamilyId) {
        this.realFamilyId = realFamilyId;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("realFamilyId", realFamilyId);
        editor.commit();
    }

    public List<FamilyBean> getFamilyList() {
        return familyList;
    }

    /**
     * Refills the one list instead of replacing it, so lists returned earlier by getFamilyList see
     * the new contents.
     */
    public void setFamilyList(List<FamilyBean> list) {
        familyList.clear();
        familyList.addAll(list);
    }

    public void getUsrIdFromLocal() {
        usrId = sharedPreferences.getString("USRID", "");
    }

    /**
     * Memory only; getSessionIdFromLocal restores it, setting "" when nothing is stored.
     */
    public String getSessionId() {
        return sessionId;
    }

    public void getSessionIdFromLocal() {
        sessionId = sharedPreferences.getString("SESSIONID", "");
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SESSIONID", sessionId);
        editor.commit();
    }

    /**
     * null until setIsUserExist runs, so a caller unboxing it needs it set first.
     */
    public Boolean isUserExist() {
        return isUserExist;
    }

    public void setIsUserExist(Boolean bool) {
        isUserExist = bool;

    }

    public String getTelNum() {
        return telNum;
    }

    /**
     * Compares with the in-memory usrId, so setUsrId or getUsrIdFromLocal must run first; the
     * no-argument overload returns the last result, false before any check.
     */
    public boolean isMainId(String adminId) {
        // Sets the flag from this check alone; a null or non-matching id clears it.
        nowIsMainId = adminId != null && adminId.equals(usrId);
        return nowIsMainId;
    }
    public boolean isMainId() {
        return nowIsMainId;
    }

    public void getTelNumFromLocal(){
        telNum = sharedPreferences. getString("telNum","");
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("telNum", telNum);
        editor.commit();
    }

    public boolean isCheckSMSResult() {
        return checkSMSResult;
    }

    public void setCheckSMSResult(boolean checkSMSResult) {
        this.checkSMSResult = checkSMSResult;
    }

    /**
     * Writes only to preferences; getRoomId reads the key back on each call, giving "0" when
     * unset, and setRoomTitle works the same way with null as the unset title.
     */
    public void setRoomId(String id){

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("roomId", id);
        editor.commit();
    }
    public String getRoomId() {
        roomId =  sharedPreferences.getString("roomId","0");
        return roomId ;
    }

    public String getRoomTitle() {
        roomTitle = sharedPreferences.getString("roomTitle",null);
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("roomTitle", roomTitle);
        editor.commit();
    }
}
