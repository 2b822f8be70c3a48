/*
 * Static string helpers: blank checks with defaults, whitespace stripping, JSON and number parse
 * tests, kana and ideograph detection, short number suffixes and Y/N flags. removeAllSpace relies
 * on isDefined, and the shorter strNorm overloads forward to longer ones.
 */
package com.caltelor.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

	/**
	 * str <> null, "", N/A, "null" => true
	 */
	public static boolean isDefined(String str) {
		// Each comparison trims first, so "  null " or "   " is undefined; matching is
		// case-sensitive, so "NULL" counts as defined.
		if (str != null && !str.trim().equals("") && !str.trim().equals("N/A") && !str.trim().equals("null"))
			return true;
		else
			return false;
	}

	public boolean isJSONValid(String test) {
		try {
			new JSONObject(test);
		} catch (JSONException ex) {
			// e.g. in case JSONArray is valid as well...
			try {
				new JSONArray(test);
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
		if (str == null)
			str = "";
		else if (bTrim)
			str = str.trim();

		return str;
	}


	public static String strNorm(String str, String sDefault) {
		return strNorm(str, false, sDefault);
	}

	public static String strNorm(String str, boolean bTrim, String sDefault) {
		// Whitespace-only input also falls back to sDefault, while the two-argument overload keeps
		// "  " unchanged.
		if (str == null || str.trim().length() <= 0)
			str = sDefault;
		else if (bTrim)
			str = str.trim();

		return str;
	}

	public static String removeAllSpace(String str){
		// Input that isDefined rejects, including "N/A", yields an empty string rather than the
		// original.
		if(isDefined(str))
			return str.replaceAll("\\s+", "");
		else
			return "";
	}

	public static boolean isHanjaJapaness(String str){
		// Returns true at the first char in any listed block; empty input returns false.
		for(int i=0;i<str.length();i++){
			char ch =  str.charAt(i);
			Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);

			if(		(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(unicodeBlock))
					||(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A.equals(unicodeBlock))
					||(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B.equals(unicodeBlock))
					||(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS.equals(unicodeBlock))
					||(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT.equals(unicodeBlock))

					||(Character.UnicodeBlock.HIRAGANA.equals(unicodeBlock))
					||(Character.UnicodeBlock.KATAKANA.equals(unicodeBlock))
					||(Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS.equals(unicodeBlock))
			){
				return true;
			}

		}
		return false;
	}

	public static boolean isNumeric(String str)
	{
		try
		{
			// Parsing as a double accepts forms such as "1e3", " 42 " or "NaN".
			double d = Double.parseDouble(str);
		}
		catch(NumberFormatException nfe)
		{
			return false;
		}
		return true;
	}

	public static String formattingNumber(long num){
		String strNum = "";
		// Each branch truncates: 1500 gives "1K" and 2999999 gives "2M"; negatives fall through
		// unchanged.
		if(num >= 1000000000)			strNum=(num /1000000000)+"G";
		else if(num >= 1000000) 		strNum=(num /1000000)+"M";
		else if(num >= 1000)			strNum=(num /1000)+"K";
		else							strNum="" + num;
		return strNum;
	}

	public static String getYNFromBoolean(boolean bool){
		return (bool == true) ? "Y" : "N";
	}

	public static boolean getBooleanFromYN(String strYN, boolean def){
		if("Y".equals(strYN))
			return true;
		else if("N".equals(strYN))
			return false;
		else
			return def;
	}
}
