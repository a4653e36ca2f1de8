package com.mb.cl.util.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Sort keys of a name from the pinyin of its Chinese characters (first reading of a polyphone).
 */
public class PinyinKeys {

	/**
	 * Section letter of a name: "A" to "Z" from the first character (its pinyin initial for a
	 * Chinese character), "#" for anything else.
	 */
	public static String letterOf(String name) {
		if (name == null || name.trim().length() == 0)
			return "#";
		char c = Character.toUpperCase(pinyinOf(name.trim().charAt(0)).charAt(0));
		if (c >= 'A' && c <= 'Z')
			return String.valueOf(c);
		return "#";
	}

	/**
	 * The name spelled in lower case, each Chinese character replaced by its pinyin without tone.
	 */
	public static String pinyinOf(String name) {
		if (name == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			sb.append(pinyinOf(name.charAt(i)));
		}
		return sb.toString();
	}

	private static String pinyinOf(char c) {
		String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
		if (readings == null || readings.length == 0)
			return String.valueOf(Character.toLowerCase(c));
		// e.g. "zhang1": the tone digit is dropped
		return readings[0].replaceAll("[0-9]", "");
	}
}
