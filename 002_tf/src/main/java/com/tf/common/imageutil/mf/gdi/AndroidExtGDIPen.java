/*
 * Applies an extended GDI pen to the Android Paint taken from the canvas. setSelectedBy splits the
 * style word into type, base style, end-cap and join fields and builds a StrokeAttr from them. It
 * uses AndroidGDIPen's builders, or uses the dash array directly for user style 7. The stroke
 * settings are copied onto the Paint, then the pen's brush, if any, is selected, and the pen is
 * recorded in GDIState. clone and getBrush build new pen and brush objects from this pen's fields.
 */
package com.tf.common.imageutil.mf.gdi;

import android.graphics.Paint;

import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.StrokeAttr;

/**
 * <img src="doc-files/gdi.jpg"r="border: 0px solid ;">
 * <p>
 * This class holds information of a Android pen that includes pen styles.
 * 
 *
 */
public class AndroidExtGDIPen extends ExtGDIPen {	
	private final String tag = "AndroidExtGDIPen";
	/**
	 * {@inheritDoc}
	 */
	public AndroidExtGDIPen(int penStyle, int penWidth, int brushStyle, MFColor colorRef, int brushHatch, float[] styleEntry) {
		super(penStyle, penWidth, brushStyle, colorRef, brushHatch, styleEntry);
	}
	
	/**
     * {@inheritDoc}
     */
    public final void setSelectedBy(DrawingCanvas canvas, GDIState state) {
    	StrokeAttr strokeAttr;
        Paint pen = (Paint)canvas.getPainter();
        
        // All three stroke builders receive this mapped width, not the raw pen width.
        double thickness = state.mapWidth(width);
        // Example: style 0x00012207 gives type 0x00010000, base style 7, end cap 0x200 and join
        // 0x2000, so the code takes the else branch with BUTT caps and MITER joins.
        int PS_TYPE = ((style) & 0x000f0000);
        int PS = ((style) & 0x0000000f);
        int PS_ENDCAP = ((style) & 0x00000f00);
        int PS_JOIN = ((style) & 0x0000f000);
        // These defaults stand whenever the cap or join bits match no case below; for example,
        // join bits of 0 keep ROUND.
        Paint.Cap cap = Paint.Cap.ROUND;
        Paint.Join join = Paint.Join.ROUND;
        
        // Types other than 0x00010000 select a cosmetic pen, which ignores the cap and join bits
        // and uses the default cap and join; a user style (7) keeps its dash array below.
        if (PS_TYPE != 0x00010000 && PS != 7) {
        	// The two-argument builder picks its own ROUND cap and MITER join, and it turns any
        	// style into solid when the width is above 1, except styles 5 and 6.
        	strokeAttr = AndroidGDIPen.createStrokeAttr(PS, thickness);
        } else {
        	switch(PS_ENDCAP) {
                case 0x0000100 : cap = Paint.Cap.SQUARE; break;
                case 0x0000000 : cap = Paint.Cap.ROUND; break;
                case 0x0000200 : cap = Paint.Cap.BUTT; break;            	
            }
        	
        	switch(PS_JOIN) {
                case 0x0001000 : join = Paint.Join.BEVEL; break;
                case 0x0002000 : join = Paint.Join.MITER; break; 
            }
        	
        	if (PS == 7) {
        		System.err.println("PenStyle : "+PS);
        		if(dash != null) {
	        		for(float k : dash) {
	        			Object[] objs= { new Float(k)};
	        		}
        		}
        		// A user style uses the pen's own dash array with a miter limit of 10; dash may be
        		// null here.
        		strokeAttr = new StrokeAttr((float)thickness, cap, join, 10, dash, 0);
        		
        	} else {
        		// Width above 1 still forces a solid stroke here unless the style is 5 or 6; an
        		// unlisted style gives null.
        		strokeAttr = AndroidGDIPen.createStrokeAttr(PS, thickness, cap, join);
        	}
        }
        
        // createStrokeAttr returns null for unsupported styles, so these calls are skipped then.
        if (strokeAttr != null) {
        pen.setStrokeCap(strokeAttr.cap);
        pen.setStrokeJoin(strokeAttr.join);
        pen.setStrokeMiter(strokeAttr.miterlimit);
        pen.setStrokeWidth(strokeAttr.width);
        pen.setPathEffect(strokeAttr.path_effect);
        }
        

        // This method sets no colour on the Paint itself, so any colour comes from selecting the
        // brush here.
        if (this.brush != null) {
        	this.brush.setSelectedBy(canvas, state);
        }
        state.setPen(this);
    }
    
    /**
     * {@inheritDoc}
     */
    public Object clone() {
    	// An empty dash array becomes null, and a non-empty one is copied, so the clone never
    	// shares this pen's array.
    	float[] newStyle = null;
    	if(this.dash != null && this.dash.length != 0) {
    		newStyle = this.dash.clone();
    	}
        // The cast to int drops any fraction of width, so a pen 2.7 wide clones as 2.
        ExtGDIPen pen = new AndroidExtGDIPen(style, (int)width, brushStyle, color, hatch, newStyle);
          
        return pen;
    }

    /**
     * {@inheritDoc}
     */
    public final GDIBrush getBrush(int brushStyle) {
    	GDIBrush brush = null;
        // Styles other than 0, 1 and 2 return null.
        switch (brushStyle) {
            case 0: // solid
                brush = new AndroidGDIBrush(color);
                break;
            case 1: // hollow
                brush = new AndroidGDIBrush();
                break;
            case 2: // hatched
            	brush = new AndroidGDIBrush(hatch, color);
                break;
        }
       
        return brush;
    }
}
