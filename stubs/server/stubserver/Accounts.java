/*
 * Part of the replacement for the app's servers (test-only): sign-in, SMS codes, the account's settings and the start advert.
 * The SMS stand-in: send_sms makes a random 4-digit code for the number, keeps it in Accounts.store(server).smsCodes and
 * prints "stub SMS to <number>: <code>" on the server's console, where the tester reads it; auth_sms checks it.
 * WeChat's sign-in service (GET /sns/oauth2/access_token, host api.weixin.qq.com) turns the code WeChat hands out into its account.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Accounts {

    /** What the server keeps for this group, reset with the state. */
    public static final class Store {
        /** SMS codes sent, by the number as the app sends it (e.g. 008613812345678). */
        public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
        /** Start adverts, first shown: imageUrl, key (the link), waitTime (s), imageOrder, type. */
        public final List<Map<String, Object>> startAds = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
        /** The Android release get_version.action offers; the app's own is versionCode 1, "1.0". */
        public int versionCode = 1;
        public String versionName = "1.0";
        public String tips = "";
        public byte[] apk = "stub apk 1.0".getBytes(StandardCharsets.UTF_8);
    }

    private static final Random random = new Random();

    private Accounts() {
    }

    public static Store store(StubServer server) {
        return server.state.part(Store.class, Store::new);
    }

    static void register(final StubServer server) {
        server.register("send_sms", form -> {
            String mobileNo = form.getOrDefault("mobileNo", "");
            if (!mobileNo.matches("\\d{8,}")) {
                return sms(server, 400, "手机号码不正确");
            }
            String code = String.valueOf(1000 + random.nextInt(9000));
            store(server).smsCodes.put(mobileNo, code);
            System.out.println("stub SMS to " + mobileNo + ": " + code);
            return sms(server, 200, "ok");
        });
        server.register("auth_sms", form -> {
            String code = form.get("code");
            if (code == null || !code.equals(store(server).smsCodes.get(form.get("mobileNo")))) {
                return sms(server, 400, "验证码不匹配");
            }
            store(server).smsCodes.remove(form.get("mobileNo"));
            return sms(server, 200, "ok");
        });
        server.register("bp_um_register_user", form -> {
            int regType = Integer.parseInt(form.getOrDefault("regType", "0"));
            String regValue = form.getOrDefault("regValue", "");
            if (regValue.isEmpty()) {
                return server.reply("02", "注册信息不全", null, null);
            }
            Map<String, Object> user = null;
            for (Map<String, Object> u : server.state.users.values()) {
                if ((regType == (Integer) u.get("regType") && regValue.equals(u.get("regValue")))
                        || (regType == 2 && regValue.equals(u.get("phoneNumber")))) {
                    user = u;
                }
            }
            if (user == null) {
                user = server.state.newUser(regType, regValue, form.getOrDefault("userName", ""));
                user.put("gender", Integer.parseInt(form.getOrDefault("gender", "0")));
                user.put("address", form.getOrDefault("address", ""));
                user.put("signature", form.getOrDefault("signature", ""));
                user.put("imgUrl", form.getOrDefault("headImgUrl", ""));
                if (regType == 2) {
                    user.put("phoneNumber", regValue);
                }
            }
            return server.reply("01", "ok", null, Collections.singletonList(user));
        });
        server.register("bp_mp_get_user_main", form -> {
            Map<String, Object> user = server.state.user(form.get("userID"));
            if (user == null) {
                return server.reply("02", "用户不存在", null, Collections.emptyList());
            }
            return server.reply("01", "ok", null, Collections.singletonList(userMain(server.state, user)));
        });
        server.register("bp_um_edit_phoneno", form -> {
            Map<String, Object> user = server.state.user(form.get("userID"));
            String phone = form.getOrDefault("phoneno", "");
            for (Map<String, Object> u : server.state.users.values()) {
                if (u != user && phone.equals(u.get("phoneNumber"))) {
                    return server.reply("02", "该手机号已注册", null, null);
                }
            }
            user.put("phoneNumber", phone);
            user.put("modifyTime", System.currentTimeMillis());
            return server.reply("01", "ok", null, null);
        });
        server.register("bp_mp_get_start_ad", form ->
                server.reply("01", "ok", null, new ArrayList<>(store(server).startAds)));
        server.registerPath("/get_version.action", (ex, body) -> {
            Store store = store(server);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("android_version", store.versionName);
            o.put("android_version_code", store.versionCode);
            o.put("android_force_update", "0");
            o.put("android_tips", store.tips);
            o.put("android_url", "http://bs.liveserver.example:9181/download/starflicker-" + store.versionName + ".apk");
            StubServer.send(ex, 200, server.gson().toJson(o));
        });
        server.registerPath("/download/", (ex, body) -> {
            byte[] apk = store(server).apk;
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk);
            }
        });
        server.registerPath("/sns/oauth2/access_token", (ex, body) -> wechatToken(server, ex));
    }

    private static String sms(StubServer server, int code, String msg) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("code", code);
        o.put("msg", msg);
        return server.gson().toJson(o);
    }

    /** The user as bp_mp_get_user_main answers it (FullUserBean): the stored fields and its counts. */
    static Map<String, Object> userMain(State state, Map<String, Object> user) {
        Map<String, Object> o = new LinkedHashMap<>(user);
        Object id = user.get("userID");
        int fans = 0;
        int follows = 0;
        for (String f : state.follows) {
            fans += f.endsWith(">" + id) ? 1 : 0;
            follows += f.startsWith(id + ">") ? 1 : 0;
        }
        int gifts = 0;
        synchronized (state.giftRecords) {
            for (Map<String, Object> g : state.giftRecords) {
                gifts += String.valueOf(id).equals(String.valueOf(g.get("giverID"))) ? ((Number) g.get("count")).intValue() : 0;
            }
        }
        for (Map<String, Object> c : state.channels.values()) {
            if (String.valueOf(id).equals(String.valueOf(c.get("userID"))) && Boolean.TRUE.equals(c.get("live"))) {
                o.put("liveID", c.get("liveID"));
                o.put("liveName", c.get("liveName"));
                o.put("liveStatus", 1);
            }
        }
        o.put("city", user.get("address"));
        o.put("fansNum", fans);
        o.put("followNum", follows);
        o.put("giftNum", gifts);
        o.put("amount", new Object[]{amount(1, user.get("balance")), amount(2, user.get("receiveAmount"))});
        return o;
    }

    private static Map<String, Object> amount(int currencyID, Object amount) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("currencyID", currencyID);
        o.put("amount", amount);
        return o;
    }

    /**
     * WeChat's answer to a sign-in code (WXEnterBean): the code names the WeChat account, whose
     * openid is "wx-" + the code; an empty code is refused with WeChat's errcode 40029.
     */
    private static void wechatToken(StubServer server, HttpExchange ex) throws Exception {
        String raw = ex.getRequestURI().getRawQuery();
        Map<String, String> query = StubServer.parseForm(raw == null ? "" : raw);
        Map<String, Object> o = new LinkedHashMap<>();
        String code = query.getOrDefault("code", "");
        if (code.isEmpty()) {
            o.put("errcode", 40029);
            o.put("errmsg", "invalid code");
        } else {
            String openid = "wx-" + code;
            // WeChat's tokens are bound to the account and the app and can later be refreshed or
            // checked. Here each answer gets fresh random 32-hex-character tokens, which this
            // method does not keep.
            o.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            o.put("expires_in", 7200);
            o.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            o.put("openid", openid);
            o.put("scope", "snsapi_userinfo");
            o.put("unionid", "union-" + openid);
        }
        StubServer.send(ex, 200, server.gson().toJson(o));
    }
}
