/*
 * Tracks robot status reports per device and turns changes into notification lines of the form
 * "devName:message". One lazily created shared instance holds a map from device id to a PushInfo.
 * addPushInfo turns each 0/1 flag into HAPPEN or NOTHAPPEN, copies the device's current values
 * into its "old" fields, then stores the new values. makePushInfos compares old against current
 * and emits a line for most flags that went from 0 to 1, and for an alarm code that changed.
 * addPushInfo must run before makePushInfos for a report to be seen.
 */
package cn.obrivex.caapp.cmn.obj;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RobotPushInfo {
    /**
     * Holds one device's latest report next to the previous one. As a non-static inner class it
     * reads the outer instance's HAPPEN, NOTHAPPEN and ALARMNOHAPPEN. Every field starts at "not
     * happened", so on a device's first report any flag sent as 1 counts as a new event.
     */
    public class PushInfo{
        public String devId = "";
        public String devName = "";
        public int isFinished = NOTHAPPEN;
        /**
         * Alarm code as a string; ALARMNOHAPPEN ("0000") means no alarm, and null or empty is also
         * treated as no alarm by makePushInfos.
         */
        public String isAlarm = ALARMNOHAPPEN;
        public int scheduleStart = NOTHAPPEN;
        public int scheduleEnd = NOTHAPPEN;
        public  int dustBox = NOTHAPPEN;
        public  int regionalCleanError= NOTHAPPEN;
        public  int quickCleanError= NOTHAPPEN;
        public  int fwVersion= NOTHAPPEN;
        private  boolean inUseFlag = false;

        //old
        private  int oldIsFinished = NOTHAPPEN;
        private  String oldIsAlarm = ALARMNOHAPPEN;
        public int oldScheduleStart = NOTHAPPEN;
        public int oldScheduleEnd = NOTHAPPEN;
        public  int oldDustBox = NOTHAPPEN;
        public  int oldRegionalCleanError= NOTHAPPEN;
        public  int oldQuickCleanError= NOTHAPPEN;
        public  int oldFwVersion= NOTHAPPEN;

        /**
         * Copies every current value into its "old" field. It must run before the new report is
         * written, as addPushInfo does; if it ran afterwards, old would equal new and no change
         * would ever be detected.
         */
        public void setOldValue(){
            oldIsFinished = isFinished;
            oldIsAlarm = isAlarm;
            oldScheduleStart =scheduleStart;
            oldScheduleEnd =scheduleEnd;
            oldDustBox=dustBox;
            oldRegionalCleanError=regionalCleanError;
            oldQuickCleanError=quickCleanError;
            oldFwVersion=fwVersion;
            inUseFlag=true;
        }

        private void setUsrFlag(Boolean b){
            inUseFlag = b;
        }

        /**
         * Only reads state and never updates the "old" fields, so repeated calls return the same
         * list until the next addPushInfo. Lines come out in a fixed order: finished, alarm,
         * schedule start, schedule end, regional error, quick error, firmware.
         */
        public ArrayList<String> makePushInfos(){
            ArrayList<String> ls = new ArrayList<String>();
            Boolean isFinishedFlag =false;;
            Boolean isAlarmFlag =false;;
            Boolean isScheduleStartFlag =false;;
            Boolean isScheduleEndFlag =false;;
            Boolean isDustBoxFlag =false;;
            Boolean isRegionalCleanErrorFlag =false;;
            Boolean isQuickCleanErrorFlag =false;;
            Boolean isFwVersionFlag =false;;
            // Clearing the freshly created list changes nothing, so the result is empty when no
            // flag is set.
            ls.clear();

            // Edge-triggered: old 0 and new 1 sets the flag, but old 1 and new 1 does not, so a
            // state that stays on is reported only once.
            if(oldIsFinished ==NOTHAPPEN && isFinished ==HAPPEN){
                isFinishedFlag = true;
                }
            // Fires for any non-empty code other than "0000" that differs from the previous one.
            // Going from "07DC" to "07DD" reports again, while the same code twice in a row does
            // not.
            if(!TextUtils.isEmpty(isAlarm) && !isAlarm.equals(ALARMNOHAPPEN) && !isAlarm.equals(oldIsAlarm)){
                isAlarmFlag = true;
            }
            if(oldScheduleStart ==NOTHAPPEN && scheduleStart ==HAPPEN){
                isScheduleStartFlag = true;
            }
            if(oldScheduleEnd ==NOTHAPPEN && scheduleEnd ==HAPPEN){
                isScheduleEndFlag = true;
            }
            if(oldDustBox==NOTHAPPEN && dustBox==HAPPEN){
                isDustBoxFlag = true;
            }
            if(oldRegionalCleanError==NOTHAPPEN && regionalCleanError==HAPPEN){
                isRegionalCleanErrorFlag = true;
            }
            if(oldQuickCleanError==NOTHAPPEN && quickCleanError==HAPPEN){
                isQuickCleanErrorFlag = true;
            }
            if(oldFwVersion==NOTHAPPEN && fwVersion==HAPPEN){
                isFwVersionFlag = true;
            }

            if(isFinishedFlag){
              ls.add(devName+":"+"打扫完了");
            }

            if(isAlarmFlag){
                String alarmMsg="智能机器人发生故障";
                // Maps in two steps, code string to index and then index to message. An unlisted
                // code leaves i at -1, which matches no case below, so the generic message set
                // above is kept.
                int i = -1;
                switch (isAlarm){
                    case "07DC": i = 0; break;
                    case "07DD": i = 1; break;
                    case "07DE": i = 2; break;
                    case "07DF": i = 3; break;
                    case "07E0": i = 4; break;
                    case "07E2": i = 5; break;
                    case "07E3": i = 6; break;
                    case "07E4": i = 7; break;
                    case "07E5": i = 8; break;
                    case "07E6": i = 9; break;
                    case "07E7": i = 10; break;
                    case "07E9": i = 11; break;
                    case "07EA": i = 12; break;
                    case "07EB": i = 13; break;
                    case "03E9": i = 14; break;
                    case "03EA": i = 15; break;
                    case "03ED": i = 16; break;
                    case "03EE": i = 17; break;
                    case "03EF": i = 18; break;
                    case "03F0": i = 19; break;
                    case "03F1": i = 20; break;
                    case "03F2": i = 21; break;
                    case "03F4": i = 22; break;
                    case "03F5": i = 23; break;
                    case "03F6": i = 24; break;
                    case "03F7": i = 25; break;
                    case "03FA": i = 26; break;
                    case "03FB": i = 27; break;
                    case "03FD": i = 28; break;
                    case "03FE": i = 29; break;
                    case "03FF": i = 30; break;
                    case "0436": i = 31; break;
                    case "XX2": i = 32; break;
                    case "07F0": i = 33; break;
                    case "07F1": i = 34; break;
                    case "0FA1": i = 35; break;
                    case "0FA2": i = 36; break;
                    case "0FA3": i = 37; break;
                    case "0FA4": i = 38; break;
                    case "0FA5": i = 39; break;
                    case "0FA7": i = 40; break;
                }
                switch (i) {
                    case 0:  alarmMsg="U12--滚刷或边刷卡住，请清除异物"; break;
                    case 1:  alarmMsg="U13--侧轮卡住，请清除异物"; break;
                    case 2:  alarmMsg="U14--请将本体移至别处或确认、清除本体后轮的异物"; break;
                    case 3:  alarmMsg="U15--碰撞传感器被卡住，请清除异物"; break;
                    case 4:  alarmMsg="U16--未装集尘盒，请装回集尘盒"; break;
                    case 5:  alarmMsg="U18--超声波传感器被遮挡，请维护保养"; break;
                    case 6:  alarmMsg="U19--红外传感器被遮挡，请维护保养"; break;
                    case 7:  alarmMsg="U20--请将本体移至别处或对本体上的防跌落传感器进行维护保养"; break;
                    case 8:  alarmMsg="U21--防跌落传感器被遮挡，请维护保养"; break;
                    case 9:  alarmMsg="U22--激光传感器被遮挡，请维护保养"; break;
                    case 10: alarmMsg="U23--请将本体移至别处或确认、清除本体侧轮的异物"; break;
                    case 11: alarmMsg="U25--电池高温，运转已停止；本产品建议在 0 ℃ ～ 40 ℃ 的环境下使用，请勿在阳光直射等高温处使用"; break;
                    case 12: alarmMsg="U26--电池高温，充电已停止；请在 5 ℃ ～ 35 ℃ 的室温环境下充电"; break;
                    case 13: alarmMsg="U27--电池低温，充电已停止；请在 5 ℃ ～ 35 ℃ 的室温环境下充电"; break;
                    case 14: alarmMsg="H01--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 15: alarmMsg="H02--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 16: alarmMsg="H05--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 17: alarmMsg="H06--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 18: alarmMsg="H07--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 19: alarmMsg="H08--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 20: alarmMsg="H09--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 21: alarmMsg="H10--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 22: alarmMsg="H12--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 23: alarmMsg="H13--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 24: alarmMsg="H14--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 25: alarmMsg="H15--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 26: alarmMsg="H18--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 27: alarmMsg="H19--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 28: alarmMsg="H21--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 29: alarmMsg="H22--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 30: alarmMsg="H23--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 31: alarmMsg="H78--系统故障，请关闭系统，拔下电源适配器，并联系客服（4000-000-000）"; break;
                    case 32: alarmMsg="固件升级失败，请将机器人链接到电源重新操作"; break;
                    case 33: alarmMsg="U32--滚刷或边刷卡住，请清除异物"; break;
                    case 34: alarmMsg="U33--侧轮卡住，请清除异物";break;
                    case 35: alarmMsg="电量不足，请手动搬回充电座";break;
                    case 36: alarmMsg="请清理集尘盒";break;
                    case 37: alarmMsg="电量不足，开始回充，充电后会自动断点续扫";break;
                    case 38: alarmMsg="未找到充电座，回充已停止";break;
                    case 39: alarmMsg="电量不足，开始回充";break;
                    case 40: alarmMsg="开始断点续扫";break;
                }
                // Exactly one line is added per changed alarm, whether its code matched a case or
                // not.
                ls.add(devName+":"+alarmMsg);
            }
            if(isScheduleStartFlag){
                ls.add(devName+":"+"开始预约打扫");
            }

            if(isScheduleEndFlag){
                ls.add(devName+":"+"预约打扫结束");
            }

            if(isRegionalCleanErrorFlag){
                ls.add(devName+":"+"当前无地图，已为您切换到自动打扫模式");
            }

            if(isQuickCleanErrorFlag){
                ls.add(devName+":"+"当前无垃圾地图，已为您切换到自动打扫模式");
            }

            if(isFwVersionFlag){
                ls.add(devName+":"+"产品有新版本");
            }

            return ls;
        }
    }
    /**
     * Instance fields rather than constants; PushInfo reaches them through its enclosing
     * RobotPushInfo.
     */
    private int HAPPEN = 1;
    private int NOTHAPPEN = 0;
    private String ALARMNOHAPPEN = "0000";
    /**
     * Shared instance created on the first getInstance call.
     */
    private static RobotPushInfo instance;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean noRobot=false;

    public boolean isNoRobot() {
        return noRobot;
    }

    public void setNoRobot(boolean noRobot) {
        this.noRobot = noRobot;
    }

    //追加される度に新し情報にかえる。
    private Map<String, PushInfo> devPushInfos = new HashMap<>();

    /**
     * Creates the instance on first use and returns that same object on every later call.
     */
    public static RobotPushInfo getInstance() {
        if(instance == null) {
            instance = new RobotPushInfo();
        }
        return instance;
    }

    // 1->1 0->0
    public void addPushInfo(String devId,String devName,int isFinished ,String isAlarm ,int scheduleStart,
                            int scheduleEnd ,int dustBox,int regionalCleanError ,int quickCleanError,int fwVersion ){
        // Reuses the stored PushInfo for a known devId, so its current values become the "old"
        // snapshot below. An unseen device starts from the defaults.
        PushInfo pushInfo = new PushInfo();
        if(devPushInfos.containsKey(devId)){
            pushInfo = devPushInfos.get(devId);
        }
        pushInfo.devId=devId;
        pushInfo.devName=devName;

        // Only exactly 1 counts as HAPPEN; any other value, such as 2 or -1, becomes NOTHAPPEN.
        // isAlarm is stored as given.
        int isFinished_tmp =  (isFinished==HAPPEN)?HAPPEN:NOTHAPPEN;
        int scheduleStart_tmp = (scheduleStart==HAPPEN)?HAPPEN:NOTHAPPEN;
        int scheduleEnd_tmp =(scheduleEnd==HAPPEN)?HAPPEN:NOTHAPPEN;
        int dustBox_tmp = (dustBox==HAPPEN)?HAPPEN:NOTHAPPEN;
        int regionalCleanError_tmp = (regionalCleanError==HAPPEN)?HAPPEN:NOTHAPPEN;
        int quickCleanError_tmp = (quickCleanError==HAPPEN)?HAPPEN:NOTHAPPEN;
        int fwVersion_tmp = (fwVersion==HAPPEN)?HAPPEN:NOTHAPPEN;




        // Snapshots the previous report before the assignments below overwrite it; this order is
        // what lets makePushInfos detect changes.
        pushInfo.setOldValue();

        pushInfo.isFinished=isFinished_tmp;
        pushInfo.isAlarm=isAlarm;
        pushInfo.scheduleStart=scheduleStart_tmp;
        pushInfo.scheduleEnd=scheduleEnd_tmp;
        pushInfo.dustBox=dustBox_tmp;
        pushInfo.regionalCleanError=regionalCleanError_tmp;
        pushInfo.quickCleanError=quickCleanError_tmp;
        pushInfo.fwVersion=fwVersion_tmp;


        // Keyed by devId, so the map holds one entry per device; for a known device the same
        // object is put back.
        devPushInfos.put(devId,pushInfo);

    }

    /**
     * Drops every device. A device's next report then starts from the defaults, so any flag sent
     * as 1 fires again.
     */
    public void clearInfos(){
       devPushInfos.clear();
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it affect what this instance
     * holds.
     */
    public Map<String,PushInfo> getDevPushInfos(){
        return devPushInfos;
    }

}
