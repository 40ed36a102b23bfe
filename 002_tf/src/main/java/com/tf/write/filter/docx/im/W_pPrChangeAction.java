/*
 * Handles `pPrChange` inside `pPr`. `start` creates a Word.Formatting annotation, registers it
 * through `handleNewAnnotation` with the tag's attributes, and attaches it to the paragraph
 * properties being parsed. `end` pops `annoPropsStack`. Under other parents, both methods do
 * nothing. A nested `pPr` that closes before `end` stores the original properties on the
 * annotation on top of `annoPropsStack`.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_pPrChangeAction extends CompatTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pPrChangeAction(final WordprocessingMLHandler wordprocessingMLHandler) {
	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(final String uri, final Attributes atts) throws SAXException {
	final String parentName = getNearestParent(wordprocessingMLHandler.tagContext);
	if (parentName.equals("pPr")) {
	    final AnnotationProperties annoProps = new AnnotationProperties();
	    annoProps.setType("Word.Formatting");
	    wordprocessingMLHandler.handleNewAnnotation(annoProps, atts);

	    final ParagraphProperties paraProps = wordprocessingMLHandler.paraPrStack.peek();
	    final AnnotationProperties parentAnnoProps = paraProps.getAnnotationProperties(true);
	    if (parentAnnoProps != null) {
		annoProps.setParentProp(parentAnnoProps);
	    }

	    paraProps.setAnnotationProperties(annoProps);
	}
    }

    @Override
    public final void end(final String uri) throws SAXException {
	final String parentName = getNearestParent(wordprocessingMLHandler.tagContext);
	if (parentName.equals("pPr")) {
	    wordprocessingMLHandler.annoPropsStack.pop();
	}
    }
}
