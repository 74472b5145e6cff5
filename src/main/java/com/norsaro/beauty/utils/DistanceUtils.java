package com.norsaro.beauty.utils;

import java.math.BigDecimal;

/**
 * 距离显示
 */
public class DistanceUtils {

    //米 -> 不足1000米显示 "xxxm"，否则保留一位小数显示 "x.xkm"；无法解析时为空串
    public static String mToKm(String distance) {
        try {
            double m = Double.parseDouble(distance);
            if (m < 1000) {
                return (int) m + "m";
            }
            return new BigDecimal(m / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "km";
        } catch (Exception e) {
            return "";
        }
    }
}
