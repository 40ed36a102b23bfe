/*
 * Fills the handler's shared color scheme mapping from a settings element. Each attribute's local
 * name becomes a key, and its value is the ST_ColorSchemeIndex constant parsed from that
 * attribute.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_ColorSchemeMapping;
import com.tf.write.filter.docx.types.ST_ColorSchemeIndex;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_clrSchemeMappingAction
extends SettingsTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_clrSchemeMappingAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        CT_ColorSchemeMapping ct_colorschememapping = wordprocessingMLHandler.clrSchemeMapping;
        for( int i = 0; i < attributes.getLength(); i++ )
        {
            String localName = attributes.getLocalName( i );
            // Values are always read back from the main namespace under the local name, so the key
            // and the looked-up attribute share one name.
            ct_colorschememapping.table.put( localName,ST_ColorSchemeIndex.constant( attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", localName ) ) );
        }

    }
}
