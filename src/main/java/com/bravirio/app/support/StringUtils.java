package com.bravirio.app.support;

import kotlin.text.CharsKt;

/**
 * Text helpers with Kotlin's rules: blank means empty or whitespace only, and trim drops
 * whitespace at both ends.
 */
public final class StringUtils {

    public static boolean isBlank(CharSequence text) {
        return trim(text).length() == 0;
    }

    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && CharsKt.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && CharsKt.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    public static boolean contains(CharSequence text, CharSequence part) {
        return text.toString().contains(part);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return text.length() == 0;
    }

    /**
     * The first eight characters, e.g. of a device id shown with "..." after it.
     */
    public static String abbreviate(String text) {
        return text.length() <= 8 ? text : text.substring(0, 8);
    }

    public static boolean equalsIgnoreCase(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }

    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }
}
