package com.tf.drawing.openxml.drawingml.defaultImpl.im;

/**
 * Maps a scheme color name to its numeric index.
 */
public interface IDrawingMLSchemeColorGetter {
	/**
	 * Gets color scheme index by given string value. 
	 * 
	 * @param val
	 * @return one of ColorSchemeKey enum integer value
	 */
	public int convertColorSchemeIndex(String val);
}
