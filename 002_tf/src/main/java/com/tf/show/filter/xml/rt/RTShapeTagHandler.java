/*
 * Reads shape round-trip XML with SAX and reapplies its shape properties and style references to
 * the given shape. Constructing the handler already strips the shape's line and shadow formats,
 * and its fill unless that fill has a positive image index or type 9. The parsed spPr and style
 * elements then rebuild these. A top-level spPr or style element selects a DrawingML handler, and
 * each nested element gets its handler from the one on top of the stack. When the top-level
 * element closes, its collected result is copied onto the shape; parseRoundTripData must be called
 * after construction to do this.
 */
package com.tf.show.filter.xml.rt;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShapePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShapeStyleTagHandler;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.filter.RoundTripTagHandler;
import com.tf.show.util.PlaceholderUtil;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RTShapeTagHandler extends DefaultHandler implements RoundTripTagHandler {

    private InputStream inputStream;
    /**
     * Must be a ShowAutoShape whenever spPr or style elements are parsed, since both branches cast
     * it.
     */
    private IShape shape;

    private DrawingMLTagHandler<?> currentHandler = null;
    private Stack<DrawingMLTagHandler<?>> workingHandlers = new Stack<>();

    private ArrayList<MSOColor> textColors = null;

    public RTShapeTagHandler(IShape psShape, InputStream in) {
        shape = psShape;
        inputStream = in;
        // remove old formatting
        if (shape.isDefined(IShape.FILL_FORMAT)) {
            FillFormat fillFormat = shape.getFillFormat();
            int imageIndex = fillFormat .getImageIndex();
            // A fill is kept only when its image index is above zero or its type is 9; for
            // example, index 0 with type 1 is removed, while index 3 is kept.
            if (imageIndex <= 0 && fillFormat.getType() != 9) {
                shape.remove(IShape.FILL_FORMAT);
            }
        }
        // Line and shadow formats are always dropped, whatever the XML later supplies.
        shape.remove(IShape.LINE_FORMAT);
        shape.remove(IShape.SHADOW_FORMAT);

        textColors = new ArrayList<>();
    }

    @Override
    public void parseRoundTripData() throws Exception {

        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Callbacks compare localName, which needs a namespace-aware parser to be filled in.
        factory.setNamespaceAware(true);

        SAXParser parser = factory.newSAXParser();
        parser.parse(inputStream, this);
    }

    // never resolve external entities
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        // External entities expand to empty text instead of being fetched by the parser.
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {

        // select the appropriate handler
        if (workingHandlers.size() == 0) {
            // Only spPr and style start handling while no handler is active; any other element
            // seen at that point is skipped.
            if (localName.equals("spPr")) {
                DrawingMLImportContext importContext =
                        new DrawingMLImportContext(Type.PICTURE, null);
                currentHandler = new DrawingMLCTShapePropertiesTagHandler(importContext);
            }
            else if (localName.equals("style")) {
                DrawingMLImportContext importContext =
                        new DrawingMLImportContext(Type.PICTURE, null);
                currentHandler = new DrawingMLCTShapeStyleTagHandler(importContext);
            }
        }

        if (currentHandler != null) {
            // initiate the inner tag handler
            if (workingHandlers.size() > 0 && workingHandlers.lastElement() != null) {
                // For a nested element, the parent handler provides the child handler, which is
                // then pushed so the stack depth matches the nesting.
                currentHandler = workingHandlers.lastElement().getHandler(localName);
            }

            // allow the handler to record all data within this element
            currentHandler.start(localName, attributes);
            // push the handler on the stack
            workingHandlers.push(currentHandler);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        // An empty stack means this end tag belongs to an element that was skipped.
        if (workingHandlers.size() != 0) {
            // check if not the top level
            if (workingHandlers.size() > 1) {
                // notify the element that its closing ends
                workingHandlers.lastElement().end(localName);
                // pop it off the top of the stack
                workingHandlers.pop();
            }
            else {
                // At stack depth one the top-level element is ending, and its handler holds
                // everything parsed inside it.
                if (localName.equals("spPr")) {

                    // notify the element that its closing ends
                    workingHandlers.lastElement().end(localName);
                    // retrieve the element holder
                    DrawingMLCTShapePropertiesTagHandler propertiesTagHandler =
                            (DrawingMLCTShapePropertiesTagHandler) workingHandlers.lastElement();

                    ShapeContext context = propertiesTagHandler.shapeContext;
                    // Bounds are cleared from the parsed context, so applyProperties receives no
                    // bounds from this XML.
                    context.bounds = null;
                    Integer shapeType = context.shapeType;
                    // A null shapeType, or one that isPPTXShape rejects, is applied as parsed,
                    // together with its adjust values.
                    if (shapeType != null && ShapeTypeUtils.isPPTXShape(shapeType) == true) {
                        // keep the shape's own type and drop the imported adjust values
                        context.shapeType = shape.getShapeType();
                        context.adjustValues = null;
                    }
                    ShowAutoShape autoShape = (ShowAutoShape)shape;
                    // Properties are applied only after the type and bounds adjustments above.
                    context.applyProperties(autoShape);

                    // For placeholders, an ln element given without a color turns stroking off:
                    // STROKED is removed from the shape's current line format, and that format is
                    // then set again after the old entry is cleared.
                    if (PlaceholderUtil.isPlaceholder(autoShape)) {

                        LineFormatContext lineFormatContext = context.lineFormatContext;
                        MSOColor color = lineFormatContext == null? null: lineFormatContext.color;

                        if (lineFormatContext != null && color == null) {
                            LineFormat original = shape.getLineFormat();
                            original.remove(LineFormat.STROKED);
                            shape.remove(IShape.LINE_FORMAT);
                            shape.setLineFormat(original);
                        }
                    }

                    workingHandlers.pop();
                }
                else if (localName.equals("style")) {

                    // notify the element that its closing ends
                    workingHandlers.lastElement().end(localName);
                    // retrieve the element holder
                    DrawingMLCTShapeStyleTagHandler styleTagHandler =
                            (DrawingMLCTShapeStyleTagHandler) workingHandlers.lastElement();

                    // Every style reference collected by the handler is copied to the shape except
                    // fontRef; all other style types are added as parsed.
                    Map<StyleType, StyleRef> map = styleTagHandler.styleMap;

                    Set<StyleType> set = map.keySet();
                    for (StyleType st : set) {
                        if (st != StyleType.fontRef) {
                            ((ShowAutoShape)shape).addStyleRef(st, map.get(st));
                        }
                    }
                    workingHandlers.pop();
                }

                // reset the inner handler
                currentHandler = null;
            }
        }
    }
}
