// Stand-in for the pay backend (the SDK maker's billing server), not rebuilt: an HTTP server on loopback,
// in process, answering PayApi from its input. Pays stay unpaid (105).
package com.ss.union.game.sdk.pay.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PayBackend {
    private static final Map<String, Boolean> ADULT_BY_UID = new ConcurrentHashMap<>();

    /** Starts the server on a free loopback port; returns the base URL for the SDK config's pay_server. */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer;
                try {
                    answer = answer(exchange.getRequestURI().getPath(), new JSONObject(
                            new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next())).toString();
                } catch (JSONException e) {
                    answer = "{\"code\":1,\"message\":\"请求参数错误\"}";
                }
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    private static JSONObject answer(String path, JSONObject request) throws JSONException {
        String uid = request.optString("uid");
        switch (path) {
            case "/pay/support":
                return request.optLong("pay_money") > 0 ? reply(0, "") : reply(4, "金额须大于0");
            case "/order/create":
                if (Boolean.FALSE.equals(ADULT_BY_UID.get(uid))) {
                    return reply(61002, "未成年人充值受限");
                }
                JSONObject order = new JSONObject(request.getString("order"));
                return reply(0, "").put("order_id", UUID.randomUUID().toString()).put("extra_info", order.optString("order_no"))
                        .put("pay_info", String.format("%s %.2f元", order.get("subject"), order.optLong("total_amount") / 100.0));
            case "/order/pay":
            case "/galaxy/pay":
                return reply(105, "支付未完成");
            case "/galaxy/support":
                long money = request.optLong("money");
                return money > 10000 ? reply(2, "未投放小鱼币支付") : reply(0, "").put("money", money).put("cost", money);
            case "/realname/verify":
                String idNumber = request.optString("id_number");
                boolean valid = !request.optString("name").isEmpty() && idNumber.length() == 18;
                boolean adult = false;
                try {
                    adult = !LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE)
                            .plusYears(18).isAfter(LocalDate.now());
                } catch (RuntimeException e) {
                    valid = false;
                }
                if (valid) {
                    ADULT_BY_UID.put(uid, adult);
                }
                return reply(0, "").put("valid", valid).put("adult", valid && adult);
            default:
                return reply(404, path);
        }
    }

    private static JSONObject reply(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }
}
