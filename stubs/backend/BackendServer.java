/*
 * Backend stand-in (not the real backend, which can't be had): a small HTTP server on 127.0.0.1
 * that answers every call the app makes, with its state in memory, seeded from stubs/backend/seed.json.
 * Settings: system properties stub.port / stub.key / stub.seed (env STUB_PORT / STUB_KEY), defaults
 * 18080, "propjo-local-key-7f3a", "stubs/backend/seed.json". Only the JDK and Gson.
 * Start by hand: java -cp <gson.jar> stubs/backend/BackendServer.java (from the project root).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static final class User {
        int id;
        String name, phone, email, passHash, profile = "", bio = "";
        String planName;
        int planLimit;
        LocalDate planExpires;
        final LinkedHashSet<Integer> saved = new LinkedHashSet<>();
    }

    static final class Part {
        String name, fileName, contentType;
        byte[] data;
    }

    final HttpServer http;
    final byte[] key;
    final SecureRandom random = new SecureRandom();

    // state
    final JsonObject config;
    String configStatus = "201", configMessage = "Success";
    final int freeLimit;
    final JsonObject categories;
    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    final List<JsonObject> properties = new ArrayList<>();
    final JsonArray plans, notifications;
    final JsonObject pages;
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> uploadTypes = new HashMap<>();
    int nextUserId, nextPropertyId, nextImageId = 1, nextUpload = 1;

    // ===== start / stop / settings for tests =====

    public static BackendServer start() throws IOException {
        return start(Integer.parseInt(setting("stub.port", "STUB_PORT", "18080")));
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start();
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
        Thread.currentThread().join();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Config reply status: "201" (go on) or e.g. "401" (the app shows the warning screen with the message). */
    public synchronized void setConfigStatus(String status, String message) {
        configStatus = status;
        configMessage = message;
    }

    public synchronized void setConfigStatus(String status) {
        setConfigStatus(status, "201".equals(status) ? "Success" : "Access to this app is blocked.");
    }

    public synchronized void setUpMode(int upMode, int upVersion, int skipBtn, String msg) {
        config.addProperty("up_mode", upMode);
        config.addProperty("up_version", upVersion);
        config.addProperty("skip_btn", skipBtn);
        config.addProperty("up_msg", msg);
    }

    /** The only way a user gets a plan. Returns false when no such user. */
    public synchronized boolean grantPlan(String phoneOrEmail, String planName, int limit, int days) {
        User u = findUser(phoneOrEmail);
        if (u == null) return false;
        u.planName = planName;
        u.planLimit = limit;
        u.planExpires = LocalDate.now().plusDays(days);
        return true;
    }

    /** Test API: no notifications are sent from now on. */
    public synchronized void clearNotifications() {
        while (notifications.size() > 0) notifications.remove(0);
    }

    public synchronized boolean isSaved(String token, int propertyId) {
        User u = tokens.get(token);
        return u != null && u.saved.contains(propertyId);
    }

    /** Ids of the token's user's listings, newest first. */
    public synchronized List<Integer> listings(String token) {
        List<Integer> ids = new ArrayList<>();
        User u = tokens.get(token);
        if (u != null) for (JsonObject p : ownedBy(u)) ids.add(p.get("id").getAsInt());
        return ids;
    }

    /** The property as the app receives it, or null. */
    public synchronized String propertyJson(int id) {
        JsonObject p = findProperty(id);
        return p == null ? null : GSON.toJson(out(p));
    }

    // ===== seed =====

    static String setting(String prop, String env, String def) {
        String v = System.getProperty(prop);
        if (v == null || v.isEmpty()) v = env == null ? null : System.getenv(env);
        return v == null || v.isEmpty() ? def : v;
    }

    BackendServer(int port) throws IOException {
        key = sha256(setting("stub.key", "STUB_KEY", "propjo-local-key-7f3a"));
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(Paths.get(setting("stub.seed", null, "stubs/backend/seed.json")), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        freeLimit = seed.get("free_property_limit").getAsInt();
        categories = seed.getAsJsonObject("categories");
        config = seed.getAsJsonObject("config").deepCopy();
        config.addProperty("qr_code", colourUpload(config.remove("qr_color").getAsString()));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.name = o.get("name").getAsString();
            u.phone = o.get("phone").getAsString();
            u.email = o.get("email").getAsString();
            u.passHash = hex(sha256(o.get("password").getAsString()));
            u.bio = o.get("bio").getAsString();
            users.add(u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("properties")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            int id = p.get("id").getAsInt();
            p.addProperty("property_id", "PJ" + (1000 + id));
            p.addProperty("thumbnail", colourUpload(p.remove("thumbnail_color").getAsString()));
            JsonArray images = new JsonArray();
            for (JsonElement c : p.remove("image_colors").getAsJsonArray()) images.add(image(colourUpload(c.getAsString())));
            p.add("images", images);
            setCategory(p, p.get("category").getAsInt());
            p.addProperty("total_area", p.get("width").getAsInt() * p.get("length").getAsInt());
            p.addProperty("approval_status", "approved");
            properties.add(p);
            nextPropertyId = Math.max(nextPropertyId, id + 1);
        }
        plans = seed.getAsJsonArray("plans");
        notifications = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            if (n.has("image_color")) n.addProperty("image", colourUpload(n.remove("image_color").getAsString()));
            notifications.add(n);
        }
        pages = seed.getAsJsonObject("pages");

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "application/json", bytes(msg(false, "Server error: " + e)));
            } finally {
                ex.close();
            }
        });
    }

    // ===== routing =====

    static final Pattern NUM = Pattern.compile("\\d+");

    void handle(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new HashMap<>();
        List<Part> files = new ArrayList<>();
        if (ctype != null && ctype.startsWith("multipart/")) parseMultipart(ctype, body, form, files);
        else if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded")) form = parseForm(new String(body, StandardCharsets.UTF_8));

        if (method.equals("GET") && path.startsWith("/uploads/")) {
            String name = path.substring("/uploads/".length());
            byte[] data;
            String type;
            synchronized (this) {
                data = uploads.get(name);
                type = uploadTypes.get(name);
            }
            if (data == null) send(ex, 404, "text/plain", bytes("Not found"));
            else send(ex, 200, type, data);
            return;
        }
        String[] s = path.replaceAll("^/+|/+$", "").split("/");
        Object reply;
        synchronized (this) {
            reply = route(method, s, q, form, files);
        }
        if (reply == null) send(ex, 404, "application/json", bytes(msg(false, "Not found")));
        else send(ex, 200, "application/json; charset=utf-8", bytes(reply));
    }

    Object route(String m, String[] s, Map<String, String> q, Map<String, String> f, List<Part> files) throws Exception {
        int n = s.length;
        if (n < 2 || !s[0].equals("api")) return null;
        String a = s[1];
        boolean get = m.equals("GET"), post = m.equals("POST");
        if (a.equals("properties")) {
            if (n == 2 && get) return search(q);
            if (n == 2 && post) return createProperty(f, files);
            if (n == 3 && get && NUM.matcher(s[2]).matches()) return viewProperty(Integer.parseInt(s[2]), true);
            if (n == 4 && post && s[3].equals("images") && NUM.matcher(s[2]).matches())
                return uploadImages(Integer.parseInt(s[2]), f.get("to"), files);
            if (n == 5 && get && s[2].equals("edit") && s[3].equals("view") && NUM.matcher(s[4]).matches())
                return viewProperty(Integer.parseInt(s[4]), false);
        } else if (a.equals("user") && n >= 3) {
            if (n == 3 && get && s[2].equals("properties")) return userProperties(q.get("to"));
            if (n == 3 && get && s[2].equals("saved")) return savedProperties(q.get("to"));
            if (n == 4 && post && s[2].equals("profile") && s[3].equals("update")) return updateProfile(f);
            if (n == 4 && post && s[2].equals("profile") && s[3].equals("avatar")) return uploadAvatar(f.get("to"), files);
            if (s[2].equals("properties") && n >= 5 && NUM.matcher(s[3]).matches()) {
                int id = Integer.parseInt(s[3]);
                if (n == 5 && post && s[4].equals("thumbnail")) return uploadThumbnail(id, q.get("to"), files);
                if (n == 5 && post && s[4].equals("update")) return updateProperty(id, f);
                if (n == 6 && m.equals("DELETE") && s[4].equals("images") && NUM.matcher(s[5]).matches())
                    return deleteImage(id, Integer.parseInt(s[5]), q.get("to"));
            }
        } else if (a.equals("subscriptions") && n == 3 && get) {
            if (s[2].equals("plans")) return api(true, "Plans", plans.deepCopy());
            if (s[2].equals("my")) return mySubscription(q.get("to"));
        } else if (a.equals("page") && n == 3 && get) {
            JsonObject r = new JsonObject();
            if (pages.has(s[2])) {
                r.addProperty("status", "201");
                r.addProperty("message", "OK");
                r.addProperty("data", pages.get(s[2]).getAsString());
            } else {
                r.addProperty("status", "404");
                r.addProperty("message", "Page not found");
            }
            return r;
        } else if (a.equals("notification") && n == 2 && get) {
            return notifications.deepCopy();
        } else if (n == 3 && post && a.equals("app") && s[2].equals("config")) {
            return appConfig(f.get("s1"));
        } else if (n == 3 && post && a.equals("auth") && (s[2].equals("login") || s[2].equals("register"))) {
            return auth(s[2].equals("register"), f.get("s1"));
        } else if (n == 2 && post && a.equals("action")) {
            return action(f.get("s1"));
        }
        return null;
    }

    // ===== properties =====

    static final String[] PURPOSE_IDS = {"", "sale", "rent", "lease", "pg", "short stay"};

    JsonObject search(Map<String, String> q) {
        String category = q.getOrDefault("category", "");
        String purpose = q.getOrDefault("purpose", "");
        long minPrice = num(q.get("min_price")), maxPrice = num(q.get("max_price"));
        long minArea = num(q.get("min_area")), maxArea = num(q.get("max_area"));
        String text = q.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        int page = (int) Math.max(1, num(q.get("page")));
        int perPage = q.containsKey("per_page") && num(q.get("per_page")) > 0 ? (int) num(q.get("per_page")) : 20;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : properties) {
            if (str(p, "status").equalsIgnoreCase("sold") || !str(p, "approval_status").equals("approved")) continue;
            // The home list's quick chips send their purpose id here: 1 sale, 2 rent, 3 lease, 4 pg, 5 short stay.
            if (!category.isEmpty() && !PURPOSE_IDS[(int) Math.min(num(category), 5)].equalsIgnoreCase(str(p, "purpose"))) continue;
            if (!purpose.isEmpty() && !purpose.equalsIgnoreCase(str(p, "purpose"))) continue;
            double price = p.get("price").getAsDouble();
            int area = p.get("total_area").getAsInt();
            if (minPrice > 0 && price < minPrice || maxPrice > 0 && price > maxPrice) continue;
            if (minArea > 0 && area < minArea || maxArea > 0 && area > maxArea) continue;
            if (!text.isEmpty()) {
                String hay = String.join(" ", str(p, "title"), str(p, "description"), str(p, "location"), str(p, "city"),
                        str(p, "address"), str(p, "landmark"), str(p, "pincode"), str(p, "property_type"),
                        str(p, "category_name"), str(p, "property_id")).toLowerCase(Locale.ROOT);
                if (!hay.contains(text)) continue;
            }
            hits.add(p);
        }
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject p) -> str(p, "created_at"))
                .thenComparing(p -> p.get("id").getAsInt()).reversed();
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> p.get("price").getAsDouble());
        String sort = q.getOrDefault("sort", "newest");
        hits.sort(sort.equals("price_low") ? byPrice.thenComparing(newest)
                : sort.equals("price_high") ? byPrice.reversed().thenComparing(newest) : newest);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * perPage; i < hits.size() && i < page * perPage; i++) data.add(out(hits.get(i)));
        JsonObject r = api(true, hits.size() + " properties found", data);
        r.addProperty("total", hits.size());
        r.addProperty("per_page", perPage);
        r.addProperty("page", page);
        return r;
    }

    JsonObject viewProperty(int id, boolean countView) {
        JsonObject p = findProperty(id);
        if (p == null) return msg(false, "Property not found");
        if (countView) p.addProperty("views", p.get("views").getAsInt() + 1);
        return api(true, "OK", out(p));
    }

    JsonObject userProperties(String token) {
        User u = tokens.get(token);
        if (u == null) return sessionExpired();
        return list(ownedBy(u));
    }

    JsonObject savedProperties(String token) {
        User u = tokens.get(token);
        if (u == null) return sessionExpired();
        List<JsonObject> list = new ArrayList<>();
        List<Integer> ids = new ArrayList<>(u.saved);
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject p = findProperty(ids.get(i));
            if (p != null) list.add(p);
        }
        return list(list);
    }

    JsonObject createProperty(Map<String, String> f, List<Part> files) {
        User u = tokens.get(f.get("to"));
        if (u == null) return sessionExpired();
        if (f.getOrDefault("title", "").trim().isEmpty()) return msg(false, "Title is required");
        if (activeCount(u) >= limit(u))
            return msg(false, "You have reached your limit of " + limit(u) + " active properties. Upgrade your plan to post more.");
        JsonObject p = new JsonObject();
        int id = nextPropertyId++;
        p.addProperty("id", id);
        p.addProperty("property_id", "PJ" + (1000 + id));
        p.addProperty("user_id", u.id);
        p.addProperty("created_by", "user");
        p.addProperty("status", "active");
        p.addProperty("approval_status", "approved");
        p.addProperty("views", 0);
        p.addProperty("is_premium", premium(u));
        p.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        p.addProperty("purpose", "sale");
        for (String k : new String[]{"title", "property_type", "location", "address", "city", "state", "pincode",
                "landmark", "description", "contact_number", "size"}) p.addProperty(k, "");
        setCategory(p, (int) num(f.get("category")));
        p.addProperty("size", f.getOrDefault("size", ""));
        p.addProperty("state", f.getOrDefault("state", ""));
        applyFields(p, f);
        Part thumb = file(files, "thumbnail");
        p.addProperty("thumbnail", thumb == null ? "" : store(thumb));
        p.add("images", new JsonArray());
        properties.add(p);
        return api(true, "Property posted successfully", out(p));
    }

    JsonObject updateProperty(int id, Map<String, String> f) {
        User u = tokens.get(f.get("to"));
        if (u == null) return sessionExpired();
        JsonObject p = findProperty(id);
        if (p == null) return msg(false, "Property not found");
        if (p.get("user_id").getAsInt() != u.id) return msg(false, "You can only change your own property");
        applyFields(p, f);
        return api(true, "Property updated", out(p));
    }

    /** Fields both create and update take; absent parts leave a field as it was. */
    void applyFields(JsonObject p, Map<String, String> f) {
        for (String k : new String[]{"title", "property_type", "location", "address", "city", "pincode", "landmark",
                "description", "contact_number"})
            if (f.containsKey(k)) p.addProperty(k, f.get(k).trim());
        if (f.containsKey("purpose") && !f.get("purpose").trim().isEmpty())
            p.addProperty("purpose", f.get("purpose").trim().toLowerCase(Locale.ROOT));
        p.addProperty("price", f.containsKey("price") ? dbl(f.get("price")) : p.has("price") ? p.get("price").getAsDouble() : 0);
        for (String k : new String[]{"width", "length", "area_type"})
            p.addProperty(k, f.containsKey(k) ? (int) num(f.get(k)) : p.has(k) ? p.get(k).getAsInt() : 0);
        int w = p.get("width").getAsInt(), l = p.get("length").getAsInt();
        p.addProperty("total_area", w > 0 && l > 0 ? w * l : (int) num(str(p, "size")));
    }

    JsonObject uploadThumbnail(int id, String token, List<Part> files) {
        JsonObject p = ownProperty(id, token);
        if (!p.has("id")) return p;
        Part part = file(files, "thumbnail");
        if (part == null) return msg(false, "No image received");
        p.addProperty("thumbnail", store(part));
        JsonObject data = new JsonObject();
        data.add("thumbnail", p.get("thumbnail"));
        return api(true, "Thumbnail updated", data);
    }

    JsonObject uploadImages(int id, String token, List<Part> files) {
        JsonObject p = ownProperty(id, token);
        if (!p.has("id")) return p;
        if (files.isEmpty()) return msg(false, "No images received");
        for (Part part : files) p.getAsJsonArray("images").add(image(store(part)));
        return api(true, files.size() + " images uploaded", p.get("images").deepCopy());
    }

    JsonObject deleteImage(int id, int imageId, String token) {
        JsonObject p = ownProperty(id, token);
        if (!p.has("id")) return p;
        JsonArray images = p.getAsJsonArray("images");
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getAsJsonObject().get("id").getAsInt() == imageId) {
                images.remove(i);
                return api(true, "Image removed", null);
            }
        }
        return msg(false, "Image not found");
    }

    /** The property when the token's user owns it, else the refusal reply (which has no "id"). */
    JsonObject ownProperty(int id, String token) {
        User u = tokens.get(token);
        if (u == null) return sessionExpired();
        JsonObject p = findProperty(id);
        if (p == null) return msg(false, "Property not found");
        if (p.get("user_id").getAsInt() != u.id) return msg(false, "You can only change your own property");
        return p;
    }

    // ===== profile and subscription =====

    JsonObject updateProfile(Map<String, String> f) {
        User u = tokens.get(f.get("to"));
        if (u == null) return sessionExpired();
        if (f.containsKey("name") && !f.get("name").trim().isEmpty()) u.name = f.get("name").trim();
        if (f.containsKey("email") && !f.get("email").trim().isEmpty()) u.email = f.get("email").trim();
        if (f.containsKey("bio")) u.bio = f.get("bio").trim();
        JsonObject data = new JsonObject();
        data.addProperty("name", u.name);
        data.addProperty("phone", u.phone);
        data.addProperty("email", u.email);
        data.addProperty("bio", u.bio);
        data.addProperty("profile", u.profile);
        return api(true, "Profile updated", data);
    }

    JsonObject uploadAvatar(String token, List<Part> files) {
        User u = tokens.get(token);
        if (u == null) return sessionExpired();
        if (files.isEmpty()) return msg(false, "No image received");
        u.profile = store(files.get(0)).substring("uploads/".length());
        JsonObject r = msg(true, "Photo updated");
        r.addProperty("data1", u.profile);
        return r;
    }

    JsonObject mySubscription(String token) {
        User u = tokens.get(token);
        if (u == null) return sessionExpired();
        if (!premium(u)) return msg(false, "No active plan");
        JsonObject data = new JsonObject();
        data.addProperty("plan_name", u.planName);
        data.addProperty("property_limit", u.planLimit);
        data.addProperty("days_remaining", daysLeft(u));
        data.addProperty("expires_at", u.planExpires.toString());
        return api(true, "Active plan", data);
    }

    // ===== encrypted calls =====

    JsonObject appConfig(String s1) {
        JsonObject req = decryptRequest(s1);
        JsonObject r = new JsonObject();
        if (req == null) {
            r.addProperty("data", encrypt(status("400", "Bad request")));
            return r;
        }
        r.addProperty("data", encrypt(status(configStatus, configMessage)));
        r.add("config", config.deepCopy());
        User u = tokens.get(str(req, "to"));
        if (u != null) {
            JsonObject m = new JsonObject();
            m.addProperty("tok", str(req, "to"));
            m.addProperty("sub", premium(u) ? 1 : 0);
            m.addProperty("total_property", ownedBy(u).size());
            m.addProperty("property_limit", limit(u));
            m.addProperty("active_property", activeCount(u));
            r.addProperty("message", encrypt(GSON.toJson(m)));
        }
        return r;
    }

    JsonObject auth(boolean register, String s1) {
        JsonObject req = decryptRequest(s1);
        JsonObject r = new JsonObject();
        String refusal = null;
        User u = null;
        if (req == null) {
            refusal = "Bad request";
        } else {
            String em = str(req, "em").trim(), ps = str(req, "ps");
            u = findUser(em);
            if (register) {
                String nm = str(req, "nm").trim();
                if (nm.isEmpty() || em.isEmpty()) refusal = "Name and phone number are required";
                else if (ps.length() < 6) refusal = "Password must be at least 6 characters";
                else if (u != null) refusal = "An account with this number already exists";
                else {
                    u = new User();
                    u.id = nextUserId++;
                    u.name = nm;
                    u.phone = em.contains("@") ? "" : em;
                    u.email = em.contains("@") ? em : "";
                    u.passHash = hex(sha256(ps));
                    users.add(u);
                }
            } else if (u == null) {
                refusal = "No account found for " + em;
            } else if (!u.passHash.equals(hex(sha256(ps)))) {
                refusal = "Incorrect password";
            }
        }
        if (refusal != null) {
            r.addProperty("status", "400");
            r.addProperty("data", encrypt(status("400", refusal)));
            return r;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        JsonObject d = new JsonObject();
        d.addProperty("status", "201");
        d.addProperty("message", token);
        d.addProperty("phone", u.phone.isEmpty() ? u.email : u.phone);
        d.addProperty("name", u.name);
        d.addProperty("profile", u.profile);
        d.addProperty("sub", premium(u) ? 1 : 0);
        d.addProperty("property_limit", limit(u));
        d.addProperty("active_property", activeCount(u));
        d.addProperty("total_property", ownedBy(u).size());
        r.addProperty("status", "201");
        r.addProperty("data", encrypt(GSON.toJson(d)));
        return r;
    }

    JsonObject action(String s1) {
        JsonObject req = decryptRequest(s1);
        String code = "400", text;
        User u = req == null ? null : tokens.get(str(req, "to"));
        String act = req == null ? "" : str(req, "action");
        JsonObject p = req == null ? null : findProperty((int) num(str(req, "id")));
        JsonObject r = new JsonObject();
        if (req == null) text = "Bad request";
        else if (u == null) text = "Session expired. Please login again.";
        else if (act.equals("profile")) {
            code = "201";
            text = "OK";
            r.addProperty("is_premium", premium(u) ? 1 : 0);
            r.addProperty("properties_posted", ownedBy(u).size());
            r.addProperty("propertiesSold", ownedBy(u).size() - activeCount(u));
            r.addProperty("property_limit", limit(u));
            r.addProperty("plan_name", premium(u) ? u.planName : "");
            r.addProperty("expires_at", premium(u) ? u.planExpires.toString() : "");
            r.addProperty("days_remaining", daysLeft(u));
            r.addProperty("bio", u.bio);
        } else if (act.equals("addWishlist")) {
            if (p == null) text = "Property not found";
            else {
                int id = p.get("id").getAsInt();
                code = "201";
                if (u.saved.remove(id)) text = "Removed from wishlist";
                else {
                    u.saved.add(id);
                    text = "Saved to wishlist";
                }
            }
        } else if (act.equals("markSold")) {
            if (p == null) text = "Property not found";
            else if (p.get("user_id").getAsInt() != u.id) text = "You can only change your own property";
            else {
                p.addProperty("status", "sold");
                code = "201";
                text = "Property marked as sold";
            }
        } else text = "Unknown action";
        r.addProperty("status", code);
        r.addProperty("message", text);
        r.addProperty("data", encrypt(status(code, text)));
        return r;
    }

    // ===== helpers: state =====

    User findUser(String phoneOrEmail) {
        for (User u : users)
            if (!phoneOrEmail.isEmpty() && (phoneOrEmail.equals(u.phone) || phoneOrEmail.equalsIgnoreCase(u.email))) return u;
        return null;
    }

    JsonObject findProperty(int id) {
        for (JsonObject p : properties) if (p.get("id").getAsInt() == id) return p;
        return null;
    }

    List<JsonObject> ownedBy(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : properties) if (p.get("user_id").getAsInt() == u.id) list.add(p);
        list.sort(Comparator.comparing((JsonObject p) -> str(p, "created_at")).thenComparing(p -> p.get("id").getAsInt()).reversed());
        return list;
    }

    int activeCount(User u) {
        int c = 0;
        for (JsonObject p : ownedBy(u)) if (!str(p, "status").equalsIgnoreCase("sold")) c++;
        return c;
    }

    int daysLeft(User u) {
        return u.planExpires == null ? 0 : (int) Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), u.planExpires));
    }

    boolean premium(User u) {
        return u.planName != null && daysLeft(u) > 0;
    }

    int limit(User u) {
        return premium(u) ? u.planLimit : freeLimit;
    }

    void setCategory(JsonObject p, int category) {
        p.addProperty("category", category);
        p.addProperty("category_id", category);
        JsonElement name = categories.get(String.valueOf(category));
        p.addProperty("category_name", name == null ? "Other" : name.getAsString());
    }

    /** The property as sent: a copy with the owner's public fields. */
    JsonObject out(JsonObject p) {
        JsonObject o = p.deepCopy();
        JsonObject user = new JsonObject();
        User owner = null;
        for (User u : users) if (u.id == p.get("user_id").getAsInt()) owner = u;
        user.addProperty("id", owner == null ? 0 : owner.id);
        user.addProperty("name", owner == null ? "Admin" : owner.name);
        user.addProperty("phone", owner == null ? str(p, "contact_number") : owner.phone);
        user.addProperty("profile", owner == null ? "" : owner.profile);
        user.addProperty("is_user_premium", owner != null && premium(owner));
        o.add("user", user);
        return o;
    }

    JsonObject list(List<JsonObject> ps) {
        JsonArray data = new JsonArray();
        for (JsonObject p : ps) data.add(out(p));
        JsonObject r = api(true, "OK", data);
        r.addProperty("total", ps.size());
        r.addProperty("per_page", ps.size());
        r.addProperty("page", 1);
        return r;
    }

    JsonObject image(String url) {
        JsonObject i = new JsonObject();
        i.addProperty("id", nextImageId++);
        i.addProperty("url", url);
        return i;
    }

    /** Keeps an uploaded file and returns its relative path "uploads/<name>". */
    String store(Part part) {
        String ext = "jpg";
        String fn = part.fileName == null ? "" : part.fileName;
        if (fn.lastIndexOf('.') >= 0) ext = fn.substring(fn.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        else if (part.contentType != null && part.contentType.contains("png")) ext = "png";
        if (ext.isEmpty()) ext = "jpg";
        String name = "f" + (nextUpload++) + "." + ext;
        uploads.put(name, part.data);
        String type = part.contentType;
        if (type == null || type.isEmpty() || type.startsWith("application/octet"))
            type = ext.equals("png") ? "image/png" : ext.equals("webp") ? "image/webp" : "image/jpeg";
        uploadTypes.put(name, type);
        return "uploads/" + name;
    }

    String colourUpload(String hexColour) {
        Part p = new Part();
        p.fileName = "seed.png";
        p.contentType = "image/png";
        p.data = png(Integer.parseInt(hexColour.substring(1), 16));
        return store(p);
    }

    static Part file(List<Part> files, String name) {
        for (Part p : files) if (p.name.equals(name)) return p;
        return files.isEmpty() ? null : files.get(0);
    }

    // ===== helpers: replies =====

    static JsonObject msg(boolean ok, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", ok);
        r.addProperty("message", message);
        return r;
    }

    static JsonObject api(boolean ok, String message, JsonElement data) {
        JsonObject r = msg(ok, message);
        if (data != null) r.add("data", data);
        return r;
    }

    static JsonObject sessionExpired() {
        JsonObject r = msg(false, "Session expired. Please login again.");
        r.add("data", new JsonArray());
        return r;
    }

    static String status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return GSON.toJson(o);
    }

    static byte[] bytes(Object o) {
        return (o instanceof String ? (String) o : GSON.toJson((JsonElement) o)).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(String s) {
        try {
            return s == null ? 0 : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ===== helpers: request bodies =====

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** multipart/form-data: text parts into fields (a JSON string part, as Gson sends a String, unquoted), file parts into files. */
    static void parseMultipart(String ctype, byte[] body, Map<String, String> fields, List<Part> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, crlf2, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            Part p = new Part();
            for (String line : new String(body, start, hdrEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    Matcher nm = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(line);
                    if (nm.find()) p.name = nm.group(1);
                    Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
                    if (fm.find()) p.fileName = fm.group(1);
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(13).trim();
                }
            }
            p.data = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            if (p.name == null) p.name = "";
            if (p.fileName != null) files.add(p);
            else {
                String v = new String(p.data, StandardCharsets.UTF_8);
                if (p.contentType != null && p.contentType.contains("json") && v.startsWith("\"")) {
                    JsonElement e = JsonParser.parseString(v);
                    if (e.isJsonPrimitive()) v = e.getAsString();
                }
                fields.put(p.name, v);
            }
            pos = next;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ===== cipher (as security.StringDecryptor): AES/CBC/PKCS5Padding, key SHA-256(key string), Base64(IV || ciphertext) =====

    String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] ct = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] all = Arrays.copyOf(iv, 16 + ct.length);
            System.arraycopy(ct, 0, all, 16, ct.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String decrypt(String text) throws Exception {
        byte[] all = Base64.getMimeDecoder().decode(text);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(all, 0, 16));
        return new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }

    /** The request JSON of an encrypted call, or null when it is missing or unreadable. */
    JsonObject decryptRequest(String s1) {
        try {
            return s1 == null ? null : JsonParser.parseString(decrypt(s1)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ===== seed images: an 8x8 PNG of one colour =====

    static byte[] png(int rgb) {
        int w = 8, h = 8;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        writeInt(out, (int) crc.getValue());
    }

    static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
