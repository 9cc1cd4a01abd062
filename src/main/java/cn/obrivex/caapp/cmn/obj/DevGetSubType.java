/*
 * Wraps a list of device sub-type descriptions and answers lookups against it. hasDevSubType
 * treats a null or empty list as having none, so both lookups return null or false before touching
 * the list. Entries are matched by sub-type id, and hasSameRomId also matches the name and a ROM
 * id substring. Unlike the other holders here, this class is not a singleton, so a list is
 * attached through setDevSubTypeList.
 */
package cn.obrivex.caapp.cmn.obj;

import android.text.TextUtils;

import cn.obrivex.caapp.cmn.communication.MyLog;

import java.util.ArrayList;

public class DevGetSubType {
	private ArrayList<DevSubTypeDetail> devSubTypeList;
	
	
	public ArrayList<DevSubTypeDetail> getDevSubTypeList() {
		return devSubTypeList;
	}

	public void setDevSubTypeList(ArrayList<DevSubTypeDetail> devSubTypeList) {
		this.devSubTypeList = devSubTypeList;
	}

	/**
	 * A plain bean for one sub-type; its values are stored and returned without checks.
	 */
	public static class  DevSubTypeDetail{
		private String devSubTypeId;
		private String devSubTypeTitle;
		private String devSubTypeName;
		private String imgUrl;

		private int noWifi;
		private String romId;
		private String subMenu01;
		private String subMenu02;
		private int type;
		private int qrMode;

		public String getDevSubTypeId() {
			return devSubTypeId;
		}
		public void setDevSubTypeId(String devSubTypeId) {
			this.devSubTypeId = devSubTypeId;
		}
		public String getDevSubTypeTitle() {  return devSubTypeTitle; }
		public void setDevSubTypeTitle(String devSubTypeTitle) { this.devSubTypeTitle = devSubTypeTitle; }
		public String getDevSubTypeName() {
			return devSubTypeName;
		}
		public void setDevSubTypeName(String devSubTypeName) {
			this.devSubTypeName = devSubTypeName;
		}
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public int getNoWifi() {
			return noWifi;
		}

		public void setNoWifi(int noWifi) {
			this.noWifi = noWifi;
		}

		public String getRomId() {
			return romId;
		}

		public void setRomId(String romId) {
			this.romId = romId;
		}

		public String getSubMenu01() {
			return subMenu01;
		}

		public void setSubMenu01(String subMenu01) {
			this.subMenu01 = subMenu01;
		}
		public String getSubMenu02() {
			return subMenu02;
		};
		public void setSubMenu02(String subMenu02) {
			this.subMenu02 = subMenu02;
		};

		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}

		public int getQrMode() {
			return qrMode;
		}
		public void setQrMode(int qrMode){
			this.qrMode = qrMode;
		}
	}


	public boolean hasDevSubType() {
		if (null == devSubTypeList || devSubTypeList.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	public DevSubTypeDetail getDevSubTypeBySubTypeId(String subTypeId) {
		// An empty or null id returns null without scanning the list.
		if (TextUtils.isEmpty(subTypeId)) {
			return null;
		}

		if (hasDevSubType()) {
			for (int i = 0; i < devSubTypeList.size(); i++) {
				DevSubTypeDetail subType = devSubTypeList.get(i);
				// Returns the first entry whose id matches. getDevSubTypeId is called on each
				// entry, so an entry with a null id throws NullPointerException if it is reached.
				if (subType.getDevSubTypeId().equals(subTypeId)) {
					return subType;
				}
			}
		}
		return null;
	}

    /**
     * 判断是否存在有此romid的subType了
     */
    public boolean hasSameRomId(String romId, String subTypeId, String subTypeName) {
        MyLog.d("DevGetSubType", "$$$ devId = " + romId + "  subTypeId = " + subTypeId + "  subTypeName = " + subTypeName);
        // All three arguments must be non-empty; otherwise the answer is false without a scan.
        if (TextUtils.isEmpty(romId) || TextUtils.isEmpty(subTypeId) || TextUtils.isEmpty(subTypeName)) {
            return false;
        }

        if (hasDevSubType()) {
            for (int i = 0; i < devSubTypeList.size(); i++) {
                DevSubTypeDetail subType = devSubTypeList.get(i);
                if (subType.getDevSubTypeId().equals(subTypeId) && subType.getDevSubTypeName().equals(subTypeName)) {
                    // This is a substring test, not an equality test. For example, romId "ABC123"
                    // matches an entry whose ROM id is "ABC" when its id and name also match.
                    if (romId.contains(subType.getRomId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
