/*
 * Fills in NotifyBase with no behaviour: binding and makePushItems return null, and loadData,
 * stopTimer and stop do nothing, so this service never starts a timer or sends a request.
 */
package cn.obrivex.caapp.service;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * 空调通知
 *
 */
public class AirconNotifyObj extends NotifyBase {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public ArrayList<String> makePushItems() {
        return null;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void stopTimer() {

    }

    @Override
    public void stop() {

    }
}
