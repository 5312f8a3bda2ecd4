/*
 * Builds an initial-letter string from mixed text. Each character above code 128 is replaced by
 * the first letter of its first toneless, lowercase pinyin reading from pinyin4j, and the other
 * characters are kept after lower-casing.
 */
package com.lanredor.academy.onetake.support.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingYinUtil {

    //汉字转换为汉语拼音首字母，英文字符不变
    public static String converterToFirstSpell(String chines){
        String pinyinName = "";
        // A null argument throws here, outside the try block.
        char[] nameChar = chines.toLowerCase().toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);//小写
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try{
            for (int i = 0; i < nameChar.length; i++) {
                // Characters up to and including 128 pass through, so "Zhang三" becomes "zhangs".
                // If pinyin4j gives no reading for a character, the NullPointerException is
                // swallowed and the letters collected so far are returned.
                if (nameChar[i] > 128) {
                    String temp = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0];
                    char t = temp.charAt(0);
                    pinyinName += t;
                } else {
                    pinyinName += nameChar[i];
                }
            }
        }catch (NullPointerException e){}
        catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {}

        return pinyinName;
    }
}
