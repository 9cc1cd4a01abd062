/*
 * Flat serializable record holding a title plus three parallel slots named One, Two and Three.
 * Each slot has an info String, an int progress and a progress time String. Slot N is spread
 * across three fields, so a caller filling slot Two sets maintenanceInfoTwo,
 * maintenanceProgressTwo and maintenanceProgressTimeTwo separately. The bean never checks that a
 * slot is complete. Every accessor reads or writes one field directly, with no conversion between
 * the int progress and its time text.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.io.Serializable;

/**
 * 
 *获取保养页面的实体
 */

public class DevGetMaintenanceCleanBean implements Serializable {
	/**
	 * Only the title stands outside the three slots; it is null until setMaintenanceTitleName is
	 * called.
	 */
	private String maintenanceTitleName;
	private String  maintenanceInfoOne;
	private String  maintenanceInfoTwo;
	private String  maintenanceInfoThree;
	/**
	 * Progress is a primitive int, so an unset slot reads as 0 instead of null, and a getter
	 * cannot tell "never set" from a real zero.
	 */
	private int maintenanceProgressOne;
	private int maintenanceProgressTwo;
	private int maintenanceProgressThree;
	/**
	 * Progress times are kept as text exactly as given; nothing here parses or formats them.
	 */
	private String  maintenanceProgressTimeOne;
	private String  maintenanceProgressTimeTwo;
	private String  maintenanceProgressTimeThree;

	public String getMaintenanceInfoOne() {
		return maintenanceInfoOne;
	}

	public void setMaintenanceInfoOne(String maintenanceInfoOne) {
		this.maintenanceInfoOne = maintenanceInfoOne;
	}

	public String getMaintenanceInfoTwo() {
		return maintenanceInfoTwo;
	}

	public void setMaintenanceInfoTwo(String maintenanceInfoTwo) {
		this.maintenanceInfoTwo = maintenanceInfoTwo;
	}

	public String getMaintenanceInfoThree() {
		return maintenanceInfoThree;
	}

	public void setMaintenanceInfoThree(String maintenanceInfoThree) {
		this.maintenanceInfoThree = maintenanceInfoThree;
	}

	public String getMaintenanceProgressTimeOne() {
		return maintenanceProgressTimeOne;
	}

	public void setMaintenanceProgressTimeOne(String maintenanceProgressTimeOne) {
		this.maintenanceProgressTimeOne = maintenanceProgressTimeOne;
	}

	public String getMaintenanceProgressTimeTwo() {
		return maintenanceProgressTimeTwo;
	}

	public void setMaintenanceProgressTimeTwo(String maintenanceProgressTimeTwo) {
		this.maintenanceProgressTimeTwo = maintenanceProgressTimeTwo;
	}

	public String getMaintenanceProgressTimeThree() {
		return maintenanceProgressTimeThree;
	}

	public void setMaintenanceProgressTimeThree(String maintenanceProgressTimeThree) {
		this.maintenanceProgressTimeThree = maintenanceProgressTimeThree;
	}

	/**
	 * Stores any int unchanged. Negative values or values above a maximum are not clamped here, so
	 * limits must be applied by the caller.
	 */
	public void setMaintenanceProgressOne(int maintenanceProgressOne) {
		this.maintenanceProgressOne = maintenanceProgressOne;
	}

	public int getMaintenanceProgressOne() {
		return maintenanceProgressOne;
	}

	public void setMaintenanceProgressTwo(int maintenanceProgressTwo) {
		this.maintenanceProgressTwo = maintenanceProgressTwo;
	}

	public int getMaintenanceProgressTwo() {
		return maintenanceProgressTwo;
	}

	public void setMaintenanceProgressThree(int maintenanceProgressThree) {
		this.maintenanceProgressThree = maintenanceProgressThree;
	}

	public int getMaintenanceProgressThree() {
		return maintenanceProgressThree;
	}

	public void setMaintenanceTitleName(String maintenanceTitleName) {
		this.maintenanceTitleName = maintenanceTitleName;
	}

	public String getMaintenanceTitleName() {
		return maintenanceTitleName;
	}
}
