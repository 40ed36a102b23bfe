/*
 * Opens a comment range. For an element with an id, it creates a CommentStory and registers it
 * under that id in commentStoryMapping. If a paragraph is open, a special run of type 13 pointing
 * at the new story is appended to it, and the paragraph story's length becomes tempP0. With no
 * open paragraph, the id is queued in postProcCommentIds instead.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.docx.types.CT_MarkupRange;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_commentRangeStartAction
extends AnnotationTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_commentRangeStartAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        boolean flag = CT_MarkupRange.isIdDefined( attributes );
        // An element without an id is ignored entirely.
        if( flag )
        {
            int id = CT_MarkupRange.getId( attributes );
            int newStory = wordprocessingMLHandler.document.newStory( XML.Tag.aml_content );
            CommentStory commentstory = (CommentStory)wordprocessingMLHandler.document.getStory( newStory );
            wordprocessingMLHandler.commentStoryMapping.put( id, commentstory );
            ArrayStack arraystack = wordprocessingMLHandler.paraElementStack;
            if( arraystack.isEmpty() )
            {
                wordprocessingMLHandler.postProcCommentIds.push( id );
            } else
            {
                Story.Element element = (Story.Element)arraystack.peek();
                Story story = element.owner;
                Story.LeafElement leafElement = story.createLeafElement( XML.Tag.w_r, element );
                RunProperties runproperties = new RunProperties();
                runproperties.setRunType( 13 );
                runproperties.setStoryID( newStory );
                ((Story.Element)leafElement).attr = wordprocessingMLHandler.propsPool.addRunProperties( runproperties );
                wordprocessingMLHandler.addRun( element, leafElement, IDelimiterSymbols.SPECIAL_STRING );
                // The length is read after addRun, so the offset includes the inserted special
                // character.
                commentstory.tempP0 = story.getLength();
            }
        }
    }
}
