package com.bravirio.app.support;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The lines of a text, split at "\r\n", "\n" or "\r". A text ending in a line break ends with an
 * empty line.
 */
public final class StringLineIterator implements Iterator<String> {
    private final String text;
    // Start of the next line, or -1 once the last line was returned.
    private int position;

    public StringLineIterator(String text) {
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        return position >= 0;
    }

    @Override
    public String next() {
        if (position < 0) {
            throw new NoSuchElementException();
        }
        int end = position;
        while (end < text.length() && text.charAt(end) != '\n' && text.charAt(end) != '\r') {
            end++;
        }
        String line = text.substring(position, end);
        if (end == text.length()) {
            position = -1;
        } else {
            position = end + (text.startsWith("\r\n", end) ? 2 : 1);
        }
        return line;
    }
}
