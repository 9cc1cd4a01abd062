/*
 * Shows centered toasts with a custom layout from any thread. toast and toastLong pack the text
 * and duration into a message for a static Handler. Its handleMessage builds the toast with
 * makeText against the application context and shows it.
 */
package cn.obrivex.caapp.commonui.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;

public class ToastUtils {
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * toasts appear on that thread, which must have a Looper.
     */
    private static Handler baseHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 0 is the only message kind handled; others are ignored.
                case 0:
                    Bundle b = msg.getData();
                    String msgText = b.getString("text");
                    int duration = b.getInt("duration");
                    makeText(MyApplication.getInstance(), msgText, duration).show();
                    break;
            }
        }
    };

    public static void  toast(String msg) {
        Message msgObj = baseHandler.obtainMessage(0);
        Bundle b = new Bundle();

        b.putString("text", msg);
        b.putInt("duration", Toast.LENGTH_SHORT);
        msgObj.setData(b);
        baseHandler.sendMessage(msgObj);

    }

    public static void  toastLong(String msg) {
        Message msgObj = baseHandler.obtainMessage(0);
        Bundle b = new Bundle();

        b.putString("text", msg);
        b.putInt("duration", Toast.LENGTH_LONG);
        msgObj.setData(b);
        baseHandler.sendMessage(msgObj);
    }

    /**
     * duration goes straight to Toast.setDuration, so Toast.LENGTH_SHORT or Toast.LENGTH_LONG are
     * the expected values.
     */
    public static void  toast(String msg, int duration) {
        Message msgObj = baseHandler.obtainMessage(0);
        Bundle b = new Bundle();

        b.putString("text", msg);
        b.putInt("duration", duration);
        msgObj.setData(b);
        baseHandler.sendMessage(msgObj);
    }

    /**
     * Returns null for a null context; otherwise it inflates bluetooth_color_toast and sets the
     * text on its message view when that view is found.
     */
    public static Toast makeText(Context context, CharSequence s, int duration) {
        if (context == null) {
            return null;
        }
        Toast toast = new Toast(context);
        View v = LayoutInflater.from(context).inflate(R.layout.bluetooth_color_toast, null);
        toast.setView(v);
        TextView txt = (TextView) v.findViewById(R.id.message);
        if (txt != null) {
            txt.setText(s);
        }

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }

}
