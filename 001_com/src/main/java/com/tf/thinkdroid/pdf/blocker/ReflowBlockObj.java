/*
 * Holds one block of a reflowed page: a background colour, a type, and a mixed list of text lines
 * and path groups kept in the order they are added. AddTextLine maps every character of a
 * TextLineObj into reflow coordinates using the block's scale and translation, so those four
 * fields must be set before that call. AddReflowTextLine instead grows the block's bounding box to
 * cover each ReflowTextLineObj, and path groups are stored as they are.
 */
package com.tf.thinkdroid.pdf.blocker;

import java.util.Vector;

public final class ReflowBlockObj {
    public int xBegin;
    public int yBegin;
    public int xEnd;
    public int yEnd;
    public int backgroundColor;
    public Vector<Object> objs;
    public int type;
    
    public int scaleNumerator;
    public int scaleDenominator;
    public int translateX;
    public int translateY;
    /**
     * Stays false until the first reflow line arrives. That first line then sets the box outright
     * instead of being merged with the zero defaults.
     */
    private boolean hasBounds;
    
    //--------------------------------------------------------------
    public ReflowBlockObj(int bkgrnd, int type) {
        backgroundColor = bkgrnd;
        this.type = type;
        
        objs = new Vector<Object>(15, 10);

        // The default transform is the identity: scale 1/1 and no shift.
        scaleNumerator = 1;
        scaleDenominator = 1;  
        translateX = 0;
        translateY = 0;      
    }

    //--------------------------------------------------------------
    public final void AddTextLine(TextLineObj textLine) {
        // map each character's box into reflow coordinates
        for (WordObj wordObj = textLine.firstWord; wordObj != null; wordObj = wordObj.nextWord) {
            for (CharObj charObj = wordObj.firstChar; charObj != null; charObj = charObj.nextChar) {
                // The multiply comes before the integer divide to keep precision. With scale 2/3
                // and translateX 5, xBegin 10 becomes 20/3 + 5 = 6 + 5 = 11.
                charObj.reflowXBegin = charObj.xBegin * scaleNumerator / scaleDenominator + translateX;
                charObj.reflowYBegin = charObj.yBegin * scaleNumerator / scaleDenominator + translateY;
                charObj.reflowXEnd  =  charObj.xEnd * scaleNumerator / scaleDenominator + translateX;
                charObj.reflowYEnd = charObj.yEnd * scaleNumerator / scaleDenominator + translateY;
            }
        }
        
        objs.addElement(textLine);
    }

    //--------------------------------------------------------------
    public final void AddReflowTextLine(ReflowTextLineObj textLine) {
        if (!hasBounds) {
            hasBounds = true;
            xBegin = textLine.xBegin;
            yBegin = textLine.yBegin;
            xEnd = textLine.xEnd;
            yEnd = textLine.yEnd;
        } else {
            xBegin = Math.min(xBegin, textLine.xBegin);
            yBegin = Math.min(yBegin, textLine.yBegin);
            xEnd = Math.max(xEnd, textLine.xEnd);
            yEnd = Math.max(yEnd, textLine.yEnd);
        }

        objs.addElement(textLine);
    }

    //--------------------------------------------------------------
    public final void AddPathColl(PathColl path) {
        objs.addElement(path);
    }


}
