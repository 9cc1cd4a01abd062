/*
 * The cloud stand-in's methods for the ventilators (DCERV; also what the MIDERV, mini and new DCERV
 * screens share with it: support phone and purchase link, messages and their settings, firmware
 * and OTA). Each answers from the device record in "devices" (its "status", "fw", "msgSetting",
 * "remindFlag", "history") and the "messages" and "ervService" tables.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public final class DcervHandlers {
    /** The value a set request sends for "leave this field as it is". */
    static final int SKIP = 0xFF;
    static final int SKIP_0XFFFF = 0xFFFF;
    /** A timer's hour and minute (tH1, tMin1, tOnH, ...) are left as they are with 0x7F. */
    static final int SKIP_0X7F = 0x7F;
    private static final String[] META = {"usrId", "deviceId", "token", "familyId", "type", "remindFlag"};

    private DcervHandlers() {
    }

    static void register(CloudServer s) {
        s.on("ADevGetStatusDCERV", r -> status(device(r)));
        s.on("ADevSetStatusDCERV", r -> {
            merge(status(device(r)), r.params);
            return new JsonObject();
        });
        s.on("ADevGetSupportTelDCERV", r -> service(r, "supportTel", "serverTel"));
        s.on("ADevGetPurchaseLinkDCERV", r -> {
            // the app sends the device id alone, with no token
            if (r.state.get("devices", r.str("deviceId")) == null) {
                throw new CloudServer.CloudError(4097);
            }
            return service(r, "purchaseLink", "imgURL_TEL", "imgURL_OFFLINE", "imgURL_NAME");
        });
        s.on("ADevGetMsgInfoDCERV", r -> {
            String id = device(r).get("id").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject m : r.state.where("messages", "deviceId", id)) {
                list.add(m);
            }
            JsonObject out = new JsonObject();
            out.add("msgList", list);
            return out;
        });
        s.on("ADevSetMsgReadedDCERV", r -> {
            message(r).addProperty("readFlag", 1);
            return new JsonObject();
        });
        s.on("ADevDelMsgInfoDCERV", r -> {
            JsonObject m = message(r);
            r.state.remove("messages", m.get("key").getAsString());
            return new JsonObject();
        });
        s.on("ADevGetMsgSettingDCERV", r -> child(device(r), "msgSetting"));
        s.on("ADevSetMsgSettingDCERV", r -> {
            JsonObject setting = child(device(r), "msgSetting");
            for (String k : new String[]{"cleanRemind", "exchangeRemind", "soundRemind", "cleanRemindSMS",
                    "exchangeRemindSMS", "holidayRemindSMS", "soundRemindSMS"}) {
                if (r.has(k)) {
                    setting.addProperty(k, r.num(k, 0));
                }
            }
            return new JsonObject();
        });
        s.on("ADevGetMsgRemindDCERV", r -> {
            JsonObject d = device(r);
            JsonObject out = new JsonObject();
            out.addProperty("remindFlag", d.has("remindFlag") ? d.get("remindFlag").getAsInt() : 0);
            return out;
        });
        s.on("ADevSetMsgRemindDCERV", r -> {
            device(r).addProperty("remindFlag", r.num("remindFlag", 0));
            return new JsonObject();
        });
        s.on("ADevGetFwVersionDCERV", r -> {
            JsonObject fw = child(device(r), "fw");
            JsonObject out = new JsonObject();
            out.addProperty("version", fw.has("version") ? fw.get("version").getAsString() : "");
            out.addProperty("newversion", fw.has("newversion") ? fw.get("newversion").getAsString() : "");
            return out;
        });
        s.on("ADevSetOTADCERV", r -> {
            JsonObject d = device(r);
            JsonObject fw = child(d, "fw");
            String now = fw.has("version") ? fw.get("version").getAsString() : "";
            String next = fw.has("newversion") ? fw.get("newversion").getAsString() : "";
            if (next.isEmpty() || next.equals(now)) {
                throw new CloudServer.CloudError(4097);
            }
            fw.addProperty("percent", 0);
            status(d).addProperty("otaSta", 1);
            status(d).addProperty("otaR", 0);
            return new JsonObject();
        });
        s.on("ADevGetOTAPercentDCERV", r -> {
            JsonObject d = device(r);
            JsonObject fw = child(d, "fw");
            int percent = fw.has("percent") ? fw.get("percent").getAsInt() : 100;
            if (percent < 100) {
                // each look at the progress finds the device a quarter further on
                percent = Math.min(100, percent + 25);
                fw.addProperty("percent", percent);
                if (percent == 100) {
                    fw.add("version", fw.get("newversion"));
                    // otaR: 1 the update succeeded, 2 it failed
                    status(d).addProperty("otaSta", 0);
                    status(d).addProperty("otaR", 1);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("otaUpgradePerDCERV", percent);
            return out;
        });
        for (String period : new String[]{"Day", "Week", "Month", "Year"}) {
            s.on("ADevGetHistory" + period + "DCERV", r -> history(device(r), period.toLowerCase()));
        }
    }

    /**
     * The device that the request names, when the token is the one made from its id and it belongs
     * to the logged-in user.
     */
    static JsonObject device(CloudServer.Request r) throws CloudServer.CloudError {
        String usr = r.user();
        String id = r.need("deviceId");
        JsonObject d = r.state.get("devices", id);
        if (d == null || !sha256Hex(id).equals(r.str("token"))) {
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

    static JsonObject child(JsonObject record, String name) {
        if (!record.has(name) || !record.get(name).isJsonObject()) {
            record.add(name, new JsonObject());
        }
        return record.getAsJsonObject(name);
    }

    static JsonObject status(JsonObject device) {
        JsonObject st = child(device, "status");
        if (!st.has("offline")) {
            st.addProperty("offline", 0);
        }
        return st;
    }

    /** Writes every numeric parameter of a set request into the status, but the skipped ones. */
    static void merge(JsonObject status, JsonObject params) {
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            if (isMeta(e.getKey()) || !e.getValue().isJsonPrimitive()
                    || !e.getValue().getAsJsonPrimitive().isNumber()) {
                continue;
            }
            int v = e.getValue().getAsInt();
            if (v == SKIP || v == SKIP_0XFFFF || (v == SKIP_0X7F && e.getKey().matches("t\\w*(H|Min)\\d*"))) {
                continue;
            }
            status.addProperty(e.getKey(), v);
        }
    }

    private static boolean isMeta(String key) {
        for (String m : META) {
            if (m.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** The history of one period: {"history": [...], "sumSavingElec", "sumSavingCO2"}. */
    static JsonObject history(JsonObject device, String period) {
        JsonObject h = child(device, "history");
        JsonObject out = new JsonObject();
        out.add("history", h.has(period) ? h.get(period) : new JsonArray());
        out.addProperty("sumSavingElec", h.has("sumSavingElec") ? h.get("sumSavingElec").getAsInt() : 0);
        out.addProperty("sumSavingCO2", h.has("sumSavingCO2") ? h.get("sumSavingCO2").getAsInt() : 0);
        return out;
    }

    private static JsonObject service(CloudServer.Request r, String... fields) throws CloudServer.CloudError {
        r.user();
        JsonObject svc = r.state.get("ervService", "erv");
        if (svc == null) {
            throw new CloudServer.CloudError(4097);
        }
        JsonObject out = new JsonObject();
        for (String f : fields) {
            out.addProperty(f, svc.has(f) ? svc.get(f).getAsString() : "");
        }
        return out;
    }

    /** The message of the device that the request's msgId names; its table key is kept as "key". */
    private static JsonObject message(CloudServer.Request r) throws CloudServer.CloudError {
        String id = device(r).get("id").getAsString();
        int msgId = r.num("msgId", -1);
        for (Map.Entry<String, JsonObject> e : r.state.table("messages").entrySet()) {
            JsonObject m = e.getValue();
            if (id.equals(m.get("deviceId").getAsString()) && m.get("msgId").getAsInt() == msgId) {
                m.addProperty("key", e.getKey());
                return m;
            }
        }
        throw new CloudServer.CloudError(4097);
    }

    /** Upper-case hex SHA-256 of the UTF-8 device id: the token that device requests carry. */
    static String sha256Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
