/*
 * Records a cell deletion as a deletion annotation on the current table-cell properties, but only
 * when the nearest parent tag is tcPr. If the cell already has an annotation, the new one is
 * chained to it as its parent. Otherwise the new annotation becomes the cell's own annotation. The
 * handler then processes the new annotation together with the tag's attributes.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.TableCellProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_cellDelAction extends CompatTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_cellDelAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		String nearestParent = getNearestParent(this.wordprocessingMLHandler.tagContext);
        if (nearestParent.equals("tcPr")) {
            // The deletion is recorded on the current cell properties
            TableCellProperties cellProps = this.wordprocessingMLHandler.tcPrStack.peek();

            AnnotationProperties parentAnnotationProps = cellProps.getAnnotationProperties(true);

            AnnotationProperties newAnnotationProps = new AnnotationProperties();
            newAnnotationProps.setType("Word.Deletion");

            // Chain to an existing annotation, otherwise attach to the cell
            if (parentAnnotationProps != null) {
                newAnnotationProps.setParentProp(parentAnnotationProps);
            } else {
                cellProps.setAnnotationProperties(newAnnotationProps);
            }

            this.wordprocessingMLHandler.handleNewAnnotation(newAnnotationProps, attributes);
        }
	}
	@Override
	public final void end(String uri) throws SAXException {
		// Pops the handler's annotation stack when the tag ends, whatever its parent was, not only
		// after a tcPr start.
		this.wordprocessingMLHandler.annoPropsStack.pop();
	}
}
