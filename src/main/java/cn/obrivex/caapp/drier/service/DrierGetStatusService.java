/*
 * Holds the dryer's last known status in static fields, so any class in the process can read and
 * update it through the static getters and setters without an instance. The values are only
 * whatever a caller last stored, since nothing here fetches or checks them. The service itself
 * does no work: starting it just runs the base behavior, and binding to it throws.
 */
package cn.obrivex.caapp.drier.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class DrierGetStatusService extends Service {
    private static boolean isNoClear;

    /**
     * Starts true, unlike the other flags, so a reader sees an error state until some caller
     * clears it.
     */
    private static boolean isError = true;
    private static boolean logFlag;
    private static int logDifferenceTemp;
    private static int logTemp;

    private static int logTime;
    /**
     * The wind, date and time strings stay null until set, so callers that read them early receive
     * null.
     */
    private static String wind;
    private static int mDrierCome;

    private static String date;
    private static String time;
    private static boolean mLianjie;

    private static int mTemp;

    /**
     * Starts at -1 rather than the int default 0, so a read before any set can be told apart from
     * a stored 0. mHead and mDrierPattern start the same way.
     */
    private static int mIonMode = -1;
    private static int mMode;
    private static int mHead = -1;

    private static int mDrierPattern = -1;

    /**
     * Starts at 1, the only numeric field with a positive initial value.
     */
    private static int mDrierHairdryerType = 1;
    private static boolean mDrierOpen;


    public static boolean isIsNoClear() {
        return isNoClear;
    }

    public static void setIsNoClear(boolean isNoClear) {
        DrierGetStatusService.isNoClear = isNoClear;
    }

    public static boolean isIsError() {
        return isError;
    }

    public static void setIsError(boolean isError) {
        DrierGetStatusService.isError = isError;
    }


    /**
     * Android creates services through this no-argument constructor. Every field is static, so the
     * status is shared by all instances and is not tied to any one of them.
     */
    public DrierGetStatusService() {

    }


    public static boolean isLogFlag() {
        return logFlag;
    }

    public static void setLogFlag(boolean logFlag) {
        DrierGetStatusService.logFlag = logFlag;
    }

    public static int getLogDifferenceTemp() {
        return logDifferenceTemp;
    }

    public static void setLogDifferenceTemp(int logDifferenceTemp) {
        DrierGetStatusService.logDifferenceTemp = logDifferenceTemp;
    }

    public static int getLogTemp() {
        return logTemp;
    }

    public static void setLogTemp(int logTemp) {
        DrierGetStatusService.logTemp = logTemp;
    }

    public static int getLogTime() {
        return logTime;
    }

    public static void setLogTime(int logTime) {
        DrierGetStatusService.logTime = logTime;
    }


    public static String getWind() {
        return wind;
    }

    public static void setWind(String wind) {
        DrierGetStatusService.wind = wind;
    }

    public static String getDate() {
        return date;
    }

    public static void setDate(String date) {
        DrierGetStatusService.date = date;
    }

    public static String getTime() {
        return time;
    }

    public static void setTime(String time) {
        DrierGetStatusService.time = time;
    }

    public static int getmDrierCome() {
        return mDrierCome;
    }

    public static void setmDrierCome(int mDrierCome) {
        DrierGetStatusService.mDrierCome = mDrierCome;
    }


    public static boolean ismLianjie() {
        return mLianjie;
    }

    public static void setmLianjie(boolean mLianjie) {
        DrierGetStatusService.mLianjie = mLianjie;
    }

    public static int getmTemp() {
        return mTemp;
    }

    public static void setmTemp(int mTemp) {
        DrierGetStatusService.mTemp = mTemp;
    }

    public static int getmIonMode() {
        return mIonMode;
    }

    public static void setmIonMode(int mIonMode) {
        DrierGetStatusService.mIonMode = mIonMode;
    }

    public static int getmMode() {
        return mMode;
    }

    public static void setmMode(int mMode) {
        DrierGetStatusService.mMode = mMode;
    }

    public static int getmHead() {
        return mHead;
    }

    public static void setmHead(int mHead) {
        DrierGetStatusService.mHead = mHead;
    }


    public static int getDrierPattern() {
        return mDrierPattern;
    }

    public static void setDrierPattern(int mDrierPattern) {
        DrierGetStatusService.mDrierPattern = mDrierPattern;
    }


    public static int getDrierHairdryerType() {
        return mDrierHairdryerType;
    }

    public static void setDrierHairdryerType(int mDrierHairdryerType) {
        DrierGetStatusService.mDrierHairdryerType = mDrierHairdryerType;
    }


    public static boolean getDrierOpen() {
        return mDrierOpen;
    }

    public static void setDrierOpen(boolean mDrierOpen) {
        DrierGetStatusService.mDrierOpen = mDrierOpen;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A client binding to this service gets this exception instead of an IBinder, so the
        // service can only be started, not bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Does nothing beyond the base Service handling, so starting the service changes no stored
        // status.
        return super.onStartCommand(intent, flags, startId);
    }







}
