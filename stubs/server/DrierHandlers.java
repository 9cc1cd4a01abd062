/*
 * The cloud stand-in's methods for the hair drier (drier): the weather where the phone is, the
 * user's drying profile, the user's own blows ("my modes", DIY), the instructions, and the usage
 * records that the drier's screens upload (BLSaveOpRecord, on the drier's own host).
 * State: "weather" records keyed by city ({temperature, humidity, weather, UV}, from a seed);
 * "drierUsers" keyed by usrId ({sex, frequency}); "drierDiy" keyed by DIYId ({usrId, deviceId,
 * DIYId, DIYName, hairLength, hairStyle, ionMode, DIYType, stepList}); the device record's
 * "instructions" ({instruction, instructionSmall, precautions, precautionsSmall}, from a seed),
 * "location" ({province, city}) and "usage" (seconds per statistics slot); "drierRecords" (one
 * record per finished blow).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public final class DrierHandlers {
    /** The cloud's answer to a blow name that the user already gave another blow. */
    static final int NAME_EXISTS = 5006;
    private static final String[] WEATHER = {"temperature", "humidity", "weather", "UV"};
    private static final String[] INSTRUCTIONS = {"instruction", "instructionSmall", "precautions", "precautionsSmall"};

    private DrierHandlers() {
    }

    static void register(CloudServer s) {
        s.on("BLGetWeatherInfo", r -> {
            JsonObject d = ownDevice(r);
            JsonObject where = DcervHandlers.child(d, "location");
            where.addProperty("province", r.str("province"));
            where.addProperty("city", r.str("city"));
            JsonObject w = r.state.get("weather", r.str("city"));
            JsonObject out = new JsonObject();
            for (String k : WEATHER) {
                out.addProperty(k, w != null && w.has(k) ? w.get(k).getAsString() : "");
            }
            return out;
        });
        s.on("BLSetUserInfo", r -> {
            String usr = r.user();
            DcervHandlers.device(r);
            JsonObject u = new JsonObject();
            u.addProperty("sex", r.num("sex", -1));
            u.addProperty("frequency", r.num("frequency", -1));
            r.state.put("drierUsers", usr, u);
            return new JsonObject();
        });
        s.on("BLGetUserInfo", r -> {
            String usr = r.user();
            DcervHandlers.device(r);
            JsonObject u = r.state.get("drierUsers", usr);
            JsonObject out = new JsonObject();
            out.addProperty("hasInfo", u == null ? 0 : 1);
            if (u != null) {
                out.add("usrInfo", u.deepCopy());
            }
            return out;
        });
        s.on("BLGetDIYList", r -> {
            String usr = r.user();
            JsonObject d = DcervHandlers.device(r);
            JsonArray list = new JsonArray();
            for (JsonObject b : r.state.where("drierDiy", "deviceId", d.get("id").getAsString())) {
                if (usr.equals(b.get("usrId").getAsString())) {
                    JsonObject o = b.deepCopy();
                    o.remove("usrId");
                    o.remove("deviceId");
                    list.add(o);
                }
            }
            JsonObject out = new JsonObject();
            out.add("infoList", list);
            return out;
        });
        s.on("BLAddDIYBlow", r -> {
            String usr = r.user();
            String dev = DcervHandlers.device(r).get("id").getAsString();
            String name = r.need("DIYName");
            if (blowNamed(r, usr, dev, name, -1) != null) {
                throw new CloudServer.CloudError(NAME_EXISTS);
            }
            int id = 1;
            for (JsonObject b : r.state.table("drierDiy").values()) {
                id = Math.max(id, b.get("DIYId").getAsInt() + 1);
            }
            JsonObject b = new JsonObject();
            b.addProperty("usrId", usr);
            b.addProperty("deviceId", dev);
            b.addProperty("DIYId", id);
            b.addProperty("DIYName", name);
            b.addProperty("hairLength", r.num("hairLength", 0));
            b.addProperty("hairStyle", r.num("hairStyle", 0));
            b.addProperty("ionMode", r.num("ionMode", 0));
            b.addProperty("DIYType", r.num("DIYType", 1));
            b.add("stepList", steps(r.params.get("stepList")));
            r.state.put("drierDiy", String.valueOf(id), b);
            JsonObject out = new JsonObject();
            out.addProperty("DIYId", id);
            return out;
        });
        s.on("BLUpdateDIYBlowName", r -> {
            String usr = r.user();
            String dev = DcervHandlers.device(r).get("id").getAsString();
            JsonObject b = ownBlow(r, usr, dev);
            String name = r.need("DIYName");
            if (blowNamed(r, usr, dev, name, b.get("DIYId").getAsInt()) != null) {
                throw new CloudServer.CloudError(NAME_EXISTS);
            }
            b.addProperty("DIYName", name);
            return new JsonObject();
        });
        s.on("BLDelDIYBlow", r -> {
            String usr = r.user();
            String dev = DcervHandlers.device(r).get("id").getAsString();
            JsonObject b = ownBlow(r, usr, dev);
            r.state.remove("drierDiy", b.get("DIYId").getAsString());
            return new JsonObject();
        });
        s.on("BLGetInstructions", r -> {
            JsonObject d = ownDevice(r);
            JsonObject in = d.has("instructions") && d.get("instructions").isJsonObject()
                    ? d.getAsJsonObject("instructions") : null;
            JsonObject out = new JsonObject();
            for (String k : INSTRUCTIONS) {
                out.addProperty(k, in != null && in.has(k) ? in.get(k).getAsString() : "");
            }
            return out;
        });
        s.on("BLSaveOpRecord", r -> {
            JsonObject d = ownDevice(r);
            JsonElement steps = parsed(r.params.get("stepList"));
            int flag = r.num("flag", 0);
            if (steps == null || !steps.isJsonObject() || (flag != 2 && flag != 3)) {
                throw new CloudServer.CloudError(4097);
            }
            if (flag == 2) {
                // seconds per statistics slot, added to what the drier has used so far
                JsonObject usage = DcervHandlers.child(d, "usage");
                for (Map.Entry<String, JsonElement> e : steps.getAsJsonObject().entrySet()) {
                    int before = usage.has(e.getKey()) ? usage.get(e.getKey()).getAsInt() : 0;
                    usage.addProperty(e.getKey(), before + e.getValue().getAsInt());
                }
            } else {
                JsonObject rec = steps.getAsJsonObject().deepCopy();
                rec.addProperty("usrId", r.user());
                rec.addProperty("deviceId", d.get("id").getAsString());
                r.state.put("drierRecords", r.state.newId("rec"), rec);
            }
            return new JsonObject();
        });
    }

    /** The logged-in user's device that the request names (these requests carry no token). */
    static JsonObject ownDevice(CloudServer.Request r) throws CloudServer.CloudError {
        String usr = r.user();
        String id = r.need("deviceId");
        JsonObject d = r.state.get("devices", id);
        if (d == null || (d.has("usrId") && !usr.equals(d.get("usrId").getAsString()))) {
            throw new CloudServer.CloudError(4097);
        }
        if (!d.has("id")) {
            d.addProperty("id", id);
        }
        return d;
    }

    private static JsonObject ownBlow(CloudServer.Request r, String usr, String dev) throws CloudServer.CloudError {
        JsonObject b = r.state.get("drierDiy", r.need("DIYId"));
        if (b == null || !usr.equals(b.get("usrId").getAsString()) || !dev.equals(b.get("deviceId").getAsString())) {
            throw new CloudServer.CloudError(4097);
        }
        return b;
    }

    /** The user's blow on that drier with that name, other than the blow numbered except. */
    private static JsonObject blowNamed(CloudServer.Request r, String usr, String dev, String name, int except) {
        for (JsonObject b : r.state.where("drierDiy", "deviceId", dev)) {
            if (usr.equals(b.get("usrId").getAsString()) && name.equals(b.get("DIYName").getAsString())
                    && b.get("DIYId").getAsInt() != except) {
                return b;
            }
        }
        return null;
    }

    /** The steps of a blow as [{time, wind}, ...]. */
    private static JsonArray steps(JsonElement sent) throws CloudServer.CloudError {
        JsonElement e = parsed(sent);
        if (e == null || !e.isJsonArray()) {
            throw new CloudServer.CloudError(4097);
        }
        JsonArray out = new JsonArray();
        for (JsonElement s : e.getAsJsonArray()) {
            JsonObject o = s.getAsJsonObject();
            JsonObject step = new JsonObject();
            step.addProperty("time", o.get("time").getAsInt());
            step.addProperty("wind", o.get("wind").getAsInt());
            out.add(step);
        }
        return out;
    }

    /** A JSON value that the app may have sent as JSON or as JSON text. */
    private static JsonElement parsed(JsonElement e) {
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            try {
                return new JsonParser().parse(e.getAsString());
            } catch (RuntimeException notJson) {
                return null;
            }
        }
        return e;
    }
}
