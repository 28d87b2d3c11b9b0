/*
 * Stand-in for the app's server, started in-process by the tests and the start command: loopback
 * only, state in memory. JSON socket on port 7777 (one JSON object each way: sessionType in,
 * returnType out) and HTTP on port 8003 (the form posts, the RestService calls, plain files by
 * name). Questions and files come from its data folder (stubs/appserver). Settings are system
 * properties: appserver.versionCode (newest app version, 1), appserver.signinDays (check-in days
 * for the reward, 20), appserver.reward (reward class id, A6001), appserver.price (course price,
 * 0.01), appserver.data, appserver.apk (the apk served as mfgongkao.apk, target/resources.ap_;
 * without it 1501 answers 01).
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {
    public static final int JSON_PORT = 7777;
    public static final int HTTP_PORT = 8003;

    private final Path data = Paths.get(System.getProperty("appserver.data", "stubs/appserver"));
    private final JsonObject modules;
    private final ServerSocket jsonSocket;
    private final Thread accept;
    private final HttpServer http;

    /** phone -> md5 password */
    public final Map<String, String> users = new HashMap<>();
    public final Map<String, String> registerTimes = new HashMap<>();
    /** name / industry -> value */
    public final Map<String, String> profile = new HashMap<>();
    /** each 1802 record: username, ClassName, item; an item already recorded is refused */
    public final List<JsonObject> purchases = new ArrayList<>();
    /** phone -> check-in dates */
    public final Map<String, List<String>> signins = new HashMap<>();
    /** username -> submitted results / mistakes, as the app sent them */
    public final Map<String, JsonArray> results = new HashMap<>();
    public final Map<String, JsonArray> mistakes = new HashMap<>();

    public AppServer() throws IOException {
        modules = JsonParser.parseString(new String(Files.readAllBytes(data.resolve("questions.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        jsonSocket = new ServerSocket();
        jsonSocket.setReuseAddress(true);
        jsonSocket.bind(new InetSocketAddress(loopback, JSON_PORT));
        accept = new Thread(() -> {
            while (!jsonSocket.isClosed()) {
                try (Socket socket = jsonSocket.accept()) {
                    JsonObject in = JsonParser.parseReader(new JsonReader(new InputStreamReader(
                            socket.getInputStream(), StandardCharsets.UTF_8))).getAsJsonObject();
                    String host = socket.getLocalAddress().getHostAddress();
                    socket.getOutputStream().write(session(in, host).toString().getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    if (!jsonSocket.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        }, "appserver-json");
        accept.setDaemon(true);
        accept.start();
        http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
        http.createContext("/", this::http);
        http.start();
    }

    public void stop() throws IOException {
        jsonSocket.close();
        http.stop(0);
        try {
            accept.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    synchronized JsonObject session(JsonObject in, String host) {
        JsonObject out = new JsonObject();
        String username = in.has("username") ? in.get("username").getAsString() : null;
        switch (in.get("sessionType").getAsString()) {
            case "1501":
                out.addProperty("returnType", Files.isRegularFile(apk()) ? "00" : "01");
                out.addProperty("versionCode", System.getProperty("appserver.versionCode", "1"));
                out.addProperty("url", "http://" + host + ":" + HTTP_PORT + "/mfgongkao.apk");
                break;
            case "1002":
                out.addProperty("returnType", users.putIfAbsent(username, in.get("password").getAsString()) == null ? "00" : "01");
                break;
            case "1003":
                out.addProperty("returnType", users.replace(username, in.get("password").getAsString()) != null ? "00" : "01");
                break;
            case "1802":
                boolean known = purchases.stream().anyMatch(record -> record.get("item").equals(in.get("item")));
                if (!known) {
                    purchases.add(in);
                }
                out.addProperty("returnType", known ? "01" : "00");
                break;
            default:
                out.addProperty("returnType", "99");
        }
        return out;
    }

    private void http(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        if ("GET".equals(exchange.getRequestMethod())) {
            String name = path.substring(1);
            Path file = name.equals("mfgongkao.apk") ? apk() : data.resolve(name);
            if (!name.contains("/") && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                body = new byte[0];
                code = 404;
            }
        } else {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject answer = post(path, request);
            code = answer == null ? 404 : 200;
            body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return form;
    }

    private static JsonObject status(Object status, JsonElement data) {
        JsonObject out = new JsonObject();
        if (status instanceof String) {
            out.addProperty("status", (String) status);
        } else {
            out.addProperty("status", (Integer) status);
        }
        if (data != null) {
            out.add("data", data);
        }
        return out;
    }

    synchronized JsonObject post(String path, String request) throws IOException {
        switch (path) {
            case "/mofang/modify": {
                Map<String, String> form = form(request);
                form.values().removeIf(String::isEmpty);
                form.keySet().retainAll(List.of("name", "industry"));
                profile.putAll(form);
                return status(form.isEmpty() ? "400" : "200", null);
            }
            case "/mofang/insert/registertime": {
                Map<String, String> form = form(request);
                registerTimes.put(form.get("phone"), form.get("time"));
                return status("200", null);
            }
            default:
        }
        JsonObject in = JsonParser.parseString(request).getAsJsonObject();
        Gson gson = new Gson();
        switch (path) {
            case "/mofang/signin/check": {
                JsonObject state = new JsonObject();
                state.add("days", gson.toJsonTree(days(in)));
                return status(200, state);
            }
            case "/mofang/signin/click": {
                List<String> days = days(in);
                String today = LocalDate.now().toString();
                if (days.contains(today)) {
                    return status(410, null);
                }
                days.add(today);
                return status(200, gson.toJsonTree(days));
            }
            case "/mofang/signin/finish":
                if (days(in).size() >= Integer.getInteger("appserver.signinDays", 20)) {
                    return status(202, gson.toJsonTree(System.getProperty("appserver.reward", "A6001")));
                }
                return status(200, null);
            case "/mofang/module/list": {
                JsonArray list = new JsonArray();
                for (String kind : modules.keySet()) {
                    JsonObject module = new JsonObject();
                    module.addProperty("kind", kind);
                    list.add(module);
                }
                return status(203, list);
            }
            case "/mofang/module/results":
                return status(203, results.getOrDefault(in.get("username").getAsString(), new JsonArray()));
            case "/mofang/module/random": {
                List<JsonElement> questions = new ArrayList<>();
                for (String kind : in.get("name").getAsString().split(",")) {
                    if (modules.has(kind)) {
                        modules.getAsJsonArray(kind).forEach(questions::add);
                    }
                }
                if (questions.isEmpty()) {
                    return status(204, null);
                }
                Collections.shuffle(questions);
                return status(203, gson.toJsonTree(questions));
            }
            case "/mofang/module/submit":
                results.computeIfAbsent(in.get("username").getAsString(), k -> new JsonArray()).add(in);
                return status(200, null);
            case "/mofang/module/mistakes":
                mistakes.computeIfAbsent(in.get("username").getAsString(), k -> new JsonArray()).add(in);
                return status(200, null);
            case "/mofang/course/pay": {
                boolean paid = false;
                for (JsonObject record : purchases) {
                    paid |= record.get("username").getAsString().equals(in.get("username").getAsString())
                            && record.get("ClassName").getAsString().equals(in.get("classid").getAsString());
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("pay", paid);
                answer.addProperty("price", System.getProperty("appserver.price", "0.01"));
                return answer;
            }
            default:
                return null;
        }
    }

    private static Path apk() {
        return Paths.get(System.getProperty("appserver.apk", "target/resources.ap_"));
    }

    private List<String> days(JsonObject in) {
        return signins.computeIfAbsent(in.get("phone").getAsString(), k -> new ArrayList<>());
    }
}
