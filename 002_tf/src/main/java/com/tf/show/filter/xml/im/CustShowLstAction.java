package com.tf.show.filter.xml.im;

/**
 * <p>Represents an <b>P:custShowLst</b> element of a presentation.
 * </p>
 *
 */
final class CustShowLstAction extends PptxTagAction {
	
	/** Constructor */
	CustShowLstAction(PresentationMLHandler pHandler) {
		super(pHandler, new String[]{"presentation"});
	}
}
