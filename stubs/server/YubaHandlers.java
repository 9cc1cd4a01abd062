/*
 * The cloud stand-in's methods for the bath heater (yuba, FV54BA1C): its status and the settings
 * the app sends, firmware version and OTA, and the message-limit reminder. The heater's requests
 * carry usrId, deviceId and token at the top of the body (set requests put the settings under
 * "params"). Each answers from the device record in "devices": its "status" (the fields of
 * YuBaStateBean.Device), "fw" {version, newversion, percent} and the "messages" table.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class YubaHandlers {
    /** The value a set request sends for "leave this field as it is". */
    static final int SKIP = 0xFF;
    /** The timer code for "runs until switched off"; the device then reports 13 hours left. */
    static final int TIME_CONTINUE = 35;
    static final int HOURS_CONTINUE = 13;
    /** Messages a heater keeps before the app reminds the user that old ones go. */
    static final int MSG_LIMIT = 100;
    private static final String[] SETTINGS = {"runningMode", "warmTempset", "windDirectionSet", "windKindSet",
            "lightSet", "timeSet"};

    private YubaHandlers() {
    }

    static void register(CloudServer s) {
        s.on("ADevGetStatusInfoFV54BA1C", r -> {
            JsonObject d = device(r);
            JsonObject st = status(d);
            tick(st, System.currentTimeMillis());
            JsonObject out = st.deepCopy();
            out.remove("timerEnd");
            out.addProperty("timestamp", System.currentTimeMillis());
            return out;
        });
        s.on("ADevSetStatusInfoFV54BA1C", r -> {
            JsonObject d = device(r);
            JsonObject st = status(d);
            apply(st, r.params, System.currentTimeMillis());
            return new JsonObject();
        });
        s.on("ADevGetFwVersion", r -> {
            JsonObject fw = DcervHandlers.child(device(r), "fw");
            JsonObject out = new JsonObject();
            out.addProperty("version", text(fw, "version"));
            out.addProperty("newVersion", text(fw, "newversion"));
            return out;
        });
        s.on("ADevSetOTA", r -> {
            JsonObject d = device(r);
            JsonObject fw = DcervHandlers.child(d, "fw");
            String now = text(fw, "version");
            String next = text(fw, "newversion");
            if (r.num("otaStatus", 0) != 1 || next.isEmpty() || next.equals(now)) {
                throw new CloudServer.CloudError(4097);
            }
            fw.addProperty("percent", 0);
            JsonObject st = status(d);
            st.addProperty("otaStatus", 1);
            st.addProperty("otaResult", 0);
            return new JsonObject();
        });
        s.on("ADevGetOTAPercent", r -> {
            JsonObject d = device(r);
            JsonObject fw = DcervHandlers.child(d, "fw");
            int percent = fw.has("percent") ? fw.get("percent").getAsInt() : 100;
            if (percent < 100) {
                // each look at the progress finds the heater a quarter further on
                percent = Math.min(100, percent + 25);
                fw.addProperty("percent", percent);
                if (percent == 100) {
                    fw.add("version", fw.get("newversion"));
                    JsonObject st = status(d);
                    st.addProperty("otaStatus", 0);
                    st.addProperty("otaResult", 1);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("otaUpgradePerDCERV", percent);
            return out;
        });
        s.on("ADevFV54BA1CMsgLimitRemind", r -> {
            String id = device(r).get("id").getAsString();
            JsonObject out = new JsonObject();
            out.addProperty("msgFlg", r.state.where("messages", "deviceId", id).size() >= MSG_LIMIT ? 1 : 0);
            return out;
        });
    }

    /** A field at the top of the heater's request body, where it sends usrId, deviceId and token. */
    private static String top(CloudServer.Request r, String name) {
        JsonElement e = r.body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * The heater that the request names, when the token is the one made from its id and it belongs
     * to the logged-in user.
     */
    static JsonObject device(CloudServer.Request r) throws CloudServer.CloudError {
        String usr = r.user();
        String id = top(r, "deviceId");
        JsonObject d = id == null ? null : r.state.get("devices", id);
        if (d == null || !DcervHandlers.sha256Hex(id).equals(top(r, "token"))) {
            throw new CloudServer.CloudError(4097);
        }
        if (d.has("usrId") && !usr.equals(d.get("usrId").getAsString())) {
            throw new CloudServer.CloudError(4097);
        }
        if (!d.has("id")) {
            d.addProperty("id", id);
        }
        return d;
    }

    static JsonObject status(JsonObject device) {
        JsonObject st = DcervHandlers.child(device, "status");
        for (String k : new String[]{"runningMode", "lightSet", "timeSet", "timeHourLeft", "timeMinuteLeft",
                "alarmStatus", "otaStatus", "otaResult", "offline"}) {
            if (!st.has(k)) {
                st.addProperty(k, 0);
            }
        }
        return st;
    }

    /**
     * Takes in the settings of a set request as the heater does: every field but the skipped ones,
     * the running mode's settings remembered for that mode, and the timer started from its code.
     */
    static void apply(JsonObject st, JsonObject params, long now) {
        for (String k : SETTINGS) {
            if (params.has(k) && params.get(k).isJsonPrimitive()) {
                int v = params.get(k).getAsInt();
                if (v != SKIP && v != 0xFFFF) {
                    st.addProperty(k, v);
                }
            }
        }
        int mode = st.get("runningMode").getAsInt();
        if (isStandby(mode)) {
            st.addProperty("runningMode", 0);
            st.addProperty("timeHourLeft", 0);
            st.addProperty("timeMinuteLeft", 0);
            st.remove("timerEnd");
            return;
        }
        String rem = remembered(mode);
        if (rem != null) {
            st.addProperty("rem" + rem + "TimeSet", st.get("timeSet").getAsInt());
            if (hasWind(mode)) {
                copy(st, "windDirectionSet", "rem" + rem + "WindDirection");
                copy(st, "windKindSet", "rem" + rem + "WindKind");
            }
        }
        int minutes = minutes(st.get("timeSet").getAsInt());
        if (minutes < 0) {
            st.addProperty("timeHourLeft", HOURS_CONTINUE);
            st.addProperty("timeMinuteLeft", 0);
            st.remove("timerEnd");
        } else {
            st.addProperty("timerEnd", now + minutes * 60_000L);
            tick(st, now);
        }
    }

    /** Counts the running timer down to now; at its end the heater stops (standby). */
    static void tick(JsonObject st, long now) {
        if (!st.has("timerEnd")) {
            return;
        }
        long left = st.get("timerEnd").getAsLong() - now;
        if (left <= 0) {
            st.addProperty("runningMode", 0);
            st.addProperty("timeHourLeft", 0);
            st.addProperty("timeMinuteLeft", 0);
            st.remove("timerEnd");
            return;
        }
        long mins = (left + 59_999L) / 60_000L;
        st.addProperty("timeHourLeft", mins / 60);
        st.addProperty("timeMinuteLeft", mins % 60);
    }

    /**
     * Minutes of a timer code: up to 12 in steps of 5 minutes (3 = 15 min, 12 = 1 h), then half
     * hours (16 = 3 h, 22 = 6 h); -1 for TIME_CONTINUE.
     */
    static int minutes(int timeSet) {
        if (timeSet == TIME_CONTINUE) {
            return -1;
        }
        if (timeSet <= 12) {
            return Math.max(timeSet, 0) * 5;
        }
        return 60 + (timeSet - 12) * 30;
    }

    private static boolean isStandby(int mode) {
        return mode == 0 || mode == 32;
    }

    /** The name part of the status fields where the heater remembers a mode's last settings. */
    private static String remembered(int mode) {
        switch (mode) {
            case 4:
                return "WarmHigh";
            case 5:
                return "WarmLow";
            case 6:
            case 38:
                return "AirHigh";
            case 7:
                return "AirLow";
            case 8:
            case 40:
                return "CoolHigh";
            case 10:
            case 42:
                return "HotHigh";
            case 13:
                return "Degerm";
            case 37:
                return "Warm";
            default:
                return null;
        }
    }

    /** Modes whose wind direction and kind the heater remembers (heating, cool and heat drying). */
    private static boolean hasWind(int mode) {
        return mode == 4 || mode == 5 || mode == 8 || mode == 10 || mode == 40 || mode == 42;
    }

    private static void copy(JsonObject st, String from, String to) {
        if (st.has(from)) {
            st.addProperty(to, st.get(from).getAsInt());
        }
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
