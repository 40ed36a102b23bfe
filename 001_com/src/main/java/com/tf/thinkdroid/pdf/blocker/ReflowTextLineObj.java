/*
 * Builds one line of reflowed text from TextObj pieces, widening the line's bounding box to cover
 * each piece's user-space box as it is added. It also keeps a list of underline rectangles for the
 * line.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

public final class ReflowTextLineObj {
    public int xBegin;
    public int yBegin;
    public int xEnd;
    public int yEnd;

    public Vector<TextObj> textObjs;

    public Vector<XYRect> underlines;
    
    //--------------------------------------------------------------
    public ReflowTextLineObj() {
        textObjs = new Vector<TextObj>(5, 5);
    }

    //-------------------------------------------------------------
    public final void AddTextObj(TextObj textObj)
    {
        // While the list is empty, the first piece sets the box outright, so the zero defaults
        // never enter the min/max merge.
        if (textObjs.isEmpty()) {
            xBegin = textObj.userBBox.x;
            yBegin = textObj.userBBox.y;
            xEnd = textObj.userBBox.x + textObj.userBBox.width;
            yEnd = textObj.userBBox.y + textObj.userBBox.height;            
        } else {
            xBegin = Math.min(xBegin, textObj.userBBox.x);
            yBegin = Math.min(yBegin, textObj.userBBox.y);
            xEnd = Math.max(xEnd, textObj.userBBox.x + textObj.userBBox.width);
            yEnd = Math.max(yEnd, textObj.userBBox.y + textObj.userBBox.height);
        }

        textObjs.addElement(textObj);
    }
    
    //-------------------------------------------------------------
    public final void AddUnderline(int a_Xbegin, int a_Xend, int a_Ybegin)
    {
        // The underline list is created on first use and stays null for a line that has no
        // underlines.
        if (underlines == null) {
            underlines = new Vector<XYRect>(3,3);
        }        
	
        int x = a_Xbegin;
        // Each underline is a strip 2 units high at y+1. For example, x 10 to 50 at y 100 gives
        // the rectangle (10, 101, 40, 2).
        int y = a_Ybegin + 1;
        int w = a_Xend - a_Xbegin;
        int h = 2;

    	XYRect aRect = new XYRect(x, y, w, h);
    	
    	underlines.addElement(aRect);
    }



}
