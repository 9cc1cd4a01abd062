// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which no registry here serves.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The intent that carries one push event to the app (its service or receiver), and how it is read
 * back into the callbacks that AliyunMessageIntentService and MessageReceiver declare.
 */
final class PushEvents {
    static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    static final String ACTION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    static final String ACTION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    static final String EXTRA_KIND = "push_kind";
    static final String KIND_NOTIFICATION = "notification";
    static final String KIND_MESSAGE = "message";
    static final String KIND_OPENED = "opened";
    static final String KIND_NO_ACTION = "no_action";
    static final String KIND_REMOVED = "removed";
    static final String EXTRA_ID = "push_id";
    static final String EXTRA_TITLE = "push_title";
    static final String EXTRA_SUMMARY = "push_summary";
    static final String EXTRA_EXTRAS = "push_extras";

    private PushEvents() {
    }

    static Map<String, String> extras(String json) {
        Map<String, String> map = new HashMap<String, String>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        try {
            JSONObject o = new JSONObject(json);
            java.util.Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, o.optString(k));
            }
        } catch (JSONException e) {
            // extras that are not JSON are handed on as an empty map
        }
        return map;
    }

    interface Callbacks {
        void notification(Context c, String title, String summary, Map<String, String> extras);

        void message(Context c, CPushMessage message);

        void opened(Context c, String title, String summary, String extras);

        void noAction(Context c, String title, String summary, String extras);

        void removed(Context c, String messageId);
    }

    static void dispatch(Context c, Intent intent, Callbacks cb) {
        if (intent == null) {
            return;
        }
        String kind = intent.getStringExtra(EXTRA_KIND);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        String extras = intent.getStringExtra(EXTRA_EXTRAS);
        if (KIND_NOTIFICATION.equals(kind)) {
            cb.notification(c, title, summary, extras(extras));
        } else if (KIND_MESSAGE.equals(kind)) {
            CPushMessage m = new CPushMessage();
            m.setMessageId(intent.getStringExtra(EXTRA_ID));
            m.setTitle(title);
            m.setContent(summary);
            cb.message(c, m);
        } else if (KIND_OPENED.equals(kind)) {
            cb.opened(c, title, summary, extras);
        } else if (KIND_NO_ACTION.equals(kind)) {
            cb.noAction(c, title, summary, extras);
        } else if (KIND_REMOVED.equals(kind)) {
            cb.removed(c, intent.getStringExtra(EXTRA_ID));
        }
    }
}
