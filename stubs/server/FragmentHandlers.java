/*
 * The cloud stand-in's methods that only the fragment screens (fragment/) send;
 * the account, device and type requests they share with commonui are in CommonuiHandlers.
 * UsrGetToiletNoticeSetting answers from the toilet's "noticeSetting" in "devices" ({ring,
 * vibrator, offLine}: 1 on, 0 off; a toilet whose notices were never set has them all on).
 */
package server;

import com.google.gson.JsonObject;

public final class FragmentHandlers {

    private FragmentHandlers() {
    }

    static void register(CloudServer s) {
        s.on("UsrGetToiletNoticeSetting", r -> {
            JsonObject d = CommonuiHandlers.device(r);
            JsonObject setting = DcervHandlers.child(d, "noticeSetting");
            JsonObject out = new JsonObject();
            out.addProperty("deviceId", d.get("id").getAsString());
            for (String k : new String[]{"ring", "vibrator", "offLine"}) {
                out.addProperty(k, setting.has(k) ? setting.get(k).getAsInt() : 1);
            }
            return out;
        });
    }
}
