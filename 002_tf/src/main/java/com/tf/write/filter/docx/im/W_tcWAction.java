/*
 * Reads a cell width element into the cell properties on top of tcPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.struct.TableWidth;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tcWAction extends TcPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_tcWAction(WordprocessingMLHandler wordprocessingMLHandler){
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	public final void start(String arg0, Attributes att) throws SAXException {
		TableWidth p = new TableWidth();
		p.set_type(CT_TblWidth.getType(att));

		// The type is always parsed, but the TableWidth is attached only when a w attribute
		// exists; an element carrying just a type leaves the cell width unchanged.
		if (CT_TblWidth.isWDefined(att)) {
			p.set_value(CT_TblWidth.getW(att));
			TableCellProperties tcPr = wordprocessingMLHandler.tcPrStack.peek();
			tcPr.setTcW(p);
		}
	}

}
