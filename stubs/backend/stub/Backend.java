/*
 * Every request on either listener goes through handle. input turns the body or query string into
 * a JSON object, and answer picks the endpoint by the path's last segment while the instance lock
 * is held. A Fail, or any other runtime error prefixed with Bad request, becomes a 200 reply with
 * replyStatus error, and an unknown endpoint gets a 404 with an error reply. Tables are mutable
 * lists of JsonObject, so endpoints such as login, edit_profile and change_password change stored
 * rows in place, while table() hands callers deep copies.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's REST server, for the tests and the start command. In memory, seeded from
 * stubs/data.json and then from any extra data files; listens on 127.0.0.1:80 and, over TLS with the
 * self-signed certificate in stubs/tls.p12, on 127.0.0.1:443, and answers every path by its last
 * segment, whatever the host or prefix; orders (create_service) only over TLS. A data file is a JSON object of tables (users,
 * categories, sub_categories, requests, comments, chats, faqs, rewards), each an array of rows; a row
 * whose id is already stored replaces it, a row without id gets the next one. User "1" is support.
 */
public class Backend {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private HttpServer server;
    private HttpsServer secure;

    /** Loads stubs/data.json, then each given data file, and starts listening on 127.0.0.1:80 and :443. */
    public static Backend start(String... dataFiles) throws IOException {
        Backend backend = new Backend();
        backend.load("stubs/data.json");
        for (String file : dataFiles)
            backend.load(file);
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        backend.secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        backend.secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        backend.secure.createContext("/", backend::handle);
        backend.secure.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        secure.stop(0);
    }

    /** A TLS context holding the key and certificate of stubs/tls.p12 (password "stubtls"). */
    private static SSLContext tls() throws IOException {
        char[] password = "stubtls".toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get("stubs/tls.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** A copy of the rows stored in a table, e.g. "requests", "users", "comments", "chats". */
    public synchronized List<JsonObject> table(String name) {
        return rows(name).stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    private void load(String file) throws IOException {
        JsonObject data = GSON.fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), JsonObject.class);
        for (Map.Entry<String, JsonElement> table : data.entrySet()) {
            for (JsonElement element : table.getValue().getAsJsonArray()) {
                JsonObject row = element.getAsJsonObject();
                if ((table.getKey().equals("requests") || table.getKey().equals("chats")) && !row.has("created"))
                    row.addProperty("created", now());
                if (table.getKey().equals("requests") && !row.has("modified"))
                    row.add("modified", row.get("created"));
                if (row.has("id"))
                    rows(table.getKey()).removeIf(r -> s(r, "id").equals(s(row, "id")));
                insert(table.getKey(), row);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        byte[] in = exchange.getRequestBody().readAllBytes();
        JsonObject reply;
        synchronized (this) {
            try {
                if (endpoint.equals("create_service") && !(exchange instanceof HttpsExchange))
                    throw new Fail("Orders are taken over https only");
                reply = answer(endpoint, input(new String(in, StandardCharsets.UTF_8), exchange.getRequestURI().getRawQuery()));
            } catch (RuntimeException e) {
                reply = reply("error", e instanceof Fail ? e.getMessage() : "Bad request: " + e.getMessage(), null);
            }
        }
        byte[] out = GSON.toJson(reply != null ? reply : reply("error", "Unknown path " + path, null)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply != null ? 200 : 404, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A JSON body as is; a form body or query string as an object of strings. */
    private static JsonObject input(String body, String query) {
        if (body.trim().startsWith("{"))
            return GSON.fromJson(body, JsonObject.class);
        JsonObject in = new JsonObject();
        for (String pair : (body.isEmpty() ? query == null ? "" : query : body).split("&")) {
            if (pair.isEmpty())
                continue;
            String[] kv = pair.split("=", 2);
            in.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return in;
    }

    /** The reply of an endpoint, or null for an unknown one. */
    private JsonObject answer(String endpoint, JsonObject in) {
        switch (endpoint) {
            case "login": {
                String email = need(in, "email", "Email"), password = need(in, "password", "Password");
                JsonObject user = first("users", u -> s(u, "email").equalsIgnoreCase(email));
                if (user == null)
                    throw new Fail("No account with this email");
                if (!s(user, "password").equals(password))
                    throw new Fail("Wrong password");
                user.addProperty("device_tocken", s(in, "device_tocken"));
                user.addProperty("device_type", s(in, "device_type"));
                return reply("success", "Logged in", wrap("User", userView(user)));
            }
            case "register": {
                String email = need(in, "email", "Email");
                need(in, "first_name", "First name");
                String facebook = s(in, "facebook_id");
                if (!email.contains("@"))
                    throw new Fail("Invalid email");
                if (facebook.isEmpty())
                    need(in, "password", "Password");
                JsonObject old = first("users", u -> s(u, "email").equalsIgnoreCase(email));
                if (old != null && (facebook.isEmpty() || !facebook.equals(s(old, "facebook_id"))))
                    throw new Fail("Email already registered");
                JsonObject reply;
                if (old != null) {
                    reply = reply("success", "Welcome back", wrap("User", userView(old)));
                } else {
                    JsonObject user = in.deepCopy();
                    user.remove("id");
                    if (s(user, "role_id").isEmpty())
                        user.addProperty("role_id", "2");
                    user.addProperty("created", now());
                    user.addProperty("modified", now());
                    reply = reply("success", "Registered", wrap("User", userView(insert("users", user))));
                }
                reply.addProperty("is_old_user", old != null);
                return reply;
            }
            case "change_password": {
                JsonObject user = user(in);
                String next = need(in, "new_password", "New password");
                if (!s(user, "password").equals(s(in, "old_password")))
                    throw new Fail("Old password is wrong");
                user.addProperty("password", next);
                user.addProperty("modified", now());
                return reply("success", "Password changed", null);
            }
            case "edit_profile": {
                JsonObject user = user(in);
                user.addProperty("first_name", need(in, "first_name", "First name"));
                user.addProperty("last_name", s(in, "last_name"));
                if (in.has("dob"))
                    user.addProperty("dob", s(in, "dob"));
                user.addProperty("modified", now());
                return reply("success", "Profile updated", wrap("User", userView(user)));
            }
            case "forgot_password": {
                String email = need(in, "email", "Email");
                if (first("users", u -> s(u, "email").equalsIgnoreCase(email)) == null)
                    throw new Fail("No account with this email");
                return reply("success", "A link to reset your password was sent to " + email, null);
            }
            case "get_all_category": {
                JsonArray data = new JsonArray();
                for (JsonObject category : rows("categories")) {
                    JsonObject item = wrap("Category", pick(category, "id", "name"));
                    JsonArray subs = new JsonArray();
                    for (JsonObject sub : rows("sub_categories"))
                        if (s(sub, "category_id").equals(s(category, "id")))
                            subs.add(pick(sub, "id", "name"));
                    item.add("SubCategory", subs);
                    data.add(item);
                }
                return reply("success", "Categories", data);
            }
            case "create_service": {
                JsonObject user = user(in);
                JsonObject category = find("categories", need(in, "category_id", "Category"), "Unknown category");
                String subId = s(in, "sub_category_id");
                if (!subId.isEmpty() && !s(find("sub_categories", subId, "Unknown sub-category"), "category_id").equals(s(category, "id")))
                    throw new Fail("Sub-category is not in this category");
                double price;
                try {
                    price = Double.parseDouble(need(in, "price", "Price"));
                } catch (NumberFormatException e) {
                    throw new Fail("Invalid price");
                }
                if (price <= 0)
                    throw new Fail("Invalid price");
                need(in, "token", "Payment token");
                String discount = s(in, "rewards");
                if (!discount.isEmpty() && !discount.equals("0") && first("rewards", r -> s(r, "discount").equals(discount)
                        && s(r, "category_id").equals(s(category, "id"))) == null)
                    throw new Fail("No such reward for this category");
                JsonObject request = in.deepCopy();
                for (String key : new String[]{"id", "date", "time", "collection_date", "drop_date", "token"})
                    request.remove(key);
                request.addProperty("uid", s(user, "id"));
                request.addProperty("category_id", s(category, "id"));
                request.addProperty("price", String.format(Locale.ROOT, "%.2f", price));
                request.addProperty("occurrence", s(in, "occurrence"));
                if (!request.has("values"))
                    request.add("values", new JsonArray());
                request.addProperty("start_date", date(need(sub(in, "collection_date", "date"), "date", "Date")));
                request.addProperty("start_time", time(need(sub(in, "collection_date", "time"), "time", "Time")));
                JsonObject drop = sub(in, "drop_date", "date");
                boolean hasDrop = !s(drop, "date").isEmpty();
                request.addProperty("end_date", hasDrop ? date(s(drop, "date")) : "0000-00-00");
                request.addProperty("end_time", hasDrop ? time(need(drop, "time", "Drop-off time")) : "00:00:00");
                request.addProperty("accepted_by", "");
                request.addProperty("created", now());
                request.addProperty("modified", now());
                checkDates(request);
                return reply("success", "Service request created", item(insert("requests", request)));
            }
            case "edit_request": {
                JsonObject request = find("requests", need(in, "service_id", "Service"), "Unknown service request");
                JsonObject edited = request.deepCopy();
                JsonObject start = sub(in, "collection_date", "date"), end = sub(in, "drop_date", "date");
                if (s(start, "date").isEmpty() && s(end, "date").isEmpty())
                    throw new Fail("Date is required");
                if (!s(start, "date").isEmpty())
                    edited.addProperty("start_date", date(s(start, "date")));
                if (!s(start, "time").isEmpty())
                    edited.addProperty("start_time", time(s(start, "time")));
                if (!s(end, "date").isEmpty() || !s(end, "time").isEmpty()) {
                    if (s(request, "end_date").equals("0000-00-00"))
                        throw new Fail("This service has no drop-off");
                    if (!s(end, "date").isEmpty())
                        edited.addProperty("end_date", date(s(end, "date")));
                    if (!s(end, "time").isEmpty())
                        edited.addProperty("end_time", time(s(end, "time")));
                }
                checkDates(edited);
                edited.addProperty("modified", now());
                rows("requests").set(rows("requests").indexOf(request), edited);
                return reply("success", "Service request updated", item(edited));
            }
            case "get_seeker_future_request":
                return requests(in, r -> s(r, "start_date").compareTo(today()) >= 0);
            case "pending_request":
                return requests(in, r -> s(r, "accepted_by").isEmpty());
            case "get_accepted_job":
                return requests(in, r -> !s(r, "accepted_by").isEmpty());
            case "get_history_request":
                return requests(in, r -> s(r, "start_date").compareTo(today()) < 0);
            case "add_comment": {
                JsonObject user = user(in);
                JsonObject request = find("requests", need(in, "service_id", "Service"), "Unknown service request");
                if (!s(request, "uid").equals(s(user, "id")))
                    throw new Fail("This service request is not yours");
                JsonObject comment = new JsonObject();
                comment.addProperty("uid", s(user, "id"));
                comment.addProperty("service_id", s(request, "id"));
                comment.addProperty("comment", need(in, "comment", "Comment"));
                comment.addProperty("created", now());
                insert("comments", comment);
                return reply("success", "Comment added", null);
            }
            case "get_chat": {
                String uid = s(user(in), "id");
                JsonArray data = new JsonArray();
                rows("chats").stream().filter(c -> s(c, "sender_id").equals(uid) || s(c, "receiver_id").equals(uid))
                        .sorted(Comparator.comparing((JsonObject c) -> s(c, "created")).thenComparing(c -> num(s(c, "id"))))
                        .forEach(c -> data.add(wrap("Chat", pick(c, "id", "sender_id", "receiver_id", "message", "created"))));
                return reply("success", "Chat", data);
            }
            case "send_message": {
                JsonObject chat = new JsonObject();
                chat.addProperty("sender_id", s(user(in), "id"));
                chat.addProperty("receiver_id", "1");
                chat.addProperty("message", need(in, "message", "Message"));
                chat.addProperty("created", now());
                return reply("success", "Message sent", wrap("Chat", insert("chats", chat).deepCopy()));
            }
            case "rewards": {
                JsonArray data = new JsonArray();
                for (JsonObject reward : rows("rewards")) {
                    JsonObject item = wrap("Reward", pick(reward, "id", "discount", "category_id", "expiry_date"));
                    JsonObject category = first("categories", c -> s(c, "id").equals(s(reward, "category_id")));
                    item.add("Category", category != null ? pick(category, "id", "name") : pick(new JsonObject(), "id", "name"));
                    data.add(item);
                }
                return reply("success", "Rewards", data);
            }
            case "get_faq": {
                JsonArray data = new JsonArray();
                for (JsonObject faq : rows("faqs"))
                    data.add(wrap("Faq", pick(faq, "id", "question", "answer")));
                return reply("success", "FAQ", data);
            }
            default:
                return null;
        }
    }

    /** The user's requests that match, by start date and time, as list items. */
    private JsonObject requests(JsonObject in, Predicate<JsonObject> filter) {
        String uid = s(user(in), "id");
        JsonArray data = new JsonArray();
        rows("requests").stream().filter(r -> s(r, "uid").equals(uid)).filter(filter)
                .sorted(Comparator.comparing((JsonObject r) -> s(r, "start_date") + " " + s(r, "start_time")))
                .forEach(r -> data.add(item(r)));
        return reply("success", data.size() + " service request(s)", data);
    }

    /** A request with its Category, SubCategory, accepting User and ServiceRecord list. */
    private JsonObject item(JsonObject request) {
        JsonObject view = pick(request, "id", "start_date", "start_time", "end_date", "end_time", "occurrence", "price", "created", "modified");
        if (!request.has("end_date")) {
            view.addProperty("end_date", "0000-00-00");
            view.addProperty("end_time", "00:00:00");
        }
        view.addProperty("occurrence", s(request, "occurrence"));
        JsonObject item = wrap("ServiceRequest", view);
        JsonObject category = first("categories", c -> s(c, "id").equals(s(request, "category_id")));
        item.add("Category", pick(category != null ? category : new JsonObject(), "id", "name"));
        JsonObject sub = first("sub_categories", c -> s(c, "id").equals(s(request, "sub_category_id")));
        item.add("SubCategory", pick(sub != null ? sub : new JsonObject(), "id", "name"));
        JsonObject provider = first("users", u -> s(u, "id").equals(s(request, "accepted_by")));
        item.add("User", pick(provider != null ? provider : new JsonObject(), "id", "business_name", "location"));
        JsonArray records = new JsonArray();
        if (request.has("values"))
            for (JsonElement value : request.getAsJsonArray("values"))
                records.add(pick(value.getAsJsonObject(), "label", "quantity"));
        item.add("ServiceRecord", records);
        return item;
    }

    private static JsonObject userView(JsonObject user) {
        return pick(user, "id", "role_id", "first_name", "last_name", "email", "dob", "location");
    }

    /** The start may not be in the past, a drop-off not before the collection. */
    private static void checkDates(JsonObject request) {
        if (s(request, "start_date").compareTo(today()) < 0)
            throw new Fail("The date is in the past");
        if (!s(request, "end_date").equals("0000-00-00")
                && (s(request, "end_date") + s(request, "end_time")).compareTo(s(request, "start_date") + s(request, "start_time")) <= 0)
            throw new Fail("The drop-off must be after the collection");
    }

    private JsonObject user(JsonObject in) {
        return find("users", need(in, "uid", "User"), "Unknown user");
    }

    private JsonObject find(String table, String id, String error) {
        JsonObject row = first(table, r -> s(r, "id").equals(id));
        if (row == null)
            throw new Fail(error);
        return row;
    }

    private JsonObject first(String table, Predicate<JsonObject> filter) {
        return rows(table).stream().filter(filter).findFirst().orElse(null);
    }

    private List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** Adds a row, giving it the next free id when it has none (users start at 2: 1 is support). */
    private JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            int max = table.equals("users") ? 1 : 0;
            for (JsonObject r : rows(table))
                max = Math.max(max, num(s(r, "id")));
            row.addProperty("id", String.valueOf(max + 1));
        }
        rows(table).add(row);
        return row;
    }

    /** A value as text: "" when missing or null. */
    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static String need(JsonObject in, String key, String what) {
        String value = s(in, key);
        if (value.isEmpty())
            throw new Fail(what + " is required");
        return value;
    }

    /** The object under key when it holds field, else the top level (date/time or collection_date.date/time). */
    private static JsonObject sub(JsonObject in, String key, String field) {
        JsonElement e = in.get(key);
        return e != null && e.isJsonObject() && e.getAsJsonObject().has(field) ? e.getAsJsonObject()
                : key.equals("collection_date") ? in : new JsonObject();
    }

    /** The listed keys of o; a missing one as null. */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject view = new JsonObject();
        for (String key : keys)
            view.add(key, o.has(key) ? o.get(key).deepCopy() : null);
        return view;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject reply(String status, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("replyStatus", status);
        reply.addProperty("replyMsg", msg);
        if (data != null)
            reply.add("data", data);
        return reply;
    }

    /** "2024-3-5" as "2024-03-05". */
    private static String date(String value) {
        try {
            return LocalDate.parse(value, DateTimeFormatter.ofPattern("y-M-d")).toString();
        } catch (RuntimeException e) {
            throw new Fail("Invalid date " + value);
        }
    }

    /** "9:30:00" or "9:30" as "09:30:00". */
    private static String time(String value) {
        try {
            return LocalTime.parse(value, DateTimeFormatter.ofPattern("H:m[:s]")).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        } catch (RuntimeException e) {
            throw new Fail("Invalid time " + value);
        }
    }

    private static int num(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    /** An input error: answered as a reply with status "error" and this message. */
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }
}
