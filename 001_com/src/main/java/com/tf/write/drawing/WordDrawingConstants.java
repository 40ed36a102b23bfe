/*
 * Shape property keys in the WordProperty group: the position and extra-format keys are built with
 * read-only PositionFormat and ExtraFormat instances, TEXT_FORMAT reuses IShape's key, and two
 * further keys name the header flag and image title.
 */
package com.tf.write.drawing;

import com.tf.drawing.IShape;

public interface WordDrawingConstants {
	
    public static final IShape.Key MSO_POSITION = new IShape.Key("WordProperty", "PostionFormat", new PositionFormat(true), true, true); 
    public static final IShape.Key EXTRA_ATTRI = new IShape.Key("WordProperty", "ExtraFormat", new ExtraFormat(true), true, true); 
    
    public static final IShape.Key TEXT_FORMAT = IShape.TEXT_FORMAT;
    
    public static final IShape.Key HDR = new IShape.Key("WordProperty", "fHdr");
    
    public static final IShape.Key IMAGEDATA_TITLE = new IShape.Key("WordProperty", "TITLE");
}
