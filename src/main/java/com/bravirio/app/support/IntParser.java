package com.bravirio.app.support;

public final class IntParser {

    /**
     * null when the text is not a whole decimal number, so callers fall back to their default.
     */
    public static Integer parseIntOrNull(String text) {
        try {
            // For example, "8728" gives 8728. " 80" with a space, a value past int range, and null
            // all throw NumberFormatException, so they give null.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
