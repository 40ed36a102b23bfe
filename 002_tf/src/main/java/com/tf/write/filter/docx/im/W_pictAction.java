/*
 * Turns a picture element into either an inline drawing run or a picture bullet. start pushes an
 * empty picture holder onto the handler's stack, and child elements parsed before the matching end
 * fill in its content. end pops the holder; if the content is a VML model, the nearest enclosing
 * tag decides the result. Under a numbering picture bullet, the shape is titled and recorded
 * against the current bullet id; otherwise a run carrying the shape id is appended to the current
 * paragraph. Each start must be matched by an end so that the stack stays balanced.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_pictAction extends TagAction {

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {
        W_pict w_pict = new W_pict();
        wordprocessingMLHandler.picts.push(w_pict);
    }

    @Override
    public final void end(String uri) throws SAXException {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        W_pict pict = wordprocessingMLHandler.picts.pop();
        
        IPictContent pictContent = pict.__content;
        // Content that is absent or is not a VML model produces nothing, and the popped holder is
        // dropped either way.
        if (pictContent != null && pictContent instanceof IVmlModel) {
            IVmlModel vmlModel = ((IVmlModel) pictContent);
            long id = WordprocessingMLHandler.parseShapeID(vmlModel.getId());
            IShape shape = vmlModel.getShape();
            
            if (!"numPicBullet".equals(parent)) {
                // The run gets fresh properties, not a copy of the run stack's top, so it carries
                // only type 2, the shape id and the links set below.
                RunProperties runProps = new RunProperties();
                runProps.setRunType(2);
                runProps.setShape(id);
                
                IClientTextbox clientTextbox = shape.getClientTextbox();
                // A shape with a client text box also records the id of the box's text story on
                // the run; the cast expects that text box type.
                if (clientTextbox != null) {
                    DrawingClientTextBox textBox = (DrawingClientTextBox)clientTextbox;
                    runProps.setStoryID(textBox.getTextBoxStory());
                }
                // When an annotation is open, the run is tied to the innermost one on the stack.
                if(!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
                    runProps.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
                }
                
                Story.Element peek = wordprocessingMLHandler.paraElementStack.peek();
                Story.LeafElement leaf = peek.story.createLeafElement(XML.Tag.w_r, peek);
                leaf.attr = wordprocessingMLHandler.propsPool.addRunProperties(runProps);
                wordprocessingMLHandler.addRun(peek, leaf, IDelimiterSymbols.SPECIAL_STRING);
            } else {
                // Each bullet picture gets the title "tfo" followed by the running counter, and
                // the counter is then incremented, so a counter of 3 gives "tfo3" and the next
                // bullet gets "tfo4".
                shape.putAdditionalProperty(WordDrawingConstants.IMAGEDATA_TITLE, "tfo" + wordprocessingMLHandler.imageDataTitle);
                int numPicBulletId = wordprocessingMLHandler.numPicBulletId;
                // The map links the bullet id currently being parsed to the parsed shape id.
                wordprocessingMLHandler.picBulletMapper.put(numPicBulletId, id);
                wordprocessingMLHandler.imageDataTitle++;
            }
        }
    }
    
    public W_pictAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super (new String[] {"r", "numPicBullet"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    
    final private WordprocessingMLHandler wordprocessingMLHandler;
}
