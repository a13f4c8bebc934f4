/*
 * Backend stand-in: the start area - login (account and password, phone and SMS code, a password for
 * a new phone), register, reset password, bind phone, version check, unread counts, home and mine
 * page figures of an enterprise, event and pay-record logging. SMS codes are kept in the smsCodes
 * table (shared with RegisterApi) and printed instead of sent.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static backend.Store.s;

public class StartApi {

    private static final Random RANDOM = new Random();

    public static void register(Server s) {
        Store st = s.store;

        // ---- login ----
        s.on("user/login", false, c -> {
            String name = c.str("loginName", "");
            JsonObject u = st.first("users", r -> !name.isEmpty()
                    && (s(r, "loginName").equals(name) || s(r, "phone").equals(name) || s(r, "cardNo").equals(name)));
            if (u == null) return Server.fail("账号不存在");
            if (!s(u, "password").equals(c.str("passWord", ""))) return Server.fail("密码错误");
            return Server.ok(loginData(s, u));
        });
        s.on("user/sendLoginPhoneCode", false, c -> sendCode(st, c.str("phone", "")));
        s.on("user/loginByPhoneCode", false, c -> {
            String phone = c.str("phone", "");
            if (!checkCode(st, phone, c.str("code", ""))) return Server.fail("验证码错误");
            JsonObject u = st.first("users", r -> s(r, "phone").equals(phone));
            if (u != null) return Server.ok(loginData(s, u));
            // an unknown phone: the app asks for a password and calls user/registerPhone
            JsonObject data = new JsonObject();
            data.addProperty("isRegister", "0");
            st.table("phoneLogins").add(row("phone", phone));
            return Server.ok(data);
        });
        s.on("user/registerPhone", false, c -> {
            String phone = c.str("phone", "");
            JsonObject pending = st.first("phoneLogins", r -> s(r, "phone").equals(phone));
            if (pending == null) return Server.fail("请先获取验证码登录");
            if (st.first("users", r -> s(r, "phone").equals(phone)) != null) return Server.fail("该手机号已注册");
            st.table("phoneLogins").remove(pending);
            return Server.ok(loginData(s, newUser(st, phone, c.str("password", ""))));
        });

        // ---- register and reset password ----
        s.on("user/sendCode", false, c -> sendCode(st, c.str("phone", "")));
        s.on("user/register", false, c -> {
            String phone = c.str("phone", "");
            if (st.first("users", r -> s(r, "phone").equals(phone) || s(r, "loginName").equals(phone)) != null) {
                return Server.fail("该手机号已注册");
            }
            if (!checkCode(st, phone, c.str("code", ""))) return Server.fail("验证码错误");
            newUser(st, phone, c.str("password", ""));
            return Server.ok();
        });
        s.on("user/updatePassword", false, c -> {
            String phone = c.str("phone", "");
            JsonObject u = st.first("users", r -> s(r, "phone").equals(phone));
            if (u == null) return Server.fail("该手机号未注册");
            if (!checkCode(st, phone, c.str("code", ""))) return Server.fail("验证码错误");
            u.addProperty("password", c.str("newPassword", ""));
            return Server.ok();
        });

        // ---- bind a phone to the enterprise account ----
        s.on("codeManagement/sendCode", true, c -> sendCode(st, c.str("phone", "")));
        s.on("codeManagement/bindMobilePhone", true, c -> {
            String phone = c.str("phonenum", "");
            JsonObject u = st.first("users", r -> s(r, "userId").equals(s(c.user, "userId")));
            if (s(u, "cardNo").isEmpty()) return Server.fail("非企业账号无需绑定");
            if (!s(u, "password").equals(c.str("password", ""))) return Server.fail("密码错误");
            if (!checkCode(st, phone, c.str("code", ""))) return Server.fail("验证码错误");
            if (st.first("users", r -> s(r, "phone").equals(phone) && r != u) != null) return Server.fail("该手机号已绑定其他账号");
            u.addProperty("phone", phone);
            c.user.addProperty("phone", phone);
            return Server.ok();
        });

        // ---- home ----
        s.on("version/versionUpdate", false, c -> {
            JsonObject v = st.table("appVersions").stream()
                    .max(Comparator.comparingInt(r -> r.get("versionCode").getAsInt())).orElse(null);
            return v == null ? Server.fail("暂无版本信息") : Server.ok(v);
        });
        s.on("notice/getMyUnReadNum", true, c -> {
            String uid = s(c.user, "userId");
            int messages = st.where("mineMessages", r -> s(r, "userId").equals(uid) && "0".equals(s(r, "isRead"))).size();
            int notices = s(c.user, "cardNo").isEmpty() ? 0 : st.where("mineNotices", n -> st.first("noticeReads",
                    r -> s(r, "userId").equals(uid) && s(r, "noticeId").equals(s(n, "id"))) == null).size();
            JsonObject data = new JsonObject();
            data.addProperty("totalNum", messages + notices);
            data.addProperty("messageNum", messages);
            data.addProperty("noticeNum", notices);
            return Server.ok(data);
        });
        s.on("user/saveJPushToken", true, c -> {
            c.user.addProperty("jpushToken", c.str("jpushToken", ""));
            return Server.ok();
        });
        s.on("event/add", false, c -> {
            JsonObject r = row("eventId", c.str("eventId", ""));
            r.addProperty("userId", c.user == null ? "" : s(c.user, "userId"));
            st.table("events").add(r);
            return Server.ok();
        });
        s.on("pay/payRecord", true, c -> {
            JsonObject r = row("sn", c.str("sn", ""));
            r.addProperty("userId", s(c.user, "userId"));
            st.table("payRecords").add(r);
            return Server.ok();
        });
        s.on("newTicke/getDate", false, c -> {
            String today = LocalDate.now().toString();
            JsonObject data = new JsonObject();
            data.addProperty("dTotal", String.valueOf(st.where("pm_products", p -> s(p, "addTime").startsWith(today)).size()));
            data.addProperty("friNum", String.valueOf(st.where("users", u -> !s(u, "cardNo").isEmpty()).size()));
            data.addProperty("proNum", String.valueOf(st.table("pm_products").size()));
            data.addProperty("comUserCount", String.valueOf(st.table("users").size()));
            return Server.ok(data);
        });
        s.on("index/getCompanyInfo", true, c -> {
            String cardNo = c.str("cardNo", "");
            JsonObject u = st.first("users", r -> !cardNo.isEmpty() && s(r, "cardNo").equals(cardNo));
            if (u == null) return Server.fail("未查询到企业信息");
            JsonObject data = new JsonObject();
            data.addProperty("compantName", s(u, "companyName"));
            data.addProperty("effectiveTime", daysLeft(st, s(u, "code")));
            data.addProperty("correctCount", st.where("pm_corrects", r -> s(r, "cardNo").equals(cardNo)).size());
            data.addProperty("firmLoggingCount", products(st, cardNo));
            data.addProperty("remainCount", remain(st, cardNo));
            return Server.ok(data);
        });

        // ---- mine page ----
        s.on("center/getProductInfo", true, c -> {
            String cardNo = c.str("cardNo", "");
            List<JsonObject> prefixes = st.where("pm_prefixes", r -> s(r, "cardNo").equals(cardNo));
            JsonObject data = new JsonObject();
            data.addProperty("productNum", String.valueOf(products(st, cardNo)));
            data.addProperty("searchNum", String.valueOf(st.where("productQueryRecords",
                    q -> prefixes.stream().anyMatch(p -> s(p, "tc_code").equals(s(q, "code")))).size()));
            return Server.ok(data);
        });
        s.on("center/getTcCodeInfo", true, c -> {
            String cardNo = c.str("cardNo", "");
            JsonObject u = st.first("users", r -> !cardNo.isEmpty() && s(r, "cardNo").equals(cardNo));
            JsonArray out = new JsonArray();
            if (u == null) return Server.ok(out);
            for (JsonObject p : st.where("pm_prefixes", r -> s(r, "cardNo").equals(cardNo))) {
                JsonObject code = st.first("inlandCodes", r -> s(r, "code").equals(s(p, "tc_code")));
                JsonObject o = new JsonObject();
                o.addProperty("compantName", s(u, "companyName"));
                o.addProperty("effectiveDate", code == null ? "" : s(code, "validDate"));
                o.addProperty("remainCount", String.valueOf(remain(st, cardNo)));
                o.addProperty("tcCode", s(p, "tc_code"));
                out.add(o);
            }
            return Server.ok(out);
        });
    }

    /** The reply of a login: the user's fields the app keeps, with a new token. */
    private static JsonObject loginData(Server s, JsonObject u) {
        JsonObject data = new JsonObject();
        for (String k : new String[]{"userId", "roleType", "cardNo", "loginName", "code", "isRegister", "isActive"}) data.add(k, u.get(k));
        data.addProperty("token", s.newSession(u));
        return data;
    }

    private static JsonObject newUser(Store st, String phone, String password) {
        JsonObject u = row("phone", phone);
        u.addProperty("userId", st.nextId());
        u.addProperty("roleType", 2);
        u.addProperty("cardNo", "");
        u.addProperty("loginName", phone);
        u.addProperty("password", password);
        u.addProperty("code", "");
        u.addProperty("isRegister", "1");
        u.addProperty("isActive", false);
        u.addProperty("companyName", "");
        st.table("users").add(u);
        return u;
    }

    private static JsonObject sendCode(Store st, String phone) {
        if (!phone.matches("1\\d{10}")) return Server.fail("手机号格式不正确");
        st.table("smsCodes").removeIf(r -> s(r, "phone").equals(phone));
        JsonObject r = row("phone", phone);
        r.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        st.table("smsCodes").add(r);
        System.out.println("SMS to " + phone + ": " + s(r, "code"));
        return Server.ok();
    }

    /** Whether the code is the one last sent to the phone; a matching code is used up. */
    private static boolean checkCode(Store st, String phone, String code) {
        JsonObject sms = st.first("smsCodes", r -> s(r, "phone").equals(phone));
        if (sms == null || !s(sms, "code").equals(code)) return false;
        st.table("smsCodes").remove(sms);
        return true;
    }

    private static int products(Store st, String cardNo) {
        return st.where("pm_products", p -> s(p, "cardNo").equals(cardNo)).size();
    }

    private static int remain(Store st, String cardNo) {
        JsonObject quota = st.first("pm_quota", q -> s(q, "cardNo").equals(cardNo));
        return quota == null ? 0 : Math.max(0, quota.get("productAmount").getAsInt() - products(st, cardNo));
    }

    /** Days until the company prefix's validity ends (0 when unknown or past). */
    private static int daysLeft(Store st, String code) {
        JsonObject row = st.first("inlandCodes", r -> s(r, "code").equals(code));
        if (row == null || s(row, "validDate").isEmpty()) return 0;
        return (int) Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(s(row, "validDate"))));
    }

    private static JsonObject row(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }
}
