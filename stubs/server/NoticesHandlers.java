/*
 * The cloud stand-in's methods for notices (push messages, device notices and app updates):
 * the push channel's token of a user (SetDeviceToken, kept as "aliToken" in the user's account),
 * the devices' notice information that the notice services poll (washer 0600, toilet 0700,
 * robot 0400, air cleaner 0800, oven/bread maker 0500, air conditioner 0900), the app's newest
 * version ("appVersions") and its download. A device's notice fields are in its record's "status";
 * the air cleaner's notices are its unread records in "messages". push(...) sends a notice to a
 * user's phone through the push stand-in, as the cloud's push service would.
 */
package server;

import com.alibaba.sdk.android.push.PushChannel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers request handlers that read and write the shared CloudState. SetDeviceToken stores the
 * push tokens in the user's account, creating the account if it has none. Each per-type push-info
 * request lists the user's devices of one type, taken from devType or else from the second
 * underscore-separated part of the device's key, with fields from the device's status object. The
 * air-cleaner request instead lists the device's messages whose readFlag is 0. The version request
 * and the download page use the version record with the highest number. push and message send
 * through PushChannel using the account's aliToken, and give false when there is no account or
 * token.
 */
public final class NoticesHandlers {

    static final String WASHER = "0600";
    static final String TOILET = "0700";
    static final String ROBOT = "0400";
    static final String AIRCLEANER = "0800";
    static final String BAKER = "0500";
    static final String AIRCON = "0900";
    /** The channel that the cloud names in its pushes. */
    static final String PUSH_CHANNEL = "pana";
    static final String DOWNLOAD = "app/download/";

    private NoticesHandlers() {
    }

    static void register(final CloudServer s) {
        s.on("SetDeviceToken", r -> {
            JsonObject account = account(r.state, r.user());
            account.addProperty("aliToken", r.str("aliToken") == null ? "" : r.str("aliToken"));
            account.addProperty("devToken", r.str("devToken") == null ? "" : r.str("devToken"));
            return new JsonObject();
        });

        s.on("UsrGetAppVerInfo", r -> {
            JsonObject newest = newestVersion(r.state);
            JsonObject out = new JsonObject();
            if (newest == null) {
                out.addProperty("version", 0);
                out.addProperty("url", "");
                out.addProperty("versionName", "");
                out.addProperty("msg", "");
                out.addProperty("level", 0);
                return out;
            }
            out.addProperty("version", newest.get("version").getAsInt());
            out.addProperty("url", s.base() + DOWNLOAD + apkName(newest));
            out.addProperty("versionName", text(newest, "versionName"));
            out.addProperty("msg", text(newest, "msg"));
            out.addProperty("level", num(newest, "level"));
            return out;
        });
        // The app file of a version that the cloud offers.
        s.onPage(DOWNLOAD, (path, query) -> {
            String name = path.substring(DOWNLOAD.length());
            for (JsonObject v : s.state.table("appVersions").values()) {
                if (apkName(v).equals(name)) {
                    return v.has("apk") ? v.get("apk").getAsString() : apkBody(v);
                }
            }
            return null;
        });

        s.on("WAndroidGetPushInfo", r -> pushInfoList(r, WASHER, (d, st, o) -> {
            for (String f : new String[]{"isFinished", "isAlarm", "isShutdown", "isGateFault", "isLack", "useriesLack"}) {
                o.addProperty(f, num(st, f));
            }
        }));
        s.on("TAndroidGetPushInfo", r -> pushInfoList(r, TOILET, (d, st, o) -> {
            o.addProperty("isOffLine", num(st, "isOffLine"));
            o.add("alarmCallList", st.has("alarmCallList") ? st.get("alarmCallList") : new JsonArray());
        }));
        s.on("RAndroidGetPushInfo", r -> pushInfoList(r, ROBOT, (d, st, o) -> {
            o.addProperty("isFinished", num(st, "isFinished"));
            // the robot's alarm code, "0000" when it has none (RobotPushInfo.ALARMNOHAPPEN)
            o.addProperty("isAlarm", st.has("isAlarm") ? st.get("isAlarm").getAsString() : "0000");
            for (String f : new String[]{"scheduleStart", "scheduleEnd", "dustBox", "regionalCleanError",
                    "quickCleanError", "fwVersion"}) {
                o.addProperty(f, num(st, f));
            }
        }));
        s.on("BAndroidGetPushInfo", r -> pushInfoList(r, BAKER, (d, st, o) -> {
            if (st.has("info") && !st.get("info").getAsString().isEmpty()) {
                o.addProperty("info", st.get("info").getAsString());
            }
        }));
        s.on("AAndroidGetPushInfo", r -> {
            String usr = r.user();
            JsonArray list = new JsonArray();
            for (JsonObject d : devices(r.state, usr, AIRCLEANER)) {
                for (JsonObject m : r.state.where("messages", "deviceId", id(d))) {
                    if (num(m, "readFlag") != 0) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("deviceId", id(d));
                    o.addProperty("deviceName", text(d, "name"));
                    o.addProperty("devType", text(d, "devType"));
                    o.addProperty("devSubType", text(d, "subType"));
                    o.addProperty("devSubTypeId", text(d, "subType"));
                    o.addProperty("time", text(m, "time"));
                    o.addProperty("no", text(m, "no"));
                    o.addProperty("leftTime", text(m, "leftTime"));
                    if (m.has("info")) {
                        o.addProperty("info", text(m, "info"));
                    }
                    if (m.has("overTime")) {
                        o.addProperty("overTime", text(m, "overTime"));
                    }
                    o.addProperty("sound", m.has("sound") ? text(m, "sound") : "0");
                    list.add(o);
                }
            }
            JsonObject out = new JsonObject();
            out.add("pushInfoList", list);
            return out;
        });
        s.on("ACGetAirconOnInfo", r -> {
            String usr = r.user();
            JsonArray names = new JsonArray();
            for (JsonObject d : devices(r.state, usr, AIRCON)) {
                if (num(status(d), "power") == 1) {
                    names.add(text(d, "name"));
                }
            }
            JsonObject account = account(r.state, usr);
            JsonObject out = new JsonObject();
            out.add("airconOnName", names);
            out.addProperty("autoPowerOff", names.size() > 0 ? 1 : 0);
            out.addProperty("homeLocation", text(account, "homeLocation"));
            return out;
        });
    }

    // ------------------------------------------------------------------ pushes

    /**
     * Sends a notice to the user's phone through the push channel, on the channel the app's
     * notices use. extras: the notice's extra parameters (for a device notice {"s": sub-type,
     * "d": device id, ...}; {"url": page} for a page). openType: PushChannel.OPEN_APP or
     * PushChannel.NO_ACTION. False when the user has no phone with its push channel on.
     */
    public static boolean push(CloudState state, String usrId, String title, String summary,
                               JsonObject extras, int openType) {
        JsonObject account = state.get("accounts", usrId);
        if (account == null || !account.has("aliToken")) {
            return false;
        }
        return PushChannel.get().pushNotification(account.get("aliToken").getAsString(), title, summary,
                extras == null ? "{}" : extras.toString(), openType, PUSH_CHANNEL);
    }

    /** Sends a data message (no notice) to the user's phone. */
    public static boolean message(CloudState state, String usrId, String title, String content) {
        JsonObject account = state.get("accounts", usrId);
        if (account == null || !account.has("aliToken")) {
            return false;
        }
        return PushChannel.get().pushMessage(account.get("aliToken").getAsString(), title, content);
    }

    // ------------------------------------------------------------------ helpers

    interface Fields {
        void add(JsonObject device, JsonObject status, JsonObject out);
    }

    private static JsonObject pushInfoList(CloudServer.Request r, String devType, Fields fields)
            throws CloudServer.CloudError {
        String usr = r.user();
        JsonArray list = new JsonArray();
        for (JsonObject d : devices(r.state, usr, devType)) {
            JsonObject o = new JsonObject();
            o.addProperty("deviceId", id(d));
            o.addProperty("deviceName", text(d, "name"));
            fields.add(d, status(d), o);
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("pushInfoList", list);
        return out;
    }

    static List<JsonObject> devices(CloudState state, String usrId, String devType) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : state.table("devices").entrySet()) {
            JsonObject d = e.getValue();
            if (!d.has("id")) {
                d.addProperty("id", e.getKey());
            }
            String[] idParts = e.getKey().split("_");
            String type = d.has("devType") ? text(d, "devType") : idParts.length > 1 ? idParts[1] : "";
            if (usrId.equals(text(d, "usrId")) && devType.equals(type)) {
                out.add(d);
            }
        }
        return out;
    }

    static JsonObject account(CloudState state, String usrId) {
        JsonObject a = state.get("accounts", usrId);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("usrId", usrId);
            state.put("accounts", usrId, a);
        }
        return a;
    }

    static JsonObject newestVersion(CloudState state) {
        JsonObject best = null;
        for (JsonObject v : state.table("appVersions").values()) {
            if (v.has("version") && (best == null || v.get("version").getAsInt() > best.get("version").getAsInt())) {
                best = v;
            }
        }
        return best;
    }

    static String apkName(JsonObject version) {
        return "CAAppAndroid_" + version.get("version").getAsInt() + ".apk";
    }

    /** The file's body when the seed gives none: a stand-in package of a fixed size for the version. */
    private static String apkBody(JsonObject version) {
        StringBuilder sb = new StringBuilder("PK stand-in app " + text(version, "versionName") + "\n");
        while (sb.length() < 64 * 1024) {
            sb.append("0123456789abcdef");
        }
        return sb.toString();
    }

    private static JsonObject status(JsonObject d) {
        if (!d.has("status") || !d.get("status").isJsonObject()) {
            d.add("status", new JsonObject());
        }
        return d.getAsJsonObject("status");
    }

    private static String id(JsonObject d) {
        return text(d, "id");
    }

    static String text(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }
}
