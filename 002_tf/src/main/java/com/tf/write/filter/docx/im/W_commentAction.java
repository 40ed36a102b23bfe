/*
 * Begins a comment body in the comments part. It takes the CommentStory that the range or
 * reference handlers registered under the comment id, or creates a story when none exists. It then
 * fills an AnnotationProperties with id, author, date and initials, registers the story with the
 * document's annotation manager, and pushes it as the current story. end pops the story, so start
 * and end must pair.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_Comment;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.model.CommentStory;
import com.tf.write.model.XML;
import com.tf.write.model.properties.AnnotationProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_commentAction
extends TagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_commentAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        super( new String[] {
            "comments"
        } );
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String fs, Attributes attributes )
        throws SAXException
    {
        int id = CT_Comment.getId( attributes );
        AnnotationProperties annotationproperties = new AnnotationProperties();
        annotationproperties.setType( "Word.Comment" );
        CommentStory commentstory = wordprocessingMLHandler.commentStoryMapping.get( id );
        // A comment with no earlier range start or reference gets a new story here, and that story
        // is not added to commentStoryMapping.
        if( commentstory == null )
        {
            int newStory = wordprocessingMLHandler.document.newStory( XML.Tag.aml_content );
            commentstory = (CommentStory)wordprocessingMLHandler.document.getStory( newStory );
        }
        annotationproperties.setID( attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id" ) );
        if( CT_Comment.isAuthorDefined( attributes ) )
            annotationproperties.setAuthor( CT_Comment.getAuthor( attributes ) );
        if( CT_Comment.isDateDefined( attributes ) )
        {
            HDate date = CT_Comment.getDate( attributes );
            if( date != null )
                annotationproperties.setCreateDate( date.format( "yyyy-MM-dd'T'HH:mm:ss'Z'" ) );
        }
        if( CT_Comment.isIdDefined( attributes ) )
            annotationproperties.setInitials( CT_Comment.getInitials( attributes ) );
        commentstory.commentAnnotProp = annotationproperties;
        int startOffset = commentstory.getStartOffset();
        // When the story's start offset lies past its end offset, tempP1 is raised to the start;
        // for example, start 12 and end 8 give tempP1 12.
        if( startOffset > commentstory.getEndOffset() )
            commentstory.tempP1 = startOffset;
        wordprocessingMLHandler.document.getAnnotationManager().addAnnotation( commentstory );
        wordprocessingMLHandler.stories.push( commentstory );
    }

    public final void end( String fs )
        throws SAXException
    {
        wordprocessingMLHandler.stories.pop();
    }
}
