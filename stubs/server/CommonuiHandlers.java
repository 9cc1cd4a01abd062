/*
 * The cloud stand-in's methods for accounts, families, rooms and the device list.
 * Accounts are in "accounts" by usrId (the phone number): "pwd" holds the code that registration
 * sends (Common.generateCode(password, usrId, "")), a login sends that code hashed again with the
 * token of UsrGetToken. Families are in "families" (FamilyBean's fields, "members": usrIds),
 * rooms in "rooms" ({roomName, familyId}), devices in "devices" ({usrId, familyId, roomId, name,
 * devSubTypeId, deviceMNO, imgUrl, status}).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;

public final class CommonuiHandlers {
    /** Codes the app turns into its own messages (Common.SERERR_*, Util.getServerErrMsg). */
    static final int NO_USER = 4101;
    static final int WRONG_LOGIN = 4102;
    static final int WRONG_SMS = 4103;
    static final int WRONG_PASSWORD = 4104;
    static final int USER_EXISTS = 4105;
    static final int LOCKED_OUT = 4109;
    static final int ALREADY_MEMBER = 4121;
    static final int OWN_FAMILY = 4123;
    /** Log-in failures in a row that lock a number out, and for how long (the app's 4109 message: 1 hour). */
    static final int LOCK_FAILURES = 10;
    static final long LOCK_MS = 3600_000L;

    private static final Random RANDOM = new Random();

    private CommonuiHandlers() {
    }

    static void register(CloudServer s) {
        publish(s.state);
        s.on("UsrGetToken", r -> {
            String usr = r.need("usrId");
            checkLock(r, usr);
            if (r.state.get("accounts", usr) == null) {
                throw loginFailed(r, usr);
            }
            JsonObject a = account(r, usr);
            int token = RANDOM.nextInt(900000) + 100000;
            a.addProperty("token", token);
            JsonObject out = new JsonObject();
            out.addProperty("token", token);
            return out;
        });
        s.on("UsrLogin", r -> {
            String usr = r.need("usrId");
            checkLock(r, usr);
            JsonObject a = account(r, usr);
            if (!a.has("token") || !md5(text(a, "pwd") + a.get("token").getAsInt()).equals(r.need("pwd"))) {
                throw loginFailed(r, usr);
            }
            a.remove("token");
            r.state.remove("logins", usr);
            return login(r, a);
        });
        s.on("SMSLogin", r -> {
            String usr = r.need("usrId");
            if (!r.state.checkSms(usr, r.need("sms"))) {
                throw new CloudServer.CloudError(WRONG_SMS);
            }
            JsonObject a = r.state.get("accounts", usr);
            if (a == null) {
                a = newAccount(r, usr, "");
            }
            return login(r, a);
        });
        s.on("UsrGetSMSCode", r -> {
            r.state.sendSms(r.need("usrId"));
            return new JsonObject();
        });
        s.on("UsrCheckSMSCode", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("checkResult", r.state.checkSms(r.need("usrId"), r.need("smsCode")) ? 1 : 0);
            return out;
        });
        s.on("IsUsrIdExist", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("exist", r.state.get("accounts", r.need("usrId")) != null ? 1 : 0);
            return out;
        });
        s.on("UsrRegister", r -> {
            String usr = r.need("usrId");
            if (!r.state.checkSms(usr, r.need("smsCode"))) {
                throw new CloudServer.CloudError(WRONG_SMS);
            }
            if (r.state.get("accounts", usr) != null) {
                throw new CloudServer.CloudError(USER_EXISTS);
            }
            newAccount(r, usr, r.need("pwd"));
            r.startSession(usr);
            r.top.addProperty("usrId", usr);
            return new JsonObject();
        });
        s.on("UsrPwdReset", r -> {
            String usr = r.need("usrId");
            if (!r.state.checkSms(usr, r.need("smsCode"))) {
                throw new CloudServer.CloudError(WRONG_SMS);
            }
            account(r, usr).addProperty("pwd", r.need("pwd"));
            return new JsonObject();
        });
        s.on("UsrChgPwd", r -> {
            JsonObject a = account(r, r.user());
            if (!text(a, "pwd").equals(r.need("oPwd"))) {
                throw new CloudServer.CloudError(WRONG_PASSWORD);
            }
            a.addProperty("pwd", r.need("pwd"));
            return new JsonObject();
        });
        s.on("UsrLogOut", r -> {
            if (r.usrId != null) {
                r.state.closeSessions(r.usrId);
            }
            return new JsonObject();
        });
        s.on("GetUsrInfo", r -> {
            JsonObject a = account(r, r.user());
            JsonObject out = new JsonObject();
            out.addProperty("usrId", text(a, "usrId"));
            out.addProperty("usrName", text(a, "usrName"));
            out.addProperty("imgUrl", text(a, "imgUrl"));
            out.addProperty("imgId", text(a, "imgId"));
            out.addProperty("phoneNum", text(a, "usrId"));
            return out;
        });
        s.on("UsrGetBindDevInfo", r -> {
            String usr = r.user();
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> e : r.state.table("devices").entrySet()) {
                JsonObject d = e.getValue();
                String fam = r.has("realFamilyId") ? r.str("realFamilyId") : r.str("familyId");
                JsonObject f = r.state.get("families", text(d, "familyId"));
                boolean mine = usr.equals(text(d, "usrId")) || isUser(d, usr) || (f != null && isMember(f, usr));
                if (!mine || (fam != null && !fam.isEmpty() && !fam.equals(text(d, "familyId")) && !isUser(d, usr))) {
                    continue;
                }
                JsonObject p = new JsonObject();
                p.addProperty("deviceName", text(d, "name"));
                p.addProperty("imgUrl", text(d, "imgUrl"));
                p.addProperty("deviceMNO", text(d, "deviceMNO"));
                p.addProperty("devSubTypeId", text(d, "devSubTypeId"));
                p.addProperty("masterId", text(d, "usrId"));
                p.addProperty("roomId", text(d, "roomId"));
                JsonObject room = r.state.get("rooms", text(d, "roomId"));
                p.addProperty("roomName", room == null ? "" : text(room, "roomName"));
                p.addProperty("bindTime", d.has("bindTime") ? d.get("bindTime").getAsInt() : 0);
                p.addProperty("statusTitle", statusTitle(d));
                p.addProperty("statusMode", "离线".equals(statusTitle(d)) ? 0 : 1);
                JsonObject fw = d.has("fw") && d.get("fw").isJsonObject() ? d.getAsJsonObject("fw") : new JsonObject();
                p.addProperty("hasUpdate", fw.has("newversion") && !text(fw, "newversion").equals(text(fw, "version")) ? 1 : 0);
                if (d.has("status") && d.get("status").isJsonObject()) {
                    p.add("statusAll", d.get("status").deepCopy()); // the air home's room readings
                }
                JsonObject o = new JsonObject();
                o.addProperty("deviceId", e.getKey());
                o.add("params", p);
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("devList", list);
            return out;
        });
        s.on("GetFamilyList", r -> {
            String usr = r.user();
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> e : r.state.table("families").entrySet()) {
                JsonObject f = e.getValue();
                if (!isMember(f, usr)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("familyId", e.getKey());
                o.addProperty("realFamilyId", e.getKey());
                for (String k : new String[]{"addressName", "address", "imgUrl", "familyImgId", "masterId"}) {
                    o.addProperty(k, text(f, k));
                }
                // "2": a family shared with this user, who is not its master
                o.addProperty("familyShare", !usr.equals(text(f, "masterId")) ? "2"
                        : f.has("familyShare") ? text(f, "familyShare") : "0");
                o.addProperty("familyRoomCnt", r.state.where("rooms", "familyId", e.getKey()).size());
                o.addProperty("familyDevCnt", r.state.where("devices", "familyId", e.getKey()).size());
                JsonArray members = new JsonArray();
                for (JsonElement m : f.getAsJsonArray("members")) {
                    JsonObject a = account(r, m.getAsString());
                    JsonObject mb = new JsonObject();
                    mb.addProperty("usrId", m.getAsString());
                    mb.addProperty("usrName", text(a, "usrName"));
                    mb.addProperty("phoneNum", m.getAsString());
                    mb.addProperty("imgUrl", text(a, "imgUrl"));
                    mb.addProperty("usrType", m.getAsString().equals(text(f, "masterId")) ? "1" : "2");
                    members.add(mb);
                }
                o.add("memberList", members);
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("familyList", list);
            return out;
        });
        s.on("GetRoomList", r -> {
            String usr = r.user();
            String familyId = r.need("familyId");
            JsonObject f = r.state.get("families", familyId);
            if (f == null || !isMember(f, usr)) {
                throw new CloudServer.CloudError(4097);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> e : r.state.table("rooms").entrySet()) {
                if (!familyId.equals(text(e.getValue(), "familyId"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("roomId", e.getKey());
                o.addProperty("roomName", text(e.getValue(), "roomName"));
                o.addProperty("devCount", r.state.where("devices", "roomId", e.getKey()).size());
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("roomList", list);
            return out;
        });
        families(s);
        rooms(s);
        devices(s);
        catalogue(s);
        content(s);
        purifier(s);
        life(s);
    }

    /**
     * What the cloud publishes (commonui.json beside this file: banners, news, agreements, the
     * catalogue of device kinds), put into each of those tables that the seed left empty.
     */
    static void publish(CloudState state) {
        try {
            String text = new String(java.nio.file.Files.readAllBytes(new java.io.File(CloudServer.DIR, "commonui.json").toPath()),
                    StandardCharsets.UTF_8);
            JsonObject root = new com.google.gson.JsonParser().parse(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : root.entrySet()) {
                if (state.table(t.getKey()).isEmpty()) {
                    for (Map.Entry<String, JsonElement> rec : t.getValue().getAsJsonObject().entrySet()) {
                        state.put(t.getKey(), rec.getKey(), rec.getValue().getAsJsonObject());
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("no published content", e);
        }
    }

    /**
     * The state that the device list shows, from the status the device last reported (the parts
     * keep it in the device's "status"): 离线 (offline), 升级中 (updating its firmware), 故障中 (an
     * alarm), else 在线.
     */
    static String statusTitle(JsonObject d) {
        JsonObject st = d.has("status") && d.get("status").isJsonObject() ? d.getAsJsonObject("status") : new JsonObject();
        // a purifier's status says "online" (1, 0 when offline), the other kinds' "offline"
        if (flag(st, "offline") || (st.has("online") && !flag(st, "online"))) {
            return "离线";
        }
        if (flag(st, "otaSta") || flag(st, "otaStatus")) {
            return "升级中";
        }
        if (flag(st, "alSta") || flag(st, "alarmStatus")) {
            return "故障中";
        }
        return "在线";
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonPrimitive() && o.get(name).getAsJsonPrimitive().isNumber()
                && o.get(name).getAsInt() != 0;
    }

    /** A reply whose results only say that the request was done (SuccessBean). */
    static JsonObject done() {
        JsonObject out = new JsonObject();
        out.addProperty("result", 0);
        return out;
    }

    /** The family named by "realFamilyId" (else "familyId") that the user is a member of. */
    static JsonObject family(CloudServer.Request r) throws CloudServer.CloudError {
        String id = r.has("realFamilyId") && !r.str("realFamilyId").isEmpty() ? r.str("realFamilyId") : r.need("familyId");
        JsonObject f = r.state.get("families", id);
        if (f == null || !isMember(f, r.user())) {
            throw new CloudServer.CloudError(4097);
        }
        f.addProperty("id", id);
        return f;
    }

    /** The family, which only its master may change. */
    static JsonObject ownFamily(CloudServer.Request r) throws CloudServer.CloudError {
        JsonObject f = family(r);
        if (!r.user().equals(text(f, "masterId"))) {
            throw new CloudServer.CloudError(4097);
        }
        return f;
    }

    private static void families(CloudServer s) {
        CloudServer.Handler add = r -> {
            String usr = r.user();
            String familyId = r.state.newId("F");
            JsonObject f = new JsonObject();
            f.addProperty("addressName", r.need("addressName"));
            f.addProperty("address", r.has("address") ? r.str("address") : "");
            f.addProperty("masterId", usr);
            f.addProperty("familyShare", "0");
            JsonArray members = new JsonArray();
            members.add(usr);
            f.add("members", members);
            r.state.put("families", familyId, f);
            JsonObject out = done();
            out.addProperty("familyId", familyId);
            out.addProperty("realFamilyId", familyId);
            return out;
        };
        s.on("UsrAddFamily", add);
        s.on("UsrUpdateFamily", r -> {
            JsonObject f = ownFamily(r);
            for (String[] k : new String[][]{{"addressName", "addressName"}, {"address", "address"},
                    {"familyImgUrl", "imgUrl"}, {"familyImgId", "familyImgId"}}) {
                if (r.has(k[0])) {
                    f.addProperty(k[1], r.str(k[0]));
                }
            }
            return done();
        });
        s.on("UsrDeleteFamily", r -> {
            String usr = r.user();
            JsonObject f = ownFamily(r);
            String id = text(f, "id");
            if (r.state.where("families", "masterId", usr).size() <= 1) {
                // the last family of an account stays
                throw new CloudServer.CloudError(4097);
            }
            for (JsonObject room : r.state.where("rooms", "familyId", id)) {
                room.addProperty("familyId", "");
            }
            r.state.table("rooms").values().removeIf(room -> text(room, "familyId").isEmpty());
            r.state.table("devices").values().removeIf(d -> id.equals(text(d, "familyId")));
            r.state.remove("families", id);
            for (JsonObject a : r.state.table("accounts").values()) {
                if (id.equals(text(a, "familyId"))) {
                    a.addProperty("familyId", firstFamily(r.state, text(a, "usrId")));
                }
            }
            return done();
        });
        s.on("SetFamilyShareStatus", r -> {
            ownFamily(r).addProperty("familyShare", r.need("familyShare"));
            return done();
        });
        s.on("GetFamilySharingQRCode", r -> {
            JsonObject f = ownFamily(r);
            String code = r.state.newId("FS") + Integer.toHexString(RANDOM.nextInt(0xFFFF));
            JsonObject c = new JsonObject();
            c.addProperty("familyId", text(f, "id"));
            r.state.put("familyCodes", code, c);
            JsonObject out = new JsonObject();
            out.addProperty("qrCode", code);
            return out;
        });
        s.on("AddSlaveFamilyMember", r -> {
            String usr = r.user();
            JsonObject c = r.state.get("familyCodes", r.need("qrCode"));
            JsonObject f = c == null ? null : r.state.get("families", text(c, "familyId"));
            if (f == null) {
                throw new CloudServer.CloudError(4120); // Common.SERERR_NOEXITFAMILY: 该家庭不存在
            }
            if (usr.equals(text(f, "masterId"))) {
                throw new CloudServer.CloudError(OWN_FAMILY);
            }
            if (isMember(f, usr)) {
                throw new CloudServer.CloudError(ALREADY_MEMBER);
            }
            f.getAsJsonArray("members").add(usr);
            r.top.addProperty("realFamilyId", text(c, "familyId"));
            return done();
        });
        s.on("DeleteSlaverFamilyShare", r -> {
            JsonObject f = family(r);
            String usr = r.user();
            String slave = r.need("slaveUsrId");
            // the master removes a member, a member leaves; the master stays
            if (slave.equals(text(f, "masterId")) || (!usr.equals(text(f, "masterId")) && !usr.equals(slave))) {
                throw new CloudServer.CloudError(4097);
            }
            JsonArray left = new JsonArray();
            for (JsonElement m : f.getAsJsonArray("members")) {
                if (!slave.equals(m.getAsString())) {
                    left.add(m);
                }
            }
            f.add("members", left);
            JsonObject a = r.state.get("accounts", slave);
            if (a != null && text(f, "id").equals(text(a, "familyId"))) {
                a.addProperty("familyId", firstFamily(r.state, slave));
            }
            return done();
        });
        s.on("UsrSelectFamily", r -> {
            JsonObject f = family(r);
            account(r, r.user()).addProperty("familyId", text(f, "id"));
            return done();
        });
        s.on("SetUsrInfo", r -> {
            JsonObject a = account(r, r.user());
            for (String k : new String[]{"usrName", "imgUrl", "imgId"}) {
                if (r.has(k)) {
                    a.addProperty(k, r.str(k));
                }
            }
            return done();
        });
        s.on("FeedBack", r -> {
            JsonObject fb = new JsonObject();
            fb.addProperty("usrId", r.user());
            fb.addProperty("suggestion", r.need("suggestion"));
            fb.addProperty("contact", r.has("contact") ? r.str("contact") : "");
            r.state.put("feedback", r.state.newId("FB"), fb);
            return done();
        });
    }

    static String firstFamily(CloudState state, String usr) {
        for (Map.Entry<String, JsonObject> e : state.table("families").entrySet()) {
            if (isMember(e.getValue(), usr)) {
                return e.getKey();
            }
        }
        return "";
    }

    private static void rooms(CloudServer s) {
        s.on("UsrAddRoom", r -> {
            JsonObject f = family(r);
            String name = r.need("roomName");
            for (JsonObject room : r.state.where("rooms", "familyId", text(f, "id"))) {
                if (name.equals(text(room, "roomName"))) {
                    throw new CloudServer.CloudError(4097);
                }
            }
            String roomId = r.state.newId("R");
            JsonObject room = new JsonObject();
            room.addProperty("roomName", name);
            room.addProperty("familyId", text(f, "id"));
            r.state.put("rooms", roomId, room);
            placeDevices(r, text(f, "id"), roomId);
            JsonObject out = done();
            out.addProperty("roomId", roomId);
            return out;
        });
        s.on("UsrUpdateRoom", r -> {
            JsonObject f = family(r);
            JsonObject room = r.state.get("rooms", r.need("roomId"));
            if (room == null || !text(f, "id").equals(text(room, "familyId"))) {
                throw new CloudServer.CloudError(4097);
            }
            if (r.has("roomName")) {
                room.addProperty("roomName", r.str("roomName"));
            }
            if (r.has("devIds")) {
                for (JsonObject d : r.state.where("devices", "roomId", r.str("roomId"))) {
                    d.addProperty("roomId", "");
                }
                placeDevices(r, text(f, "id"), r.str("roomId"));
            }
            return done();
        });
        s.on("UsrDeleteRoom", r -> {
            // the room is named by its id; its family is the one it is in, of which the user is a member
            String roomId = r.need("roomId");
            JsonObject room = r.state.get("rooms", roomId);
            JsonObject f = room == null ? null : r.state.get("families", text(room, "familyId"));
            if (f == null || !isMember(f, r.user())) {
                throw new CloudServer.CloudError(4097);
            }
            for (JsonObject d : r.state.where("devices", "roomId", roomId)) {
                d.addProperty("roomId", "");
            }
            r.state.remove("rooms", roomId);
            return done();
        });
        s.on("DevSetRoom", r -> {
            JsonObject d = device(r);
            String roomId = r.need("roomId");
            JsonObject room = r.state.get("rooms", roomId);
            if (!roomId.isEmpty() && (room == null || !text(d, "familyId").equals(text(room, "familyId")))) {
                throw new CloudServer.CloudError(4097);
            }
            d.addProperty("roomId", roomId);
            return done();
        });
    }

    /** Puts the devices of "devIds" (a list, or ids split by commas) of the family into the room. */
    private static void placeDevices(CloudServer.Request r, String familyId, String roomId) {
        if (!r.has("devIds")) {
            return;
        }
        JsonElement ids = r.params.get("devIds");
        java.util.List<String> list = new java.util.ArrayList<>();
        if (ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                list.add(e.isJsonObject() ? text(e.getAsJsonObject(), "deviceId") : e.getAsString());
            }
        } else {
            for (String id : ids.getAsString().replaceAll("[\\[\\]\"]", "").split(",")) {
                list.add(id.trim());
            }
        }
        for (String id : list) {
            JsonObject d = r.state.get("devices", id);
            if (d != null && familyId.equals(text(d, "familyId"))) {
                d.addProperty("roomId", roomId);
            }
        }
    }

    /** The device of "deviceId" that the user may use: its master, a user it is shared with, or a member of its family. */
    static JsonObject device(CloudServer.Request r) throws CloudServer.CloudError {
        String usr = r.user();
        String id = r.need("deviceId");
        JsonObject d = r.state.get("devices", id);
        if (d == null || (r.has("token") && !DcervHandlers.sha256Hex(id).equals(r.str("token")))) {
            throw new CloudServer.CloudError(4097);
        }
        JsonObject f = r.state.get("families", text(d, "familyId"));
        if (!usr.equals(text(d, "usrId")) && !isUser(d, usr) && (f == null || !isMember(f, usr))) {
            throw new CloudServer.CloudError(4097);
        }
        d.addProperty("id", id);
        return d;
    }

    static boolean isUser(JsonObject device, String usr) {
        if (device.has("users")) {
            for (JsonElement u : device.getAsJsonArray("users")) {
                if (usr.equals(u.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void devices(CloudServer s) {
        s.on("DevGetInfo", r -> {
            JsonObject d = device(r);
            JsonObject out = new JsonObject();
            out.addProperty("devSubTypeId", text(d, "devSubTypeId"));
            out.addProperty("deviceName", text(d, "name"));
            out.addProperty("deviceMNO", text(d, "deviceMNO"));
            out.addProperty("imgUrl", text(d, "imgUrl"));
            out.addProperty("masterId", text(d, "usrId"));
            out.addProperty("bindTime", d.has("bindTime") ? d.get("bindTime").getAsInt() : 0);
            return out;
        });
        s.on("DevSetName", r -> {
            String name = r.need("deviceName");
            if (name.trim().isEmpty()) {
                throw new CloudServer.CloudError(4097);
            }
            device(r).addProperty("name", name);
            return done();
        });
        s.on("DevBind", r -> {
            String usr = r.user();
            String id = r.need("deviceId");
            if (!DcervHandlers.sha256Hex(id).equals(r.need("token"))) {
                throw new CloudServer.CloudError(4097);
            }
            JsonObject d = r.state.get("devices", id);
            if (d != null && d.has("usrId") && !text(d, "usrId").isEmpty() && !usr.equals(text(d, "usrId"))) {
                // bound to another account: only its master can share it
                throw new CloudServer.CloudError(4097);
            }
            if (d == null) {
                d = new JsonObject();
                String[] parts = id.split("_");
                d.addProperty("deviceMNO", parts[0]);
                // the sub type that DevGetType was asked for (a lock's id ends in "_Lock"), else the id's
                JsonObject asked = r.state.get("typeChecks", id);
                d.addProperty("devSubTypeId", asked != null ? text(asked, "devSubTypeId")
                        : parts.length > 2 ? parts[2] : parts.length > 1 ? parts[1] : "");
                r.state.put("devices", id, d);
            }
            d.addProperty("usrId", usr);
            String family = r.has("realFamilyId") ? r.str("realFamilyId") : text(account(r, usr), "familyId");
            d.addProperty("familyId", family);
            d.addProperty("bindTime", (int) (System.currentTimeMillis() / 1000));
            if (!d.has("name")) {
                d.addProperty("name", text(d, "devSubTypeId"));
            }
            return done();
        });
        s.on("DevUnbind", r -> {
            String usr = r.user();
            JsonObject d = device(r);
            if (usr.equals(text(d, "usrId"))) {
                r.state.remove("devices", text(d, "id"));
                return done();
            }
            JsonArray left = new JsonArray();
            if (d.has("users")) {
                for (JsonElement u : d.getAsJsonArray("users")) {
                    if (!usr.equals(u.getAsString())) {
                        left.add(u);
                    }
                }
            }
            d.add("users", left);
            return done();
        });
        s.on("DevGetSharingQRCode", r -> {
            JsonObject d = device(r);
            if (!r.user().equals(text(d, "usrId"))) {
                throw new CloudServer.CloudError(4097);
            }
            String code = r.state.newId("DS") + Integer.toHexString(RANDOM.nextInt(0xFFFF));
            JsonObject c = new JsonObject();
            c.addProperty("deviceId", text(d, "id"));
            c.addProperty("masterId", text(d, "usrId"));
            r.state.put("shareCodes", code, c);
            JsonObject out = new JsonObject();
            out.addProperty("qrCode", code);
            return out;
        });
        s.on("DevBindSlaveUser", r -> {
            String usr = r.user();
            JsonObject c = r.state.get("shareCodes", r.need("qrCode"));
            JsonObject d = c == null ? null : r.state.get("devices", text(c, "deviceId"));
            if (d == null) {
                throw new CloudServer.CloudError(4113); // Common.SERERR_QR_INVALID: 二维码已失效
            }
            if (!text(c, "masterId").equals(text(d, "usrId"))) {
                throw new CloudServer.CloudError(4112); // Common.SERERR_QR_NOTMAIN: its maker is no longer the master
            }
            if (!usr.equals(text(d, "usrId")) && !isUser(d, usr)) {
                if (!d.has("users")) {
                    d.add("users", new JsonArray());
                }
                d.getAsJsonArray("users").add(usr);
            }
            return done();
        });
        s.on("DevGetAppConnect", r -> {
            JsonObject d = device(r);
            JsonArray users = new JsonArray();
            JsonArray all = new JsonArray();   // every account of the device, its master first
            all.add(text(d, "usrId"));
            if (d.has("users")) {
                all.addAll(d.getAsJsonArray("users"));
            }
            for (JsonElement u : all) {
                JsonObject o = new JsonObject();
                o.addProperty("usrId", u.getAsString());
                o.addProperty("phoneNum", u.getAsString());
                users.add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("masterId", text(d, "usrId"));
            out.add("userList", users);
            return out;
        });
        s.on("DevUpdateUserLevel", r -> {
            JsonObject d = device(r);
            String slave = r.need("slaveId");
            if (!r.user().equals(text(d, "usrId")) || !isUser(d, slave)) {
                throw new CloudServer.CloudError(4097);
            }
            // the user becomes the master, the master a shared user
            JsonArray users = new JsonArray();
            users.add(text(d, "usrId"));
            for (JsonElement u : d.getAsJsonArray("users")) {
                if (!slave.equals(u.getAsString())) {
                    users.add(u);
                }
            }
            d.add("users", users);
            d.addProperty("usrId", slave);
            JsonObject f = r.state.get("families", text(d, "familyId"));
            if (f == null || !isMember(f, slave)) {
                // the device goes into the new master's current family, in no room
                JsonObject a = r.state.get("accounts", slave);
                d.addProperty("familyId", a == null || text(a, "familyId").isEmpty() ? firstFamily(r.state, slave)
                        : text(a, "familyId"));
                d.addProperty("roomId", "");
            }
            return done();
        });
        s.on("DevUnbindSlaveUser", r -> {
            JsonObject d = device(r);
            String slave = r.need("slaveId");
            if (!r.user().equals(text(d, "usrId")) || !isUser(d, slave)) {
                throw new CloudServer.CloudError(4097);
            }
            JsonArray users = new JsonArray();
            for (JsonElement u : d.getAsJsonArray("users")) {
                if (!slave.equals(u.getAsString())) {
                    users.add(u);
                }
            }
            d.add("users", users);
            return done();
        });
    }

    /**
     * The cloud's catalogue of device kinds: "devTypes" ({devTypeName, imgUrl, subFlg, classify,
     * test}) and "devSubTypes" ({devTypeId, devSubTypeName, imgUrl, romId, qrMode, noWifi, type,
     * subMenu01, subMenu02, message, bindType, imgUrlSec, newVersionMsg, test}); a record with
     * "test": 1 is listed only by the test variants.
     */
    private static void catalogue(CloudServer s) {
        for (String method : new String[]{"DevGetAllType", "DevGetAllTypeTest"}) {
            boolean test = method.endsWith("Test");
            s.on(method, r -> {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonObject> e : r.state.table("devTypes").entrySet()) {
                    if (test || !isTest(e.getValue())) {
                        JsonObject o = copy(e.getValue(), "test");
                        o.addProperty("devTypeId", e.getKey());
                        for (String k : new String[]{"devTypeName", "imgUrl", "subFlg", "classify"}) {
                            if (!o.has(k)) {
                                o.addProperty(k, "");
                            }
                        }
                        list.add(o);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("devTypeList", list);
                return out;
            });
        }
        for (String method : new String[]{"DevGetSubType", "DevGetSubTypeTest"}) {
            boolean test = method.endsWith("Test");
            s.on(method, r -> {
                String type = r.need("devTypeId");
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonObject> e : r.state.table("devSubTypes").entrySet()) {
                    if (type.equals(text(e.getValue(), "devTypeId")) && (test || !isTest(e.getValue()))) {
                        JsonObject o = copy(e.getValue(), "test", "message", "bindType", "imgUrlSec", "newVersionMsg");
                        o.addProperty("devSubTypeId", e.getKey());
                        list.add(o);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("devSubTypeList", list);
                return out;
            });
        }
        s.on("DevGetSubTypeMsg", r -> {
            String id = r.need("devSubTypeId");
            JsonObject st = r.state.get("devSubTypes", id);
            if (st == null) {
                throw new CloudServer.CloudError(4097);
            }
            JsonObject out = new JsonObject();
            out.addProperty("devSubTypeId", id);
            for (String k : new String[]{"message", "imgUrl", "bindType", "imgUrlSec", "newVersionMsg"}) {
                out.addProperty(k, text(st, k));
            }
            return out;
        });
        s.on("DevSearch", r -> {
            String word = r.need("searchStr").trim().toLowerCase();
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> e : r.state.table("devSubTypes").entrySet()) {
                JsonObject st = e.getValue();
                JsonObject t = r.state.get("devTypes", text(st, "devTypeId"));
                String typeName = t == null ? "" : text(t, "devTypeName");
                if (word.isEmpty() || isTest(st) || !(text(st, "devSubTypeName").toLowerCase().contains(word)
                        || typeName.toLowerCase().contains(word) || e.getKey().toLowerCase().contains(word))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("devTypeId", text(st, "devTypeId"));
                o.addProperty("devTypeName", typeName);
                o.addProperty("imgUrl", text(st, "imgUrl"));
                o.addProperty("devSubTypeId", e.getKey());
                o.addProperty("devSubTypeName", text(st, "devSubTypeName"));
                o.addProperty("devRomId", text(st, "romId"));
                for (String k : new String[]{"qrMode", "noWifi", "type"}) {
                    o.addProperty(k, st.has(k) ? st.get(k).getAsInt() : 0);
                }
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("devTypeList", list);
            return out;
        });
        s.on("DevGetType", r -> {
            String sub = r.need("devSubTypeId");
            JsonObject out = typeOf(r, r.need("deviceId"), sub);
            JsonObject asked = new JsonObject();
            asked.addProperty("devSubTypeId", sub);
            r.state.put("typeChecks", r.str("deviceId"), asked);
            return out;
        });
        s.on("DevGetTypeXMode", r -> {
            // the code on the device's label: "X=<deviceId>"
            String code = r.need("qrCode");
            String id = code.startsWith("X=") ? code.substring(2) : code;
            String[] parts = id.split("_");
            if (parts.length < 2) {
                throw new CloudServer.CloudError(4097);
            }
            return typeOf(r, id, parts.length > 2 ? parts[2] : parts[1]);
        });
    }

    private static JsonObject typeOf(CloudServer.Request r, String deviceId, String subTypeId) throws CloudServer.CloudError {
        JsonObject st = r.state.get("devSubTypes", subTypeId);
        if (st == null) {
            throw new CloudServer.CloudError(4106);   // device / sub type does not exist
        }
        JsonObject d = r.state.get("devices", deviceId);
        if (d != null && !text(d, "usrId").isEmpty()) {
            throw new CloudServer.CloudError(4110);   // already bound
        }
        JsonObject out = new JsonObject();
        out.addProperty("deviceId", deviceId);
        out.addProperty("typeName", text(st, "devSubTypeName"));
        out.addProperty("message", text(st, "message"));
        out.addProperty("imgUrl", text(st, "imgUrl"));
        return out;
    }

    static boolean isTest(JsonObject o) {
        return o.has("test") && o.get("test").getAsInt() == 1;
    }

    static JsonObject copy(JsonObject o, String... leaveOut) {
        JsonObject c = o.deepCopy();
        for (String k : leaveOut) {
            c.remove(k);
        }
        return c;
    }

    /**
     * What the cloud publishes: "news" (panaNews: title, subTitle, imgUrl, jumpUrl), "topInfo"
     * (title, longTitle, imgUrl, jumpUrl, type; "slot": topArea, material, oneDay, recipe, buy or
     * health), "agreements" ({title, content}, "default"), "weather" ({temp, PM25, weather} by
     * city), and the messages of the user's devices.
     */
    private static void content(CloudServer s) {
        s.on("GetPanaNews", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject n : r.state.table("news").values()) {
                list.add(n);
            }
            JsonObject out = new JsonObject();
            out.add("panaNews", list);
            return out;
        });
        s.on("UsrGetTopInfo", r -> {
            JsonObject out = new JsonObject();
            JsonArray top = new JsonArray();
            for (JsonObject t : r.state.table("topInfo").values()) {
                String slot = text(t, "slot");
                JsonObject o = copy(t, "slot");
                if (slot.isEmpty() || "topArea".equals(slot)) {
                    top.add(o);
                } else {
                    out.add(slot, o);
                }
            }
            out.add("topArea", top);
            return out;
        });
        s.on("GetWeatherInfo", r -> {
            JsonObject w = r.state.get("weather", r.has("city") ? r.str("city") : "");
            return w == null ? new JsonObject() : w;
        });
        s.on("UsrGetAgreementInfo", r -> {
            JsonObject a = r.state.get("agreements", "default");
            if (a == null) {
                throw new CloudServer.CloudError(4097);
            }
            JsonObject out = new JsonObject();
            out.addProperty("title", text(a, "title"));
            out.addProperty("content", text(a, "content"));
            return out;
        });
        s.on("ADevGetUsrMsgInfo", r -> {
            // the messages of the user's devices ("messages": {deviceId, msgId, time, no, msg,
            // leftTime, overTime, readFlag}), as the air IoT screens keep them
            String usr = r.user();
            JsonArray list = new JsonArray();
            int unread = 0;
            for (JsonObject m : r.state.table("messages").values()) {
                JsonObject d = r.state.get("devices", text(m, "deviceId"));
                if (d == null || !(usr.equals(text(d, "usrId")) || isUser(d, usr))) {
                    continue;
                }
                JsonObject o = m.deepCopy();
                o.addProperty("usrId", usr);
                o.addProperty("devName", text(d, "name"));
                o.addProperty("devSubTypeId", text(d, "devSubTypeId"));
                if (!o.has("readFlag") || o.get("readFlag").getAsInt() == 0) {
                    unread++;
                }
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("unReadNum", unread);
            out.add("msgList", list);
            return out;
        });
    }

    /**
     * Water purifiers set up by scanning their label (productKey and deviceName): the cloud knows
     * each such device by those two, in "devices" ({productKey, deviceMNO, online}).
     */
    private static void purifier(CloudServer s) {
        s.on("GDDevGetDevIDWater", r -> {
            r.user();
            String pk = body(r, "productKey");
            String name = body(r, "deviceName");
            String id = null;
            for (Map.Entry<String, JsonObject> e : r.state.table("devices").entrySet()) {
                if (pk != null && pk.equals(text(e.getValue(), "productKey")) && text(e.getValue(), "deviceMNO").equals(name)) {
                    id = e.getKey();
                }
            }
            if (id == null) {
                throw new CloudServer.CloudError(4097);
            }
            JsonObject out = new JsonObject();
            out.addProperty("deviceId", id);
            return out;
        });
        s.on("GDDevGetOnlineStatuWater", r -> {
            r.user();
            String id = body(r, "deviceId");
            JsonObject d = id == null ? null : r.state.get("devices", id);
            if (d == null) {
                throw new CloudServer.CloudError(4097);
            }
            JsonObject out = new JsonObject();
            out.addProperty("deviceStatus", d.has("online") ? d.get("online").getAsInt() : 0);
            return out;
        });
        s.on("GDDevDevBindWater", r -> {
            String usr = r.user();
            String id = body(r, "deviceId");
            JsonObject d = id == null ? null : r.state.get("devices", id);
            if (d == null || !DcervHandlers.sha256Hex(id).equals(body(r, "token"))
                    || !text(d, "productKey").equals(body(r, "productKey"))) {
                throw new CloudServer.CloudError(4097);
            }
            if (!text(d, "usrId").isEmpty() && !usr.equals(text(d, "usrId"))) {
                throw new CloudServer.CloudError(4097);
            }
            d.addProperty("usrId", usr);
            d.addProperty("familyId", text(account(r, usr), "familyId"));
            d.addProperty("bindTime", (int) (System.currentTimeMillis() / 1000));
            return done();
        });
    }

    /** A field that the purifier's requests carry at the top of the body (else under "params"). */
    private static String body(CloudServer.Request r, String name) {
        JsonElement e = r.body.has(name) ? r.body.get(name) : r.params.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * The life tab: the family's linkages ("linkages": {familyId, linkName, linkStatus, ...}), the
     * health records of the user's devices ("healthRecords": {usrId, deviceId, userId, list:
     * toiletList|bodyFatList|bloodList|tempList, ...the record's fields}), the users that a
     * toilet or a Bluetooth scale knows (the device's "healthUsers"), the body-fat alert switch
     * (the account's "alertBFR") and the urine test strips that a HiPee toilet reads
     * ("urineTests" by the strip's code: the analysis fields, "deviceId" once used).
     */
    private static void life(CloudServer s) {
        s.on("TBGetLinkageList", r -> {
            JsonObject f = family(r);
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> e : r.state.table("linkages").entrySet()) {
                if (text(f, "id").equals(text(e.getValue(), "familyId"))) {
                    JsonObject o = copy(e.getValue(), "familyId");
                    o.addProperty("linkId", e.getKey());
                    list.add(o);
                }
            }
            JsonObject out = new JsonObject();
            out.add("linkageList", list);
            return out;
        });
        s.on("THGetDeviceInfos", r -> {
            String usr = r.user();
            JsonObject out = new JsonObject();
            JsonObject a = account(r, usr);
            out.addProperty("alertBFR", a.has("alertBFR") ? a.get("alertBFR").getAsInt() : 0);
            String[] kinds = {"toiletList", "bodyFatList", "bloodList", "tempList"};
            for (String k : kinds) {
                out.add(k, new JsonArray());
            }
            for (JsonObject h : r.state.table("healthRecords").values()) {
                if (!usr.equals(text(h, "usrId")) || !out.has(text(h, "list"))
                        || (r.has("deviceId") && !r.str("deviceId").equals(text(h, "deviceId")))
                        || (r.has("userId") && !r.str("userId").equals(text(h, "userId")))
                        || (r.has("virtualId") && !r.str("virtualId").equals(text(h, "virtualId")))) {
                    continue;
                }
                JsonObject o = copy(h, "usrId", "list", "userId", "virtualId");
                JsonObject d = r.state.get("devices", text(h, "deviceId"));
                o.addProperty("deviceName", d == null ? "" : text(d, "name"));
                out.getAsJsonArray(text(h, "list")).add(o);
            }
            return out;
        });
        CloudServer.Handler users = r -> {
            JsonObject d = device(r);
            JsonObject out = new JsonObject();
            out.add("userList", d.has("healthUsers") ? d.get("healthUsers") : new JsonArray());
            return out;
        };
        s.on("THGeToiletUserList", users);
        s.on("THGetBlueToothUserList", users);
        s.on("THSetAlertStatus", r -> {
            account(r, r.user()).addProperty("alertBFR", r.num("alertBFR", 0));
            return done();
        });
        s.on("TUploadQRCodeData", r -> {
            JsonObject d = device(r);
            JsonObject test = r.state.get("urineTests", r.need("qrCode"));
            JsonObject out = test == null ? new JsonObject() : copy(test, "deviceId");
            // a strip is read once, by one toilet
            boolean usable = test != null && (!test.has("deviceId") || text(d, "id").equals(text(test, "deviceId")));
            if (usable) {
                test.addProperty("deviceId", text(d, "id"));
            }
            out.addProperty("qrEnable", usable ? "1" : "0");
            return out;
        });
    }

    /** Opens the session and answers as a login does: the user and the family chosen last. */
    private static JsonObject login(CloudServer.Request r, JsonObject a) {
        String usr = text(a, "usrId");
        r.startSession(usr);
        String family = text(a, "familyId");
        JsonObject out = new JsonObject();
        out.addProperty("usrId", usr);
        out.addProperty("familyId", family);
        out.addProperty("realFamilyId", family);
        return out;
    }

    /** A new account, in no family until it adds one (the register flow's "添加你的家庭"). */
    private static JsonObject newAccount(CloudServer.Request r, String usr, String pwd) {
        JsonObject a = new JsonObject();
        a.addProperty("usrId", usr);
        a.addProperty("pwd", pwd);
        a.addProperty("usrName", usr);
        a.addProperty("familyId", "");
        return r.state.put("accounts", usr, a);
    }

    /** The account of an existing user, else the cloud's "no such user". */
    static JsonObject account(CloudServer.Request r, String usr) throws CloudServer.CloudError {
        JsonObject a = r.state.get("accounts", usr);
        if (a == null) {
            throw new CloudServer.CloudError(NO_USER);
        }
        if (!a.has("usrId")) {
            a.addProperty("usrId", usr);
        }
        return a;
    }

    /** A number locked out (table "logins": its failures in a row and the lock's end) answers 4109 until the lock ends. */
    static void checkLock(CloudServer.Request r, String usr) throws CloudServer.CloudError {
        JsonObject l = r.state.get("logins", usr);
        if (l != null && l.has("until")) {
            if (System.currentTimeMillis() < l.get("until").getAsLong()) {
                throw new CloudServer.CloudError(LOCKED_OUT);
            }
            r.state.remove("logins", usr);
        }
    }

    /** A wrong password or unknown number: 4102, the tenth in a row 4109, which locks the number out. */
    static CloudServer.CloudError loginFailed(CloudServer.Request r, String usr) {
        JsonObject l = r.state.get("logins", usr);
        if (l == null) {
            l = r.state.put("logins", usr, new JsonObject());
        }
        int fails = (l.has("fails") ? l.get("fails").getAsInt() : 0) + 1;
        l.addProperty("fails", fails);
        if (fails < LOCK_FAILURES) {
            return new CloudServer.CloudError(WRONG_LOGIN);
        }
        l.addProperty("until", System.currentTimeMillis() + LOCK_MS);
        return new CloudServer.CloudError(LOCKED_OUT);
    }

    static boolean isMember(JsonObject family, String usr) {
        if (family.has("members")) {
            for (JsonElement m : family.getAsJsonArray("members")) {
                if (usr.equals(m.getAsString())) {
                    return true;
                }
            }
        }
        return usr.equals(text(family, "masterId"));
    }

    static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** Common.stringToMD5: upper-case hex MD5 of the UTF-8 text. */
    static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, h));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
