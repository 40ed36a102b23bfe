/*
 * Round trips DrawingML shape properties. `export` writes a shape's spPr element, the tests wrap
 * it in a graphic holding a picture, and `parse` feeds it to `DrawingMLImportHandler` through a
 * namespace-aware SAX parser. `importElement` catches the handler of one named top element when it
 * ends, and its shape context or theme is read from there. Other tests import theme fill styles,
 * export paragraph spacing and line joins, and check that a cleared opacity leaves no alpha. They
 * also check that a gradient's focus comes out the same on each build. Some tests install the
 * app's services first through `DependencyInjector`.
 */
package com.tf.drawing.openxml.drawingml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.DrawingMLExportObjectFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacing;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPoint;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTShapePropertiesTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTTextSpacingTagExporter;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGraphicalObjectTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTOfficeStyleSheetTagHandler;
import com.tf.thinkdroid.common.util.DependencyInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import javax.xml.parsers.SAXParserFactory;

/**
 * A shape's properties are exported as a DrawingML spPr element, put in a picture of a graphic,
 * and imported back by the DrawingML import handler in picture mode.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingMLRoundTripTest {

    /**
     * Namespace of the "a" prefix declared by the XML the tests build.
     */
    private static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";
    /**
     * Namespace of the "pic" prefix and of the graphic data's uri.
     */
    private static final String PIC = "http://schemas.openxmlformats.org/drawingml/2006/picture";

    private static String export(AutoShape shape) {
        // Export context built with a null first argument and the picture object factory.
        DrawingMLExportContext context = new DrawingMLExportContext(null, new DrawingMLExportObjectFactory());
        DrawingMLExportCTShapeProperties spPr = new DrawingMLExportCTShapeProperties(context);
        // The exporter reads the shape from this field.
        spPr.shape = shape;
        StringWriter out = new StringWriter();
        // The "pic" prefix makes the element "pic:spPr", which fits inside the pic:pic element the
        // tests wrap around it.
        new DrawingMLCTShapePropertiesTagExporter(spPr, "pic").export(out);
        return out.toString();
    }

    private static ShapeContext importGraphic(String xml) throws Exception {
        // The graphic's tag handler keeps the imported picture properties in its shape context.
        return ((DrawingMLCTGraphicalObjectTagHandler) importElement(DrawingMLImportContext.Type.PICTURE, "graphic", xml)).shapeContext;
    }

    private static IDrawingMLTheme importTheme(String xml) throws Exception {
        return ((DrawingMLCTOfficeStyleSheetTagHandler) importElement(DrawingMLImportContext.Type.THEME, "theme", xml)).getTheme();
    }

    /** The handler of the top element of the given name, once the importer of that kind has read the xml. */
    private static DrawingMLTagHandler importElement(DrawingMLImportContext.Type type, final String tag, String xml) throws Exception {
        // One-slot array, because the anonymous handler can only capture final locals yet has to
        // hand the result out.
        final DrawingMLTagHandler[] result = new DrawingMLTagHandler[1];
        // Import context of the given kind, built with a null second argument.
        final DrawingMLImportHandler handler = new DrawingMLImportHandler(new DrawingMLImportContext(type, null));
        // As parent of the import handler, this handler is told when top elements end; only the
        // one named `tag` is kept.
        handler.setParentHandler(new DrawingMLTagHandler<Object>(null) {
            @Override
            public void notifyElementEnd(String tagName, DrawingMLTagHandler child) {
                if (tag.equals(tagName)) {
                    result[0] = child;
                }
            }
        });
        parse(handler, xml);
        // Null when no element of that name ended; callers assert on it.
        return result[0];
    }

    private static void parse(final DrawingMLImportHandler handler, String xml) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Needed so the parser reports namespace URIs and local names, which the handler's start
        // and end take.
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts)
                    throws SAXException {
                handler.start(uri, localName, atts);
            }

            @Override
            public void endElement(String uri, String localName, String qName) throws SAXException {
                handler.end(uri, localName);
            }

            @Override
            public void characters(char[] ch, int start, int length) throws SAXException {
                // The parser may split text into several calls; each piece is passed on as it
                // comes.
                handler.characters(new String(ch, start, length));
            }
        });
    }

    @Test
    public void shapeExportedToDrawingMLIsImportedWithItsGeometryAndFill() throws Exception {
        // the platform services (screen resolution for the unit conversions) as the app installs them
        DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
        AutoShape shape = new AutoShape(1);                 // rectangle
        // Rectangle at (1440, 720), 2880 wide and 1440 high, compared unchanged after import.
        shape.setBounds(new RectangularBounds(new Rectangle(1440, 720, 2880, 1440)));
        shape.setRotation(30);
        FillFormat fill = new FillFormat();
        fill.setColor(new MSOColor(new Color(0x20, 0x80, 0xC0)));
        shape.setFillFormat(fill);
        LineFormat line = new LineFormat();
        line.setColor(new MSOColor(new Color(0xFF, 0x00, 0x00)));
        line.setWidth(2.0);
        shape.setLineFormat(line);

        String spPr = export(shape);
        // 30 degrees are written as 30 × 60000 = 1800000.
        assertTrue(spPr, spPr.contains("<a:xfrm rot=\"1800000\""));
        // Shape type 1 is written as the preset "rect".
        assertTrue(spPr, spPr.contains("<a:prstGeom prst=\"rect\""));

        // Wraps the exported spPr in a graphic whose data holds a picture, the structure the
        // picture-mode import reads.
        String xml = "<a:graphic xmlns:a=\"" + A + "\"><a:graphicData uri=\"" + PIC + "\">"
                + "<pic:pic xmlns:pic=\"" + PIC + "\">" + spPr + "</pic:pic></a:graphicData></a:graphic>";
        ShapeContext context = importGraphic(xml);
        // The XML is the failure message, so a failing import shows what was parsed.
        assertNotNull(xml, context);
        // Applies the imported properties onto a fresh rectangle and checks what it gives back.
        AutoShape read = context.applyProperties(new AutoShape(1));

        Rectangle bounds = ((RectangularBounds) read.getBounds()).getBounds();
        assertEquals(new Rectangle(1440, 720, 2880, 1440), bounds);
        assertEquals(30.0, read.getRotation(), 0.001);
        assertEquals(new MSOColor(new Color(0x20, 0x80, 0xC0)).getValue(),
                read.getFillFormat().getColor().getValue());
        assertEquals(new MSOColor(new Color(0xFF, 0x00, 0x00)).getValue(),
                read.getLineFormat().getColor().getValue());
        // The width is compared within 0.01, since it passes through unit conversions both ways.
        assertEquals(2.0, read.getLineFormat().getWidth(), 0.01);
    }

    @Test
    public void systemColorFillIsImported() throws Exception {
        String xml = "<a:graphic xmlns:a=\"" + A + "\"><a:graphicData uri=\"" + PIC + "\">"
                + "<pic:pic xmlns:pic=\"" + PIC + "\"><pic:spPr><a:solidFill>"
                + "<a:sysClr val=\"inactiveBorder\"/></a:solidFill></pic:spPr></pic:pic></a:graphicData></a:graphic>";
        // The graphic carries only a fill, given as a system colour.
        AutoShape read = importGraphic(xml).applyProperties(new AutoShape(1));
        // The expected colour is Java's `SystemColor.inactiveCaptionBorder`.
        assertEquals(new MSOColor(new Color(SystemColor.inactiveCaptionBorder.getRGB())).getValue(),
                read.getFillFormat().getColor().getValue());
    }

    /** A theme whose fill style list holds the given fills, as the documents' readers import it. */
    private static IDrawingMLTheme themeWithFillStyles(String fills) throws Exception {
        // All twelve scheme colours are one value, so only the fill styles differ between the
        // tests' themes.
        String clr = "";
        for (String name : new String[] { "dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3",
                "accent4", "accent5", "accent6", "hlink", "folHlink" }) {
            clr += "<a:" + name + "><a:srgbClr val=\"336699\"/></a:" + name + ">";
        }
        // Only the colour scheme, fonts and fill styles are given.
        String xml = "<a:theme xmlns:a=\"" + A + "\" name=\"T\"><a:themeElements>"
                + "<a:clrScheme name=\"T\">" + clr + "</a:clrScheme>"
                + "<a:fontScheme name=\"T\"><a:majorFont><a:latin typeface=\"Arial\"/></a:majorFont>"
                + "<a:minorFont><a:latin typeface=\"Arial\"/></a:minorFont></a:fontScheme>"
                + "<a:fmtScheme name=\"T\"><a:fillStyleLst>" + fills + "</a:fillStyleLst></a:fmtScheme>"
                + "</a:themeElements></a:theme>";
        IDrawingMLTheme theme = importTheme(xml);
        assertNotNull(xml, theme);
        return theme;
    }

    /** A theme's tiled picture fill style is a texture (type 2), not a pattern. */
    @Test
    public void tiledPictureFillStyleOfAThemeIsATexture() throws Exception {
        IDrawingMLTheme theme = themeWithFillStyles("<a:blipFill><a:blip/><a:tile/></a:blipFill>");
        // `getFillStyle(1)` is the first fill in the list; the next test reads the second as
        // `getFillStyle(2)`.
        assertEquals(2, theme.getFillStyle(1).getResultFillFormat().getType());
    }

    /**
     * A theme's circle path gradient is a centre shade (type 5) as a shape's own is, and a rect
     * path gradient keeps its focus rectangle.
     */
    @Test
    public void pathGradientFillStylesOfAThemeKeepTheirShape() throws Exception {
        // Two stops, white at 0 and black at 100000.
        String stops = "<a:gsLst><a:gs pos=\"0\"><a:srgbClr val=\"FFFFFF\"/></a:gs>"
                + "<a:gs pos=\"100000\"><a:srgbClr val=\"000000\"/></a:gs></a:gsLst>";
        IDrawingMLTheme theme = themeWithFillStyles("<a:gradFill>" + stops + "<a:path path=\"circle\"/></a:gradFill>"
                + "<a:gradFill>" + stops + "<a:path path=\"rect\"><a:fillToRect l=\"100000\" t=\"100000\"/>"
                + "</a:path></a:gradFill>");
        assertEquals(5, theme.getFillStyle(1).getResultFillFormat().getType());
        // A fillToRect left of 100000 comes back as a focus left of 1.0, so the rectangle is not
        // dropped.
        assertEquals(1.0, theme.getFillStyle(2).getResultFillFormat().getFocusBounds().getLeft(), 0);
    }

    @Test
    public void paragraphSpacingIsExportedUnderItsSchemaNames() {
        DrawingMLCTTextSpacing percent = new DrawingMLCTTextSpacing();
        percent.object = new DrawingMLCTTextSpacingPercent();
        DrawingMLCTTextSpacing points = new DrawingMLCTTextSpacing();
        points.object = new DrawingMLCTTextSpacingPoint();
        StringWriter out = new StringWriter();
        new DrawingMLCTTextSpacingTagExporter("lnSpc", percent, "a").export(out);
        new DrawingMLCTTextSpacingTagExporter("spcBef", points, "a").export(out);
        assertTrue(out.toString(), out.toString().contains("<a:spcPct") && out.toString().contains("<a:spcPts"));
    }

    /**
     * A shadow (outer, type 0, or preset, type 1), a solid fill and a solid line, saved half
     * transparent and then made opaque, are saved opaque.
     */
    @Test
    public void colourMadeOpaqueAfterASaveIsSavedOpaque() {
        DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
        // Parts 0 and 1 are the two shadow types, 2 the fill and 3 the line.
        for (int part = 0; part < 4; part++) {
            AutoShape shape = new AutoShape(1);
            shape.setBounds(new RectangularBounds(new Rectangle(0, 0, 1440, 1440)));
            DrawingMLMSOColor colour = new DrawingMLMSOColor(new MSOColor(new Color(0x40, 0x40, 0x40)));
            ShadowFormat shadow = new ShadowFormat();
            FillFormat fill = new FillFormat();
            LineFormat line = new LineFormat();
            // Only the part under test gets the half opacity; the other formats stay new and are
            // only set on the shape further down.
            if (part < 2) {
                shadow.setShadowed(true);
                shadow.setType(part);
                shadow.setColor(colour);
                shadow.setOpacity(0.5);
                shape.setShadowFormat(shadow);
            } else if (part == 2) {
                fill.setColor(colour);
                fill.setOpacity(0.5);
                shape.setFillFormat(fill);
            } else {
                line.setColor(colour);
                line.setOpacity(0.5);
                shape.setLineFormat(line);
            }
            String translucent = export(shape);
            assertTrue(translucent, translucent.contains("<a:alpha"));
            // All three opacities are reset and the formats set again, so the second export sees
            // the changed values.
            shadow.setOpacity(1.0);
            fill.setOpacity(1.0);
            line.setOpacity(1.0);
            shape.setShadowFormat(shadow);
            shape.setFillFormat(fill);
            shape.setLineFormat(line);
            String opaque = export(shape);
            // No alpha may be left from the translucent export before it.
            assertTrue(opaque, !opaque.contains("<a:alpha"));
        }
    }

    /** A gradient whose tile rectangle ends at 60% (tileRect b="40000") gets its focus each time. */
    @Test
    public void tileRectFocusIsTheSameOnEachBuild() {
        FillFormatContext fill = new FillFormatContext();
        // Tile rectangle whose bottom edge is at 60% of the height.
        fill.tileRect = new RatioBounds(0, 0, 1, 0.6);
        assertEquals(50, fill.getResultFillFormat().getGradientFocus(), 0);
        // Built a second time with the same value, so the first build must not change the context.
        assertEquals(50, fill.getResultFillFormat().getGradientFocus(), 0);
    }

    /** A bevel line join is written as its element. */
    @Test
    public void bevelLineJoinIsExported() {
        DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
        AutoShape shape = new AutoShape(1);
        shape.setBounds(new RectangularBounds(new Rectangle(0, 0, 1440, 1440)));
        LineFormat line = new LineFormat();
        // Join style 0 is the bevel of the test's name.
        line.setJoinStyle(0);
        shape.setLineFormat(line);
        String spPr = export(shape);
        assertTrue(spPr, spPr.contains("<a:bevel/>"));
    }
}
