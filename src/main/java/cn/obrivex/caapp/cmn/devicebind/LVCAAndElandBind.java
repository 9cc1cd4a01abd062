/*
 * Alternates Wi-Fi credential sending between a RealtekDeviceBind and an ElianDeviceBind.
 * sendSSSIDandPwd stores the SSID and password, copies subTypeId into both helpers and starts a
 * Timer whose task switches helpers every ALTER_TIME ms. Each switch stops one helper before the
 * other starts. The task and stopComm both lock this object, so a switch never interleaves with a
 * stop.
 */
package cn.obrivex.caapp.cmn.devicebind;

import cn.obrivex.caapp.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * LVCA机型绑定 使用Elan 与 Realtek轮询的解决方案
 * 
 *
 */
public class LVCAAndElandBind extends DeviceBind {

	private String mWifiSSID; //SSID
	private String mWifiPWD; //密码	
	
	private Timer alternateTimer = new Timer();//使得Elan 与 Realtek模块交替
	private int ALTER_TIME = 30000; //Elan与Realtek模块交替时间间隔
	/**
	 * Worked sequence: at 0 ms the state goes from 0 to 1 and Realtek starts; at 30000 ms Realtek
	 * stops, Elian starts and the state is 2; at 60000 ms it is back to 1.
	 */
	private int CURRENT_MODULE = 0; //  0: 既没有Elan 也没有Realtek模块; 1: 当前模块是Realtek;.  2: 当前模块是Elan;
	
	private RealtekDeviceBind realtekDeviceBind;	//Realtek方案
	private ElianDeviceBind elianDeviceBind;	//Elan方案
	
	private TimerTask alterTask = new TimerTask() {

		@Override
		public void run() {
			synchronized (LVCAAndElandBind.this) {
			switch (CURRENT_MODULE) {
				case 0: //既没有Elan也没有Realtek，将信息发给Realtek
					if(realtekDeviceBind != null){
						realtekDeviceBind.sendSSSIDandPwd(mWifiSSID, mWifiPWD);
						CURRENT_MODULE = 1;
					}
				break;
				case 1: //既有Elan也有Realtek，关闭Realtek，将信息发给Elan
					if(realtekDeviceBind != null && elianDeviceBind != null){
						realtekDeviceBind.stopComm();
						elianDeviceBind.sendSSSIDandPwd(mWifiSSID, mWifiPWD);
						CURRENT_MODULE = 2;
					}
					break;
				case 2: //既有Elan也有Realtek，关闭Elan，将信息发给Realtek
					if(realtekDeviceBind != null && elianDeviceBind != null){
						elianDeviceBind.stopComm();
						realtekDeviceBind.sendSSSIDandPwd(mWifiSSID, mWifiPWD);
						CURRENT_MODULE = 1;				
					}
					break;						
			}
			}
		}
	};
	
	public LVCAAndElandBind()
	{
		ctx = MyApplication.getInstance();
		realtekDeviceBind = new RealtekDeviceBind();
		elianDeviceBind = new ElianDeviceBind();
	}

	@Override
	public void sendSSSIDandPwd(String ssid, String pwd) {
				
		mWifiSSID = ssid;
		mWifiPWD = pwd;
		
		realtekDeviceBind.subTypeId = subTypeId;
		elianDeviceBind.subTypeId = subTypeId;
		
		// A delay of 0 runs the first switch at once. The Timer and task exist once per object,
		// and Timer rejects a task that is already scheduled or cancelled, so this works only once
		// per instance.
		alternateTimer.scheduleAtFixedRate(alterTask, 0L, ALTER_TIME); 		

					
	}

	@Override
	public synchronized void stopComm() {

		alterTask.cancel();
		alternateTimer.cancel();
		if(CURRENT_MODULE == 1){ 
			realtekDeviceBind.stopComm(); 
		}
		else if (CURRENT_MODULE == 2){
			elianDeviceBind.stopComm();
		}
		

		// With both helpers null and the state at 0, a task run already waiting on the lock
		// reaches case 0, fails the null check and does nothing.
		realtekDeviceBind = null;
		elianDeviceBind = null;
		CURRENT_MODULE = 0;
	}


}
