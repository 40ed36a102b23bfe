/*
 * Handles a tracked deletion element. It builds an annotation typed as a deletion and installs it
 * on the run, table-row or list properties that enclose it. The annotation those properties held
 * before becomes the new one's parent. The handler then takes the annotation with the element's
 * attributes, and end pops the shared annotation stack when the element closes.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableRowProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_delAction extends CompatTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_delAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_del)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        final AnnotationProperties annotationProps = new AnnotationProperties();
        annotationProps.setType("Word.Deletion");
        
        AnnotationProperties parentProps = null;
        
        // Only rPr, trPr and numPr parents are recognized. Under any other parent nothing is
        // replaced and parentProps stays null, but the annotation is still passed to the handler.
        final String parentTag = getNearestParent(wordprocessingMLHandler.tagContext);
        if (parentTag.equals("rPr")) {
            // The run properties are peeked, not popped, so they stay on the stack for the rest of
            // the enclosing element.
            RunProperties runProps = wordprocessingMLHandler.runPrStack.peek();
            parentProps = runProps.getAnnotationProperties();
            runProps.setAnnotationProperties(annotationProps);
        } else if (parentTag.equals("trPr")) {
            TableRowProperties rowProps = wordprocessingMLHandler.trPrStack.peek();
            parentProps = wordprocessingMLHandler.trPrStack.peek().getAnnotationProperties(true);
            rowProps.setAnnotationProperties(annotationProps);
        } else if (parentTag.equals("numPr")) {
            parentProps = wordprocessingMLHandler.listPr.getAnnotationProperties(true);
            wordprocessingMLHandler.listPr.setAnnotationProperties(annotationProps);
        }
        
        // Linking the displaced annotation as parent keeps it reachable, for example when a run
        // already carried an annotation before this deletion.
        if (parentProps != null) {
            annotationProps.setParentProp(parentProps);
        }
        
        wordprocessingMLHandler.handleNewAnnotation(annotationProps, amap);
    }

    @Override
    public final void end(String uri)
            throws SAXException {
        // Removes one entry from the shared annotation stack. The drawing action reads the top of
        // this stack, so drawings after this pop no longer see the entry removed here.
        wordprocessingMLHandler.annoPropsStack.pop();
        
    }

}
