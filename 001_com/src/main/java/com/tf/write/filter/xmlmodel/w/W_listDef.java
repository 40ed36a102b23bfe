/*
 * Models a w:listDef list definition with its id, optional lsid, plt, tmpl and name values kept in
 * a string-keyed Hashtable, optional style links, and up to nine W_lvl levels. exportXML writes
 * the children in a fixed order (lsid, plt, tmpl, name, styleLink, listStyleLink, then each level)
 * and skips any value that is unset. toLSID formats lsid and tmpl as eight-digit upper-case hex,
 * and setNumbers fills a per-level counter array from the levels' start values.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class W_listDef implements IXMLExporter {
    public Hashtable/*<String, Object>*/ __properities = new Hashtable/*<String, Object>*/();
    public Vector/*<W_lvl>*/ _lvls = new Vector/*<W_lvl>*/();
    public int _listDefId = 0;
    public String _listStyleLink = null;
    public String _styleLink = null;

    public W_listDef() {
    }

    public final void addLVL(W_lvl l) {
        _lvls.addElement(l);
        if (Debug.DEBUG) Debug.ASSERT(_lvls.size() <= 9, true);
    }

    public final W_lvl getLVL(int i) {
	
	// Returns null for a negative index or one beyond the stored levels, for example index 3 when
	// only three levels exist.
	return ((i >= 0) && _lvls.size() >= (i+1))? ((W_lvl) _lvls.elementAt(i)) : null;
    }

    public final void exportXML(W_wordDocument wDoc, SimpleXmlSerializer out)
            throws InvalidFormatException, IOException {
        out.writeStartElement("w:listDef");

        out.writeAttribute("w:listDefId", "" + _listDefId);

        if (get_lsid() != null) {
            out.writeStartElement("w:lsid");
            out.writeAttribute("w:val", toLSID(get_lsid().intValue()));
            out.writeEndElement();
        }
        if (get_plt() != null) {
            out.writeStartElement("w:plt");
            out.writeAttribute("w:val", get_plt());
            out.writeEndElement();
        }

	// Each of these public helpers writes its element only when its value is present, so they can
	// also be called on their own.
	write_tmpl(out);
	
	write_name(out);
	
	write_styleLink(out);

        if (_listStyleLink != null) {
            out.writeStartElement("w:listStyleLink");
            out.writeAttribute("w:val", _listStyleLink);
            out.writeEndElement();
        }
        if (Debug.DEBUG) Debug.ASSERT(_lvls.size() <= 9, true);
        for (int i = 0; i < _lvls.size(); i++) {
            ((W_lvl) _lvls.elementAt(i)).exportXML(wDoc, out);
        }
        out.writeEndElement();
    }
    
    public final void write_tmpl(SimpleXmlSerializer out) throws IOException {
	if (get_tmpl() != null) {
	    out.writeStartElement("w:tmpl");
	    out.writeAttribute("w:val", toLSID(get_tmpl().intValue()));
	    out.writeEndElement();
	}
    }
    
    public final void write_name(SimpleXmlSerializer out) throws IOException {
	if (get_name() != null) {
	    out.writeStartElement("w:name");
	    out.writeAttribute("w:val", get_name());
	    out.writeEndElement();
	}
    }
    
    public final void write_styleLink(SimpleXmlSerializer out) throws IOException {
	if (_styleLink != null) {
	    out.writeStartElement("w:styleLink");
	    out.writeAttribute("w:val", _styleLink);
	    out.writeEndElement();
	}
    }

    public final Integer get_lsid() {
        return (Integer) __properities.get("lsid");
    }

    public final Integer get_tmpl() {
        return (Integer) __properities.get("tmpl");
    }

    public final void set_lsid(int i) {
        __properities.put("lsid", new Integer(i));
    }

    public final void set_tmpl(int i) {
        __properities.put("tmpl", new Integer(i));
    }

    public final void set_plt(String s) {
        __properities.put("plt", s);
    }

    public final String get_plt() {
        return (String) __properities.get("plt");
    }

    public final String get_name() {
        return (String) __properities.get("name");
    }

    /**
     * Pads the hex digits with leading zeros to eight characters, so 0x1A2B becomes 00001A2B. The
     * length is captured before the loop because each insert grows the buffer. Negative values
     * already give eight digits (-1 gives FFFFFFFF), so they get no padding.
     */
    public static final String toLSID(int lsid) {
        StringBuffer lsid_str = new StringBuffer();
        lsid_str.append(Integer.toHexString(lsid));
        int length = lsid_str.length();

        for (int i = 0; i < 8 - length; i++)
            lsid_str.insert(0, '0');

        return lsid_str.toString().toUpperCase();
    }
    
    /**
     * Fills the caller's array in place. Each index that has a level receives the most recent
     * start value seen, so a level without a start inherits the previous one, or 0 before any;
     * starts of 1, none and 5 give 1, 1, 5. Indexes with no level are left unchanged.
     */
    public final void setNumbers(int[] numbers) {
	if (numbers == null) {
	    numbers = new int[9];
	}
	int presetNum = 0;
	for (int i = 0; i < numbers.length; i++) {
	    
	    W_lvl lvl = getLVL(i);
	    if (lvl != null) {
		if (lvl.get_start() != null) {
		    presetNum = lvl.get_start().intValue();
		}
		numbers[i] = presetNum;
	    }
	}
    }
}
