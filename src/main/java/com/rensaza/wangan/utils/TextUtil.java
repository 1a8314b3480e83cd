package com.rensaza.wangan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input checks for the reservation and account forms.
 */
public class TextUtil {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";
    private static final Pattern ID_CARD = Pattern.compile("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]+");
    /** Province, issuing letter, then 5 characters; new-energy plates have 6 with D/F first or last. */
    private static final Pattern PLATE = Pattern.compile("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-HJ-NP-Z]"
            + "([A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳]|[DF][A-HJ-NP-Z0-9]\\d{4}|\\d{5}[DF])", Pattern.CASE_INSENSITIVE);
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /** 6-12 letters and digits, with at least one of each. */
    private static final Pattern REGISTER_PASSWORD = Pattern.compile("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z0-9]{6,12}");

    /** 18-digit resident ID card: area, a real date of birth not in the future, and the check digit. */
    public static boolean IDCardValidate(String id) {
        if (id == null || !ID_CARD.matcher(id).matches()) return false;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            if (format.parse(id.substring(6, 14)).after(new Date())) return false;
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /** True when the text is non-empty and made only of Chinese characters. */
    public static boolean checkIsChinese(String text) {
        return text != null && CHINESE.matcher(text).matches();
    }

    public static boolean checkIsLicensePlateNumber(String number) {
        return number != null && PLATE.matcher(number).matches();
    }

    /** 11-digit mainland mobile number starting with 1. */
    public static boolean checkIsPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean checkRegisterPassWord(String password) {
        return password != null && REGISTER_PASSWORD.matcher(password).matches();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
