/*
 * Stores the process-wide list of parent device types in insertion order. setDevTypeInfo fills the
 * list, getSize gives the count and getDevTypeInfo reads entries back by index. It also remembers
 * the id and name of the type currently being bound.
 */
package cn.obrivex.caapp.cmn.obj;

import cn.obrivex.caapp.cmn.communication.Common;

import java.util.ArrayList;

public class DevTypeInfos {

	private static DevTypeInfos instance = null;

	public static DevTypeInfos getInstance() {

		if (instance == null) {
			instance = new DevTypeInfos();
		}

		return instance;
	}
	
	private ArrayList<DevTypeInfo> devTypeInfos = new ArrayList<DevTypeInfo>();

	public void setBindingIdAndName(String id,String name)
	{
		bindingDevTypeId = id;
		bindingDevTypeName = name;
	}
	
	// 用户标记当前绑定中的设备类型
	private String bindingDevTypeId;
	private String bindingDevTypeName;
	
	public String getBindingDevTypeName() {
		return bindingDevTypeName;
	}

	public String getBindingDevTypeId() {
		return bindingDevTypeId;
	}

	private int size;

	/**
	 * When Common.DEBUG is set, every call discards the loaded list and refills it with four fixed
	 * sample types, so the size is 4 and earlier entries are lost.
	 */
	public int getSize() 
	{
		//此处用于调试
		if(Common.DEBUG)
		{
			devTypeInfos.clear();
			setDevTypeInfo("01", "冰箱", "0", "000002.png","");
			setDevTypeInfo("02", "洗衣机", "1", "000002.png","");
			setDevTypeInfo("03", "微波炉", "1", "000002.png","");
			setDevTypeInfo("04", "电视", "0", "000002.png","");
		}
		
		size = devTypeInfos.size();
		return size;
	}
	public void clearInfos() {
		devTypeInfos.clear();
	}

	/**
	 * 设定父设备类型的相关信息
	 * 
	 * @param devTypeId
	 * @param devTypeName
	 * @param haveSub
	 * @param imgUrl
	 * @param classify
	 */
	public void setDevTypeInfo(String devTypeId, String devTypeName,String haveSub,
			String imgUrl,String classify) {
		DevTypeInfo devTypeInfo = new DevTypeInfo(devTypeId, devTypeName,haveSub,
				imgUrl,classify);
		devTypeInfos.add(devTypeInfo);
	}

	/**
	 * Throws IndexOutOfBoundsException for any index outside 0 to getSize()-1.
	 */
	public DevTypeInfo getDevTypeInfo(int index) {
		return devTypeInfos.get(index);
	}

    public class DevTypeInfo {
		public String devTypeId;
		public String devTypeName;
		public boolean isHaveSub;
		// 如果没有子类型 则为false
		public String imgUrl;
		public boolean misSDS = false;
		public String classify;

		public DevTypeInfo(String devTypeId, String devTypeName,
				String haveSub, String imgUrl, String classify) {
			this.devTypeId = devTypeId;
			this.devTypeName = devTypeName;
			// A haveSub of "0" sets isHaveSub to true and any other value sets it to false; a null
			// haveSub throws NullPointerException.
			if (haveSub.equals("0")) {
				this.isHaveSub = true;
			} else {
				this.isHaveSub = false;
			}
			this.imgUrl = imgUrl;
			this.classify = classify;
		}
	}
}
