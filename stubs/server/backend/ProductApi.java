/*
 * Backend stand-in, product area: the logged-in enterprise's products (list, search, add, edit,
 * delete, quota, company prefixes, random GTINs, barcode images, photos sent as Base64), the GPC
 * category tree, net-content units and package types, the WeChat-sharing service switch, and the
 * missing-product reports (correct/...). Tables: pm_* in seed/product.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static backend.Store.s;

public class ProductApi {

    private static final Random RANDOM = new Random();

    public static void register(Server s) {
        Store st = s.store;

        s.on("product/getGtinStatisInfo", true, c -> {
            String cardNo = cardNo(c);
            if (cardNo.isEmpty()) return Server.fail("非企业用户");
            return Server.ok(stats(st, cardNo));
        });

        s.on("product/getProduct", true, c -> {
            String kw = c.obj("formData").has("keyWord") ? s(c.obj("formData"), "keyWord").trim().toLowerCase(Locale.ROOT) : "";
            List<JsonObject> rows = products(st, cardNo(c)).stream()
                    .filter(p -> kw.isEmpty() || matches(p, kw))
                    .sorted(Comparator.comparing((JsonObject p) -> s(p, "addTime")).reversed())
                    .collect(Collectors.toList());
            JsonObject pd = c.obj("pageData");
            JsonArray page = Server.page(rows, pd.has("currentPage") ? pd.get("currentPage").getAsInt() : 0,
                    pd.has("pageSize") ? pd.get("pageSize").getAsInt() : 40, 0);
            for (JsonElement p : page) barcodeImage(s, p.getAsJsonObject());
            return Server.ok(page);
        });

        s.on("product/delProduct", true, c -> {
            JsonObject p = product(st, cardNo(c), c.str("gtin", ""));
            if (p == null) return Server.fail("产品不存在");
            st.table("pm_products").remove(p);
            return Server.ok(stats(st, cardNo(c)));
        });

        s.on("product/getTcCodeListInfos", true, c -> Server.ok(prefixes(st, cardNo(c))));

        s.on("product/getRandomGtin", true, c -> {
            String tc = c.str("tcCode", "");
            String indicator = c.str("packagingTypeCode", "0");
            if (!ownPrefix(st, cardNo(c), tc)) return Server.fail("厂商识别代码不正确");
            if (!indicator.matches("[0-9]")) return Server.fail("包装指示符不正确");
            int len = 12 - tc.length();
            int max = (int) Math.pow(10, len);
            for (int tries = 0; tries < max * 2; tries++) {
                String body = indicator + tc + String.format("%0" + len + "d", RANDOM.nextInt(max));
                String gtin = body + CoreApi.checkDigit(body);
                if (st.first("pm_products", p -> s(p, "gtin").equals(gtin)) == null) {
                    JsonObject data = new JsonObject();
                    data.addProperty("gtin", gtin);
                    return Server.ok(data);
                }
            }
            return Server.fail("该厂商识别代码下已无可用条码");
        });

        s.on("product/modifyProduct", true, c -> {
            String cardNo = cardNo(c);
            String gtin = c.str("gtin", "");
            if (c.integer("act", 2) == 0) {
                JsonObject p = product(st, cardNo, gtin);
                if (p == null) return Server.fail("产品不存在");
                st.table("pm_products").remove(p);
                return Server.ok(stats(st, cardNo));
            }
            String error = gtinError(st, cardNo, gtin);
            if (error != null) return Server.fail(error);
            if (stats(st, cardNo).get("remainCount").getAsInt() <= 0) return Server.fail("产品数量已达上限，请先申请增加产品数量");
            JsonObject p = new JsonObject();
            p.addProperty("baseId", String.valueOf(st.nextId()));
            p.addProperty("cardNo", cardNo);
            p.addProperty("gtin", gtin);
            p.addProperty("packagingTypeCode", c.str("packagingTypeCode", ""));
            p.addProperty("addTime", now());
            fill(st, p, c);
            p.add("imageEntities", new JsonArray());
            addImages(s, p, c.str("img", ""));
            st.table("pm_products").add(p);
            return Server.ok(stats(st, cardNo));
        });

        s.on("product/updateProduct", true, c -> {
            JsonObject p = product(st, cardNo(c), c.str("gtin", ""));
            if (p == null) return Server.fail("产品不存在");
            fill(st, p, c);
            JsonArray kept = new JsonArray();
            List<String> urls = split(c.str("url", ""));
            for (JsonElement e : p.getAsJsonArray("imageEntities")) {
                if (urls.contains(s(e.getAsJsonObject(), "url"))) kept.add(e);
            }
            p.add("imageEntities", kept);
            addImages(s, p, c.str("base64Img", ""));
            return Server.ok(stats(st, cardNo(c)));
        });

        s.on("product/checkFourthGpcClass", true, c -> {
            String code = c.str("code", "");
            JsonObject data = new JsonObject();
            data.addProperty("checkResult", st.first("pm_gpc", g -> s(g, "hierarchy").equals("4") && s(g, "code").equals(code)) != null);
            return Server.ok(data);
        });

        s.on("product/getProductionGpcClass", true, c -> {
            String level = c.str("level", "1");
            String pid = c.str("pid", "");
            return Server.ok(st.where("pm_gpc", g -> s(g, "hierarchy").equals(level)
                    && (level.equals("1") || s(g, "pid").equals(pid))));
        });

        s.on("product/getGpcListByGpcNameClass", true, c -> {
            String name = c.str("gpcName", "").trim().toLowerCase(Locale.ROOT);
            return Server.ok(st.where("pm_gpc", g -> !name.isEmpty()
                    && (s(g, "description").toLowerCase(Locale.ROOT).contains(name)
                    || s(g, "description_en").toLowerCase(Locale.ROOT).contains(name))));
        });

        s.on("product/getNetContent", true, c -> Server.ok(st.table("pm_units")));

        s.on("product/getPackageTypeList", true, c -> {
            List<JsonObject> types = st.table("pm_packageTypes");
            for (JsonObject t : types) {
                String name = "package_" + s(t, "code") + ".png";
                if (s.file(name) == null) t.addProperty("imgUrl", s.putFile(name, icon(s(t, "code").hashCode()), "image/png"));
            }
            return Server.ok(types);
        });

        s.on("cardActivate/checkWeChatIsOpen", true, c -> {
            String cardNo = cardNo(c);
            JsonObject data = new JsonObject();
            data.addProperty("isOpen", !cardNo.isEmpty() && st.first("pm_wechatShare", w -> s(w, "cardNo").equals(cardNo)) != null);
            return Server.ok(data);
        });

        s.on("cardActivate/openWeChatShare", true, c -> {
            String cardNo = cardNo(c);
            if (cardNo.isEmpty() || !cardNo.equals(c.str("card_no", ""))) return Server.fail("企业信息不正确");
            if (st.first("pm_wechatShare", w -> s(w, "cardNo").equals(cardNo)) != null) return Server.fail("微信共享已开通");
            JsonObject row = new JsonObject();
            row.addProperty("cardNo", cardNo);
            row.addProperty("is_agreeSync", c.integer("is_agreeSync", 1));
            row.addProperty("openTime", now());
            st.table("pm_wechatShare").add(row);
            return Server.ok();
        });

        s.on("correct/getCorrectList", true, c -> {
            String cardNo = cardNo(c);
            int status = c.obj("formData").has("correctStatus") ? c.obj("formData").get("correctStatus").getAsInt() : 0;
            List<JsonObject> rows = st.where("pm_corrects", r -> s(r, "cardNo").equals(cardNo)
                    && (status == 0) == s(r, "levels").equals("0"));
            rows.sort(Comparator.comparing((JsonObject r) -> s(r, status == 0 ? "addDate" : "updatetime")).reversed());
            JsonObject pd = c.obj("pageData");
            return Server.ok(Server.page(rows, pd.has("currentPage") ? pd.get("currentPage").getAsInt() : 0,
                    pd.has("pageSize") ? pd.get("pageSize").getAsInt() : 20, 0));
        });

        s.on("correct/modifyCorrectGtin", true, c -> {
            int status = c.integer("correctStatus", 0);
            if (status != -1 && status != -2) return Server.fail("处理状态不正确");
            JsonObject r = correct(st, cardNo(c), c.str("gtin", ""));
            if (r == null) return Server.fail("缺失产品不存在");
            r.addProperty("levels", String.valueOf(status));
            r.addProperty("updatetime", now());
            return Server.ok();
        });

        Server.Handler record = c -> {
            String cardNo = cardNo(c);
            String gtin = c.str("gtin", "");
            JsonObject r = correct(st, cardNo, gtin);
            if (r == null) return Server.fail("缺失产品不存在");
            if (!s(r, "levels").equals("0")) return Server.fail("该产品已处理");
            JsonObject p = product(st, cardNo, gtin);
            if (p == null) {
                p = new JsonObject();
                p.addProperty("baseId", String.valueOf(st.nextId()));
                p.addProperty("cardNo", cardNo);
                p.addProperty("gtin", gtin);
                p.addProperty("addTime", now());
                p.add("imageEntities", new JsonArray());
                st.table("pm_products").add(p);
            }
            p.addProperty("packagingTypeCode", c.str("packagingTypeCode", ""));
            fill(st, p, c);
            addImages(s, p, c.str("img", ""));
            r.addProperty("levels", "1");
            r.addProperty("itemname", s(p, "cnName"));
            r.addProperty("updatetime", now());
            return Server.ok();
        };
        s.on("correct/modifyProduct", true, record);
        // the app's path has a doubled slash (/ancc//api/...); a servlet container folds it into the same endpoint
        s.on("ancc//api/correct/modifyProduct", true, record);
    }

    // ---- rules ----

    /** Why a GTIN cannot be added by this enterprise, or null when it can. */
    static String gtinError(Store st, String cardNo, String gtin) {
        if (!gtin.matches("[0-9]{14}")) return "商品条码须为14位数字";
        if (CoreApi.checkDigit(gtin.substring(0, 13)) != gtin.charAt(13) - '0') return "商品条码校验码不正确";
        if (prefixes(st, cardNo).stream().noneMatch(t -> gtin.startsWith(s(t, "tc_code"), 1))) return "厂商识别代码不正确";
        if (st.first("pm_products", p -> s(p, "gtin").equals(gtin)) != null) return "该条码已存在";
        return null;
    }

    private static String cardNo(Server.Call c) {
        return s(c.user, "cardNo");
    }

    private static List<JsonObject> products(Store st, String cardNo) {
        return st.where("pm_products", p -> s(p, "cardNo").equals(cardNo));
    }

    private static JsonObject product(Store st, String cardNo, String gtin) {
        return st.first("pm_products", p -> s(p, "cardNo").equals(cardNo) && s(p, "gtin").equals(gtin));
    }

    private static JsonObject correct(Store st, String cardNo, String gtin) {
        return st.first("pm_corrects", r -> s(r, "cardNo").equals(cardNo) && s(r, "gtin").equals(gtin));
    }

    private static List<JsonObject> prefixes(Store st, String cardNo) {
        return st.where("pm_prefixes", t -> s(t, "cardNo").equals(cardNo));
    }

    private static boolean ownPrefix(Store st, String cardNo, String tc) {
        return prefixes(st, cardNo).stream().anyMatch(t -> s(t, "tc_code").equals(tc));
    }

    private static boolean matches(JsonObject p, String kw) {
        for (String f : new String[]{"gtin", "cnName", "enName", "brand", "keyword"}) {
            if (s(p, f).toLowerCase(Locale.ROOT).contains(kw)) return true;
        }
        return false;
    }

    /** Quota figures: the allowed number, the products recorded and what is left. */
    private static JsonObject stats(Store st, String cardNo) {
        JsonObject q = st.first("pm_quota", r -> s(r, "cardNo").equals(cardNo));
        int amount = q == null ? 0 : q.get("productAmount").getAsInt();
        int used = products(st, cardNo).size();
        JsonObject data = new JsonObject();
        data.addProperty("productAmount", amount);
        data.addProperty("firmLoggingCount", used);
        data.addProperty("remainCount", Math.max(0, amount - used));
        return data;
    }

    /** Copies the editable fields of an add/edit request onto a product row, with the names looked up. */
    private static void fill(Store st, JsonObject p, Server.Call c) {
        for (String f : new String[]{"cnName", "enName", "brand", "keyword", "unspsc", "specification",
                "consumerAvailabilityDateTime", "retailPriceOnTradeItem", "priceCode", "codeNet", "codeNetContent"}) {
            p.addProperty(f, c.str(f, ""));
        }
        p.addProperty("isPrivate", Boolean.parseBoolean(c.str("isPrivate", "false")));
        JsonObject gpc = st.first("pm_gpc", g -> s(g, "code").equals(s(p, "unspsc")));
        p.addProperty("unspscName", gpc == null ? "" : s(gpc, "description"));
        JsonObject unit = st.first("pm_units", u -> s(u, "code").equals(s(p, "codeNetContent")));
        p.addProperty("codeNetContentName", unit == null ? "" : s(unit, "cname"));
        String price = s(p, "priceCode");
        p.addProperty("priceName", price.equals("CNY") ? "人民币" : price.equals("EUR") ? "欧元" : price.equals("USD") ? "美元" : "");
    }

    /** Stores each comma-separated Base64 image and appends it to the product's images. */
    private static void addImages(Server s, JsonObject p, String base64s) {
        JsonArray images = p.getAsJsonArray("imageEntities");
        for (String b64 : split(base64s)) {
            String imgId = String.valueOf(s.store.nextId());
            JsonObject img = new JsonObject();
            img.addProperty("baseId", s(p, "baseId"));
            img.addProperty("imgId", imgId);
            img.addProperty("imgver", "1");
            img.addProperty("url", s.putFile("product_" + imgId + ".jpg", Base64.getMimeDecoder().decode(b64), "image/jpeg"));
            images.add(img);
        }
    }

    private static List<String> split(String joined) {
        List<String> out = new ArrayList<>();
        for (String part : joined.split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
        return out;
    }

    /** Draws the product's barcode (EAN-13 for indicator 0, else ITF-14) once and sets gtinImg to its URL. */
    private static void barcodeImage(Server s, JsonObject p) throws Exception {
        String gtin = s(p, "gtin");
        String name = "gtin_" + gtin + ".png";
        if (s.file(name) == null) {
            boolean ean = gtin.startsWith("0");
            BitMatrix m = new MultiFormatWriter().encode(ean ? gtin.substring(1) : gtin,
                    ean ? BarcodeFormat.EAN_13 : BarcodeFormat.ITF, 360, 160);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++)
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            p.addProperty("gtinImg", s.putFile(name, png(img), "image/png"));
        } else if (s(p, "gtinImg").isEmpty()) {
            p.addProperty("gtinImg", s.baseUrl() + "files/" + name);
        }
    }

    /** A small one-colour square picture (package type icons). */
    private static byte[] icon(int seed) throws Exception {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, rgb);
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
