/*
 * Stand-in for the lab service that takes the app's lab-test orders (SinevoService), which cannot
 * be had here. A small local HTTP server on the JDK's com.sun.net.httpserver: GET /rest/SuperHero
 * with all eight query parameters (location, lname, fname, mname, birthday, gender, phone, email)
 * gets 200 and {"orderId": <next number>, "name": "<lname> <fname> <mname>"}, the JSON that
 * network.models.Response maps; a missing or empty parameter, or a gender other than M or F, gets
 * 400; another method gets 405. Orders are numbered from 1001 up, per server.
 *
 * Run: java -cp target/classes com.velnebex.supermelight.labstub.LabServiceStub [port]
 * (default 8080, on 127.0.0.1), then start the app's JVM with
 * -Dsupermelight.api=http://127.0.0.1:PORT/rest/ (see NetworkApi).
 */
package com.velnebex.supermelight.labstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LabServiceStub {
    static final String[] PARAMETERS =
            {"location", "lname", "fname", "mname", "birthday", "gender", "phone", "email"};

    private final HttpServer mServer;
    private final AtomicInteger mLastOrderId = new AtomicInteger(1000);
    private volatile Map<String, String> mLastOrder;

    private LabServiceStub(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/rest/SuperHero", this::handle);
        mServer.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static LabServiceStub start(int port) throws IOException {
        return new LabServiceStub(port);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The base URL to give the app: http://127.0.0.1:PORT/rest/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/rest/";
    }

    /** The query parameters of the last order taken, or null. */
    public Map<String, String> lastOrder() {
        return mLastOrder;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{\"error\":\"GET only\"}");
            return;
        }
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        for (String name : PARAMETERS) {
            String value = query.get(name);
            if (value == null || value.trim().isEmpty()) {
                answer(exchange, 400, "{\"error\":\"missing " + name + "\"}");
                return;
            }
        }
        if (!"M".equals(query.get("gender")) && !"F".equals(query.get("gender"))) {
            answer(exchange, 400, "{\"error\":\"gender is M or F\"}");
            return;
        }
        mLastOrder = Collections.unmodifiableMap(query);
        String name = query.get("lname") + " " + query.get("fname") + " " + query.get("mname");
        answer(exchange, 200, "{\"orderId\":" + mLastOrderId.incrementAndGet()
                + ",\"name\":\"" + escape(name) + "\"}");
    }

    private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        LabServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Lab service stand-in at " + stub.baseUrl()
                + "SuperHero; start the app with -Dsupermelight.api=" + stub.baseUrl());
    }
}
