/*
 * Decides whether to raise a reminder that an air conditioner left running may need switching off,
 * and keeps the result in one process-wide instance obtained from getInstance. addPushInfo checks
 * that the unit is running (state 1) and that the given coordinates lie more than 1000 metres from
 * Util.latitude and Util.longitude, measured on the sphere. It records that outcome on the single
 * shared PushInfo. PushInfo.makePushInfos yields the reminder text only when the outcome changed
 * from not-far to far between the last two addPushInfo calls, so addPushInfo must run before the
 * text is read.
 */
package cn.obrivex.caapp.cmn.obj;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 1、如果当前设备是空调，读取【运转状态】属性，如果是（1），
 * 判断用户的地址是否距离【1000米】以上，如果是，推送文字空调：您的“标版空调”是否需要关闭？
 * 得到的数据包括空调名字，空调设置是否改变，经纬度
 */
public class AirconOnPushInfo  {

    private int HAPPEN = 1;
    private int NOTHAPPEN = 0;
    /**
     * One PushInfo object is shared by every call (the caller passes the names of all air
     * conditioners that are on at once); it is added to the list only once.
     */
    PushInfo pushInfo = new PushInfo();

    private boolean noAirconOn = false;
    private static AirconOnPushInfo instance = null;
    private ArrayList<PushInfo> airconOnPushInfos = new ArrayList<PushInfo>();

    public boolean isNoAirconOn() {
        return noAirconOn;
    }

    public void setNoAirconOn(boolean noAirconOn) {
        this.noAirconOn = noAirconOn;
    }

    /**
     * Created lazily on the first call; later calls return the same object, so the list and the
     * shared PushInfo persist between calls.
     */
    public static AirconOnPushInfo getInstance() {
        if (null == instance) {
            instance = new AirconOnPushInfo();
        }
        return instance;
    }

    public void clearInfos() {
        airconOnPushInfos.clear();
    }


    public ArrayList<PushInfo> getAirconOnPushInfos() {
        return airconOnPushInfos;
    }

    /**
     * 生成空调打开推送消息
     */
    public void addPushInfo(String acNams, int airConState, String latitude, String longtitue) {
        int isSetOnForget = NOTHAPPEN;
        // Any empty name, a state other than 1, a null coordinate string, or a zero in either Util
        // coordinate records NOTHAPPEN without measuring distance.
        if (TextUtils.isEmpty(acNams) || airConState != 1 || (latitude == null) || (longtitue == null) || (Util.latitude == 0) || (Util.longitude == 0)) {
            isSetOnForget = NOTHAPPEN;
        } else {
            // The list is emptied only on this path, before the shared PushInfo is re-added below.
            clearInfos();
            // Double.parseDouble throws NumberFormatException if either coordinate string is not
            // numeric; nothing here catches it.
            isSetOnForget = isFarThanOneThousand(Double.parseDouble(longtitue), Util.longitude, Double.parseDouble(latitude), Util.latitude) ? HAPPEN : NOTHAPPEN;
        }
        // Must run before isSetOnForget is overwritten, so that oldSetOnForget keeps the result of
        // the previous call for makePushInfos to compare.
        pushInfo.setOldValue();
        pushInfo.isSetOnForget = isSetOnForget;
        pushInfo.acNams = acNams;
        // The list holds at most this one shared object, so repeated calls never add a second
        // entry.
        if (!airconOnPushInfos.contains(pushInfo)) {
            airconOnPushInfos.add(pushInfo);
        }
    }

    // 地球半径
    private static final double EARTH_RADIUS = 6371;

    //计算两个经纬度之间的球面距离（球面余弦公式），单位：米
    public double getDistance(double longt1, double longt2, double latit1, double latit2) {
        double radLate1 = latit1 * 0.017453292519943295;
        double radLate2 = latit2 * 0.017453292519943295;
        double result = Math.acos(Math.sin(radLate1) * Math.sin(radLate2)
                + Math.cos(radLate1) * Math.cos(radLate2) * Math.cos(longt2 * 0.017453292519943295 - longt1 * 0.017453292519943295));
        //距离结果乘上地球半径，并且换算成米
        result = result * EARTH_RADIUS * 1000;
        return result;
    }

    private boolean isFarThanOneThousand(double longt1, double longt2, double latit1, double latit2) {
        // The distance is rounded before comparing: 1000.4 m rounds to 1000 and is not far, while
        // 1000.5 m rounds to 1001 and is. A NaN distance from acos rounds to 0, so it counts as
        // not far.
        return Math.round((float) Math.abs(getDistance(longt1, longt2, latit1, latit2))) > 1000 ? true : false;
    }

    public class PushInfo {
        public int isSetOnForget = NOTHAPPEN;
        String acNams = null;
        private int oldSetOnForget = NOTHAPPEN;

        public void setOldValue() {
            oldSetOnForget = isSetOnForget;
        }

        public ArrayList<String> makePushInfos() {
            ArrayList<String> strs = new ArrayList<String>();
            // Example: a first far call gives old=NOTHAPPEN and current=HAPPEN, so one message is
            // produced. A second far call gives old=HAPPEN and current=HAPPEN, so the list comes
            // back empty until a not-far call resets the transition.
            Boolean isNeedAdd = (oldSetOnForget == NOTHAPPEN) && (isSetOnForget == HAPPEN);
            if (isNeedAdd) {
                strs.add("空调:您的“" + acNams + "”是否需要关闭？");
            }
            return strs;
        }
    }

}
