/*
 * Static helpers for checking and normalizing strings. They test whether text holds a real value,
 * is JSON, is numeric or contains CJK or Japanese kana, and they convert nulls to defaults, strip
 * whitespace, shorten large counts and map booleans to Y/N.
 */
package com.caltelor.android_library.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    public static boolean isDefined(String str) {
        // Trims before comparing, so null, blank text and the placeholders "N/A" and "null" all
        // count as undefined, and "  N/A " is undefined too.
        return (str != null)
                && !str.trim().equals("")
                && !str.trim().equals("N/A")
                && !str.trim().equals("null");
    }

    public boolean isJSONValid(String test) {
        try {
            // A JSON object is tried first, then a JSON array, and the text is valid if either one
            // parses.
            JSONObject jsonData = new JSONObject(test);
        } catch (JSONException ex) {
            // in case JSONArray is valid as well
            try {
                JSONArray jsonData = new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    public static String strNorm(String str) {
        return strNorm(str, false);
    }

    public static String strNorm(String str, boolean bTrim) {
        String sRet;

        // Only null becomes ""; an empty or blank string is returned as is, trimmed only when
        // bTrim is set.
        if (str == null) {
            sRet = "";
        } else {
            sRet = str;

            if (bTrim) {
                sRet = sRet.trim();
            }
        }

        return sRet;
    }

    public static String strNorm(String str, String sDefault) {
        return strNorm(str, false, sDefault);
    }

    public static String strNorm(String str, boolean bTrim, String sDefault) {
        String sRet;

        // Unlike the two-argument form, blank text also takes sDefault: "  " returns sDefault,
        // while " a " returns " a " unless bTrim is true.
        if (str == null || str.trim().length() <= 0) {
            sRet = sDefault;
        } else {
            sRet = str;

            if (bTrim) {
                sRet = sRet.trim();
            }
        }

        return sRet;
    }

    //-------------------------------------------------------------------------
    // remove all spaces from input string
    //-------------------------------------------------------------------------
    public static String removeAllSpace(String s) {
        // Undefined input, including "N/A", returns "" before the regex removes every whitespace
        // run, so " a b " becomes "ab".
        if (!isDefined(s))
            return "";
        return s.replaceAll("\\s+", "");
    }

    /**
     * Checks whether the string contains a CJK ideograph, hiragana or katakana character.
     *
     * @param str string to check
     * @return true if such a character is found
     */
    public static boolean isHanjaJapaness(String str) {
        char[] ch = null;
        for (int i = 0; i < str.length(); i++) {
            ch = str.toCharArray();
            // Returns on the first character found in any listed block, and an empty string has no
            // characters, so it returns false.
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch[i]);
            if (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(unicodeBlock)
                    || Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A.equals(unicodeBlock)
                    || Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B.equals(unicodeBlock)
                    || Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS.equals(unicodeBlock)
                    || Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT.equals(unicodeBlock)
                    || Character.UnicodeBlock.HIRAGANA.equals(unicodeBlock)
                    || Character.UnicodeBlock.KATAKANA.equals(unicodeBlock)
                    || Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS.equals(unicodeBlock))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the string can be parsed as a number.
     *
     * @param strNum string to check
     * @return true if it parses as a double
     */
    public static boolean isNumeric(String strNum) {
        boolean ret = true;
        try {
            // parseDouble trims surrounding whitespace and accepts forms such as "1e3" and "NaN",
            // so these count as numeric.
            Double.parseDouble(strNum);
        } catch (NumberFormatException e) {
            ret = false;
        }
        return ret;
    }

    public static String formattingNumber(long inputNum)
    {
        String strRet = null;
        // Integer division truncates: 1999 gives "1K" and 2500000 gives "2M". Values below 1000,
        // including negatives, are returned unchanged.
        if (inputNum >= 1000000000) {
            strRet = "" + (inputNum / 1000000000) + "G";
        } else if (inputNum >= 1000000) {
            strRet = "" + (inputNum / 1000000) + "M";
        } else if (inputNum >= 1000) {
            strRet = "" + (inputNum / 1000) + "K";
        } else {
            strRet = inputNum + "";
        }
        return strRet;
    }

    public static String getYNFromBoolean(boolean bool) {
        return bool ? "Y" : "N";
    }

    public static boolean getBooleanFromYN(String strYN, boolean def) {
        // Matching is exact and case-sensitive, so "y", null or any other text returns def.
        if ("Y".equals(strYN)) def = true;
        else if ("N".equals(strYN)) def = false;

        return def;
    }
}
