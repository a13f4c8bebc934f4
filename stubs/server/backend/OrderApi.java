/*
 * Backend stand-in, orders area: the merchant bridge (the enterprise's codes with their film status,
 * film prices, film orders with their codes, film and invoice files), value-added services per user
 * (open state, agreement, free opening, mini-station orders), the Alipay order string for both, and
 * the user's own order lists ("my orders").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.Store.s;

public class OrderApi {

    static final String UNPAID = "20", MAKING = "22", MADE = "23";
    private static final Random RANDOM = new Random();

    public static void register(Server s) {
        Store st = s.store;

        // ---- merchant bridge: codes ----
        s.on("codBridge/queryCodeList", true, c -> {
            String tc = c.str("tccode", "");
            if (st.first("pm_prefixes", p -> s(p, "cardNo").equals(s(c.user, "cardNo")) && s(p, "tc_code").equals(tc)) == null) {
                return Server.fail("厂商识别代码不正确");
            }
            int len = 12 - tc.length();
            String expand = c.str("expandcode", "");
            JsonArray out = new JsonArray();
            if (!expand.isEmpty()) {
                if (!expand.matches("[0-9]{" + len + "}")) return Server.fail("请输入" + len + "位数字");
                out.add(codeRow(st, tc + expand));
                return Server.ok(out);
            }
            int max = (int) Math.pow(10, len);
            int size = Math.max(1, c.integer("pagesize", 20));
            int from = c.integer("pageindex", 0) * size;
            int sort = c.integer("sorttype", 3);
            for (int i = from; i < from + size && i < max; i++) {
                int n = sort == 1 ? RANDOM.nextInt(max) : sort == 2 ? i : max - 1 - i;
                out.add(codeRow(st, tc + String.format("%0" + len + "d", n)));
            }
            return Server.ok(out);
        });
        s.on("codBridge/codBridgePriceInfo", true, c -> Server.ok(price(st)));

        // ---- merchant bridge: film orders ----
        s.on("codBridge/insertOrder", true, c -> {
            List<String> codes = new ArrayList<>();
            for (JsonElement e : c.body.has("codes") ? c.body.getAsJsonArray("codes") : new JsonArray()) {
                String code = s(e.getAsJsonObject(), "codes");
                if (!code.matches("[0-9]{13}") || CoreApi.checkDigit(code.substring(0, 12)) != code.charAt(12) - '0') {
                    return Server.fail("条码" + code + "不正确");
                }
                if (st.first("pm_prefixes", p -> s(p, "cardNo").equals(s(c.user, "cardNo")) && code.startsWith(s(p, "tc_code"))) == null) {
                    return Server.fail("条码" + code + "不属于本企业");
                }
                if (!codes.contains(code)) codes.add(code);
            }
            if (codes.isEmpty()) return Server.fail("请选择条码");
            for (String k : new String[]{"contractName", "contractPhone", "firmName", "shuiHao", "paras"}) {
                if (c.str(k, "").isEmpty()) return Server.fail("请填写完整的订单信息");
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", String.valueOf(st.nextId()));
            order.addProperty("sn", "JP" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.get("id").getAsString());
            order.addProperty("userId", s(c.user, "userId"));
            order.addProperty("createTime", now());
            order.addProperty("orderStatus", UNPAID);
            order.addProperty("invoiceStatus", "0");
            order.addProperty("orderType", c.str("types", "2"));
            for (String k : new String[]{"contractName", "contractPhone", "firmName", "shuiHao"}) order.addProperty(k, c.str(k));
            order.addProperty("jparas", c.str("paras"));
            order.addProperty("addrName", c.str("contractName"));
            order.addProperty("addrPhone", c.str("contractPhone"));
            order.addProperty("addrLocation", s(c.user, "companyName"));
            order.addProperty("payTime", "");
            JsonArray rows = new JsonArray();
            for (String code : codes) rows.add(good(st, code));
            order.add("codes", rows);
            reprice(st, order);
            st.table("bridgeOrders").add(order);
            JsonObject data = new JsonObject();
            data.addProperty("data", s(order, "sn"));
            data.addProperty("price", s(order, "price"));
            return Server.ok(data);
        });
        s.on("codBridge/getOrders", true, c -> {
            String code = c.str("code", ""), sn = c.str("sn", ""), status = c.str("orderStatus", ""), jparas = c.str("jparas", "");
            String start = c.str("startDate", ""), end = c.str("endDate", "");
            List<JsonObject> rows = st.where("bridgeOrders", o -> own(o, c)
                    && (status.isEmpty() || s(o, "orderStatus").equals(status))
                    && (sn.isEmpty() || s(o, "sn").contains(sn))
                    && (jparas.isEmpty() || s(o, "jparas").equals(jparas))
                    && (code.isEmpty() || o.get("codes").toString().contains("\"" + code + "\""))
                    && (start.isEmpty() || s(o, "createTime").substring(0, 10).compareTo(start) >= 0)
                    && (end.isEmpty() || s(o, "createTime").substring(0, 10).compareTo(end) <= 0));
            Collections.reverse(rows);
            JsonArray list = new JsonArray();
            for (JsonElement e : Server.page(rows, c.integer("pageindex", 1), c.integer("pagesize", 20), 1)) {
                JsonObject o = e.getAsJsonObject(), r = new JsonObject();
                for (String k : new String[]{"id", "sn", "createTime", "orderStatus", "invoiceStatus", "jparas"}) r.add(k, o.get(k));
                r.addProperty("goodCount", String.valueOf(o.getAsJsonArray("codes").size()));
                list.add(r);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalNum", rows.size());
            data.add("dataList", list);
            return Server.ok(data);
        });
        s.on("codBridge/delOrder", true, c -> {
            JsonObject o = st.first("bridgeOrders", r -> own(r, c) && s(r, "id").equals(c.str("id", "")) && s(r, "sn").equals(c.str("sn", "")));
            if (o == null) return Server.fail("订单不存在");
            if (!UNPAID.equals(s(o, "orderStatus"))) return Server.fail("已支付的订单不能删除");
            st.table("bridgeOrders").remove(o);
            return Server.ok();
        });
        s.on("codBridge/getOrderDetail", true, c -> {
            JsonObject o = st.first("bridgeOrders", r -> own(r, c) && s(r, "id").equals(c.str("orderID", "")));
            if (o == null) return Server.fail("订单不存在");
            JsonObject data = new JsonObject();
            for (String k : new String[]{"addrLocation", "addrName", "addrPhone", "contractName", "contractPhone", "createTime", "orderType", "payTime"}) {
                data.add(k, o.get(k));
            }
            List<JsonObject> goods = new ArrayList<>();
            o.getAsJsonArray("codes").forEach(e -> goods.add(e.getAsJsonObject()));
            JsonObject list = new JsonObject();
            list.addProperty("totalNum", goods.size());
            list.add("codeDetailResults", Server.page(goods, c.integer("pageindex", 1), c.integer("pagesize", 20), 1));
            data.add("codeListResult", list);
            data.addProperty("goodCount", String.valueOf(goods.size()));
            data.addProperty("orderNo", s(o, "sn"));
            data.addProperty("orderStatus", s(o, "orderStatus"));
            data.addProperty("payMoney", s(o, "price"));
            data.addProperty("userName", s(c.user, "loginName"));
            return Server.ok(data);
        });
        s.on("codBridge/delGoodsInOrders", true, c -> {
            JsonObject o = st.first("bridgeOrders", r -> own(r, c) && s(r, "id").equals(c.str("orderId", "")) && s(r, "sn").equals(c.str("orderNo", "")));
            if (o == null) return Server.fail("订单不存在");
            if (!UNPAID.equals(s(o, "orderStatus"))) return Server.fail("已支付的订单不能修改");
            JsonArray codes = o.getAsJsonArray("codes");
            for (int i = 0; i < codes.size(); i++) {
                if (s(codes.get(i).getAsJsonObject(), "goodID").equals(c.str("goodId", ""))) {
                    if (codes.size() == 1) return Server.fail("订单至少保留一个条码");
                    codes.remove(i);
                    reprice(st, o);
                    return Server.ok();
                }
            }
            return Server.fail("条码不在该订单中");
        });
        s.on("codBridge/getCodeBridgeFilm", true, c -> {
            JsonObject o = st.first("bridgeOrders", r -> own(r, c) && s(r, "id").equals(c.str("orderId", "")));
            if (o == null) return Server.fail("订单不存在");
            if (!MADE.equals(s(o, "orderStatus"))) return Server.fail("胶片尚未制作完成");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (JsonElement e : o.getAsJsonArray("codes")) {
                    String code = s(e.getAsJsonObject(), "code");
                    zip.putNextEntry(new ZipEntry(code + ".png"));
                    zip.write(CreateApi.draw(code, BarcodeFormat.EAN_13));
                    zip.closeEntry();
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("data", s.putFile("film_" + s(o, "sn") + ".zip", bytes.toByteArray(), "application/zip"));
            return Server.ok(data);
        });
        s.on("codBridge/getHttpInvoicesOfCodeBridge", true, c -> {
            String sn = c.str("sn", "");
            JsonObject o = st.first("bridgeOrders", r -> own(r, c) && s(r, "sn").equals(sn));
            JsonObject m = st.first("miniStationOrders", r -> own(r, c) && s(r, "sn").equals(sn));
            if (o == null && m == null) return Server.fail("订单不存在");
            if (o != null ? "0".equals(s(o, "invoiceStatus")) : !"1".equals(s(m, "status"))) return Server.fail("发票尚未开具");
            List<String> lines = o != null
                    ? Arrays.asList("订单号：" + sn, "项目：条码胶片", "发票抬头：" + s(o, "firmName"), "纳税人识别号：" + s(o, "shuiHao"), "金额：" + s(o, "price") + " 元")
                    : Arrays.asList("订单号：" + sn, "项目：条码微站", "发票抬头：" + s(m, "firmname"), "纳税人识别号：" + s(m, "shuihao"), "金额：" + s(m, "money") + " 元");
            JsonObject data = new JsonObject();
            data.addProperty("contentTxt", s.putFile("invoice_" + sn + ".pdf", RegisterApi.pdf("发票", lines), "application/pdf"));
            data.addProperty("fileNum", "1");
            data.addProperty("fileType", "pdf");
            return Server.ok(data);
        });

        // ---- payment: the signed Alipay order string of an unpaid order ----
        s.on("pay/payOrder", true, c -> {
            String sn = c.str("sn", "");
            boolean bridge = c.integer("businessType", 0) == 2;
            JsonObject o = bridge
                    ? st.first("bridgeOrders", r -> own(r, c) && s(r, "sn").equals(sn) && (c.str("norderId") == null || s(r, "id").equals(c.str("norderId"))))
                    : st.first("miniStationOrders", r -> own(r, c) && s(r, "sn").equals(sn));
            if (o == null) return Server.fail("订单不存在");
            if (bridge ? !UNPAID.equals(s(o, "orderStatus")) : !s(o, "receivedmoney").isEmpty()) return Server.fail("订单已支付");
            if (c.integer("payType", 0) != 2) return Server.fail("不支持的支付方式");
            String amount = bridge ? s(o, "price") : s(o, "money");
            if (new BigDecimal(c.str("price", "-1")).compareTo(new BigDecimal(amount)) != 0) return Server.fail("支付金额不正确");
            String content = "{\"out_trade_no\":\"" + sn + "\",\"total_amount\":\"" + amount + "\",\"subject\":\""
                    + (bridge ? "条码胶片" : "条码微站") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String unsigned = "app_id=2021000000000000&biz_content=" + content + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
            JsonObject data = new JsonObject();
            // The sign is a hex SHA-256 digest of the unsigned string with the order number
            // appended, not the base64 RSA signature that sign_type=RSA2 declares to Alipay, so
            // Alipay's own check would reject this order string.
            data.addProperty("sign", unsigned + "&sign=" + sha256(unsigned + sn));
            return Server.ok(data);
        });

        // ---- value-added services ----
        s.on("apiValueAddService/getValueAddServiceList", false, c -> {
            String userId = c.str("userId", "");
            JsonArray out = new JsonArray();
            for (JsonObject v : st.table("valueAddServices")) {
                JsonObject r = new JsonObject();
                for (String k : new String[]{"id", "name", "intro", "price", "url", "openMode"}) r.add(k, v.get(k));
                r.addProperty("imgUrl", icon(s, v));
                JsonObject open = userId.isEmpty() ? null : opening(st, userId, s(v, "id"));
                r.addProperty("isOpen", open == null ? 0 : open.get("isOpen").getAsInt());
                out.add(r);
            }
            return Server.ok(out);
        });
        s.on("apiValueAddService/getValueAddServiceDetail", false, c -> {
            JsonObject v = st.first("valueAddServices", r -> s(r, "id").equals(c.str("id", "")));
            if (v == null) return Server.fail("增值服务不存在");
            JsonObject data = v.deepCopy();
            data.addProperty("imgUrl", icon(s, v));
            data.addProperty("price", new BigDecimal(s(v, "price")));
            return Server.ok(data);
        });
        s.on("apiValueAddService/openFreeService", true, c -> {
            JsonObject v = st.first("valueAddServices", r -> s(r, "id").equals(c.str("id", "")));
            if (v == null) return Server.fail("增值服务不存在");
            if (new BigDecimal(s(v, "price")).signum() != 0) return Server.fail("该服务需付费开通");
            if (opening(st, s(c.user, "userId"), s(v, "id")) != null) return Server.fail("该服务已开通");
            open(st, c, s(v, "id"), 1);
            return Server.ok();
        });
        s.on("apiValueAddService/addMiniStation", true, c -> {
            JsonObject v = st.first("valueAddServices", r -> s(r, "id").equals(c.str("id", "")));
            if (v == null) return Server.fail("增值服务不存在");
            for (String k : new String[]{"shuihao", "shoupiaotel", "shoupiaomail"}) {
                if (c.str(k, "").isEmpty()) return Server.fail("请填写税号、收票人电话和邮箱");
            }
            if (opening(st, s(c.user, "userId"), s(v, "id")) != null) return Server.fail("该服务已开通");
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(st.nextId()));
            m.addProperty("sn", "WZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s(m, "id"));
            m.addProperty("userId", s(c.user, "userId"));
            m.addProperty("serviceId", s(v, "id"));
            m.addProperty("firmname", s(c.user, "companyName"));
            m.addProperty("fee_type", "3");
            m.addProperty("cdate", now());
            m.addProperty("status", "0");
            m.add("receivedmoney", JsonNull.INSTANCE);
            m.addProperty("money", s(v, "price"));
            for (String k : new String[]{"shuihao", "shoupiaotel", "shoupiaomail", "shoupiaoname", "shoupiaoaddress", "fname", "bankcardno", "openingbank", "resaddress", "resphone", "remark"}) {
                m.addProperty(k, c.str(k, ""));
            }
            st.table("miniStationOrders").add(m);
            JsonObject data = new JsonObject();
            data.addProperty("sn", s(m, "sn"));
            data.addProperty("price", s(m, "money"));
            return Server.ok(data);
        });
        s.on("apiValueAddService/recordMiniStationOrder", true, c -> {
            JsonObject m = st.first("miniStationOrders", r -> own(r, c) && s(r, "sn").equals(c.str("sn", "")));
            if (m == null) return Server.fail("订单不存在");
            if (!s(m, "receivedmoney").isEmpty()) return Server.fail("订单已支付");
            if (new BigDecimal(c.str("money", "-1")).compareTo(new BigDecimal(s(m, "money"))) != 0) return Server.fail("支付金额不正确");
            m.addProperty("receivedmoney", s(m, "money"));
            m.addProperty("paydate", now());
            m.addProperty("status", "1");
            open(st, c, s(m, "serviceId"), 2);
            return Server.ok();
        });
        s.on("apiValueAddService/delMiniStationOrder", true, c -> {
            JsonObject m = st.first("miniStationOrders", r -> own(r, c) && s(r, "id").equals(c.str("id", "")));
            if (m == null) return Server.fail("订单不存在");
            if (!s(m, "receivedmoney").isEmpty()) return Server.fail("已支付的订单不能删除");
            st.table("miniStationOrders").remove(m);
            return Server.ok();
        });

        // ---- my orders ----
        s.on("center/getPayOrderList", true, c -> {
            JsonArray history = new JsonArray(), underway = new JsonArray(), mini = new JsonArray();
            for (JsonObject o : st.where("orders", r -> own(r, c))) {
                JsonObject r = new JsonObject();
                String firm = s(o.getAsJsonObject("detail"), "firmName");
                if (RegisterApi.CLOSED.contains(s(o, "status"))) {
                    r.add("businessName", o.get("operType"));
                    r.add("cmtime", o.get("date"));
                    r.addProperty("firmname", firm);
                    r.add("status", o.get("status"));
                    r.add("sn", o.get("sn"));
                    r.add("money", o.get("price"));
                    history.add(r);
                } else {
                    for (String k : new String[]{"operType", "date", "status", "sn", "backReason", "branchCode"}) r.add(k, o.get(k));
                    r.addProperty("firmName", firm);
                    r.add("money", o.get("price"));
                    underway.add(r);
                }
            }
            for (JsonObject m : st.where("miniStationOrders", r -> own(r, c))) mini.add(m);
            JsonObject data = new JsonObject();
            data.add("personalHistoryOrderDetailResults", history);
            data.add("personalUnderWayOrderDetailResults", underway);
            data.add("miniStationPayOrderDetailResults", mini);
            return Server.ok(data);
        });
        s.on("center/getRegisterOrder", true, c -> {
            List<JsonObject> mine = st.where("orders", r -> own(r, c) && "注册".equals(s(r, "operType")));
            if (mine.isEmpty()) return Server.ok(JsonNull.INSTANCE);
            JsonObject o = mine.get(mine.size() - 1);
            JsonObject data = o.getAsJsonObject("detail").deepCopy();
            for (String k : new String[]{"sn", "status", "backReason", "branchCode"}) data.add(k, o.get(k));
            data.add("loginDate", o.get("date"));
            data.add("money", o.get("price"));
            return Server.ok(data);
        });
    }

    // ---- helpers ----

    private static boolean own(JsonObject row, Server.Call c) {
        return s(row, "userId").equals(s(c.user, "userId"));
    }

    /** A code with its film status: 1 registered as a product or its film made, 2 in an open film order, 3 free. */
    private static JsonObject codeRow(Store st, String body) {
        String code = body + CoreApi.checkDigit(body);
        int status = 3;
        if (st.first("pm_products", p -> s(p, "gtin").equals("0" + code)) != null) status = 1;
        for (JsonObject o : st.where("bridgeOrders", o -> o.get("codes").toString().contains("\"" + code + "\""))) {
            status = Math.min(status, MADE.equals(s(o, "orderStatus")) ? 1 : 2);
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("status", status);
        return r;
    }

    private static JsonObject price(Store st) {
        return st.table("bridgePrices").get(0);
    }

    private static JsonObject good(Store st, String code) {
        JsonObject g = new JsonObject();
        g.addProperty("code", code);
        g.addProperty("goodID", String.valueOf(st.nextId()));
        JsonObject p = st.first("pm_products", r -> s(r, "gtin").equals("0" + code));
        g.addProperty("goodName", p == null ? "" : s(p, "cnName"));
        return g;
    }

    /** The order's price: each code costs one electronic and one printed film. */
    private static void reprice(Store st, JsonObject order) {
        JsonObject p = price(st);
        int unit = Integer.parseInt(s(p, "elejpmoney")) + Integer.parseInt(s(p, "entityjpmoney"));
        order.addProperty("price", String.valueOf(unit * order.getAsJsonArray("codes").size()));
    }

    private static JsonObject opening(Store st, String userId, String serviceId) {
        return st.first("serviceOpenings", r -> s(r, "userId").equals(userId) && s(r, "serviceId").equals(serviceId));
    }

    private static void open(Store st, Server.Call c, String serviceId, int state) {
        JsonObject r = opening(st, s(c.user, "userId"), serviceId);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("userId", s(c.user, "userId"));
            r.addProperty("serviceId", serviceId);
            st.table("serviceOpenings").add(r);
        }
        r.addProperty("isOpen", state);
    }

    /** The service's icon: a square PNG in a colour taken from its name. */
    private static String icon(Server s, JsonObject v) throws Exception {
        String name = "service_" + s(v, "id") + ".png";
        if (s.file(name) == null) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(0x405080 + (s(v, "name").hashCode() & 0x3F3F3F)));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return s.putFile(name, out.toByteArray(), "image/png");
        }
        return s.baseUrl() + "files/" + name;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
