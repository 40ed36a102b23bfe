/*
 * Handles a color element under rPr or framesetSplitbar. Under rPr, the val attribute is converted
 * by ST_HexColor into an AutoableColor, wrapped by the handler as an opaque color value, and set
 * as the color of the run properties on top of the run property stack. Under framesetSplitbar
 * nothing is recorded.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_ColorSchemeMapping;
import com.tf.write.filter.docx.types.ST_HexColor;
import com.tf.write.model.struct.AutoableColor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_colorAction
extends TagAction
{
    W_colorAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        super( new String[] {
            "rPr", "framesetSplitbar"
        } );
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        // The parameter is reused to hold the nearest allowed parent tag name.
        s = getNearestParent( wordprocessingMLHandler.tagContext );
        if( s.equals( "rPr" ) )
        {
            wordprocessingMLHandler.mainHandler.getTheme();
            CT_ColorSchemeMapping ct_colorschememapping = wordprocessingMLHandler.clrSchemeMapping;
            AutoableColor color = ST_HexColor.toWriteValue( attributes.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val" ) );
            wordprocessingMLHandler.runPrStack.peek().setColor( WordprocessingMLHandler.createOpaqueColorValue( color ) );
        } else
        if( s.equals( "framesetSplitbar" ) )
        {
            // frameset split bar colour is ignored
        }
    }

    private final WordprocessingMLHandler wordprocessingMLHandler;
}
