/*
 * Holds the page margins (top, right, bottom, left, header, footer and gutter) as optional
 * integers and writes them as attributes of one w:pgMar element. A field left null is simply
 * omitted from the output. The setters do no range checking, and clone copies only the fields that
 * are set, so unset fields stay null in the copy.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public class W_pgMar implements IXMLExporter, Cloneable
{
    /**
     * Every field stays null until its setter is called; the int argument is autoboxed into an
     * Integer.
     */
    private Integer _top;
    private Integer _right;
    private Integer _bottom;
    private Integer _left;
    private Integer _header;
    private Integer _footer;
    private Integer _gutter;
    
    final public void exportXML(W_wordDocument doc, SimpleXmlSerializer out)
        throws InvalidFormatException, IOException
    {
        // Attributes follow a fixed order and use the plain decimal form, for example a top of
        // 1440 becomes w:top="1440"; if nothing is set, an empty w:pgMar element is still written.
        out.writeStartElement("w:pgMar");
        if (this._top != null)
            out.writeAttribute("w:top", this._top.toString());
        if (this._right != null)
            out.writeAttribute("w:right", this._right.toString());
        if (this._bottom != null)
            out.writeAttribute("w:bottom", this._bottom.toString());
        if (this._left != null)
            out.writeAttribute("w:left", this._left.toString());
        if (this._header != null)
            out.writeAttribute("w:header", this._header.toString());
        if (this._footer != null)
            out.writeAttribute("w:footer", this._footer.toString());
        if (this._gutter != null)
            out.writeAttribute("w:gutter", this._gutter.toString());
        out.writeEndElement();
    }
    
    final public void set_top(int top)
    {
        // The value is not validated, so a negative margin such as -720 is stored and exported as
        // "-720".
        this._top = top;
    }
    
    final public void set_right(int right)
    {
        this._right = right;
    }

    final public void set_bottom(int bottom)
    {
        this._bottom = bottom;
    }

    final public void set_left(int left)
    {
        this._left = left;
    }

    final public void set_header(int header)
    {
        this._header = header;
    }

    final public void set_footer(int footer)
    {
        this._footer = footer;
    }

    final public void set_gutter(int gutter)
    {
        this._gutter = gutter;
    }

    final public Integer get_top()
    {
        return this._top;
    }
    
    final public Integer get_right()
    {
        return this._right;
    }

    final public Integer get_bottom()
    {
        return this._bottom;
    }

    final public Integer get_left()
    {
        return this._left;
    }

    final public Integer get_header()
    {
        return this._header;
    }

    final public Integer get_footer()
    {
        return this._footer;
    }

    final public Integer get_gutter()
    {
        return this._gutter;
    }
    
    public Object clone()
    {
    	// Integer values are immutable, so copying them through the setters gives a copy that is
    	// fully independent of the original.
    	W_pgMar clone = new W_pgMar();
    	if (this._top != null) {
    		clone.set_top(this._top.intValue());
    	}
    	if (this._right != null) {
    		clone.set_right(this._right.intValue());
    	}
    	if (this._bottom != null) {
    		clone.set_bottom(this._bottom.intValue());
    	}
    	if (this._left != null) {
    		clone.set_left(this._left.intValue());
    	}
    	if (this._header != null) {
    		clone.set_header(this._header.intValue());
    	}
    	if (this._footer != null) {
    		clone.set_footer(this._footer.intValue());
    	}
    	if (this._gutter != null) {
    		clone.set_gutter(this._gutter.intValue());
    	}
    	return clone;
    }
}
