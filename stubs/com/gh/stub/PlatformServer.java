package com.gh.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.platform.util.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the platform server (the game's server): a small HTTP server on 127.0.0.1 that
 * answers the SDK's JSON POSTs from the servers, users, items, orders and customer-service
 * questions it holds and the request's values, and serves the questions' images at http URLs.
 * Tests and the example start it in-process.
 */
public class PlatformServer {

    private static PlatformServer running;

    private final HttpServer http;
    private final Map<String, JSONObject> servers = new LinkedHashMap<>();
    private final Map<String, String> appointed = new HashMap<>();
    private final Map<String, List<JSONObject>> items = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<JSONObject> questionTypes = new ArrayList<>();
    private final List<JSONObject> questions = new ArrayList<>();
    private final List<byte[]> images = new ArrayList<>();

    private PlatformServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a fresh server on port, stopping the one already running.
     */
    public static synchronized PlatformServer start(int port) {
        if (running != null) {
            running.stop();
        }
        try {
            running = new PlatformServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("can't listen on 127.0.0.1:" + port, e);
        }
        return running;
    }

    public void stop() {
        http.stop(0);
        synchronized (PlatformServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    public synchronized void addServer(String serverCode, String name, String address, String port,
                                       int status, String repairNotice) {
        JSONObject server = new JSONObject();
        server.put("status", status);
        server.put("address", address);
        server.put("port", port);
        server.put("repairNoticeContext", repairNotice);
        server.put("servercode", serverCode);
        server.put("serverName", name);
        servers.put(serverCode, server);
    }

    /**
     * Gives a user the server that "/server/appoint" answers.
     */
    public synchronized void appoint(String userId, String serverCode) {
        appointed.put(userId, serverCode);
    }

    public synchronized void addItem(String payType, String itemId, String name, String price, int points) {
        JSONObject item = new JSONObject();
        item.put("itemId", itemId);
        item.put("name", name);
        item.put("price", price);
        item.put("points", points);
        items.computeIfAbsent(payType, k -> new ArrayList<>()).add(item);
    }

    public synchronized void addQuestionType(String name, String value) {
        JSONObject type = new JSONObject();
        type.put("name", name);
        type.put("value", value);
        questionTypes.add(type);
    }

    /**
     * Adds a user's question for a server: its text, in base64, and its images make the first
     * message "from" "player"; the images are served at http URLs on 127.0.0.1. Returns its id.
     */
    public synchronized String addQuestion(String userId, String serverCode, String type, int status,
                                           String text, byte[]... imgs) {
        List<String> urls = new ArrayList<>();
        for (byte[] img : imgs) {
            images.add(img);
            urls.add("http://127.0.0.1:" + http.getAddress().getPort() + "/cs/img/" + (images.size() - 1));
        }
        JSONObject message = new JSONObject();
        message.put("from", "player");
        message.put("content", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        message.put("imgUrls", urls);
        List<JSONObject> details = new ArrayList<>();
        details.add(message);
        JSONObject question = new JSONObject();
        question.put("id", String.valueOf(questions.size() + 1));
        question.put("userid", userId);
        question.put("servercode", serverCode);
        question.put("type", type);
        question.put("status", status);
        question.put("title", text);
        question.put("anwserNum", 0);
        question.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        question.put("details", details);
        questions.add(question);
        return question.getString("id");
    }

    /**
     * The payments reported so far, each the request's JSON plus its "path".
     */
    public synchronized List<Map<String, Object>> getReports() {
        return new ArrayList<>(reports);
    }

    /**
     * The orders made so far, each the order request's values plus "orderId" and the "data" sent.
     */
    public synchronized List<Map<String, Object>> getOrders() {
        return new ArrayList<>(orders.values());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes;
        int status = 200;
        if (path.startsWith("/cs/img/")) {
            synchronized (this) {
                bytes = images.get(Integer.parseInt(path.substring("/cs/img/".length())));
            }
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject reply = answer(path, JSON.parseObject(body));
            status = reply == null ? 404 : 200;
            bytes = (reply == null ? code(404) : reply).toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        exchange.close();
    }

    private synchronized JSONObject answer(String path, JSONObject request) {
        switch (path) {
            case "/server/check": {
                JSONObject server = server(request.getString("servercode"), request.getString("gamecode"));
                JSONObject reply = code(server == null ? 1003 : 1000);
                reply.put("server", server);
                return reply;
            }
            case "/server/appoint": {
                JSONObject server = server(appointed.get(request.getString("userid")), request.getString("gamecode"));
                JSONObject reply = code(server == null ? 1002 : 1000);
                if (server != null) {
                    server.put("servername", server.get("serverName"));
                    reply.put("server", server);
                }
                return reply;
            }
            case "/server/list": {
                List<JSONObject> list = new ArrayList<>();
                for (String serverCode : servers.keySet()) {
                    list.add(server(serverCode, request.getString("gamecode")));
                }
                JSONObject reply = code(1000);
                reply.put("servers", list);
                return reply;
            }
            case "/pay/items": {
                JSONObject reply = code(1000);
                reply.put("items", items.getOrDefault(request.getString("payType"), new ArrayList<>()));
                return reply;
            }
            case "/pay/order":
                return order(request);
            case "/pay/report":
                return report(path, request);
            case "/pay/google":
            case "/pay/google/resend":
                record(path, request);
                return code(1000);
            case "/cs/types": {
                JSONObject reply = code(1000);
                reply.put("types", questionTypes);
                return reply;
            }
            case "/cs/questions": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject question : questions) {
                    if (question.getString("userid").equals(request.getString("userid"))
                            && question.getString("servercode").equals(request.getString("servercode"))) {
                        list.add(question);
                    }
                }
                JSONObject reply = code(1000);
                reply.put("questions", list);
                return reply;
            }
            case "/cs/detail": {
                for (JSONObject question : questions) {
                    if (question.getString("id").equals(request.getString("questionId"))) {
                        JSONObject reply = code(1000);
                        reply.put("details", question.get("details"));
                        return reply;
                    }
                }
                return code(1004);
            }
            case "/cs/ask": {
                List<String> imgs = request.getJSONArray("imgs").toJavaList(String.class);
                byte[][] bytes = new byte[imgs.size()][];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = Base64.getDecoder().decode(imgs.get(i));
                }
                addQuestion(request.getString("userid"), request.getString("servercode"), request.getString("type"), 0,
                        new String(Base64.getMimeDecoder().decode(request.getString("content")), StandardCharsets.UTF_8), bytes);
                return code(1000);
            }
            default:
                return null;
        }
    }

    private JSONObject server(String serverCode, String gameCode) {
        JSONObject server = servers.get(serverCode);
        if (server == null) {
            return null;
        }
        JSONObject copy = new JSONObject(new HashMap<>(server));
        copy.put("gamecode", gameCode);
        return copy;
    }

    /**
     * Alipay gets an order string, WeChat a JSON text of prepay fields derived from the order.
     */
    private JSONObject order(JSONObject request) {
        String payType = request.getString("payType");
        JSONObject item = null;
        for (JSONObject held : items.getOrDefault(payType, new ArrayList<>())) {
            if (held.getString("itemId").equals(request.getString("itemId"))) {
                item = held;
            }
        }
        if (item == null) {
            return code(1004);
        }
        String orderId = "GH" + (100001 + orders.size());
        String data;
        if ("wechat".equals(payType)) {
            JSONObject prepay = new JSONObject(new LinkedHashMap<>());
            prepay.put("prepayid", "wx" + orderId);
            prepay.put("partnerid", "mch" + request.getString("servercode"));
            prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            prepay.put("noncestr", MD5.getMD5(orderId + request.getString("userid")).substring(0, 16));
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, Object> field : prepay.entrySet()) {
                signed.append(signed.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
            prepay.put("sign", MD5.getMD5(signed.toString()).toUpperCase());
            data = prepay.toJSONString();
        } else {
            data = "out_trade_no=" + orderId + "&subject=" + item.getString("name")
                    + "&total_fee=" + item.getString("price");
        }
        JSONObject order = new JSONObject(new HashMap<>(request));
        order.put("orderId", orderId);
        order.put("points", item.getIntValue("points"));
        order.put("data", data);
        orders.put(orderId, order);

        JSONObject result = new JSONObject();
        result.put("gdOrderid", orderId);
        result.put("data", data);
        JSONObject reply = code(1000);
        reply.put("result", result.toJSONString());
        return reply;
    }

    private JSONObject report(String path, JSONObject request) {
        record(path, request);
        JSONObject order = orders.get(request.getString("orderId"));
        if (order == null) {
            JSONObject reply = code(1004);
            reply.put("sdkStatus", 0);
            return reply;
        }
        boolean paid = request.getIntValue("status") == 1;
        JSONObject reply = code(paid ? 1000 : 1005);
        reply.put("sdkStatus", 1);
        reply.put("message", paid ? "payment succeeded" : "payment failed");
        reply.put("epoint", paid ? order.getIntValue("points") : 0);
        return reply;
    }

    private void record(String path, JSONObject request) {
        Map<String, Object> report = new HashMap<>(request);
        report.put("path", path);
        reports.add(report);
    }

    private static JSONObject code(int code) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        return reply;
    }
}
