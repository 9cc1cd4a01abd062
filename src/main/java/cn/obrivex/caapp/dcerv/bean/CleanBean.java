/*
 * Plain serializable holder of six String values, each with one getter and one setter that read or
 * replace it as is, with no parsing or checks. A field stays null until its setter is called, and
 * two beans with equal values still compare unequal because equals is not overridden.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.io.Serializable;

public class CleanBean implements Serializable {
	private String name;
	private String zhouqi;
	private String clean_type;
	private String end_time;
	private String clean_time_title;
	private String content;
	/**
	 * Accessors use the field names verbatim, underscores included, so the pairs read
	 * getClean_type, getEnd_time and so on rather than camel case.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getZhouqi() {
		return zhouqi;
	}
	public void setZhouqi(String zhouqi) {
		this.zhouqi = zhouqi;
	}
	public String getClean_type() {
		return clean_type;
	}
	public void setClean_type(String clean_type) {
		this.clean_type = clean_type;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getClean_time_title() {
		return clean_time_title;
	}
	public void setClean_time_title(String clean_time_title) {
		this.clean_time_title = clean_time_title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
