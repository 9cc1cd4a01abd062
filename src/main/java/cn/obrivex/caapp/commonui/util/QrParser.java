/*
 * Turns scanned QR text into a device id for binding and opens the next step. proceedResult
 * re-decodes the scan in recodeFun, then picks a parser by DevBindingInfo's binding type id. The
 * parsers handle "P=" washer codes, "C=" and "S=" type_id codes, an "X=" passthrough, a decrypt
 * for "0100" and a "W=" form for "0500". The result is stored back into DevBindingInfo, and a
 * second branch on the same type id chooses the next screen and its arguments. The binding type
 * must be set before proceedResult is called.
 */
package cn.obrivex.caapp.commonui.util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.devicebind.EncryptUtil;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.SelectAddDeviceActivity;
import cn.obrivex.caapp.commonui.activity.softap.SoftAPActivity;
import cn.obrivex.caapp.fragment.DevDetailFragment;
import cn.obrivex.caapp.fragment.ShowMsgFragment;
import cn.obrivex.caapp.fragment.ShowSecSubTypeListFragment;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Single shared instance, so washerRomId carries over from one scan to the next.
 */
public class QrParser {
    /**
     * Changed only by getWahserDevId on a successful parse. When a washer parse fails, the
     * washer_romid sent is the previous scan's value, or "-1".
     */
    private String washerRomId = "-1";

    private static QrParser instance = null;

    private QrParser() {

    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static QrParser getInstance() {
        if (instance == null) {
            synchronized (QrParser.class) {
                if (instance == null) {
                    instance = new QrParser();
                }
            }
        }
        return instance;
    }

    private String recode;
    /**
     * If every character fits ISO-8859-1, its bytes are reread as GB2312; otherwise the text is
     * returned as is. Plain ASCII such as "C=0200_AB" comes out unchanged, because both encodings
     * agree on ASCII. An UnsupportedEncodingException leaves the result as the empty string.
     */
    private String recodeFun(String strScan) {
        String result="";

        try {
            Charset charset = Charset.forName("ISO-8859-1");
            CharsetEncoder encoder = charset.newEncoder();
            byte[] b = null;
            if (encoder.canEncode(strScan)) {
                b = strScan.getBytes("ISO-8859-1");
                result = new String(b, "GB2312");
                MyLog.i("1234      ISO8859-1", result);
            }else{
                result = strScan;
                MyLog.i("1234      stringExtra", result);
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        return result;
    }

    /**
     * Needs exactly one "P=" followed by four "_"-separated parts, the first being "0600";
     * anything else gives null. Example: "xx P=0600_AB_CD_EF" sets washerRomId to "AB-CD" and
     * returns "0600_AB-CD_EF". Because split drops trailing empty strings, a "P=" at the very end
     * yields one part and null.
     */
    private String getWahserDevId(String szRecodeData) {
        String[] parts = szRecodeData.split("P=");
        if (parts.length != 2)
            return null;

        String szPart = parts[1];
        parts = szPart.split("_");
        if (parts.length != 4)
            return null;
        if (!parts[0].equals("0600"))
            return null;

        washerRomId = parts[1] + "-" + parts[2];
        return parts[0] + "_" + parts[1] + "-" + parts[2] + "_" + parts[3];
    }
    /**
     * Returns the text after "C=" when it holds exactly one "_" and the part before it equals
     * szDevType. Example: "C=0200_K12" with type "0200" returns "0200_K12"; "C=0300_K12" and
     * "C=0200_K_12" return null.
     */
    private String getDevIdOfCtype(String szRecodeData, String szDevType) {
        String[] parts = szRecodeData.split("C=");
        if(parts.length != 2)
            return null;

        String szIdofType = parts[1];
        parts = szIdofType.split("_");
        if(parts.length != 2)
            return null;
        if(!parts[0].equals(szDevType))
            return null;

        return szIdofType;
    }
    /**
     * Same rule as getDevIdOfCtype, using an "S=" marker.
     */
    private String getDevIdOfStype(String szRecodeData, String szDevType) {
        String[] parts = szRecodeData.split("S=");
        if(parts.length != 2)
            return null;
        
        String szIdofType = parts[1];
        parts = szIdofType.split("_");
        if(parts.length != 2)
            return null;
        if(!parts[0].equals(szDevType))
            return null;

        return szIdofType;
    }
    /**
     * Returns the part after the only "_", e.g. "0210_Name" gives "Name"; no underscore or several
     * give null.
     */
    private String getDevNameofQR(String szRecodeData)
    {
       String[] parts = szRecodeData.split("_");
        if(parts.length != 2)
            return null;

        return parts[1];
    }


    public void proceedResult(String scanRes, Context context, FragmentManager fragmentManager) {
        if(null == this.recode)
        {
            this.recode = new String();
        }

        // The field holds only this scan's text.
        this.recode = recodeFun(scanRes);

        // In debug mode a fixed sample replaces the scan, so the real scan text is ignored.
        if(Common.QRDEBUG)
        {
            this.recode="BBAABBBBB0600SmartWasherV1";
        }

        Bundle bundle = new Bundle();
        // parse a copy; the field keeps the scanned text
        String recode = this.recode;
        String softAp = "";
        // First pass: each branch rewrites recode into the device id for the current binding type;
        // types not listed keep the recoded text.
        if (DevBindingInfo.getInstance().getBindingTypeId().equals("0600")) {
            // Texts starting with "X=" keep their full form and later go to DevDetailFragment.
            if(!recode.startsWith("X="))
            {
                recode = getWahserDevId(recode); //处理滚筒二维码
                // A failed washer parse stores null as the binding id and qrid, and returns before
                // the shared store and navigation below.
                if(recode == null) {
                    DevBindingInfo.getInstance().setBindingDevId(recode);
                    DevBindingInfo.getInstance().setBindingSubType("-1");
                    DevBindingInfo.getInstance().setQrid(recode);

                    bundle.putString("dev_id", recode);
                    bundle.putBoolean("from_qr", true);
                    bundle.putString("washer_romid", washerRomId);
                    Fragment showMsgFragment = new ShowMsgFragment();
                    showMsgFragment.setArguments(bundle);
                    return;
                }
            }
        }else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0100")) {
            // Keeps at most the first 27 characters of the decrypted text.
            byte[] cent = EncryptUtil.decryptECBForRefri(recode); //解二维码
            if(cent != null)
            {
                // new String(bytes) decodes with the platform default charset. A null decrypt
                // result leaves recode as the recoded scan.
                String strTmp = new String(cent);
                recode = strTmp.substring(0, Math.min(27, strTmp.length()));
            }
        }else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0200")
                ||DevBindingInfo.getInstance().getBindingTypeId().equals("0300")
                ||DevBindingInfo.getInstance().getBindingTypeId().equals("0400")
                ||DevBindingInfo.getInstance().getBindingTypeId().equals("0800")
                ||DevBindingInfo.getInstance().getBindingTypeId().equals("0810")
                ||DevBindingInfo.getInstance().getBindingTypeId().equals("0820")
                ||DevBindingInfo.getInstance().getBindingTypeId().equals("0900")) {
            recode = getDevIdOfCtype(recode, DevBindingInfo.getInstance().getBindingTypeId());
        }else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0210")) {
            // The "S=" marker is checked first, so a text with both markers takes the SoftAP path;
            // with neither marker, recode stays unchanged. softAp is set only when the S= parse
            // succeeds.
            if(recode.indexOf("S=") !=-1){
                recode = getDevIdOfStype(recode, DevBindingInfo.getInstance().getBindingTypeId());
                if(recode != null)
                    softAp = "SoftAP";
            }else if(recode.indexOf("C=") !=-1){                
                recode = getDevIdOfCtype(recode, DevBindingInfo.getInstance().getBindingTypeId());
            }
        }else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0500")) {
        	// W= codes are rebuilt as "XX", ten copies of Util.getNoWifiDeviceId(), "_", then
        	// everything after the first "W=". Example: "W=abc_PSA200" becomes "XX" + ids +
        	// "_abc_PSA200". If the ids contain no "_", its third "_" part is "PSA200", which the
        	// check below looks for.
        	if(recode.indexOf("W=") != -1){
        	    StringBuffer strb = new StringBuffer("XX");
        	    for(int i=0; i<10; ++i){
        	        strb.append(Util.getNoWifiDeviceId());
        	    }
        	    
        		strb.append("_");
        		strb.append(recode.substring(recode.indexOf("W=") + "W=".length(), recode.length()));
        		recode=strb.toString();
        	}else{
        		recode = getDevIdOfCtype(recode, "0500");
        	}
        }
        // Stored even when a parser returned null, so the binding id and qrid can be null from
        // here on; the subtype is reset to "-1" on every scan that reaches this point.
        DevBindingInfo.getInstance().setBindingDevId(recode);
        DevBindingInfo.getInstance().setBindingSubType("-1");
        DevBindingInfo.getInstance().setQrid(recode);


        // Second pass: the same type id picks the next screen and its arguments from the parsed
        // recode.
        if (DevBindingInfo.getInstance().getBindingTypeId().equals("0100")) {
            bundle.putString("dev_id", recode);
            bundle.putBoolean("from_qr", true);
            Fragment showMsgFragment = new DevDetailFragment();
            showMsgFragment.setArguments(bundle);
        }else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0600")) {
            // Non-X washer codes replace R.id.container with a ShowMsgFragment carrying only
            // washer_romid; X= codes replace it with a DevDetailFragment carrying the id.
            if(!recode.startsWith("X=")){
                bundle.putString("washer_romid", washerRomId);
                Fragment showMsgFragment = new ShowMsgFragment();
                showMsgFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.container, showMsgFragment).commitAllowingStateLoss();
            }else{
                bundle.putString("dev_id", recode);
                bundle.putBoolean("from_qr", true);
                Fragment showMsgFragment = new DevDetailFragment();
                showMsgFragment.setArguments(bundle);
        	fragmentManager.beginTransaction().replace(R.id.container, showMsgFragment).commitAllowingStateLoss();
            }
        }else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0800")) {
            // Only ids whose first "_" part is "0800" open SelectAddDeviceActivity, with the
            // bundle under "dev_info"; a null id takes the other branch.
            if (recode != null && recode.split("_")[0] != null && recode.split("_")[0].equals("0800")) {
                bundle.putString("dev_id", recode);
                bundle.putBoolean("from_qr", true);
                Intent i = new Intent(context, SelectAddDeviceActivity.class);
                i.putExtra("dev_info", bundle);
                context.startActivity(i);
            } else {
                bundle.putString("dev_id", recode);
                bundle.putBoolean("from_qr", true);
                Fragment showMsgFragment = new ShowMsgFragment();
                showMsgFragment.setArguments(bundle);
            }
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0810")) {
        	
            String subType = null;
            boolean success = false;
            // success needs at least two "_" parts, with a non-empty type and subtype. For example
            // "0810_113C8VX01" passes and matches the model check below, while a null id does not.
            if(recode != null){
            	String[] strArray = recode.split("_");
                if (strArray.length >= 2) {
                    success = true;
                    String strType = strArray[0];
                    subType = strArray[1];

                    if (TextUtils.isEmpty(strType) || TextUtils.isEmpty(subType)) {
                        success = false;
                    }
                }
            }
            
            if (success && (subType.contains("113C8VX") || subType.contains("VXR110C"))) {
                bundle.putString("dev_id", recode);
                bundle.putBoolean("from_qr", true);
                Fragment showMsgFragment = new ShowSecSubTypeListFragment();
                showMsgFragment.setArguments(bundle);
            } else {
                Fragment showMsgFragment = new ShowMsgFragment();
                showMsgFragment.setArguments(bundle);
            }
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0200")
                   || DevBindingInfo.getInstance().getBindingTypeId().equals("0300")
                   || DevBindingInfo.getInstance().getBindingTypeId().equals("0400")
                  || DevBindingInfo.getInstance().getBindingTypeId().equals("0820")
                 || DevBindingInfo.getInstance().getBindingTypeId().equals("0900")) {
            bundle.putString("dev_id", recode);
            bundle.putBoolean("from_qr", true);
            Fragment showMsgFragment = new ShowMsgFragment();
            showMsgFragment.setArguments(bundle);
        } else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0210")) {
            // For SoftAP codes, the name after "_" is stored as the binding subtype name and the
            // soft-AP steps open.
            if(!TextUtils.isEmpty(softAp) && softAp.equals("SoftAP"))
            {
                DevBindingInfo.getInstance().setBindingSubTypeName(getDevNameofQR(recode));            
                Bundle selrt = new Bundle();
                selrt.putString("typeId", DevBindingInfo.getInstance().getBindingTypeId());
                selrt.putString("typeName", getDevNameofQR(recode));
                Intent intent = new Intent(context, SoftAPActivity.class);
                intent.putExtra("softAPName_bundle", selrt);
                context.startActivity(intent);
            }
            else
            {
                bundle.putString("dev_id", recode);
                bundle.putBoolean("from_qr", true);
                Fragment showMsgFragment = new ShowMsgFragment();
                showMsgFragment.setArguments(bundle);
            }
        }else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0500")) {
        	// "PSA200" as the third "_" part selects the from_nowifi path to DevDetailFragment, as
        	// in the W= example above.
        	if (recode != null && recode.split("_").length > 2 && "PSA200".equals(recode.split("_")[2])) {
                  bundle.putString("dev_id", recode);
                  bundle.putBoolean("from_qr", true);
                  bundle.putBoolean("from_nowifi", true);
                  Fragment showMsgFragment = new DevDetailFragment();
                  showMsgFragment.setArguments(bundle);
            } else {
                bundle.putString("dev_id", recode);
                bundle.putBoolean("from_qr", true);
                Fragment showMsgFragment = new ShowMsgFragment();
                showMsgFragment.setArguments(bundle);
            }
        }else {
            // For any other type, dev_id is the segment after the first "P=", up to any second
            // one; e.g. "Q P=0700_X" gives "0700_X".
            if (recode.contains("P=") && recode.split("P=").length > 1) {
                bundle.putString("dev_id", recode.split("P=")[1]);
            } else {
                bundle.putString("dev_id", recode);
            }
            bundle.putBoolean("from_qr", true);
            Fragment showMsgFragment = new ShowMsgFragment();
            showMsgFragment.setArguments(bundle);
        }
    }
}
