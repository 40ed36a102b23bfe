/*
 * Marks a run-properties revision. On start it builds a Word.Formatting annotation, chains it
 * below any annotation that the run properties on top of runPrStack already hold, puts it on those
 * properties and hands it with the tag's attributes to handleNewAnnotation. On end it pops
 * annoPropsStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A revision of run properties: the run properties before the change are kept as the original of a formatting annotation.
 */
final class W_rPrChangeAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_rPrChangeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        AnnotationProperties annotation = new AnnotationProperties();
        annotation.setType("Word.Formatting");
        RunProperties props = wordprocessingMLHandler.runPrStack.peek();
        AnnotationProperties parent = props.getAnnotationProperties();
        // A run with no earlier annotation gets a new one with no parent. Otherwise the new one
        // points to the old one before replacing it on the run properties.
        if (parent != null) {
            annotation.setParentProp(parent);
        }
        props.setAnnotationProperties(annotation);
        wordprocessingMLHandler.handleNewAnnotation(annotation, attributes);
    }

    @Override
    public final void end(String tagName) throws SAXException {
        // Pops one entry per change element. Other actions, such as the ruby text end, read the
        // top of this stack to tag the runs they create.
        wordprocessingMLHandler.annoPropsStack.pop();
    }
}
