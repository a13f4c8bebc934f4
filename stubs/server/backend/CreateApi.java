/*
 * Backend stand-in: making barcodes and QR codes (images drawn with ZXing and served by this
 * server), the GS1 application identifiers and their check digits, the barcode types' introductions,
 * and the user's business cards (the app sends the Han Xin image; the QR image is drawn here).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.UPCEReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class CreateApi {

    /** FNC1 as the app writes it in GS1-128 / UDI barcodes ("ñ", ZXing's Code 128 escape) and UDI QR codes ("$"). */
    private static final char FNC1_128 = '\u00f1';
    private static final char GS = '\u001d';

    public static void register(Server s) {
        s.on("codeKnowledgeBase/barcodeDetail", false, call -> {
            JsonObject row = s.store.first("create_barcodeDetails", r -> Store.s(r, "title").equals(call.str("title", "")));
            if (row == null) return Server.fail("暂无该条码的介绍");
            JsonObject data = new JsonObject();
            data.addProperty("content", Store.s(row, "content"));
            return Server.ok(data);
        });

        s.on("QRcode/getGS1CodeList", false, call -> Server.ok(s.store.where("create_gs1Ais", r -> true)));

        // body {code: the AI, elementStr: its digits without the check digit}
        s.on("QRcode/checkGS1Code", false, call -> {
            String ai = call.str("code", "");
            String digits = call.str("elementStr", "");
            JsonObject row = s.store.first("create_gs1Ais", r -> Store.s(r, "codeValue").equals(ai) && r.get("isCheck").getAsInt() == 1);
            if (row == null) return Server.fail("AI " + ai + " 无需校验码");
            int length = row.get("maxLength").getAsInt();
            if (!digits.matches("\\d{" + length + "}")) return Server.fail("AI " + ai + " 需输入" + length + "位数字");
            JsonObject data = new JsonObject();
            data.addProperty("result", String.valueOf(CoreApi.checkDigit(digits)));
            return Server.ok(data);
        });

        // body {codeType, content} -> {url} of a PNG
        s.on("QRcode/createQRcode", false, call -> {
            String type = call.str("codeType", "");
            String content = call.str("content", "");
            Object symbol = symbol(type, content);
            if (symbol instanceof String) return Server.fail((String) symbol);
            Object[] sym = (Object[]) symbol;
            byte[] png;
            try {
                png = draw((String) sym[1], (BarcodeFormat) sym[0]);
            } catch (Exception e) {
                return Server.fail("生成失败：" + e.getMessage());
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", s.putFile("code-" + s.store.nextId() + ".png", png, "image/png"));
            return Server.ok(data);
        });

        s.on("businessCard/businessCardList", true, call -> {
            JsonArray out = new JsonArray();
            for (JsonObject row : s.store.where("create_businessCards", r -> owned(r, call))) out.add(card(s, row));
            return Server.ok(out);
        });

        s.on("businessCard/businessCardDetail", true, call -> {
            JsonObject row = s.store.first("create_businessCards", r -> owned(r, call) && Store.s(r, "id").equals(call.str("id", "")));
            return row == null ? Server.fail("名片不存在") : Server.ok(card(s, row));
        });

        s.on("businessCard/addBusinessCard", true, call -> {
            String error = check(call.body);
            if (error != null) return Server.fail(error);
            add(s, call, call.body);
            return Server.ok();
        });

        s.on("businessCard/addBusinessCardList", true, call -> {
            JsonElement list = call.body.get("ioList");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return Server.fail("没有可导入的名片");
            for (JsonElement e : list.getAsJsonArray()) {
                String error = check(e.getAsJsonObject());
                if (error != null) return Server.fail(error);
            }
            for (JsonElement e : list.getAsJsonArray()) add(s, call, e.getAsJsonObject());
            return Server.ok();
        });

        s.on("businessCard/updateBusinessCard", true, call -> {
            JsonObject row = s.store.first("create_businessCards", r -> owned(r, call) && Store.s(r, "id").equals(call.str("id", "")));
            if (row == null) return Server.fail("名片不存在");
            String error = check(call.body);
            if (error != null) return Server.fail(error);
            for (String key : new String[]{"cardInfo", "cardName", "hxCodeImage"}) row.addProperty(key, call.str(key));
            row.remove("hxUrl");
            row.remove("qrUrl");
            return Server.ok();
        });

        s.on("businessCard/businessCardDelete", true, call -> {
            JsonElement ids = call.body.get("list");
            List<JsonObject> rows = s.store.table("create_businessCards");
            int before = rows.size();
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) rows.removeIf(r -> owned(r, call) && Store.s(r, "id").equals(id.getAsString()));
            }
            return rows.size() < before ? Server.ok() : Server.fail("名片不存在");
        });
    }

    /**
     * The ZXing format and text of a code type's content ({format, text}), the missing check digit
     * added; or the message why it cannot be made.
     */
    static Object symbol(String type, String content) {
        switch (type) {
            case "EAN_8":
                return gtin(content, 7, BarcodeFormat.EAN_8, "EAN-8条码需为7位数字");
            case "EAN_13":
                return gtin(content, 12, BarcodeFormat.EAN_13, "EAN-13条码需为12位数字");
            case "UPC_A":
                return gtin(content, 11, BarcodeFormat.UPC_A, "UPC-A条码需为11位数字");
            case "ITF":
                return gtin(content, 13, BarcodeFormat.ITF, "ITF-14条码需为13位数字");
            case "UPC_E": {
                if (!content.matches("[01]\\d{6,7}")) return "UPC-E条码需为0或1开头的7位数字";
                String check = String.valueOf(CoreApi.checkDigit(UPCEReader.convertUPCEtoUPCA(content.substring(0, 7))));
                if (content.length() == 8 && !content.endsWith(check)) return "校验码错误";
                return new Object[]{BarcodeFormat.UPC_E, content.substring(0, 7)}; // the writer adds the check digit
            }
            case "CODE_39":
                // lower-case letters as Code 39 full ASCII writes them: "+" and the capital
                if (!content.matches("[0-9A-Za-z]+")) return "Code 39条码只能包含字母和数字";
                if (content.length() > 40) return "Code 39条码不能超过40位";
                StringBuilder full = new StringBuilder();
                for (char c : content.toCharArray()) full.append(Character.isLowerCase(c) ? "+" + Character.toUpperCase(c) : String.valueOf(c));
                return new Object[]{BarcodeFormat.CODE_39, full.toString()};
            case "CODE_128":
                if (!content.matches("[\\x20-\\x7e]+")) return "Code 128条码只能包含字母、数字和符号";
                if (content.length() > 80) return "Code 128条码不能超过80位";
                return new Object[]{BarcodeFormat.CODE_128, content};
            case "GS1_128":
            case "UDI_1":
                if (!content.matches("\\d{2}[\\x20-\\x7e\u00f1]*")) return "请输入以AI开头的条码内容";
                if (content.replace("\u00f1", "").length() > 48) return "总长度不能超过48位";
                return new Object[]{BarcodeFormat.CODE_128, FNC1_128 + content};
            case "UDI_2":
                if (!content.matches("01\\d{14}[\\x20-\\x7e]*")) return "请输入以01和14位商品条码开头的内容";
                return new Object[]{BarcodeFormat.QR_CODE, content.replace('$', GS)};
            case "QR_CODE":
                if (content.isEmpty() || content.length() > 1000) return "二维码内容需为1到1000个字符";
                return new Object[]{BarcodeFormat.QR_CODE, content};
            default:
                return "不支持的码制：" + type;
        }
    }

    /** A GS1 number of n digits (check digit added) or n+1 digits (check digit verified). */
    private static Object gtin(String content, int n, BarcodeFormat format, String message) {
        if (!content.matches("\\d{" + n + "," + (n + 1) + "}")) return message;
        String check = String.valueOf(CoreApi.checkDigit(content.substring(0, n)));
        if (content.length() == n + 1 && !content.endsWith(check)) return "校验码错误";
        return new Object[]{format, content.substring(0, n) + check};
    }

    /** A PNG of the symbol: 1-D codes 400x150 at least, QR codes 300x300. */
    static byte[] draw(String text, BarcodeFormat format) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        boolean qr = format == BarcodeFormat.QR_CODE;
        if (qr) {
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 2);
        }
        BitMatrix m = new MultiFormatWriter().encode(text, format, qr ? 300 : 400, qr ? 300 : 150, hints);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static boolean owned(JsonObject row, Server.Call call) {
        return Store.s(row, "userId").equals(Store.s(call.user, "userId"));
    }

    /** Why a card sent by the app cannot be kept, or null. */
    private static String check(JsonObject card) {
        String info = Store.s(card, "cardInfo");
        if (!info.startsWith("MECARD:") || Store.s(card, "cardName").trim().isEmpty()) return "名片信息不完整";
        try {
            if (Base64.getDecoder().decode(Store.s(card, "hxCodeImage")).length == 0) return "名片图片有误";
        } catch (IllegalArgumentException e) {
            return "名片图片有误";
        }
        return null;
    }

    private static void add(Server s, Server.Call call, JsonObject card) {
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(s.store.nextId()));
        row.add("userId", call.user.get("userId"));
        for (String key : new String[]{"cardName", "cardInfo", "hxCodeImage"}) row.addProperty(key, Store.s(card, key));
        s.store.table("create_businessCards").add(row);
    }

    /** A card as the app reads it; its Han Xin image (as sent) and QR image (drawn from cardInfo) are served here. */
    private static JsonObject card(Server s, JsonObject row) throws Exception {
        String id = Store.s(row, "id");
        String info = Store.s(row, "cardInfo");
        if (!row.has("hxUrl")) {
            row.addProperty("hxUrl", s.putFile("card-" + id + "-" + s.store.nextId() + "-hx.png",
                    Base64.getDecoder().decode(Store.s(row, "hxCodeImage")), "image/png"));
            row.addProperty("qrUrl", s.putFile("card-" + id + "-" + s.store.nextId() + "-qr.png", draw(info, BarcodeFormat.QR_CODE), "image/png"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("cardName", Store.s(row, "cardName"));
        out.addProperty("cardInfo", info);
        out.addProperty("hxCodeImage", Store.s(row, "hxUrl"));
        out.addProperty("qrCodeImage", Store.s(row, "qrUrl"));
        out.addProperty("mobilePhoneNumber", field(info, "M"));
        return out;
    }

    /** A MECARD field's value ("" when absent). */
    static String field(String mecard, String key) {
        for (String part : mecard.replace("MECARD:", "").split(";")) {
            if (part.startsWith(key + ":")) return part.substring(key.length() + 1);
        }
        return "";
    }

    private CreateApi() {
    }
}
