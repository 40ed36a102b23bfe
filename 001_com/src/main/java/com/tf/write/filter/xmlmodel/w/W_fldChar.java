/*
 * Models one complex field character of a run and writes it as a w:fldChar element. Every
 * attribute lives in the shared __properties table under a fixed string key. The getters therefore
 * return null until the matching setter has run, and exportXML writes only the attributes that are
 * present. Type codes 0, 1 and 2 become begin, separate and end, and an optional fldData child is
 * nested inside the element.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;

import java.io.IOException;
import java.util.Hashtable;

/**
 * <b>17.16.18&nbsp; fldChar (Complex Field Character)</b>
 * <p>
 * This element specifies that a complex field character is present at this location in the run. Using this complex field character, a
 * field can be introduced, separated, or terminated.
 * <p>
 */
final public class W_fldChar implements IRunContent {
    // attribute repository
    public Hashtable             __properties         = new Hashtable();

    /**
     * Constructor
     */
    public W_fldChar() {
        super();
    }

    /**
     * Constructor
     * 
     * @param type
     */
    public W_fldChar( final int type ) {
        super();

        // Storing the type at once means an instance built this way always exports a w:fldCharType
        // attribute.
        set_fldCharType( type );
    }

    public final void exportXML( final W_wordDocument w_doc, final SimpleXmlSerializer xmlWriter )
            throws IOException {
        xmlWriter.writeStartElement( "w:fldChar" );

        String fldCharType = null;
        // A missing type skips the attribute entirely; codes outside 0 to 2 leave fldCharType null
        // and are checked only by the debug assertion.
        if( get_fldCharType() != null ) {
            switch( get_fldCharType().intValue() ) {
                case 0 :
                    fldCharType = "begin";
                    break;
                case 1 :
                    fldCharType = "separate";
                    break;
                case 2 :
                    fldCharType = "end";
                    break;

                default :
                    if( JDebug.DEBUG ) {
                        JDebug.ASSERT( false, "Invalid fldCharType...", true );
                    }
            }

            xmlWriter.writeAttribute( "w:fldCharType", fldCharType );
        }

        if( get_fldLock() != null ) {
            xmlWriter.writeAttribute( "w:fldLock", get_fldLock().booleanValue() ? "on" : "off" );
        }

        // fldData is not written in filter mode 2
        if( get_fldData() != null && XMLFilterUtil.getMode() != 2 ) {
            // When fldData is written, its end tag closes the child and the next one closes
            // w:fldChar. The else branch needs only the latter, so both paths leave the writer at
            // the same nesting depth.
            xmlWriter.writeStartElement( "w:fldData" );
            xmlWriter.writeCharacters( get_fldData() );
            xmlWriter.writeEndElement();

            xmlWriter.writeEndElement();
        } else {
            xmlWriter.writeEndElement();
        }
    }

    public final Integer get_fldCharType() {
        return (Integer)__properties.get( "fldCharType" );
    }

    public final String get_fldData() {
        return (String)__properties.get( "fldData" );
    }

    public final Boolean get_fldLock() {
        return (Boolean)__properties.get( "fldLock" );
    }

    public final void set_fldCharType( final int fldCharType ) {
        // The range check runs only in debug builds; release builds store any int, and exportXML
        // then finds no matching name for it.
        if( JDebug.DEBUG ) {
            boolean e = false;
            switch( fldCharType ) {
                case 0 :
                case 1 :
                case 2 :
                    e = true;
                    break;
            }
            JDebug.ASSERT( e, "Invalid fldCharType...", true );
        }

        // Values are boxed so they can sit in the Hashtable, and get_fldCharType casts them back
        // to Integer.
        __properties.put( "fldCharType", new Integer( fldCharType ) );
    }

    public final void set_fldData( final String fldData ) {
        __properties.put( "fldData", fldData );
    }

    public final void set_fldLock( final boolean bool ) {
        // The flag is stored boxed; once set, exportXML writes w:fldLock as on or off.
        __properties.put( "fldLock", new Boolean( bool ) );
    }
}
