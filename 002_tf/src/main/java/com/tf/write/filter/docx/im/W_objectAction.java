/*
 * Handles an object element inside a run. The start tag pushes an empty W_pict onto the handler's
 * picts stack. The end tag pops that same W_pict and reads its content. When the content is a VML
 * model, the end tag adds a run to the current paragraph that refers to the shape by its parsed
 * id. Content of any other kind, or none at all, adds nothing.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_objectAction extends RTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_objectAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        wordprocessingMLHandler.picts.push(new W_pict());
    }

    public final void end(String tagName)
            throws SAXException {
        W_pict objContainer = wordprocessingMLHandler.picts.pop();

        IPictContent pictsCnt = objContainer.__content;

        if ((pictsCnt != null) && pictsCnt instanceof IVmlModel) {
            // the VML model holds the shape; add a run that refers to it.
            IVmlModel vmlModel = (IVmlModel) pictsCnt;

            RunProperties rProp = new RunProperties();
			rProp.setShape(WordprocessingMLHandler.parseShapeID(vmlModel.getId()));
			
            rProp.setRunType(2);
            // The innermost open annotation, if there is one, is applied, so the object run takes
            // part in the enclosing revision.
            if (!(wordprocessingMLHandler.annoPropsStack.isEmpty())) {
                rProp.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.
                        peek());
            }

            // the run holds the special character that stands for the shape.
            final Story.Element paragraphElem = wordprocessingMLHandler.paraElementStack.peek();
            // The leaf is created in the story of the paragraph on top of paraElementStack and
            // takes that paragraph as its parent.
            final Story.LeafElement elem = paragraphElem.getStory().createLeafElement(XML.Tag.w_r, paragraphElem);

            ((Story.Element) elem).attr = wordprocessingMLHandler.propsPool.addRunProperties(rProp);
            // The run's text is IDelimiterSymbols.SPECIAL_STRING, which stands in the text for the
            // shape position.
            wordprocessingMLHandler.addRun(paragraphElem, elem, IDelimiterSymbols.SPECIAL_STRING);
        }
    }
}
