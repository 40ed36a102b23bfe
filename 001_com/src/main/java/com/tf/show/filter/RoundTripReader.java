package com.tf.show.filter;

import com.tf.base.Fragile;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;

/**
 * Reads round-trip data that extends masters, themes and layouts; close must be called once use
 * ends.
 */
public interface RoundTripReader extends Fragile {
    /**
     * Parses round-trip info of a master.
     * 
     * @param master
     */
    void parseRTMasterStyle(Master master);
    
    /**
     * Creates a theme from the round-trip data of this reader.
     * 
     * @param showDoc a document to which the parsed theme belongs
     * @param lastThemeIndex a last theme index
     * @param isThemeOverride true if it is not a basic theme 
     */
    IDrawingMLThemeCore parseRTTheme(ShowDoc showDoc, int lastThemeIndex, boolean isThemeOverride);
    
    /**
     * Creates a layout based on the round-trip data.
     * 
     * @param master
     */
    Layout parseRTLayout(Master master);

    /**
     * Clean-up
     */
    void close();
    
}
