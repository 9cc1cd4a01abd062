/*
 * Keeps one shared map of per-device notification state, keyed by device id, and turns each
 * device's latest status into push message strings. Callers pass a status snapshot to addPushInfo,
 * which reuses that device's PushInfo, moves the current offline flag into the old one, and then
 * stores the new flag and call list. makePushInfos on that entry then reports only what changed
 * since the previous snapshot. The offline message fires on a 0-to-1 transition, and each call id
 * is announced once until an empty call list resets the record.
 */
package cn.obrivex.caapp.cmn.obj;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.service.SetupSoundNotify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ToiletPushInfo {
	private static ToiletPushInfo instance;
	private int HAPPEN = 1;
    private int NOTHAPPEN = 0;
    private Map<String,PushInfo> devPushInfos = new HashMap<String,PushInfo>();
    private boolean no = false;

    public boolean isNoDevice() {
        return no;
    }

    public void setNoDevice(boolean no) {
        this.no = no;
    }

    public static ToiletPushInfo getInstance(){
		if(instance == null)
			instance = new ToiletPushInfo();
		return instance;
	}

	/**
	 * Reusing the existing entry keeps postedList and the previous offline value across snapshots.
	 * setOldValue must run before isOffLine is overwritten, or old and new would match and no
	 * transition would be seen. Any offLine value other than 1 counts as not happening.
	 */
	public void addPushInfo(
                  String devId, String devName, int warmingErr, int offLine, ArrayList<Integer> call) {
        PushInfo pushInfo = new PushInfo();
        if(devPushInfos.containsKey(devId))
        	pushInfo = devPushInfos.get(devId);
        pushInfo.devId = devId;
        pushInfo.devName = devName;
        int off  = (offLine == 1) ? HAPPEN : NOTHAPPEN;
        pushInfo.setOldValue();
        pushInfo.isOffLine = off;
        pushInfo.setCallList(call);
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
    	private int oldOffLine = NOTHAPPEN;
    	private ArrayList<Integer> postedList = new ArrayList<Integer>();
        public String devId = "";
		public String devName = "";
        public int isOffLine = NOTHAPPEN;
        private ArrayList<Integer> calls;
        
        public void setOldValue(){
        	this.oldOffLine = this.isOffLine;
        }
        public void setCallList(ArrayList<Integer> call)
        {
        	this.calls = call;
        	// An empty call list forgets the ids already announced, so the same ids arriving later
        	// are announced again.
        	if(this.calls.isEmpty()){
        		postedList.clear();
        	}
        }
        public ArrayList<String> makePushInfos()
        {
            ArrayList<String> list = new ArrayList<String>();

            Boolean offLinePush = false;
            list.clear();
            // With old 0 and new 1 there is one offline message; with old 1 and new 1 there is
            // none, so a device that stays offline is reported once.
            if (oldOffLine == NOTHAPPEN && isOffLine == HAPPEN)
            	offLinePush = true;
            String ast = "";
            //表记，供推送途中识别用
            if(devId.contains("3435")){
            	ast = "&"+devId+"&";
            	SetupSoundNotify sp = new SetupSoundNotify(MyApplication.getInstance());
            	sp.getcimmetNotifiData(devId);
            	boolean isOn = sp.getOffLine();
            	if(isOffLine == 1 && offLinePush && !isOn){
                	offLinePush = false;
                }
            }
            if(offLinePush)
            	list.add(devName+":产品未连接网络"+ast);
            if(this.calls == null)
            	return list;
            // Given calls [5, 7] and then [5, 7, 9], the first pass posts messages for 5 and 7 and
            // the second posts only 9.
            for(Integer i:this.calls){
            	if(!postedList.contains(i)){
	            	list.add(devName+":有一次呼入"+ast);
	            	postedList.add(i);
            	}
            }
            
            
	        return list;
        }
        
		
    }
}
