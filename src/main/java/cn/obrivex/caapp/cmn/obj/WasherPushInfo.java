/*
 * Keeps one shared map of per-device washer state, keyed by device id, and turns each device's
 * latest status into push message strings. addPushInfo normalizes a status snapshot, copies the
 * entry's current values into its old fields, and then writes the new ones. makePushInfos compares
 * old with new, so each event is posted once when it appears rather than on every snapshot. Two
 * lack codes follow a different rule from the four on/off flags.
 */
package cn.obrivex.caapp.cmn.obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WasherPushInfo {
	private static WasherPushInfo instance;
	private int HAPPEN = 1;
	private int NOTHAPPEN = 0;
	private int PUSH_HAPPEN_BD158_LACK2 = 2;
	private int PUSH_HAPPEN_DETERGENT_LACK= 1;
	private int PUSH_HAPPEN_SOFTENER_LACK = 2;
	private int PUSH_HAPPEN_BOTH_LACK = 3;
    private boolean noWasher = false;
    /**
     * Entries stay until clearInfos, and getDevPushInfos returns this same map, not a copy.
     */
    private Map<String,PushInfo> devPushInfos = new HashMap<String,PushInfo>();

    public boolean isNoWasher() {
        return noWasher;
    }

    public void setNoWasher(boolean noDevice) {
        this.noWasher = noDevice;
    }

    public static WasherPushInfo getInstance(){
		if(instance == null)
			instance = new WasherPushInfo();
		return instance;
	}

	/**
	 * Any on/off flag other than 1 counts as not happening. lack and useriesLack keep their value
	 * only when it is 1, 2 or 3, and otherwise become 0, so a lack of 4 is stored as 0.
	 * setOldValue must run before the new values are written, or no change could be detected.
	 */
	public void addPushInfo(
                  String devId, String devName, int finished, int alarm, int shutDown, int gatef,int lack, int useriesLack) {
        PushInfo pushInfo = new PushInfo();
        if(devPushInfos.containsKey(devId))
        	pushInfo = devPushInfos.get(devId);
        pushInfo.devId = devId;
        pushInfo.devName = devName;
        int isFinished  = (finished == 1) ? HAPPEN : NOTHAPPEN;
        int isAlarm  = (alarm == 1) ? HAPPEN : NOTHAPPEN;
        int isShutDown  = (shutDown == 1) ? HAPPEN : NOTHAPPEN;
        int isGateF  = (gatef == 1) ? HAPPEN : NOTHAPPEN;
        int isLack = (lack == PUSH_HAPPEN_DETERGENT_LACK || lack == PUSH_HAPPEN_BD158_LACK2 || lack == PUSH_HAPPEN_BOTH_LACK) ? lack : NOTHAPPEN;
        int isUseriesLack = (useriesLack == PUSH_HAPPEN_DETERGENT_LACK || useriesLack == PUSH_HAPPEN_SOFTENER_LACK || useriesLack == PUSH_HAPPEN_BOTH_LACK) ? useriesLack : NOTHAPPEN;
        pushInfo.setOldValue();
        pushInfo.isFinished = isFinished;
        pushInfo.isAlarm = isAlarm;
        pushInfo.isShutDown = isShutDown;
        pushInfo.isGateF = isGateF;
        pushInfo.isLack = isLack;
        pushInfo.isUseriesLack = isUseriesLack;
        devPushInfos.put(devId, pushInfo);
    }
	public void clearInfos(){
		devPushInfos.clear();
	}
    public Map<String, PushInfo> getDevPushInfos(){
		return devPushInfos;
	}
    public class PushInfo 
    {
        public String devId = "";
		public String devName = "";
        public int isFinished = NOTHAPPEN;
        public int isAlarm = NOTHAPPEN;
        public int isShutDown = NOTHAPPEN;
        public int isGateF = NOTHAPPEN;
        public int isLack = NOTHAPPEN;
        public int isUseriesLack = NOTHAPPEN;
        
        private boolean inUseFlag = false;
        
        private int oldFinished = NOTHAPPEN;
        private int oldAlarm = NOTHAPPEN;
        public int oldShutDown = NOTHAPPEN;
        public int  oldGateF = NOTHAPPEN;
        public int  oldLack = NOTHAPPEN;
        public int  oldUseriesLack = NOTHAPPEN;
        
        /**
         * Copies every current value into its old counterpart, so the next makePushInfos compares
         * the previous snapshot with this one.
         */
        public void setOldValue(){
        	oldFinished = isFinished;
        	oldAlarm = isAlarm;
        	oldShutDown = isShutDown;
        	oldGateF = isGateF;
        	oldLack = isLack;
        	oldUseriesLack = isUseriesLack;
        	inUseFlag = true;
        }
        private void setUsrFlag(Boolean f){
        	inUseFlag = f;
        }
        public ArrayList<String> makePushInfos()
        {
            ArrayList<String> list = new ArrayList<String>();
 
            Boolean finished = false;
            Boolean alarm = false;
            Boolean shutDown = false;
            Boolean gatef = false;
            list.clear();
            // Each of the four flags gives a message only on a 0-to-1 change. For example,
            // finished going from 0 to 1 gives one message, and staying at 1 on the next snapshot
            // gives none.
            if (oldFinished == NOTHAPPEN && isFinished == HAPPEN)
            	finished = true;
            if(oldAlarm == NOTHAPPEN && isAlarm ==HAPPEN)
            	alarm = true;
            if(oldShutDown == NOTHAPPEN && isShutDown ==HAPPEN)
            	shutDown = true;
            if(oldGateF == NOTHAPPEN && isGateF ==HAPPEN)
            	gatef = true;

            if(finished)
            	list.add(devName+":洗衣已经完成");
            if(alarm)
            	list.add(devName+":洗衣机发生故障");
            if(shutDown)
            	list.add(devName+":手动关机中");
            if(gatef)
            	list.add(devName+":洗衣机发生故障（机盖开异常）");
            // The lack message fires whenever the code changes to any non-zero value, not only
            // from 0. Going from 1 to 3 posts the combined-missing text, and going from 3 to 0
            // posts nothing. Value 2 selects the softener text, 3 the combined text, and anything
            // else the detergent text.
            if(oldLack != isLack && isLack != NOTHAPPEN){
            	String strLacks = devName+":洗涤剂缺失";
            	if(isLack == PUSH_HAPPEN_BD158_LACK2)
            		strLacks = devName+":柔软剂缺失";
            	else if(isLack == PUSH_HAPPEN_BOTH_LACK)
            		strLacks = devName+":洗涤剂、柔软剂缺失";
            		
            	list.add(strLacks);
            }
            // The same change rule applies to this low-level warning. addPushInfo stores only 0,
            // 1, 2 or 3 here, and the three checks cover each non-zero value with its own text.
            if(oldUseriesLack != isUseriesLack && isUseriesLack != NOTHAPPEN){
            	String strLacks = "";
            	if(isUseriesLack == PUSH_HAPPEN_DETERGENT_LACK)
            		strLacks = devName+":洗衣液不足，请于下次使用前添加完成";
            	if(isUseriesLack == PUSH_HAPPEN_SOFTENER_LACK)
            		strLacks = devName+":柔软剂不足，请于下次使用前添加完成";
            	if(isUseriesLack == PUSH_HAPPEN_BOTH_LACK)
            		strLacks = devName+":洗衣液、柔软剂不足，请于下次使用前添加完成";
            		
            	list.add(strLacks);
            }

	        return list;
        }
        
		
    }
}
