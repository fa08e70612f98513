/* Stand-in for PinyinUtils of the company library com.huazhenqinggan.library (not served by any
 * registry): hands on to pinyin4j, with the members this app calls. */
package com.huazhenqinggan.library.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

public class PinyinUtils {

    private static final HanyuPinyinOutputFormat sFormat = new HanyuPinyinOutputFormat();

    static {
        sFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        sFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        sFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtils() {
    }

    /** Full pinyin of src, lower case without tones; other characters kept (lower case). Null gives null. */
    public static String getPingYin(String src) {
        return src == null ? null : spell(src, false);
    }

    /** Full pinyin like getPingYin; a null src throws NullPointerException (the caller catches it). */
    public static String getFullSpell(String src) {
        if (src == null) {
            throw new NullPointerException("src");
        }
        return spell(src, false);
    }

    /** First letter of each Chinese character's pinyin; other characters kept. Null gives "". */
    public static String getFirstSpell(String src) {
        return src == null ? "" : spell(src, true);
    }

    /** True when a sorts after b (ignoring case); null sorts first. */
    public static boolean compare(String a, String b) {
        String x = a == null ? "" : a.toLowerCase(Locale.ENGLISH);
        String y = b == null ? "" : b.toLowerCase(Locale.ENGLISH);
        return x.compareTo(y) > 0;
    }

    private static String spell(String src, boolean firstOnly) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            String[] readings = null;
            if (c > 128) {
                try {
                    // Several readings for a polyphone: the first one is used.
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, sFormat);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    readings = null;
                }
            }
            if (readings != null && readings.length > 0 && readings[0].length() > 0) {
                sb.append(firstOnly ? readings[0].substring(0, 1) : readings[0]);
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
