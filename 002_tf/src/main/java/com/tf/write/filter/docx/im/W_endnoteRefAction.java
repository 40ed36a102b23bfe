/*
 * Appends an endnote reference mark run, with SPECIAL_STRING as its text, to the paragraph on top
 * of paraElementStack. The run points at run properties with run type 10 that are kept in
 * propsPool.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_endnoteRefAction extends RTagAction {
    /**
     * Pool index of the shared run properties. It stays -1 until the first start call adds them;
     * later calls reuse the index without adding to the pool.
     */
    private int rPrIndex;
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_endnoteRefAction(WordprocessingMLHandler handler) {
        rPrIndex = -1;
        wordprocessingMLHandler = handler;
    }

    public final void start(String s, Attributes attributes)
        throws SAXException
    {
        Story.Element element = wordprocessingMLHandler.paraElementStack.peek();
        Story story = element.story;
        XML.Tag runTag = XML.Tag.w_r;
        Story.LeafElement runElement = story.createLeafElement(runTag, element);
        // the run properties are created once and shared by every endnote reference mark
        if(rPrIndex == -1) {
            RunProperties runProperties = new RunProperties();
            runProperties.setRunType(10);
            rPrIndex = wordprocessingMLHandler.propsPool.addRunProperties(runProperties);
        }
        ((Story.Element)runElement).attr = rPrIndex;
        String specialChars = IDelimiterSymbols.SPECIAL_STRING;
        wordprocessingMLHandler.addRun(element, runElement, specialChars);
    }
}
