// Stand-in for AndBase's com.ab.util.AbCharacterParser (AndBase is served by no registry): pinyin handed on to pinyin4j.
package com.ab.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class AbCharacterParser {
	private static final AbCharacterParser instance = new AbCharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private AbCharacterParser() {
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static AbCharacterParser getInstance() {
		return instance;
	}

	/** The text in lower-case pinyin without tones (first reading of each character); other characters kept. */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
			sb.append(pinyin == null || pinyin.length == 0 ? String.valueOf(c) : pinyin[0]);
		}
		return sb.toString();
	}
}
