/*
 * Backend stand-in: endpoints shared by several areas (GS1 check digits).
 */
package backend;

import com.google.gson.JsonObject;

public class CoreApi {

    public static void register(Server s) {
        // body {code: leading digit(s) such as the package indicator, gtin: the following digits}
        s.on("product/checkcodeByGtin", false, call -> {
            String digits = call.str("code", "") + call.str("gtin", "");
            if (!digits.matches("\\d{7}|\\d{11,13}|\\d{17}")) {
                return Server.fail("请输入正确的条码数字");
            }
            JsonObject data = new JsonObject();
            data.addProperty("checkCodeNumber", String.valueOf(checkDigit(digits)));
            return Server.ok(data);
        });
    }

    /** GS1 mod-10 check digit of the digits before it: weights 3,1,3,... from the right. */
    public static int checkDigit(String digits) {
        int sum = 0;
        for (int i = digits.length() - 1, w = 3; i >= 0; i--, w = 4 - w) {
            sum += (digits.charAt(i) - '0') * w;
        }
        return (10 - sum % 10) % 10;
    }
}
