/*
 * Stand-in for the remote voucher JSON web service, which can't be had here. It is not part of the
 * library: it answers the eight methods that VoucherService calls, on the port and path of json.url
 * in the installed settings file, checks every token with the key json.key, and keeps its vouchers
 * in memory until it stops.
 */
package com.belravel.voucher.stub;

import com.belravel.voucher.bean.PropBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class VoucherServiceStandIn {

    private static final String STATUS_SUCCESS = "00000";
    private static final String STATUS_REFUSED = "99999";
    private static final String USED = "USED";
    private static final String CANCELLED = "CANCELLED";

    private final String key;
    private final Map<String, JsonObject> vouchers = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private VoucherServiceStandIn(String key) {
        this.key = key;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("voucher stand-in service listening at " + PropBean.getJsonURL());
    }

    // serves json.url on this machine's loopback address until the returned server is stopped
    public static HttpServer start() throws Exception {
        URL url = new URL(PropBean.getJsonURL());
        VoucherServiceStandIn service = new VoucherServiceStandIn(PropBean.getJsonKey());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> service.handle(exchange, url.getPath()));
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange, String basePath) throws IOException {
        String method = exchange.getRequestURI().getPath().substring(basePath.length());
        JsonObject answer;
        try {
            JsonObject request = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            answer = answer(method, request);
        } catch (RuntimeException e) {
            answer = status(STATUS_REFUSED, "Bad request: " + e);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private JsonObject answer(String method, JsonObject request) {
        switch (method) {
            case "IGetRandomNoByType":
                return randomNumbers(request);
            case "IGetVoucherByCode":
                return byCode(request);
            case "IGetVoucherByMemberID":
                return byMember(request);
            case "IAddVoucher":
                return change(request, true,
                        v -> v.has("MemberID") ? "is already added to a member" : null,
                        (v, r) -> {
                            v.addProperty("MemberID", text(r, "MemberID"));
                            v.addProperty("EffectiveDateStr", date(LocalDate.now()));
                            v.addProperty("ExpiryDateStr", date(LocalDate.now().plusYears(1)));
                            v.addProperty("BookingStatus", "ACTIVE");
                        });
            case "IUtilizeVoucher":
                return change(request, true, VoucherServiceStandIn::usedOrCancelled, (v, r) -> {
                    v.addProperty("BookingStatus", USED);
                    v.addProperty("InvNo", text(r, "InvNo"));
                    v.addProperty("InvDateStr", text(r, "InvDateStr"));
                });
            case "ICancelVoucher":
                return change(request, true, VoucherServiceStandIn::usedOrCancelled,
                        (v, r) -> v.addProperty("BookingStatus", CANCELLED));
            case "ILockVoucher":
                return change(request, false, v -> v.get("VoucherLocked").getAsBoolean() ? "is already locked" : null,
                        (v, r) -> v.addProperty("VoucherLocked", true));
            case "IUnlockVoucher":
                return change(request, false, v -> v.get("VoucherLocked").getAsBoolean() ? null : "is not locked",
                        (v, r) -> v.addProperty("VoucherLocked", false));
            default:
                return null;
        }
    }

    private JsonObject randomNumbers(JsonObject request) {
        String type = text(request, "VoucherType");
        String quantity = text(request, "Qty");
        if (!tokenMatches(request, text(request, "CenterID") + quantity + type)) {
            return status(STATUS_REFUSED, "Invalid token");
        }
        JsonArray numbers = new JsonArray();
        for (int i = 0; i < Integer.parseInt(quantity); i++) {
            String code;
            do {
                code = type + String.format("%010d", random.nextInt(1_000_000_000));
            } while (vouchers.containsKey(code));
            JsonObject voucher = new JsonObject();
            voucher.addProperty("VoucherCode", code);
            voucher.addProperty("Amount", 0);
            voucher.addProperty("VoucherLocked", false);
            voucher.addProperty("BookingStatus", "ISSUED");
            voucher.addProperty("Promo", type);
            vouchers.put(code, voucher);
            JsonObject number = new JsonObject();
            number.addProperty("VoucherCode", code);
            numbers.add(number);
        }
        return list("VoucherArr", numbers);
    }

    private JsonObject byCode(JsonObject request) {
        JsonArray details = new JsonArray();
        for (JsonElement item : request.getAsJsonArray("VoucherTokenArr")) {
            String code = text(item.getAsJsonObject(), "VoucherCode");
            String refusal = refusal(request, item.getAsJsonObject(), true);
            if (refusal != null) {
                return status(STATUS_REFUSED, "Voucher " + code + " " + refusal);
            }
            details.add(vouchers.get(code).deepCopy());
        }
        return list("VoucherDetailArr", details);
    }

    private JsonObject byMember(JsonObject request) {
        String member = text(request, "MemberID");
        if (!tokenMatches(request, text(request, "CenterID") + member + date(LocalDate.now()))) {
            return status(STATUS_REFUSED, "Invalid token");
        }
        JsonArray details = new JsonArray();
        for (JsonObject voucher : vouchers.values()) {
            if (voucher.has("MemberID") && text(voucher, "MemberID").equals(member)) {
                details.add(voucher.deepCopy());
            }
        }
        return list("VoucherDetailArr", details);
    }

    // checks every voucher of the request before it changes any of them
    private JsonObject change(JsonObject request, boolean memberToken, Function<JsonObject, String> forbids,
            BiConsumer<JsonObject, JsonObject> step) {
        JsonArray items = request.getAsJsonArray("VoucherDetailArrEnt");
        for (JsonElement item : items) {
            String code = text(item.getAsJsonObject(), "VoucherCode");
            String refusal = refusal(request, item.getAsJsonObject(), memberToken);
            if (refusal == null) {
                refusal = forbids.apply(vouchers.get(code));
            }
            if (refusal != null) {
                return status(STATUS_REFUSED, "Voucher " + code + " " + refusal);
            }
        }
        for (JsonElement item : items) {
            step.accept(vouchers.get(text(item.getAsJsonObject(), "VoucherCode")), request);
        }
        return status(STATUS_SUCCESS, "Success");
    }

    private String refusal(JsonObject request, JsonObject item, boolean memberToken) {
        String code = text(item, "VoucherCode");
        String parts = text(request, "CenterID") + (memberToken ? text(request, "MemberID") : "") + code;
        if (!tokenMatches(item, parts)) {
            return "has an invalid token";
        }
        return vouchers.containsKey(code) ? null : "is not found";
    }

    private static String usedOrCancelled(JsonObject voucher) {
        String state = text(voucher, "BookingStatus");
        return state.equals(USED) || state.equals(CANCELLED) ? "is already " + state.toLowerCase() : null;
    }

    private boolean tokenMatches(JsonObject holder, String parts) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((key + parts).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).equals(text(holder, "Token"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject holder, String name) {
        JsonElement value = holder.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String date(LocalDate day) {
        return day.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static JsonObject list(String name, JsonArray items) {
        JsonObject answer = status(STATUS_SUCCESS, "Success");
        answer.addProperty("TotalRec", items.size());
        answer.add(name, items);
        return answer;
    }

    private static JsonObject status(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("StatusCode", code);
        answer.addProperty("StatusMsg", message);
        return answer;
    }

}
