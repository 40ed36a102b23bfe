/*
 * Holds one line of text as a chain of WordObjs from firstWord to lastWord, with its box,
 * baseline, layer, font size, direction and writing mode. nextTextLine and prevTextLine link lines
 * in sequence, while aboveTextLine and belowTextLine hold vertical neighbours. All of these links
 * start null and bInBlock starts false, for other blocker code to set.
 */
package com.tf.thinkdroid.pdf.blocker;

public final class TextLineObj {
    public int xBegin;
    public int yBegin;
    public int xEnd;
    public int yEnd;
    public WordObj firstWord;
    public WordObj lastWord;
    public TextLineObj nextTextLine;
    public TextLineObj prevTextLine;
    public TextLineObj aboveTextLine;
    public TextLineObj belowTextLine;
    public int layer;
    public int baseline;
    public int fontSize;
    
    public int direction;
    public int wMode;

    boolean bInBlock;

    //--------------------------------------------------------------
    public TextLineObj(int xBeg, int yBeg, int xE, int yE, int iBaseline, int lay, int size, int dir, int wMode) {
        firstWord = null;
        lastWord = null;
        nextTextLine = null;
        prevTextLine = null;
        aboveTextLine = null;
        belowTextLine = null;
        bInBlock = false;
        layer = lay;
        xBegin = xBeg;
        yBegin = yBeg;
        xEnd = xE;
        yEnd = yE;
        baseline = iBaseline;
        this.fontSize = size;
        
        this.direction = dir;
        this.wMode = wMode;
    }

   

}
