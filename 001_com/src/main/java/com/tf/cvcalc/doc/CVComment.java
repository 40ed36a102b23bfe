package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;

/**
 * This class represents a Comment on a cell in a Calc document.  It associates the cell position, the author's name
 * and an adjunct IShape instance.
 */

public final class CVComment {
    
    /** key to store the CVComment instance in the shape's map. */ 
    public static final IShape.Key KEY_SOURCE_COMMENT = new IShape.Key("Calc", "comment");
    /** key to store information about whether the comment shape is displayed temporarily. */
    public static final IShape.Key KEY_TEMP_VISIBLE = new IShape.Key("Calc", "tempVisible");
    
    private int row;
    /**
     * Columns are kept as a short: the int passed in is narrowed, so getCol returns a value
     * unchanged only for columns up to 32767.
     */
    private short col;
    private String author;
    private IShape shape;
    private boolean doNotHide = false; // If this is true, do not hide it. 
    private long objID = -1;
    
    public CVComment(long objID, int row, int col, String author) {
        this.row = row;
        this.col = (short)col;
        this.author = author;
        this.objID = objID;
    }
    
    public CVComment(long objID, int row, int col, String author, IShape shape) {
        this(objID, row, col, author);
        // The shape gets a back-reference to this comment, so code holding only the shape can find
        // its comment. setShape does not add this back-reference.
        shape.put(KEY_SOURCE_COMMENT, this);
        this.shape = shape;
    }

    public final void setShape(IShape shape) {
        this.shape = shape;
    }
    
    public final int getRow() {
        return row;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    public final int getCol() {
        return col;
    }

    public final void setCol(int col) {
        this.col = (short)col;
    }

    public final String getAuthor() {
        return author;
    }

    public final String toString() {
        return "(CVCommentInfo) " + this.row + "R" + this.col + "C" + " " + this.author;
    }
     
    /**
     * Returns the shape of this comment.
     */
    public final IShape getShape() {
        return shape;
    }
    
    /**
     * @return Returns the objID.
     */
    public final long getObjID() {
        return objID;
    }
    
    public final void setDoNotHide(boolean doNotHide) {
        this.doNotHide = doNotHide;
    }
    
    public final boolean isDoNotHide() {
        return this.doNotHide;
    }

    
}
