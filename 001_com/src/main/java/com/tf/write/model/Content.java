package com.tf.write.model;

import javax.swing.undo.UndoableEdit;

/**
 * A Content is where the actual content of the document is stored in a structure that allows for editing
 * of the text.
 * It is a mutable sequence of Unicode characters.
 */
public interface Content {

      /**
     * An empty edit; always null.
     */
    static UndoableEdit EMPTY_EDIT  = null;

	/**
     * Returns the number of characters of content represented
     * by this model.
     *
     * @return the number >= 0
     */
    public int length();


    /**
     * Inserts a string of characters at some point within
     * the content.  If the implementation is sophisticated enough
     * to support undo/redo capabilities in conjunction with position
     * marks, an UndoableEdit will be returned.  If undoable edits
     * aren't supported, null will be returned.
     * <p>
     * If the position is out of range, a BadLocationException will
     * be thrown. 
     *
     * @param where the position in the content to insert the
     *  new character.
     * @param str the string to insert
     * @return the undoable edit that was used to create the insertion, or null.
     * @exception BadLocationException  Thrown when <code>where</code> is not between	0 and { document length }.
     */
    public UndoableEdit insertString(int where, String str) 
	throws BadLocationException;

    /**
     * Removes part of the content.  If the implementation does
     * not support undo/redo capabilities, a null value may
     * be returned.
     *
     * @param where the starting position
     * @param nitems the number of items to remove
     * @return the edit describing the removal which can be undone, 
     *  or null if undo isn't supported.
     * @exception  BadLocationException thrown if the area covered by the arguments is not contained in
     *   the character sequence of the content.
     */
    public UndoableEdit remove(int where, int nitems) 
	throws BadLocationException;

    /**
     * Fetches a string representing the content of the given
     * range.  A BadLocationException should be thrown if the range
     * given doesn't represent a valid location in the model.
     *
     * @param where the starting position >= 0
     * @param len the length to return strings for >= 0
     * @return the string
     * @exception BadLocationException Thrown when the dimensions of the character string to be returned fall 
     *            outside the limitations of the content.
     */
    public String getString(int where, int len)
	throws BadLocationException;

    /**
     * Gets a sequence of characters corresponding to a part of 
     * the content.
     *
     * @param where the starting position >= 0
     * @param len the length to return characters for >= 0
     * @param txt a segment of character array to load with the
     *  characters.
     * @exception BadLocationException
     *   Thrown when <code>where</code> is not between
     *   0 and { document length }.
     */
    public void getChars(int where, int len, Segment txt) 
	throws BadLocationException;

    /**
     * Creates a position within the content that will 
     * track change as the content is mutated.  
     *
     * @param offset the offset for the position >= 0
     * @return the position
     * @exception BadLocationException Thrown if <code>offset</code> is not between	0 and { document length }.
     */
    public Position createPosition(int offset) throws BadLocationException;
    /**
     * Same as createPosition(int), but the bias decides which side of an insertion at this offset
     * the position stays on.
     */
    public Position createPosition(int offset, Position.Bias bias) throws BadLocationException;
}
