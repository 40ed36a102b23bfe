/*
 * Reads a slide background fragment with SAX and rewrites the given shape's fill from it. The
 * first bgRef, solidFill or gradFill element met while no handler is active picks a DrawingML tag
 * handler. Each nested element then gets a child handler from the handler on top of the stack, so
 * the stack depth follows the element nesting. When that top-level element closes, its handler's
 * result becomes either a background style reference or a fill format on the shape, and the stack
 * is emptied. Call parseRoundTripData after construction; the stack and currentHandler carry state
 * between the SAX callbacks.
 */
package com.tf.show.filter.xml.rt;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGradientFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSolidColorFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTStyleMatrixReferenceTagHandler;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.filter.RoundTripTagHandler;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RTBackgroundTagHandler extends DefaultHandler implements RoundTripTagHandler {

    private InputStream inputStream;
    /**
     * Target shape; the bgRef branch casts it to ShowAutoShape, so it must be one whenever a bgRef
     * element is parsed.
     */
    private IShape shape;

    /**
     * Handler for the element being opened; it is non-null from the start of a recognised
     * top-level element until that element ends, which is what lets nested elements reach the
     * handler stack.
     */
    private DrawingMLTagHandler<?> currentHandler = null;
    /**
     * Holds one handler per open element inside the recognised top-level element; the bottom entry
     * is the top-level handler whose result endElement applies.
     */
    private Stack<DrawingMLTagHandler<?>> workingHandlers = new Stack<>();

    public RTBackgroundTagHandler(IShape psShape, InputStream in) {
        shape = psShape;
        inputStream = in;
    }

    @Override
    public void parseRoundTripData() throws Exception {

        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness is needed because every callback matches on localName, which a
        // parser that is not namespace aware may leave empty.
        factory.setNamespaceAware(true);

        SAXParser parser = factory.newSAXParser();
        parser.parse(inputStream, this);
    }

    // never resolve external entities
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        // An empty reader makes every external entity expand to nothing; returning null instead
        // would let the parser open the system ID itself.
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {

        // select the appropriate handler
        if (workingHandlers.size() == 0) {
            // Only these three names start handling; any other element met while the stack is
            // empty leaves currentHandler null and is skipped, along with its end tag.
            if (localName.equals("bgRef")) {
                DrawingMLImportContext importContext =
                        new DrawingMLImportContext(Type.ELEMENT_HOLDER, null);
                currentHandler = new DrawingMLCTStyleMatrixReferenceTagHandler(importContext);
            }
            else if (localName.equals("solidFill")) {
                DrawingMLImportContext importContext =
                        new DrawingMLImportContext(Type.PICTURE, null);
                currentHandler = new DrawingMLCTSolidColorFillPropertiesTagHandler(importContext);
            }
            else if (localName.equals("gradFill")) {
                DrawingMLImportContext importContext =
                        new DrawingMLImportContext(Type.PICTURE, null);
                currentHandler = new DrawingMLCTGradientFillPropertiesTagHandler(importContext);
            }
        }

        if (currentHandler != null) {
            // initiate the inner tag handler
            if (workingHandlers.size() > 0 && workingHandlers.lastElement() != null) {
                // Below the top level, the parent handler supplies the handler for this child
                // element, replacing the one chosen at the top level.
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

        // Elements outside a recognised top-level element never pushed a handler, so their end
        // tags do nothing here.
        if (workingHandlers.size() != 0) {
            // check if not the top level
            if (workingHandlers.size() > 1) {
                // notify the element that its closing ends
                workingHandlers.lastElement().end(localName);
                // pop it off the top of the stack
                workingHandlers.pop();
            }
            else {
                // Depth one means the top-level element itself is closing, so its handler holds
                // everything parsed inside it.
                if (localName.equals("bgRef")) {
                    // retrieve the element holder
                    Object object = workingHandlers.lastElement().getObject();
                    // notify the element that its closing ends
                    workingHandlers.lastElement().end(localName);

                    // The style matrix index comes from idx, and the element's color choice is
                    // converted into the color and alpha stored with the reference.
                    DrawingMLCTStyleMatrixReference ctStyleMatrixReference = (DrawingMLCTStyleMatrixReference)object;
                    StyleRef styleRef = new StyleRef();
                    styleRef.refIdx = ctStyleMatrixReference.idx.value;
                    MSOColorContext colorContext = DrawingMLThemeUtil.convertEGColorChoice(ctStyleMatrixReference._EG_ColorChoice);
                    styleRef.color = colorContext.getResultMSOColor();
                    styleRef.alpha = colorContext.getResultAlpha();
                    ((ShowAutoShape)shape).addStyleRef(StyleType.bgRef, styleRef);
                    // Any explicit fill is removed so that no fill format remains beside the bgRef
                    // style reference just added.
                    shape.remove(IShape.FILL_FORMAT);

                    workingHandlers.pop();
                }
                else if (localName.equals("solidFill")) {
                    // notify the element that its closing ends
                    workingHandlers.lastElement().end(localName);

                    DrawingMLCTSolidColorFillPropertiesTagHandler tagHandler = (DrawingMLCTSolidColorFillPropertiesTagHandler)workingHandlers.lastElement();
                    MSOColorContext msoColorContext = tagHandler.msoColorContext;
                    DrawingMLMSOColor msoColor = msoColorContext.getResultMSOColor();
                    int alpha = msoColorContext.getResultAlpha();
                    // The old fill is removed first, then replaced by a fresh FillFormat that
                    // holds only this color and opacity.
                    shape.remove(IShape.FILL_FORMAT);
                    FillFormat fillFormat = new FillFormat();
                    fillFormat.setColor(msoColor);
                    // Alpha is scaled from 0–255 to an opacity fraction: 255 gives 1.0 and 128
                    // gives about 0.502.
                    fillFormat.setOpacity(alpha / 255.);
                    shape.setFillFormat(fillFormat);

                    workingHandlers.pop();
                }
                else if (localName.equals("gradFill")) {
                    // notify the element that its closing ends
                    workingHandlers.lastElement().end(localName);

                    shape.remove(IShape.FILL_FORMAT);
                    DrawingMLCTGradientFillPropertiesTagHandler tagHandler = (DrawingMLCTGradientFillPropertiesTagHandler)workingHandlers.lastElement();
                    // The gradient handler has already built a complete FillFormat, which takes
                    // the place of the removed fill.
                    shape.setFillFormat(tagHandler.fillFormatContext.getResultFillFormat());

                    workingHandlers.pop();
                }

                // reset the inner handler
                currentHandler = null;
            }
        }
    }
}
