/*
 * Stand-in for the app's server (the endpoints of com.quarovan.chrpandroid.cloud.Service), which
 * cannot be had here. It answers each endpoint that the app calls in the app's ApiResponse shape
 * ({"status": "1", "msg", "data"} on success; another status and a msg on an error; "B00401" when
 * the request's token is unknown, expired or logged out) and keeps its data in memory. The SMS sign-in is
 * a plain stand-in: it prints each code it "sends" in its log. Accounts, area codes, agreements
 * and the newest version come from accounts.json beside it; pictures and the package it serves
 * are files.
 *
 * Alone: java -cp target/test-classes:$(cat target/test-classpath.txt) chrpserver.ChrpServer [PORT]
 */
package chrpserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ChrpServer {

    public static final String DATA_FILE = "stubs/server/accounts.json";
    private static final String ROOT_PATH = "/wcit/";

    private final HttpServer http;
    private final File dataDir;
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();

    /** Accounts by "telCode mobile": those of the data file, then those who signed in unlisted. */
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, String[]> sentCodes = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** When each token was given; a token expires after chrp.tokenSeconds (a week unless set). */
    private final Map<String, Long> issued = new HashMap<>();
    private final long tokenMillis = Long.getLong("chrp.tokenSeconds", 7 * 24 * 3600) * 1000;
    /** Refreshed tokens, valid until the new one (the value) is first used. */
    private final Map<String, String> refreshed = new HashMap<>();
    private final Map<Integer, JsonObject> records = new LinkedHashMap<>();
    private int nextAccountId = 1;
    private int nextRecordId = 1;

    private ChrpServer(File dataFile, int port) throws IOException {
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        try (Reader in = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, JsonObject.class);
        }
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            addAccount(account.getAsJsonObject().deepCopy());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(ROOT_PATH, this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static ChrpServer start(File dataFile, int port) throws IOException {
        ChrpServer server = new ChrpServer(dataFile, port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ChrpServer server = start(new File(DATA_FILE), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in at " + server.root());
    }

    /** The root to store as the app's server setting (LocalStorage.setServerApi). */
    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT_PATH;
    }

    /** The last code sent to that number and not used yet: what its phone shows. */
    public synchronized String sentCode(String telCode, String mobile) {
        String[] sent = sentCodes.get(telCode + " " + mobile);
        return sent == null ? null : sent[0];
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT_PATH.length());
        try {
            if (path.startsWith("files/")) {
                sendFile(exchange, new File(dataDir, "files/" + new File(path).getName()));
                return;
            }
            if (path.equals("download/chrp.apk")) {
                sendFile(exchange, new File(data.getAsJsonObject("environment").get("package").getAsString()));
                return;
            }
            JsonObject body;
            try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                body = gson.fromJson(in, JsonObject.class);
            }
            if (body == null) {
                body = new JsonObject();
            }
            send(exchange, answer(path, body, exchange.getRequestHeaders().getFirst("token")));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, error("B00500", "Server error: " + e));
        }
    }

    private JsonObject answer(String path, JsonObject body, String token) {
        // The first use of a refreshed token ends the one it replaced.
        refreshed.entrySet().removeIf(replaced -> replaced.getValue().equals(token) && sessions.remove(replaced.getKey()) != null);
        switch (path) {
            case "login/sms/send":
                return sendCode(body);
            case "login/bySmsCode":
                return login(body);
            case "chrp/getTelephoneCode":
                return ok(data.get("regions"));
            case "chrp/agreement":
                return agreement(body);
            case "chrp/environment":
                return environment();
            default:
                break;
        }
        if (path.matches("\\d+/\\d+")) {
            return preview(Integer.parseInt(path.split("/")[0]));
        }
        JsonObject account = token == null || System.currentTimeMillis() - issued.getOrDefault(token, 0L) > tokenMillis ? null : sessions.get(token);
        if (account == null) {
            return error("B00401", "Your login has expired");
        }
        switch (path) {
            case "chrp/userInfo":
                return userInfo(account, token);
            case "login/refreshToken":
                JsonObject renewed = session(account);
                refreshed.put(token, string(renewed, "token"));
                return ok(renewed);
            case "login/logout":
                sessions.remove(token);
                return ok(null);
            case "chrp/clientRecords/create":
                return createRecord(account, body);
            case "chrp/clientRecords/update":
                return updateRecord(account, body);
            case "chrp/clientRecords/delete":
                return deleteRecord(account, body);
            case "chrp/clientRecords/listAll":
                return listRecords(account, body);
            case "chrp/clientRecords/query":
                return queryRecords(account, body);
            default:
                return error("B00404", "No such endpoint: " + path);
        }
    }

    // sign-in

    private static String phone(JsonObject body) {
        return string(body, "telCode") + " " + string(body, "mobile");
    }

    private JsonObject sendCode(JsonObject body) {
        if (string(body, "mobile").isEmpty()) {
            return error("B00001", "Please enter your mobile number");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        String uuid = UUID.randomUUID().toString();
        sentCodes.put(phone(body), new String[]{code, uuid});
        System.out.println("[server] SMS code for +" + phone(body) + ": " + code);
        return ok(gson.toJsonTree(uuid));
    }

    private JsonObject login(JsonObject body) {
        String[] sent = sentCodes.get(phone(body));
        if (sent == null || !sent[0].equals(string(body, "code")) || !sent[1].equals(string(body, "uuid"))) {
            return error("B00002", "The code is wrong or has expired");
        }
        sentCodes.remove(phone(body));
        JsonObject account = accounts.get(phone(body));
        if (account == null) {
            account = new JsonObject();
            account.addProperty("telCode", string(body, "telCode"));
            account.addProperty("mobile", string(body, "mobile"));
            account.addProperty("typeOf", 1);
            addAccount(account);
        }
        return ok(session(account));
    }

    private void addAccount(JsonObject account) {
        account.addProperty("id", nextAccountId++);
        accounts.put(phone(account), account);
    }

    /** A new token for the account: {"token", "typeOf"}. */
    private JsonObject session(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        issued.put(token, System.currentTimeMillis());
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.add("typeOf", account.get("typeOf"));
        return answer;
    }

    private JsonObject userInfo(JsonObject account, String token) {
        JsonObject info = new JsonObject();
        info.add("id", account.get("id"));
        info.addProperty("token", refreshed.containsKey(token) ? refreshed.get(token) : token);
        info.addProperty("username", account.has("username") ? string(account, "username") : string(account, "mobile"));
        info.add("versionType", account.get("versionType"));
        if (account.has("picture")) {
            info.addProperty("picAddress", fileUrl(string(account, "picture")));
        }
        if (account.has("dreamPhotos")) {
            JsonObject dreamPhoto = new JsonObject();
            for (String device : new String[]{"pad", "phone"}) {
                JsonObject images = new JsonObject();
                JsonArray files = account.getAsJsonObject("dreamPhotos").getAsJsonArray(device);
                for (int i = 0; i < files.size(); i++) {
                    images.addProperty("img" + (i + 1), fileUrl(files.get(i).getAsString()));
                }
                dreamPhoto.add(device, images);
            }
            info.add("dream_photo", dreamPhoto);
        }
        return ok(info);
    }

    private String fileUrl(String name) {
        return root() + "files/" + name;
    }

    // agreement and update

    private JsonObject agreement(JsonObject body) {
        JsonObject agreements = data.getAsJsonObject("agreements");
        JsonElement agreement = agreements.get(body.has("i18") ? string(body, "i18") : "1");
        JsonArray list = new JsonArray();
        list.add(agreement != null ? agreement : agreements.get("1"));
        return ok(list);
    }

    private JsonObject environment() {
        JsonObject update = new JsonObject();
        update.add("version", data.getAsJsonObject("environment").get("version"));
        update.addProperty("url", root() + "download/chrp.apk");
        return ok(update);
    }

    // client records

    private JsonObject createRecord(JsonObject account, JsonObject body) {
        if (!ownsRecords(account, body)) {
            return error("B00403", "These are not your records");
        }
        JsonObject record = body.deepCopy();
        record.remove("token");
        record.addProperty("id", nextRecordId++);
        record.addProperty("owner", string(account, "id"));
        records.put(record.get("id").getAsInt(), record);
        return ok(clientData(record));
    }

    private JsonObject updateRecord(JsonObject account, JsonObject body) {
        JsonObject record = ownRecord(account, body);
        if (record == null) {
            return error("B00404", "No such record");
        }
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (!field.getKey().equals("token") && !field.getKey().equals("id") && !field.getKey().equals("owner")) {
                record.add(field.getKey(), field.getValue());
            }
        }
        return ok(clientData(record));
    }

    private JsonObject deleteRecord(JsonObject account, JsonObject body) {
        JsonObject record = ownRecord(account, body);
        if (record == null) {
            return error("B00404", "No such record");
        }
        records.remove(record.get("id").getAsInt());
        return ok(null);
    }

    /** A page of the owner's records: "limit" a batch, "offset" the batch, counted from 1. */
    private JsonObject listRecords(JsonObject account, JsonObject body) {
        if (!ownsRecords(account, body)) {
            return error("B00403", "These are not your records");
        }
        int limit = Integer.parseInt(string(body, "limit"));
        int offset = Integer.parseInt(string(body, "offset"));
        List<JsonObject> own = recordsOf(account, "");
        JsonArray page = new JsonArray();
        for (int i = (offset - 1) * limit; i >= 0 && i < Math.min(offset * limit, own.size()); i++) {
            page.add(own.get(i));
        }
        return ok(page);
    }

    private JsonObject queryRecords(JsonObject account, JsonObject body) {
        if (!ownsRecords(account, body)) {
            return error("B00403", "These are not your records");
        }
        JsonArray found = new JsonArray();
        for (JsonObject record : recordsOf(account, string(body, "name"))) {
            found.add(record);
        }
        return ok(found);
    }

    /** The records whose owner is the account and whose name holds the text, oldest first. */
    private List<JsonObject> recordsOf(JsonObject account, String name) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject record : records.values()) {
            if (string(record, "owner").equals(string(account, "id"))
                    && string(record, "name").toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                own.add(record);
            }
        }
        return own;
    }

    /** A request may name an owner; it must be the signed-in account. */
    private static boolean ownsRecords(JsonObject account, JsonObject body) {
        return !body.has("owner") || string(body, "owner").equals(string(account, "id"));
    }

    private JsonObject ownRecord(JsonObject account, JsonObject body) {
        JsonObject record = records.get((int) Double.parseDouble(string(body, "id")));
        return record != null && string(record, "owner").equals(string(account, "id")) ? record : null;
    }

    private static JsonObject clientData(JsonObject record) {
        JsonObject clientData = new JsonObject();
        clientData.add("id", record.get("id"));
        clientData.add("owner", record.get("owner"));
        return clientData;
    }

    /**
     * The data preview of a record: the gap at retirement (result1), the monthly saving that
     * closes it (result2), the yearly savings (income less expenses) and the net assets (assets
     * less debts), with the four texts last stored by update, else made from those figures.
     */
    private JsonObject preview(int clientId) {
        JsonObject record = records.get(clientId);
        if (record == null) {
            return error("B00404", "No such record");
        }
        long result1 = Math.round(number(record, "result1"));
        long result2 = Math.round(number(record, "result2"));
        long savings = Math.round(number(record, "familyCF1") + number(record, "familyCF2") - number(record, "familyCF3")
                - number(record, "familyCF4") - number(record, "familyCF5") - number(record, "familyCF6")
                - number(record, "familyCF7") - number(record, "familyCF8"));
        long netAsset = Math.round(number(record, "familyAsset1") + number(record, "familyAsset2") + number(record, "familyAsset3")
                + number(record, "familyAsset4") - number(record, "familyAsset5") - number(record, "familyAsset6")
                - number(record, "familyAsset7"));
        JsonObject preview = new JsonObject();
        preview.addProperty("result1", String.valueOf(result1));
        preview.addProperty("result2", String.valueOf(result2));
        preview.addProperty("savings", String.valueOf(savings));
        preview.addProperty("netAsset", String.valueOf(netAsset));
        preview.addProperty("amountText", text(record, "amountText", result1 > 0
                ? "At retirement " + result1 + " is still missing." : "The retirement needs are covered."));
        preview.addProperty("monthAmountText", text(record, "monthAmountText", result2 > 0
                ? "Saving " + result2 + " a month closes the gap." : "No monthly saving is needed."));
        preview.addProperty("savingsText", text(record, "savingsText", savings >= 0
                ? "The family saves " + savings + " a year." : "The family spends " + -savings + " a year more than it earns."));
        preview.addProperty("netAssets", text(record, "netAssets", "The net assets are " + netAsset + "."));
        return ok(preview);
    }

    private static String text(JsonObject record, String key, String made) {
        return record.has(key) && !string(record, key).isEmpty() ? string(record, key) : made;
    }

    // JSON

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double number(JsonObject object, String key) {
        String value = string(object, key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("msg", "OK");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(String status, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        return answer;
    }

    private void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
