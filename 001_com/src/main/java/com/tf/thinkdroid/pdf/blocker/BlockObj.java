/*
 * Holds one layout block of a page: its box from (xBegin, yBegin) to (xEnd, yEnd), its layer,
 * type, direction and writing mode, and an ordered list of contained objects of any type that
 * AddObj appends to. Blocks chain to one another through nextBlock and prevBlock, which the
 * constructor leaves null for the caller to link.
 */
package com.tf.thinkdroid.pdf.blocker;

import java.util.Vector;

public final class BlockObj {
    public int xBegin;
    public int yBegin;
    public int xEnd;
    public int yEnd;
    public int layer;
    public BlockObj nextBlock;
    public BlockObj prevBlock;
    public Vector<Object> objs;
    public int type;
    public int direction;
    public int wMode;
    public int backgroundColor;
    
    // for Reflow
    public int reflowXBegin;
    public int reflowYBegin;
    public int reflowXEnd;
    public int reflowYEnd;

    //--------------------------------------------------------------
    public BlockObj(int xIn, int yIn, int xE, int yE, int lay, int flags, int type, int dir, int wMode) {
    	nextBlock = null;
    	prevBlock = null;
    	// The list starts with room for 15 entries and grows by 10 at a time.
    	objs = new Vector<Object>(15, 10);
    	xBegin = xIn;
    	yBegin = yIn;
    	xEnd = xE;
    	yEnd = yE;
    	layer = lay;
    	this.type = type;
        direction = dir;
        this.wMode = wMode;
    	// Starts at -1 and keeps that value unless a caller assigns a colour.
    	backgroundColor = -1;
    }

    //--------------------------------------------------------------
    public final void AddObj(Object newobj) {
        objs.addElement(newobj);
    }


}
