/*
 * The cloud stand-in's methods for adding devices: the pictures and texts of the
 * binding steps, the reasons a binding may fail, and whether a device's Wi-Fi module has reached
 * the cloud. They read the catalogue's "devSubTypes" (CommonuiHandlers) and the table
 * "wifiModules" ({deviceId: {"connection": 1}}), which a device stand-in fills once the home
 * Wi-Fi it was given lets it reach the cloud (seed files may fill it too).
 * A sub type may carry for binding: "bindImgUrl", "bindImgUrlSec" (step pictures; imgUrl and
 * imgUrlSec otherwise) and "failReasons" ([{message, url}]), "failImgUrl"; for the soft-AP and
 * EasyLink screens also "bindSteps" and "resetSteps" ([{message, imageUrl}]), "linkFailReasons"
 * ([{message, url}], why an EasyLink setup fails), and the device's own hot spot: "apSsid",
 * "apPassword", "apImgUrl" (the picture of joining it).
 * App/DevOnline is the appliance stand-in's report (device.WifiAppliance) that it joined the home
 * Wi-Fi and reached the cloud: it fills "wifiModules".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class BindingHandlers {
    /** Common.SERERR_DEVNOTEXIST: the app has no such device kind. */
    static final int DEV_NOT_EXIST = 4106;

    private BindingHandlers() {
    }

    static void register(CloudServer s) {
        s.on("APGetBindImgByDevType", r -> {
            JsonObject st = subType(r);
            JsonObject out = new JsonObject();
            out.addProperty("url", first(st, "bindImgUrl", "imgUrl"));
            String sec = first(st, "bindImgUrlSec", "imgUrlSec");
            if (!sec.isEmpty()) {
                out.addProperty("sec_url", sec);
            }
            return out;
        });
        s.on("APGetFailReasonInfo", r -> {
            JsonObject st = subType(r);
            JsonObject out = new JsonObject();
            out.addProperty("imgUrl", first(st, "failImgUrl", "imgUrl"));
            out.add("errorMsg", st.has("failReasons") ? st.getAsJsonArray("failReasons").deepCopy() : new JsonArray());
            return out;
        });
        s.on("APGetWifiFwConnectInfo", r -> {
            JsonObject m = r.state.get("wifiModules", r.need("deviceId"));
            JsonObject out = new JsonObject();
            out.addProperty("connection", m != null && m.has("connection") ? m.get("connection").getAsInt() : 0);
            return out;
        });
        s.on("APGetBindStepInfo", r -> steps(subType(r), "bindSteps"));
        s.on("APGetResetStepInfo", r -> steps(subType(r), "resetSteps"));
        s.on("APGetDevWifiImgByDevType", r -> {
            JsonObject st = subType(r);
            JsonObject out = new JsonObject();
            out.addProperty("url", first(st, "apImgUrl", "imgUrl"));
            out.addProperty("message", first(st, "apSsid"));
            out.addProperty("password", first(st, "apPassword"));
            return out;
        });
        s.on("FLinkGetFailReasonInfo", r -> {
            JsonObject st = subType(r);
            JsonObject out = new JsonObject();
            out.addProperty("imgUrl", first(st, "failImgUrl", "imgUrl"));
            out.add("errorMsg", st.has("linkFailReasons") ? st.getAsJsonArray("linkFailReasons").deepCopy() : new JsonArray());
            return out;
        });
        s.on("DevOnline", r -> {
            JsonObject m = new JsonObject();
            m.addProperty("connection", 1);
            m.addProperty("ssid", r.need("ssid"));
            r.state.put("wifiModules", r.need("deviceId"), m);
            return new JsonObject();
        });
    }

    /** {"stepInfo": [{message, imageUrl}]} from the sub type's list of that name. */
    static JsonObject steps(JsonObject st, String name) {
        JsonObject out = new JsonObject();
        out.add("stepInfo", st.has(name) ? st.getAsJsonArray(name).deepCopy() : new JsonArray());
        return out;
    }

    static JsonObject subType(CloudServer.Request r) throws CloudServer.CloudError {
        JsonObject st = r.state.get("devSubTypes", r.need("devSubTypeId"));
        if (st == null) {
            throw new CloudServer.CloudError(DEV_NOT_EXIST);
        }
        return st;
    }

    static String first(JsonObject o, String... names) {
        for (String n : names) {
            String v = CommonuiHandlers.text(o, n);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }
}
