package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The font table (w:fonts): the document's default fonts and the fonts it uses, keyed by the
 * number the source file gives each font.
 */
public class W_fonts implements IXMLExporter {

    public W_defaultFonts _defaultFonts = null;

    /** the fonts by font number */
    public Hashtable<Integer, W_font> __tbl = new Hashtable<Integer, W_font>();

    public final void set_defaultFonts(W_defaultFonts defaultFonts) {
        _defaultFonts = defaultFonts;
    }

    public final void exportXML(W_wordDocument document, SimpleXmlSerializer serializer)
            throws InvalidFormatException, IOException {
        serializer.writeStartElement("w:fonts");
        if (_defaultFonts != null) {
            // The default fonts are written first, before any w:font child.
            _defaultFonts.exportXML(document, serializer);
        }
        // Hashtable enumeration order is unspecified, so fonts are not written in font-number
        // order. Entries without a name are skipped silently.
        Enumeration<W_font> fonts = __tbl.elements();
        while (fonts.hasMoreElements()) {
            W_font font = fonts.nextElement();
            if (font != null && font.get_name() != null) {
                font.exportXML(document, serializer);
            }
        }
        serializer.writeEndElement();
    }
}
