/*
 * The backend stand-in's wallet (see Backend): a user's balance and bill, the pay password,
 * withdrawals, recharge orders and red packets. Recharge is a payment: its orders stay unpaid, as
 * the payment service (its stand-in) never pays them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class Wallet {

    /** The balance is too low. */
    static final int TOO_LOW = 10104;

    private final Store store;
    private final Random random = new Random();

    Wallet(Backend backend) {
        store = backend.store;
        backend.userRoute("/user/money", (r, me) -> {
            JsonObject data = new JsonObject();
            data.addProperty("money", money(me));
            return Backend.ok(data);
        });
        backend.userRoute("/user/billDetail", (r, me) -> Backend.page(mine("bills", me), r));
        backend.userRoute("/user/setPayPwd", (r, me) -> {
            if (!ownCode(r, me, "PAY_PWD")) {
                return Backend.error(Accounts.WRONG_CODE, "验证码错误");
            }
            me.addProperty("payPassword", r.str("password"));
            return Backend.ok(new JsonObject());
        });
        backend.userRoute("/user/findPayPwd", (r, me) -> {
            if (!ownCode(r, me, "PAY_PWD")) {
                return Backend.error(Accounts.WRONG_CODE, "验证码错误");
            }
            me.addProperty("payPassword", r.str("password"));
            return Backend.ok(new JsonObject());
        });
        backend.userRoute("/user/modifyPayPwd", (r, me) -> {
            if (!me.has("payPassword") || !me.get("payPassword").getAsString().equals(r.str("oldPassword"))) {
                return Backend.error(Accounts.WRONG_PASSWORD, "旧密码错误");
            }
            me.addProperty("payPassword", r.str("password"));
            return Backend.ok(new JsonObject());
        });
        // To WeChat with the pay password, or to a bank card with an SMS code.
        backend.userRoute("/user/cash", (r, me) -> {
            if ("PHONE_VERIFY".equals(r.str("type"))) {
                if (!ownCode(r, me, "PHONE_VERIFY")) {
                    return Backend.error(Accounts.WRONG_CODE, "验证码错误");
                }
            } else if (!me.has("payPassword") || !me.get("payPassword").getAsString().equals(r.str("payPwd"))) {
                return Backend.error(Accounts.WRONG_PASSWORD, "支付密码错误");
            }
            return pay(me, amount(r.str("money")), "提现") ? Backend.ok(new JsonObject())
                    : Backend.error(TOO_LOW, "余额不足");
        });
        backend.userRoute("/recharge/order", (r, me) -> {
            BigDecimal money = amount(r.str("money"));
            if (money.signum() <= 0) {
                return Backend.error(10000, "充值金额不正确");
            }
            JsonObject order = new JsonObject();
            order.addProperty("userId", me.get("id").getAsLong());
            order.addProperty("money", money.toPlainString());
            order.addProperty("paid", false);
            order = store.add("orders", order);
            JsonObject data = new JsonObject();
            data.addProperty("orderId", order.get("id").getAsLong());
            return Backend.ok(data);
        });
        backend.userRoute("/recharge/aliPay", (r, me) -> payment(r, me, "alipay"));
        backend.userRoute("/recharge/weChat", (r, me) -> payment(r, me, "wechat"));
        backend.userRoute("/redPacket", (r, me) -> {
            BigDecimal money = amount(r.str("money"));
            int number = (int) r.num("number", 0);
            if (money.signum() <= 0 || number <= 0) {
                return Backend.error(10000, "红包金额或个数不正确");
            }
            if (!pay(me, money, "发红包")) {
                return Backend.error(TOO_LOW, "余额不足");
            }
            JsonObject packet = new JsonObject();
            for (String field : new String[]{"title", "type", "targetId", "adUrl", "cover"}) {
                packet.addProperty(field, r.str(field));
            }
            packet.addProperty("userId", me.get("id").getAsLong());
            packet.addProperty("money", money.toPlainString());
            packet.addProperty("totalCount", number);
            packet.addProperty("residueCount", number);
            packet.add("shares", shares(money, number));
            packet.add("receivers", new JsonArray());
            store.add("redPackets", packet);
            return Backend.ok(new JsonObject());
        });
        backend.route("/redPacket/list", r -> Backend.page(store.table("redPackets").stream()
                .map(this::show).collect(java.util.stream.Collectors.toList()), r));
        backend.userRoute("/redPacket/receive", (r, me) -> {
            JsonObject packet = store.find("redPackets", r.num("id", -1));
            if (packet == null) {
                return Backend.error(10000, "红包不存在");
            }
            if (received(packet, me) != null || packet.get("residueCount").getAsInt() == 0) {
                return Backend.error(10105, "红包已领完");
            }
            int left = packet.get("residueCount").getAsInt();
            String share = packet.getAsJsonArray("shares").get(left - 1).getAsString();
            packet.addProperty("residueCount", left - 1);
            JsonObject receiver = new JsonObject();
            receiver.addProperty("userId", me.get("id").getAsLong());
            receiver.addProperty("nickname", me.get("nickname").getAsString());
            receiver.addProperty("avatar", me.get("avatar").getAsString());
            receiver.addProperty("money", share);
            receiver.addProperty("receiveTime", System.currentTimeMillis());
            packet.getAsJsonArray("receivers").add(receiver);
            credit(me, new BigDecimal(share), "领红包");
            JsonObject data = new JsonObject();
            data.addProperty("money", share);
            return Backend.ok(data);
        });
        backend.route("/redPacket/detail", r -> {
            JsonObject packet = store.find("redPackets", r.num("id", -1));
            if (packet == null) {
                return Backend.error(10000, "红包不存在");
            }
            JsonObject data = show(packet);
            JsonObject mine = received(packet, store.user(r.token));
            data.addProperty("money", mine == null ? "0" : mine.get("money").getAsString());
            return Backend.ok(data);
        });
        backend.route("/redPacket/receiveList", r -> {
            JsonObject packet = store.find("redPackets", r.num("id", -1));
            return packet == null ? Backend.error(10000, "红包不存在") : Backend.page(packet.getAsJsonArray("receivers"), r);
        });
    }

    /** A user's balance, as text with two decimals. */
    static String money(JsonObject user) {
        return new BigDecimal(user.has("money") ? user.get("money").getAsString() : "0")
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Takes money from the balance with a bill line; false (nothing taken) when it is too low. */
    private synchronized boolean pay(JsonObject user, BigDecimal money, String title) {
        BigDecimal balance = new BigDecimal(money(user));
        if (money.signum() <= 0 || balance.compareTo(money) < 0) {
            return false;
        }
        user.addProperty("money", balance.subtract(money).toPlainString());
        bill(user, "-" + money.toPlainString(), title);
        return true;
    }

    private synchronized void credit(JsonObject user, BigDecimal money, String title) {
        user.addProperty("money", new BigDecimal(money(user)).add(money).toPlainString());
        bill(user, "+" + money.toPlainString(), title);
    }

    private void bill(JsonObject user, String money, String title) {
        JsonObject bill = new JsonObject();
        bill.addProperty("userId", user.get("id").getAsLong());
        bill.addProperty("title", title);
        bill.addProperty("money", money);
        store.add("bills", bill);
    }

    private List<JsonObject> mine(String table, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table(table)) {
            if (row.get("userId").getAsLong() == me.get("id").getAsLong()) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The order made payable with the payment service; it is paid only when that service says so. */
    private Object payment(Backend.Request r, JsonObject me, String service) {
        JsonObject order = store.find("orders", r.num("orderId", -1));
        if (order == null || order.get("userId").getAsLong() != me.get("id").getAsLong()) {
            return Backend.error(10000, "订单不存在");
        }
        return Backend.ok(new com.google.gson.JsonPrimitive("service=" + service + "&out_trade_no="
                + order.get("id").getAsLong() + "&total_amount=" + order.get("money").getAsString()));
    }

    /** Splits money into number shares of at least 0.01, in random sizes. */
    private JsonArray shares(BigDecimal money, int number) {
        long cents = money.movePointRight(2).longValue();
        JsonArray shares = new JsonArray();
        for (int i = number; i > 0; i--) {
            long share = i == 1 ? cents : 1 + (long) (random.nextDouble() * (2 * cents / i - 1));
            share = Math.min(share, cents - (i - 1));
            shares.add(BigDecimal.valueOf(share, 2).toPlainString());
            cents -= share;
        }
        return shares;
    }

    private JsonObject show(JsonObject packet) {
        JsonObject shown = new JsonObject();
        for (String field : new String[]{"id", "title", "totalCount", "residueCount", "type", "adUrl", "cover"}) {
            shown.add(field, packet.get(field));
        }
        JsonObject sender = store.find("users", packet.get("userId").getAsLong());
        shown.addProperty("nickname", sender == null ? "" : sender.get("nickname").getAsString());
        shown.addProperty("avatar", sender == null ? "" : sender.get("avatar").getAsString());
        return shown;
    }

    private static JsonObject received(JsonObject packet, JsonObject me) {
        if (me == null) {
            return null;
        }
        for (JsonElement receiver : packet.getAsJsonArray("receivers")) {
            if (receiver.getAsJsonObject().get("userId").getAsLong() == me.get("id").getAsLong()) {
                return receiver.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the request's code is the last one of this type sent to me's own phone (used up then). */
    private boolean ownCode(Backend.Request r, JsonObject me, String type) {
        return r.str("phone").equals(me.get("phone").getAsString()) && store.takeCode(type, r.str("phone"), r.str("code"));
    }
}
