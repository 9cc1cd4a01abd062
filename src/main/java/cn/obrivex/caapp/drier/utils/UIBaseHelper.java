/*
 * Supplies static navigation helpers that all run through one repeat-tap guard, plus a Handler
 * that hands objects to callbacks looked up by message code. The guard's timestamps are static, so
 * an accepted navigation from any screen blocks every other within 500 ms. sendMessage queues obj
 * under a key, handleMessage finds the callback stored in array under msg.what, and removeListener
 * deletes it.
 */
package cn.obrivex.caapp.drier.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import java.lang.ref.SoftReference;

/**
 * activity的ui跳转操作
 * <p>
 */
public class UIBaseHelper {
    //记录上次点击事件时间
    private static long lastClickTime;

    private static long clickTime;


    /*按 message.what 保存的回调*/
    protected static SparseArray<IntentCallBack> array = new SparseArray<>();

    /*一个VarHandler,可用做全局的变量传递*/
    protected static Handler VarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != array) {
                if (array.get(msg.what) != null) {
                    // The raw callback receives msg.obj unchecked. If its type parameter does not
                    // match the posted object, the call fails with ClassCastException. Codes with
                    // no stored callback are ignored.
                    array.get(msg.what).onIntentCallBack(msg.obj);
                }
            }
        }
    };

    /**
     * 判断两次操作是不是重复点击
     *
     * @return
     */
    public static boolean checkDoubleClick() {
        // Returns true for a repeat. Example: with the last accepted call at 10000 ms, a call at
        // 10300 has a gap of 300, not over 500, so it returns true and lastClickTime stays. At
        // 10600 the gap is 600, so it returns false and lastClickTime becomes 10600. A gap of
        // exactly 500 counts as a repeat.
        clickTime = SystemClock.elapsedRealtime();
        if (clickTime > lastClickTime && clickTime - lastClickTime > 500) {
            lastClickTime = clickTime;
            return false;
        }
        return true;
    }

    /**
     * 跳转到指定Activity,跳转后自身关闭
     *
     * @param context
     * @param intent
     */
    public static void startActivityWithFinish(Activity context,
                                               Intent intent) {
        SoftReference<Activity> contextSoftReference = new SoftReference<>(context);
        if (checkDoubleClick()) {
            return;
        }
        contextSoftReference.get().startActivity(intent);
        // finish runs only after startActivity. Neither runs when the tap is dropped, so the
        // current screen stays open.
        contextSoftReference.get().finish();
    }

    /**
     * 跳转到指定Activity
     *
     * @param context
     * @param intent
     */
    public static void startActivityDefault(Context context,
                                            Intent intent) {
        SoftReference<Context> contextSoftReference = new SoftReference<>(context);
        if (checkDoubleClick()) {
            return;
        }
        contextSoftReference.get().startActivity(intent);
    }

    /**
     * 跳转到指定Activity(有回调)
     *
     * @param activity
     * @param intent
     * @param requestCode
     */
    public static void startActivityDefault(Activity activity, Intent intent, int requestCode) {
        SoftReference<Activity> contextSoftReference = new SoftReference<>(activity);
        if (checkDoubleClick()) {
            return;
        }
        contextSoftReference.get().startActivityForResult(intent, requestCode);
    }

    /**
     * 移除指定Key的监听
     *
     * @param key
     */
    public static void removeListener(int key) {
        if (array.get(key) != null) {
            IntentCallBack callBack = array.get(key);
            array.remove(key);
        }
    }

    /**
     * 使用activity的快速发送messageHandler
     *
     * @param Key
     * @param obj
     */
    public static void sendMessage(final int Key, Object obj) {
        Message message = Message.obtain();
        message.what = Key;
        message.obj = obj;
        VarHandler.sendMessage(message);
    }

    /**
     * IntentCallBack回调接口
     */
    public interface IntentCallBack<T> {
        void onIntentCallBack(T t);
    }
}
