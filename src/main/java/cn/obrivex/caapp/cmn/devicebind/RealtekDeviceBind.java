/*
 * Sends Wi-Fi credentials to a device through the Realtek simpleconfig library, whose native code
 * loads when the class is initialised. sendSSSIDandPwd initialises the library and picks a PIN
 * from subTypeId. It waits for the phone's IP address, then sets PIN, SSID, BSSID, password,
 * device count and IP. Finally it builds the profile, sets timing and starts the library thread,
 * which stopComm stops. Library messages go to MsgHandler, which only logs them.
 */
package cn.obrivex.caapp.cmn.devicebind;

import android.text.TextUtils;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;

import com.realtek.simpleconfiglib.SCLibrary;

/**
 * RealtekDeviceBind		REALTEK的绑定设备方式
 *
 */
public class RealtekDeviceBind extends DeviceBind {
	
	private static final String TAG = "RealtekDeviceBind";
	
	/**
	 * sendSSSIDandPwd maps recognised subtypes onto these, and several share one PIN; for example
	 * Fridge-12 and NR-C30AX1 both use PIN_CODE_NR3500.
	 */
	public static final String PIN_CODE_LVCA = "29687431";
	public static final String PIN_CODE_SMALL_ERV = "89624407";
	public static final String PIN_CODE_NEWDCERV = "15203896";
	public static final String PIN_CODE_RB20VD1 = "04152736";
	public static final String PIN_CODE_JDNEEDS = "45157365";
	public static final String PIN_CODE_JD181 = "35837901";
	public static final String PIN_CODE_MY181 = "37358955";
	public static final String PIN_CODE_NR3500 = "14725836";
	public static final String PIN_CODE_AR60K = "23125632";
	public static final String PIN_CODE_EG168 = "96385274";
	public static final String PIN_CODE_54BET1C = "83526017";
	

	private SCLibrary SCLib = new SCLibrary();
	
	private static final int CONFIGTIMEOUT = 2 * 60 * 1000;//配置超时时间，单位为毫秒
	
	static {
		//加载解决方案的C++库
		System.loadLibrary("simpleconfiglib");
	}
	
	public RealtekDeviceBind() {
		this.ctx = MyApplication.getInstance();
	}
	
	@Override
	public void sendSSSIDandPwd(String ssid, String pwd){
		
		SCLib.rtk_sc_init();
		SCLib.TreadMsgHandler = new MsgHandler();
		SCLib.WifiInit(ctx);
		
		String pin_code = null;
		//新的pinCode 
		if(subTypeId.equals("NR-EC30AP1") || subTypeId.equals("NR-EC30AX1") || subTypeId.equals("NR-C30AX1") ||
				subTypeId.equals("Fridge-12")  ||subTypeId.equals("Fridge-13") ||subTypeId.equals("Fridge-14")){
			
			pin_code = PIN_CODE_NR3500;
			
		}else if("15".equals(subTypeId)|| "16".equals(subTypeId) || "17".equals(subTypeId) ){

			 pin_code = PIN_CODE_EG168;
		}else if("JD181".equals(subTypeId)){
			
			pin_code =  PIN_CODE_JD181;
			
		}else if("NEWDCERV".equals(subTypeId)){  //DCERV
			
			pin_code = PIN_CODE_NEWDCERV;

		}else if("RB20VD1".equals(subTypeId) || "RB20VL1".equals(subTypeId) ){
			
			pin_code = PIN_CODE_RB20VD1;
			
		}else if("jdneeds".equals(subTypeId) ){
			
			pin_code = PIN_CODE_JDNEEDS;
			
		}
		else if("AR60K".equals(subTypeId) ){
			
			pin_code = PIN_CODE_AR60K;
			
		}else if("MY181".equals(subTypeId)){
			
			pin_code =  PIN_CODE_MY181;
			
		}else if("54BET1C".equals(subTypeId) || "54BE1C".equals(subTypeId) ){
			
			pin_code = PIN_CODE_54BET1C;
			
		} else if(!TextUtils.isEmpty(subTypeId) && subTypeId.contains("SMALLERV")){   
		
	    	  pin_code = PIN_CODE_SMALL_ERV;
	    	  
	    }
			
	    int ip =SCLib.WifiGetIpInt();
		// The loop polls up to 200 more times, sleeping 100 ms after each poll. It therefore waits
		// about 20 s at most and goes on with 0 if no address appears. This blocks the calling
		// thread, which is the Timer thread when LVCAAndElandBind drives it.
		int ipCheckCount = 200;
		while(ipCheckCount>0&&ip==0){
			ip =SCLib.WifiGetIpInt();
			ipCheckCount--;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		SCLib.rtk_sc_reset();
		SCLib.rtk_sc_set_default_pin("");//old set pin
		SCLib.rtk_sc_set_pin(pin_code);//new set pin
		SCLib.rtk_sc_set_ssid(ssid);
		SCLib.rtk_sc_set_bssid(Util.getAdresseMAC(ctx));//开始广播之前先添加BSSID
		SCLib.rtk_sc_set_password(pwd);
		SCLib.rtk_sc_set_deviceNum(1);
		SCLib.rtk_sc_set_ip(ip);
		SCLib.rtk_sc_build_profile();

		// CONFIGTIMEOUT is 2 * 60 * 1000 = 120000 ms, used for both the total and the old-mode
		// configuration time.
		SCLib.TotalConfigTimeMs = CONFIGTIMEOUT;
		SCLib.OldModeConfigTimeMs = CONFIGTIMEOUT;

		SCLib.ProfileSendRounds = 1;
		SCLib.ProfileSendTimeIntervalMs = 600;

		SCLib.PacketSendTimeIntervalMs = 6;
		SCLib.EachPacketSendCounts = 1;
		
		SCLib.rtk_sc_start();//开启一键配置的线程

	}
	
	
	@Override    
	public void stopComm() {
		
		SCLib.rtk_sc_stop();//关闭线程
	}

	/**
	 * Passing the main Looper makes handleMessage run on the main thread. It also lets the handler
	 * be built on a thread with no Looper, where the no-argument Handler constructor would throw.
	 */
	private class MsgHandler extends android.os.Handler {
		MsgHandler() { super(android.os.Looper.getMainLooper()); } // made on LVCAAndElandBind's timer thread too
		public void handleMessage(android.os.Message msg) {

			MyLog.d(TAG, "### msg.what = " + msg.what);
		}
	}

	

}
