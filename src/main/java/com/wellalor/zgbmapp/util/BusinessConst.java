/*
 * Keeps shared-preference keys, notice and role codes, and the login session. Saving or reading
 * the stored login sets the static userType cache, and getUserType reads that cache, filling it
 * from preferences on first use. Stored login data with a non-empty card number counts as
 * enterprise (2), any other stored login as normal (1), and no stored JSON as unregistered (0).
 */
package com.wellalor.zgbmapp.util;

import android.content.Context;
import android.text.TextUtils;

import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserLoginData;
import com.zendatro.netlib.util.SharedPreferencesUtil;

public class BusinessConst {

    private static final String TAG = "BusinessConst";

    /**
     * -1 means not yet resolved in this process; it differs from USER_TYPE_UNREGISTER (0) so that
     * getUserType can tell when it must read preferences.
     */
    private static int userType = -1;

    public final static String SP_JIGUANG_TOKEN = "SpJiguangToken";
    public static final String SP_NORMAL_FIRST_START = "SpNormalFirstStart";
    public static final String SP_TRAVLER_FIRST_START = "SpTravlerFirstStart";


    /**
     * 用户登录相关
     */
    public final static String SP_ACCOUNT = "SpAccount";
    public final static String SP_USER_LOGIN_DATA = "SpUserLoginData";


    /**
     * 设备来源 1 android
     */
    public final static String DEVICE_TYPE_ANDROID = "1";
    /**
     * 自定义通知codeNumber
     */
    public final static String BUSINESS_NOTICE_CLASSID_REGISTER = "0";
    public final static String BUSINESS_NOTICE_CLASSID_LOGOFF = "1";


    public final static int USER_TYPE_UNREGISTER = 0;
    public final static int USER_TYPE_NORMAL = 1;
    public final static int USER_TYPE_ENTERPRISE = 2;

    public final static int ROLE_NORMAL = 2;
    public final static int ROLE_CENTER_ADMIN = 3;
    public final static int ROLE_BRANCH_ADMIN = 4;
    public final static int ROLE_ENTEPRISE = 1;

    public final static String BRANCH_NOTICE_TITLE = "您已成功提交该业务，请等待审核，业务办理完毕将会收到短信通知。相关事宜请联系当地分中心机构。";


    /**
     * 保存用户登录信息
     * @param context
     * @param data
     * @param account
     */
    public static void saveUserLoginData(Context context,UserLoginData data,String account){
        // Three writes: the raw token under "SpToken", the whole object as JSON (read back by
        // getUserLoginData), and the account name.
        SharedPreferencesUtil.setPrefString(context, "SpToken", data.getToken());
        SharedPreferencesUtil.setPrefString(context, SP_USER_LOGIN_DATA, GsonUtil.toJsonString(data));
        SharedPreferencesUtil.setPrefString(context, SP_ACCOUNT, account);
        if(!TextUtils.isEmpty(data.getCardNo())){
            userType = USER_TYPE_ENTERPRISE;
        }else{
            userType = USER_TYPE_NORMAL;
        }
    }

    public static void clearUserLoginData(Context context){
        // Resets the token, the JSON login copy and two code flags; SP_ACCOUNT is not written, so
        // the stored account name remains after this call.
        SharedPreferencesUtil.setPreBool(context, "sp_code_date", false);
        SharedPreferencesUtil.setPrefString(context, "SpToken", "");
        SharedPreferencesUtil.setPrefInt(context, "sp_code_type", -1);
        SharedPreferencesUtil.setPrefString(context, SP_USER_LOGIN_DATA, "");
        userType = USER_TYPE_UNREGISTER;
    }

    public static UserLoginData getUserLoginData(Context context){
        String json = SharedPreferencesUtil.getPrefString(context, SP_USER_LOGIN_DATA, "");
        // No saved JSON means no session, so the cache is set to unregistered and later
        // getUserType calls return 0 without reading preferences again.
        if(TextUtils.isEmpty(json)){
            userType = USER_TYPE_UNREGISTER;
            return null;
        }
        UserLoginData loginData = GsonUtil.fromJson(json, UserLoginData.class);
        if(!TextUtils.isEmpty(loginData.getCardNo())){
            userType = USER_TYPE_ENTERPRISE;
        }else{
            userType = USER_TYPE_NORMAL;
        }
        return loginData;
    }


    /**
     * 0-未注册
     * 1-普通用户
     * 2-企企业用户
     * @param context
     * @return
     */
    public static int getUserType(Context context){
        // Preferences are read only while the cache is still -1. After that, the value last set by
        // saveUserLoginData, clearUserLoginData or getUserLoginData is returned as is.
        if(userType == -1){
            getUserLoginData(context);
        }
        return userType;
    }


    /**
     * 一码站跳转地址
     */
    public final static String MICRO_STATION_URL = "http://apps.micro.example/MicroStation/Index?codeNumber=%s";
}
