/*
 * Models the page size as width, height, orientation and a code value stored in a small Hashtable,
 * and writes whichever are set as attributes of a w:pgSz element. Orientation is the only value
 * that gets translated: 0 becomes "portrait" and 1 becomes "landscape". clone copies the property
 * table, so the copy can be changed without touching the original.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IPaperValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;

public class W_pgSz implements IPaperValue, IXMLExporter, Cloneable
{
    /**
     * The initial capacity of 4 matches the four keys "w", "h", "orient" and "code".
     */
    private Hashtable __properties = new Hashtable(4);

    final public void exportXML(W_wordDocument doc, SimpleXmlSerializer out)
            throws InvalidFormatException, IOException
    {
        out.writeStartElement("w:pgSz");

        if (this.get_w() != null)
        {
            // Width and height are written as decimal strings, in the order w, h, orient, code.
            out.writeAttribute("w:w", Integer.toString(this.get_w().intValue()));
        }
        if (this.get_h() != null)
        {
            out.writeAttribute("w:h", Integer.toString(this.get_h().intValue()));
        }

        if (this.get_orient() != null)
        {
            // 0 = portrait, 1 = landscape
            if (this.get_orient().intValue() == 0)
            {
                out.writeAttribute("w:orient", "portrait");
            }
            else if (this.get_orient().intValue() == 1)
            {
                out.writeAttribute("w:orient", "landscape");
            }
        }
        if (this.get_code() != null)
        {
            out.writeAttribute("w:code", Integer.toString(this.get_code().intValue()));
        }

        out.writeEndElement();
    }

    final public void set_code(int code)
    {
        this.__properties.put("code", new Integer(code));
    }

    final public void set_w(int w)
    {
        this.__properties.put("w", new Integer(w));
    }

    final public void set_h(int h)
    {
        this.__properties.put("h", new Integer(h));
    }

    final public void set_orient(int orient)
    {
        if (Debug.DEBUG)
        {
            // The check runs only under Debug.DEBUG, and exportXML drops any other value.
            Debug.ASSERT(orient == 0 || orient == 1,
                    "invalid orient value(" + orient + ")", true);
        }
        this.__properties.put("orient", new Integer(orient));
    }

    /**
     * @return Returns the _code.
     */
    final public Integer get_code()
    {
        return (Integer) this.__properties.get("code");
    }

    /**
     * @return Returns the _w.
     */
    final public Integer get_w()
    {
        return (Integer) this.__properties.get("w");
    }

    /**
     * @return Returns the _h.
     */
    final public Integer get_h()
    {
        return (Integer) this.__properties.get("h");
    }

    /**
     * @return Returns the _orient.
     */
    final public Integer get_orient()
    {
        return (Integer) this.__properties.get("orient");
    }
    
    public Object clone()
    {
        W_pgSz pgSz = new W_pgSz();
        // The Hashtable clone is shallow, but its values are immutable Integers, so later set_
        // calls on either object do not affect the other.
        pgSz.__properties = (Hashtable)this.__properties.clone();
        return pgSz;
    }
}
