/*
 * Holds one shared, lazily created record for a managed device: its name, MNO value, image URL,
 * master id, subtype id and bind time, read and written through plain getters and setters. Every
 * caller of getInstance reads and changes the same fields.
 */
package cn.obrivex.caapp.cmn.obj;

public class DevManagerNameInfo {
	
	private static DevManagerNameInfo instance = null;

	public static DevManagerNameInfo getInstance() {

		// The instance is created on the first call and then reused, so values set by any caller
		// remain until they are overwritten.
		if (instance == null) {
			instance = new DevManagerNameInfo();
		}

		return instance;
	}
	private String devName;

	private String devMNO;

	private String imgUrl;

	private String masterId;

	private String subTypeId;

	public String getSubTypeId() {
		return subTypeId;
	}

	public void setSubTypeId(String subTypeId) {
		this.subTypeId = subTypeId;
	}

	private int bindTime;// 绑定时间
	
	public int getBindTime() {
		return bindTime;
	}

	public void setBindTime(int bindTime) {
		this.bindTime = bindTime;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public String getDevMNO() {
		return devMNO;
	}

	public void setDevMNO(String devMNO) {
		this.devMNO = devMNO;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}
	

}
