/*
 * Handles a comment reference inside a run. When no story is registered under the id yet, it
 * creates a CommentStory and appends a special run of type 13 pointing at it to the open
 * paragraph. It then sets both tempP0 and tempP1 to the paragraph story's length, giving an empty
 * range just after the marker.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.docx.types.CT_MarkupRange;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_commentReferenceAction
extends RTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_commentReferenceAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        int id = CT_MarkupRange.getId( attributes );
        CommentStory commentstory = wordprocessingMLHandler.commentStoryMapping.get( id );
        // An id already registered by commentRangeStart is left untouched, so the range recorded
        // there stays as it is.
        if( commentstory == null )
        {
            int newStory = wordprocessingMLHandler.document.newStory( XML.Tag.aml_content );
            commentstory = (CommentStory)wordprocessingMLHandler.document.getStory( newStory );
            // A paragraph must be open at this point; the run is created in the story that owns
            // that paragraph.
            Story.Element element = wordprocessingMLHandler.paraElementStack.peek();
            Story story = element.owner;
            Story.LeafElement leafElement = story.createLeafElement( XML.Tag.w_r, element );
            RunProperties runproperties = new RunProperties();
            runproperties.setRunType( 13 );
            runproperties.setStoryID( newStory );
            ((Story.Element)leafElement).attr = wordprocessingMLHandler.propsPool.addRunProperties( runproperties );
            wordprocessingMLHandler.addRun( element, leafElement, IDelimiterSymbols.SPECIAL_STRING );
            commentstory.tempP0 = story.getLength();
            commentstory.tempP1 = story.getLength();
            wordprocessingMLHandler.commentStoryMapping.put( id, commentstory );
        }
    }
}
