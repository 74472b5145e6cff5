/*
 * Returns the lowercase hex MD5 digest of the input wrapped between a fixed prefix and suffix,
 * giving 32 characters, or null if the MD5 algorithm is unavailable.
 */
package com.norsaro.beauty.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public final static String md5(String pwd) {
        String result = null;
        String pwden = "PhoneMd5utils" + pwd + "PhoneMd5utils";
        try {

            MessageDigest m = MessageDigest.getInstance("MD5");
            char[] charArray = pwden.toCharArray();
            byte[] byteArray = new byte[charArray.length];
            for (int i = 0; i < charArray.length; i++) {
                // The cast keeps only each char's low 8 bits, so ASCII maps one-to-one but
                // characters above U+00FF lose their high byte.
                byteArray[i] = (byte) charArray[i];
            }
            byte[] md5Bytes = m.digest(byteArray);
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                int val = ((int) md5Bytes[i]) & 0xff;
                // Pads single-digit values, e.g. 0x0a becomes "0a" rather than "a", keeping two
                // hex digits per byte.
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }

            result = hexValue.toString();

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        }
        return result;
    }
}
