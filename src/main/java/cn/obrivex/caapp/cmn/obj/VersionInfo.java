/*
 * Holds one shared record of the installed app version and of update details, and answers whether
 * an update is available. The installed version code and name are read from PackageManager when
 * the single instance is first created. The new version, level, digest and download address come
 * from callers through the setters.
 */
package cn.obrivex.caapp.cmn.obj;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.cmn.communication.Common;

public class VersionInfo {
	
	private static VersionInfo instance;
	private boolean updateFlg = false; 
	private int oldVer = 1;
	private int newVer;
	private int level;
	private String versionName = "";
	private String oldName = "";
	private String digest = "";
	private String downURL = "";

	
	/**
	 * @函数功能:获取版本信息的单例
	 * @函数名称:getInstance( )
	 * @参数: 无
	 * @返回值:版本信息的单例
	 */
	
	public static VersionInfo getInstance(){
		if(instance == null){
			instance = new VersionInfo();
			PackageManager manager = MyApplication.getInstance().getPackageManager();
			PackageInfo info;
			// If the package lookup fails, the stack trace is printed and oldVer keeps its default
			// of 1.
			try {
				info = manager.getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
				int versionCode = info.versionCode;
				String versionName = info.versionName;
				instance.setOldVer(versionCode);
				instance.setOldName(versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}	
		}
		return instance;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getOldName() {
		return oldName;
	}
	public void setOldName(String oldName) {
		this.oldName = oldName;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getDownURL() {
		if(Common.DEBUG){
			downURL = "https://192.168.1.77/app-debug.apk";
		}
		return downURL;
	}
	/**
	 * Once set, updateFlg is never reset here, so a later setNewVer below oldVer still reports
	 * true. With Common.DEBUG the result is always true.
	 */
	public boolean isUpdate(){
		if(oldVer < newVer){
			updateFlg = true;
		}
		if(Common.DEBUG)
			updateFlg = true;
		return updateFlg;
	}
	public void setDownURL(String downURL) {
		this.downURL = downURL;
	}
	public int getOldVer() {
		return oldVer;
	}
	public void setOldVer(int oldVer) {
		this.oldVer = oldVer;
	}
	public int getNewVer() {
		if(Common.DEBUG)
			newVer = 1;
		return newVer;
	}
	public void setNewVer(int newVer) {
		this.newVer = newVer;
	}
	/**
	 * The split pattern matches the two characters backslash and n, so stored text such as a
	 * followed by those two characters and then b comes back as two lines joined by a real
	 * newline. A null or empty digest yields an empty string.
	 */
	public String getDigest() {
		String s = "";
		if(null == digest || digest.equals("")){
			return s;
		}
		String[] temp = digest.split("\\\\n");
		if(temp.length == 0){
			return s;
		}
		for(int i = 0;i < temp.length-1;i++){
			s = s + temp[i]+"\n";
		}
		s = s +temp[temp.length - 1] ;
		return s;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	
	
	
}
