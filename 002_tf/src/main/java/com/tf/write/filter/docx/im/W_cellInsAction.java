package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.TableCellProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Records a cell insertion, but only when the tag appears inside tcPr.
 */
final class W_cellInsAction extends CompatTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_cellInsAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		String nearestParent = getNearestParent(this.wordprocessingMLHandler.tagContext);
        if (nearestParent.equals("tcPr")) {
        	// The insertion is recorded on the current cell properties
            TableCellProperties cellProps = this.wordprocessingMLHandler.tcPrStack.peek();

            // An annotation already on the cell becomes the parent of the new insertion.
            AnnotationProperties parentAnnotationProps = cellProps.getAnnotationProperties(true);

            AnnotationProperties newAnnotationProps = new AnnotationProperties();
            newAnnotationProps.setType("Word.Insertion");

            // Chain to an existing annotation, otherwise attach to the cell
            if (parentAnnotationProps != null) {
                newAnnotationProps.setParentProp(parentAnnotationProps);
            } else {
                cellProps.setAnnotationProperties(newAnnotationProps);
            }

            // This call is expected to push onto annoPropsStack, which end() pops. end() pops
            // unconditionally, even when nothing was pushed under another parent.
            this.wordprocessingMLHandler.handleNewAnnotation(newAnnotationProps, attributes);
        }
	}
	@Override
	public final void end(String uri) throws SAXException {
		this.wordprocessingMLHandler.annoPropsStack.pop();
	}
}
