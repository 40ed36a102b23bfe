/*
 * Presents an AndroidDocument through the TFSpannableModel interface. Reads go through the
 * document's current story, while edits build a Range in the story of the current selection. Every
 * BadLocationException is rethrown as an IndexOutOfBoundsException carrying its message. length
 * returns 0 when the document or story is null, while the other methods use them directly.
 */
package com.tf.thinkdroid.write.viewer;

import com.tf.thinkdroid.common.text.TFSpannableModel;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.properties.RunProperties;

public final class WriteSpannableModel implements TFSpannableModel {
    AndroidDocument mDocument;
    
    public WriteSpannableModel(AndroidDocument doc) {
        mDocument = doc;
    }
    
    @Override
    public char charAt(int index) {
        char ch = 0;
        try {
            // Reads a one-character slice at index and takes its only character.
            ch = mDocument.getCurrentStory().getText(index, 1).charAt(0);
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage() + " : index(" + index + ")");
        }
        return ch;
    }

    @Override
    public void delete(int start, int end) {
        // Both ends use forward bias; the range lies in the story of the selection's current
        // position.
        Range range = new Range(mDocument.getSelection().current().mStory, 
                start, Position.Bias.Forward, end, Position.Bias.Forward);
        try {
            mDocument.remove(range);
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }

    @Override
    public void insert(int where, CharSequence tb, int start, int end) {
        Range range = new Range(mDocument.getSelection().current().mStory, 
                where, Position.Bias.Forward, where, Position.Bias.Forward);
        try {
            // The input run properties are cloned, so setting the run type and locale does not
            // alter the shared input properties.
            RunProperties property = mDocument.getInputRunProperties().clone();
            String text = tb.subSequence(start, end).toString();
            // Newline text gets run type 5 and tab text 3. The special string keeps the cloned
            // type, and any other text gets 0.
            if (text.equals(IDelimiterSymbols.NEW_LINE_STRING)) {
                property.setRunType(5);
                
            } else if (text.equals(IDelimiterSymbols.TAB_STRING)) {
                property.setRunType(3);
                
            } else if (!text.equals(IDelimiterSymbols.SPECIAL_STRING)) {
                property.setRunType(0);
            }
            property.put(RunProperties.FONT_LOCALE, Integer.valueOf(0));
            // The pool returns a key for the properties, and the inserted text refers to them by
            // that key.
            int key = mDocument.getPropertiesPool().addRunProperties(property);
            // Only the text between start and end is inserted, and the run type is chosen from
            // that text.
            mDocument.insertString(range, text, key);
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }

    @Override
    public int length() {
        return mDocument != null && mDocument.getCurrentStory() != null ? 
                mDocument.getCurrentStory().getLength() : 0;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        try {
            // The length passed is end minus start, so (3, 7) reads four characters starting at
            // offset 3.
            return mDocument.getCurrentStory().getText(start, end - start);
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }
    
    @Override
    public String toString() {
        try {
            return mDocument.getCurrentStory().getText(0,
                    mDocument.getCurrentStory().getLength());
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }
 
}
