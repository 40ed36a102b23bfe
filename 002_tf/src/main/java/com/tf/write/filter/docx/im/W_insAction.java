/*
 * Creates an insertion annotation when w:ins starts and attaches it to the run, table-row or
 * numbering properties named by the nearest parent tag. Any annotation those properties already
 * held becomes its parent. The handler's handleNewAnnotation then processes the element's
 * attributes. The end method pops the handler's annotation stack once per element.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableRowProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>ins (Inserted Content)</b>
 * 
 * Records an insertion annotation on the enclosing run, table row or numbering properties.
 */
final class W_insAction extends CompatTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_insAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		AnnotationProperties annotation = new AnnotationProperties();
		annotation.setType("Word.Insertion");

		// For any parent tag other than the three below, the annotation is attached to nothing but
		// is still passed to handleNewAnnotation.
		String tag = getNearestParent(wordprocessingMLHandler.tagContext);

		AnnotationProperties parentAnnProp = null;

		if (tag.equals("rPr")) {
			RunProperties rPr = wordprocessingMLHandler.runPrStack.peek();
			parentAnnProp = rPr.getAnnotationProperties();
			rPr.setAnnotationProperties(annotation);
		} else if (tag.equals("trPr")) {
			TableRowProperties trPr = wordprocessingMLHandler.trPrStack.peek();
			parentAnnProp = trPr.getAnnotationProperties(true);
			trPr.setAnnotationProperties(annotation);
		} else if (tag.equals("numPr")) {
			parentAnnProp = wordprocessingMLHandler.listPr.getAnnotationProperties(true);
			wordprocessingMLHandler.listPr.setAnnotationProperties(annotation);
		}

		// Chaining to the replaced annotation keeps nested revisions linked. When there was none,
		// no parent is set.
		if (parentAnnProp != null) {
			annotation.setParentProp(parentAnnProp);
		}
		wordprocessingMLHandler.handleNewAnnotation(annotation, atts);
	}

	@Override
	public final void end(String uri) throws SAXException {
		wordprocessingMLHandler.annoPropsStack.pop();
	}
}
