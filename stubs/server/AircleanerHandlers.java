/*
 * The cloud stand-in's methods for the Needs and new (JD) Needs ventilators: status and its
 * settings, automatic custody, timers, filter notices, support phone and history, answered from
 * the device record in "devices" (its "status", "needsTimers", "filterNotice", "history") and the
 * "ervService" table (record "needs", else "erv"). Firmware, OTA, messages, location and the
 * purchase link are the DCERV methods that these screens share (DcervHandlers, Dcerv2Handlers).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class AircleanerHandlers {
    /** The automatic custody fields that ADevSetAutoJDNeedsAP writes as sent (255: not set). */
    private static final String[] AUTO = {"autoCare", "ifOxyHigh", "ifOxyLow", "ifPm25High", "ifPm25Low",
            "sleepTimeHour", "sleepTimeMinute", "awakeTimeHour", "awakeTimeMinute"};

    private AircleanerHandlers() {
    }

    static void register(CloudServer s) {
        for (String kind : new String[]{"NeedsAP", "JDNeedsAP"}) {
            s.on("ADevGetStatus" + kind, r -> {
                JsonObject st = DcervHandlers.status(DcervHandlers.device(r));
                JsonObject out = st.deepCopy();
                // the cloud's clock, which the screens compare with the time of their last set
                out.addProperty("timestamp", System.currentTimeMillis());
                return out;
            });
            s.on("ADevSetStatus" + kind, r -> {
                DcervHandlers.merge(DcervHandlers.status(DcervHandlers.device(r)), r.params);
                return new JsonObject();
            });
        }
        s.on("ADevSetAutoJDNeedsAP", r -> {
            JsonObject st = DcervHandlers.status(DcervHandlers.device(r));
            for (String k : AUTO) {
                if (r.has(k)) {
                    st.addProperty(k, r.num(k, 0xFF));
                }
            }
            return new JsonObject();
        });
        s.on("ADevGetTimerInfoNeedsAP", r -> {
            JsonObject out = new JsonObject();
            out.add("needsAPTimerList", timers(DcervHandlers.device(r)));
            return out;
        });
        s.on("ADevSetTimerInfoNeedsAP", r -> {
            JsonObject d = DcervHandlers.device(r);
            if (!r.params.has("needsAPTimerList") || !r.params.get("needsAPTimerList").isJsonArray()) {
                throw new CloudServer.CloudError(4097);
            }
            d.add("needsTimers", r.params.getAsJsonArray("needsAPTimerList").deepCopy());
            return new JsonObject();
        });
        s.on("ADevDelTimerInfoNeedsAP", r -> {
            JsonArray list = timers(DcervHandlers.device(r));
            String stamp = r.need("timeStamp");
            for (int i = 0; i < list.size(); i++) {
                JsonObject t = list.get(i).getAsJsonObject();
                if (t.has("timeStamp") && t.get("timeStamp").getAsString().equals(stamp)) {
                    list.remove(i);
                    return new JsonObject();
                }
            }
            throw new CloudServer.CloudError(4097);
        });
        s.on("ADevGetFilterLeftNeedsAP", r -> {
            JsonObject d = DcervHandlers.device(r);
            JsonObject st = DcervHandlers.status(d);
            int tl = st.has("filterTL") ? st.get("filterTL").getAsInt() : 100;
            // the notices come at 10 %, 5 % and 0 % left, each once until the app has shown it
            int left = tl <= 0 ? 0 : tl <= 5 ? 5 : tl <= 10 ? 10 : tl;
            JsonObject seen = DcervHandlers.child(d, "filterNotice");
            boolean shown = seen.has("left") && seen.get("left").getAsInt() == left
                    && seen.has("display") && seen.get("display").getAsInt() == 0;
            JsonObject out = new JsonObject();
            out.addProperty("left", left);
            out.addProperty("display", left <= 10 && !shown ? 1 : 0);
            return out;
        });
        s.on("ADevSetFilterLeftNeedsAP", r -> {
            JsonObject d = DcervHandlers.device(r);
            int left = Integer.parseInt(r.need("left"));
            JsonObject seen = DcervHandlers.child(d, "filterNotice");
            seen.addProperty("left", left);
            seen.addProperty("display", r.num("display", 0));
            if (left == 100) {
                // a new or cleaned filter: its life starts again and the reset is acknowledged
                JsonObject st = DcervHandlers.status(d);
                st.addProperty("filterTL", 100);
                st.addProperty("resetOperationFlg", 0);
                st.addProperty("purchaseRemindInfoFlg", 0);
            }
            return new JsonObject();
        });
        s.on("ADevPurchaseRemindInfoClose", r -> {
            DcervHandlers.status(DcervHandlers.device(r)).addProperty("purchaseRemindInfoFlg", r.num("closeFlg", 1));
            return new JsonObject();
        });
        s.on("ADevGetSupportTelNeedsAP", r -> {
            r.user();
            JsonObject svc = r.state.get("ervService", "needs");
            if (svc == null) {
                svc = r.state.get("ervService", "erv");
            }
            if (svc == null) {
                throw new CloudServer.CloudError(4097);
            }
            JsonObject out = new JsonObject();
            for (String f : new String[]{"supportTel", "serverTel"}) {
                out.addProperty(f, svc.has(f) ? svc.get(f).getAsString() : "");
            }
            return out;
        });
        for (String period : new String[]{"Day", "Week", "Month", "Year"}) {
            s.on("ADevGetHistory" + period + "NeedsAP",
                    r -> DcervHandlers.history(DcervHandlers.device(r), period.toLowerCase()));
        }
    }

    private static JsonArray timers(JsonObject device) {
        JsonElement t = device.get("needsTimers");
        if (t == null || !t.isJsonArray()) {
            device.add("needsTimers", new JsonArray());
        }
        return device.getAsJsonArray("needsTimers");
    }
}
