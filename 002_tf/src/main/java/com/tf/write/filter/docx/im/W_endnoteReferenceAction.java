/*
 * Handles a reference to an endnote inside text. It creates the endnote's story up front, records
 * it under the reference id in endnoteMapping, and appends a mark run whose run properties carry
 * run type 12 and the new story's index. W_endnoteAction later looks up the same id to fill that
 * story instead of creating a second one.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.docx.types.CT_FtnEdnRef;
import com.tf.write.model.Document;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_endnoteReferenceAction extends RTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_endnoteReferenceAction(WordprocessingMLHandler handler) {
        wordprocessingMLHandler = handler;
    }

    public final void start(String s, Attributes attributes)
        throws SAXException
    {
        int id = CT_FtnEdnRef.getId(attributes);
        Document document = wordprocessingMLHandler.document;
        XML.Tag endnoteTag = XML.Tag.w_endnote;
        int storyIndex = document.newStory(endnoteTag);
        Story story = document.getStory(storyIndex);
        wordprocessingMLHandler.endnoteMapping.put(id, (FtnEdnStory)story);
        RunProperties runProperties = new RunProperties();
        runProperties.setRunType(12);
        runProperties.setStoryID(storyIndex);
        Story.Element element = wordprocessingMLHandler.paraElementStack.peek();
        Story paraStory = element.story;
        XML.Tag runTag = XML.Tag.w_r;
        Story.LeafElement runElement = paraStory.createLeafElement(runTag, element);
        // Each reference adds its own pool entry, since the story index differs for every note.
        int runPrIndex = wordprocessingMLHandler.propsPool.addRunProperties(runProperties);
        ((Story.Element)runElement).attr = runPrIndex;
        String specialChars = IDelimiterSymbols.SPECIAL_STRING;
        wordprocessingMLHandler.addRun(element, runElement, specialChars);
        // remember the position of the reference mark just added
        int length = element.story.getLength();
        story = document.getStory(storyIndex);
        FtnEdnStory endnoteStory = (FtnEdnStory)story;
        // The range is the last position of the paragraph's story. For example, a story length of
        // 25 after the mark gives tempP0 24 and tempP1 25.
        int markStart = length - 1;
        endnoteStory.tempP0 = markStart;
        endnoteStory.tempP1 = length;
    }
}
