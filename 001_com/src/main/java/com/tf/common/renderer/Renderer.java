/*
 * Defines an abstract drawing surface whose subclasses supply shapes, clipping and three text
 * primitives, and builds styled text drawing on top of them. drawText shifts the baseline for
 * superscript or subscript. It then paints shadow, emboss and engrave passes first so the main
 * text lands over them, draws the text as an outline path, whole or simple, and finally lays
 * strike bars across inWidth. The Attr returned by getAttr is shared state: shadow passes swap in
 * a recolored clone through setAttr and put the original back afterwards.
 */
package com.tf.common.renderer;

import com.tf.drawing.IShape;

public abstract class Renderer {

	
	/**
	 * Line feed, carriage return and vertical tab (code 11) end a line.
	 */
	public static boolean isLineEndChar(char c) {
		return c == '\n' || c == '\r' || c == 11;
	}

        
	/**
	 * Distance from x to the next tab stop. Example: interval 36 at x 50 gives 36 - 14 = 22,
	 * landing on 72. At x 72 it returns a full 36, never 0, and an interval of 0 yields NaN.
	 */
	public static float getTabWidth(float tabInterval, float x) {
		return tabInterval - x % tabInterval;
	}

    
    public boolean mPrintMode = false;
    
    
    public abstract Attr newAttr();

    
    public abstract Attr getAttr();

    
    public abstract void setAttr(Attr rp);
    
	public abstract void setAntialiasing(boolean aa);
    

    public abstract void setAlpha(int alpha);

    public abstract void drawCircle(float x1, float y1, float radius);

	public abstract void fillCircle(float x, float y, float radius);
    
    public abstract void drawRect(float x, float y, float width, float height);

    public abstract void fillRect(float x, float y, float width, float height);

    public abstract void drawLine(float x1, float y1, float x2, float y2);

    protected abstract void drawSimpleText(String str, float x, float y);
    
    protected abstract void drawSimpleText(char[] str, int start, int len, float x, float y);

    
    protected abstract void drawSimpleTextPath(String str, float x, float y);
    
    protected abstract void drawSimpleTextPath(char[] str, int start, int len, float x, float y);

    protected abstract void drawWholeText(String str, float x, float y);
    
    protected abstract void drawWholeText(char[] str, int start, int len, float x, float y);


    
    public final void drawText(String str, float x, float y, float inWidth) {
        drawText(str, x, y, inWidth, false);
    }

	/**
	 * Order matters: effect passes first, then the glyphs, then strike bars over them. inWidth
	 * sets only the strike bar length, and shadow passes use drawSimpleText whatever drawAll is.
	 */
	public final void drawText(String str, float x, float initRenY, float inWidth, boolean drawAll) {

        final Attr org = getAttr();
        float renY = evaluteBaseline(initRenY, org);
		
		if (org.isShadow()) {
			// Light gray copy offset down and right by a fifteenth of the font size, for example 1
			// unit at size 15.
			drawShadow(str, x, renY, 0xFFC0C0C0, org.getFontSize() / 15);
		}
		
		// Emboss draws a gray copy one unit down-right; engrave draws one unit up-left.
		if (org.isEmboss()) {
			drawShadow(str, x, renY, 0xFF808080, 1);
		}
		
		if (org.isEngrave()) {
			drawShadow(str, x, renY, 0xFF808080, -1);
		}
		
		if (org.isOutline()) {
			drawSimpleTextPath(str, x, renY);
		}else if (drawAll) {
			drawWholeText(str, x, renY);
		}else {
			drawSimpleText(str, x, renY);
		}
		
		if (org.isStrikethrough()) {
			drawStrikethrough(x, renY, inWidth, org);
		}
		
		if (org.isDStrikethrough()) {
			drawDStrikethrough(x, renY, inWidth, org);
		}
	}

	/**
	 * Same sequence as the String version, applied to a slice of a char array.
	 */
	public final void drawText(char[] str, int start, int end, float x, float initRenY, float inWidth, boolean drawAll) {

		
        final Attr org = getAttr();
        float renY = evaluteBaseline(initRenY, org);
		
		if (org.isShadow()) {
			drawShadow(str, start, end, x, renY, 0xFFC0C0C0, org.getFontSize() / 15);
		}
		
		if (org.isEmboss()) {
			drawShadow(str, start, end, x, renY, 0xFF808080, 1);
		}
		
		if (org.isEngrave()) {
			drawShadow(str, start, end, x, renY, 0xFF808080, -1);
		}
		
		if (org.isOutline()) {
			drawSimpleTextPath(str, start, end, x, renY);
		}else if( drawAll){
			drawWholeText(str, start, end, x, renY);
		}else{
			drawSimpleText(str, start, end, x, renY);
		}
		
		if (org.isStrikethrough()) {
			drawStrikethrough(x, renY, inWidth, org);
		}
		
		if (org.isDStrikethrough()) {
			drawDStrikethrough(x, renY, inWidth, org);
		}
	}
	
	/**
	 * Draws a recolored copy through a cloned Attr so the caller's Attr is not modified, then
	 * reinstalls the original.
	 */
	private void drawShadow(String str, float x, float y, int color, float offset) {

        Attr attr = getAttr();
		final Attr org = attr.clone();
		
		org.setColor(color);
		setAttr(org);
		
		drawSimpleText(str, x + offset, y + offset);
		
		setAttr(attr);
	}
	
	private void drawShadow(char[] str, int start, int end, float x, float y, int color, float offset) {

        Attr attr = getAttr();
		final Attr org = attr.clone();
		
		org.setColor(color);
		setAttr(org);
		
		drawSimpleText(str, start, end, x + offset, y + offset);
		
		setAttr(attr);
	}

	
	/**
	 * Bar centred on the middle of the line box, whose top is the baseline minus ascent; thickness
	 * is a twentieth of the full height but at least 1. Example: ascent 16, descent 4, leading 0
	 * and baseline 100 give full height 20, thickness 1 and y = 100 - 16 + 10 - 0.5 = 93.5.
	 */
	private void drawStrikethrough(float inRenX, float inRenY, float inWidth, Attr org) {
		
	    final Attr.FontMetricsInt metrics = org.getFontMetricsInt();
	    final float fullHeight = metrics.ascent + metrics.descent + metrics.leading;
	    final float thickness = Math.max(1, fullHeight / 20);
	    final float width = inWidth;
	    
	    inRenY = inRenY - metrics.ascent + fullHeight / 2f - thickness / 2f;
	    
	    fillRect(inRenX, inRenY, width, thickness);
	}
    

    /**
     * Two bars one thickness tall with a gap of one thickness, spanning three thicknesses centred
     * on the line middle. With the metrics above, the bars start at 92.5 and 94.5.
     */
    private void drawDStrikethrough(float inRenX, float inRenY, float inWidth, Attr org) {
    	
	    final Attr.FontMetricsInt metrics = org.getFontMetricsInt();
    	final float fullHeight = metrics.ascent + metrics.descent + metrics.leading;
    	final float thickness = Math.max(1, fullHeight / 20);
    	final float width = inWidth;
    	
    	inRenY = inRenY - metrics.ascent + fullHeight / 2f - 1.5f * thickness;
    	
    	fillRect(inRenX, inRenY, width, thickness);
    	inRenY += thickness * 2;
    	fillRect(inRenX, inRenY, width, thickness);
    }
    

	/**
	 * Superscript moves the baseline up so the glyph top meets the line top: line ascent 16 and
	 * font ascent 10 shift it up by 6. Subscript moves it down so the glyph bottom (descent plus
	 * leading) meets the line bottom. Superscript wins if both bits are set.
	 */
	private static float evaluteBaseline(float renY, Attr org) {
        final Attr.FontMetricsInt lineHeightMetrics = org.getFontMetricsIntForLineHeight();
        final Attr.FontMetricsInt metrics = org.getFontMetricsInt();
		
        if (org.isSuperscript()) {
            renY -= lineHeightMetrics.ascent;
            renY += metrics.ascent;
        } else  if (org.isSubscript()) {
            renY += lineHeightMetrics.descent + lineHeightMetrics.leading;
            renY -= metrics.descent + metrics.leading;
        }
        
        return renY;
	}

    
    public abstract void drawShape(IShape shape, int x, int y, int width, 
			int height, float rotation);
    
    public abstract void drawShape(IShape shape, int shapeWidth, int shapeHeight,
			float x, float y, float width, float height, float rotation);

    
    /**
     * @param x x of the clip window
     * @param y y of the clip window
     * @param width width of the clip window
     * @param height height of the clip window
     * @return true if push clip successfully
     */
    public abstract boolean pushClip(int x, int y, int width, int height);

    public abstract void popClip();
}
