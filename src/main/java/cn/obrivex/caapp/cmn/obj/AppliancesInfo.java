/*
 * Holds the app-wide device list and the home screen's promotional content in one lazily created
 * instance. Device entries are appended by setDevInfo and then looked up by device id or by
 * position; each id lookup scans the list in order and uses the first match, except updateData,
 * which updates every match. The five promotional holders are created once in the constructor and
 * later changed in place by their setters. Anyone holding an object returned by a getter therefore
 * sees later updates. Top-area entries are appended on each call and are never cleared here.
 */
package cn.obrivex.caapp.cmn.obj;

import android.graphics.Bitmap;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppliancesInfo {
    private static final String TAG = "AppliancesInfo";

    private static AppliancesInfo instance = null;

    private Map<String, Object> devList = new HashMap<String, Object>();

    /**
     * 向量，存储所有的设备信息
     */
    private ArrayList<DevInfo> allDevInfos = new ArrayList<DevInfo>();

    /**
     * 向量，存储所有的top区域信息
     */
    private ArrayList<TopAreaInfo> topAreaInfos = new ArrayList<TopAreaInfo>();

    /**
     * top 材料的宣传信息
     */
    private Material topMaterial;

    /**
     * top 一日的宣传信息
     */
    private OneDay topOneDay;

    /**
     * top 菜谱的宣传信息
     */
    private Recipe topRecipe;

    /**
     * top 购买的宣传信息
     */
    private Buy topBuy;

    /**
     * top 健康点的宣传信息
     */
    private Health topHealth;

    /**
     * The promotional holders are built up front, so their getters never return null even before
     * any setter runs.
     */
    public AppliancesInfo() {
        topMaterial = new Material();
        topOneDay = new OneDay();
        topRecipe = new Recipe();
        topBuy = new Buy();
        topHealth = new Health();

    }

    public static AppliancesInfo getInstance() {
        if (instance == null) {
            instance = new AppliancesInfo();
        }
        return instance;
    }
    /**
     * Returns the live list itself, so any changes a caller makes to it change this instance's
     * state.
     */
    public ArrayList getAllDevInfos(){
        return allDevInfos;
    }
    /**
     * 获取设备的数量
     *
     * @return 设备的数量
     */
    public int getNumberOfDev() {
        return allDevInfos.size();

    }

    /**
     * 添加一个设备的信息
     */
    public void setDevInfo(String devId, String devName, String picUrl, String  devSubType, String devSubTypeId, String masterId) {
        // No duplicate check is made: the same id added twice gives two entries, and later lookups
        // by id return the first one.
        DevInfo devInfo = new DevInfo(devId, devName, picUrl, devSubType, devSubTypeId,masterId);
        allDevInfos.add(devInfo);
    }

    public void updateData(String id, Bitmap bitmap) {
        // Unlike the other id lookups, this does not stop at the first match, so every entry with
        // the id gets the bitmap.
        for (int i = 0; i < allDevInfos.size(); i++) {
            if (allDevInfos.get(i).mDevId.equals(id)) {
                allDevInfos.get(i).mBitmap = bitmap;
            }
        }
    }

    public String getUrlOfId(String id) {
        // Returns the first match's picture URL, or "" when no entry has the id.
        for (int i = 0; i < allDevInfos.size(); i++) {
            if (allDevInfos.get(i).mDevId.equals(id)) {
              return allDevInfos.get(i).mPicUrl;
            }
        }
        return "";
    }

    /**
     * Returns the first match's sub-type id, or "" when the id is absent.
     */
    public String getmSubTypeIdOfId(String id) {
        for (int i = 0; i < allDevInfos.size(); i++) {
            if (allDevInfos.get(i).mDevId.equals(id)) {
                return allDevInfos.get(i).mSubTypeId;
            }
        }
        return "";
    }

    /**
     * 清空devlist
     */
    public void clearDevInfos() {
        allDevInfos.clear();
    }

    /**
     * 得到某个设备的所有信息
     */
    public DevInfo getDevInfo(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size-1.
        return allDevInfos.get(position);
    }

    /**
     * 根据设备id获取设备信息，不存在时返回null
     */
    public DevInfo getDevInfo(String devId) {
        for (DevInfo devInfo : allDevInfos) {
            if (devInfo.mDevId.equals(devId)) {
                return devInfo;
            }
        }
        return null;
    }

    public String getDevName(String devId) {
        String devName = "";
        // A null id returns "" at once instead of being compared.
        if (devId == null) {
            return devName;
        }
        // Compares with devId.equals so that entries whose mDevId is null are skipped rather than
        // dereferenced.
        for (int i = 0, size = getNumberOfDev(); i < size; i++) {
            final DevInfo devInfo = getDevInfo(i);
            if (devId.equals(devInfo.mDevId)) {
                devName = devInfo.mName;
                break;
            }
        }
        return devName;
    }

    /**
     * 根据设备id判断该设备是否已经存在。存在的话，返回该设备的名称；如果不存在，返回空字符串（DEBUG时总是返回空字符串）
     */
    public String isAdded(String devId){
        String devName = "";
        for (int i = 0, size = getNumberOfDev(); i < size; i++) {
            final DevInfo devInfo = getDevInfo(i);
            if (devId.equals(devInfo.mDevId)) {
                devName = devInfo.mName;
                break;
            }
        }
        // When Common.DEBUG is set the result is always "", so callers see every device as not yet
        // added.
        return Common.DEBUG ? "" : devName;
    }

    /**
     * 设置“top”区域的标题和照片信息
     */
    public void setTopAreaInfo(String bigTitle, String smallTitle, String imgurl,String code) {
        MyLog.i(TAG, MyLog.makeLog("setTopAreaInfo", bigTitle, smallTitle, imgurl,code));
        // Each call appends an entry, so repeated calls with the same data accumulate copies until
        // some caller empties the list returned by getTopAreaInfo.
        TopAreaInfo topAreaDevInfo = new TopAreaInfo(bigTitle, smallTitle, imgurl,code);
        topAreaInfos.add(topAreaDevInfo);
    }

    /**
     * 返回“top”区域的信息
     */
    public ArrayList<TopAreaInfo>getTopAreaInfo(){
        return topAreaInfos;
    }

    /**
     * 设置 top 宣传里“材料”的宣传信息
     */
    public void setTopMaterial(String title, String longTitle, String imgUrl) {
        MyLog.i(TAG, MyLog.makeLog("setTopMaterial", title, longTitle, imgUrl));
        // Updates the existing Material object in place rather than replacing it.
        topMaterial.setTitle(title);
        topMaterial.setLongTitle(longTitle);
        topMaterial.setImgUrl(imgUrl);
    }

    /**
     * 获取top "材料" 的宣传信息
     */
    public Material getMaterial() {
        return topMaterial;
    }

    /**
     * 设置 top 宣传里“一日”的宣传信息
     */
    public void setTopOneDay(String title, String longTitle, String imgUrl) {
        MyLog.i(TAG, MyLog.makeLog("setTopOneDay", title, longTitle, imgUrl));
        topOneDay.setTitle(title);
        topOneDay.setLongTitle(longTitle);
        topOneDay.setImgUrl(imgUrl);
    }

    /**
     * 获取top "一日" 的宣传信息
     */
    public OneDay getOneDay() {
        return topOneDay;
    }

    /**
     * 设置 top 宣传里“菜谱”的宣传信息
     */
    public void setTopRecipe(String title, String longTitle, String imgUrl) {
        MyLog.i(TAG, MyLog.makeLog("setTopRecipe", title, longTitle, imgUrl));
        topRecipe.setTitle(title);
        topRecipe.setLongTitle(longTitle);
        topRecipe.setImgUrl(imgUrl);
    }

    /**
     * 获取top "菜谱" 的宣传信息
     */
    public Recipe getRecipe() {
        return topRecipe;
    }

    /**
     * 设置 top 宣传里“购买”的宣传信息
     */
    public void setTopBuy(String title, String longTitle, String imgUrl) {
        MyLog.i(TAG, MyLog.makeLog("setTopBuy", title, longTitle, imgUrl));
        topBuy.setTitle(title);
        topBuy.setLongTitle(longTitle);
        topBuy.setImgUrl(imgUrl);
    }

    /**
     * 获取top "购买" 的宣传信息
     */
    public Buy getBuy() {
        return topBuy;
    }

    /**
     * 设置 top 宣传里“健康点”的宣传信息
     */
    public void setTopHealth(String title, String longTitle, String imgUrl) {
        MyLog.i(TAG, MyLog.makeLog("setTopHealth", title, longTitle, imgUrl));
        topHealth.setTitle(title);
        topHealth.setLongTitle(longTitle);
        topHealth.setImgUrl(imgUrl);
    }

    /**
     * 获取top "健康点" 的宣传信息
     */
    public Health getHealth() {
        return topHealth;
    }


    /**
     * 清空所有的设备信息列表
     */
    public synchronized void clearDevInfos(int index) {
        // Indexes 0, 1 and 3 all end with an empty list; any other index leaves the list
        // unchanged. This is the only synchronized member, so it does not serialize access by the
        // other methods.
        if (index == 0) {
            for (int i = allDevInfos.size() - 1; i >= 0; i--) {
                    allDevInfos.remove(i);
            }
        }else if (index == 1) {
            for (int i = allDevInfos.size() - 1; i >= 0; i--) {
                allDevInfos.remove(i);
            }
        } else if (index == 3) {
            allDevInfos.clear();
        }
    }


    /**
     * 每个设备的详细信息
     *
     */
    public class DevInfo {
        /**
         * Fields are public and changed directly by updateData; the constructor overwrites the
         * name default.
         */
        public String mDevId;
        public String mName = "冰箱";
        public String mPicUrl;
        public Bitmap mBitmap;
        public String mSubType = "";
        public String mSubTypeId = "";
        public String mMasterId = "";
        public String mLocationType;

        //每个设备在哪些location下
        public String getLocationType() {
            return mLocationType;
        }

        public void setLocationType(String locationType) {
            mLocationType = locationType;
        }


        /**
         * Only the location type is left unset here; it stays null until setLocationType is
         * called.
         */
        public DevInfo(String devId, String devName, String picUrl,String subType, String subTypeId,String masterId) {
            mDevId = devId;
            mName = devName;
            mPicUrl = picUrl;
            mSubType = subType;
            mSubTypeId = subTypeId;
            mMasterId = masterId;
        }

    }


}
