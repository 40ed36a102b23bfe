/*
 * Adds a theme name and a list of extra color schemes to the core theme operations.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ExtraColorScheme;

import java.util.List;

public interface IDrawingMLTheme extends IDrawingMLThemeCore {

	public String getName();

	public void setName(String name);

	public List<ExtraColorScheme> getExtraColorSchemeList();
}
