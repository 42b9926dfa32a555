// Data-service stand-in: the app's air-quality data service (BaseUrl paths), its weather service and app-release.apk, served on 127.0.0.1.
package dataservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers GET Url_2 + "tzqxkqsjinterface/tzqxkq_sjinterface/service/dataservice/" + path with {"msg":"SUCCESS","data":...}
 * worked out per request from dataservice/data.json (a missing or unknown parameter gets another msg),
 * GET /v3/weather/weatherInfo?key=..&city=.. and GET /app-release.apk.
 */
public final class DataService {

    private static final String PREFIX = "/tzqxkqsjinterface/tzqxkq_sjinterface/service/dataservice/";
    private static final String WEATHER = "/v3/weather/weatherInfo";
    /** Time formats of hourly, daily and monthly values; how far each steps; how many a comparison and a station's series hold. */
    private static final String[] PATTERN = {"yyyy-MM-dd HH", "yyyy-MM-dd", "yyyy-MM"};
    private static final int[] FIELD = {Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH, Calendar.MONTH};
    private static final int[] COMPARED = {72, 30, 12}, HISTORY = {24, 30, 12};
    private static final String[] CODES = {"REGIONCODE", "DISTRICTCODE", "CITYCODE", "DISTINCTCODE"};
    private static final String[] NAMES = {"REGIONNAME", "DISTRICT", "CITYNAME", "VALUE", "DISTINCTNAME"};
    private static DataService forApp;

    /** The data file: areas, stations with their base values, the newest app version; a test may change it. */
    public final JsonObject data;
    private final HttpServer server;

    private DataService() throws IOException {
        try (Reader r = new InputStreamReader(resource("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server of its own on a free port. */
    public static DataService start() throws IOException {
        return new DataService();
    }

    /** Starts the one server the app reads (once per JVM) and points app.url_1, app.url_2 and app.weather at it: call before BaseUrl is first used. */
    public static synchronized DataService startForApp() throws IOException {
        if (forApp == null) {
            forApp = start();
            System.setProperty("app.url_1", forApp.baseUrl());
            System.setProperty("app.url_2", forApp.baseUrl());
            System.setProperty("app.weather", forApp.weatherUrl());
        }
        return forApp;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String weatherUrl() {
        return baseUrl() + WEATHER.substring(1);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().baseUrl());
    }

    private static InputStream resource(String name) {
        return DataService.class.getResourceAsStream("/dataservice/" + name);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        if (path.equals("/app-release.apk")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = resource("app-release.apk")) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            }
            body = out.toByteArray();
            type = "application/vnd.android.package-archive";
        } else if (path.equals(WEATHER)) {
            body = json(weather(q.get("key"), q.get("city")));
        } else if (path.startsWith(PREFIX)) {
            Map<String, Object> m = new LinkedHashMap<>();
            try {
                Object d = answer(path.substring(PREFIX.length()), q);
                m.put("msg", "SUCCESS");
                m.put("data", d);
            } catch (RuntimeException e) {
                m.put("msg", "ERROR: " + e.getMessage());
            }
            body = json(m);
        } else {
            status = 404;
            body = json(Collections.singletonMap("msg", "not found"));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] json(Object o) {
        return new Gson().toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private Object answer(String path, Map<String, String> q) {
        boolean list = path.equals("stationsdata") || path.equals("apistationsdata");
        int type = list && q.get("type") == null ? 1 : Integer.parseInt(need(q, "type"));
        if (type < 0 || type > 2) throw new IllegalArgumentException("type " + type);
        switch (path) {
            case "appserch":
                return Collections.singletonList(data.get("app"));
            case "allcityaqi":
                return rank(children(""), type, true, null);
            case "cityinfo":
                return rank(children(""), type, false, type == 2 ? PATTERN[2] : PATTERN[0]);
            case "apiarearank":
                return rank(children(area(need(q, "code")).get(0).getAsString()), type, true, null);
            case "arearank":
                return rank(children(area(need(q, "code")).get(0).getAsString()), type, false, PATTERN[type]);
            case "regionaqi":
            case "EvaHourinfo": {
                boolean air = path.equals("regionaqi");
                String code = need(q, "code");
                Calendar c = latest(type);
                return Collections.singletonList(row(code, area(code), stations(code, air), type, air, c, air ? null : PATTERN[type]));
            }
            case "apicitycompar":
            case "apiareacompar":
            case "citycompar":
            case "areacompar": {
                boolean air = path.startsWith("api");
                List<Object> out = new ArrayList<>();
                for (int i = 1; i <= 3; i++) {
                    String code = need(q, "code" + i);
                    // an area without stations has no readings and gets no series (no data when none of the three has)
                    if (stations(code, air).isEmpty()) continue;
                    List<Object> series = new ArrayList<>();
                    for (Calendar c : series(type, COMPARED[type]))
                        series.add(row(code, area(code), stations(code, air), type, air, c, air ? null : PATTERN[type]));
                    out.add(series);
                }
                return out;
            }
            case "apistationsdata":
            case "stationsdata": {
                boolean air = path.equals("apistationsdata");
                // apistationsdata type 0: every air station of Zhejiang, otherwise the stations of code
                List<JsonArray> sts = air && type == 0 ? stations("", true) : stations(need(q, "code"), air);
                List<Object> out = new ArrayList<>();
                for (JsonArray st : sts) out.add(site(st, 0, latest(0)));
                return out;
            }
            case "sitehisHourAqi":
            case "hisstationsdata": {
                String code = need(q, "sitecode");
                for (JsonElement e : data.getAsJsonArray("stations")) {
                    JsonArray st = e.getAsJsonArray();
                    if (st.get(0).getAsString().equals(code) && air(st) == path.equals("sitehisHourAqi")) {
                        List<Object> out = new ArrayList<>();
                        for (Calendar c : series(type, HISTORY[type])) out.add(site(st, type, c));
                        return out;
                    }
                }
                throw new IllegalArgumentException("sitecode " + code);
            }
            default:
                throw new IllegalArgumentException("path " + path);
        }
    }

    private static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException("no " + key);
        return v;
    }

    /** An area row of the data file: code, name, the code of the city it lies in ("" for a city), weather, mean temperature. */
    private JsonArray area(String code) {
        JsonElement alias = data.getAsJsonObject("alias").get(code);
        String own = alias == null ? code : alias.getAsString();
        for (JsonElement e : data.getAsJsonArray("areas"))
            if (e.getAsJsonArray().get(0).getAsString().equals(own)) return e.getAsJsonArray();
        throw new IllegalArgumentException("code " + code);
    }

    /** The areas lying in city ("": the cities). */
    private List<JsonArray> children(String city) {
        List<JsonArray> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("areas"))
            if (e.getAsJsonArray().get(2).getAsString().equals(city)) out.add(e.getAsJsonArray());
        return out;
    }

    private static boolean air(JsonArray st) {
        return st.get(0).getAsString().startsWith("A");
    }

    /** The air or fresh stations of an area and of the areas in it ("": all). */
    private List<JsonArray> stations(String code, boolean air) {
        String own = code.isEmpty() ? "" : area(code).get(0).getAsString();
        List<JsonArray> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("stations")) {
            JsonArray st = e.getAsJsonArray();
            String at = st.get(2).getAsString();
            if (air(st) == air && (own.isEmpty() || at.equals(own) || area(at).get(2).getAsString().equals(own))) out.add(st);
        }
        return out;
    }

    /** Start of the latest hour, of yesterday, of last month. */
    private static Calendar latest(int type) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (type > 0) c.set(Calendar.HOUR_OF_DAY, 0);
        if (type > 1) c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(FIELD[type], type == 0 ? 0 : -1);
        return c;
    }

    /** n periods ending with the latest, oldest first. */
    private static List<Calendar> series(int type, int n) {
        List<Calendar> out = new ArrayList<>();
        for (int i = n - 1; i >= 0; i--) {
            Calendar c = latest(type);
            c.add(FIELD[type], -i);
            out.add(c);
        }
        return out;
    }

    private List<Object> rank(List<JsonArray> areas, int type, boolean air, String timeText) {
        List<Object> out = new ArrayList<>();
        Calendar c = latest(type);
        for (JsonArray a : areas) {
            String code = a.get(0).getAsString();
            out.add(row(code, a, stations(code, air), type, air, c, timeText));
        }
        return out;
    }

    private Map<String, Object> site(JsonArray st, int type, Calendar c) {
        String at = st.get(2).getAsString();
        Map<String, Object> m = row(at, area(at), Collections.singletonList(st), type, air(st), c, null);
        m.put("SITECODE", st.get(0).getAsString());
        m.put("SITENAME", st.get(1).getAsString());
        m.put("LATITUDE", st.get(3).getAsString());
        m.put("LONGITUDE", st.get(4).getAsString());
        return m;
    }

    /** One row: the area's code (as asked) and name in every field a caller reads them from, the time (millis, or text in timeText) and the values. */
    private static Map<String, Object> row(String code, JsonArray area, List<JsonArray> sts, int type, boolean air, Calendar c, String timeText) {
        double[] r = Readings.area(sts, type, c);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : CODES) m.put(k, code);
        for (String k : NAMES) m.put(k, area.get(1).getAsString());
        m.put("COLLECTTIME", timeText == null ? (Object) c.getTimeInMillis() : format(c, timeText));
        m.put("COLLECTTIMES", format(c, PATTERN[type]));
        int best;
        if (air) {
            int[] a = Readings.aqi(r, type);
            for (int k = 0; k < 7; k++) {
                m.put(Readings.KEY[k] + "DATA", number(Readings.round(r[Readings.SLOT[k]], k)));
                m.put(Readings.KEY[k] + "IAQI", String.valueOf(a[k]));
            }
            m.put("PM25", m.get("PM25DATA"));
            m.put("POLLUTEDATA", String.valueOf(a[7]));
            m.put("FIRSTPOLLUTE", Readings.primary(a));
            int level = Readings.airLevel(a[7]);
            m.put("AIRLEVELNAME", Readings.AIR[level]);
            m.put("AIRLEVELCODE", Readings.AIR_CODE[level]);
            best = 9;
        } else {
            m.put("COL1", number(Math.round(r[6])));
            m.put("COL2", number(Math.round(r[0])));
            m.put("COL3", number(Math.round(r[5])));
            m.put("COL1MAX", number(Math.round(r[8])));
            m.put("MAXCOL1", m.get("COL1MAX"));
            int level = Readings.freshLevel(r[6]);
            m.put("AIRLEVELNAME", Readings.FRESH[level]);
            m.put("AIRLEVELCODE", Readings.FRESH_CODE[level]);
            best = 11;
        }
        if (type == 2) {
            // a month: share of 优/良 (很清新/清新) days in percent, days of the best level, days of the second
            m.put("QXEFFECT", String.format(Locale.ROOT, "%.1f", 100 * (r[best] + r[best + 1]) / r[13]));
            m.put("HQX", number(r[best]));
            m.put("QX", number(r[best + 1]));
        }
        return m;
    }

    private static String number(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static String format(Calendar c, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(c.getTime());
    }

    private Object weather(String key, String city) {
        List<Object> lives = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("areas")) {
            JsonArray a = e.getAsJsonArray();
            // Any non-null key is accepted and the status stays "1", so a missing key or an
            // unknown city gives an empty lives list, unlike the public weather API at this path,
            // which answers a missing or bad key with status "0".
            if (key != null && a.get(1).getAsString().equals(city)) {
                Map<String, Object> live = new LinkedHashMap<>();
                live.put("city", city);
                live.put("weather", a.get(3).getAsString());
                live.put("temperature", String.valueOf(Math.round(Readings.temperature(a.get(4).getAsDouble(), Readings.localHour(latest(0))))));
                lives.add(live);
            }
        }
        // Only status and lives are sent, each live holding city, weather and temperature; the
        // public weather API also sends count, info and infocode, and gives each live adcode,
        // wind, humidity and report time.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "1");
        m.put("lives", lives);
        return m;
    }
}
