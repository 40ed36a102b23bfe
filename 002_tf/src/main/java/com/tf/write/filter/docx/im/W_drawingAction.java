/*
 * Turns a drawing element into one run in the current paragraph. start pushes an empty picture
 * holder onto the handler's picture stack, and end pops it and reads its content. If the content
 * is a VML model, end builds run properties pointing at the shape and any textbox story, tags them
 * with the current annotation, pools them and adds the run. start and end must pair, because end
 * pops whatever holder is on top.
 */
package com.tf.write.filter.docx.im;

import com.tf.drawing.IClientTextbox;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_drawingAction extends RTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_drawingAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // <w:drawing>
    @Override
    public final void start(String url, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.picts.push(new W_pict());
    }

    // </w:drawing>
    @Override
    public final void end(String tag) throws SAXException {
        // The holder is popped before its content is checked, so the picture stack stays balanced
        // even when no run is added.
        W_pict pict = wordprocessingMLHandler.picts.pop();
        IPictContent content = pict.__content;

        // Content that is null or not a VML model adds nothing; the holder is dropped and no run
        // is created.
        if (content == null || !(content instanceof IVmlModel)) {
            return;
        }
        
        // shape
        IVmlModel vmlModel = (IVmlModel) content;

        // attribute
        RunProperties props = new RunProperties();
        // parseShapeID converts the model's shape ID string into the value the run stores as its
        // shape.
        props.setShape(WordprocessingMLHandler.parseShapeID(vmlModel.getId()));
        props.setRunType(2);

        IClientTextbox textbox = vmlModel.getShape().getClientTextbox();
        // Only a shape with a client textbox gets a story ID. The textbox is cast to
        // DrawingClientTextBox to reach its story.
        if (textbox != null) {
            props.setStoryID(((DrawingClientTextBox) textbox).getTextBoxStory());
        }
        
        // annotation
        if (!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
            AnnotationProperties annotationProps = wordprocessingMLHandler.annoPropsStack.peek();
            props.setAnnotationProperties(annotationProps);
        }

        // add the run
        Story.Element pe = wordprocessingMLHandler.paraElementStack.peek();
        // The leaf is created in the story of the innermost open paragraph, with that paragraph as
        // its parent. Its attributes are the pooled copy returned by propsPool.addRunProperties,
        // not the local props object.
        Story.LeafElement leaf = pe.story.createLeafElement(XML.Tag.w_r, pe);
        ((Story.Element) leaf).attr = wordprocessingMLHandler.propsPool.addRunProperties(props);

        // addRun attaches the leaf to the paragraph with the delimiter constant SPECIAL_STRING as
        // its text.
        wordprocessingMLHandler.addRun(pe, leaf, IDelimiterSymbols.SPECIAL_STRING);
    }
}
