/*
 * Builds price text as a SpannableString in which the currency code is drawn at 0.7 of the
 * TextView's text size while the number keeps full size. In the unit form the slash and unit are
 * also drawn at 0.7. Both methods skip the code span when the code is empty.
 */
package com.norsaro.beauty.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * 价格文字：货币符号与单位字号较小
 */
public class TextPiceUtils {

    //code + price，如 "¥99"
    public static SpannableString changTVsize(String code, String price) {
        SpannableString spannableString = new SpannableString(code + price);
        if (code.length() > 0) {
            spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    //code + price + "/" + unit，如 "¥99/小时"
    public static SpannableString changSpaceTVsize(String code, String price, String unit) {
        String text = code + price + "/" + unit;
        SpannableString spannableString = new SpannableString(text);
        if (code.length() > 0) {
            spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The unit span starts right after the price and runs to the end, so it covers the slash
        // too: "¥" + "99" + "/小时" gives unitStart 3 and a span over indices 3 to 6.
        int unitStart = code.length() + price.length();
        spannableString.setSpan(new RelativeSizeSpan(0.7f), unitStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
