package com.tf.show.filter;

import com.tf.base.Fragile;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.MAtom;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

/**
 * Builds round-trip records for masters, layouts, slides, shapes and table styles; results are
 * MAtom records except the int array for a shape.
 */
public interface RoundTripWriter extends Fragile{
    /**
     * Creates the round-trip color mapping of the slide.
     * 
     * @param slide 
     * @return round-trip ColorMapping
     */
    MAtom createRTColorMapping(Slide slide);
    
    /**
     * Creates round-trip theme info of the master.
     * 
     * @param master
     */
    MAtom createRTThemeAtom(Master master);
    
    /**
     * Create a rt info for the passed shape.
     * @param shape a shape to create its rt info
     * @param processSlideLayoutShape
     * @return the round-trip info
     */
    int[] createRTShape(IShape shape, boolean processSlideLayoutShape);
    
    /**
     * Create a roundtrip info for the Master's text options
     * @param master
     * @return roundtrip data for textoptions
     */
    MAtom createRTOArtTextStyles(Master master);
    
    /**
     * Create round-trip info for the specified slide
     * 
     * @param slide
     * @return a new rt info
     */
    MAtom createRTThemeOverrideAtom(Slide slide);
    
    /**
     * Creates round-trip content master info of the layout.
     * 
     * @param layout
     * @param levelInfo
     */
    MAtom createRTContentMasterInfo(Layout layout, int levelInfo);
    
    /**
     * Create round-trip info for custom table styles
     * 
     * @param showDoc
     */
    MAtom createRTCustomTableStyles(ShowDoc showDoc);
}
