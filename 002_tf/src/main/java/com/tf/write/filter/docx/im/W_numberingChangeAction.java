/*
 * Records a numbering change revision found inside numPr as an annotation. On the start tag it
 * builds a Word.Formatting annotation and lets the handler register it from the element's
 * attributes. It then links the annotation to any annotation the paragraph's list properties
 * already carry and attaches it to those list properties. On the end tag, one entry is popped from
 * annoPropsStack under the same numPr test.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.ListProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_numberingChangeAction extends CompatTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_numberingChangeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        String rootTag = getNearestParent(wordprocessingMLHandler.tagContext);

        // When the nearest parent is not numPr, the element is ignored at both start and end.
        if (rootTag.equals("numPr")) {
            AnnotationProperties annoProp = new AnnotationProperties();
            annoProp.setType("Word.Formatting");

            // handle the new annotation.
            wordprocessingMLHandler.handleNewAnnotation(annoProp, attributes);
            ListProperties listProp = (wordprocessingMLHandler.paraPrStack.
                    peek()).getListPr(true);
            // Any annotation already on the list properties becomes the parent of the new one, so
            // earlier revision data is kept in the chain rather than dropped.
            AnnotationProperties parentProp = listProp.getAnnotationProperties(true);

            // chain to the existing annotation of the list properties, if any.
            if (parentProp != null) {
                annoProp.setParentProp(parentProp);
            }
            listProp.setAnnotationProperties(annoProp);
        }
    }

    public final void end(String tagName)
            throws SAXException {
        String rootTag = getNearestParent(wordprocessingMLHandler.tagContext);

        // This test must match the one in start, or the pop would fall out of step with the
        // annotations handled there.
        if (rootTag.equals("numPr")) {
            wordprocessingMLHandler.annoPropsStack.pop();
        }
    }
}
