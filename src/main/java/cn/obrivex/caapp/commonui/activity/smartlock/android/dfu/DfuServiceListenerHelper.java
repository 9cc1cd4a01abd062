/*
 * Keeps a static list of progress listeners and replays each posted event to them on the main
 * thread.
 */
package cn.obrivex.caapp.commonui.activity.smartlock.android.dfu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the events of a running DfuBaseService to the registered listeners, on the main thread.
 */
public class DfuServiceListenerHelper {

    private static final CopyOnWriteArrayList<DfuProgressListener> sListeners = new CopyOnWriteArrayList<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void registerProgressListener(Context context, DfuProgressListener listener) {
        // A listener is added only once; registering the same one again does nothing.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregisterProgressListener(Context context, DfuProgressListener listener) {
        sListeners.remove(listener);
    }

    interface Event {
        void send(DfuProgressListener listener);
    }

    /**
     * The event is queued to the main thread and sent to the listeners present when it runs. The
     * copy-on-write list lets a listener unregister during the loop.
     */
    static void post(final Event event) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DfuProgressListener l : sListeners) {
                    event.send(l);
                }
            }
        });
    }
}
