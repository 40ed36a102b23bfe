/*
 * Records where a comment range closes. The current length of the story on top of the handler's
 * story stack is stored as tempP1 of the CommentStory registered under the element's id.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_MarkupRange;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Story;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_commentRangeEndAction
extends AnnotationTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_commentRangeEndAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        int id = CT_MarkupRange.getId( attributes );
        Story story = wordprocessingMLHandler.stories.peek();
        // A commentRangeStart or commentReference must already have registered this id.
        CommentStory commentstory = wordprocessingMLHandler.commentStoryMapping.get( id );
        commentstory.tempP1 = story.getLength();
    }
}
