/*
 * Presents a DefaultStyledDocument as a character sequence that can be read and edited through the
 * TFSpannableModel interface, with every read, insert and delete going straight to the document.
 * Location errors from the document are rethrown as IndexOutOfBoundsException. Inserted text takes
 * the RootView's current input attributes.
 */
package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.text.TFSpannableModel;

public final class ShowSpannableModel implements TFSpannableModel {
    RootView mRootView;
    DefaultStyledDocument mDocument;

    public ShowSpannableModel(RootView rootView, DefaultStyledDocument doc) {
        mRootView = rootView;
        mDocument = doc;
    }

    public final char charAt(int location) {
        char character;

        try {
            // Reads a text slice one character long at the location and takes its only character.
            character = mDocument.getText(location, 1).charAt(0);
        } catch (BadLocationException e) {
            // The message adds the requested index to the document's error text.
            throw new IndexOutOfBoundsException(new StringBuilder().append(e.getMessage())
                    .append(" : index(").append(location).append(")").toString());
        }

        return character;
    }

    public final void delete(int start, int end) {
        try {
            // The end offset is exclusive and is turned into a length; delete(2, 5) removes three
            // characters.
            mDocument.remove(start, end - start);
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }

    public final void insert(int dstart, CharSequence src, int start, int end) {
        try {
            // A new attribute set is built from the RootView's input attributes for each insert.
            SimpleAttributeSet attrs = new SimpleAttributeSet(mRootView.getInputAttributes());
            // Only the slice of src from start to end is inserted, at document offset dstart.
            mDocument.insertString(dstart, src.subSequence(start, end).toString(), attrs);
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }

    public final int length() {
        return mDocument.getLength();
    }

    public final CharSequence subSequence(int start, int end) {
        CharSequence seq;

        try {
            seq = mDocument.getText(start, end - start);
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }

        return seq;
    }

    public final String toString() {
        String string;

        try {
            string = mDocument.getText(0, mDocument.getLength());
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }

        return string;
    }
}
