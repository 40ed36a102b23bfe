package com.tf.write.model;

/**
 * Reports a location in a story's content that does not exist, such as an offset past the end of
 * the text.
 */
public class BadLocationException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * This need not be the bad offset itself. GapContent passes the content length, length + 1, -1
     * or the offset.
     */
    private final int offs;

    /**
     * @param s a description of the error
     * @param offs the offset in the content that was not valid
     */
    public BadLocationException(String s, int offs) {
        super(s);
        this.offs = offs;
    }

    /**
     * @return the offset in the content that was not valid
     */
    public int offsetRequested() {
        return offs;
    }
}
