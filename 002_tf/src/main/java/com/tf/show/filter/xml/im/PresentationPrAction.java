/*
 * Adds no behavior; it only passes the handler and null to PptxTagAction.
 */
package com.tf.show.filter.xml.im;

/** presentationPr */
final class PresentationPrAction extends PptxTagAction
{
	PresentationPrAction(PresentationMLHandler pHandler)
	{
		super(pHandler, null);
	}
}
