/*
 * The cloud stand-in's methods for indoor air optimisation: per room, the modes in
 * their order (the presets 智动, 极速, 怡静 as "1".."3", custom modes from "5" on), each mode's
 * settings and devices, the mode that runs, and the recommended devices of a kind. A room's record
 * is in "airModes" by roomId, made with the presets on first use; the devices are the room's
 * records in "devices" (their kind is in the id: 0900 air conditioner, 0810 air cleaner, 0800
 * exchanger); the recommendations are in "airRecommend" by deviceTypeId ({imgList, imgList_store}).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public final class AiroptHandlers {
    private static final String[] SETTINGS = {"temperature", "runMode", "windSet", "runningModeVXR", "humidification",
            "runningModeERV", "airVolumeERV"};
    /** The most modes a room holds, the presets included (the mode list's own limit). */
    private static final int MAX_MODES = 13;

    private AiroptHandlers() {
    }

    static void register(CloudServer s) {
        s.on("AirGetOrder", r -> {
            JsonObject room = room(r);
            JsonObject out = new JsonObject();
            out.addProperty("order", room.get("order").toString());
            out.addProperty("modeName", names(room).toString());
            return out;
        });
        s.on("AirSetOrder", r -> {
            JsonObject room = room(r);
            JsonArray order;
            try {
                order = new JsonParser().parse(r.need("order")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new CloudServer.CloudError(4097);
            }
            JsonObject modes = room.getAsJsonObject("modes");
            if (order.size() != modes.size()) {
                throw new CloudServer.CloudError(4097);
            }
            for (JsonElement i : order) {
                if (!modes.has(i.getAsString())) {
                    throw new CloudServer.CloudError(4097);
                }
            }
            room.add("order", order);
            return new JsonObject();
        });
        s.on("AirGetDeviceList", r -> {
            JsonObject room = room(r);
            JsonArray selected = selection(room, r.str("runningMode"));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> e : r.state.table("devices").entrySet()) {
                JsonObject d = e.getValue();
                if (!r.need("roomId").equals(text(d, "roomId"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("deviceId", e.getKey());
                o.addProperty("deviceName", text(d, "name"));
                o.addProperty("deviceMNO", text(d, "deviceMNO"));
                o.addProperty("devSubTypeId", text(d, "devSubTypeId"));
                o.addProperty("imgUrl", text(d, "imgUrl"));
                o.addProperty("imgOnline", text(d, "imgUrl"));
                o.addProperty("imgOffline", text(d, "imgUrl"));
                o.addProperty("roomId", text(d, "roomId"));
                o.addProperty("masterId", text(d, "usrId"));
                o.addProperty("statusTitle", statusTitle(d));
                o.addProperty("isSelected", contains(selected, e.getKey()) ? "1" : "0");
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("deviceList", list);
            return out;
        });
        s.on("AirSetModeDevice", r -> {
            JsonObject room = room(r);
            JsonArray devices = deviceList(r);
            if (r.has("runningMode")) {
                mode(room, r.str("runningMode")).add("selected", devices);
            } else {
                room.add("selected", devices);
            }
            return new JsonObject();
        });
        s.on("AirGetPresetMode", r -> settings(mode(room(r), r.need("runningMode"))));
        s.on("AirSetPresetMode", r -> {
            JsonObject m = mode(room(r), r.need("runningMode"));
            if (m.has("diy")) {
                throw new CloudServer.CloudError(4097);
            }
            m.addProperty("temperature", temperature(r));
            m.add("deviceList", deviceList(r));
            return new JsonObject();
        });
        s.on("AirGetDIYMode", r -> {
            JsonObject m = mode(room(r), r.need("diyId"));
            if (!m.has("diy")) {
                throw new CloudServer.CloudError(4097);
            }
            return settings(m);
        });
        s.on("AirSetDIYMode", r -> {
            JsonObject room = room(r);
            JsonObject modes = room.getAsJsonObject("modes");
            String diyId = r.need("diyId");
            String name = r.need("modeName");
            if (name.trim().isEmpty()) {
                throw new CloudServer.CloudError(4097);
            }
            for (Map.Entry<String, JsonElement> e : modes.entrySet()) {
                if (!e.getKey().equals(diyId) && name.equals(text(e.getValue().getAsJsonObject(), "modeName"))) {
                    throw new CloudServer.CloudError(4097);
                }
            }
            JsonObject m;
            if ("0".equals(diyId)) {
                if (modes.size() >= MAX_MODES) {
                    throw new CloudServer.CloudError(4097);
                }
                int next = room.get("nextDiy").getAsInt();
                room.addProperty("nextDiy", next + 1);
                diyId = String.valueOf(next);
                m = new JsonObject();
                m.addProperty("diy", true);
                modes.add(diyId, m);
                room.getAsJsonArray("order").add(diyId);
            } else {
                m = mode(room, diyId);
                if (!m.has("diy")) {
                    throw new CloudServer.CloudError(4097);
                }
            }
            m.addProperty("modeName", name);
            for (String k : SETTINGS) {
                if (r.has(k)) {
                    m.addProperty(k, r.str(k));
                }
            }
            m.addProperty("temperature", temperature(r));
            m.add("deviceList", deviceList(r));
            JsonObject out = new JsonObject();
            out.addProperty("diyId", diyId);
            return out;
        });
        s.on("AirDelDIYMode", r -> {
            JsonObject room = room(r);
            String diyId = r.need("diyId");
            if (!mode(room, diyId).has("diy")) {
                throw new CloudServer.CloudError(4097);
            }
            room.getAsJsonObject("modes").remove(diyId);
            JsonArray order = room.getAsJsonArray("order");
            for (int i = 0; i < order.size(); i++) {
                if (diyId.equals(order.get(i).getAsString())) {
                    order.remove(i);
                    break;
                }
            }
            boolean running = diyId.equals(text(room, "runningMode")) && "1".equals(text(room, "runningStatus"));
            if (diyId.equals(text(room, "runningMode"))) {
                // the deleted mode stops, and the room falls back to its first mode
                room.addProperty("runningStatus", "0");
                room.addProperty("runningMode", order.get(0).getAsString());
            }
            JsonObject out = new JsonObject();
            out.addProperty("isRunning", running ? "1" : "0");
            return out;
        });
        s.on("AirSetInfo", r -> {
            JsonObject room = room(r);
            String mode = r.need("runningMode");
            mode(room, mode);
            String status = r.need("runningStatus");
            if (!"0".equals(status) && !"1".equals(status)) {
                throw new CloudServer.CloudError(4097);
            }
            room.addProperty("runningMode", mode);
            room.addProperty("runningStatus", status);
            room.addProperty("modeInterrupt", r.has("modeInterrupt") ? r.str("modeInterrupt") : "0");
            for (JsonElement id : deviceList(r)) {
                JsonObject d = r.state.get("devices", id.getAsString());
                if (d != null && r.need("roomId").equals(text(d, "roomId"))) {
                    DcervHandlers.status(d).addProperty("runSta", Integer.parseInt(status));
                }
            }
            return new JsonObject();
        });
        s.on("AirGetEnvInfo", r -> {
            JsonObject room = room(r);
            JsonObject m = mode(room, text(room, "runningMode"));
            JsonObject out = new JsonObject();
            out.addProperty("runningMode", text(room, "runningMode"));
            out.addProperty("runningStatus", text(room, "runningStatus"));
            out.addProperty("modeInterrupt", text(room, "modeInterrupt"));
            out.addProperty("order", room.get("order").toString());
            out.addProperty("modeName", names(room).toString());
            // the air conditioner's set temperature in half degrees (52 for 26 ℃), as the opening screen reads it
            out.addProperty("setTemperature", String.valueOf(Math.round(Double.parseDouble(text(m, "temperature")) * 2)));
            out.addProperty("runMode", text(m, "runMode"));
            out.addProperty("windSet", text(m, "windSet"));
            out.addProperty("airVolume", text(m, "runningModeVXR"));
            out.addProperty("runnModeERV", text(m, "runningModeERV"));
            out.addProperty("exchangeMode", text(m, "airVolumeERV"));
            // the room's readings, from the first of the listed devices that reports each
            for (String[] f : new String[][]{{"temperature", "temperature"}, {"humidity", "humidity"},
                    {"pm25", "pm25C"}}) {
                out.addProperty(f[0], reading(r, f[0], f[1]));
            }
            out.addProperty("controlCode", 0);
            return out;
        });
        s.on("AirGetImgList", r -> {
            r.user();
            JsonObject rec = r.state.get("airRecommend", r.need("deviceTypeId"));
            JsonObject out = new JsonObject();
            out.add("imgList", rec != null && rec.has("imgList") ? rec.get("imgList") : new JsonArray());
            out.add("imgList_store", rec != null && rec.has("imgList_store") ? rec.get("imgList_store") : new JsonArray());
            return out;
        });
    }

    /** The room that the request names, with its modes; made with the three presets on first use. */
    private static JsonObject room(CloudServer.Request r) throws CloudServer.CloudError {
        r.user();
        String roomId = r.need("roomId");
        if (r.state.get("rooms", roomId) == null) {
            throw new CloudServer.CloudError(4097);
        }
        JsonObject room = r.state.get("airModes", roomId);
        if (room == null) {
            room = new JsonObject();
            JsonObject modes = new JsonObject();
            modes.add("1", preset("智动", "26", "0", "10", "12", "2"));
            modes.add("2", preset("极速", "24", "3", "7", "4", "3"));
            modes.add("3", preset("怡静", "26", "0", "1", "1", "1"));
            room.add("modes", modes);
            JsonArray order = new JsonArray();
            order.add("1");
            order.add("2");
            order.add("3");
            room.add("order", order);
            room.addProperty("nextDiy", 5);
            room.addProperty("runningMode", "1");
            room.addProperty("runningStatus", "0");
            room.addProperty("modeInterrupt", "0");
            r.state.put("airModes", roomId, room);
        }
        return room;
    }

    private static JsonObject preset(String name, String temp, String runMode, String windSet, String vxr,
                                     String ervVolume) {
        JsonObject m = new JsonObject();
        m.addProperty("modeName", name);
        m.addProperty("temperature", temp);
        m.addProperty("runMode", runMode);
        m.addProperty("windSet", windSet);
        m.addProperty("runningModeVXR", vxr);
        m.addProperty("humidification", "0");
        m.addProperty("runningModeERV", "0");
        m.addProperty("airVolumeERV", ervVolume);
        return m;
    }

    private static JsonObject mode(JsonObject room, String index) throws CloudServer.CloudError {
        JsonObject modes = room.getAsJsonObject("modes");
        if (index == null || !modes.has(index)) {
            throw new CloudServer.CloudError(4097);
        }
        return modes.getAsJsonObject(index);
    }

    /** The names of the room's modes, in the room's order. */
    private static JsonArray names(JsonObject room) {
        JsonArray out = new JsonArray();
        for (JsonElement i : room.getAsJsonArray("order")) {
            out.add(text(room.getAsJsonObject("modes").getAsJsonObject(i.getAsString()), "modeName"));
        }
        return out;
    }

    private static JsonObject settings(JsonObject mode) {
        JsonObject out = new JsonObject();
        out.addProperty("modeName", text(mode, "modeName"));
        for (String k : SETTINGS) {
            out.addProperty(k, text(mode, k));
        }
        return out;
    }

    /** The devices chosen for a mode, else those chosen for the room. */
    private static JsonArray selection(JsonObject room, String mode) {
        JsonObject modes = room.getAsJsonObject("modes");
        if (mode != null && modes.has(mode) && modes.getAsJsonObject(mode).has("selected")) {
            return modes.getAsJsonObject(mode).getAsJsonArray("selected");
        }
        return room.has("selected") ? room.getAsJsonArray("selected") : new JsonArray();
    }

    /** The request's deviceList (sent as a JSON array, or as its text). */
    private static JsonArray deviceList(CloudServer.Request r) throws CloudServer.CloudError {
        JsonElement e = r.params.get("deviceList");
        try {
            if (e != null && e.isJsonPrimitive()) {
                e = new JsonParser().parse(e.getAsString());
            }
        } catch (RuntimeException ex) {
            throw new CloudServer.CloudError(4097);
        }
        if (e == null || !e.isJsonArray()) {
            throw new CloudServer.CloudError(4097);
        }
        return e.getAsJsonArray().deepCopy();
    }

    private static String temperature(CloudServer.Request r) throws CloudServer.CloudError {
        String t = r.need("temperature");
        try {
            int v = Integer.parseInt(t.trim());
            if (v < 16 || v > 30) {
                throw new CloudServer.CloudError(4097);
            }
        } catch (NumberFormatException e) {
            throw new CloudServer.CloudError(4097);
        }
        return t.trim();
    }

    private static String reading(CloudServer.Request r, String name, String alt) throws CloudServer.CloudError {
        for (JsonElement id : deviceList(r)) {
            JsonObject d = r.state.get("devices", id.getAsString());
            if (d == null) {
                continue;
            }
            JsonObject st = DcervHandlers.status(d);
            for (String f : new String[]{name, alt}) {
                if (st.has(f)) {
                    return st.get(f).getAsString();
                }
            }
        }
        return "";
    }

    /** "开" or "关" as the device runs or stands by, "离线" when it is offline. */
    private static String statusTitle(JsonObject device) {
        JsonObject st = DcervHandlers.status(device);
        if (st.get("offline").getAsInt() == 1) {
            return "离线";
        }
        return st.has("runSta") && st.get("runSta").getAsInt() == 1 ? "开" : "关";
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
