/*
 * Stand-in for the platform's account and payment server, which cannot be had
 * here (kept in stubs/, not part of the SDK). A small HTTP server on 127.0.0.1
 * built on com.sun.net.httpserver; accounts and orders are kept in memory.
 *
 * Each call is a POST to "/" + action with a form-urlencoded body; each answer
 * is HTTP 200 with a JSON object carrying at least "status" and "msg".
 *
 * Actions:
 *   guest          (uid, token)                 sign a guest in again, or make a new guest
 *   login          (account, password)          sign in with name and password
 *   register       (account, password)          make a normal account and sign it in
 *   upgrade        (uid, token, account, password)  turn a guest into a normal account
 *   changePassword (account, oldPassword, newPassword)  change an account's password
 *   sendSms        (areaCode, phone)            "text" a 6-digit code to a number
 *   smsLogin       (areaCode, phone, code)      sign in with a texted code
 *   thirdParty     (platform, id, token)        sign in through a third-party platform
 *   create         (uid, roleId, serverId, productId, price, gamepoint, transactionNumber)  create an order
 *   finish         (platformOrderId, transactionNumber, purchaseData, signature)  finish an order
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class PlatformServer {

    private static class Account {
        String uid;
        String account;
        String password;
        String token;
        String type;
    }

    private static class Order {
        String platformOrderId;
        String transactionNumber;
        boolean finished;
    }

    private final HttpServer server;
    private final Map<String, Account> accountsByUid = new HashMap<String, Account>();
    private final Map<String, Account> accountsByName = new HashMap<String, Account>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Random random = new Random();
    private int nextUid = 100001;
    private int nextOrder = 1;

    public PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String action = exchange.getRequestURI().getPath().substring(1);
                Map<String, String> params = parseForm(readBody(exchange.getRequestBody()));
                byte[] answer;
                try {
                    answer = handleRequest(action, params).toString().getBytes("UTF-8");
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The last code "texted" to that number, or null: the player's SMS inbox. */
    public synchronized String getSentSms(String areaCode, String phone) {
        return smsCodes.get(areaCode + phone);
    }

    private synchronized JSONObject handleRequest(String action, Map<String, String> p) throws JSONException {
        if ("guest".equals(action)) {
            Account guest = signedInGuest(p);
            if (guest == null) {
                guest = newAccount(null, null, "guest");
                guest.account = "guest" + guest.uid;
                accountsByName.put(guest.account, guest);
            }
            return signIn(guest, "0", "guest login success");
        } else if ("login".equals(action)) {
            Account a = accountsByName.get(p.get("account"));
            if (a == null || "guest".equals(a.type) || !p.get("password").equals(a.password)) {
                return answer("-1", "wrong account or password");
            }
            return signIn(a, "1", "login success");
        } else if ("register".equals(action)) {
            JSONObject refusal = checkNewAccount(p.get("account"), p.get("password"));
            if (refusal != null) {
                return refusal;
            }
            return signIn(newAccount(p.get("account"), p.get("password"), "normal"), "1", "register success");
        } else if ("upgrade".equals(action)) {
            Account guest = signedInGuest(p);
            if (guest == null) {
                return answer("-1", "guest account not found");
            }
            JSONObject refusal = checkNewAccount(p.get("account"), p.get("password"));
            if (refusal != null) {
                return refusal;
            }
            accountsByName.remove(guest.account);
            guest.account = p.get("account");
            guest.password = p.get("password");
            guest.type = "normal";
            accountsByName.put(guest.account, guest);
            return signIn(guest, "1", "upgrade success");
        } else if ("changePassword".equals(action)) {
            if (p.get("newPassword").isEmpty()) {
                return answer("-1", "new password is required");
            }
            Account a = accountsByName.get(p.get("account"));
            if (a == null || !p.get("oldPassword").equals(a.password)) {
                return answer("-1", "wrong account or password");
            }
            a.password = p.get("newPassword");
            return answer("1", "password changed");
        } else if ("sendSms".equals(action)) {
            String areaCode = p.get("areaCode");
            String phone = p.get("phone");
            if (!areaCode.matches("[0-9]+") || !phone.matches("[0-9]+")) {
                return answer("-1", "invalid phone number");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(areaCode + phone, code);
            System.out.println("SMS to +" + areaCode + " " + phone + ": your code is " + code);
            return answer("1", "code sent");
        } else if ("smsLogin".equals(action)) {
            String key = p.get("areaCode") + p.get("phone");
            String code = smsCodes.get(key);
            if (code == null || !code.equals(p.get("code"))) {
                return answer("-1", "wrong code");
            }
            smsCodes.remove(key);
            return signIn(findOrCreate("+" + key, "phone"), "1", "login success");
        } else if ("thirdParty".equals(action)) {
            String platform = p.get("platform");
            if (platform.isEmpty() || p.get("id").isEmpty() || p.get("token").isEmpty()) {
                return answer("-1", "third-party sign-in failed");
            }
            return signIn(findOrCreate(platform + ":" + p.get("id"), platform), "1", "login success");
        } else if ("create".equals(action)) {
            if (!accountsByUid.containsKey(p.get("uid"))) {
                return answer("-1", "please sign in first");
            }
            double price;
            try {
                price = Double.parseDouble(p.get("price"));
            } catch (NumberFormatException e) {
                price = 0;
            }
            if (p.get("productId").isEmpty() || !(price > 0)) {
                return answer("-1", "invalid order");
            }
            Order order = new Order();
            order.platformOrderId = "MGO" + (nextOrder++);
            order.transactionNumber = p.get("transactionNumber");
            orders.put(order.platformOrderId, order);
            return answer("1", "order created")
                    .put("platformOrderId", order.platformOrderId)
                    .put("transactionNumber", order.transactionNumber);
        } else if ("finish".equals(action)) {
            Order order = orders.get(p.get("platformOrderId"));
            if (order == null || order.finished || !order.transactionNumber.equals(p.get("transactionNumber"))) {
                return answer("-1", "order not found");
            }
            order.finished = true;
            return answer("1", "order finished")
                    .put("platformOrderId", order.platformOrderId)
                    .put("transactionNumber", order.transactionNumber);
        }
        return answer("-1", "unknown action");
    }

    private Account newAccount(String name, String password, String type) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.account = name;
        a.password = password;
        a.type = type;
        accountsByUid.put(a.uid, a);
        if (name != null) {
            accountsByName.put(name, a);
        }
        return a;
    }

    /** The guest with the form's uid and token, or null. */
    private Account signedInGuest(Map<String, String> p) {
        Account guest = accountsByUid.get(p.get("uid"));
        return guest != null && "guest".equals(guest.type) && p.get("token").equals(guest.token) ? guest : null;
    }

    /** Null if a new account may take this name and password, else the refusal. */
    private JSONObject checkNewAccount(String name, String password) throws JSONException {
        if (name.isEmpty() || password.isEmpty()) {
            return answer("-1", "account and password are required");
        }
        return accountsByName.containsKey(name) ? answer("-1", "account already exists") : null;
    }

    private Account findOrCreate(String name, String type) {
        Account a = accountsByName.get(name);
        return a != null ? a : newAccount(name, null, type);
    }

    private JSONObject signIn(Account a, String status, String msg) throws JSONException {
        a.token = UUID.randomUUID().toString();
        return answer(status, msg).put("uid", a.uid).put("account", a.account)
                .put("token", a.token).put("type", a.type);
    }

    private static JSONObject answer(String status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }

    /** Decodes a form body; a missing field reads as "". */
    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String value = super.get(key);
                return value == null ? "" : value;
            }
        };
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
