package com.norsaro.beauty.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验（按区号）
 */
public class PhoneUtil {

    /**
     * areaCode 为 "+86"、"+886"、"+1" 等；号码中的空格与横线不计
     */
    public static boolean isInternationalPhone(String areaCode, String phone) {
        if (phone == null) {
            return false;
        }
        String number = phone.replace(" ", "").replace("-", "");
        String regex;
        if ("+86".equals(areaCode)) {
            regex = "^1[3-9]\\d{9}$";
        } else if ("+886".equals(areaCode)) {
            regex = "^0?9\\d{8}$";
        } else if ("+1".equals(areaCode)) {
            regex = "^[2-9]\\d{2}[2-9]\\d{6}$";
        } else {
            regex = "^\\d{5,15}$";
        }
        return Pattern.matches(regex, number);
    }
}
