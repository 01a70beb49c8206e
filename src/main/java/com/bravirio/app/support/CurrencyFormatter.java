/*
 * Turns comma-grouped digits into dot-grouped Rupiah text.
 */
package com.bravirio.app.support;

public final class CurrencyFormatter {

    /**
     * Takes digits already grouped by String.format("%,d") and groups them the Rupiah way, with
     * ".": "1,234,500" becomes "1.234.500".
     */
    public static String format(String groupedDigits) {
        // Every comma is replaced, so the input must hold only grouping commas.
        return groupedDigits.replace(',', '.');
    }
}
