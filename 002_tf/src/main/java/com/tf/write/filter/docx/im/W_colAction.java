/*
 * Each col element appends one Col to the column set of the section on top of the section property
 * stack, in document order. Its space and w attributes are converted with ST_DecimalNumber when
 * present; an absent attribute leaves that field as the new Col has it.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_colAction
extends TagAction
{
    W_colAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        super( new String[] {
            "cols"
        } );
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        Cols cols = wordprocessingMLHandler.sectPrStack.peek().getCols( true );
        Col col = new Col();
        // The Col is added before its fields are set, so the list order follows the order of the
        // col elements.
        cols.addCol( col );
        boolean flag = attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "space" ) != null;
        if( flag )
            col.setSpace( ST_DecimalNumber.toWriteValue( attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "space" ) ) );
        flag = attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w" ) != null;
        if( flag )
            col.setW( ST_DecimalNumber.toWriteValue( attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w" ) ) );
    }

    private final WordprocessingMLHandler wordprocessingMLHandler;
}
