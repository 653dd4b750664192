// A stand-in for the app's backend server, which can't be had. Written for the tests and for the
// start command: it loads a small JSON data file, keeps everything in memory and answers the app's
// form-encoded POST requests with JSON computed from that data and the requests.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    private static final int PAGE_SIZE = 10;

    private final List<Map<String, String>> societies;
    private final List<Map<String, String>> gatemen;
    private final List<Map<String, String>> residents;
    private final List<Map<String, String>> visitors = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> logs = new HashMap<>(); // visitor ID -> in/out log
    private final List<Map<String, String>> notifications = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>(); // phone -> current OTP
    private final Map<String, String> tokens = new HashMap<>(); // "gate:<id>" or "resident:<id>" -> push token
    private final Map<String, Action> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService executor;

    private interface Action {
        JSONObject run(Map<String, String> p) throws Exception;
    }

    private interface UserAction {
        JSONObject run(Map<String, String> user, Map<String, String> p) throws Exception;
    }

    private StubServer(String dataFile) throws IOException {
        JSONObject data;
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        societies = rows(data, "societies");
        gatemen = rows(data, "gatemen");
        residents = rows(data, "residents");
        addRoutes();
    }

    // ---- public API ----

    /** Loads the data file, binds 127.0.0.1 on a free port and starts serving. */
    public static StubServer start(String dataFile) throws IOException {
        return start(dataFile, 0);
    }

    private static StubServer start(String dataFile, int port) throws IOException {
        StubServer server = new StubServer(dataFile);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.executor = Executors.newCachedThreadPool();
        server.http.setExecutor(server.executor);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Prefix of the resident and common endpoints. */
    public String baseUrl() {
        return url() + "api/";
    }

    /** Prefix of the gateman endpoints. */
    public String baseUrlV2() {
        return url() + "api/v2/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The current OTP for that phone, or null. */
    public synchronized String otpFor(String phone) {
        return otps.get(phone);
    }

    /** Start command: args[0] data file (default stubs/sample-data.json), optional args[1] port. */
    public static void main(String[] args) throws IOException {
        String dataFile = args.length > 0 ? args[0] : "stubs/sample-data.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StubServer server = start(dataFile, port);
        System.out.println("Stand-in server running on " + server.url() + " (stop it with Ctrl+C)");
        System.out.println("Resident and common base URL: " + server.baseUrl());
        System.out.println("Gateman base URL:             " + server.baseUrlV2());
        // The server's threads are not daemons, so the process runs until killed.
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Action action = routes.get(path);
        int code = 200;
        String body;
        try {
            if (action == null) {
                code = 404;
                body = errorText("Unknown path /" + path);
            } else {
                Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
                params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                synchronized (this) {
                    body = action.run(params).toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = errorText(String.valueOf(e));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8).trim());
        }
        return params;
    }

    private static String arg(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    // ---- routes ----

    private void addRoutes() {
        routes.put("api/sendotp", this::sendOtp);
        routes.put("api/verify_otp", this::verifyOtp);
        routes.put("api/update_token", this::updateToken);
        routes.put("api/register", this::register);
        routes.put("api/register_society", this::registerSociety);
        routes.put("api/AcceptVisitor", p -> answer(p, "1"));
        routes.put("api/RejectVisitor", p -> answer(p, "0"));
        routes.put("api/visitor_mark_regular", this::markRegular);
        routes.put("api/visitor_mark_cancel", this::markCancel);

        resident("get_user_info", (r, p) -> new JSONObject().put("success", "true")
                .put("user_subscription", "no_subscription").put("data", new JSONObject(r)));
        resident("getNewVisitors", (r, p) -> visitorList(v -> ofResident(r, v) && "PENDING".equals(v.get("STATUS"))
                && "".equals(v.get("RESIDENT_RESPONSE")) && notCancelled(v), null));
        resident("getMyVisitors", (r, p) -> visitorList(v -> ("RESIDENT:" + r.get("ID")).equals(v.get("ADDED_BY"))
                && notCancelled(v) && matches(v, arg(p, "search"), false), arg(p, "page")));
        resident("getInOutHistory", (r, p) -> visitorList(v -> ofResident(r, v) && notCancelled(v)
                && matches(v, arg(p, "search"), false), arg(p, "page")));
        resident("removeVisitor", (r, p) -> {
            Map<String, String> v = find(visitors, arg(p, "visitor_id"));
            boolean theirs = v != null && ofResident(r, v);
            return theirs ? remove(v) : error("No visitor with ID " + arg(p, "visitor_id") + " for this resident");
        });
        resident("add_visitor", this::residentAddVisitor);
        resident("getNotifications", this::notificationsOf);

        gate("getAllVisitors", this::allVisitors);
        gate("getNewVisitors", (g, p) -> {
            boolean expected = "1".equals(arg(p, "expected")), regular = "1".equals(arg(p, "regular"));
            return visitorList(v -> ("GATEMAN:" + g.get("ID")).equals(v.get("ADDED_BY"))
                    && "PENDING".equals(v.get("STATUS")) && notCancelled(v)
                    && (!expected || !v.get("EXPECTING_TIME").isEmpty())
                    && (!regular || "1".equals(v.get("IS_REGULAR"))), arg(p, "page"));
        });
        gate("change_visitor_status", this::changeStatus);
        gate("removeVisitor", (g, p) -> {
            Map<String, String> v = societyVisitor(g, arg(p, "visitor_id"));
            return v == null ? noVisitor(p) : remove(v);
        });
        gate("notify_resident", this::notifyResident);
        gate("getInOutHistory", (g, p) -> visitorList(v -> inSociety(g, v) && notCancelled(v)
                && matches(v, arg(p, "search"), true), arg(p, "page")));
        gate("getInHistory", (g, p) -> visitorList(v -> inSociety(g, v) && "IN".equals(v.get("STATUS"))
                && matches(v, arg(p, "search"), true), arg(p, "page")));
        gate("getResidents", this::societyResidents);
        gate("add_visitor", this::gateAddVisitor);
        gate("upload_doc", this::uploadDoc);
    }

    /** A resident endpoint whose user_id names the resident. */
    private void resident(String name, UserAction action) {
        routes.put("api/" + name, p -> {
            Map<String, String> r = find(residents, arg(p, "user_id"));
            return r == null ? error("No resident with ID " + arg(p, "user_id")) : action.run(r, p);
        });
    }

    /** A gateman endpoint whose user_id names the gateman. */
    private void gate(String name, UserAction action) {
        routes.put("api/v2/" + name, p -> {
            Map<String, String> g = find(gatemen, arg(p, "user_id"));
            return g == null ? error("No gateman with ID " + arg(p, "user_id")) : action.run(g, p);
        });
    }

    // ---- common and resident endpoints ----

    private JSONObject sendOtp(Map<String, String> p) throws JSONException {
        String phone = arg(p, "user_mobile");
        if (phone.isEmpty() || findBy(gatemen, "PHONE", phone) == null && findBy(residents, "PHONE", phone) == null) {
            return fail("This number is not registered");
        }
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(phone, otp);
        System.out.println("SMS to " + phone + ": Your OTP is " + otp); // no SMS gateway here
        return ok("Your OTP is " + otp);
    }

    private JSONObject verifyOtp(Map<String, String> p) throws JSONException {
        String phone = arg(p, "user_mobile");
        String otp = arg(p, "otp");
        Map<String, String> gateman = findBy(gatemen, "PHONE", phone);
        Map<String, String> user = gateman != null ? gateman : findBy(residents, "PHONE", phone);
        if (otp.isEmpty() || !otp.equals(otps.get(phone)) || user == null) {
            return fail("Invalid OTP");
        }
        otps.remove(phone);
        return ok("Login successful").put("type", gateman != null ? "GATEMAN" : "RESIDENT")
                .put("data", new JSONObject(user)).put("user_subscription", gateman != null ? "" : "no_subscription");
    }

    private JSONObject updateToken(Map<String, String> p) throws JSONException {
        String type = arg(p, "type");
        List<Map<String, String>> users = "gate".equals(type) ? gatemen : "resident".equals(type) ? residents : null;
        if (users == null || find(users, arg(p, "user_id")) == null) {
            return error("No " + type + " user with ID " + arg(p, "user_id"));
        }
        tokens.put(type + ":" + arg(p, "user_id"), arg(p, "token"));
        return ok("Token updated");
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String name = arg(p, "name");
        String phone = arg(p, "phone");
        String societyId = arg(p, "society_id");
        if (name.isEmpty() || phone.isEmpty()) {
            return fail("Name and phone are required");
        }
        if (find(societies, societyId) == null) {
            return fail("No society with ID " + societyId);
        }
        if (findBy(gatemen, "PHONE", phone) != null || findBy(residents, "PHONE", phone) != null) {
            return fail("This phone number is already registered");
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("ID", nextId(residents));
        r.put("NAME", name);
        r.put("PHONE", phone);
        r.put("EMAIL", arg(p, "email"));
        r.put("SOCIETY_ID", societyId);
        r.put("HOUSE_NUMBER", arg(p, "house_number"));
        r.put("BUILDING", arg(p, "building"));
        r.put("FLOOR", arg(p, "floor"));
        r.put("IMAGE_PATH", "");
        residents.add(r);
        return ok("Registered successfully. You can log in now");
    }

    private JSONObject registerSociety(Map<String, String> p) throws JSONException {
        if (arg(p, "name").isEmpty()) {
            return fail("Society name is required");
        }
        Map<String, String> s = new LinkedHashMap<>();
        s.put("ID", nextId(societies));
        s.put("NAME", arg(p, "name"));
        s.put("ADDRESS", arg(p, "address"));
        s.put("CONTACT_NAME", arg(p, "contact_name"));
        s.put("PHONE", arg(p, "phone"));
        s.put("EMAIL", arg(p, "email"));
        societies.add(s);
        return ok("Society registered. Society ID: " + s.get("ID"));
    }

    /** AcceptVisitor ("1") and RejectVisitor ("0"). */
    private JSONObject answer(Map<String, String> p, String response) throws JSONException {
        Map<String, String> v = find(visitors, arg(p, "visitor_id"));
        if (v == null) {
            return noVisitor(p);
        }
        v.put("RESIDENT_RESPONSE", response);
        if ("1".equals(response) && "1".equals(arg(p, "regular"))) {
            v.put("IS_REGULAR", "1");
        }
        return ok("1".equals(response) ? "Visitor accepted" : "Visitor rejected");
    }

    /** user_id carries the visitor's ID here. */
    private JSONObject markRegular(Map<String, String> p) throws JSONException {
        Map<String, String> v = find(visitors, arg(p, "user_id"));
        if (v == null) {
            return error("No visitor with ID " + arg(p, "user_id"));
        }
        boolean regular = "1".equals(arg(p, "mark_regular"));
        v.put("IS_REGULAR", regular ? "1" : "0");
        return ok(regular ? "Visitor marked regular" : "Visitor unmarked regular");
    }

    /** user_id carries the visitor's ID here. */
    private JSONObject markCancel(Map<String, String> p) throws JSONException {
        Map<String, String> v = find(visitors, arg(p, "user_id"));
        if (v == null) {
            return error("No visitor with ID " + arg(p, "user_id"));
        }
        boolean cancel = "1".equals(arg(p, "mark_cancel"));
        v.put("IS_CANCEL", cancel ? "1" : "0");
        return ok(cancel ? "Visitor cancelled" : "Visitor no longer cancelled");
    }

    private JSONObject residentAddVisitor(Map<String, String> r, Map<String, String> p) throws JSONException {
        if (arg(p, "name").isEmpty() || arg(p, "mobile").isEmpty()) {
            return fail("Name and mobile are required");
        }
        String day = day(arg(p, "expecting_time"));
        if (day == null) {
            return fail("Enter the expected date");
        }
        Map<String, String> v = newVisitor(r, p, "EXPECTED", "RESIDENT:" + r.get("ID"));
        v.put("EXPECTING_TIME", day + " 00:00:00");
        v.put("NEED_VERIFICATION", "1".equals(arg(p, "need_verification")) ? "1" : "0");
        v.put("RESIDENT_RESPONSE", "1");
        return ok("Visitor added");
    }

    private JSONObject notificationsOf(Map<String, String> r, Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            Map<String, String> n = notifications.get(i);
            if (r.get("ID").equals(n.get("RESIDENT_ID"))) {
                rows.add(new JSONObject().put("ID", n.get("ID")).put("MESSAGE", n.get("MESSAGE"))
                        .put("DATE_ADDED", n.get("DATE_ADDED")).put("GATEMAN_NAME", n.get("GATEMAN_NAME")));
            }
        }
        return list(rows, null);
    }

    // ---- gateman endpoints ----

    private JSONObject allVisitors(Map<String, String> g, Map<String, String> p) throws JSONException {
        boolean expected = "1".equals(arg(p, "expected"));
        boolean regular = "1".equals(arg(p, "regular"));
        String search = arg(p, "search_key");
        String status = arg(p, "visitor_status");
        String date = arg(p, "date");
        String day = date.isEmpty() ? "" : day(date); // null when unparsable: then nothing matches
        return visitorList(v -> inSociety(g, v) && notCancelled(v)
                && (!expected || !v.get("EXPECTING_TIME").isEmpty())
                && (!regular || "1".equals(v.get("IS_REGULAR")))
                && matches(v, search, true)
                && (date.isEmpty() || day != null && v.get("EXPECTING_TIME").startsWith(day + " "))
                && (status.isEmpty() || status.equals(v.get("STATUS"))), arg(p, "page"));
    }

    private JSONObject changeStatus(Map<String, String> g, Map<String, String> p) throws JSONException {
        Map<String, String> v = societyVisitor(g, arg(p, "visitor_id"));
        if (v == null) {
            return noVisitor(p);
        }
        String status = arg(p, "visitor_status");
        if ("IN".equals(status)) {
            String why = whyNotIn(v);
            if (why != null) {
                return fail(why);
            }
            String now = now();
            v.put("STATUS", "IN");
            v.put("IN_TIME", now);
            v.put("OUT_TIME", "");
            v.put("OPERATED_BY", g.get("ID"));
            log(v, "IN", now);
            return ok("Visitor marked IN");
        }
        if ("OUT".equals(status)) {
            if (!"IN".equals(v.get("STATUS"))) {
                return fail("The visitor is not IN");
            }
            String now = now();
            v.put("STATUS", "OUT");
            v.put("OUT_TIME", now);
            v.put("OPERATED_BY", g.get("ID"));
            log(v, "OUT", now);
            return ok("Visitor marked OUT");
        }
        return fail("Unknown status");
    }

    /** Why the visitor may not be marked IN now, or null when they may. */
    private static String whyNotIn(Map<String, String> v) {
        String status = v.get("STATUS");
        if ("IN".equals(status)) {
            return "The visitor is already IN";
        }
        if ("OUT".equals(status) && !"1".equals(v.get("IS_REGULAR"))) {
            return "The visitor has already left";
        }
        if ("0".equals(v.get("RESIDENT_RESPONSE"))) {
            return "The resident rejected this visitor";
        }
        if (!"1".equals(v.get("RESIDENT_RESPONSE"))) {
            return "The resident has not accepted this visitor";
        }
        if ("1".equals(v.get("NEED_VERIFICATION")) && !"1".equals(v.get("VERIFIED"))) {
            return "Verify the visitor's ID first";
        }
        return null;
    }

    private JSONObject notifyResident(Map<String, String> g, Map<String, String> p) throws JSONException {
        Map<String, String> r = find(residents, arg(p, "resident_id"));
        if (r == null || !r.get("SOCIETY_ID").equals(g.get("SOCIETY_ID"))) {
            return error("No resident with ID " + arg(p, "resident_id") + " in this society");
        }
        Map<String, String> n = new LinkedHashMap<>();
        n.put("ID", nextId(notifications));
        n.put("RESIDENT_ID", r.get("ID"));
        n.put("MESSAGE", arg(p, "message").isEmpty() ? "A visitor is waiting at the gate" : arg(p, "message"));
        n.put("DATE_ADDED", now());
        n.put("GATEMAN_NAME", g.get("NAME"));
        notifications.add(n);
        return ok("Notification done");
    }

    private JSONObject societyResidents(Map<String, String> g, Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (Map<String, String> r : residents) {
            if (r.get("SOCIETY_ID").equals(g.get("SOCIETY_ID"))) {
                rows.add(new JSONObject().put("ID", r.get("ID")).put("NAME", r.get("NAME"))
                        .put("PHONE", r.get("PHONE")).put("BUILDING", r.get("BUILDING"))
                        .put("HOUSE_NUMBER", r.get("HOUSE_NUMBER")).put("FLOOR", r.get("FLOOR")));
            }
        }
        return list(rows, null);
    }

    private JSONObject gateAddVisitor(Map<String, String> g, Map<String, String> p) throws JSONException {
        Map<String, String> r = find(residents, arg(p, "resident_id"));
        if (r == null || !r.get("SOCIETY_ID").equals(g.get("SOCIETY_ID"))) {
            return fail("Choose a resident of this society");
        }
        if (arg(p, "name").isEmpty() || arg(p, "mobile").isEmpty()) {
            return fail("Name and mobile are required");
        }
        Map<String, String> v = newVisitor(r, p, "GATE", "GATEMAN:" + g.get("ID"));
        v.put("OPERATED_BY", g.get("ID"));
        return ok("Visitor added. Waiting for the resident's answer");
    }

    private JSONObject uploadDoc(Map<String, String> g, Map<String, String> p) throws JSONException {
        Map<String, String> v = societyVisitor(g, arg(p, "visitor_id"));
        if (v == null) {
            return noVisitor(p);
        }
        if (arg(p, "govid_type").isEmpty() || arg(p, "govid_number").isEmpty()) {
            return fail("Enter the ID type and number");
        }
        v.put("GOVID_TYPE", arg(p, "govid_type"));
        v.put("GOVID_NUMBER", arg(p, "govid_number"));
        v.put("VERIFIED", "1");
        return ok("ID verified");
    }

    // ---- visitors ----

    /** Makes and stores a PENDING visitor for the resident, from the request's name, mobile and message. */
    private Map<String, String> newVisitor(Map<String, String> r, Map<String, String> p, String type, String addedBy) {
        Map<String, String> v = new LinkedHashMap<>();
        v.put("ID", nextId(visitors));
        v.put("RESIDENT_ID", r.get("ID"));
        v.put("SOCIETY_ID", r.get("SOCIETY_ID"));
        v.put("NAME", arg(p, "name"));
        v.put("EXPECTING_TIME", "");
        v.put("MOBILE", arg(p, "mobile"));
        v.put("IMAGE_PATH", "");
        v.put("TYPE", type);
        v.put("MESSAGE", arg(p, "message"));
        v.put("GOVID_TYPE", "");
        v.put("GOVID_IMG_1", "");
        v.put("GOVID_IMG_2", "");
        v.put("GOVID_NUMBER", "");
        v.put("IS_REGULAR", "0");
        v.put("IS_CANCEL", "0");
        v.put("NEED_VERIFICATION", "0");
        v.put("VERIFIED", "0");
        v.put("OPERATED_BY", "");
        v.put("ADDED_BY", addedBy);
        v.put("DATE_ADDED", now());
        v.put("STATUS", "PENDING");
        v.put("RESIDENT_RESPONSE", "");
        v.put("IN_TIME", "");
        v.put("OUT_TIME", "");
        visitors.add(v);
        logs.put(v.get("ID"), new ArrayList<>());
        return v;
    }

    private void log(Map<String, String> v, String type, String time) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("LOG_TYPE", type);
        entry.put("LOG_TIME", time);
        logs.get(v.get("ID")).add(entry);
    }

    private JSONObject remove(Map<String, String> v) throws JSONException {
        visitors.remove(v);
        logs.remove(v.get("ID"));
        return ok("Visitor removed");
    }

    private JSONObject visitorJson(Map<String, String> v) throws JSONException {
        JSONObject row = new JSONObject(v);
        Map<String, String> r = find(residents, v.get("RESIDENT_ID"));
        row.put("RESIDENT_NAME", r == null ? "" : r.get("NAME"));
        row.put("RESIDENT_FLOOR", r == null ? "" : r.get("FLOOR"));
        row.put("RESIDENT_BUILDING", r == null ? "" : r.get("BUILDING"));
        row.put("RESIDENT_HOUSE", r == null ? "" : r.get("HOUSE_NUMBER"));
        JSONArray log = new JSONArray();
        for (Map<String, String> entry : logs.get(v.get("ID"))) {
            log.put(new JSONObject(entry));
        }
        return row.put("inout_log", log);
    }

    /** The visitors that pass the filter, newest first, as a list page (all on one page when page is null). */
    private JSONObject visitorList(Predicate<Map<String, String>> filter, String page) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = visitors.size() - 1; i >= 0; i--) {
            if (filter.test(visitors.get(i))) {
                rows.add(visitorJson(visitors.get(i)));
            }
        }
        return list(rows, page);
    }

    private Map<String, String> societyVisitor(Map<String, String> g, String id) {
        Map<String, String> v = find(visitors, id);
        return v != null && inSociety(g, v) ? v : null;
    }

    private static boolean inSociety(Map<String, String> g, Map<String, String> v) {
        return g.get("SOCIETY_ID").equals(v.get("SOCIETY_ID"));
    }

    private static boolean ofResident(Map<String, String> r, Map<String, String> v) {
        return r.get("ID").equals(v.get("RESIDENT_ID"));
    }

    private static boolean notCancelled(Map<String, String> v) {
        return "0".equals(v.get("IS_CANCEL"));
    }

    /** Case-insensitive search on the visitor's name and mobile, and on the resident's name if asked. */
    private boolean matches(Map<String, String> v, String search, boolean residentName) {
        String s = search.toLowerCase(Locale.ROOT);
        if (s.isEmpty() || v.get("NAME").toLowerCase(Locale.ROOT).contains(s) || v.get("MOBILE").contains(s)) {
            return true;
        }
        Map<String, String> r = residentName ? find(residents, v.get("RESIDENT_ID")) : null;
        return r != null && r.get("NAME").toLowerCase(Locale.ROOT).contains(s);
    }

    // ---- helpers ----

    private static List<Map<String, String>> rows(JSONObject data, String key) {
        List<Map<String, String>> list = new ArrayList<>();
        JSONArray array = data.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            Map<String, String> row = new LinkedHashMap<>();
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String k = keys.next();
                row.put(k, o.optString(k));
            }
            list.add(row);
        }
        return list;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String id) {
        return findBy(rows, "ID", id);
    }

    private static Map<String, String> findBy(List<Map<String, String>> rows, String field, String value) {
        for (Map<String, String> row : rows) {
            if (value.equals(row.get(field))) {
                return row;
            }
        }
        return null;
    }

    private static String nextId(List<Map<String, String>> rows) {
        int max = 0;
        for (Map<String, String> row : rows) {
            try {
                max = Math.max(max, Integer.parseInt(row.get("ID")));
            } catch (NumberFormatException e) {
                // not a number: it can't clash with the IDs made here
            }
        }
        return String.valueOf(max + 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A y-M-d date such as "2026-12-5" as "2026-12-05", or null when it isn't one. */
    private static String day(String text) {
        SimpleDateFormat format = new SimpleDateFormat("y-M-d");
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        if (date == null || position.getIndex() != text.length()) {
            return null;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** A list page: 10 rows a page, pages from 1; a null page puts all rows on one page. */
    private static JSONObject list(List<JSONObject> rows, String page) throws JSONException {
        int number = 1;
        try {
            number = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            // "" or unparsable counts as page 1
        }
        int size = page == null ? Math.max(1, rows.size()) : PAGE_SIZE;
        JSONArray data = new JSONArray();
        for (long i = (long) (number - 1) * size; i < Math.min(rows.size(), (long) number * size); i++) {
            data.put(rows.get((int) i));
        }
        return new JSONObject().put("success", "true").put("data", data)
                .put("total_pages", (rows.size() + size - 1) / size);
    }

    private static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("success", "true").put("message", message);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("success", "false").put("message", message);
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", "true").put("error_message", message);
    }

    private static JSONObject noVisitor(Map<String, String> p) throws JSONException {
        return error("No visitor with ID " + arg(p, "visitor_id"));
    }

    private static String errorText(String message) {
        return "{\"error\":\"true\",\"error_message\":" + JSONObject.quote(message) + "}";
    }
}
