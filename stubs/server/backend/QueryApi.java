/*
 * Backend stand-in module: code lookups (company prefixes, short codes, bicycle firm codes, GLN,
 * foreign codes, the prefix table), category search (UNSPSC, GPC, tariff), consultations and common
 * problems, scan results and scan history, and the enterprise's product-query records. Rows come from
 * stubs/server/seed/query.json; consultations and scans change as the app adds to them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static backend.Store.s;

public class QueryApi {

    /** The key pair whose public half the app would carry to encrypt scan requests. */
    private static final KeyPair SCAN_KEYS = newKeyPair();

    public static void register(Server s) {
        Store db = s.store;

        // ---- code lookups ----
        s.on("CodeQuery/getInlandCodeQueryList", false, c -> listQuery(c, db, "inlandCodes", new String[]{"code", "companyName", "address"},
                new String[]{"code", "companyName", "loginDate", "logoutFlag", "validDate"}));
        s.on("CodeQuery/getShortCodeQueryList", false, c -> listQuery(c, db, "shortCodes", new String[]{"shortCode", "firmName", "address"},
                new String[]{"brandName", "firmName", "produceName", "producePack", "produceStyle", "shortCode"}));
        s.on("CodeQuery/getBikeCodeQueryList", false, c -> listQuery(c, db, "bikeCodes", new String[]{"code", "firmName"},
                new String[]{"code", "firmName"}));
        s.on("CodeQuery/getGLNCodeDetail", false, c -> {
            String key = c.str("keyValue", "").trim();
            if (!key.matches("\\d{13}") || !checkDigitOk(key)) return Server.fail("GLN格式错误，请输入13位有效的GLN");
            JsonObject row = db.first("glnCodes", r -> s(r, "keyValue").equals(key));
            if (row == null) return Server.fail("未查询到该GLN的信息");
            return Server.ok(pick(row, "keyValue", "comName", "address"));
        });
        s.on("CodeQuery/getForeignCodeDetail", false, c -> {
            String key = c.str("keyValue", "").trim();
            if (!key.matches("\\d{13}") || !checkDigitOk(key)) return Server.fail("条码格式错误，请输入13位有效的商品条码");
            if (key.startsWith("69")) return Server.fail("该条码为国内商品条码，请使用厂商识别代码查询");
            JsonObject row = db.first("foreignCodes", r -> s(r, "gtinValue").equals(key));
            if (row == null) return Server.fail("未查询到该商品条码的信息");
            return Server.ok(pick(row, "gtinValue", "comName", "address", "city"));
        });
        s.on("categoryPrefix/getCategoryPrefixList", false, c -> Server.ok(rows(db.table("categoryPrefixes"))));

        // ---- category search ----
        s.on("productClassification/getUNSPSCProductionClassList", false, c -> {
            String q = c.str("classCodeOrName", "").trim();
            List<JsonObject> found;
            if (q.isEmpty()) {
                found = db.where("unspscClasses", r -> s(r, "parent").isEmpty());
            } else if (db.first("unspscClasses", r -> s(r, "classCode").equals(q)) != null) {
                found = db.where("unspscClasses", r -> s(r, "parent").equals(q));
            } else {
                found = db.where("unspscClasses", r -> s(r, "classCode").startsWith(q) || s(r, "className").contains(q));
            }
            return Server.ok(project(found, "classCode", "className", "tier"));
        });
        s.on("productClassification/newQueryGlobalProductClassListOfDescriptionOrCode", false, c -> {
            JsonObject form = c.obj("formData");
            String text = str(form, "descriptionOrCode");
            String parent = str(form, "parentCode");
            List<JsonObject> found = db.where("globalClasses", r ->
                    (parent.isEmpty() || s(r, "parentCode").equals(parent))
                            && (text.isEmpty() || s(r, "code").startsWith(text)
                            || s(r, "chineseDescription").contains(text)
                            || s(r, "englishDescription").toLowerCase().contains(text.toLowerCase())));
            return Server.ok(page(c, project(found, "code", "englishDescription", "chineseDescription",
                    "chineseDefinition", "englishDefinition", "grade", "isNext")));
        });
        s.on("productClassification/queryTariffLabelListOfTariffItemOrClassName", false, c -> {
            String q = str(c.obj("formData"), "tariffItemOrClassName");
            List<JsonObject> found;
            if (q.isEmpty()) {
                found = db.where("tariffLabels", r -> r.get("tier").getAsInt() == 1);
            } else if (db.first("tariffLabels", r -> r.get("tier").getAsInt() == 1 && s(r, "tariffItem").equals(q)) != null) {
                found = db.where("tariffLabels", r -> r.get("tier").getAsInt() > 1 && s(r, "tariffItem").startsWith(q));
            } else {
                found = db.where("tariffLabels", r -> s(r, "tariffItem").startsWith(q) || s(r, "productName").contains(q));
            }
            return Server.ok(page(c, project(found, "tariffItem", "productName", "tier")));
        });

        // ---- consultations and common problems ----
        s.on("barConsult/type", false, c -> Server.ok(rows(db.table("consultTypes"))));
        s.on("barConsult/consultType", false, c -> Server.ok(rows(db.table("consultTypes"))));
        s.on("barConsult/findQuestionList", false, c -> {
            JsonObject form = c.obj("formData");
            String title = str(form, "title");
            String typeId = str(form, "typeId");
            List<JsonObject> found = db.where("commonQuestions", r ->
                    (typeId.isEmpty() || s(r, "typeId").equals(typeId)) && (title.isEmpty() || s(r, "name").contains(title)));
            return Server.ok(page(c, project(found, "id", "name", "content", "replyContent")));
        });
        s.on("barConsult/findByUserId", true, c -> {
            String code = str(c.obj("formData"), "code");
            if (code.isEmpty()) return Server.fail("厂商识别代码为空");
            List<JsonObject> found = db.where("consultations", r -> s(r, "resultPersonId").equals(code));
            found.sort(Comparator.comparingLong((JsonObject r) -> r.get("createTime").getAsLong()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : found) {
                JsonObject o = r.deepCopy();
                o.remove("dialogue");
                out.add(o);
            }
            return Server.ok(page(c, out));
        });
        s.on("barConsult/saveTmOnlineResult", true, c -> {
            for (String k : new String[]{"name", "typeId", "contactWay", "resultPerson", "content"}) {
                if (c.str(k, "").trim().isEmpty()) return Server.fail("请填写完整的问题信息");
            }
            JsonObject type = db.first("consultTypes", r -> s(r, "typeId").equals(c.str("typeId")));
            // the detection screens' fixed types, named here but not offered in the type picker
            if (type == null) type = db.first("detectionConsultTypes", r -> s(r, "typeId").equals(c.str("typeId")));
            JsonObject row = new JsonObject();
            String id = "c" + db.nextId();
            row.addProperty("id", id);
            row.addProperty("resultPersonId", c.str("resultPersonId", ""));
            row.addProperty("qiYeName", s(c.user, "companyName"));
            row.addProperty("name", c.str("name"));
            row.addProperty("typeId", c.str("typeId"));
            row.addProperty("typeName", type == null ? c.str("typeId") : s(type, "typeName"));
            row.addProperty("contactWay", c.str("contactWay"));
            row.addProperty("content", c.str("content"));
            row.addProperty("resultPerson", c.str("resultPerson"));
            row.addProperty("createTime", System.currentTimeMillis());
            row.addProperty("ifReply", "0");
            JsonArray dialogue = new JsonArray();
            dialogue.add(message(id + "-1", "1", c.str("content"), c.str("resultPerson")));
            row.add("dialogue", dialogue);
            db.table("consultations").add(row);
            return Server.ok();
        });
        s.on("barConsult/findDetailById", true, c -> {
            JsonObject row = db.first("consultations", r -> s(r, "id").equals(c.str("id", "")));
            if (row == null) return Server.fail("该咨询不存在");
            JsonArray dialogue = row.getAsJsonArray("dialogue");
            JsonObject last = dialogue.get(dialogue.size() - 1).getAsJsonObject();
            JsonObject data = new JsonObject();
            data.addProperty("typeName", s(row, "typeName"));
            data.addProperty("typeId", s(row, "typeId"));
            // a follow-up may be asked once the last message is an answer
            data.addProperty("isContinueAsk", "2".equals(s(last, "contentType")) ? "1" : "0");
            data.add("consultDialogueList", dialogue.deepCopy());
            data.addProperty("parentId", s(row, "id"));
            data.addProperty("consultDialogueHtml", html(row, dialogue));
            return Server.ok(data);
        });
        s.on("barConsult/againAsk", true, c -> {
            String content = c.str("content", "").trim();
            if (content.isEmpty()) return Server.fail("请输入提问内容");
            JsonObject row = db.first("consultations", r -> s(r, "id").equals(c.str("parentId", "")));
            if (row == null) return Server.fail("该咨询不存在");
            JsonArray dialogue = row.getAsJsonArray("dialogue");
            dialogue.add(message(s(row, "id") + "-" + (dialogue.size() + 1), "1", content, s(row, "resultPerson")));
            row.addProperty("ifReply", "0");
            return Server.ok();
        });

        // ---- scans ----
        s.on("center/getScanList", true, c -> {
            String uid = s(c.user, "userId");
            List<JsonObject> found = db.where("scanRecords", r -> s(r, "userId").equals(uid));
            found.sort(Comparator.comparing((JsonObject r) -> s(r, "createTime")).reversed());
            return Server.ok(page(c, project(found, "id", "title", "longitude", "latitude", "address", "createTime")));
        });
        s.on("center/getScanInfoById", true, c -> {
            String uid = s(c.user, "userId");
            JsonObject row = db.first("scanRecords", r -> s(r, "id").equals(c.str("id", "")) && s(r, "userId").equals(uid));
            if (row == null) return Server.fail("该扫码记录不存在");
            return Server.ok(resolve(s, s(row, "barcodeFormat"), s(row, "resultString")));
        });
        s.on("scan/getScanInfo", false, c -> scan(s, c, c.body));
        s.on("scan/getScanInfo4", false, c -> {
            JsonObject payload;
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, SCAN_KEYS.getPrivate());
                byte[] key = rsa.doFinal(Base64.getMimeDecoder().decode(c.str("scanKey", "")));
                Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
                byte[] plain = aes.doFinal(Base64.getMimeDecoder().decode(c.str("scanContent", "")));
                payload = com.google.gson.JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                return Server.fail("扫码信息解密失败，请稍后重试");
            }
            return scan(s, c, payload);
        });

        // ---- product-query records of the enterprise ----
        s.on("ProductQuery/getProductQueryResult", true, c -> {
            if (s(c.user, "code").isEmpty()) return Server.fail("仅企业用户可以查看产品查询记录");
            JsonObject form = c.obj("formData");
            String code = str(form, "code");
            String from = day(str(form, "creatTime"));
            String to = day(str(form, "endTime"));
            String words = str(form, "keyWords");
            if (!from.isEmpty() && !to.isEmpty() && from.compareTo(to) > 0) return Server.fail("开始日期需要小于结束日期");
            List<JsonObject> found = db.where("productQueryRecords", r -> s(r, "code").equals(code)
                    && (from.isEmpty() || s(r, "createDay").compareTo(from) >= 0)
                    && (to.isEmpty() || s(r, "createDay").compareTo(to) <= 0)
                    && (words.isEmpty() || s(r, "description").contains(words) || s(r, "gtin").contains(words)));
            found.sort(Comparator.comparing((JsonObject r) -> s(r, "createDay")).reversed());
            return Server.ok(page(c, project(found, "createDay", "dateScore", "description", "gtin", "ip")));
        });
    }

    // ---- list helpers ----

    /** formData {classid, keyword}: classid picks the searched field (0, 1, 2), the keyword must be in it. */
    private static JsonObject listQuery(Server.Call c, Store db, String table, String[] fields, String[] out) {
        JsonObject form = c.obj("formData");
        String keyword = str(form, "keyword").trim();
        int classid;
        try {
            classid = Integer.parseInt(str(form, "classid"));
        } catch (NumberFormatException e) {
            return Server.fail("查询类型错误");
        }
        if (classid < 0 || classid >= fields.length) return Server.fail("查询类型错误");
        if (keyword.isEmpty()) return Server.fail("请输入查询内容");
        String field = fields[classid];
        // codes match from their start, names and addresses anywhere
        List<JsonObject> found = db.where(table, r -> classid == 0 ? s(r, field).startsWith(keyword) : s(r, field).contains(keyword));
        return Server.ok(page(c, project(found, out)));
    }

    private static JsonArray page(Server.Call c, List<JsonObject> rows) {
        JsonObject p = c.obj("pageData");
        return Server.page(rows, intOf(p, "currentPage", 0), intOf(p, "pageSize", 20), 0);
    }

    private static List<JsonObject> project(List<JsonObject> rows, String... keys) {
        return rows.stream().map(r -> pick(r, keys)).collect(Collectors.toList());
    }

    private static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, row.has(k) ? row.get(k).deepCopy() : com.google.gson.JsonNull.INSTANCE);
        return o;
    }

    private static JsonArray rows(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        synchronized (rows) {
            rows.forEach(a::add);
        }
        return a;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** "2024-05-01", "2024-05-01 10:00:00" or "2024/05/01" -> "2024-05-01"; "" stays "". */
    private static String day(String text) {
        String t = text.trim().replace('/', '-');
        return t.length() >= 10 ? t.substring(0, 10) : t;
    }

    // ---- consultations ----

    private static JsonObject message(String id, String type, String content, String person) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("contentType", type);
        m.addProperty("content", content);
        m.addProperty("resultTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.addProperty("replyPerson", person);
        return m;
    }

    private static String html(JsonObject row, JsonArray dialogue) {
        StringBuilder b = new StringBuilder("<html><body><h3>").append(escape(s(row, "name"))).append("</h3>")
                .append("<p>").append(escape(s(row, "typeName"))).append("</p>");
        for (JsonElement e : dialogue) {
            JsonObject m = e.getAsJsonObject();
            b.append("<div><b>").append("1".equals(s(m, "contentType")) ? "问：" : "答：").append("</b>")
                    .append(escape(s(m, "content"))).append("<br/><small>")
                    .append(escape(s(m, "replyPerson"))).append(" ").append(escape(s(m, "resultTime")))
                    .append("</small></div>");
        }
        return b.append("</body></html>").toString();
    }

    private static String escape(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- scans ----

    /** Resolves a scan request body and keeps it in the caller's history. */
    private static JsonObject scan(Server srv, Server.Call c, JsonObject req) {
        Store db = srv.store;
        String format = str(req, "barcodeFormat");
        String result = str(req, "resultString");
        if (result.isEmpty()) return Server.fail("扫码内容为空");
        JsonObject info = resolve(srv, format, result);
        String uid = c.user != null ? s(c.user, "userId") : str(req, "userId");
        if (!uid.isEmpty() && !"null".equals(uid)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", "s" + db.nextId());
            row.addProperty("userId", Integer.parseInt(uid));
            row.addProperty("barcodeFormat", format);
            row.addProperty("resultString", result);
            row.addProperty("title", title(info));
            row.addProperty("address", str(req, "address"));
            row.addProperty("longitude", str(req, "longitude"));
            row.addProperty("latitude", str(req, "latitude"));
            row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            db.table("scanRecords").add(row);
        }
        return Server.ok(info);
    }

    private static String title(JsonObject info) {
        if ("1".equals(s(info, "isCard"))) return s(info.getAsJsonArray("cardInfo").get(0).getAsJsonObject(), "value");
        for (JsonElement g : info.getAsJsonArray("infos")) {
            for (JsonElement kv : g.getAsJsonObject().getAsJsonArray("value")) {
                if ("商品名称".equals(s(kv.getAsJsonObject(), "key"))) return s(kv.getAsJsonObject(), "value");
            }
        }
        return s(info, "content");
    }

    /** What a scanned string is: a card, a link, a GS1 element string, a GTIN, a courier number or text. */
    static JsonObject resolve(Server srv, String format, String content) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"GS1msg", "gtin", "aiString", "knowledge", "batchNumber"}) d.addProperty(k, "");
        d.addProperty("format", format);
        d.addProperty("content", content);
        for (String k : new String[]{"isExpress", "isRetrospect", "isMoreProduct", "isURI", "isCard"}) d.addProperty(k, "0");
        for (String k : new String[]{"imageLink", "infos", "aiJsonArray", "originalInfo", "moreProductInfos", "cardInfo"}) d.add(k, new JsonArray());
        String gtin = null;
        if (content.startsWith("MECARD:")) {
            d.addProperty("isCard", "1");
            Map<String, String> labels = new LinkedHashMap<>();
            labels.put("N", "姓名");
            labels.put("TEL", "移动电话");
            labels.put("EMAIL", "电子邮件");
            labels.put("ORG", "公司");
            labels.put("ADR", "地址");
            labels.put("URL", "网址");
            labels.put("NOTE", "备注");
            for (String part : content.substring(7).split(";")) {
                int i = part.indexOf(':');
                if (i > 0 && labels.containsKey(part.substring(0, i)) && i + 1 < part.length()) {
                    d.getAsJsonArray("cardInfo").add(kv(labels.get(part.substring(0, i)), part.substring(i + 1)));
                }
            }
            if (d.getAsJsonArray("cardInfo").size() == 0) d.addProperty("isCard", "0");
            return d;
        }
        if (content.matches("(?i)https?://\\S+")) {
            d.addProperty("isURI", "1");
            d.addProperty("knowledge", "该码内容为网址，打开前请确认链接来源可信。");
            return d;
        }
        Map<String, String> ais = gs1(content);
        if (ais != null) {
            d.addProperty("aiString", content);
            for (Map.Entry<String, String> e : ais.entrySet()) {
                d.getAsJsonArray("aiJsonArray").add(kv("(" + e.getKey() + ")" + aiName(e.getKey()), e.getValue()));
            }
            gtin = ais.get("01");
            if (gtin != null && !checkDigitOk(gtin)) d.addProperty("GS1msg", "AI(01)中的商品条码校验码错误");
            if (gtin != null) d.addProperty("gtin", gtin);
            if (ais.containsKey("10")) d.addProperty("batchNumber", ais.get("10"));
            if (gtin != null && ais.containsKey("10")) d.addProperty("isRetrospect", "1");
            d.addProperty("knowledge", "GS1应用标识符（AI）用于表示商品条码、批号、日期等附加信息，括号内数字即为应用标识符。");
        } else if (content.matches("\\d{8}|\\d{12,14}") && checkDigitOk(content)) {
            gtin = content;
            d.addProperty("gtin", content);
            d.addProperty("knowledge", knowledge(content.length()));
        } else if (format.startsWith("CODE_") && content.matches("[A-Z]{0,2}\\d{8,20}")) {
            d.addProperty("isExpress", "1");
            return d;
        }
        if (gtin != null) product(srv, d, gtin);
        return d;
    }

    /** Product and firm rows of a GTIN, and the multi-product listing of imported goods. */
    private static void product(Server srv, JsonObject d, String gtin) {
        Store db = srv.store;
        String g13 = gtin.length() == 14 && gtin.startsWith("0") ? gtin.substring(1) : gtin;
        JsonObject p = db.first("gtinInfos", r -> s(r, "gtin").equals(g13));
        JsonArray infos = d.getAsJsonArray("infos");
        if (p != null) {
            JsonArray rows = new JsonArray();
            rows.add(kv("商品名称", s(p, "productName")));
            rows.add(kv("品牌", s(p, "brand")));
            rows.add(kv("规格", s(p, "spec")));
            rows.add(kv("分类", s(p, "category")));
            infos.add(group("商品信息", rows));
            if (p.has("moreProducts")) {
                d.addProperty("isMoreProduct", "1");
                JsonArray more = p.getAsJsonArray("moreProducts");
                for (int i = 0; i < more.size(); i++) {
                    JsonObject m = more.get(i).getAsJsonObject().deepCopy();
                    // each product comes with a picture: its barcode
                    JsonArray images = new JsonArray();
                    try {
                        images.add(srv.putFile("product-" + g13 + "-" + i + ".png",
                                CreateApi.draw(g13, com.google.zxing.BarcodeFormat.EAN_13), "image/png"));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    m.add("imageLink", images);
                    d.getAsJsonArray("moreProductInfos").add(m);
                }
                d.add("originalInfo", p.getAsJsonArray("originalInfo").deepCopy());
            }
        }
        // the firm is the one whose company prefix starts the code, the longest one first
        JsonObject firm = db.where("inlandCodes", r -> g13.startsWith(s(r, "code"))).stream()
                .max(Comparator.comparingInt(r -> s(r, "code").length())).orElse(null);
        if (firm != null) {
            JsonArray rows = new JsonArray();
            rows.add(kv("厂商识别代码", s(firm, "code")));
            rows.add(kv("厂商名称", s(firm, "companyName")));
            rows.add(kv("厂商地址", s(firm, "address")));
            rows.add(kv("代码状态", "0".equals(s(firm, "logoutFlag")) ? "有效" : "无效"));
            infos.add(group("厂商信息", rows));
        }
    }

    private static String knowledge(int length) {
        switch (length) {
            case 8: return "EAN-8商品条码由8位数字组成，用于包装面积较小的商品。";
            case 12: return "UPC-A商品条码由12位数字组成，主要在北美地区使用。";
            case 14: return "ITF-14条码由14位数字组成，用于商品的储运包装。";
            default: return "EAN-13商品条码由13位数字组成，前缀码690～699分配给中国大陆，最后一位为校验码。";
        }
    }

    private static final String[][] AIS = {
            {"00", "18", "系列货运包装箱代码"}, {"01", "14", "全球贸易项目代码"}, {"02", "14", "所含贸易项目代码"},
            {"10", "", "批号"}, {"11", "6", "生产日期"}, {"13", "6", "包装日期"}, {"15", "6", "保质期"},
            {"17", "6", "有效期"}, {"21", "", "序列号"}, {"30", "", "数量"}, {"37", "", "所含贸易项目数量"},
            {"400", "", "订单号"}, {"410", "13", "交货地GLN"}, {"414", "13", "位置GLN"}, {"422", "3", "原产国"},
            {"3100", "6", "净重（千克）"}, {"3101", "6", "净重（千克）"}, {"3102", "6", "净重（千克）"},
            {"3103", "6", "净重（千克）"}};

    private static String[] ai(String code) {
        for (String[] a : AIS) if (a[0].equals(code)) return a;
        return null;
    }

    private static String aiName(String code) {
        String[] a = ai(code);
        return a == null ? "" : a[2];
    }

    /** GS1 element string, "(01)...(10)..." or raw with FNC1 (GS) separators; null when it is none. */
    static Map<String, String> gs1(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text.startsWith("(")) {
            Matcher m = Pattern.compile("\\((\\d{2,4})\\)([^(]+)").matcher(text);
            int end = 0;
            while (m.find() && m.start() == end) {
                String[] a = ai(m.group(1));
                if (a == null || (!a[1].isEmpty() && m.group(2).length() != Integer.parseInt(a[1]))) return null;
                out.put(m.group(1), m.group(2));
                end = m.end();
            }
            return end == text.length() && !out.isEmpty() ? out : null;
        }
        String t = text.startsWith("]C1") || text.startsWith("]d2") || text.startsWith("]Q3") ? text.substring(3) : null;
        if (t == null) return null;
        int i = 0;
        while (i < t.length()) {
            String[] a = null;
            for (int n = 2; n <= 4 && a == null && i + n <= t.length(); n++) a = ai(t.substring(i, i + n));
            if (a == null) return null;
            i += a[0].length();
            int stop;
            if (a[1].isEmpty()) {
                stop = t.indexOf('\u001d', i);
                if (stop < 0) stop = t.length();
            } else {
                stop = i + Integer.parseInt(a[1]);
                if (stop > t.length()) return null;
            }
            out.put(a[0], t.substring(i, stop));
            i = stop < t.length() && t.charAt(stop) == '\u001d' ? stop + 1 : stop;
        }
        return out.isEmpty() ? null : out;
    }

    /** GS1 mod-10 check digit of a digit string's last position. */
    static boolean checkDigitOk(String code) {
        return code.matches("\\d{8,18}")
                && CoreApi.checkDigit(code.substring(0, code.length() - 1)) == code.charAt(code.length() - 1) - '0';
    }

    private static JsonObject kv(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject group(String key, JsonArray rows) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.add("value", rows);
        return o;
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            // A new pair is generated on each start, whereas a real server keeps one fixed private
            // key matching the public key the app carries. Requests the app encrypts with its
            // built-in key therefore fail to decrypt, and getScanInfo4 returns its failure reply.
            g.initialize(1024);
            return g.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
