/*
 * Static helpers that write the PresentationML and DrawingML parts of a pptx export through a
 * SimpleXmlSerializer. Several methods first render a fragment to a string with a DrawingML tag
 * exporter. writeNonEscapeCharacter then re-parses that string with an XmlPullParser and replays
 * its tags, attributes and text into the caller's serializer, so the fragment is nested as real
 * elements rather than written as escaped text. writeCsld emits a slide's common data: an optional
 * background, a fixed root group header, then each shape sent to a table, auto-shape or group
 * writer. Color maps, theme schemes, master text styles, image names and content types are written
 * by separate methods that the caller invokes in document order, and every start element opened
 * here is closed here so the serializer's element nesting stays balanced.
 */
package com.tf.show.filter.xml.ex;

import com.tf.common.openxml.types.ST_ContentType;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.show.ShowDrawingMLExportObjectFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.show.model.objects.ShowDrawingMLExportEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTFontSchemeTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTStyleMatrixTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLEGColorChoiceTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLEGFillPropertiesTagExporter;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.Style;
import com.tf.show.filter.xml.ex.relation.PartRelationships;
import com.tf.show.filter.xml.im.PptxConstants;
import com.tf.show.util.PlaceholderUtil;

import java.awt.Color;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * .pptx export utility
 *
 */
public final class PptXWriterUtil {
    /**
     * The private constructor means the class is never instantiated; every member is used
     * statically.
     */
    private PptXWriterUtil() {
    }
    
    /**
     * The method creates the slideMaster id: 2147483648 plus the given offset.
     */
    public static String generateSlideMasterID(int offset) {
        // Adding the offset as a long keeps ids at or above 0x80000000 without int overflow; for
        // example, offset 5 gives "2147483653". A negative offset gives an id below that
        // base.
        long id = 0x80000000L + offset;
        return String.valueOf(id);
    }
    

    /**
     * Replays an XML string into the writer one parser event at a time: START_TAG opens an element
     * under the parser's reported name and copies every attribute in index order, TEXT writes the
     * parser's text, and END_TAG closes the innermost open element. The factory is created with
     * its default features, so names reach the writer exactly as the parser reports them.
     * createBackgroundTag, createColorTag and the exporter output in writeFontScheme and
     * writeFmtScheme all reach the document through this method.
     */
    public static void writeNonEscapeCharacter(SimpleXmlSerializer writer, String str)
            throws IllegalArgumentException, IllegalStateException, IOException {
        XmlPullParserFactory factory;
        try {
            factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(str));

            // The first next() call moves past START_DOCUMENT, and the loop ends at END_DOCUMENT,
            // so only the events in between are replayed.
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The name is read for every event but used only for START_TAG; for TEXT events
                // the parser reports no element name.
                String localName = parser.getName();

                if (eventType == XmlPullParser.START_TAG) {
                    writer.startTag(localName);
                    int attrCount = parser.getAttributeCount();

                    for (int i = 0; i < attrCount; i++) {

                        writer.writeAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));

                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    // Text events include any whitespace between tags, and it is forwarded as the
                    // parser returns it.
                    writer.text(parser.getText());
                } else if (eventType == XmlPullParser.END_TAG) {
                    // endTag takes no name, so the serializer closes whatever element is
                    // innermost; this only matches the source when the input string's tags are
                    // balanced.
                    writer.endTag();
                }

                eventType = parser.next();

            }
        } catch (XmlPullParserException e) {

            // On a parse error the trace is printed and the method returns normally, leaving in
            // the writer whatever events were already replayed before the error.
            e.printStackTrace();
        }
    }

    /**
     * The method creates the background fill tag.
     * 
     * @param shape      a IShape object (Only KFillFormat exported.)
     * @param blipMgr   a IDrawingMLBlipManager
     * @return          a created tag
     */
    public static String createBackgroundTag(IShape shape, IDrawingMLBlipManager blipMgr) {
        // A new factory and export context are built on every call, so no exporter state carries
        // over between backgrounds.
        ShowDrawingMLExportObjectFactory drawingMLExportObjFactory = new ShowDrawingMLExportObjectFactory();
        DrawingMLExportContext exportContext = new DrawingMLExportContext(blipMgr, drawingMLExportObjFactory);
        DrawingMLExportEGFillProperties exportEGFillProperties = new DrawingMLExportEGFillProperties(exportContext);
        // Only the shape, its fill format and its blip format are copied into the fill-properties
        // model; the rest of the shape's formatting is not exported here.
        exportEGFillProperties.shape = shape;
        
        exportEGFillProperties.fillFormat = shape.getFillFormat();
        exportEGFillProperties.blipFormat = shape.getBlipFormat();
        
        DrawingMLEGFillPropertiesTagExporter exporter = new DrawingMLEGFillPropertiesTagExporter(
                exportEGFillProperties, "a");
        // The exporter writes into an in-memory string with the "a" prefix, and writeCsld later
        // replays that string into the slide document inside p:bgPr.
        StringWriter sw = new StringWriter();
        exporter.export(sw);
        return sw.toString();
    }

    public static String createColorTag(MSOColor color) {
        ShowDrawingMLExportObjectFactory drawingMLExportObjFactory = new ShowDrawingMLExportObjectFactory();
        // No blip manager is passed, so this context is used only to export a single color choice.
        DrawingMLExportContext exportContext = new DrawingMLExportContext(null, drawingMLExportObjFactory);
        ShowDrawingMLExportEGColorChoice exportEGColorChoice = new ShowDrawingMLExportEGColorChoice(exportContext);
        exportEGColorChoice.setColor(color);
        DrawingMLEGColorChoiceTagExporter exporter = new DrawingMLEGColorChoiceTagExporter(exportEGColorChoice,
                "a");
        StringWriter sw = new StringWriter();
        exporter.export(sw);
        return sw.toString();
    }

    /**
     * Builds "image" plus the index plus "." plus an extension chosen by type code. For example,
     * index 3 with type 4 gives "image3.png", and any code missing from the switch, such as 1,
     * falls to the default and gives "image3.jpeg". The case groups match getImageContentType one
     * for one, so a part's file extension and its content type stay in agreement; a change to one
     * switch must be made in the other.
     */
    public static String getImageFileName(int filteredIdx, int imageType) {
        StringBuffer imageFileName = new StringBuffer("image");
        imageFileName.append(filteredIdx).append(".");
        String type;
        switch (imageType) {
        case 2:
        case 5:
        case 11:
            type = "wmf";
            break;
        case 7:
        case 12:
            type = "emf";
            break;
        case 4:
            type = "png";
            break;
        case 8:
        case 10:
            type = "pict";
            break;
        case 3:
        case 6:
            type = "bmp";
            break;
        case 0:
            type = "gif";
            break;
        case 9:
            type = "tiff";
            break;
        default:
            type = "jpeg";
            break;
        }

        imageFileName.append(type);
        return imageFileName.toString();
    }

    /**
     * Uses the same type-code groups as getImageFileName; any code not listed, including negative
     * values, maps to the JPEG content type, just as the file name gets "jpeg".
     */
    public static ST_ContentType getImageContentType(int imageType) {
        ST_ContentType asContentType;
        switch (imageType) {
        case 2:
        case 5:
        case 11:
            asContentType = PptxConstants.CONTENT_IMAGE_WMF;
            break;
        case 7:
        case 12:
            asContentType = PptxConstants.CONTENT_IMAGE_EMF;
            break;
        case 4:
            asContentType = PptxConstants.CONTENT_IMAGE_PNG;
            break;
        case 8:
        case 10:
            asContentType = PptxConstants.CONTENT_IMAGE_PICT;
            break;
        case 3:
        case 6:
            asContentType = PptxConstants.CONTENT_IMAGE_BMP;
            break;
        case 0:
            asContentType = PptxConstants.CONTENT_IMAGE_GIF;
            break;
        case 9:
            asContentType = PptxConstants.CONTENT_IMAGE_TIFF;
            break;
        default:
            asContentType = PptxConstants.CONTENT_IMAGE_JPEG;
            break;
        }

        return asContentType;
    }

    /**
     * PPTX specific
     * @param writer
     * @param master the slide to write
     * @param drawingMLBlipManager
     * @param currentSlideRels
     * @param placeholdersOnly
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public static void writeCsld(SimpleXmlSerializer writer, Slide master, IDrawingMLBlipManager drawingMLBlipManager,
            PartRelationships currentSlideRels, boolean placeholdersOnly) throws IllegalArgumentException,
            IllegalStateException, IOException {
        // Opens p:cSld, which stays open until the end of the method after spTree is closed. Only
        // layout slides get a name attribute.
        writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cSld");//$NON-NLS-1$
        if (master.isLayout()) {
            writer.writeAttribute("name", master.getName()); //$NON-NLS-1$
        }
        
        // The background is skipped entirely when only placeholders are written. Otherwise a
        // master always gets p:bg, and any other slide gets it only when it does not use the
        // master background.
        if (!placeholdersOnly) {
            if (master.isMaster() || !master.useMasterBackground()) {
                writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "bg"); //$NON-NLS-1$
                
                IShape bgShape = master.getBackground();
                // An explicitly defined fill is exported as p:bgPr. Otherwise the background style
                // reference is used as p:bgRef, and if there is no reference either, p:bg is
                // written empty.
                if (bgShape.isDefined(IShape.FILL_FORMAT)) {
                    writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "bgPr"); //$NON-NLS-1$
                    writeNonEscapeCharacter(writer, createBackgroundTag(master.getBackground(), drawingMLBlipManager));
                    writer.writeEndElement();// bgPr
                } else {
                    // This branch casts the background shape to ShowAutoShape before reading its
                    // background style reference.
                    StyleRef bgStyleRef = ((ShowAutoShape) bgShape).getStyleRef(StyleType.bgRef);
                    if (bgStyleRef != null) {
                        writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "bgRef"); //$NON-NLS-1$

                        // refIdx is written as a decimal string, the same number used for the idx
                        // attribute of p:bgRef.
                        writer.writeAttribute("idx", String.valueOf(bgStyleRef.refIdx)); //$NON-NLS-1$
                        
                        // The alpha operation is added to the object returned by clone(), not to
                        // bgStyleRef.color itself.
                        DrawingMLMSOColor color = bgStyleRef.color.clone();
                        // Alpha is kept on a 0 to 255 scale and converted to a fraction. For
                        // example, alpha 128 gives 128 / 255f, about 0.502, while alpha 255 adds
                        // no operation at all.
                        if (bgStyleRef.alpha != 255) {
                            color.addColorOperation(ColorOperationGenerator.createAlphaSet(bgStyleRef.alpha / 255f));
                        }
                        writeNonEscapeCharacter(writer, createColorTag(color));
                        writer.writeEndElement(); // end of "p:bgRef"
                    }
                }
                
                writer.writeEndElement();// end of "p:bg" 
            }
        }
        
        
        // spTree is written in every mode, including placeholdersOnly, and always starts with the
        // same root group header.
        writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "spTree");//$NON-NLS-1$
        writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvGrpSpPr");//$NON-NLS-1$
        
        writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPr");//$NON-NLS-1$
        // The root group always gets id 1 and an empty name.
        writer.writeAttribute("id", "1");//$NON-NLS-1$
        writer.writeAttribute("name", "");//$NON-NLS-1$
        writer.writeEndElement();// cNvPr
        
        writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvGrpSpPr");//$NON-NLS-1$
        writer.writeEndElement();// cNvGrpSpPr
        writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPr");//$NON-NLS-1$
        writer.writeEndElement();// nvPr
        
        writer.writeEndElement();// nvGrpSpPr

        // Offset, extent, child offset and child extent are all written as zero, so the root
        // group's transform is the same for every slide.
        writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "grpSpPr");//$NON-NLS-1$
        // write "a:xfrm"
        writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "xfrm");//$NON-NLS-1$
        // write "a:off"
        writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "off");//$NON-NLS-1$

        writer.writeAttribute("x", "0");//$NON-NLS-1$
        writer.writeAttribute("y", "0");//$NON-NLS-1$
        
        writer.writeEndElement();//off
        
        // write "a:ext"
        writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "ext");//$NON-NLS-1$

        writer.writeAttribute("cx", "0");//$NON-NLS-1$
        writer.writeAttribute("cy", "0");//$NON-NLS-1$

        writer.writeEndElement();//ext

        // write "a:chOff"
        writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "chOff");//$NON-NLS-1$
        writer.writeAttribute("x", "0");//$NON-NLS-1$
        writer.writeAttribute("y", "0");//$NON-NLS-1$

        writer.writeEndElement();//chOff

        // write "a:chExt"
        writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "chExt");//$NON-NLS-1$
        writer.writeAttribute("cx", "0");//$NON-NLS-1$
        writer.writeAttribute("cy", "0");//$NON-NLS-1$

        writer.writeEndElement();//chExt
        writer.writeEndElement();//xfrm
        
        writer.writeEndElement(); // grpSpPr
        

        // The table writer is created only when the first table is found, then reused for later
        // tables. It shares the shape writer's slide, serializer, blip manager and relationships,
        // so both writers add to the same output and relationship set.
        TableElementWriter tableWriter = null;
        ShapeWriter shapeWriter = new ShapeWriter(master, writer, drawingMLBlipManager, currentSlideRels);
        // Shapes are read from the shape writer's slide, which was built from master, and are
        // written in list order.
        IShapeList shapes = shapeWriter.slide.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            IShape shape = shapes.get(i);
            // In placeholdersOnly mode, only title and body placeholders are kept and every other
            // shape is skipped.
            if (placeholdersOnly && !(PlaceholderUtil.isTitlePlaceholder(shape) || PlaceholderUtil.isBodyPlaceholder(shape))) {
                continue;
            }
            
            // Tables are tested before AutoShape and GroupShape. A shape that matches none of the
            // three types is not written at all.
            if (shape instanceof ShowTableShape) {
                if (tableWriter == null) {
                    tableWriter = new TableElementWriter(shapeWriter.slide, shapeWriter.writer, shapeWriter.blipManager,
                            shapeWriter.currentSlideRels);
                }
                
                tableWriter.writeTable((ShowTableShape) shape, "graphicFrame");
            } else if (shape instanceof AutoShape) {
                shapeWriter.exportAutoShape(shape);
            } else if (shape instanceof GroupShape) {
                shapeWriter.exportGroupShape((GroupShape) shape);
            }
        }

        writer.writeEndElement(); // spTree
        writer.writeEndElement(); // cSld
    }

    /**
     * write clrMap or clrMapOvr element.
     * @param serializer serializer
     * @param slide slide
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public static void writeColorMap(SimpleXmlSerializer serializer, Slide slide) throws IllegalArgumentException,
            IllegalStateException, IOException {
        // A master writes p:clrMap with the mapping's attributes directly on it. Any other slide
        // writes p:clrMapOvr containing exactly one child element.
        if (slide.isMaster()) {
            // write clrMap (Color Map)
            serializer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "clrMap");

            ColorMap colorMap = slide.getColorMap();
            PptXWriterUtil.writeColorMap(serializer, colorMap);

            // end of clrMap
            serializer.writeEndElement();
        } else {
            // write clrMapOvr (color map override)
            serializer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "clrMapOvr");

            // getOwnColorMap is used instead of getColorMap, so only a mapping the slide itself
            // defines counts as an override.
            ColorMap colorMap = slide.getOwnColorMap();
            // A null own map means the slide follows its master, so an empty a:masterClrMapping is
            // written instead of a:overrideClrMapping.
            if (colorMap != null) {
                // write "overrideClrMapping" for customized color mapping.
                serializer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", 
                        "overrideClrMapping");

                PptXWriterUtil.writeColorMap(serializer, colorMap);
            } else {
                // write "masterClrMapping" for slides that use default color mapping.
                serializer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", 
                        "masterClrMapping");
            }

            // end of overrideClrMapping or masterClrMapping
            serializer.writeEndElement();

            // end of clrMapOvr
            serializer.writeEndElement();
        }
    }

    /**
     * write clrMap attributes
     * @param serializer serializer
     * @param colorMap colormap
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public static void writeColorMap(SimpleXmlSerializer serializer, ColorMap colorMap)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // Writes twelve attributes on the currently open element, in a fixed order: bg1, tx1, bg2,
        // tx2, accent1 to accent6, hlink and folHlink. Each attribute name is the key's name, and
        // each value is the name of the index the map assigns to that key. Callers must invoke
        // this directly after the start element, before any child element, because attributes
        // belong to the element's start tag.
        serializer.writeAttribute(ColorSchemeKey.bg1.getName(), colorMap.getColorIndex(ColorSchemeKey.bg1).getName());

        serializer.writeAttribute(ColorSchemeKey.tx1.getName(), colorMap.getColorIndex(ColorSchemeKey.tx1).getName());

        serializer.writeAttribute(ColorSchemeKey.bg2.getName(), colorMap.getColorIndex(ColorSchemeKey.bg2).getName());

        serializer.writeAttribute(ColorSchemeKey.tx2.getName(), colorMap.getColorIndex(ColorSchemeKey.tx2).getName());

        serializer.writeAttribute(ColorSchemeKey.accent1.getName(), colorMap.getColorIndex(ColorSchemeKey.accent1)
                .getName());
        serializer.writeAttribute(ColorSchemeKey.accent2.getName(), colorMap.getColorIndex(ColorSchemeKey.accent2)
                .getName());
        serializer.writeAttribute(ColorSchemeKey.accent3.getName(), colorMap.getColorIndex(ColorSchemeKey.accent3)
                .getName());
        serializer.writeAttribute(ColorSchemeKey.accent4.getName(), colorMap.getColorIndex(ColorSchemeKey.accent4)
                .getName());
        serializer.writeAttribute(ColorSchemeKey.accent5.getName(), colorMap.getColorIndex(ColorSchemeKey.accent5)
                .getName());
        serializer.writeAttribute(ColorSchemeKey.accent6.getName(), colorMap.getColorIndex(ColorSchemeKey.accent6)
                .getName());

        serializer.writeAttribute(ColorSchemeKey.hlink.getName(), colorMap.getColorIndex(ColorSchemeKey.hlink)
                .getName());
        serializer.writeAttribute(ColorSchemeKey.folHlink.getName(), colorMap.getColorIndex(ColorSchemeKey.folHlink)
                .getName());
    }

    /**
     * The method returns the RGB String.(Remove the head tags.)
     * @param color a color object
     * @return the RGB String.
     */
    private static String getRGBString(Color color) {
        // getRGB returns an ARGB int, and substring(2) drops the first two hex digits, the alpha
        // byte. For example, opaque Color(255, 128, 0) gives 0xFFFF8000, which becomes "ffff8000",
        // then "ff8000", then "FF8000". The result has six digits only when toHexString yields
        // eight, that is, when alpha is at least 0x10.
        return Integer.toHexString(color.getRGB()).substring(2).toUpperCase(Locale.ENGLISH);
    }

    /**
     * The method writes the color scheme element(clrScheme,... ).
     */
    private static void writeClrSchemeElement(SimpleXmlSerializer serializer, String tagName, String color)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // Wraps a single a:srgbClr child, whose val is the hex string, inside an element named by
        // the scheme key, such as dk1.
        serializer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", tagName);

        serializer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "srgbClr");
        serializer.writeAttribute("val", color);
        serializer.writeEndElement();

        // write the end of the tagName
        serializer.writeEndElement();
    }

    /**
     * Write the default text styles of a master slide.
     * @param writer writer
     * @param master slideMaster
     * @param relationships relationships of the current slideMaster
     * @param ns whether to declare the namespaces
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public static void writeTxStyles(SimpleXmlSerializer writer, Master master, PartRelationships relationships, boolean ns)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // When ns is true, the a, r and p prefixes are declared before p:txStyles is opened. That
        // element is opened by its prefixed name rather than by namespace URI like the other
        // elements here.
        if (ns) {
            writer.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            writer.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            writer.writeNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");
        }

        writer.writeStartElement("p:txStyles");

        ShowDoc doc = master.getDocument();
        // TextWriter is given a bare DefaultShape whose container is the master, so every level is
        // written against that master.
        IShape shape = new DefaultShape();
        shape.setContainer(master);

        // write "p:titleStyle"
        Style titleStyle = master.getMasterTextStyle(MasterStyleTextType.TITLE, 0);

        writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "titleStyle");
        writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl1pPr");

        // The same Style is passed as both style arguments. The run properties are written with
        // the final flag set to true, inside a:defRPr.
        TextWriter.writeParagraphProperty(writer, shape, titleStyle, titleStyle, doc.getFontList(), relationships);
        writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "defRPr");
        TextWriter.writeRunProperty(writer, shape, titleStyle, doc.getFontList(), relationships, true);
        writer.writeEndElement(); // defRPr
        writer.writeEndElement(); // lvl1pPr
        writer.writeEndElement(); // titleStyle

        // write "p:bodyStyle"
        writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "bodyStyle");
        // Body styles are written for indexes 0 to 8 as lvl1pPr to lvl9pPr, since index i becomes
        // level i + 1. Unlike otherStyle, these levels are not checked for null.
        for (int i = 0; i < 9; i++) {
            Style bodyStyle = master.getMasterTextStyle(MasterStyleTextType.BODY, i);
            int level = i + 1;

            writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl" + level + "pPr");
            TextWriter.writeParagraphProperty(writer, shape, bodyStyle, bodyStyle, doc.getFontList(), relationships);

            writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "defRPr");
            TextWriter.writeRunProperty(writer, shape, bodyStyle, doc.getFontList(), relationships, true);
            writer.writeEndElement(); // defRPr
            writer.writeEndElement(); // lvlNpPr
        }
        writer.writeEndElement(); // bodyStyle

        // write "p:otherStyle"
        writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "otherStyle");
        for (int i = 0; i < 9; i++) {
            Style otherStyle = master.getMasterTextStyle(MasterStyleTextType.OTHER, i);
            // A missing other-style level is skipped, so the numbering can have gaps. For example,
            // if only indexes 0 and 2 exist, lvl1pPr and lvl3pPr are written.
            if (otherStyle == null)
                continue;
            
            int level = i + 1;
            writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl" + level + "pPr");
            TextWriter.writeParagraphProperty(writer, shape, otherStyle, otherStyle, doc.getFontList(), relationships);

            writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "defRPr");
            TextWriter.writeRunProperty(writer, shape, otherStyle, doc.getFontList(), relationships, true);
            writer.writeEndElement(); // defRPr
            writer.writeEndElement(); // lvlNpPr
        }
        writer.writeEndElement(); // otherStyle
        writer.writeEndElement(); // txStyles
    }

    /**
     * Write the theme elements.
     * @param writer writer object
     * @param theme a theme object
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public static void writeThemeElements(SimpleXmlSerializer writer, IDrawingMLThemeCore theme)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // The a:themeElements wrapper is opened and closed only for a full IDrawingMLTheme. For a
        // core-only theme, the three schemes are written directly into whatever element the caller
        // has open.
        if (theme instanceof IDrawingMLTheme) {
            writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "themeElements");
        }

        // The color scheme is always written with the fixed name given here, followed by the font
        // scheme and then the format scheme.
        writeClrScheme(writer, theme.getColorScheme(), "TFOffice");
        writeFontScheme(writer, theme);
        writeFmtScheme(writer, theme);

        if (theme instanceof IDrawingMLTheme) {
            writer.writeEndElement();
        }
    }

    /**
     * write clrScheme tag
     * @param writer writer
     * @param colorScheme colorScheme
     * @param name name
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public static void writeClrScheme(SimpleXmlSerializer writer, ColorScheme colorScheme, String name)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // A null scheme writes nothing. Otherwise a:clrScheme holds twelve child elements in the
        // order dk1, lt1, dk2, lt2, accent1 to accent6, hlink and folHlink.
        if (colorScheme != null) {
            writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "clrScheme");
            writer.writeAttribute("name", name); //$NON-NLS-1$

            Color color;
            String rgbStr;
            // write the array of ColorSchemeKey.
            // dk1, lt1, dk2, lt2, accent1, accent2, accent3, accent4, accent5, accent6, hLink, folHlink
            color = colorScheme.getRGBColor(ColorSchemeKey.dk1);
            // Each color becomes six uppercase hex digits with the alpha byte removed; see
            // getRGBString.
            rgbStr = getRGBString(color);
            writeClrSchemeElement(writer, ColorSchemeKey.dk1.getName(), rgbStr);

            color = colorScheme.getRGBColor(ColorSchemeKey.lt1);
            rgbStr = getRGBString(color);
            writeClrSchemeElement(writer, ColorSchemeKey.lt1.getName(), rgbStr);

            color = colorScheme.getRGBColor(ColorSchemeKey.dk2);
            rgbStr = getRGBString(color);
            writeClrSchemeElement(writer, ColorSchemeKey.dk2.getName(), rgbStr);

            color = colorScheme.getRGBColor(ColorSchemeKey.lt2);
            rgbStr = getRGBString(color);
            writeClrSchemeElement(writer, ColorSchemeKey.lt2.getName(), rgbStr);

            color = colorScheme.getRGBColor(ColorSchemeKey.accent1);
            rgbStr = getRGBString(color);
            writeClrSchemeElement(writer, ColorSchemeKey.accent1.getName(), rgbStr);

            color = colorScheme.getRGBColor(ColorSchemeKey.accent2);
            rgbStr = getRGBString(color);
            writeClrSchemeElement(writer, ColorSchemeKey.accent2.getName(), rgbStr);

            color = colorScheme.getRGBColor(ColorSchemeKey.accent3);
            rgbStr = getRGBString(color);
            writeClrSchemeElement(writer, ColorSchemeKey.accent3.getName(), rgbStr);

            color = colorScheme.getRGBColor(ColorSchemeKey.accent4);
            rgbStr = getRGBString(color);
            writeClrSchemeElement(writer, ColorSchemeKey.accent4.getName(), rgbStr);

            color = colorScheme.getRGBColor(ColorSchemeKey.accent5);
            rgbStr = getRGBString(color);
            writeClrSchemeElement(writer, ColorSchemeKey.accent5.getName(), rgbStr);

            color = colorScheme.getRGBColor(ColorSchemeKey.accent6);
            rgbStr = getRGBString(color);
            writeClrSchemeElement(writer, ColorSchemeKey.accent6.getName(), rgbStr);

            color = colorScheme.getRGBColor(ColorSchemeKey.hlink);
            rgbStr = getRGBString(color);
            writeClrSchemeElement(writer, ColorSchemeKey.hlink.getName(), rgbStr);

            color = colorScheme.getRGBColor(ColorSchemeKey.folHlink);
            rgbStr = getRGBString(color);
            writeClrSchemeElement(writer, ColorSchemeKey.folHlink.getName(), rgbStr);

            writer.writeEndElement();
        }
    }
    
    /**
     * write fontScheme tag
     * @param writer writer
     * @param theme IDrawingMLTheme
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public static void writeFontScheme(SimpleXmlSerializer writer, IDrawingMLThemeCore theme)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // A null font scheme writes nothing. Otherwise the scheme is exported to a string with the
        // "a" prefix and then replayed into the writer.
        if (theme.getFontScheme() != null) {
            String alias = "a"; //NON-NLS
            DrawingMLCTFontSchemeTagExporter exporter = new DrawingMLCTFontSchemeTagExporter(theme.getFontScheme(),
                    alias);
            StringWriter sw = new StringWriter();
            exporter.export(sw);
            writeNonEscapeCharacter(writer, sw.toString());
        }
    }
    
    /**
     * write fmtScheme tag
     * @param writer
     * @param theme IDrawingMLTheme
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public static void writeFmtScheme(SimpleXmlSerializer writer, IDrawingMLThemeCore theme)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // Works like writeFontScheme but for the format scheme: a null scheme writes nothing,
        // otherwise the style-matrix export is replayed into the writer.
        if (theme.getFmtScheme() != null) {
            String alias = "a"; //NON-NLS
            DrawingMLCTStyleMatrixTagExporter exporter = new DrawingMLCTStyleMatrixTagExporter(
                    theme.getFmtScheme(), alias);
            StringWriter sw = new StringWriter();
            exporter.export(sw);
            writeNonEscapeCharacter(writer, sw.toString());
        }
    }
    
    /**
     * write extraClrSchemeLst tag.
     * @param writer writer
     * @param theme theme
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public static void writeExtraClrSchemeLst(SimpleXmlSerializer writer, IDrawingMLTheme theme)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // a:extraClrSchemeLst is written even when the list is empty, in which case the element
        // has no children.
        writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "extraClrSchemeLst");
        List extraClrSchemeList = theme.getExtraColorSchemeList();
        // Scheme names are the theme name followed by a counter that starts at 1. For a theme
        // named "Blue", the names are "Blue1", "Blue2" and so on.
        int idx = 1;
        for (Object obj : extraClrSchemeList) {
            // The list is untyped, so each entry is cast to ExtraColorScheme.
            ExtraColorScheme extraColorScheme = (ExtraColorScheme) obj;
            writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "extraClrScheme");
            ColorScheme colorScheme = extraColorScheme.colorScheme;
            // The counter advances for every entry, even when its color scheme is null and
            // writeClrScheme writes nothing.
            writeClrScheme(writer, colorScheme, theme.getName() + idx ++);
            ColorMap colorMap = extraColorScheme.colorMap;
            // The a:clrMap child is written only when the entry has a color map, and its
            // attributes come from the twelve-key writeColorMap.
            if (colorMap != null) {
                writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "clrMap");
                PptXWriterUtil.writeColorMap(writer, colorMap);
                writer.writeEndElement();// clrMap
            }
            
            writer.writeEndElement();// extraClrScheme
        }
        writer.writeEndElement();// extraClrSchemeLst
    }
    
    /**
     * write an empty objectDefaults tag.
     * @param writer writer
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public static void writeObjectDefaults(SimpleXmlSerializer writer) throws IllegalArgumentException, IllegalStateException, IOException {
        // Writes a:objectDefaults with no attributes and no children.
        writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "objectDefaults");
        
        writer.writeEndElement();// end (objectDefaults)
    }
}
