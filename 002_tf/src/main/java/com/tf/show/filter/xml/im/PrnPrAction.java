/*
 * Adds no behavior; it only passes PptxTagAction the handler and the array {"presentationPr"}.
 */
package com.tf.show.filter.xml.im;

/** prnPr */
final class PrnPrAction extends PptxTagAction
{
	PrnPrAction(PresentationMLHandler pHandler)
	{
		super(pHandler, new String[]{"presentationPr"});
	}
}
