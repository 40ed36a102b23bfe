package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Handles the CT_GradientStopList
 */
public final class DrawingMLCTGradientStopListTagHandler extends DrawingMLTagHandler<DrawingMLCTGradientStopList> {

    /**
     * GradientStop list.
     * It is used only in picture mode.
     */
    ArrayList<GradientColorElement> gradClrLst = null;

    public DrawingMLCTGradientStopListTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String qName, Attributes attrs) {

        super.start(qName, attrs);

        object = new DrawingMLCTGradientStopList();

        // Init the gradient stop list    
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            gradClrLst = new ArrayList<GradientColorElement>();
        }
    }

    @Override
    public final DrawingMLTagHandler<?> getNewHandler(String qName) {

        DrawingMLTagHandler<?> result = null;

        // Only gs children are handled. Any other name returns null.
        if (qName.compareTo("gs") == 0) {

            DrawingMLCTGradientStopTagHandler gsHandler = new DrawingMLCTGradientStopTagHandler(context);
            gsHandler.setParent(this);
            result = gsHandler;
        }

        return result;
    }

    @Override
    public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {

        // Handle the gradient stop
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            if (qName.compareTo("gs") == 0) {
                DrawingMLCTGradientStopTagHandler gsHandler = (DrawingMLCTGradientStopTagHandler) handler;
                GradientColorElement element = gsHandler.getGradientColorElement();

                // If list is empty, it just add.
                if (gradClrLst.size() == 0) {
                    gradClrLst.add(element);
                    return;
                }

                // Find the index that the element will be put and the array is sorted into.
                for (int i = 0; i < gradClrLst.size(); i++) {

                    // If same value, the element will be set into same index.
                    if (element.pos == gradClrLst.get(i).pos) {
                        gradClrLst.set(i, element);
                        break;
                    }

                    // If value is smaller than that of index, the element will be inserted before it
                    if (element.pos < gradClrLst.get(i).pos) {
                        gradClrLst.add(i, element);
                        break;
                    }

                    // If it is bigger than every value, the element will be appended
                    if ((i + 1) == gradClrLst.size()) {
                        gradClrLst.add(element);
                        break;
                    }
                }
            }
        } else {

            if (qName.compareTo("gs") == 0) {
                // Non-picture mode keeps stops in document order, with no sorting or merging of
                // duplicates.
                object.addGs((DrawingMLCTGradientStop) handler.getObject());
            }
        }
    }
}
