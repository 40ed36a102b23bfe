/*
 * Models page-numbering settings (number format, starting number, chapter style and chapter
 * separator) and writes them as attributes of a w:pgNumType element. The values live in a
 * Hashtable under string keys, and a missing key means unset. exportXML maps fmt and chap_sep to
 * text through lookup tables and drops values that fall outside the cases it lists. It writes
 * start and chap_style as raw numbers. clone copies each set value through the setters, which
 * repeat their debug range checks.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.constant.ISectionValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;

public class W_pgNumType implements IXMLExporter, Cloneable
{
    /**
     * The keys are "fmt", "start", "chap_style" and "chap_sep", each mapped to an Integer;
     * Hashtable rejects null values, and the setters always box a value, so get returns null only
     * for a key that was never set.
     */
    private Hashtable __properties = new Hashtable();

    final public void exportXML(W_wordDocument doc, SimpleXmlSerializer out)
            throws InvalidFormatException, IOException
    {
        out.writeStartElement("w:pgNumType");
        
        if (this.get_fmt() != null)
        {
            // Indices 0 to 60 are looked up in INumberFormatValue.FMT_VALUES; any other value
            // leaves value null, so no w:fmt attribute is written.
            int fmt = this.get_fmt().intValue();
            
            String value = null;
            switch (fmt)
            {
                case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9:
                case 10: case 11: case 12: case 13: case 14: case 15: case 16: case 17: case 18: case 19:
                case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 27: case 28: case 29:
                case 30: case 31: case 32: case 33: case 34: case 35: case 36: case 37: case 38: case 39:
                case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47: case 48: case 49:
                case 50: case 51: case 52: case 53: case 54: case 55: case 56: case 57: case 58: case 59:
                case 60:
                    value = INumberFormatValue.FMT_VALUES[fmt];
                    break;
                default:
                    value = null;
            }
            if (value != null)
            {
                out.writeAttribute("w:fmt", value);
            }
        }
        
        if (this.get_start() != null)
        {
            // The start value is written unmapped, for example 3 becomes w:start="3".
            out.writeAttribute("w:start", String.valueOf(this.get_start().intValue()));
        }

        if (this.get_chap_style() != null)
        {
            // The chapter style is written as a raw number, with no name lookup.
            out.writeAttribute("w:chap-style", String.valueOf(this.get_chap_style().intValue()));
        }
        
        if (this.get_chap_sep() != null)
        {
            // Only 0 to 4 index into CHAP_SEP_VALUES; for example 7 falls to the default case and
            // writes no w:chap-sep attribute.
            int chap_sep = this.get_chap_sep().intValue();
            String value = null;
            switch (chap_sep)
            {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    value = ISectionValue.CHAP_SEP_VALUES[chap_sep];
                    break;
                default:
                    value = null;
            }
            if (value != null)
            {
                out.writeAttribute("w:chap-sep", value);
            }
        }

        out.writeEndElement();
    }

    final public Integer get_chap_sep()
    {
        return (Integer) this.__properties.get("chap_sep");
    }

    final public Integer get_chap_style()
    {
        return (Integer) this.__properties.get("chap_style");
    }

    final public Integer get_fmt()
    {
        return (Integer) this.__properties.get("fmt");
    }

    final public Integer get_start()
    {
        return (Integer) this.__properties.get("start");
    }

    final public void set_chap_sep(int chap_sep)
    {
        if (Debug.DEBUG)
        {
            // This assertion runs only in debug builds; in release builds any int is stored, and
            // exportXML filters it.
            Debug.ASSERT(chap_sep >= 0 && chap_sep <= 5,
                    "Invalid chapter separator...", true);
        }
        this.__properties.put("chap_sep", new Integer(chap_sep));
    }

    final public void set_chap_style(int chap_style)
    {
        if (Debug.DEBUG)
        {
            // The debug-only check accepts 0 to 9; exportXML writes the stored number whatever its
            // value.
            Debug.ASSERT(chap_style >= 0 && chap_style <= 9,
                    "Invalid chapter style...", true);
        }
        this.__properties.put("chap_style", new Integer(chap_style));
    }

    final public void set_fmt(int fmt)
    {
        if (Debug.DEBUG)
        {
            // 0x0037 is 55, so the debug check accepts 0 to 55; like the other checks, it does not
            // run in release builds.
            Debug.ASSERT((fmt >= 0 && fmt <= 0x0037), "Invalid page number format...", true);
        }
        this.__properties.put("fmt", new Integer(fmt));
    }

    final public void set_start(int start)
    {
        if (Debug.DEBUG)
        {
            // Only negative starts are flagged, and only in debug builds; zero is accepted.
            Debug.ASSERT(start >= 0, "Invalid starting page number...", true);
        }
        this.__properties.put("start", new Integer(start));
    }
    
    public Object clone()
    {
        // Each value is copied through its setter, so the debug assertions are evaluated again on
        // the copied values.
        W_pgNumType pgNumType = new W_pgNumType();
        
        if (this.get_fmt() != null)
        {
            pgNumType.set_fmt(this.get_fmt().intValue());
        }
        
        if (this.get_start() != null)
        {
            pgNumType.set_start(this.get_start().intValue());
        }
        
        if (this.get_chap_style() != null)
        {
            pgNumType.set_chap_style(this.get_chap_style().intValue());
        }
        
        if (this.get_chap_sep() != null)
        {
            pgNumType.set_chap_sep(this.get_chap_sep().intValue());
        }
        
        return pgNumType;
    }
}
