package com.wellalor.zgbmapp.util;

import java.util.regex.Pattern;

/**
 * Form checks. Each takes the text as typed; null or text of another form gives false.
 */
public class ValidatorUtil {

    /** Mainland mobile number: 11 digits starting 13-19. */
    private static final String MOBILE = "^1[3-9]\\d{9}$";
    /** Fixed line: optional area code (0 and 2-3 digits) with an optional dash, 7-8 digits, optional extension. */
    private static final String TEL = "^(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?$";
    private static final String EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$";
    private static final String URL = "^((https?|ftp)://|www\\.)[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+(:\\d+)?([/?#][^\\s]*)?$";
    /** Taxpayer id: 15, 17, 18 or 20 digits and capital letters (18 = unified social credit code). */
    private static final String INVOICE = "^([0-9A-Z]{15}|[0-9A-Z]{17}|[0-9A-Z]{18}|[0-9A-Z]{20})$";

    private static boolean matches(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    public static boolean isMobile(String mobile) {
        return matches(MOBILE, mobile);
    }

    /** A mobile or a fixed-line number. */
    public static boolean isPhone(String phone) {
        return isMobile(phone) || isTelPhone(phone);
    }

    public static boolean isTelPhone(String tel) {
        return matches(TEL, tel);
    }

    public static boolean isEmail(String email) {
        return matches(EMAIL, email);
    }

    public static boolean isUrl(String url) {
        return matches(URL, url);
    }

    public static boolean isAllNumber(String number) {
        return matches("^\\d+$", number);
    }

    public static boolean isInvoice(String taxNo) {
        return matches(INVOICE, taxNo);
    }
}
