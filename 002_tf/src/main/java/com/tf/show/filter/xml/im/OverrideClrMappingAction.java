/*
 * Turns a color mapping override element into a slide color map. The element's attributes become a
 * DrawingMLCTColorMapping, which is expanded into a ColorMap of twelve scheme slots. That map is
 * set on the handler's current slide, and the slide is then marked not to use the master scheme.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.show.doc.Slide;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class OverrideClrMappingAction extends PptxTagAction {
    OverrideClrMappingAction(final PresentationMLHandler pHandler) {
        super(pHandler, new String[] { "clrMapOvr" // NOI18N
        });
    }

    @Override
    public final void start(final String name, final Attributes attrs) throws SAXException {
        // 여기에 올 때는 무조건 CT_SlideColorOverride 이다.
        final DrawingMLCTColorMapping colorMapping = PptxUtilities.createDrawingMLCTColorMapping(attrs);

        // slide 용 color map 을 생성한다.
        final ColorMap colorMapSet = new ColorMap();
        // Each slot maps a ColorSchemeKey to the key that ColorSchemeKey.getKey returns for that
        // slot's attribute value; for example, bg1 maps to whatever key the bg1 attribute names.
        colorMapSet.addColorMap(ColorSchemeKey.bg1, ColorSchemeKey.getKey(colorMapping.bg1));
        colorMapSet.addColorMap(ColorSchemeKey.tx1, ColorSchemeKey.getKey(colorMapping.tx1));
        colorMapSet.addColorMap(ColorSchemeKey.bg2, ColorSchemeKey.getKey(colorMapping.bg2));
        colorMapSet.addColorMap(ColorSchemeKey.tx2, ColorSchemeKey.getKey(colorMapping.tx2));
        colorMapSet.addColorMap(ColorSchemeKey.accent1, ColorSchemeKey.getKey(colorMapping.accent1));
        colorMapSet.addColorMap(ColorSchemeKey.accent2, ColorSchemeKey.getKey(colorMapping.accent2));
        colorMapSet.addColorMap(ColorSchemeKey.accent3, ColorSchemeKey.getKey(colorMapping.accent3));
        colorMapSet.addColorMap(ColorSchemeKey.accent4, ColorSchemeKey.getKey(colorMapping.accent4));
        colorMapSet.addColorMap(ColorSchemeKey.accent5, ColorSchemeKey.getKey(colorMapping.accent5));
        colorMapSet.addColorMap(ColorSchemeKey.accent6, ColorSchemeKey.getKey(colorMapping.accent6));
        colorMapSet.addColorMap(ColorSchemeKey.hlink, ColorSchemeKey.getKey(colorMapping.hlink));
        colorMapSet.addColorMap(ColorSchemeKey.folHlink, ColorSchemeKey.getKey(colorMapping.folHlink));

        // A current slide must exist when this element starts. The map is set before the master
        // scheme flag is cleared.
        final Slide slide = pHandler.getCurrentSlide();
        slide.setColorMap(colorMapSet);
        slide.setUseMasterScheme(false);
    }
}
