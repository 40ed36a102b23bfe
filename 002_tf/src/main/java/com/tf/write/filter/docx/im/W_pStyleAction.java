/*
 * Handles `pStyle` under `pPr` or `lvl`. It converts the `val` attribute into a document style ID
 * through `changeW_styleIdToDocumentStyleId`, passing 0 in both cases, and sets that ID on the
 * target. The target is the paragraph properties on top of `paraPrStack` or the current list
 * level.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_String;
import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_pStyleAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pStyleAction(final WordprocessingMLHandler wordprocessingMLHandler) {
	// Names the only parent tags for which `start` does anything.
	super(new String[] { "pPr", "lvl" });
	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    /**
     * paraProperties의 style을 설정하여 참조하는 documentStyle이 paraPropertiesPool에 적용되도록 한다.
     */
    @Override
    public final void start(final String uri, final Attributes atts) throws SAXException {
	final String parentName = getNearestParent(wordprocessingMLHandler.tagContext);
	if (parentName.equals("pPr")) {
	    final int styleId = wordprocessingMLHandler.changeW_styleIdToDocumentStyleId(CT_String.getVal(atts),
		    0, wordprocessingMLHandler.document, wordprocessingMLHandler.propsPool);

	    final ParagraphProperties paraProperties = wordprocessingMLHandler.paraPrStack.peek();
	    paraProperties.setStyle(styleId);
	} else if (parentName.equals("lvl")) {
	    final int styleId = wordprocessingMLHandler.changeW_styleIdToDocumentStyleId(CT_String.getVal(atts), 0,
		    wordprocessingMLHandler.document, wordprocessingMLHandler.propsPool);

	    wordprocessingMLHandler.lvl.setPStyle(styleId);
	}
    }
}
