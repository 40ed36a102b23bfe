/*
 * Starts a section's column set. A fresh Cols replaces whatever the section on top of the section
 * property stack held, and then the optional equalWidth, num, sep and space attributes are copied
 * onto it. W_colAction later appends the individual Col entries to this same Cols through getCols.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.filter.docx.types.ST_OnOff;
import com.tf.write.filter.docx.types.ST_TwipsMeasure;
import com.tf.write.model.struct.Cols;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_colsAction
extends SectPrTagAction
{
   W_colsAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        Cols cols = new Cols();
        // The Cols is installed before any attribute is read, so each cols element resets the
        // column list; a second cols element in one section drops the columns added earlier.
        wordprocessingMLHandler.sectPrStack.peek().setCols( cols );
        boolean flag = attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "equalWidth" ) != null;
        // equalWidth and sep are on/off values converted through ST_OnOff, num is a decimal
        // number, and space is a twips measure. Each is set only when its attribute is present.
        if( flag )
            cols.setEqualWidth( ST_OnOff.constant( attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "equalWidth" ) ).toWriteValue() );
        flag = attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "num" ) != null;
        if( flag )
            cols.setNum( ST_DecimalNumber.toWriteValue( attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "num" ) ) );
        flag = attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sep" ) != null;
        if( flag )
            cols.setSep( ST_OnOff.constant( attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sep" ) ).toWriteValue() );
        flag = attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "space" ) != null;
        if( flag )
            cols.setSpace( ST_TwipsMeasure.toWriteValue( attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "space" ) ) );
    }

    private final WordprocessingMLHandler wordprocessingMLHandler;
}
