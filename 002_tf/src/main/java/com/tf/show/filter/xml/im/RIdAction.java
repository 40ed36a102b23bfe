/*
 * Adds no behavior; it only passes PptxTagAction the handler and the array {"r:id"}.
 */
package com.tf.show.filter.xml.im;

/** r:id */
final class RIdAction extends PptxTagAction
{
    RIdAction(PresentationMLHandler pHandler)
    {
        super(pHandler, new String[]{"r:id"});
    }
}
