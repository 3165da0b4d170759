// Stand-in for the SDK's backend (BaseConstans.BASE_URL), which cannot be had here. Written with
// the JDK alone; run as `java stubs/BackendStub.java PORT [DATA_FILE]` from the project's root. It
// listens on 127.0.0.1 only and answers what the SDK sends: the setting (setting/batch), the GDPR
// check (gdpr/check), redeem codes (/ccode), the event reports (report) and tracking GETs. The
// settings kept for each app id and the redeem codes are in stubs/backend.properties.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {
    private static final Properties data = new Properties();
    private static final Set<String> spentCodes = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(args.length > 1 ? args[1] : "stubs/backend.properties"), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendStub::handle);
        server.start();
        System.out.println("backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer;
            if (path.equals("/setting/batch")) {
                answer = setting(form(body));
            } else if (path.equals("/gdpr/check")) {
                answer = gdpr(form(body));
            } else if (path.equals("/ccode")) {
                answer = ccode(form(exchange.getRequestURI().getRawQuery()).get("a"));
            } else if (path.equals("/report")) {
                System.out.println("report " + field(body, "event_sort") + "/" + field(body, "eventType")
                        + " position=" + field(body, "event_position") + " setting_category=" + field(body, "setting_category"));
                answer = "{\"status\":0,\"message\":\"ok\"}";
            } else {
                System.out.println("track " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
                answer = "";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private static String setting(Map<String, String> form) throws Exception {
        String appId = form.getOrDefault("app_id", "");
        System.out.println("setting request app_id=" + appId + " reqId=" + form.get("reqId") + " system_id=" + form.get("system_id"));
        if (!md5(form.get("timestamp") + form.get("appName") + form.get("platform")).equals(form.get("token"))) {
            return "{\"status\":1,\"message\":\"token check failed\"}";
        }
        String setting = data.getProperty("app." + appId + ".setting");
        if (setting == null) {
            return "{\"status\":2,\"message\":\"unknown app_id " + appId + "\"}";
        }
        String systemId = form.getOrDefault("system_id", "");
        String sysbkupId = form.getOrDefault("sysbkup_id", "");
        String isGen = "0";
        if (systemId.isEmpty()) {
            systemId = UUID.randomUUID().toString();
            sysbkupId = UUID.randomUUID().toString();
            isGen = "1";
        }
        return "{\"status\":0,\"message\":\"ok\",\"api_version\":\"" + form.get("api_version") + "\",\"is_gen\":\"" + isGen
                + "\",\"system_id\":\"" + systemId + "\",\"sysbkup_id\":\"" + sysbkupId + "\",\"detail\":{\"updateTime\":\""
                + System.currentTimeMillis() / 1000 + "\",\"session\":\"" + UUID.randomUUID() + "\",\"group_id\":\"" + UUID.randomUUID()
                + "\",\"log_id\":\"" + UUID.randomUUID() + "\",\"install_scheme_hash\":\"" + md5(appId + systemId)
                + "\",\"setting\":" + setting + "}}";
    }

    private static String gdpr(Map<String, String> form) {
        String timeZone = form.getOrDefault("timeZone", "");
        int applies = timeZone.startsWith("Europe/") ? 1 : 0;
        System.out.println("gdpr check timeZone=" + timeZone + " applies=" + applies);
        return "{\"status\":0,\"message\":\"ok\",\"is_gdpr\":" + applies + "}";
    }

    private static String ccode(String a) {
        String request = new String(Base64.getDecoder().decode(a == null ? "" : a), StandardCharsets.UTF_8);
        String code = field(request, "ccode");
        String appId = field(request, "app_id");
        String answer;
        if (!appId.equals(data.getProperty("ccode." + code))) {
            answer = "{\"status\":0,\"message\":\"ok\",\"errorCode\":1,\"errorMessage\":\"unknown code\"}";
        } else if (!spentCodes.add(code)) {
            answer = "{\"status\":0,\"message\":\"ok\",\"errorCode\":2,\"errorMessage\":\"code already redeemed\"}";
        } else {
            answer = "{\"status\":0,\"message\":\"ok\",\"errorCode\":0,\"errorMessage\":\"\"}";
        }
        System.out.println("ccode " + code + " app_id=" + appId + " -> " + answer);
        return Base64.getEncoder().encodeToString(answer.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> form = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return form;
    }

    /**
     * A top-level string or number field of flat JSON, "" when absent.
     */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|-?[0-9.]+)").matcher(json);
        if (!m.find()) {
            return "";
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
