/*
 * The cloud stand-in's methods for the central water purifier and softener (JSWater / RSWater):
 * its status and the settings the app sends, holiday mode, location, support phones, device spec,
 * firmware and OTA, and the water-use history by day. The purifier's requests carry usrId,
 * deviceId, token (and startTime) at the top of the body, the settings under "params", as the
 * heater's do. Each answers from the device record in "devices": its "status" (the fields of
 * WaterStatusBean.ResultsBean), "location" {province, city}, "spec" {model, size, mpa, waterTemp,
 * waterFlow, power}, "fw" {newversion}, "history" {"yyyy-MM-dd": m³ used that day}, and the
 * "waterService" table's record "water" {serviceTel, customTel, bucket}.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Map;

public final class WaterpurifierHandlers {
    /** Status polls an OTA takes before the module runs the new firmware. */
    static final int OTA_POLLS = 2;
    /** Status polls a forced rinse or regeneration takes before the device reports it done. */
    static final int FORCE_POLLS = 2;
    /** Weeks of days that one page of the week chart holds. */
    static final int WEEK_PAGE = 4;
    /** Months that the year chart shows, up to this month. */
    static final int YEAR_MONTHS = 12;
    private static final String[] META = {"usrId", "deviceId", "token", "startTime"};

    private WaterpurifierHandlers() {
    }

    static void register(CloudServer s) {
        s.on("GDDevGetStatusWater", r -> {
            JsonObject d = YubaHandlers.device(r);
            JsonObject st = status(d);
            poll(d, st);
            return st.deepCopy();
        });
        s.on("GDDevSetStatusWater", r -> {
            JsonObject d = YubaHandlers.device(r);
            apply(status(d), r.params);
            return new JsonObject();
        });
        s.on("GDDevGetLocalSettingWater", r -> {
            JsonObject loc = DcervHandlers.child(YubaHandlers.device(r), "location");
            JsonObject out = new JsonObject();
            out.addProperty("province", text(loc, "province"));
            out.addProperty("city", text(loc, "city"));
            return out;
        });
        s.on("GDDevSetLocalSettingWater", r -> {
            JsonObject loc = DcervHandlers.child(YubaHandlers.device(r), "location");
            loc.addProperty("province", r.need("province"));
            loc.addProperty("city", r.need("city"));
            return new JsonObject();
        });
        s.on("GDDevGetTelNumWater", r -> {
            YubaHandlers.device(r);
            JsonObject svc = r.state.get("waterService", "water");
            JsonObject out = new JsonObject();
            for (String f : new String[]{"serviceTel", "customTel", "bucket"}) {
                out.addProperty(f, svc == null ? "" : text(svc, f));
            }
            return out;
        });
        s.on("GDDevGetDeviceSpecWater", r -> {
            JsonObject spec = DcervHandlers.child(YubaHandlers.device(r), "spec");
            JsonObject out = new JsonObject();
            for (String f : new String[]{"model", "size", "mpa", "waterTemp", "waterFlow", "power"}) {
                out.addProperty(f, text(spec, f));
            }
            return out;
        });
        s.on("GDDevGetWiFiVersionWater", r -> {
            JsonObject d = YubaHandlers.device(r);
            String next = text(DcervHandlers.child(d, "fw"), "newversion");
            JsonObject out = new JsonObject();
            out.addProperty("version", next.isEmpty() ? text(status(d), "moduleSVersion") : next);
            return out;
        });
        s.on("GDDevSetOTAWater", r -> {
            JsonObject d = YubaHandlers.device(r);
            JsonObject st = status(d);
            String next = text(DcervHandlers.child(d, "fw"), "newversion");
            if (next.isEmpty() || next.compareTo(text(st, "moduleSVersion")) <= 0) {
                throw new CloudServer.CloudError(4097);
            }
            st.addProperty("otaStatus", 1);
            d.addProperty("otaPolls", 0);
            return new JsonObject();
        });
        s.on("GDDevGetHistoryWeekWater", r -> chart(r, "week"));
        s.on("GDDevGetHistoryMonthWater", r -> chart(r, "month"));
        s.on("GDDevGetHistoryYearWater", r -> chart(r, "year"));
        s.on("GDDevGetByMonthWater", r -> {
            JsonObject h = DcervHandlers.child(YubaHandlers.device(r), "history");
            YearMonth ym = YearMonth.from(LocalDate.parse(date(r)));
            return total(ym.getYear(), ym.getMonthValue(), sum(h, ym.atDay(1), ym.atEndOfMonth()));
        });
        s.on("GDDevGetByYearWater", r -> {
            JsonObject h = DcervHandlers.child(YubaHandlers.device(r), "history");
            String[] ym = date(r).split("-");
            int year = Integer.parseInt(ym[0].trim());
            int month = ym.length > 1 ? Integer.parseInt(ym[1].trim()) : 1;
            return total(year, month, sum(h, LocalDate.of(year, 1, 1), LocalDate.of(year, 12, 31)));
        });
    }

    /** The status of the device, with what a purifier that was never set reports. */
    static JsonObject status(JsonObject device) {
        JsonObject st = DcervHandlers.child(device, "status");
        if (!st.has("online")) {
            st.addProperty("online", 1);
        }
        for (String k : new String[]{"otaStatus", "errCodeValue", "vocation", "forceRinse", "forceRegen",
                "reservedRinse", "reservedRegen"}) {
            if (!st.has(k)) {
                st.addProperty(k, 0);
            }
        }
        if (!st.has("material1")) {
            // a new filter bucket: 100 % left
            st.addProperty("material1", 100);
        }
        if (!st.has("vocationEndDateY")) {
            // the holiday end it offers until one is set: its shortest holiday from today
            int days = st.has("vocationInterval") ? st.get("vocationInterval").getAsInt() : 0;
            LocalDate end = LocalDate.now().plusDays(days);
            st.addProperty("vocationEndDateY", end.getYear());
            st.addProperty("vocationEndDateM", end.getMonthValue());
            st.addProperty("vocationEndDateD", end.getDayOfMonth());
        }
        if (!st.has("moduleSVersion")) {
            st.addProperty("moduleSVersion", "");
        }
        return st;
    }

    /**
     * What the purifier does between two looks at its status: an OTA in progress ends with the new
     * firmware, and a forced rinse or regeneration ends, each after a few polls.
     */
    static void poll(JsonObject d, JsonObject st) {
        if (st.get("otaStatus").getAsInt() == 1) {
            int n = (d.has("otaPolls") ? d.get("otaPolls").getAsInt() : 0) + 1;
            d.addProperty("otaPolls", n);
            if (n >= OTA_POLLS) {
                st.addProperty("otaStatus", 0);
                st.addProperty("moduleSVersion", text(DcervHandlers.child(d, "fw"), "newversion"));
            }
        }
        for (String force : new String[]{"forceRinse", "forceRegen"}) {
            if (st.get(force).getAsInt() == 1) {
                int n = (d.has(force + "Polls") ? d.get(force + "Polls").getAsInt() : 0) + 1;
                d.addProperty(force + "Polls", n);
                if (n >= FORCE_POLLS) {
                    st.addProperty(force, 0);
                    d.remove(force + "Polls");
                }
            }
        }
    }

    /**
     * Takes in a set request as the purifier does: each value is kept under its name, and a new
     * start time or interval of the rinse or regeneration is what the purifier then reports as
     * its schedule.
     */
    static void apply(JsonObject st, JsonObject params) {
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            String k = e.getKey();
            if (isMeta(k) || !e.getValue().isJsonPrimitive()) {
                continue;
            }
            st.add(k, e.getValue());
            if (k.startsWith("rinseS") || k.startsWith("regenS")) {
                // rinseSTimeSetH -> rinseStartTimeH, regenSIntervalSet -> regenStartInterval
                st.add(k.substring(0, 5) + "Start" + k.substring(6).replace("Set", ""), e.getValue());
            }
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

    /**
     * One page of a chart, oldest first. Week: the days of the last WEEK_PAGE weeks (Sunday first)
     * up to the day before startTime, or today; month: the days of that month up to that day;
     * year: the last YEAR_MONTHS months with their totals. moreDataFlag is 1 while older days are
     * recorded.
     */
    static JsonObject chart(CloudServer.Request r, String period) throws CloudServer.CloudError {
        JsonObject h = DcervHandlers.child(YubaHandlers.device(r), "history");
        String start = top(r, "startTime");
        LocalDate end = start == null || start.trim().isEmpty() ? LocalDate.now()
                : LocalDate.parse(start.trim()).minusDays(1);
        JsonArray list = new JsonArray();
        LocalDate first;
        if ("year".equals(period)) {
            YearMonth ym = YearMonth.from(end).minusMonths(YEAR_MONTHS - 1);
            first = ym.atDay(1);
            for (int i = 0; i < YEAR_MONTHS; i++, ym = ym.plusMonths(1)) {
                LocalDate last = ym.atEndOfMonth().isAfter(end) ? end : ym.atEndOfMonth();
                list.add(bar(ym.atDay(1), 1, sum(h, ym.atDay(1), last)));
            }
        } else {
            if ("week".equals(period)) {
                int back = end.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : end.getDayOfWeek().getValue();
                first = end.minusDays(back).minusWeeks(WEEK_PAGE - 1);
            } else {
                first = end.withDayOfMonth(1);
            }
            for (LocalDate day = first; !day.isAfter(end); day = day.plusDays(1)) {
                int label = "week".equals(period) ? day.getDayOfWeek().getValue() % 7 : day.getDayOfMonth();
                list.add(bar(day, label, sum(h, day, day)));
            }
        }
        boolean more = false;
        if (!"year".equals(period)) {
            for (String k : h.keySet()) {
                more |= LocalDate.parse(k).isBefore(first);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("moreDataFlag", more ? 1 : 0);
        out.add("history", list);
        return out;
    }

    private static JsonObject bar(LocalDate day, int label, float water) {
        JsonObject b = new JsonObject();
        b.addProperty("yearMonthDay", day.toString());
        b.addProperty("year", day.getYear());
        b.addProperty("month", day.getMonthValue());
        b.addProperty("day", label);
        b.addProperty("water", water);
        return b;
    }

    /** m³ used from one day to another, both included. */
    static float sum(JsonObject history, LocalDate from, LocalDate to) {
        double total = 0;
        for (Map.Entry<String, JsonElement> e : history.entrySet()) {
            LocalDate d = LocalDate.parse(e.getKey());
            if (!d.isBefore(from) && !d.isAfter(to)) {
                total += e.getValue().getAsDouble();
            }
        }
        return (float) (Math.round(total * 100) / 100.0);
    }

    private static JsonObject total(int year, int month, float water) {
        JsonObject out = new JsonObject();
        out.addProperty("year", String.valueOf(year));
        out.addProperty("month", month);
        out.addProperty("water", water);
        return out;
    }

    /** The date a total is asked for (startTime), else the cloud's parameter error. */
    private static String date(CloudServer.Request r) throws CloudServer.CloudError {
        String d = top(r, "startTime");
        if (d == null || d.trim().isEmpty()) {
            throw new CloudServer.CloudError(4097);
        }
        return d.trim();
    }

    private static String top(CloudServer.Request r, String name) {
        JsonElement e = r.body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
