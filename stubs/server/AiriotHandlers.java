/*
 * The cloud stand-in's methods for the air optimisation IoT screens (airoptimizationiot) and the
 * other RetrofitHelper requests: the explore page, products and their manuals, stores, scenes, the
 * filter screen's status and links, and the message list's delete and read marks. Each answers
 * from these tables:
 *   airTopImgs {picUrl, adContentHtml}, airDevTypes (key devTypeId) {name, topImgUrls[]},
 *   airRecommends {imgName, imgUrl, devDetailUrls}, airSmartLife {imgUrl, imgLinkUrl},
 *   airNews {imgUrl, title, content, imgLinkUrl},
 *   airProducts {devTypeId, devSubTypeName, subImgUrl, devName, devImgUrl, devDetailUrls, shoppingUrl,
 *                subTypeId, devManualUrl, shoppingStrainerUrl},
 *   airStores {city, name, address, latitude, longitude, phones[], scope[]},
 *   airScenes {usrId, name, logoId, isStart, sequence, devices[{itemId, deviceId, remainTime, action, status}]},
 *   airAdClicks, airUseDays (key usrId) {firstDay},
 * and the "devices", "rooms" and "messages" tables that the other parts keep.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class AiriotHandlers {
    /** A scene field that the app sends for "not set". */
    private static final int SKIP = 0xFF;

    private AiriotHandlers() {
    }

    static void register(CloudServer s) {
        explore(s);
        products(s);
        scenes(s);
        s.on("ADevSearchStore", r -> {
            r.user();
            // "上海" and "上海市" name the same city: the located city comes without the suffix.
            String city = cityName(r.need("city"));
            JsonArray list = new JsonArray();
            for (JsonObject store : r.state.table("airStores").values()) {
                if (!city.isEmpty() && city.equals(cityName(text(store, "city")))) {
                    list.add(store.deepCopy());
                }
            }
            JsonObject out = new JsonObject();
            out.add("storeList", list);
            return out;
        });
        // The filter screen: the status of the ventilator it shows, and the links of its model.
        for (String m : new String[]{"ADevGetStatusInfoERV", "ADevGetStatusInfoFloorPlacedERV",
                "ADevGetStatusInfoLD5C", "ADevGetStatusInfoLD5CX"}) {
            s.on(m, r -> DcervHandlers.status(DcervHandlers.device(r)));
        }
        s.on("ADevGetShoppingUrl", r -> {
            String subType = r.need("devSubTypeId");
            JsonObject out = new JsonObject();
            for (JsonObject p : r.state.table("airProducts").values()) {
                if (subType.equals(text(p, "subTypeId"))) {
                    out.addProperty("devManualUrl", text(p, "devManualUrl"));
                    out.addProperty("shoppingStrainerUrl", text(p, "shoppingStrainerUrl"));
                    break;
                }
            }
            return out;
        });
        // The message list (MessageActivity).
        s.on("ADevDelMsgInfo", r -> {
            String id = DcervHandlers.device(r).get("id").getAsString();
            int msgId = r.num("msgId", -1);
            for (Map.Entry<String, JsonObject> e : r.state.table("messages").entrySet()) {
                JsonObject m = e.getValue();
                if (id.equals(text(m, "deviceId")) && m.has("msgId") && m.get("msgId").getAsInt() == msgId) {
                    r.state.remove("messages", e.getKey());
                    return new JsonObject();
                }
            }
            throw new CloudServer.CloudError(4097);
        });
        s.on("ADevSetMsgRead", r -> {
            String usr = r.user();
            for (JsonObject d : r.state.where("devices", "usrId", usr)) {
                String id = deviceId(r, d);
                for (JsonObject m : r.state.where("messages", "deviceId", id)) {
                    m.addProperty("readFlag", 1);
                }
            }
            return new JsonObject();
        });
    }

    private static void explore(CloudServer s) {
        s.on("ADevGetExplorePageInfo", r -> {
            JsonObject out = new JsonObject();
            out.add("topImgList", copies(r.state.table("airTopImgs"), "id"));
            JsonArray types = new JsonArray();
            for (Map.Entry<String, JsonObject> e : r.state.table("airDevTypes").entrySet()) {
                JsonObject t = new JsonObject();
                t.addProperty("devTypeId", e.getKey());
                t.addProperty("name", text(e.getValue(), "name"));
                types.add(t);
            }
            out.add("devTypeList", types);
            out.add("recommendList", copies(r.state.table("airRecommends"), null));
            out.add("smartLifeImgList", copies(r.state.table("airSmartLife"), "imgId"));
            out.add("footerImgList", copies(r.state.table("airNews"), "imgId"));
            return out;
        });
        s.on("ADevSaveAdClickInfo", r -> {
            JsonObject click = new JsonObject();
            click.addProperty("usrId", r.user());
            click.addProperty("imgId", r.num("imgId", 0));
            click.addProperty("type", r.num("type", 0));
            click.addProperty("time", System.currentTimeMillis());
            r.state.put("airAdClicks", r.state.newId("click"), click);
            return new JsonObject();
        });
        // The explore page's greeting: the day count since the user first opened it.
        s.on("ADevGetUseDays", r -> {
            String usr = r.user();
            JsonObject use = r.state.get("airUseDays", usr);
            if (use == null) {
                use = new JsonObject();
                use.addProperty("firstDay", LocalDate.now().toString());
                r.state.put("airUseDays", usr, use);
            }
            long days = ChronoUnit.DAYS.between(LocalDate.parse(text(use, "firstDay")), LocalDate.now()) + 1;
            int hour = LocalTime.now().getHour();
            JsonObject out = new JsonObject();
            out.addProperty("imgUrl", text(use, "imgUrl"));
            out.addProperty("lineOne", "这是您使用空气优化的第" + days + "天");
            out.addProperty("lineTwo", "愿您每天都呼吸好空气");
            out.addProperty("sayHello", hour < 12 ? "早上好" : hour < 18 ? "下午好" : "晚上好");
            return out;
        });
    }

    private static void products(CloudServer s) {
        s.on("ADevGetDevList", r -> {
            String type = r.need("devTypeId");
            JsonObject t = r.state.get("airDevTypes", type);
            if (t == null) {
                throw new CloudServer.CloudError(4097);
            }
            JsonObject out = new JsonObject();
            out.add("topImgUrls", t.has("topImgUrls") ? t.get("topImgUrls") : new JsonArray());
            // Grouped by sub type, in the catalogue's order.
            JsonArray groups = new JsonArray();
            for (JsonObject p : r.state.where("airProducts", "devTypeId", type)) {
                JsonObject group = null;
                for (JsonElement g : groups) {
                    if (text(g.getAsJsonObject(), "devSubTypeName").equals(text(p, "devSubTypeName"))) {
                        group = g.getAsJsonObject();
                    }
                }
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("devSubTypeName", text(p, "devSubTypeName"));
                    group.addProperty("subImgUrl", text(p, "subImgUrl"));
                    group.add("list", new JsonArray());
                    groups.add(group);
                }
                group.getAsJsonArray("list").add(product(p));
            }
            out.add("devList", groups);
            return out;
        });
        s.on("ADevSearchDevList", r -> {
            String key = r.need("searchVal").trim().toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonObject p : r.state.table("airProducts").values()) {
                if (!key.isEmpty() && text(p, "devName").toLowerCase().contains(key)) {
                    list.add(product(p));
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        // Manuals of a device kind (devTypeId) or of the models whose name holds searchVal.
        s.on("ADevGetManualList", r -> {
            String type = r.str("devTypeId");
            String key = r.str("searchVal");
            if (type == null && key == null) {
                throw new CloudServer.CloudError(4097);
            }
            JsonArray list = new JsonArray();
            for (JsonObject p : r.state.table("airProducts").values()) {
                if (text(p, "devManualUrl").isEmpty()) {
                    continue;
                }
                boolean hit = type != null ? type.equals(text(p, "devTypeId"))
                        : !key.trim().isEmpty() && text(p, "devName").toLowerCase().contains(key.trim().toLowerCase());
                if (hit) {
                    list.add(manual(p));
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        // The manuals of the models that the user has bound.
        s.on("ADevGetMyInstruction", r -> {
            String usr = r.user();
            JsonArray list = new JsonArray();
            for (JsonObject d : r.state.where("devices", "usrId", usr)) {
                JsonObject p = productOf(r, text(d, "devSubTypeId"));
                JsonObject o = new JsonObject();
                o.addProperty("devName", text(d, "name"));
                o.addProperty("subTypeId", text(d, "devSubTypeId"));
                o.addProperty("devImgUrl", p != null ? text(p, "devImgUrl") : text(d, "imgUrl"));
                o.addProperty("devManualUrl", p != null ? text(p, "devManualUrl") : "");
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("myInstruction", list);
            return out;
        });
    }

    private static void scenes(CloudServer s) {
        s.on("ADevGetScenesList", r -> {
            String usr = r.user();
            List<JsonObject> mine = r.state.where("airScenes", "usrId", usr);
            mine.sort(Comparator.comparingInt(sc -> sc.get("sequence").getAsInt()));
            JsonArray list = new JsonArray();
            for (JsonObject sc : mine) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name", "logoId", "isStart"}) {
                    o.add(k, sc.get(k));
                }
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("scenesList", list);
            return out;
        });
        s.on("ADevCreateCustomizeScenes", r -> {
            String usr = r.user();
            String name = r.need("name").trim();
            if (name.isEmpty()) {
                throw new CloudServer.CloudError(4097);
            }
            int id = Integer.parseInt(r.state.newId(""));
            int last = 0;
            for (JsonObject sc : r.state.where("airScenes", "usrId", usr)) {
                last = Math.max(last, sc.get("sequence").getAsInt());
            }
            JsonObject sc = new JsonObject();
            sc.addProperty("id", id);
            sc.addProperty("usrId", usr);
            sc.addProperty("name", name);
            sc.addProperty("logoId", r.num("logoId", 1));
            sc.addProperty("isStart", 0);
            sc.addProperty("sequence", last + 1);
            sc.add("devices", new JsonArray());
            putDevices(r, sc, usr);
            r.state.put("airScenes", String.valueOf(id), sc);
            JsonObject out = new JsonObject();
            out.addProperty("id", id);
            return out;
        });
        s.on("ADevUpdateScenes", r -> {
            String usr = r.user();
            JsonObject sc = scene(r, usr);
            String name = r.need("name").trim();
            if (name.isEmpty()) {
                throw new CloudServer.CloudError(4097);
            }
            sc.addProperty("name", name);
            sc.addProperty("logoId", r.num("logoId", sc.get("logoId").getAsInt()));
            JsonArray devices = sc.getAsJsonArray("devices");
            if (r.has("delItemIds")) {
                for (JsonElement del : r.params.getAsJsonArray("delItemIds")) {
                    for (int i = devices.size() - 1; i >= 0; i--) {
                        if (devices.get(i).getAsJsonObject().get("itemId").getAsInt() == del.getAsInt()) {
                            devices.remove(i);
                        }
                    }
                }
            }
            putDevices(r, sc, usr);
            return new JsonObject();
        });
        s.on("ADevDelScenes", r -> {
            String usr = r.user();
            JsonObject sc = scene(r, usr);
            r.state.remove("airScenes", sc.get("id").getAsString());
            return new JsonObject();
        });
        s.on("ADevUpdateScenesSequence", r -> {
            String usr = r.user();
            if (!r.has("seqList")) {
                throw new CloudServer.CloudError(4097);
            }
            for (JsonElement e : r.params.getAsJsonArray("seqList")) {
                JsonObject seq = e.getAsJsonObject();
                JsonObject sc = r.state.get("airScenes", seq.get("id").getAsString());
                if (sc != null && usr.equals(text(sc, "usrId"))) {
                    sc.addProperty("sequence", seq.get("sequence").getAsInt());
                }
            }
            return new JsonObject();
        });
        s.on("ADevGetScenesDevs", r -> {
            String usr = r.user();
            JsonObject sc = scene(r, usr);
            JsonArray list = new JsonArray();
            for (JsonElement e : sc.getAsJsonArray("devices")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject d = r.state.get("devices", text(item, "deviceId"));
                if (d == null || !usr.equals(text(d, "usrId"))) {
                    continue;
                }
                JsonObject o = item.deepCopy();
                o.addProperty("deviceName", text(d, "name"));
                o.addProperty("devSubTypeId", text(d, "devSubTypeId"));
                o.addProperty("devTypeImgUrl", text(d, "imgUrl"));
                JsonObject room = r.state.get("rooms", text(d, "roomId"));
                o.addProperty("houseName", room != null ? text(room, "roomName") : "");
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("scenesList", list);
            return out;
        });
        // Running a scene sets each of its devices as the scene says: the fields it sets (not the
        // "not set" ones) go into the device's status.
        s.on("ADevScenesStart", r -> {
            String usr = r.user();
            JsonObject sc = scene(r, usr);
            for (JsonElement e : sc.getAsJsonArray("devices")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject d = r.state.get("devices", text(item, "deviceId"));
                if (d == null || !usr.equals(text(d, "usrId")) || !item.has("status")
                        || !item.get("status").isJsonObject()) {
                    continue;
                }
                JsonObject status = DcervHandlers.child(d, "status");
                for (Map.Entry<String, JsonElement> f : item.getAsJsonObject("status").entrySet()) {
                    if (f.getValue().isJsonPrimitive() && f.getValue().getAsJsonPrimitive().isNumber()
                            && f.getValue().getAsInt() != SKIP) {
                        status.addProperty(f.getKey(), f.getValue().getAsInt());
                    }
                }
            }
            sc.addProperty("isStart", 1);
            return new JsonObject();
        });
        s.on("ADevScenesStop", r -> {
            scene(r, r.user()).addProperty("isStart", 0);
            return new JsonObject();
        });
    }

    /** The user's scene that the request's "id" names. */
    private static JsonObject scene(CloudServer.Request r, String usr) throws CloudServer.CloudError {
        JsonObject sc = r.state.get("airScenes", r.need("id"));
        if (sc == null || !usr.equals(text(sc, "usrId"))) {
            throw new CloudServer.CloudError(4097);
        }
        return sc;
    }

    /**
     * Puts the request's devices into the scene: an item id the scene holds is replaced, any other
     * (the app sends -1 for a device newly added) becomes a new item. Only the user's devices.
     */
    private static void putDevices(CloudServer.Request r, JsonObject sc, String usr) throws CloudServer.CloudError {
        if (!r.has("devices")) {
            return;
        }
        JsonArray devices = sc.getAsJsonArray("devices");
        for (JsonElement e : r.params.getAsJsonArray("devices")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject d = r.state.get("devices", text(in, "deviceId"));
            if (d == null || !usr.equals(text(d, "usrId"))) {
                throw new CloudServer.CloudError(4097);
            }
            JsonObject item = new JsonObject();
            int itemId = in.has("itemId") ? in.get("itemId").getAsInt() : -1;
            int at = -1;
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getAsJsonObject().get("itemId").getAsInt() == itemId) {
                    at = i;
                }
            }
            item.addProperty("itemId", at >= 0 ? itemId : Integer.parseInt(r.state.newId("")));
            item.addProperty("deviceId", text(in, "deviceId"));
            item.addProperty("remainTime", text(in, "remainTime"));
            item.addProperty("action", in.has("action") ? in.get("action").getAsInt() : 0);
            item.add("status", in.has("status") && in.get("status").isJsonObject() ? in.get("status") : new JsonObject());
            if (at >= 0) {
                devices.set(at, item);
            } else {
                devices.add(item);
            }
        }
    }

    private static JsonObject product(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"devName", "devImgUrl", "devDetailUrls", "shoppingUrl"}) {
            o.addProperty(k, text(p, k));
        }
        return o;
    }

    private static JsonObject manual(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"devTypeId", "devName", "devImgUrl", "devManualUrl"}) {
            o.addProperty(k, text(p, k));
        }
        return o;
    }

    /** The catalogue's model of a device sub type. */
    private static JsonObject productOf(CloudServer.Request r, String subType) {
        for (JsonObject p : r.state.table("airProducts").values()) {
            if (!text(p, "subTypeId").isEmpty() && text(p, "subTypeId").equals(subType)) {
                return p;
            }
        }
        return null;
    }

    private static String deviceId(CloudServer.Request r, JsonObject device) {
        for (Map.Entry<String, JsonObject> e : r.state.table("devices").entrySet()) {
            if (e.getValue() == device) {
                return e.getKey();
            }
        }
        return "";
    }

    /** Copies of the records; idField, if given, carries each record's key as a number. */
    private static JsonArray copies(Map<String, JsonObject> table, String idField) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> e : table.entrySet()) {
            JsonObject o = e.getValue().deepCopy();
            if (idField != null) {
                o.addProperty(idField, Integer.parseInt(e.getKey()));
            }
            list.add(o);
        }
        return list;
    }

    private static String cityName(String city) {
        String c = city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    private static String text(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
