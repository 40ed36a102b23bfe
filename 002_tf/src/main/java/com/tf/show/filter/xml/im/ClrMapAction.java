/*
 * Builds a ColorMap from a color-map tag's attributes and sets it on the slide being read. Each of
 * the twelve logical slots (bg1, tx1, bg2, tx2, accent1 to accent6, hlink, folHlink) is keyed by
 * its ColorSchemeKey constant.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class ClrMapAction extends PptxTagAction {

	ClrMapAction(PresentationMLHandler handler) {
		super(handler, new String[]{"handoutMaster", "notesMaster", "sldMaster"});
	}
	
	@Override
	public final void start(String localName, Attributes attributes)
			throws SAXException {

		// instantiate
		DrawingMLCTColorMapping map = PptxUtilities.createDrawingMLCTColorMapping(attributes);
		ColorMap colorMap = new ColorMap();
		// Each slot's value is the key that ColorSchemeKey.getKey resolves from the matching field
		// of the parsed mapping, so the map records which scheme color each logical slot points
		// to.
		colorMap.addColorMap(ColorSchemeKey.bg1, ColorSchemeKey.getKey(map.bg1));
		colorMap.addColorMap(ColorSchemeKey.tx1, ColorSchemeKey.getKey(map.tx1));
		colorMap.addColorMap(ColorSchemeKey.bg2, ColorSchemeKey.getKey(map.bg2));
		colorMap.addColorMap(ColorSchemeKey.tx2, ColorSchemeKey.getKey(map.tx2));
		colorMap.addColorMap(ColorSchemeKey.accent1, ColorSchemeKey.getKey(map.accent1));
		colorMap.addColorMap(ColorSchemeKey.accent2, ColorSchemeKey.getKey(map.accent2));
		colorMap.addColorMap(ColorSchemeKey.accent3, ColorSchemeKey.getKey(map.accent3));
		colorMap.addColorMap(ColorSchemeKey.accent4, ColorSchemeKey.getKey(map.accent4));
		colorMap.addColorMap(ColorSchemeKey.accent5, ColorSchemeKey.getKey(map.accent5));
		colorMap.addColorMap(ColorSchemeKey.accent6, ColorSchemeKey.getKey(map.accent6));
		colorMap.addColorMap(ColorSchemeKey.hlink, ColorSchemeKey.getKey(map.hlink));
		colorMap.addColorMap(ColorSchemeKey.folHlink, ColorSchemeKey.getKey(map.folHlink));

		// set
		pHandler.getCurrentSlide().setColorMap(colorMap);
	}
}
