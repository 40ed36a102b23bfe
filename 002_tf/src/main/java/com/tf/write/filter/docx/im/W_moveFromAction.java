/*
 * Turns a moved-away range into a deletion revision. start builds an AnnotationProperties of type
 * Word.Deletion and links it to the enclosing revision, if there is one. It then hands the
 * revision and the tag's attributes to the handler, and end pops the annotation stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.AnnotationProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Content moved away from here, kept as a deletion; the runs inside carry the revision.
 */
final class W_moveFromAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_moveFromAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // These are the container tags a moveFrom may sit directly inside.
        super(new String[] { "p", "body", "tc", "hdr", "ftr", "footnote", "endnote", "comment", "txbxContent", "hyperlink", "fldSimple", "sdtContent", "customXml", "smartTag" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        AnnotationProperties annotation = new AnnotationProperties();
        annotation.setType("Word.Deletion");
        // For a nested revision, the enclosing revision becomes its parent; the outermost revision
        // has none.
        if (!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
            annotation.setParentProp(wordprocessingMLHandler.annoPropsStack.peek());
        }
        wordprocessingMLHandler.handleNewAnnotation(annotation, attributes);
    }

    @Override
    public final void end(String tagName) throws SAXException {
        // This pops without a check, so one entry must be on annoPropsStack for each moveFrom
        // between its start and its end.
        wordprocessingMLHandler.annoPropsStack.pop();
    }
}
