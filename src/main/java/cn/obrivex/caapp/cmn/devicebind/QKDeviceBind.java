/*
 * Starts and stops an EasyLink broadcast of the Wi-Fi SSID and password, with a key chosen per
 * device. sendSSSIDandPwd picks an RC4_PASS string from subTypeId and turns it into the key with
 * EncryptUtil.getPWDByHalf. It passes ssid, pwd, key and SLEEP_TIME to EasyLinkAPI.startEasyLink.
 * stopComm ends the broadcast on the same EasyLinkAPI object.
 */
package cn.obrivex.caapp.cmn.devicebind;

import android.content.Context;

import cn.obrivex.caapp.MyApplication;

import com.mxchip.easylink.EasyLinkAPI;
import com.mxchip.wifiman.EasyLinkWifiManager;

public class QKDeviceBind extends DeviceBind {
	

	private EasyLinkWifiManager mWifiMgr = null;
	private EasyLinkAPI elapi ;
	/**
	 * This default is kept when subTypeId matches no branch. Because the branches overwrite this
	 * field, a later call on the same object with an unmatched subtype reuses the key picked
	 * before.
	 */
	private String RC4_PASS = "A==4MDFlYWRiMI3N";
	//New toilet 3435 PL40  key
	private String RC4_PASS_TOILET3435 ="hNMjVCUFZkU2FVSj";
	private String RC4_PASS_TOILETPL40 ="VkdzeGNWNZFZbkJ2";
	private String RC4_PASS_TOILETCH2385 ="WlVSbHBWWlVkR1dG";
	private String RC4_PASS_MICROWAVE = "SjJWa2R6TlpGWmJr";
	private String RC4_PASS_SG = "25KVGFrcHdSMWR0U";
	private String RC4_PASS_BakerCA18 = "YUZaWGMzWldWMkpZ";
	private String RC4_PASS_SC300 = "XJjRnBaVjJ4a1ZYM"; //slipper
	private String RC4_PASS_FRIDGE_3V = "TURWQ1VGRlZNVXBO";
	private String RC4_PASS_FRIDGE_F522TXE = "U21wU2JreGFXVTFZ" ;
	private String RC4_PASS_NUSC88J ="KEOCCfS2UTWB8sQB";
	private String RC4_PASS_TM210 ="NAQZ6PJNReMNt4WB";
	private static final String RC4_PASS_NRTS ="hOw3B7HKAZUrn6QL";
	private static final String RC4_PASS_HEALTH_CH = "PdsIOJIPwerdaIJO"; //CH2483 Vacuum
	private static final String RC4_PASS_SS87K =  "1PbVxYIOJzUrW8Mf";  //steam
	private int SLEEP_TIME= 50; 
	
	
	public QKDeviceBind(Context ctx) {	
		this.ctx = MyApplication.getInstance();
		mWifiMgr = new EasyLinkWifiManager(this.ctx);
		elapi = new EasyLinkAPI(this.ctx);
	}
	

	@Override
	public void sendSSSIDandPwd(String ssid,String pwd) {
		
		// subTypeId must be non-null, because the first tests call equals on it. Tests run in
		// order and the first match wins; for example "Fridge-04" takes RC4_PASS_FRIDGE_3V. The
		// substring test for "NR-TS" comes last, so it applies only to subtypes that no exact test
		// caught.
		if(subTypeId.equals("02") || subTypeId.equals("03"))
		{
			RC4_PASS = "M25BPTRGWVdSaUJ8";
		}else if(subTypeId.equals("3435")){	
			
			 RC4_PASS = RC4_PASS_TOILET3435;

		}else if(subTypeId.equals("PL40")){	
			 RC4_PASS = RC4_PASS_TOILETPL40; 
		}		
		else if(subTypeId.equals("CH2385")){	
			 RC4_PASS = RC4_PASS_TOILETCH2385; 

		}else if(subTypeId.equals("HX200")){	
			 RC4_PASS = RC4_PASS_MICROWAVE; 

		} 
		else if(subTypeId.equals("G50P1")){	
			 RC4_PASS = RC4_PASS_SG; 

		}		
		else if(subTypeId.equals("BakerCA18")){	
			 RC4_PASS = RC4_PASS_BakerCA18; 
		
		}
			else if(subTypeId.equals("SC300")){	
				 RC4_PASS = RC4_PASS_SC300; 

		}		
				
		else if(subTypeId.equals("Fridge-03") || subTypeId.equals("Fridge-04") || subTypeId.equals("Fridge-06")){	
			 RC4_PASS = RC4_PASS_FRIDGE_3V; 

		}	
		else if(subTypeId.equals("Fridge-05")){	
			 RC4_PASS = RC4_PASS_FRIDGE_F522TXE; 

		}			

		else if(subTypeId.equals("SC88J")){	
			 RC4_PASS = RC4_PASS_NUSC88J; 

		}				
		else if ("CH2483".equals(subTypeId)) {
			RC4_PASS = RC4_PASS_HEALTH_CH;
		}		
	    else if ("SS87K".equals(subTypeId) ) {
			 RC4_PASS = RC4_PASS_SS87K;
		}
	    else if ("TM210".equals(subTypeId) ) {
			 RC4_PASS = RC4_PASS_TM210;
		}				
		else if(subTypeId.contains("NR-TS")){	
			 RC4_PASS = RC4_PASS_NRTS; 

		}

		// The selected string is not sent as is; only the value returned by getPWDByHalf reaches
		// the EasyLink call.
		String encKey = EncryptUtil.getPWDByHalf(RC4_PASS);
		
		elapi.startEasyLink(ctx, ssid, pwd, encKey, SLEEP_TIME);
	} 

	

	@Override
	public void stopComm() {
		elapi.stopEasyLink();
	}

}
