/*
 * Backend stand-in module: enterprise registration (dictionaries, the registration order per user
 * with its sn, status and price, its files by category, form and invoice PDFs, the WeChat pay
 * order), the business tiles per user, the pending-order gate and card activation with SMS codes.
 * Seed rows: stubs/server/seed/register.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import static backend.Store.s;

public class RegisterApi {

    /** Statuses in which an order may still be edited, uploaded to or deleted. */
    static final List<String> OPEN = Arrays.asList("基本信息填写成功", "分中心退回", "国家中心退回", "上传资料成功");
    /** Statuses of orders that are over: the gate no longer shows them. */
    static final List<String> CLOSED = Arrays.asList("已完成");
    private static final Random RANDOM = new Random();

    public static void register(Server s) {
        Store st = s.store;

        // ---- dictionaries ----
        s.on("systemMemberRegister/getRegion", false, c -> Server.ok(st.where("regions", r -> s(r, "parent").equals(c.str("code", "")))));
        s.on("systemMemberRegister/getDeptId", false, c -> Server.ok(st.where("branches", r -> c.str("code", "").startsWith(s(r, "region")))));
        s.on("systemMemberRegister/getEconomyType", false, c -> Server.ok(st.table("economyTypes")));
        s.on("systemMemberRegister/getNationalEconomyCode", false, c ->
                Server.ok(st.where("nationalEconomyCodes", r -> s(r, "parent").equals(c.str("code", "")))));
        s.on("systemMemberRegister/getRegType", false, c -> Server.ok(st.table("regTypes")));
        s.on("systemMemberRegister/getCoinTypeList", false, c -> Server.ok(st.table("coinTypes")));
        s.on("codeChange/getFirmType", false, c -> Server.ok(st.table("firmTypes")));
        s.on("systemMemberRegister/getYYZZInfo", false, c -> {
            JsonObject licence = st.first("licences", r -> s(r, "certificateCode").equalsIgnoreCase(c.str("certificate", "")));
            return licence == null ? Server.fail("未查询到该统一社会信用代码的企业信息") : Server.ok(licence);
        });

        // ---- the registration order ----
        s.on("systemMemberRegister/systemMemberRegister", true, c -> {
            JsonObject detail = c.obj("codeRegisterDetailIO");
            if (s(detail, "firmName").isEmpty() || s(detail, "certificateCode").isEmpty()) return Server.fail("请填写企业名称和统一社会信用代码");
            JsonObject order = new JsonObject();
            order.addProperty("sn", "ZC" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + st.nextId());
            order.add("userId", c.user.get("userId"));
            order.addProperty("operType", "注册");
            order.addProperty("date", today());
            order.addProperty("paid", false);
            order.add("backReason", JsonNull.INSTANCE);
            order.add("eanCodes", new JsonArray());
            st.table("orders").add(order);
            return saveForm(order, c);
        });
        s.on("systemMemberRegister/UpdateCodeRegister", true, c -> {
            JsonObject order = ownOrder(st, c);
            if (order == null) return Server.fail("订单不存在");
            if (!OPEN.contains(s(order, "status"))) return Server.fail("当前状态不能修改");
            return saveForm(order, c);
        });
        s.on("systemMemberRegister/getCodeRegister", true, c -> {
            JsonObject order = ownOrder(st, c);
            if (order == null) return Server.fail("订单不存在");
            JsonObject d = order.getAsJsonObject("detail").deepCopy();
            label(st, d, "regType", "regTypes", "ddtypeid", "ddcontent1");
            label(st, d, "political", "regions", "cityCode", "cityName");
            label(st, d, "branchCode", "branches", "deptid", "deptname");
            label(st, d, "dm", "economyTypes", "economytypeid", "economytypename");
            label(st, d, "firmType", "firmTypes", "firmtypeid", "firmtypename");
            label(st, d, "coinType", "coinTypes", "ddid", "ddcontent1");
            label(st, d, "tjdm", "nationalEconomyCodes", "nationalEconomyCode", "nationalEconomyName");
            JsonObject data = new JsonObject();
            data.add("codeRegisterCompanyInfo", d);
            data.add("invoiceDetailResult", order.get("invoice"));
            data.add("branchCodeResult", branch(st, order));
            JsonArray codes = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("eanCodes")) {
                JsonObject code = e.getAsJsonObject().deepCopy();
                code.addProperty("sn", s(order, "sn"));
                codes.add(code);
            }
            data.add("eanCodeResult", codes);
            return Server.ok(data);
        });
        s.on("center/getUnderWayOrder", true, c -> {
            List<JsonObject> mine = st.where("orders", r -> sameUser(r, c) && !CLOSED.contains(s(r, "status")));
            if (mine.isEmpty()) return Server.ok(JsonNull.INSTANCE);
            JsonObject order = mine.get(mine.size() - 1);
            JsonObject data = new JsonObject();
            for (String k : new String[]{"backReason", "branchCode", "date", "operType", "sn", "status"}) data.add(k, order.get(k));
            JsonObject d = order.getAsJsonObject("detail");
            data.addProperty("dbdCode", s(d, "dbdCode"));
            data.addProperty("firmName", s(d, "firmName"));
            data.addProperty("firmName2", s(d, "firmName1"));
            return Server.ok(data);
        });
        s.on("center/delPayOrder", true, c -> {
            JsonObject order = ownOrder(st, c);
            if (order == null) return Server.fail("订单不存在");
            if (!OPEN.contains(s(order, "status"))) return Server.fail("当前状态不能删除");
            st.table("orders").remove(order);
            st.table("orderFiles").removeIf(f -> s(f, "sn").equals(s(order, "sn")));
            return Server.ok();
        });
        s.on("branch/getBranchDetailBySn", true, c -> {
            JsonObject order = ownOrder(st, c);
            JsonObject branch = order == null ? null : branch(st, order);
            return branch == null ? Server.fail("未查询到受理分支机构") : Server.ok(branch);
        });

        // ---- files: stored per sn, the category is the file name without ".jpg" ----
        s.on("ancc-manager-web/register/newUploadFile", false, c -> upload(s, c, false));
        s.on("ancc-manager-web/register/newUploadOffineFile", false, c -> upload(s, c, true));
        s.on("codeManagement/getFile", true, c -> {
            JsonObject data = new JsonObject();
            for (JsonObject f : st.where("orderFiles", f -> s(f, "sn").equals(c.str("sn", "")))) {
                String category = s(f, "category");
                if (!data.has(category)) data.add(category, new JsonArray());
                data.getAsJsonArray(category).add(s(f, "url"));
            }
            return Server.ok(data);
        });
        s.on("codeManagement/deleteFileByFileName", true, c -> {
            boolean removed = st.table("orderFiles").removeIf(f -> s(f, "sn").equals(c.str("sn", "")) && s(f, "fileName").equals(c.str("fileName", "")));
            return removed ? Server.ok() : Server.fail("文件不存在");
        });
        s.on("pdf/getPdfUrl", true, c -> formPdf(s, c, false));
        s.on("pdf/getHisPdfUrl", true, c -> formPdf(s, c, true));
        s.on("InvoiceController/downloadInvoicePdf", true, c -> {
            JsonObject order = ownOrder(st, c);
            if (order == null) return Server.fail("订单不存在");
            if (!order.get("paid").getAsBoolean()) return Server.fail("订单尚未支付，暂无发票");
            JsonObject inv = order.getAsJsonObject("invoice");
            return Server.ok(s.putFile("invoice_" + s(order, "sn") + ".pdf", pdf("发票", Arrays.asList(
                    "订单号：" + s(order, "sn"), "发票类型：" + ("1".equals(s(inv, "invoicetype")) ? "普票" : "专票"),
                    "发票抬头：" + s(inv, "custname"), "纳税人识别号：" + s(inv, "custtaxno"), "金额：" + s(order, "price") + " 元")), "application/pdf"));
        });
        s.on("pay/codeManagePayOrder", true, c -> {
            JsonObject order = ownOrder(st, c);
            if (order == null) return Server.fail("订单不存在");
            if (order.get("paid").getAsBoolean()) return Server.fail("订单已支付");
            if (!"上传资料成功".equals(s(order, "status"))) return Server.fail("请先上传资料");
            JsonObject data = new JsonObject();
            // A WeChat Pay app order carries a prepayId issued by WeChat and the merchant's own
            // appId and partnerId. Here both IDs are fixed values, and the prepayId is made up
            // locally from the clock and the store's next id, so the WeChat client cannot pay with
            // these values.
            data.addProperty("appId", "wx0stand0in0app");
            data.addProperty("partnerId", "1900000109");
            data.addProperty("prepayId", "wx" + System.currentTimeMillis() + st.nextId());
            data.addProperty("packageValue", "Sign=WXPay");
            data.addProperty("nonceStr", Long.toHexString(RANDOM.nextLong()));
            data.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay's app signature is the uppercase MD5 of these parameters with the
            // merchant's API key appended as key. This stub puts the order's sn in that place, so
            // the sign matches no real merchant key.
            data.addProperty("sign", md5("appid=" + s(data, "appId") + "&noncestr=" + s(data, "nonceStr") + "&package=Sign=WXPay&partnerid="
                    + s(data, "partnerId") + "&prepayid=" + s(data, "prepayId") + "&timestamp=" + s(data, "timeStamp") + "&key=" + s(order, "sn")).toUpperCase());
            return Server.ok(data);
        });

        // ---- business tiles per user ----
        s.on("BusinessList/newBusinessList", false, c -> {
            JsonObject user = c.user != null ? c.user : st.first("users", u -> s(u, "userId").equals(c.str("userId", "")) || (!s(u, "cardNo").isEmpty() && s(u, "cardNo").equals(c.str("userId", ""))));
            JsonObject saved = user == null ? null : st.first("businessLists", r -> s(r, "userId").equals(s(user, "userId")));
            JsonObject data = new JsonObject();
            data.add("commonBusiness", tiles(s, saved == null ? null : saved.getAsJsonArray("common"), true));
            data.add("seldomBusiness", tiles(s, saved == null ? null : saved.getAsJsonArray("seldom"), false));
            return Server.ok(data);
        });
        s.on("BusinessList/updateBusinessList", true, c -> {
            JsonArray common = c.body.getAsJsonArray("commonBusinessList");
            JsonArray seldom = c.body.getAsJsonArray("seldomBusinessList");
            for (JsonArray names : new JsonArray[]{common, seldom}) {
                for (JsonElement n : names) {
                    if (st.first("businessTiles", t -> s(t, "name").equals(n.getAsString())) == null) return Server.fail("未知业务：" + n.getAsString());
                }
            }
            st.table("businessLists").removeIf(r -> s(r, "userId").equals(s(c.user, "userId")));
            JsonObject row = new JsonObject();
            row.add("userId", c.user.get("userId"));
            row.add("common", common);
            row.add("seldom", seldom);
            st.table("businessLists").add(row);
            return Server.ok();
        });
        s.on("codeManagement/isBindMobilePhone", true, c -> Server.ok(s(c.user, "phone").isEmpty() ? 0 : 1));

        // ---- card activation ----
        s.on("agreementAndTerms/getAgreementAndTerms", false, c -> {
            JsonObject a = st.first("agreements", r -> s(r, "type").equals(c.str("type", "")));
            return a == null ? Server.fail("协议不存在") : Server.ok(a);
        });
        s.on("cardActivate/getEnterpriseInfoByCardNo", true, c -> {
            JsonObject card = st.first("cards", r -> s(r, "cardNo").equals(c.str("cardNo", "")));
            if (card == null) return Server.fail("未查询到该条码卡信息");
            JsonObject branch = st.first("branches", b -> s(b, "deptid").equals(s(card, "branchCode")));
            JsonObject data = new JsonObject();
            data.add("enterpriseInfo", card.get("enterpriseInfo"));
            data.add("cardInfo", card.get("cardInfo"));
            data.addProperty("branchName", branch == null ? "" : s(branch, "branchName"));
            data.addProperty("branchTel", branch == null ? "" : s(branch, "telNumber"));
            return Server.ok(data);
        });
        s.on("cardActivate/sendPhoneCode", true, c -> {
            String phone = c.str("phone", "");
            if (!phone.matches("1\\d{10}")) return Server.fail("手机号格式不正确");
            st.table("smsCodes").removeIf(r -> s(r, "phone").equals(phone));
            JsonObject row = new JsonObject();
            row.addProperty("phone", phone);
            row.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            st.table("smsCodes").add(row);
            // The code is only stored and printed to the server's standard output here; no text
            // message reaches the phone, unlike a real SMS verification service, which delivers it
            // to the number.
            System.out.println("SMS to " + phone + ": " + s(row, "code"));
            return Server.ok();
        });
        s.on("cardActivate/activateUser", true, c -> {
            JsonObject card = st.first("cards", r -> s(r, "cardNo").equals(c.str("card_no", "")));
            JsonObject user = st.first("users", u -> s(u, "cardNo").equals(c.str("card_no", "")));
            if (card == null || user == null) return Server.fail("未查询到该条码卡信息");
            JsonObject info = c.obj("cardInfos");
            if (c.integer("is_check", 0) == 1) {
                JsonObject sms = st.first("smsCodes", r -> s(r, "phone").equals(s(info, "user_mp")));
                if (sms == null || !s(sms, "code").equals(c.str("phone_code", ""))) return Server.fail("验证码错误");
                st.table("smsCodes").remove(sms);
            }
            JsonObject cardInfo = card.getAsJsonObject("cardInfo");
            for (String k : new String[]{"user_realname", "user_tel", "user_mp", "user_email"}) cardInfo.addProperty(k, s(info, k));
            user.addProperty("isActive", true);
            c.user.addProperty("isActive", true);
            return Server.ok();
        });
        s.on("user/updateUserInfo", true, c -> {
            JsonObject u = st.first("users", r -> s(r, "userId").equals(s(c.user, "userId")));
            JsonObject data = new JsonObject();
            for (String k : new String[]{"userId", "roleType", "cardNo", "loginName", "code", "isRegister", "isActive"}) data.add(k, u.get(k));
            data.addProperty("token", c.token);
            return Server.ok(data);
        });
    }

    // ---- helpers ----

    private static boolean sameUser(JsonObject row, Server.Call c) {
        return s(row, "userId").equals(s(c.user, "userId"));
    }

    /** The caller's order named by the request's sn, or null. */
    static JsonObject ownOrder(Store st, Server.Call c) {
        return st.first("orders", r -> s(r, "sn").equals(c.str("sn", "")) && sameUser(r, c));
    }

    /** Stores the form of the request on the order: codes only ("code&label" keeps the code), status, price. */
    private static JsonObject saveForm(JsonObject order, Server.Call c) {
        JsonObject detail = c.obj("codeRegisterDetailIO");
        for (String k : new String[]{"regType", "political", "branchCode", "dm", "firmType", "coinType", "tjdm"}) {
            String v = s(detail, k);
            detail.addProperty(k, v.contains("&") ? v.substring(0, v.indexOf('&')) : v);
        }
        order.add("detail", detail);
        order.add("invoice", c.obj("invoiceDetailIO"));
        order.addProperty("branchCode", s(detail, "branchCode"));
        // registration fee plus the first year's fee, which is higher for UPC codes
        order.addProperty("price", String.valueOf(1000 + ("1".equals(s(detail, "rstype")) ? 800 : 3500)));
        if (!"上传资料成功".equals(s(order, "status"))) order.addProperty("status", "基本信息填写成功");
        JsonObject data = new JsonObject();
        data.addProperty("sn", s(order, "sn"));
        data.addProperty("price", s(order, "price"));
        return Server.ok(data);
    }

    private static void label(Store st, JsonObject d, String field, String table, String key, String name) {
        String code = s(d, field);
        if (code.isEmpty()) return;
        JsonObject row = st.first(table, r -> s(r, key).equals(code));
        d.addProperty(field, code + "&" + (row == null ? code : s(row, name)));
    }

    private static JsonObject branch(Store st, JsonObject order) {
        return st.first("branches", b -> s(b, "deptid").equals(s(order, "branchCode")));
    }

    private static JsonObject upload(Server s, Server.Call c, boolean proof) {
        JsonObject order = s.store.first("orders", r -> s(r, "sn").equals(c.str("sn", "")));
        JsonObject reply = new JsonObject();
        if (order == null || !OPEN.contains(s(order, "status"))) {
            reply.addProperty("status", 300);
            reply.addProperty("msg", order == null ? "订单不存在" : "当前状态不能上传资料");
            return reply;
        }
        for (Server.Part p : c.files) {
            String category = p.fileName.replaceAll("\\.[^.]*$", "");
            s.store.table("orderFiles").removeIf(f -> s(f, "sn").equals(s(order, "sn")) && s(f, "category").equals(category));
            JsonObject f = new JsonObject();
            f.addProperty("sn", s(order, "sn"));
            f.addProperty("category", category);
            f.addProperty("fileName", p.fileName);
            f.addProperty("url", s.putFile(s(order, "sn") + "_" + p.fileName, p.bytes, "image/jpeg"));
            s.store.table("orderFiles").add(f);
        }
        boolean paid = order.get("paid").getAsBoolean();
        // a remittance proof hands the order to the branch for checking, as a payment does
        order.addProperty("status", proof || paid ? "待审核" : "上传资料成功");
        reply.addProperty("status", 200);
        reply.addProperty("msg", paid ? "已付款" : "上传成功");
        return reply;
    }

    private static JsonObject formPdf(Server s, Server.Call c, boolean archived) {
        JsonObject order = ownOrder(s.store, c);
        if (order == null) return Server.fail("订单不存在");
        JsonObject d = order.getAsJsonObject("detail");
        List<String> lines = new ArrayList<>(Arrays.asList("档案号：" + s(order, "sn"), "业务种类：" + s(order, "operType"),
                "企业名称：" + s(d, "firmName"), "统一社会信用代码：" + s(d, "certificateCode"), "注册地址：" + s(d, "registerAddress"),
                "法定代表人：" + s(d, "leader"), "联系人：" + s(d, "contactman") + "  " + s(d, "contactmanMp"),
                "条码类型：" + ("1".equals(s(d, "rstype")) ? "EAN" : "UPC"), "申请日期：" + s(order, "date")));
        String title = "中国商品条码系统成员" + s(order, "operType") + "登记表" + (archived ? "（存档）" : "");
        return Server.ok(s.putFile(s(order, "sn") + (archived ? "_his" : "") + "_" + c.integer("businessType", 1) + ".pdf", pdf(title, lines), "application/pdf"));
    }

    private static JsonArray tiles(Server s, JsonArray names, boolean common) throws Exception {
        List<JsonObject> rows = new ArrayList<>();
        if (names == null) {
            rows.addAll(s.store.where("businessTiles", t -> t.get("common").getAsBoolean() == common));
        } else {
            for (JsonElement n : names) {
                JsonObject t = s.store.first("businessTiles", r -> s(r, "name").equals(n.getAsString()));
                if (t != null) rows.add(t);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : rows) {
            JsonObject tile = new JsonObject();
            tile.add("isFromValueAdd", t.get("isFromValueAdd"));
            tile.add("name", t.get("name"));
            String image = s(t, "valueImageUrl");
            tile.addProperty("valueImageUrl", image.isEmpty() ? "" : s.putFile(image, tileImage(s(t, "name")), "image/png"));
            String page = s(t, "valueUrl");
            tile.addProperty("valueUrl", page.isEmpty() ? "" : s.putFile(page, ("<html><head><meta charset=\"utf-8\"></head><body><h3>" + s(t, "name")
                    + "</h3><p>扫描商品条码即可查询产品的生产、流通信息。</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
            out.add(tile);
        }
        return out;
    }

    /** A 96x96 tile icon: a disc in a colour taken from the name. */
    private static byte[] tileImage(String name) throws Exception {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x40 + (name.hashCode() & 0x7F), 0x60 + ((name.hashCode() >> 8) & 0x7F), 0x80 + ((name.hashCode() >> 16) & 0x7F)));
        g.fillOval(4, 4, 88, 88);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF of a title and lines, in the reader's built-in Chinese font (STSong-Light). */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 18 Tf 50 790 Td 28 TL <" + ucs2(title) + "> Tj /F1 12 Tf");
        for (String line : lines) text.append(" T* <").append(ucs2(line)).append("> Tj");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
                "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String ucs2(String s) {
        StringBuilder hex = new StringBuilder();
        for (char ch : s.toCharArray()) hex.append(String.format("%04X", (int) ch));
        return hex.toString();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
