package com.tf.common.util.format;

/**
 * Text being composed by an input method, carried as a run property while the composition lasts.
 */
public class AttributedString {

    private final String text;

    public AttributedString(String text) {
        this.text = text;
    }

    public String toString() {
        // Returns the text exactly as given, null included.
        return text;
    }
}
