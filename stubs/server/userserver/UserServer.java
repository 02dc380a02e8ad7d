// Plain stand-in for the user server behind MainApp.USER_URL_PREFIX (not the real service):
// POST <prefix>register (form: username, password, permission) and POST <prefix>login
// (form: username, password), each answering {"result":bool,"error":int,"type":int}.
// register: error 1 = username or password missing, 2 = user exists. login: error 1 = no such
// user, 2 = wrong password; type = the user's permission (0 user, 1 root). Users kept in memory.
package userserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UserServer {
    private final HttpServer server;
    /** username -> {password, permission} */
    private final Map<String, String[]> users = new HashMap<>();

    private UserServer(HttpServer server) {
        this.server = server;
    }

    public static UserServer start(int port) throws IOException {
        final UserServer s = new UserServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        s.server.createContext("/register", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.answer(exchange, s.register(form(exchange)));
            }
        });
        s.server.createContext("/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.answer(exchange, s.login(form(exchange)));
            }
        });
        s.server.start();
        return s;
    }

    public String urlPrefix() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JsonObject register(Map<String, String> form) {
        String name = form.get("username");
        String password = form.get("password");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return reply(false, 1, 0);
        }
        if (users.containsKey(name)) {
            return reply(false, 2, 0);
        }
        String permission = form.containsKey("permission") ? form.get("permission") : "0";
        users.put(name, new String[]{password, permission});
        return reply(true, 0, Integer.parseInt(permission));
    }

    private synchronized JsonObject login(Map<String, String> form) {
        String[] user = users.get(form.get("username"));
        if (user == null) {
            return reply(false, 1, 0);
        }
        if (!user[0].equals(form.get("password"))) {
            return reply(false, 2, 0);
        }
        return reply(true, 0, Integer.parseInt(user[1]));
    }

    private static JsonObject reply(boolean result, int error, int type) {
        JsonObject json = new JsonObject();
        json.addProperty("result", result);
        json.addProperty("error", error);
        json.addProperty("type", type);
        return json;
    }

    /** The url-encoded form fields of the request body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private void answer(HttpExchange exchange, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        UserServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.urlPrefix());
    }
}
