package com.norsaro.beauty.utils;

import java.util.Locale;

/**
 * 语言代码（与 Locale.getLanguage() 比较）
 */
public class LocaleUtil {
    public static final String CHINESE = Locale.CHINESE.getLanguage();
}
