/*
 * The backend stand-in's accounts (see Backend): SMS codes, register, log in (password, SMS code,
 * third party), the user's page and profile, passwords, log out, delete, follows, messages and
 * feedback. A user's token comes in the X-Access-Auth-Token header.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

class Accounts {

    /** A wrong password (login, change). */
    static final int WRONG_PASSWORD = 10102;
    /** No account for the phone. */
    static final int NO_USER = 10103;
    /** The phone is not registered yet / already registered (register check). */
    static final int FREE = 10100, TAKEN = 10101;
    /** A wrong or missing SMS code. */
    static final int WRONG_CODE = 10202;

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    Accounts(Backend backend) {
        store = backend.store;
        // The older pay-password screen asks for a one-use ticket first, then has a code sent to a phone.
        backend.route("/sms/code", r -> {
            String code = newCode();
            store.codes.put("ISSUED:" + code, code);
            JsonObject answer = Backend.ok(new JsonObject());
            answer.addProperty("code", code);
            return answer;
        });
        backend.route("/sms/send", r -> {
            String phone = r.str("phone");
            String type = r.str("type");
            if (!phone.matches("1\\d{10}")) {
                return Backend.error(10000, "手机号码不合法");
            }
            if ("FIND_PWD".equals(type) && store.findBy("users", "phone", phone) == null) {
                return Backend.error(10000, "用户不存在");
            }
            // A ticket given must be one that /sms/code issued; the code sent is always a new one.
            String code = r.str("code");
            if (!code.isEmpty() && store.codes.remove("ISSUED:" + code) == null) {
                return Backend.error(WRONG_CODE, "验证码无效");
            }
            code = newCode();
            store.codes.put(type + ":" + phone, code);
            // The phone's inbox: what the SMS gateway delivered, for whoever holds the phone.
            System.setProperty("backend.sms." + phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return Backend.ok(new JsonObject());
        });
        backend.route("/user/registerVerify", r -> Backend.error(
                store.findBy("users", "phone", r.str("username")) == null ? FREE : TAKEN, ""));
        backend.route("/user/register", r -> {
            String phone = r.str("username");
            if (!store.takeCode("ADD_USER", phone, r.str("code"))) {
                return Backend.error(WRONG_CODE, "短信验证失败");
            }
            if (store.findBy("users", "phone", phone) != null || r.str("password").isEmpty()) {
                return Backend.error(TAKEN, "用户已注册");
            }
            newUser(phone, r.str("password"));
            return Backend.ok(new JsonObject());
        });
        backend.route("/user/login", r -> {
            JsonObject user = store.findBy("users", "phone", r.str("username"));
            if (user == null) {
                return Backend.error(NO_USER, "用户不存在");
            }
            if (!user.get("password").getAsString().equals(r.str("password"))) {
                return Backend.error(WRONG_PASSWORD, "密码错误");
            }
            return login(user);
        });
        backend.route("/user/quick-login", r -> {
            String phone = r.str("phone");
            if (!store.takeCode("PHONE_VERIFY", phone, r.str("code"))) {
                return Backend.error(WRONG_CODE, "验证码错误");
            }
            JsonObject user = store.findBy("users", "phone", phone);
            return login(user != null ? user : newUser(phone, ""));
        });
        backend.route("/user/oauth", r -> {
            String oauth = r.str("oauthName") + ":" + r.str("oauthId");
            JsonObject user = store.findBy("users", "oauth", oauth);
            if (user == null) {
                user = newUser("", "");
                user.addProperty("oauth", oauth);
                user.addProperty("nickname", r.str("nickname"));
                user.addProperty("avatar", r.str("avatar"));
            }
            return login(user);
        });
        // One-tap login: the token comes from a carrier this backend has no link to.
        backend.route("/user/onekey-login", r -> Backend.error(10000, "无法识别本机号码"));
        // The signature the live SDK's login needs, for the logged-in user.
        backend.route("/user/get-sign", r -> {
            JsonObject me = store.user(r.token);
            if (me == null || r.num("userId", -1) != me.get("id").getAsLong()) {
                return Backend.expired();
            }
            JsonObject data = new JsonObject();
            data.addProperty("userId", me.get("id").getAsString());
            data.addProperty("userSig", store.login(me));
            return Backend.ok(data);
        });
        backend.route("/user/info", r -> {
            JsonObject me = store.user(r.token);
            String id = r.str("userId");
            if (id.isEmpty() || me != null && r.num("userId", -1) == me.get("id").getAsLong()) {
                if (me == null) {
                    return Backend.expired();
                }
                JsonObject own = show(me, me);
                own.addProperty("phone", me.get("phone").getAsString());
                own.addProperty("payPwd", me.has("payPassword"));
                own.addProperty("money", Wallet.money(me));
                return Backend.ok(own);
            }
            JsonObject user = store.find("users", r.num("userId", -1));
            return user == null ? Backend.error(NO_USER, "用户不存在") : Backend.ok(show(user, me));
        });
        backend.userRoute("/user/editInfo", (r, me) -> {
            for (String field : new String[]{"nickname", "avatar", "introduction", "province", "city"}) {
                if (!r.str(field).isEmpty()) {
                    me.addProperty(field, r.str(field));
                }
            }
            return Backend.ok(new JsonObject());
        });
        backend.userRoute("/user/changePass", (r, me) -> {
            if (!me.get("password").getAsString().equals(r.str("oldPassword"))) {
                return Backend.error(WRONG_PASSWORD, "原密码错误");
            }
            me.addProperty("password", r.str("password"));
            return Backend.ok(new JsonObject());
        });
        backend.route("/user/retrievePassword", r -> {
            String phone = r.str("username");
            JsonObject user = store.findBy("users", "phone", phone);
            if (user == null || !store.takeCode("FIND_PWD", phone, r.str("code"))) {
                return Backend.error(WRONG_CODE, "验证码错误");
            }
            user.addProperty("password", r.str("password"));
            return Backend.ok(new JsonObject());
        });
        backend.route("/user/logout", r -> {
            store.tokens.remove(r.token);
            return Backend.ok(new JsonObject());
        });
        backend.userRoute("/user/reset", (r, me) -> {
            store.table("users").remove(me);
            store.tokens.values().removeIf(id -> id == me.get("id").getAsLong());
            return Backend.ok(new JsonObject());
        });
        backend.route("/feedback", r -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("content", r.str("content"));
            JsonObject me = store.user(r.token);
            feedback.addProperty("userId", me == null ? 0 : me.get("id").getAsLong());
            store.add("feedback", feedback);
            return Backend.ok(new JsonObject());
        });
        backend.userRoute("/message/list", (r, me) -> Backend.page(store.table("messages"), r));
        backend.userRoute("/attention", (r, me) -> follow(r, me, true));
        backend.userRoute("/attention/cancel", (r, me) -> follow(r, me, false));
        backend.userRoute("/attention/list", (r, me) -> people(r, me, true));
        backend.userRoute("/attention/fans", (r, me) -> people(r, me, false));
    }

    private JsonObject newUser(String phone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("nickname", "");
        user.addProperty("avatar", "");
        user.addProperty("introduction", "");
        user.addProperty("identity", 1);
        return store.add("users", user);
    }

    private JsonObject login(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("id", user.get("id").getAsLong());
        data.addProperty("accessToken", store.login(user));
        return Backend.ok(data);
    }

    /** What anyone sees of user; "attention" is whether me follows them. */
    JsonObject show(JsonObject user, JsonObject me) {
        JsonObject shown = new JsonObject();
        long id = user.get("id").getAsLong();
        for (String field : new String[]{"id", "nickname", "avatar", "introduction", "identity", "province", "city"}) {
            if (user.has(field)) {
                shown.add(field, user.get(field));
            }
        }
        shown.addProperty("shareUrl", "http://share.example/user/" + id);
        int fans = 0;
        for (String f : store.follows) {
            if (f.endsWith(">" + id)) {
                fans++;
            }
        }
        shown.addProperty("fansCount", fans);
        shown.addProperty("attention", me != null && store.follows.contains(me.get("id").getAsLong() + ">" + id));
        return shown;
    }

    private Object follow(Backend.Request r, JsonObject me, boolean on) {
        JsonObject other = store.find("users", r.num("attentionId", -1));
        if (other == null) {
            return Backend.error(NO_USER, "用户不存在");
        }
        String edge = me.get("id").getAsLong() + ">" + other.get("id").getAsLong();
        if (on) {
            store.follows.add(edge);
        } else {
            store.follows.remove(edge);
        }
        return Backend.ok(new JsonObject());
    }

    /** The people me follows (following) or who follow me, a page of them. */
    private Object people(Backend.Request r, JsonObject me, boolean following) {
        long id = me.get("id").getAsLong();
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject user : store.table("users")) {
            long other = user.get("id").getAsLong();
            if (store.follows.contains(following ? id + ">" + other : other + ">" + id)) {
                people.add(show(user, me));
            }
        }
        return Backend.page(people, r);
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }
}
