/*
 * Holds five on/off track-changes view flags as bits of one byte and writes them as a
 * w:revisionView element. Each flag starts on. The exporter emits the element only when the byte
 * differs from the all-on default. It then writes an "off" attribute for each cleared bit and
 * leaves set bits to their schema default.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * <b>CT_TrackChangesView</b>
 * <pre>
 * 	&lt;xsd:complexType name="CT_TrackChangesView"&gt;
 *  &lt;xsd:attribute name="w:markup" type="s:ST_OnOff" default="1"/&gt;
 *  &lt;xsd:attribute name="w:comments" type="s:ST_OnOff" default="1"/&gt;
 *  &lt;xsd:attribute name="w:ins-del" type="s:ST_OnOff" default="1"/&gt;
 *  &lt;xsd:attribute name="w:formatting" type="s:ST_OnOff" default="1"/&gt;
 *  &lt;xsd:attribute name="w:ink-annotations" type="s:ST_OnOff" default="1"/&gt;
 *  &lt;/xsd:complexType&gt;
 * </pre>
 */
public final class W_revisionView implements IXMLExporter {

    /**
     * 0x1F sets all five flag bits (1+2+4+8+16 = 31), matching the schema, where every attribute
     * defaults to on.
     */
    public byte _default = (byte) 0x1F;
    public byte _properties = _default;

    /**
     * Bit masks tested against _properties by the is_ methods; each flag owns a distinct bit, so
     * masks can be combined with OR.
     */
    private static final byte _markup = 1;
    private static final byte _comments = 2;
    private static final byte _ins_del = 4;
    private static final byte _formatting = 8;
    private static final byte _ink_annotations = 16;


    public W_revisionView() {
        _properties = _default;
    }

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {
		// Nothing is written when no flag is off. For example, _properties 0x1B (27) lacks bit 4,
		// so the element carries only w:ins-del="off".
		if (_properties != _default) {
	        serializer.writeStartElement("w:revisionView");
	
	        if (!is_markup()) {
	            serializer.writeAttribute("w:markup", "off");
	        }
	
	        if (!is_comments()) {
	            serializer.writeAttribute("w:comments", "off");
	        }
	
	        if (!is_ins_del()) {
	            serializer.writeAttribute("w:ins-del", "off");
	        }
	
	        if (!is_formatting()) {
	            serializer.writeAttribute("w:formatting", "off");
	        }
	
	        if (!is_ink_annotations()) {
	            serializer.writeAttribute("w:ink-annotations", "off");
	        }
	
	        serializer.writeEndElement();
		}
    }

    public final boolean is_markup() {
        return (_properties & _markup) != 0;
    }

    public final boolean is_comments() {
        return (_properties & _comments) != 0;
    }

    public final boolean is_ins_del() {
        return (_properties & _ins_del) != 0;
    }

    public final boolean is_formatting() {
        return (_properties & _formatting) != 0;
    }

    public final boolean is_ink_annotations() {
        return (_properties & _ink_annotations) != 0;
    }
}
