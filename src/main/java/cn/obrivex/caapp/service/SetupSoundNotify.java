/*
 * Saves and restores the device's notification, alarm and ring volumes, and reads per-key alert
 * preferences into three flags. getAudioSize must run first: it fetches the AudioManager that both
 * setAudioSize overloads and recoverSoundSize use, and it snapshots the three current volumes that
 * recoverSoundSize writes back. getcimmetNotifiData reads a string set from the "Notification"
 * SharedPreferences file and turns it into the rank, shake and offLine flags, which the three
 * getters then return.
 */
package cn.obrivex.caapp.service;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送通知的声音，震动，震动完整性等处理
 */
public class SetupSoundNotify {
    private Context context;
    /**
     * rank, shake and offLine are false until getcimmetNotifiData has run.
     */
    private boolean rank;
    private boolean shake;
    private boolean offLine;
    int max;
    /**
     * currentRING, currentNOTIFI and currentALARM are captured by getAudioSize and written back by
     * recoverSoundSize.
     */
    int currentRING;
    int currentNOTIFI;
    int currentALARM;
    AudioManager mAudioManager;
    private int audioSize;

    public SetupSoundNotify(Context context) {
        this.context = context;
    }

    /**
     * 还原音量
     */
    public void recoverSoundSize() {
        // Blocks the calling thread for one second before restoring. Any exception is caught and
        // ignored, including a NullPointerException when getAudioSize was never called.
        try {
            Thread.sleep(1000);
            setAudioSize(currentNOTIFI, currentALARM, currentRING);
        } catch (Exception e) {

        }
    }

    /**
     * 获取系统音量大小
     */
    public void getAudioSize() {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        currentNOTIFI = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);// 获取当前值
        currentALARM = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        currentRING = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
    }

    /**
     * 设置系统震动/通知声音大小
     */
    public void setAudioSize(int audioSize) {
        // Applies one level to all three streams, so setAudioSize(0) mutes notification, alarm and
        // ring together.
        setAudioSize(audioSize, audioSize, audioSize);
    }

    /**
     * 设置系统通知声音大小
     */
    public void setAudioSize(int audioSizeNotify, int audioSizeAlarm, int audioSizeRing) {

        // Both branches pass the requested level through unchanged. Flag value 0 means no volume
        // UI is shown and no feedback sound is played.
        if (audioSizeNotify == 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
        } else {
            mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, audioSizeNotify, 0);
        }
        if (audioSizeAlarm == 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        } else {
            mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioSizeAlarm, 0);
        }
        if (audioSizeRing == 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        } else {
            mAudioManager.setStreamVolume(AudioManager.STREAM_RING, audioSizeRing, 0);
        }
    }

    public void setupSound() {
    }

    /**
     * 获取shareprefence中是否提醒的数据，如果没有存的话就缺省都是提醒的
     */
    public void getcimmetNotifiData(String pushData) {
        // A key with nothing stored returns the empty HashSet given as the default.
        Set<String> set = context.getSharedPreferences("Notification", Context.MODE_PRIVATE)
                .getStringSet(pushData, new HashSet<String>());
        int size = set.size();
        // Only a missing or empty set turns all three alerts on.
        if (size == 0) {// 缺省都是提醒的
            rank = true;
            shake = true;
            offLine = true;
            return;
        }
        // Entries have the form "NAME=value", and the text after '=' is parsed as an int. With the
        // set {"RANK=1","VIBRATOR=0"}, r becomes 1, v becomes 0, and o stays 0 because no entry
        // sets it. A non-numeric value throws NumberFormatException.
        int r = 0, v = 0, o = 0;
        for (String s : set) {
            if (s.startsWith("RANK")) {
                r = Integer.valueOf(s.split("=")[1]);
            } else if (s.startsWith("VIBRATOR")) {
                v = Integer.valueOf(s.split("=")[1]);
            } else if (s.startsWith("OFFLINE")) {
                o = Integer.valueOf(s.split("=")[1]);
            }
        }
        // Only the exact value 1 enables a flag, so "RANK=2" gives rank false.
        rank = (r == 1) ? true : false;
        shake = (v == 1) ? true : false;
        offLine = (o == 1) ? true : false;
    }

    public boolean getRank() {
        return rank;
    }

    public boolean getShake() {
        return shake;
    }

    public boolean getOffLine() {
        return offLine;
    }
}
