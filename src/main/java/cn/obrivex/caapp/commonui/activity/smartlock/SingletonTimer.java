/*
 * Provides one shared object whose startTimer runs a ten-second countdown that only writes log
 * lines.
 */
package cn.obrivex.caapp.commonui.activity.smartlock;

import android.os.CountDownTimer;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

class SingletonTimer {

    private Timer timer = null;

    private TimerTask task = null;

    private int time = 0;

    private static SingletonTimer instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SingletonTimer Instance(){
        if (instance == null) {
            instance = new SingletonTimer();
        }

        return instance;
    }

    private String TAG="SingletonTimer";
    public void startTimer() {

        // Each call builds a new countdown of 10000 ms in total, with a tick every 1000 ms. It is
        // held only in this local variable.
        CountDownTimer timer = new CountDownTimer(10000,1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division truncates, so 6999 ms remaining logs 6.
                Log.e(TAG,"ontick...."+millisUntilFinished/1000+"s后结束");
            }
            @Override
            public void onFinish() {
                //当Countdown被call的start去运行完所指定的总时间长度的时候，被调用
                Log.e(TAG,"onfinish....结束了");
            }

        };

        timer.start();
    }

}
