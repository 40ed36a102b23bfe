package com.tf.common.imageutil.mf.gdi;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.tf.common.imageutil.mf.data.MFColor;

/**
 * <img src="doc-files/gdi.jpg"r="border: 0px solid ;">
 * <p>
 * The class implements the Windows GDI Brush Object for Android.
 * AndroidGDIBrush saves the brush style, hatch type, pattern graphic, color, etc.
 *
 */
public class AndroidGDIBrush extends GDIBrush<Bitmap> {
    /**
     * Hatch shaders are cached per hatch style for this brush, together with the background
     * colour they were built with.
     */
    private BitmapShader[] hatches = new BitmapShader[6];     
    private int hatchBk;
    private BitmapShader pattern;
    
    public AndroidGDIBrush (){
        super();
    }
    /**
     * <p>
     * Constructs a solid brush with the given color.
     * 
     * @param c                The color of the brush. Note that this color can have alpha channel.
     */
    public AndroidGDIBrush(MFColor c){
        super(c);
    }
    
    /**
     * <p>
     * Constructs a brush with style [2], color, hatch, no pattern image.
     * 
     * @param hatchStyle    The style of a hatch of the brush.
     * @param c                The color of the brush. Note that this color can have alpha channel.
     */
    public AndroidGDIBrush (int hatchStyle, MFColor c)
    {
        super(hatchStyle, c);
    }
    
    /**
     * {@inheritDoc}
     */
    public AndroidGDIBrush (Bitmap img)
    {
        super(img);
    }

    /**
     * {@inheritDoc}
     */
    public final void setSelectedBy(DrawingCanvas canvas, GDIState state)
    {   
        Paint brush = (Paint)canvas.getPainter();
              
        if (style == 2) {            	
            // Hatch styles outside 0 to 5 clear the pattern, so no shader is applied.
            if(hatchStyle >= 0 && hatchStyle <= 5) {
	            int bk = state.getBKMode() == GDIState.OPAQUE ? state.getBKColor().argb() : android.graphics.Color.TRANSPARENT;
	            if(hatches[hatchStyle] != null && hatchBk == bk) {
	            	pattern = hatches[hatchStyle];
	            } else {            	
	            	// Each hatch is an 8 by 8 tile repeated in both directions.
	            	Bitmap hatchBmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            		Canvas hatchCv = new Canvas(hatchBmp);
            		Paint hatchPt = new Paint();
            		// Background mode 2 fills the tile with the background colour; any other mode
            		// leaves it transparent.
            		hatchPt.setColor(bk);
            		hatchCv.drawRect(0, 0, 8, 8, hatchPt);
            		hatchPt.setColor(color.argb());
	            	switch (hatchStyle) {
	            		case 3: // backward diagonal
            			    hatchCv.drawLine(0, 7, 7, 0, hatchPt);
	            		    break;
	            		case 4: // cross
	            		    hatchCv.drawLine(3, 0, 3, 8, hatchPt);
            			    hatchCv.drawLine(0, 3, 8, 3, hatchPt);
	            		    break;
	            		case 5: // diagonal cross
	            		    hatchCv.drawLine(0, 0, 8, 8, hatchPt);
            			    hatchCv.drawLine(0, 7, 7, 0, hatchPt);
	            		    break;
	            		case 2: // forward diagonal
            			    hatchCv.drawLine(0, 0, 8, 8, hatchPt);
            			    break;
	            		case 0: // horizontal
            			    hatchCv.drawLine(0, 3, 8, 3, hatchPt);
            			    break;
	            		case 1: // vertical
            			    hatchCv.drawLine(3, 0, 3, 8, hatchPt);
 	            		    break;
	            	}

            		hatches[hatchStyle] =
            		   new BitmapShader(hatchBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            		hatchBk = bk;
            		pattern = hatches[hatchStyle];
	            }
            } else {
            	pattern = null;
            }
        } else if( style == 3) {        	       	
        	// Pattern images are not turned into a shader; the current pattern is kept.
        }
              
        // Styles other than 0 and 1 apply the shader only when one exists, leaving the paint's
        // previous shader otherwise.
        switch (style) {
            case 0:
            	// A solid brush without a colour leaves the paint unchanged.
            	if(color != null) {
	            	brush.setShader(null);
	            	brush.setStyle(Paint.Style.FILL);
	            	brush.setColor(color.argb());
            	}
                break;
            case 1:
                brush.setShader(null);
                brush.setColor(android.graphics.Color.TRANSPARENT);
                break;
            default:
            	if(pattern != null) {
            		brush.setShader(pattern);
            	}
                break;
        }
        
        state.setBrush(this);
    }
    
    /**
     * {@inheritDoc}
     */
    public final String toString()
    {
        return "GDIBrush: [Color:"+color+"\tStyle:"+style+"\tHatch:"+hatchStyle+"\tPattern:"+pattern+"]";
    }
    
    /**
     * {@inheritDoc}
     */
    public Object clone()
    {
        AndroidGDIBrush copy = new AndroidGDIBrush();
        copy.style = style;
        copy.hatchStyle = hatchStyle;
        if (color!=null) {
            copy.color=new MFColor(color.argb());
        } else {
            // A missing colour is copied as white.
            copy.color=MFColor.white;
        }
        // The shader and pattern image are shared with the original, not duplicated.
        copy.pattern = pattern;
        copy.patternImg = this.patternImg;
        return copy;
    }
}
