/*
 * Holds one timer entry: status, setting, hour, minute, week and title, together with a timingNum
 * count carried in each entry. It is Serializable and does no validation.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.io.Serializable;

public class MidTimingSwitchBean implements Serializable{
	
	private int timingNum;//定时数量
	private int tSta;//定时
	private int tSet;
	private int tH;
	private int tMin;
	private int tWeek;
	/**
	 * The title is the only reference field, so it is null until settTitle is called, while the
	 * int fields start at 0.
	 */
	private String tTitle;
	public int getTimingNum() {
		return timingNum;
	}	
	public void setTimingNum(int timingNum) {
		this.timingNum = timingNum;
	}
	public int gettSta() {
		return tSta;
	}
	public void settSta(int tSta) {
		this.tSta = tSta;
	}
	public int gettSet() {
		return tSet;
	}
	public void settSet(int tSet) {
		this.tSet = tSet;
	}
	public int gettH() {
		return tH;
	}
	public void settH(int tH) {
		this.tH = tH;
	}
	public int gettMin() {
		return tMin;
	}
	public void settMin(int tMin) {
		this.tMin = tMin;
	}
	public int gettWeek() {
		return tWeek;
	}
	public void settWeek(int tWeek) {
		this.tWeek = tWeek;
	}
	public String gettTitle() {
		return tTitle;
	}
	public void settTitle(String tTitle) {
		this.tTitle = tTitle;
	}
	
	
}
