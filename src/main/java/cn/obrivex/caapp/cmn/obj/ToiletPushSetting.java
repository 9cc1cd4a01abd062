/*
 * Stores per-device notification preferences in the private "Notification" SharedPreferences file,
 * reached through one lazily created instance.
 */
package cn.obrivex.caapp.cmn.obj;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obrivex.caapp.MyApplication;

import java.util.HashSet;
import java.util.Set;

public class ToiletPushSetting {
	private static ToiletPushSetting instance;
	/**
	 * Maps the device id to a string set of RANK=, VIBRATOR= and OFFLINE= entries, replacing any
	 * earlier set for that id; commit writes synchronously.
	 */
	public void setValues(String devId,int rank ,int vi,int off){
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("Notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor sp = sharedPreferences.edit();
        Set<String> set = new HashSet<String>();
        set.add("RANK="+rank);
        set.add("VIBRATOR="+vi);
        set.add("OFFLINE="+off);
        sp.putStringSet(devId, set);
        sp.commit();
	}
	public static ToiletPushSetting getInstance(){
		if(instance == null)
			instance = new ToiletPushSetting();
		return instance;
	}
}
