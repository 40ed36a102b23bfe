/*
 * Handles the settings element that controls character spacing. It requires a val attribute in the
 * WordprocessingML main namespace, maps it through ST_CharacterSpacing to a numeric write value,
 * and stores that value on the handler's document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_CharacterSpacing;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_characterSpacingControlAction
extends SettingsTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_characterSpacingControlAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        boolean flag = attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val" ) != null;
        if( !flag )
        {
            // A missing val aborts the parse rather than falling back to a default.
            throw new SAXException( "CT_CharacterSpacing requires val." );
        } else
        {
            int writeValue = ST_CharacterSpacing.constant( 
                    attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val" ) ).toWriteValue();
            switch( writeValue )
            {
                // Write values 0, 1 and 2 are stored unchanged; any other result, for example 7,
                // is stored as 0.
                default:
                    wordprocessingMLHandler.docPr.setCharacterSpacingControl( 0 );
                    break;

                case 0:
                case 1:
                case 2:
                    wordprocessingMLHandler.docPr.setCharacterSpacingControl( writeValue );
                    break;
            }
            return;
        }
    }
}
