/*
 * Stores placement for a floating table: four distances from text in a private array indexed by
 * border type, plus anchors, x and y positions and their spec codes. The constructor sets fixed
 * starting values. getFromText and setFromText guard the array bounds. clone copies every field
 * and gives the copy its own array.
 */
package com.tf.write.model.struct;

/**
 * Position struct for TablePositioning properties.
 * 
 * 
 */
public final class TablePosition {
    
    @Override
    public final Object clone() throws CloneNotSupportedException {
        TablePosition anotherRPos = new TablePosition();
        // The array is cloned so that changing the copy's distances leaves this object's
        // unchanged.
        anotherRPos._fromTexts = this._fromTexts.clone();
        
        anotherRPos._vAnchor  = this._vAnchor;
        anotherRPos._hAnchor  = this._hAnchor;
        anotherRPos._posXSpec = this._posXSpec;
        anotherRPos._posX     = this._posX;
        anotherRPos._posYSpec = this._posYSpec;
        anotherRPos._posY     = this._posY;
        
        return anotherRPos;
    }
    
    /**
     * From toString, index 0 is left, 1 top, 2 right and 3 bottom.
     */
    private int[] _fromTexts = new int[4];
    
    public int _vAnchor;
    
    public int _hAnchor;
    
    public int _posXSpec;
    
    public int _posX;
    
    public int _posYSpec;
    
    public int _posY;
    
    public TablePosition() {
        _vAnchor  = 1;
        _hAnchor  = 0;
        _posXSpec = 0;
        _posX     = 1;
        _posYSpec = -1;
        _posY     = 1;  
        // Only the left and right distances start at 142; top and bottom stay 0.
        _fromTexts[0]   = 142;
        _fromTexts[2]  = 142;
    }
    
    public final int getFromText(int borderType) {
        // An out-of-range border type reads as 0 instead of throwing; for example, getFromText(4)
        // returns 0.
        if (borderType < 0 || borderType >= _fromTexts.length) {
            return 0;
        }
        return _fromTexts[borderType];
    }
    
    public final boolean isPosXSpecified() {
        // True only when the spec field is exactly -1, so a new object reports false for x (spec
        // 0) and true for y (spec -1).
        return _posXSpec == -1;
    }
    
    public final boolean isPosYSpecified() {
        return _posYSpec == -1;
    }
    
    public final void setFromText(int borderType, int param) {
        // An out-of-range index is ignored without any error.
        if (borderType < 0 || borderType >= _fromTexts.length) {
            return;
        }
        _fromTexts[borderType] = param;
    }
    
    @Override
    public final String toString() {
        return "{leftFromText=" + _fromTexts[0] + ",rightFromText=" + _fromTexts[2] + ",topFromText="
            + _fromTexts[1] + ",bottomFromText=" + _fromTexts[3] + ",vertAnchor=" + _vAnchor + ",horzAnchor="
            + _hAnchor + ",tblpXSpec=" + _posXSpec + ",tblpX=" + _posX 
            + ",tblpX specified=" + isPosXSpecified() + ",tblpYSpec="
            + _posYSpec + ",tblpY=" + _posY + ",tblpY specified=" + isPosYSpecified() + "}";
    }
}
