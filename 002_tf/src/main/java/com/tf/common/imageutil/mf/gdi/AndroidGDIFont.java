package com.tf.common.imageutil.mf.gdi;

import android.graphics.Paint;
import android.graphics.Typeface;

public class AndroidGDIFont extends GDIFont {

	Typeface font;
    
    Paint fntPaint = new Paint();   

    /**
     * <p>
     * Constructs the font object of the specified height, width, angle, weight, italic, fontName, etc.
     * 
     * @param height                 Specifies the height of the entire font.
     * @param width                  Specifies the average width of characters in the font.
     * @param angle                  Specifies the angle, in tenths of degrees, between the escapement vector and the x-axis of the device.
     * @param weight                 Specifies the weight of the font in the range 0 through 1000.
     * @param italic                 Specifies an italic font.
     * @param underline              Specifies an underlined font.
     * @param strikeout              Specifies a strikeout font.
     * @param charset                Specifies the character set of the font.
     * @param orientationAndFamily   Specifies the pitch and family of the font.
     * @param fontName               Specifies the typeface name of the font.
     */   
    public AndroidGDIFont(int height, int width, int angle, int weight,
			boolean italic, boolean underline, boolean strikeout, int charset,
			byte orientationAndFamily, String fontName) {
		super(height, width, angle, weight, italic, underline, strikeout,
				charset, orientationAndFamily, fontName);
		
		// Italic adds 2 and a weight above 400 adds 1, giving the Typeface style values, for
		// example 3 for bold italic.
		int style = 0;
        if (this.useItalic) {
        	style = style + 0x00000002;
        }
		if (this.weight > 400) {
			style = style + 0x00000001;
		}
		this.font = Typeface.create(fontName, style);
	}
    
    /**
     * {@inheritDoc}
     */
     public final void setSelectedBy(DrawingCanvas canvas, GDIState state)
     {
         Paint g = (Paint)canvas.getPainter();     
         // The font keeps the canvas paint, so later size queries read whatever that shared paint
         // holds.
         this.fntPaint = g;
         
         fntPaint.setTypeface(font);
         // Height is used directly as the text size, without mapping through the state.
         fntPaint.setTextSize(this.height);
         
         state.setFont(this);
     }

	@Override
    public final int getLineWidth() {
        // Line width grows by one for every 14 units of text size, for example size 28 gives 3.
        return (int)(this.fntPaint.getTextSize() / (float) 14.0) + 1;    
    }

	@Override
    public Object clone() {
		GDIFont font = 
			new AndroidGDIFont(this.height, this.width, this.angle,
    			(int)this.weight, this.useItalic, this.isUseUnderline(),
    			this.isUseStrikeout(), this.charset,
    			this.familyAndPitch, this.fontName);
		
        return font;
    }

	@Override
	protected final int getFontSize() {
		// Before setSelectedBy runs this reads the font's own fresh paint, not the canvas paint.
		return (int)this.fntPaint.getTextSize();
	}


}
