package com.lib;

import java.text.Normalizer;

public class StringUtils {

    /** The text without its accents (Vietnamese đ included), for searching by name. */
    public static String unAccent(String text) {
        if (text == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replace('đ', 'd').replace('Đ', 'D');
    }
}
