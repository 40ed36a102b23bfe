/*
 * Adds no behavior; it only passes PptxTagAction the handler and the array {"embeddedFont"}.
 */
package com.tf.show.filter.xml.im;

/** regular */
final class RegularAction extends PptxTagAction
{
	RegularAction(PresentationMLHandler pHandler)
	{
		super(pHandler, new String[]{"embeddedFont"});
	}
}
