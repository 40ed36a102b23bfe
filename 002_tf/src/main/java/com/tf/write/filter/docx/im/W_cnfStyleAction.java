/*
 * Validates a conditional formatting value and stores it on the property set that encloses the
 * element. The constructor allows pPr, tcPr and trPr as parents. start finds the nearest of these
 * in the handler's tag context and writes to the top of the matching paragraph, cell or row
 * property stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_cnfStyleAction
extends TagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_cnfStyleAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        super( new String[] {
            "pPr", "tcPr", "trPr"
        } );
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        String nearestParent = getNearestParent( wordprocessingMLHandler.tagContext );
        String value = attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val" );
        // The value must be exactly twelve characters, each 0 or 1, such as 100000000000; a
        // missing, shorter or longer value aborts parsing.
        if( value == null || !value.matches( "[01]{12}" ) )
            throw new SAXException( (new StringBuilder( "invalid ST_Cnf value : " )).append( value ).toString() );
        if( nearestParent.equals( "pPr" ) )
            wordprocessingMLHandler.paraPrStack.peek().setCnfStyle( value );
        else
        if( nearestParent.equals( "tcPr" ) )
            wordprocessingMLHandler.tcPrStack.peek().setCnfStyle( value );
        else
        if( nearestParent.equals( "trPr" ) )
            wordprocessingMLHandler.trPrStack.peek().setCnfStyle( value );
    }
}
