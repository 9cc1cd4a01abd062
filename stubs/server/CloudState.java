/*
 * The cloud stand-in's state, in memory: named tables of JSON records keyed by their id
 * (accounts by phone number, families, rooms, devices, timers, messages, ...), the open sessions
 * and the SMS codes sent. A seed file holds the same tables: {"accounts": {"<id>": {...}}, ...}.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class CloudState {
    static final Gson GSON = new Gson();

    private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;
    private volatile String lastSms = "";

    /** The table of that name, made empty on first use; records keep their insertion order. */
    public synchronized Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public synchronized JsonObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    public synchronized JsonObject put(String table, String id, JsonObject record) {
        table(table).put(id, record);
        return record;
    }

    public synchronized JsonObject remove(String table, String id) {
        return table(table).remove(id);
    }

    /** The records of a table whose field equals the value. */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table).values()) {
            if (r.has(field) && !r.get(field).isJsonNull() && r.get(field).getAsString().equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    /** A new id, unique in this run, with the given prefix. */
    public synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    synchronized String openSession(String usrId) {
        String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(sid, usrId);
        return sid;
    }

    synchronized String userOf(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    /** Closes every session of the user. */
    public synchronized void closeSessions(String usrId) {
        sessions.values().removeIf(usrId::equals);
    }

    /** Makes and keeps a six-digit code for the phone number, as the cloud would send it by SMS. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        lastSms = code;
        System.out.println("[cloud] SMS to " + phone + ": " + code);
        return code;
    }

    /** True when the code is the one last sent to the phone number. */
    public synchronized boolean checkSms(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** The last SMS code sent to any phone (the phone's "{sms}"). */
    public String lastSms() {
        return lastSms;
    }

    /** Loads the tables of a seed file over the current ones. */
    public synchronized void load(File seed) throws IOException {
        String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        JsonObject root = new JsonParser().parse(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : root.entrySet()) {
            for (Map.Entry<String, JsonElement> r : t.getValue().getAsJsonObject().entrySet()) {
                put(t.getKey(), r.getKey(), r.getValue().getAsJsonObject());
            }
        }
    }
}
