/*
 * Turns a basic GDI pen into stroke settings on the Android Paint. setSelectedBy builds a
 * StrokeAttr from the pen style and mapped width, falling back to a solid stroke when the style is
 * unsupported. It copies colour, cap, join, miter limit, width and path effect onto the canvas
 * Paint and records the pen in GDIState. The static createStrokeAttr builders map pen styles to
 * dash patterns, and AndroidExtGDIPen uses them too. clone copies style, thickness and colour and
 * shares the last built stroke.
 */
package com.tf.common.imageutil.mf.gdi;

import android.graphics.Paint;

import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.StrokeAttr;

/**
 * <img src="doc-files/gdi.jpg"r="border: 0px solid ;">
 * <p>
 * This class holds information of an Android pen that includes pen styles.
 * GDIPen saves the pen style, size, and color.
 *
 */
public class AndroidGDIPen extends GDIPen {
    /**
     * Holds the stroke built by the last setSelectedBy call; clones share this object.
     */
    StrokeAttr stroke;   
    /** 
     * {@inheritDoc}
     */
    public AndroidGDIPen(int penStyle, double penWidth, MFColor colorRef) {
        super(penStyle, penWidth, colorRef);
    }
    
    /**
     * {@inheritDoc}
     */
    public final  void setSelectedBy(DrawingCanvas canvas, GDIState state) {
        // A null pen adopts the current brush's colour and overwrites its own colour field, which
        // relies on a brush being selected in state.
        if(isNullPen()) {
            color = state.getBrush().getColor();
        }
        Paint pen = (Paint)canvas.getPainter();
        stroke = createStrokeAttr(getStyle(), getWidth(state));
        // An unsupported style gets a solid stroke of the same width, so stroke is never null
        // below.
        if(stroke == null) {
            stroke = createStrokeAttr(0, getWidth(state));
        }
        
        // color must be non-null here.
        pen.setColor(color.argb());
        pen.setStrokeCap(stroke.cap);
        pen.setStrokeJoin(stroke.join);
        pen.setStrokeMiter(stroke.miterlimit);
        pen.setStrokeWidth(stroke.width);
        pen.setPathEffect(stroke.path_effect);
        
        state.setPen(this);
    }
    
    public static final StrokeAttr createStrokeAttr(int penStyle, double thickness) {
    	int PS = penStyle;
    	double width = thickness;
    	// Example: style 2 at width 3 is drawn solid, because dashes apply only to widths of 1 or
    	// less; styles 5 and 6 keep their own handling.
    	if(width > 1 && (PS != 5 && PS != 6)) {
    		PS = 0x00000000;
    	}
    	// Negative widths are flipped to positive; unlike the four-argument builder, a zero width
    	// stays zero.
    	if(width < 0 ) {
    		width *= -1;
    	}
    	StrokeAttr strokeAttr;
    	switch(PS) {
            // Styles 1 to 4 give dash patterns with round caps and miter joins: 1 is {10, 8}, 2 is
            // {2, 4}, 3 is {10, 8, 2, 8}.
            case 1:
                strokeAttr = new StrokeAttr((float)width, Paint.Cap.ROUND, Paint.Join.MITER, 10F, new float[]{10F, 8F}, 0);
                break; 
            case 2:
                strokeAttr = new StrokeAttr((float)width, Paint.Cap.ROUND, Paint.Join.MITER, 10F, new float[]{2F, 4F}, 0);
                break; 
            case 3:
                strokeAttr = new StrokeAttr((float)width, Paint.Cap.ROUND, Paint.Join.MITER, 10F, new float[]{10F, 8F, 2F, 8F}, 0);
                break; 
            case 4:
            	// Style 4 repeats a long dash and two short ones, and it alone has a miter limit
            	// of 0.
            	float []style = new float[] { (float)10, (float)4,(float)2, (float)4, (float)2, (float)4 };
                strokeAttr = new StrokeAttr((float)width, Paint.Cap.ROUND, Paint.Join.MITER, 0F, style, 0);
                break; 
            case 0:
            // Styles 0 and 8 both give a solid stroke.
            case 8:
                strokeAttr = new StrokeAttr((float)width, Paint.Cap.ROUND, Paint.Join.MITER, 10F);
                break; 
            case 5:
                // Style 5 always strokes 1 unit wide, whatever the width passed in.
                strokeAttr = new StrokeAttr(1F, Paint.Cap.ROUND, Paint.Join.MITER, 10F);
                break; 
            case 6:
                strokeAttr = new StrokeAttr((float)width);
                break;
    		default:
    			// Unsupported styles give null; callers handle it.
    			strokeAttr = null;
    			// Any other style yields null after the message; setSelectedBy then retries with
    			// style 0.
    			System.err.println("Not supported pen, type "+PS);
    	}
    	
    	return strokeAttr;
    }
    
    /**
     * Unlike the two-argument builder, this one takes the caller's cap and join, raises a width of
     * 0 to 1, does not flip negative widths, and returns null for style 8 without any message.
     */
    public static final StrokeAttr createStrokeAttr(int penStyle, double thickness, Paint.Cap cap, Paint.Join join) {
    	int PS = penStyle;
    	double width = thickness;
    	if(width > 1 && (PS != 5 && PS != 6)) {
    		PS = 0x00000000;
    	}
    	if (width == 0) {
    		width = 1;
    	}
    	StrokeAttr strokeAttr;
    	switch(PS) {
            case 1:
                strokeAttr = new StrokeAttr((float)width, cap, join, 10F, new float[]{10F, 8F}, 0);
                break; 
            case 2:
                strokeAttr = new StrokeAttr((float)width, cap, join, 10F, new float[]{2F, 4F}, 0);
                break; 
            case 3:
                strokeAttr = new StrokeAttr((float)width, cap, join, 10F, new float[]{10F, 8F, 2F, 8F}, 0);
                break; 
            case 4:
            	float []style = new float[] { (float)10, (float)4,(float)2, (float)4, (float)2, (float)4 };
                strokeAttr = new StrokeAttr((float)width, cap, join, 0F, style, 0);
                break; 
            case 0:
                strokeAttr = new StrokeAttr((float)width, cap, join, 10F);
                break; 
            case 5:
                strokeAttr = new StrokeAttr(1F, cap, join, 10F);
                break; 
            case 6:
                strokeAttr = new StrokeAttr((float)width);
                break;
    		default:
    			// AndroidExtGDIPen leaves the Paint's stroke settings unchanged when it gets null
    			// here.
    			strokeAttr = null;
    	}
    	
    	return strokeAttr;
    }
    
    /**
     * {@inheritDoc}
     */
    public Object clone() {
        // The colour is copied into a new MFColor so the two pens do not share it, while the built
        // stroke is shared.
        AndroidGDIPen copy = new AndroidGDIPen(style, thickness, new MFColor(color.argb()));
        copy.stroke = stroke;
        return copy;
    }
}
