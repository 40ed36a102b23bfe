/*
 * Collects picture-effect settings in nullable fields, where null means not set, and turns them
 * into a BlipFormat. merge layers contexts so that the argument's non-null fields win. clone gives
 * a copy that can be changed safely, and getResultBlipFormat builds a fresh BlipFormat on each
 * call from whatever is set at that moment.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * Context to generate BlipFormat of oox.core
 * 
 */
public final class BlipFormatContext {
    public Integer imageIndex = null;
    public RatioBounds cropBounds = null;
    public Boolean grayScale = null;
    public Boolean biLevel = null;
    public Double bright = null;
    public Double contrast = null;
    public DrawingMLMSOColor duotoneColor = null;
    public DrawingMLMSOColor duotoneSecondColor = null;
    
    /**
     * generates BlipFormat reflects the set values.<br/>
     * the null field will be negliected.
     */
    public final BlipFormat getResultBlipFormat() {
        BlipFormat retFormat = new BlipFormat();
        if (imageIndex != null) {
            retFormat.setImageIndex(imageIndex);
        }  
        if (cropBounds != null) {
            retFormat.setCropBounds(cropBounds);
        }   
        // Only presence matters here: a non-null grayScale, even Boolean.FALSE, turns grayscale on
        // with bi-level off.
        if (grayScale != null) {
            retFormat.setGrayscale(true);
            retFormat.setBiLevel(false);
        }   
        // Runs after the grayScale check, so when both are set bi-level wins and the result is
        // grayscale with bi-level on.
        if (biLevel != null) {
            retFormat.setGrayscale(true);
            retFormat.setBiLevel(true);
        } 
        if (bright != null) {
            retFormat.setBrightness(bright);
        }   
        if (contrast != null) {
            retFormat.setContrast(contrast);
        }   
        // Duotone needs both colors; when only one of them is set, no duotone is applied.
        if (duotoneColor != null && duotoneSecondColor != null) {
            MSOColor[] duotoneColors = new MSOColor[]{duotoneColor, duotoneSecondColor};
            retFormat.setDuotoneColors(duotoneColors);
        }
        
        return retFormat;
    }
    
    /**
     * merge the set values of param obj. <br/>
     * if there is the same field, the field of param obj. will be applied.<br/>
     * the null field will be negliected.
     * @param obj
     */
    public final void merge(BlipFormatContext obj) {
        if (obj.imageIndex != null) {
            imageIndex = obj.imageIndex;
        }
        // Copies references, so after merging both contexts share the same RatioBounds and, below,
        // the same color objects.
        if (obj.cropBounds != null) {
            cropBounds = obj.cropBounds;
        }
        if (obj.grayScale != null) {
            grayScale = obj.grayScale;
        }
        if (obj.biLevel != null) {
            biLevel = obj.biLevel;
        }
        if (obj.bright != null) {
            bright = obj.bright;
        }
        if (obj.contrast != null) {
            contrast = obj.contrast;
        }
        if (obj.duotoneColor != null) {
            duotoneColor = obj.duotoneColor;
        }
        if (obj.duotoneSecondColor != null) {
            duotoneSecondColor = obj.duotoneSecondColor;
        }
        
    }
    
    /**
     * Starts from merge(this), which copies every non-null field by reference. It then replaces
     * the mutable crop bounds and duotone colors with their own clones, so changes to the copy do
     * not reach this context; the boxed values are immutable and stay shared.
     */
    public final BlipFormatContext clone() {
        BlipFormatContext retObj = new BlipFormatContext();
        retObj.merge(this);
        if (cropBounds != null) {
            retObj.cropBounds = (RatioBounds) cropBounds.clone();
        }
        if (duotoneColor != null) {
            retObj.duotoneColor = duotoneColor.clone();
        }
        if (duotoneSecondColor != null) {
            retObj.duotoneSecondColor = duotoneSecondColor.clone();
        }
        return retObj;
    }
    
}
