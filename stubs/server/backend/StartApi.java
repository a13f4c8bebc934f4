/*
 * Backend stand-in: the start, login and account endpoints.
 */
package backend;

import com.google.gson.JsonObject;

public class StartApi {

    public static void register(Server s) {
        // the token's user, as the login reply gives it
        s.on("user/updateUserInfo", true, call -> Server.ok(loginData(call.user, call.token)));
    }

    /** A users row as the app's UserLoginData, with the session token. */
    static JsonObject loginData(JsonObject user, String token) {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"userId", "roleType", "cardNo", "loginName", "code", "isRegister", "isActive"}) {
            d.add(key, user.get(key));
        }
        d.addProperty("token", token);
        return d;
    }
}
