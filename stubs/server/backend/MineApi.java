/*
 * Backend stand-in module for the "mine" area: statistics for administrators, the caller's messages and notices (paged, with a
 * read state per user), registered and cancelled firms, branches, the points log with its total, GDS card binding, feedback, and the
 * publicity page of the charges (businessFees). Rows come from stubs/server/seed/mine.json; reads and feedback change the store.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static backend.Store.s;

public class MineApi {

    public static void register(Server s) {
        Store db = s.store;

        // ---- statistics for administrators, over statFirms / statProducts / statMissRecords; ages are
        // in days before today, so "today", "week"... hold whenever the tests run ----
        s.on("statistics/getActiveState", true, c -> {
            JsonObject data = new JsonObject();
            data.addProperty("activeState", s(db.first("statSettings", r -> s(r, "key").equals("antiepidemicActive")), "value"));
            return Server.ok(data);
        });
        // the publicity page that PublicityActivity's WebView opens (cms/#/chargesList): the charges of businessFees
        s.on("cms/", false, c -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>收费公示</title></head><body><h3>收费公示</h3><table>");
            for (JsonObject r : db.table("businessFees")) {
                html.append("<tr><td>").append(s(r, "memo")).append("</td><td>").append(s(r, "amount")).append("元</td></tr>");
            }
            return html.append("</table></body></html>").toString();
        });
        s.on("statistics/getBranchList", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : db.table("statBranches")) out.add(pick(r, "branchCode", "branchName"));
            return Server.ok(out);
        });
        s.on("statistics/getMonitoringStatisticsResult", true, c -> {
            String branch = branchOf(c, c.str("branchCode", ""));
            List<JsonObject> firms = inBranch(db, "statFirms", branch);
            List<JsonObject> products = inBranch(db, "statProducts", branch);
            int ecodes = 0;
            for (JsonObject f : firms) ecodes += f.get("ecodeCount").getAsInt();
            long complete = products.stream().filter(r -> !s(r, "description").isEmpty() && !s(r, "brand").isEmpty()).count();
            JsonObject result = new JsonObject();
            result.addProperty("dataCollectPercent", products.isEmpty() ? 0f : complete * 100f / products.size());
            result.addProperty("inOrgSum", String.valueOf(firms.size()));
            result.addProperty("totalItemSum", String.valueOf(products.size()));
            String[] spans = {"Day", "Week", "Month", "Year"};
            int[] days = {1, 7, 30, 365};
            for (int i = 0; i < spans.length; i++) {
                result.addProperty("registeredFirm" + spans[i], String.valueOf(within(firms, "registerAge", days[i])));
                result.addProperty("renewalFirm" + spans[i], String.valueOf(within(firms, "renewalAge", days[i])));
                result.addProperty(spans[i].toLowerCase(), String.valueOf(within(products, "age", days[i])));
            }
            JsonObject data = new JsonObject();
            data.addProperty("ecodeCount", String.valueOf(ecodes));
            JsonArray branches = new JsonArray();
            for (JsonObject r : db.table("statBranches")) branches.add(pick(r, "branchCode", "branchName"));
            data.add("branchCodeList", branches);
            data.add("monitoringStatisticsResult", result);
            return Server.ok(data);
        });
        s.on("statistics/getLackOfStatResult", true, c -> {
            String branch = branchOf(c, "");
            List<JsonObject> misses = inBranch(db, "statMissRecords", branch);
            List<JsonObject> products = inBranch(db, "statProducts", branch);
            JsonObject data = new JsonObject();
            for (String st : new String[]{"wait", "did", "xs", "zx", "del"}) {
                data.addProperty(st + "Sum", misses.stream().filter(r -> s(r, "status").equals(st)).count());
            }
            long missed = misses.stream().filter(r -> !s(r, "status").equals("del")).map(r -> s(r, "gtin")).distinct().count();
            data.addProperty("correctCollectPercent", products.isEmpty() ? 0f : (products.size() - missed) * 100f / products.size());
            return Server.ok(data);
        });
        s.on("statistics/getProductStatisticsInfo", true, c -> {
            List<JsonObject> products = epidemic(db, branchOf(c, c.str("branchCode", "")), "", "1", "");
            List<JsonObject> today = epidemic(db, branchOf(c, c.str("branchCode", "")), "", "2", "");
            JsonObject data = new JsonObject();
            data.addProperty("productTotalSum", products.size());
            data.addProperty("productTodaySum", today.size());
            data.addProperty("firmTotalSum", products.stream().map(r -> s(r, "firmId")).distinct().count());
            data.addProperty("firmTodaySum", today.stream().map(r -> s(r, "firmId")).distinct().count());
            JsonArray types = new JsonArray();
            products.stream().map(r -> s(r, "productType")).distinct().forEach(type -> {
                JsonObject o = new JsonObject();
                o.addProperty("productType", type);
                o.addProperty("productTotalCount", products.stream().filter(r -> s(r, "productType").equals(type)).count());
                o.addProperty("productTodayCount", today.stream().filter(r -> s(r, "productType").equals(type)).count());
                o.addProperty("firmTotalCount", products.stream().filter(r -> s(r, "productType").equals(type)).map(r -> s(r, "firmId")).distinct().count());
                o.addProperty("firmTodayCount", today.stream().filter(r -> s(r, "productType").equals(type)).map(r -> s(r, "firmId")).distinct().count());
                types.add(o);
            });
            data.add("productInfoList", types);
            return Server.ok(data);
        });
        s.on("statistics/getFirmList", true, c -> {
            JsonObject f = c.obj("formData");
            List<String> ids = epidemic(db, branchOf(c, s(f, "branchCode")), s(f, "productType"), s(f, "type"), "").stream()
                    .map(r -> s(r, "firmId")).distinct().collect(java.util.stream.Collectors.toList());
            List<JsonObject> firms = db.where("statFirms", r -> ids.contains(s(r, "firmId")));
            JsonObject page = c.obj("pageData");
            JsonArray out = new JsonArray();
            for (com.google.gson.JsonElement e : Server.page(firms, intOf(page, "currentPage"), intOf(page, "pageSize"), 0)) {
                out.add(pick(e.getAsJsonObject(), "firmId", "firmName", "contanct", "phone"));
            }
            return Server.ok(out);
        });
        s.on("statistics/getProductList", true, c -> {
            JsonObject f = c.obj("formData");
            List<JsonObject> rows = epidemic(db, branchOf(c, s(f, "branchCode")), s(f, "productType"), s(f, "type"), s(f, "firmId"));
            JsonObject page = c.obj("pageData");
            JsonArray out = new JsonArray();
            for (com.google.gson.JsonElement e : Server.page(rows, intOf(page, "currentPage"), intOf(page, "pageSize"), 0)) {
                out.add(pick(e.getAsJsonObject(), "brand", "description", "gtin", "imgUrl"));
            }
            return Server.ok(out);
        });

        // ---- messages: rows of mineMessages belong to one userId; isRead "0"/"1" ----
        s.on("message/historyMessage", true, c -> {
            List<JsonObject> rows = db.where("mineMessages", r -> s(r, "userId").equals(s(c.user, "userId")));
            JsonObject page = c.obj("pageData");
            JsonArray out = new JsonArray();
            for (com.google.gson.JsonElement e : Server.page(rows, intOf(page, "currentPage"), intOf(page, "pageSize"), 0)) {
                JsonObject r = e.getAsJsonObject();
                out.add(pick(r, "id", "content", "createTime", "isRead"));
            }
            return Server.ok(out);
        });
        s.on("message/getMessagePushDetail", true, c -> {
            JsonObject row = ownRow(db, "mineMessages", c);
            if (row == null) return Server.fail("消息不存在");
            row.addProperty("isRead", "1");
            return Server.ok(pick(row, "id", "content", "createTime", "isRead"));
        });
        s.on("message/setMessageIsRead", true, c -> {
            JsonObject row = ownRow(db, "mineMessages", c);
            if (row == null) return Server.fail("消息不存在");
            row.addProperty("isRead", "1");
            return Server.ok();
        });

        // ---- notices: published to every user; the read state is kept per user in noticeReads ----
        s.on("notice/noticeList", true, c -> {
            String uid = s(c.user, "userId");
            JsonObject form = c.obj("formData");
            String title = s(form, "title");
            List<JsonObject> rows = db.where("mineNotices", r -> s(r, "title").contains(title)
                    && inRange(s(r, "releaseTime"), s(form, "startTime"), s(form, "endTime")));
            JsonObject page = c.obj("pageData");
            JsonArray out = new JsonArray();
            for (com.google.gson.JsonElement e : Server.page(rows, intOf(page, "currentPage"), intOf(page, "pageSize"), 0)) {
                JsonObject r = e.getAsJsonObject();
                JsonObject o = pick(r, "id", "title", "branchName", "releaseTime");
                o.addProperty("isRead", read(db, uid, s(r, "id")) ? 1 : 0);
                out.add(o);
            }
            return Server.ok(out);
        });
        s.on("notice/noticeDetail", true, c -> {
            String id = c.str("id", "");
            JsonObject row = db.first("mineNotices", r -> s(r, "id").equals(id));
            if (row == null) return Server.fail("公告不存在");
            String uid = s(c.user, "userId");
            if (!read(db, uid, id)) {
                JsonObject mark = new JsonObject();
                mark.addProperty("userId", uid);
                mark.addProperty("noticeId", id);
                db.table("noticeReads").add(mark);
            }
            JsonObject o = pick(row, "id", "title", "branchName", "releaseTime", "content");
            o.addProperty("isRead", 1);
            return Server.ok(o);
        });

        // ---- points: the caller's log, newest first as seeded, and the sum of all of it ----
        s.on("center/getIntegral", true, c -> {
            List<JsonObject> rows = db.where("integralRecords", r -> s(r, "userId").equals(s(c.user, "userId")));
            int total = 0;
            for (JsonObject r : rows) total += r.get("score").getAsInt();
            JsonObject page = c.obj("pageData");
            JsonArray results = new JsonArray();
            for (com.google.gson.JsonElement e : Server.page(rows, intOf(page, "currentPage"), intOf(page, "pageSize"), 0)) {
                results.add(pick(e.getAsJsonObject(), "score", "reason", "createTime"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", total);
            data.add("results", results);
            return Server.ok(data);
        });

        // ---- enterprise notices: firms registered (flag "0") or cancelled (flag "1"), by classid ----
        s.on("news/getBusinessNewsList", false, c -> {
            String classId = s(c.obj("formData"), "classid");
            List<JsonObject> rows = db.where("businessNews", r -> s(r, "flag").equals(classId));
            JsonObject page = c.obj("pageData");
            return Server.ok(Server.page(rows, intOf(page, "currentPage"), intOf(page, "pageSize"), 0));
        });

        // ---- branches: where each one is and how to reach it ----
        s.on("aboutUs/getBranchList", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : db.table("mineBranches")) out.add(pick(r, "id", "branchName", "coord"));
            return Server.ok(out);
        });
        s.on("aboutUs/getBranchDetail", false, c -> {
            String id = c.str("id", "");
            JsonObject row = db.first("mineBranches", r -> s(r, "id").equals(id));
            if (row == null) return Server.fail("分支机构不存在");
            return Server.ok(row);
        });

        // ---- GDS card binding: the caller's own phone and password, and a known card with its password ----
        s.on("user/bindGDS", true, c -> {
            if (!c.str("phone", "").equals(s(c.user, "phone")) || !c.str("userPassword", "").equals(s(c.user, "password"))) {
                return Server.fail("账号或密码错误");
            }
            String code = c.str("gdsCode", "").trim();
            JsonObject card = db.first("gdsCards", r -> s(r, "gdsCode").equals(code));
            if (card == null || !s(card, "gdsPassword").equals(c.str("gdsPassword", ""))) return Server.fail("GDS卡号或GDS密码错误");
            String uid = s(c.user, "userId");
            if (db.first("gdsBindings", r -> s(r, "gdsCode").equals(code) && !s(r, "userId").equals(uid)) != null) {
                return Server.fail("该GDS卡号已被其他账号绑定");
            }
            db.table("gdsBindings").removeIf(r -> s(r, "userId").equals(uid));
            JsonObject row = new JsonObject();
            row.addProperty("userId", uid);
            row.addProperty("gdsCode", code);
            db.table("gdsBindings").add(row);
            return Server.ok();
        });

        // ---- feedback ----
        s.on("feedback/addFeedback", true, c -> {
            String content = c.str("content", "").trim();
            if (content.isEmpty()) return Server.fail("请输入意见反馈内容");
            JsonObject row = new JsonObject();
            row.addProperty("id", db.nextId());
            row.addProperty("userId", s(c.user, "userId"));
            row.addProperty("content", content);
            row.addProperty("deviceType", c.integer("deviceType", 1));
            row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            db.table("feedbacks").add(row);
            return Server.ok();
        });
    }

    /** The branch asked for; a branch administrator (role 4 or 6) always gets his own. */
    private static String branchOf(Server.Call c, String asked) {
        String role = s(c.user, "roleType");
        return role.equals("4") || role.equals("6") ? s(c.user, "branchId") : asked == null ? "" : asked;
    }

    private static List<JsonObject> inBranch(Store db, String table, String branch) {
        return db.where(table, r -> branch.isEmpty() || s(r, "branchCode").equals(branch));
    }

    private static long within(List<JsonObject> rows, String ageKey, int days) {
        return rows.stream().filter(r -> r.has(ageKey) && r.get(ageKey).getAsInt() >= 0 && r.get(ageKey).getAsInt() < days).count();
    }

    /** Anti-epidemic products (those with a productType), type "2" those added today. */
    private static List<JsonObject> epidemic(Store db, String branch, String productType, String type, String firmId) {
        return db.where("statProducts", r -> !s(r, "productType").isEmpty()
                && (branch.isEmpty() || s(r, "branchCode").equals(branch))
                && (productType.isEmpty() || s(r, "productType").equals(productType))
                && (!type.equals("2") || r.get("age").getAsInt() == 0)
                && (firmId.isEmpty() || s(r, "firmId").equals(firmId)));
    }

    private static JsonObject ownRow(Store db, String table, Server.Call c) {
        String id = c.str("id", "");
        String uid = s(c.user, "userId");
        return db.first(table, r -> s(r, "id").equals(id) && s(r, "userId").equals(uid));
    }

    private static boolean read(Store db, String uid, String noticeId) {
        return db.first("noticeReads", r -> s(r, "userId").equals(uid) && s(r, "noticeId").equals(noticeId)) != null;
    }

    /** Times are "yyyy-MM-dd..." strings, so they compare as text; an empty bound is open. */
    private static boolean inRange(String time, String start, String end) {
        return (start.isEmpty() || time.compareTo(start) >= 0) && (end.isEmpty() || time.substring(0, Math.min(time.length(), end.length())).compareTo(end) <= 0);
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return Integer.parseInt(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (row.has(k)) o.add(k, row.get(k));
        return o;
    }
}
