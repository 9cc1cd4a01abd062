/*
 * The cloud stand-in's methods for the MIDERV, mini (SMALLERV) and new DCERV ventilators: status,
 * settings, timers, location and history, answered from the device record in "devices" (its
 * "status", "location", "history"); the shared rules are DcervHandlers'.
 */
package server;

import com.google.gson.JsonObject;

public final class Dcerv2Handlers {
    private Dcerv2Handlers() {
    }

    static void register(CloudServer s) {
        for (String kind : new String[]{"MidERV", "SmallERV", "NewDCERV"}) {
            s.on("ADevGetStatus" + kind, r -> DcervHandlers.status(DcervHandlers.device(r)));
            s.on("ADevSetStatus" + kind, r -> {
                JsonObject st = DcervHandlers.status(DcervHandlers.device(r));
                DcervHandlers.merge(st, r.params);
                if ("SmallERV".equals(kind) && r.has("filSet") && r.num("filSet", 0xFF) != 0xFF) {
                    resetSmallErvFilter(st, r.num("filSet", 0));
                }
                // MIDERV: a new clean cycle (0 = 30, 1 = 60 days) starts that filter's countdown over
                for (String f : new String[]{"raFilCl", "saFilCl"}) {
                    if ("MidERV".equals(kind) && r.has(f) && r.num(f, 0xFF) != 0xFF) {
                        st.addProperty(f + "TL", (r.num(f, 0) == 1 ? 60 : 30) * 24);
                    }
                }
                return new JsonObject();
            });
            for (String period : new String[]{"Day", "Week", "Month", "Year"}) {
                s.on("ADevGetHistory" + period + kind,
                        r -> DcervHandlers.history(DcervHandlers.device(r), period.toLowerCase()));
            }
        }
        for (String kind : new String[]{"MidERV", "NewDCERV"}) {
            s.on("ADevSetTimerInfo" + kind, r -> {
                DcervHandlers.merge(DcervHandlers.status(DcervHandlers.device(r)), r.params);
                return new JsonObject();
            });
            s.on("ADevGetLocalSetting" + kind, r -> {
                JsonObject loc = DcervHandlers.child(DcervHandlers.device(r), "location");
                JsonObject out = new JsonObject();
                out.addProperty("province", loc.has("province") ? loc.get("province").getAsString() : "");
                out.addProperty("city", loc.has("city") ? loc.get("city").getAsString() : "");
                return out;
            });
            s.on("ADevSetLocalSetting" + kind, r -> {
                String province = r.need("province");
                String city = r.need("city");
                if (province.isEmpty() || city.isEmpty()) {
                    throw new CloudServer.CloudError(4097);
                }
                JsonObject loc = DcervHandlers.child(DcervHandlers.device(r), "location");
                loc.addProperty("province", province);
                loc.addProperty("city", city);
                return new JsonObject();
            });
        }
        // MIDERV: the return-air filter is changed, so its time left starts a new cycle
        s.on("ADevFilterResetMidERV", r -> {
            JsonObject st = DcervHandlers.status(DcervHandlers.device(r));
            if (r.num("resetFlag", 0) == 1) {
                st.addProperty("raFilExTL", midReturnAirCycleDays(st.has("raFilEx") ? st.get("raFilEx").getAsInt() : 0) * 24);
            }
            return new JsonObject();
        });
    }

    /** MIDERV change cycle: 1 = 60, 2 = 90, 3 = 120 days, else 60 (as the app reads it). */
    static int midChangeCycleDays(int index) {
        switch (index) {
            case 2:
                return 90;
            case 3:
                return 120;
            default:
                return 60;
        }
    }

    /** MIDERV return-air filter change cycle: 0..5 = 180..330 days by 30, 6 = 365, else 180 (as the app reads it). */
    static int midReturnAirCycleDays(int index) {
        return index == 6 ? 365 : index > 0 && index < 6 ? 180 + 30 * index : 180;
    }

    /**
     * Mini ERV filter reset: 0 the filters were cleaned (30-day cycle), 1 the return-air filter, 2
     * the PM2.5 filter, 3 the first-stage filter were changed; the filter's time left (hours) starts
     * over.
     */
    static void resetSmallErvFilter(JsonObject st, int filSet) {
        switch (filSet) {
            case 0:
                st.addProperty("filClTL", 30 * 24);
                break;
            case 1:
                st.addProperty("reFilExTL", 365 * 24);
                break;
            case 2:
                st.addProperty("oaFilExPMTL", midChangeCycleDays(st.has("oaFilExPM") ? st.get("oaFilExPM").getAsInt() : 0) * 24);
                break;
            case 3:
                st.addProperty("oaFilClFirTL", (st.has("oaFilClFir") && st.get("oaFilClFir").getAsInt() == 1 ? 60 : 40) * 24);
                break;
            default:
                break;
        }
    }
}
