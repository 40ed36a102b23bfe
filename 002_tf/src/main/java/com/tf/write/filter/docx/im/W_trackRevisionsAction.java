/*
 * Turns on revision tracking in the document settings whenever this element appears; its
 * attributes are not read, so any val it carries has no effect here.
 */
package com.tf.write.filter.docx.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_trackRevisionsAction extends SettingsTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_trackRevisionsAction(WordprocessingMLHandler wordprocessingMLHandler)
    {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    
    public final void start(String arg0, Attributes att) throws SAXException
    {
        wordprocessingMLHandler.docPr.setTrackRevisions(true);
    }
}
