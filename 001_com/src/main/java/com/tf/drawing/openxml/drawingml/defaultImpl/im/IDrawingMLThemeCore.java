/*
 * Declares the theme operations shared by themes and their cores: lookups of fill, background,
 * blip, effect and line styles by index, the color, format and font schemes, font typeface
 * resolution by script, and an image-index conversion. DrawingMLTheme implements it by delegating
 * each call to a DrawingMLThemeCore.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;

public interface IDrawingMLThemeCore {
	
	/**
	 * DrawingMLTheme returns a DrawingMLTheme here, copying its core and extra schemes.
	 */
	public IDrawingMLThemeCore clone();
	
	// bg fill style
	public FillFormatContext getBgFillStyle(int idx);

	// blip fill style
	public BlipFormatContext getBlipFillStyle(int idx);

	// color scheme
	public ColorScheme getColorScheme();

	// effect style
	public ShadowFormatContext getEffectStyle(int idx);

	// fill style
	public FillFormatContext getFillStyle(int idx);

	/**
	 * DrawingMLTheme returns the core's format scheme directly.
	 */
	public DrawingMLCTStyleMatrix getFmtScheme();

	public DrawingMLCTFontScheme getFontScheme();

	// font face
	public String getFontTypeface(ThemeFontFace themeFontFace, String scriptLang);

	// line style
	public LineFormatContext getLineStyle(int idx);

	// set color scheme
	public void setColorScheme(ColorScheme colorScheme);
	
	/**
	 * DrawingMLTheme forwards both indexes in this order, fill first then line.
	 */
	public void convertImageIndex(int blipFillIndex, int lineFillIndex);
}
