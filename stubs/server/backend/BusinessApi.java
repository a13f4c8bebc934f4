/*
 * Backend stand-in module: the code businesses of an enterprise - adding codes (增号), changing the
 * firm's data (变更), renewing codes (续展) and both at once (变更加续展). One order per sn in the
 * shared "orders" table (type in operType, status strings the app matches, form data, invoice, price
 * computed from the firm types, proof type and codes), the firm's data and codes, and the multipart
 * uploads that file documents by category from their file names. The order endpoints shared with the
 * registration (files, form PDFs, branch, delete, invoice, WeChat pay order) are in RegisterApi.
 * Seed rows: stubs/server/seed/business.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.s;

public class BusinessApi {

    private static final String ADD = "增号";
    private static final String CHANGE = "变更";
    private static final String RESUME = "续展";
    private static final String CHANGE_RESUME = "变更加续展";
    /** Upload folders of the app's multipart endpoints and the order type each takes. */
    private static final Map<String, String> UPLOADS = new LinkedHashMap<>();

    static {
        UPLOADS.put("addcode", ADD);
        UPLOADS.put("change", CHANGE);
        UPLOADS.put("resume", RESUME);
        UPLOADS.put("bgxz", CHANGE_RESUME);
    }

    private static final String[] CHANGE_FIELDS = {"firmName", "firmNameNow", "firmType", "firmTypeNow", "leader", "leaderNow",
            "proveType", "registerAddress", "registerAddressNow"};

    public static void register(Server s) {
        Store st = s.store;

        // ---- the firm ----
        s.on("codeChange/getFirm", true, c -> {
            JsonObject firm = firm(st, c);
            if (firm == null) return Server.fail("未查询到企业信息");
            JsonObject data = new JsonObject();
            for (String k : new String[]{"address", "address1", "branchCode", "certificateCode", "contactman", "contactmanCtqh",
                    "contactmanEmail", "contactmanFax", "contactmanMp", "contactmanTele", "dbdCode", "dm", "fid", "firmName", "firmName1",
                    "firmType", "leader", "leaderHandset", "leaderTele", "netStation", "political", "postcode", "receiveflag",
                    "registerAddress", "registerAddress1", "registerPostalcode", "registerPrincipal", "tjdm", "usedDesc", "usedNum"}) {
                data.addProperty(k, s(firm, k));
            }
            return Server.ok(data);
        });
        s.on("codeChange/getBgzmType", false, c -> Server.ok(st.table("bgzmTypes")));
        s.on("codeResume/getCodes", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject code : codes(st, c)) {
                JsonObject o = new JsonObject();
                o.addProperty("code", s(code, "code"));
                o.addProperty("codeType", s(code, "codeType"));
                out.add(o);
            }
            return Server.ok(out);
        });
        // true when the firm's codes of that type are one unbroken run of numbers
        s.on("codeResume/checkCodes", true, c -> {
            JsonObject data = new JsonObject();
            data.addProperty("eanStatus", contiguous(codes(st, c), "1"));
            data.addProperty("upcStatus", contiguous(codes(st, c), "2"));
            return Server.ok(data);
        });

        // ---- prices ----
        s.on("addCode/getChangAndResumePrice", true, c -> Server.ok(String.valueOf(fee(st, "upcAdd"))));
        s.on("codeChange/getCodeChangePrice", true, c ->
                Server.ok(String.valueOf(changeFee(st, c.str("firmTypeBefore", ""), c.str("firmTypeAfter", ""), c.str("proveType", "")))));
        s.on("changAndResume/getChangAndResumePrice", true, c -> {
            String error = checkCodes(st, c, c.body);
            return error != null ? Server.fail(error) : Server.ok(String.valueOf(resumeFee(st, c.body)));
        });
        s.on("changAndResume/getBgxzCharge", true, c -> {
            JsonObject firm = firm(st, c);
            String error = firm == null ? "未查询到企业信息" : checkCodes(st, c, c.body);
            if (error != null) return Server.fail(error);
            return Server.ok(String.valueOf(changeFee(st, s(firm, "firmType"), c.str("firmTypeAfter", ""), c.str("proveType", ""))
                    + resumeFee(st, c.body)));
        });

        // ---- adding codes ----
        s.on("addCode/addCode", true, c -> {
            JsonObject detail = c.obj("codeAddDetailIO");
            String rstype = s(detail, "rstype");
            String length = s(detail, "codelength");
            if (!"1".equals(rstype) && !"2".equals(rstype)) return Server.fail("请选择条码类型");
            if ("1".equals(rstype) ? !"9".equals(length) : !length.matches("6|7|8|9|10")) return Server.fail("预增号码长度不正确");
            JsonObject order = newOrder(st, c, ADD, "ZH");
            if (order == null) return Server.fail("未查询到企业信息");
            merge(order.getAsJsonObject("detail"), detail);
            order.add("invoice", c.obj("invoiceDetailIO"));
            order.addProperty("price", String.valueOf("1".equals(rstype) ? 0 : fee(st, "upcAdd")));
            return Server.ok(snPrice(order));
        });

        // ---- change ----
        s.on("codeChange/addCodeChange", true, c -> {
            JsonObject order = newOrder(st, c, CHANGE, "BG");
            if (order == null) return Server.fail("未查询到企业信息");
            return saveChange(st, order, c, c.obj("codeChangeDetailIO"), null);
        });
        s.on("codeChange/updateCodeChange", true, c -> {
            JsonObject order = openOrder(st, c, CHANGE);
            if (order == null) return Server.fail("订单不存在或当前状态不能修改");
            return saveChange(st, order, c, c.obj("codeChangeDetailIO"), null);
        });
        s.on("codeChange/getChangeDetailBySn", true, c -> {
            JsonObject order = typedOrder(st, c, CHANGE);
            if (order == null) return Server.fail("订单不存在");
            JsonObject data = new JsonObject();
            data.add("newCodeChangeDetailResult", labelled(st, order.getAsJsonObject("change")));
            data.add("newInvoiceDetailResult", order.get("invoice"));
            data.add("branchCodeResult", branch(st, order));
            return Server.ok(data);
        });

        // ---- renewal ----
        s.on("codeResume/addCodeResume", true, c -> {
            JsonObject order = newOrder(st, c, RESUME, "XZ");
            if (order == null) return Server.fail("未查询到企业信息");
            return saveResume(st, order, c);
        });
        s.on("codeResume/updateCodeResume", true, c -> {
            JsonObject order = openOrder(st, c, RESUME);
            if (order == null) return Server.fail("订单不存在或当前状态不能修改");
            return saveResume(st, order, c);
        });
        s.on("codeResume/getCodeResumeDetail", true, c -> {
            JsonObject order = typedOrder(st, c, RESUME);
            if (order == null) return Server.fail("订单不存在");
            JsonObject data = new JsonObject();
            data.add("codeResumeDetailResult", order.get("resume"));
            data.add("resumePriceDetailResult", order.get("codes"));
            data.add("invoiceDetailResult", order.get("invoice"));
            data.add("branchCodeResult", branch(st, order));
            return Server.ok(data);
        });

        // ---- change plus renewal ----
        s.on("changAndResume/addChangAndResume", true, c -> {
            JsonObject order = newOrder(st, c, CHANGE_RESUME, "BX");
            if (order == null) return Server.fail("未查询到企业信息");
            return saveChange(st, order, c, c.obj("codeChangeAndResumeDetailIO"), c.obj("newResumeDetailIO"));
        });
        s.on("changAndResume/updateChangeAndResumeDetail", true, c -> {
            JsonObject order = openOrder(st, c, CHANGE_RESUME);
            if (order == null) return Server.fail("订单不存在或当前状态不能修改");
            return saveChange(st, order, c, c.obj("codeChangeAndResumeDetailIO"), c.obj("newResumeDetailIO"));
        });
        s.on("changAndResume/getChangAndResumeDetail", true, c -> {
            JsonObject order = typedOrder(st, c, CHANGE_RESUME);
            if (order == null) return Server.fail("订单不存在");
            JsonObject data = new JsonObject();
            data.add("newCodeChangeAndResumeDetailResult", labelled(st, order.getAsJsonObject("change")));
            data.add("newGetResumePriceDetailResult", order.get("codes"));
            data.add("newInvoiceDetailResult", order.get("invoice"));
            data.add("branchCodeResult", branch(st, order));
            return Server.ok(data);
        });

        // ---- documents: the category is the file name without extension and trailing digits ----
        for (Map.Entry<String, String> e : UPLOADS.entrySet()) {
            s.on("ancc-manager-web/" + e.getKey() + "/newUploadFile", false, c -> upload(s, c, e.getValue(), false));
            s.on("ancc-manager-web/" + e.getKey() + "/newUploadOffineFile", false, c -> upload(s, c, e.getValue(), true));
        }
    }

    // ---- orders ----

    /** A new order of the caller's firm, its detail starting as the firm's data; null without a firm. */
    private static JsonObject newOrder(Store st, Server.Call c, String type, String prefix) {
        JsonObject firm = firm(st, c);
        if (firm == null) return null;
        JsonObject order = new JsonObject();
        order.addProperty("sn", prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + st.nextId());
        order.add("userId", c.user.get("userId"));
        order.addProperty("operType", type);
        order.addProperty("status", "基本信息填写成功");
        order.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        order.addProperty("paid", false);
        order.add("backReason", JsonNull.INSTANCE);
        order.addProperty("branchCode", s(firm, "branchCode"));
        order.add("detail", firm.deepCopy());
        order.add("eanCodes", new JsonArray());
        st.table("orders").add(order);
        return order;
    }

    private static JsonObject typedOrder(Store st, Server.Call c, String type) {
        JsonObject order = RegisterApi.ownOrder(st, c);
        return order != null && type.equals(s(order, "operType")) ? order : null;
    }

    /** The caller's order of that type while it may still be edited. */
    private static JsonObject openOrder(Store st, Server.Call c, String type) {
        JsonObject order = typedOrder(st, c, type);
        return order != null && RegisterApi.OPEN.contains(s(order, "status")) ? order : null;
    }

    private static JsonObject saveChange(Store st, JsonObject order, Server.Call c, JsonObject change, JsonObject codes) {
        if (s(change, "firmNameNow").isEmpty() || s(change, "registerAddressNow").isEmpty() || s(change, "firmTypeNow").isEmpty()
                || s(change, "leaderNow").isEmpty()) {
            return drop(st, order, "请输入变更信息");
        }
        boolean renamed = !s(change, "firmName").equals(s(change, "firmNameNow"));
        if (renamed && proveType(st, s(change, "proveType")) == null) return drop(st, order, "请选择变更证明类型");
        if (!renamed) change.addProperty("proveType", "null");
        int price = changeFee(st, s(change, "firmType"), s(change, "firmTypeNow"), s(change, "proveType"));
        if (codes != null) {
            String error = checkCodes(st, c, codes);
            if (error != null) return drop(st, order, error);
            price += resumeFee(st, codes);
            order.add("codes", codes);
        }
        order.add("change", change);
        JsonObject detail = order.getAsJsonObject("detail");
        detail.addProperty("firmName", s(change, "firmNameNow"));
        detail.addProperty("registerAddress", s(change, "registerAddressNow"));
        detail.addProperty("leader", s(change, "leaderNow"));
        return saved(order, c, price);
    }

    private static JsonObject saveResume(Store st, JsonObject order, Server.Call c) {
        JsonObject codes = c.obj("getResumePriceDetailIO");
        JsonObject resume = c.obj("codeResumeDetailIO");
        String error = checkCodes(st, c, codes);
        if (error == null && (s(resume, "contactmanEmail").isEmpty() || s(resume, "contactmanMp").isEmpty())) error = "请填写联系信息";
        if (error != null) return drop(st, order, error);
        order.add("codes", codes);
        order.add("resume", resume);
        merge(order.getAsJsonObject("detail"), resume);
        return saved(order, c, resumeFee(st, codes));
    }

    private static JsonObject saved(JsonObject order, Server.Call c, int price) {
        order.add("invoice", c.obj("invoiceDetailIO"));
        order.addProperty("price", String.valueOf(price));
        return Server.ok(snPrice(order));
    }

    /** Refuses a form; a new order that was never saved is taken back out of the table. */
    private static JsonObject drop(Store st, JsonObject order, String msg) {
        if (!order.has("invoice")) st.table("orders").remove(order);
        return Server.fail(msg);
    }

    private static JsonObject snPrice(JsonObject order) {
        JsonObject data = new JsonObject();
        data.addProperty("sn", s(order, "sn"));
        data.addProperty("price", s(order, "price"));
        return data;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
    }

    /** The change form as the app reads it back: firm and proof types as "id&name" ("null" when no proof). */
    private static JsonObject labelled(Store st, JsonObject change) {
        JsonObject out = change.deepCopy();
        for (String k : new String[]{"firmType", "firmTypeNow"}) {
            String id = s(change, k);
            JsonObject type = st.first("firmTypes", r -> s(r, "firmtypeid").equals(id));
            out.addProperty(k, id + "&" + (type == null ? id : s(type, "firmtypename")));
        }
        JsonObject prove = proveType(st, s(change, "proveType"));
        out.addProperty("proveType", prove == null ? "null" : s(prove, "ddId") + "&" + s(prove, "ddContent1"));
        for (String k : CHANGE_FIELDS) if (!out.has(k)) out.addProperty(k, "");
        return out;
    }

    private static JsonElement branch(Store st, JsonObject order) {
        JsonObject b = st.first("branches", r -> s(r, "deptid").equals(s(order, "branchCode")));
        return b == null ? JsonNull.INSTANCE : b;
    }

    private static JsonObject upload(Server s, Server.Call c, String type, boolean proof) {
        JsonObject order = s.store.first("orders", r -> s(r, "sn").equals(c.str("sn", "")));
        JsonObject reply = new JsonObject();
        String error = order == null || !type.equals(s(order, "operType")) ? "订单不存在"
                : !RegisterApi.OPEN.contains(s(order, "status")) ? "当前状态不能上传资料" : c.files.isEmpty() ? "请选择文件" : null;
        if (error != null) {
            reply.addProperty("status", 300);
            reply.addProperty("msg", error);
            return reply;
        }
        String sn = s(order, "sn");
        List<JsonObject> files = s.store.table("orderFiles");
        for (Server.Part p : c.files) {
            JsonObject f = new JsonObject();
            f.addProperty("sn", sn);
            f.addProperty("category", p.fileName.replaceAll("\\.[^.]*$", "").replaceAll("\\d+$", ""));
            f.addProperty("fileName", p.fileName);
            f.addProperty("url", s.putFile(sn + "/" + p.fileName, p.bytes, "image/jpeg"));
            synchronized (files) {
                // a file of the same name is replaced in its place, so lists keep their order
                int at = -1;
                for (int i = 0; i < files.size() && at < 0; i++) {
                    if (s(files.get(i), "sn").equals(sn) && s(files.get(i), "fileName").equals(p.fileName)) at = i;
                }
                if (at >= 0) files.set(at, f); else files.add(f);
            }
        }
        boolean paid = order.get("paid").getAsBoolean();
        // a remittance proof hands the order to the branch for checking, as a payment does
        order.addProperty("status", proof || paid ? "待审核" : "上传资料成功");
        reply.addProperty("status", 200);
        reply.addProperty("msg", paid ? "已付款" : "上传成功");
        return reply;
    }

    // ---- the firm and its codes ----

    /** The firm of the caller: the data of its registration order, with the branch that took it. */
    private static JsonObject firm(Store st, Server.Call c) {
        JsonObject reg = st.first("orders", r -> s(r, "userId").equals(s(c.user, "userId")) && "注册".equals(s(r, "operType"))
                && "已完成".equals(s(r, "status")));
        if (reg == null) return null;
        JsonObject firm = reg.getAsJsonObject("detail").deepCopy();
        firm.addProperty("branchCode", s(reg, "branchCode"));
        return firm;
    }

    /** The caller's codes: those its registration gave, then those added since. */
    private static List<JsonObject> codes(Store st, Server.Call c) {
        String user = s(c.user, "userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject reg : st.where("orders", r -> s(r, "userId").equals(user) && "注册".equals(s(r, "operType"))
                && "已完成".equals(s(r, "status")))) {
            for (JsonElement e : reg.getAsJsonArray("eanCodes")) out.add(e.getAsJsonObject());
        }
        out.addAll(st.where("firmCodes", r -> s(r, "userId").equals(user)));
        return out;
    }

    static boolean contiguous(List<JsonObject> codes, String type) {
        List<Long> numbers = new ArrayList<>();
        for (JsonObject code : codes) if (type.equals(s(code, "codeType"))) numbers.add(Long.parseLong(s(code, "code")));
        numbers.sort(null);
        for (int i = 1; i < numbers.size(); i++) if (numbers.get(i) != numbers.get(i - 1) + 1) return false;
        return true;
    }

    /** Null when the eans and upcs of the body are codes of the caller of that kind and at least one is named. */
    private static String checkCodes(Store st, Server.Call c, JsonObject body) {
        List<JsonObject> own = codes(st, c);
        int n = 0;
        for (String[] kind : new String[][]{{"eans", "1"}, {"upcs", "2"}}) {
            JsonElement list = body.get(kind[0]);
            if (list == null || !list.isJsonArray()) continue;
            for (JsonElement e : list.getAsJsonArray()) {
                n++;
                if (own.stream().noneMatch(o -> s(o, "code").equals(e.getAsString()) && kind[1].equals(s(o, "codeType")))) {
                    return "条码" + e.getAsString() + "不属于本企业";
                }
            }
        }
        return n == 0 ? "请选择EAN码或者UPC码" : null;
    }

    // ---- fees ----

    private static int fee(Store st, String name) {
        JsonObject row = st.first("businessFees", r -> s(r, "name").equals(name));
        return row == null ? 0 : row.get("amount").getAsInt();
    }

    private static JsonObject proveType(Store st, String id) {
        return st.first("bgzmTypes", r -> s(r, "ddId").equals(id));
    }

    /** The change fee, plus a fee when the firm type changes, plus the fee of the proof type (none: "", "null"). */
    static int changeFee(Store st, String before, String after, String prove) {
        JsonObject proof = proveType(st, prove);
        return fee(st, "change") + (before.equals(after) ? 0 : fee(st, "firmTypeChange")) + (proof == null ? 0 : proof.get("fee").getAsInt());
    }

    /** Renewal by code ("1"): the yearly fee of each code; by company: one yearly fee per kind of code. */
    static int resumeFee(Store st, JsonObject body) {
        int eans = body.has("eans") && body.get("eans").isJsonArray() ? body.getAsJsonArray("eans").size() : 0;
        int upcs = body.has("upcs") && body.get("upcs").isJsonArray() ? body.getAsJsonArray("upcs").size() : 0;
        if (!"1".equals(s(body, "rstype"))) {
            eans = Math.min(eans, 1);
            upcs = Math.min(upcs, 1);
        }
        return eans * fee(st, "eanYear") + upcs * fee(st, "upcYear");
    }
}
