/*
 * Reads a pen's style, width and color; the width is read as a full point, so it holds both an x
 * and a y value.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.mf.LittleEndianInputStream;

import java.io.IOException;

public final class LogPen {
	
    public int lopnStyle;
    public MFPoint lopnWidth;
    public MFColor lopnColor;
	
    public LogPen(final LittleEndianInputStream in) throws IOException {
    	lopnStyle = (int) in.readUnsignedInt();
        lopnWidth = in.readPointL();
        lopnColor = in.readColorRef();
    }
    
    @Override
	public final String toString() {
    	return "[LogPen = Style" + lopnStyle + ", \t Width : " + lopnWidth + ", \t Color : " + lopnColor + "]";
    }
}
