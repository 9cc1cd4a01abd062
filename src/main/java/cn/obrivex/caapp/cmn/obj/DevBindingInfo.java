/*
 * Holds the state of the one device currently being bound, shared through a lazily created
 * instance. The binding screens fill it through setters. init resets the main binding fields
 * before a new binding; uuid, devRomId, qrId, ervPosition, ervRomId and the sub-info list are left
 * as they were. The sub-info filter methods each empty the held list and refill it with entries
 * from a caller's list whose sub-type id matches one group. setBindingType maps a module name
 * string onto a Common bind-type constant.
 */
package cn.obrivex.caapp.cmn.obj;

import android.graphics.Bitmap;

import cn.obrivex.caapp.cmn.communication.Common;

import java.util.ArrayList;

public class DevBindingInfo {
    private static DevBindingInfo instance = null;

    public ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> getBindingDevErvSubInfos() {
        return bindDevErvSecSubInfos;
    }

    public void setBindingDevErvSubInfos(ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos) {
        // Keeps the caller's list itself as the held list, so a later filter call clears that
        // caller's list.
        this.bindDevErvSecSubInfos = devErvSecSubInfos;
    }

    public void setMIDERVBindingDevErvSubInfo(ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos) {
        // Clearing first means that passing the held list itself leaves it empty, since the loop
        // then sees no entries.
        bindDevErvSecSubInfos.clear();
        for (int i = 0; i < devErvSecSubInfos.size(); i++) {
            // Keeps entries whose sub-type id is exactly "MIDERV". The comparison is written
            // constant-first, so a null id simply fails to match.
            if ("MIDERV".equals(devErvSecSubInfos.get(i).getDevSubTypeId())) {
                bindDevErvSecSubInfos.add(devErvSecSubInfos.get(i));
            }
        }
    }

    public void setNEWERVBindingDevErvSubInfo(ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos) {
        bindDevErvSecSubInfos.clear();
        for (int i = 0; i < devErvSecSubInfos.size(); i++) {
            if ("NEWDCERV".equals(devErvSecSubInfos.get(i).getDevSubTypeId())) {
                bindDevErvSecSubInfos.add(devErvSecSubInfos.get(i));
            }
        }
    }

    public void setNEEDSERVBindingDevErvSubInfo(ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos) {
        bindDevErvSecSubInfos.clear();
        for (int i = 0; i < devErvSecSubInfos.size(); i++) {
            // Either of two sub-type ids qualifies, and their relative order from the input is
            // kept.
            if ("needs".equals(devErvSecSubInfos.get(i).getDevSubTypeId()) || "jdneeds".equals(devErvSecSubInfos.get(i).getDevSubTypeId())) {
                bindDevErvSecSubInfos.add(devErvSecSubInfos.get(i));
            }
        }
    }

    public void setWaterBindingDevErvSubInfo(ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos) {
        bindDevErvSecSubInfos.clear();
        for (int i = 0; i < devErvSecSubInfos.size(); i++) {
            // This variant copies every entry with no sub-type filter.
            bindDevErvSecSubInfos.add(devErvSecSubInfos.get(i));
        }
    }

    public void setYuBaBindingDevErvSubInfo(ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos) {
        bindDevErvSecSubInfos.clear();
        for (int i = 0; i < devErvSecSubInfos.size(); i++) {
            // Keeps entries whose sub-type id is either of the two listed values.
            if ("54BET1C".equals(devErvSecSubInfos.get(i).getDevSubTypeId()) || "54BE1C".equals(devErvSecSubInfos.get(i).getDevSubTypeId())) {
                bindDevErvSecSubInfos.add(devErvSecSubInfos.get(i));
            }
        }
    }

    public String getBindingDevErvRomId() {
        return ervRomId;
    }

    public void setBindingDevErvRomId(String ervRomId) {
        this.ervRomId = ervRomId;
    }

    public static DevBindingInfo getInstance() {
        if (instance == null){
            instance = new DevBindingInfo();
        }
        return instance;
    }

    /**
     * Resets to the default Qingke bind type and QR mode 0.
     */
    public void init(){
        bindingSubTypeName = "";;
        bindingTypeId = "";
        bindingTypeName = "";
        bindingSubType = "";
        bindingType = Common.BIND_TYPE_QINGKE;
        bindingBitmap = null;
        bindingPicUrl = "";
        bindingDevId = "";
        bindingQrMode = 0;
    }

    private String uuid;
    private String devRomId;
    private String bindingSubType = "";
    public String bindingSubTypeName = "";
    public String bindingTypeId = "";
    public String bindingTypeName = "";
    private int bindingType = Common.BIND_TYPE_QINGKE;
    private String bindingDevId = "";
    private Boolean isSDS;
    private Bitmap bindingBitmap = null;
    private String bindingPicUrl = "";
    private int bindingQrMode = 0;
    /**
     * -1 until setBindingErvPositon stores a position.
     */
    private int ervPosition = -1;
    private String ervRomId = "";
    private ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> bindDevErvSecSubInfos = new ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo>();

    public String getBindingSubType() {
        return bindingSubType;
    }

    public void setBindingSubType(String bindingSubType) {
        this.bindingSubType = bindingSubType;
    }

    public String getBindingSubTypeName() {
        return bindingSubTypeName;
    }

    public void setBindingSubTypeName(String bindingSubTypeName) {
        this.bindingSubTypeName = bindingSubTypeName;
    }

    public String getBindingTypeId() {
        return bindingTypeId;
    }

    public void setBindingTypeId(String bindingTypeId) {
        this.bindingTypeId = bindingTypeId;
    }

    public String getBindingTypeName() {
        return bindingTypeName;
    }

    public void setBindingTypeName(String bindingTypeName) {
        this.bindingTypeName = bindingTypeName;
    }

    public String getBindingDevId() {
        return bindingDevId;
    }

    public void setBindingDevId(String bindingDevId) {
        this.bindingDevId = bindingDevId;
    }

    public int getBindingType() {
        return bindingType;
    }

    public void setBindingType(String bindingType) {
        // A null name leaves the current type unchanged.
        if (null == bindingType) {
            return;
        }
        if (bindingType.equals("mxchip-2016")) {
            this.bindingType = Common.BIND_TYPE_QINGKE;
        } else if (bindingType.equals("broadlink-2016")) {
            this.bindingType = Common.BIND_TYPE_BROADLINK;
        } else if (bindingType.equals("elian-MTK7687")) {
            this.bindingType = Common.BIND_TYPE_ELIAN;
        } else if (bindingType.equals("BL-QK-Elian")){
            this.bindingType = Common.BIND_TYPE_ELIAN_QINK;
        } else if (bindingType.equals("realTek-2019")){
            this.bindingType = Common.BIND_TYPE_REAL_TEK;
        } else {
            this.bindingType = Common.BIND_TYPE_QINGKE;
        }
    }

    public Bitmap getBindingBitmap() {
        return bindingBitmap;
    }

    public void setBindingBitmap(Bitmap bindingBitmap) {
        this.bindingBitmap = bindingBitmap;
    }

    public String getBindingPicUrl() {
        return bindingPicUrl;
    }

    public void setBindingPicUrl(String bindingPicUrl) {
        this.bindingPicUrl = bindingPicUrl;
    }

    private String qrId = "";
    public String getQrid(){
        return qrId;
    }
    public void setQrid(String qrId){
        this.qrId = qrId;
    }

    public void setBindingErvPositon(int position) {
        this.ervPosition = position;
    }

    public int getBindingErvPositon() {
        return ervPosition;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDevRomId() {
        return devRomId;
    }

    public void setDevRomId(String devRomId) {
        this.devRomId = devRomId;
    }


    public int getBindingQrMode() {
        return bindingQrMode;
    }

    public void setBindingQrMode(int modeType) {
        bindingQrMode = modeType;
    }
}
