/*
 * Maps the static devTypeId, a type code such as "1600", to the values used for Bluetooth pairing:
 * the name prefix to scan for, an id built from the connected MAC, a title, an image, timeout
 * texts and a hint. Codes other than the four handled give empty strings, 0 or null array slots.
 * Each method switches on devTypeId, so it must be set before any call, since a switch on a null
 * String throws NullPointerException.
 */
package cn.obrivex.caapp.cmn.bluetooth;

import android.bluetooth.BluetoothDevice;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;

public class CommonBluetoothManagerUtils {
    /**
     * Created on the first getInstance call and shared after that.
     */
    public static CommonBluetoothManagerUtils instance;

    public static String devTypeId;


    public static CommonBluetoothManagerUtils getInstance(){
        if(instance==null){
            instance=new CommonBluetoothManagerUtils();
        }

        return instance;
    }

    /**
     * The returned prefix is what CommonBleScanUtil trims and matches against scanned device
     * names.
     */
    public String getBtStartsWithName(){
        String retStr="";
        switch (devTypeId){
        case "1600":
            retStr= "EH-XD30_";
            break;
        case "1700":
            retStr= "EW-FA28";
            break;
        case "1710":
            retStr="EW-TA53";
            break;
        case "1720":
            retStr="EW-BU57";
            break;
        default:break;
        }

        return retStr;
    }

    /**
     * Builds the MAC without colons, then the type code and a fixed label, so "AA:BB:CC:DD:EE:FF"
     * with "1600" gives "AABBCCDDEEFF_1600_BlowerXD30". A connected device must already be set in
     * CommonBluetoothUtils. CommonBleScanUtil splits this form at "_" to get the MAC back.
     */
    public String getDevId(){
        String retStr="";
        BluetoothDevice btDev=CommonBluetoothUtils.getInstance().getConnectedDevice();
        String mac=btDev.getAddress().replaceAll(":","");

        switch (devTypeId){
            case "1600":
                retStr= mac+"_1600_BlowerXD30";
                break;
            case "1700":
                retStr= mac+"_1700_BodyMeter";
                break;
            case "1710":
                retStr=mac+"_1710_TempMeter";
                break;
            case "1720":
                retStr=mac+"_1720_BloodMeter";
                break;
            default:break;
        }

        return retStr;
    }

    public String getTitle(){
        String retStr="";
        switch (devTypeId){
            case "1600":
                retStr= "吹风机";
                break;
            case "1700":
                retStr= "智能体脂秤";
                break;
            case "1710":
                retStr="智能体温计";
                break;
            case "1720":
                retStr="智能血压计";
                break;
            default:break;
        }

        return retStr;
    }

    public int getDevImg(){
        // Only "1600" has an image. Every other type returns 0, which is never a valid resource
        // id.
        int retInt=0;
        switch (devTypeId){
            case "1600":
                retInt= R.drawable.drier_bluetooth_connection;
                break;
            default:break;
        }

        return retInt;
    }

    public String[] getTimeOutMsg(){
        // Element 0 is the connect heading and element 1 the failure text. For the three meter
        // types, the heading adds DevBindingInfo's binding subtype. For unknown types both slots
        // stay null.
        String[] retStr=new String[2];
        switch (devTypeId){
            case "1600":
                retStr[0]="连接EH-XD30";
                retStr[1]="请检查蓝牙是否开启或电吹风已与其他手机相连";
                break;
            case "1700":
            case "1710":
            case "1720":
                retStr[0]="连接"+ DevBindingInfo.getInstance().getBindingSubType();
                retStr[1]="蓝牙连接失败";
                break;
            default:break;
        }

        return retStr;
    }

    public String getBtTxt(){
        String retStr="";
        switch (devTypeId){
        case "1600":
            retStr= "吹风机请插上电源通电";
            break;
        case "1700":
            retStr= "尽量使手机与设备靠近";
            break;
        case "1710":
            retStr="尽量使手机与设备靠近";
            break;
        case "1720":
            retStr="智能血压计请插上电源通电";
            break;
        default:break;
        }

        return retStr;
    }
}
