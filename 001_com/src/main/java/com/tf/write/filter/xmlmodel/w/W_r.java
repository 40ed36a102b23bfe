/*
 * Models a text run. It keeps its properties in a string-keyed Hashtable and its content items in
 * an array that grows by one per setContent call. exportXML writes one w:r element per content
 * item and repeats the run properties in each. Breaks, note references, notes and similar markers
 * go only into the element for the last item. After exporting, the run clears and nulls its
 * property table and content array, so export must be the last call made on the instance; any
 * later getter or export would dereference null.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;
import java.util.Hashtable;

public final class W_r implements IRunLevelElement
{

    /**
     * Keys include "rPr", "br_type", "br_clear", the note, reference and separator flags, "cr",
     * and the fragment markers; a missing key reads as unset.
     */
    public Hashtable<String, Object> __properties = new Hashtable<String, Object>();

    /**
     * The array stays null until the first setContent call and then holds the items in the order
     * they were added.
     */
    public IRunContent[] contents = null;

    public final void setContent(IRunContent content)
    {
        if (Debug.DEBUG)
        {
            Debug.ASSERT(content != null);
        }
        if (Debug.DEBUG)
        {
            Debug.ASSERT(!(content instanceof INote), "Use set_footnote/endnote when assigning foot/endnote elements.", true);
        }
        if (contents == null)
        {
            contents = new IRunContent[1];
        }
        else
        {
            // Each call copies the whole array into a new one that is one slot longer, for example
            // a third call allocates length 3 and copies 2 entries, and the new item always goes
            // in the last slot.
            IRunContent[] temp = contents;
            contents = new IRunContent[temp.length + 1];
            System.arraycopy(temp, 0, contents, 0, temp.length);
        }
        contents[(contents.length - 1)] = content;
    }

    public final IRunContent getContent()
    {
        // Returns the most recently added item rather than the first, or null when there are none.
        return (contents != null && contents.length > 0) ? contents[contents.length - 1] : null;
    }

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer out) throws InvalidFormatException, IOException
    {
        // A missing key counts as false; the processing instruction is written before the first
        // w:r.
        if(__properties.containsKey("startFragment") ? (Boolean)__properties.get("startFragment") : false){
    		out.writeProcessingInstruction("StartFragment");
        }
        
        if (contents == null || contents.length == 0)
        {
            // With no content, a single w:r is still written, holding the run properties and any
            // last-only markers.
            exportXML(doc, out, null, true);
        }
        else
        {
            int count = contents.length;
            for (int i = 0; i < count; ++i)
            {
                // For example, three contents produce three w:r elements with the same rPr, and
                // only the third one (isLast) gets the break and reference markers.
                exportXML(doc, out, contents[i], i == count - 1);
            }
        }
        if(__properties.containsKey("endFragment") ? (Boolean)__properties.get("endFragment") : false){
    		out.writeProcessingInstruction("EndFragment");
        }
        // The table is cleared before it is dropped, so anything else holding a reference to it
        // sees an empty table.
        __properties.clear();
        __properties = null;
        contents = null;
    }

    /**
     * Writes one w:r; the property block comes first, then the last-only markers, then the given
     * content item, if any.
     */
    private final void exportXML(W_wordDocument doc, SimpleXmlSerializer out, IRunContent content, boolean isLast) throws InvalidFormatException, IOException
    {
        out.writeStartElement("w:r");

        if (this.get_rPr() != null)
            this.get_rPr().exportXML(doc, out);
        

        /**
         * 두개이상 콘텐츠가 있으면, 맨 끝의 element 만 탭, 줄바꿈등 일 수 있고 나머지는 텍스트 텍스트 텍스트 ...
         */
        if (isLast)
        {
            // br_type 0, 1 and 2 map to column, text-wrapping and page; any other value hits
            // Debug.ASSERT and leaves w:br without a w:type attribute.
            if (this.get_br_type() != null)
            {
                out.writeStartElement("w:br");

                switch (this.get_br_type().intValue())
                {
                    case 0:
                    {
                        out.writeAttribute("w:type", "column");
                        break;
                    }
                    case 1:
                    {
                        out.writeAttribute("w:type", "text-wrapping");
                        break;
                    }
                    case 2:
                    {
                        out.writeAttribute("w:type", "page");
                        break;
                    }
                    default:
                    {
                        Debug.ASSERT(false, true);
                    }
                }
                // br_clear is only read inside a break, so setting it without br_type has no
                // effect on output.
                if (this.get_br_clear() != null)
                {
                    switch (this.get_br_clear().intValue())
                    {
                        case 0:
                        {
                            out.writeAttribute("w:clear", "none");
                            break;
                        }
                        case 1:
                        {
                            out.writeAttribute("w:clear", "left");
                            break;
                        }
                        case 2:
                        {
                            out.writeAttribute("w:clear", "right");
                            break;
                        }
                        case 3:
                        {
                            out.writeAttribute("w:clear", "all");
                            break;
                        }
                        default:
                        {
                            Debug.ASSERT(false, true);
                        }
                    }
                }
                out.writeEndElement();
            }

            // These three references and the two separators are written only when the stored
            // Boolean is true.
            if (this.get_annotationRef() != null && this.get_annotationRef().booleanValue())
            {
                out.writeEmptyElement("w:annotationRef");
            }

            if (this.get_endnoteRef() != null && this.get_endnoteRef().booleanValue())
            {
                out.writeEmptyElement("w:endnoteRef");
            }

            if (this.get_footnoteRef() != null && this.get_footnoteRef().booleanValue())
            {
                out.writeEmptyElement("w:footnoteRef");
            }

            if (this.get_continuationSeparator() != null && this.get_continuationSeparator().booleanValue())
            {
                out.writeEmptyElement("w:continuationSeparator");
            }

            if (this.get_separator() != null && this.get_separator().booleanValue())
            {
                out.writeEmptyElement("w:separator");
            }

            if (this.get_footnote() != null)
            {
                // Notes are exported by their own objects, inside this w:r and after the reference
                // markers.
                this.get_footnote().exportXML(doc, out);
            }

            if (this.get_endnote() != null)
            {
                this.get_endnote().exportXML(doc, out);
            }

            // These three are written whenever the key is present, even if it maps to false.
            if (this.get_pgNum() != null)
            {
                out.writeEmptyElement("w:pgNum");
            }

            if (this.get_softHyphen() != null)
            {
                out.writeEmptyElement("w:softHyphen");
            }

            if (this.get_noBreakHyphen() != null)
            {
                out.writeEmptyElement("w:noBreakHyphen");
            }

            // is_cr reads as false when the "cr" key is absent.
            if (this.is_cr())
            {
                out.writeEmptyElement("w:cr");
            }

        }

        // The content goes after every marker and still inside the same w:r element.
        if (content != null)
        {
            content.exportXML(doc, out);
        }
        out.writeEndElement();
    }

    final public W_rPr get_rPr()
    {
        return (W_rPr) this.__properties.get("rPr");
    }

    final public void set_rPr(W_rPr rPr)
    {
        this.__properties.put("rPr", rPr);
    }

    final public Integer get_br_type()
    {
        return (Integer) this.__properties.get("br_type");
    }

    final public void set_br_type(int br_type)
    {
        if (Debug.DEBUG)
        {
            // Accepts 0 to 2, the same set of values that exportXML maps to names.
            switch (br_type)
            {
                case 0:
                case 1:
                case 2:
                    break;
                default:
                {
                    Debug.ASSERT(false, true);
                }
            }
        }
        this.__properties.put("br_type", new Integer(br_type));
    }

    final public Integer get_br_clear()
    {
        return (Integer) this.__properties.get("br_clear");
    }

    final public void set_br_clear(int clear)
    {
        if (Debug.DEBUG)
        {
            // Accepts 0 to 3, the values that exportXML maps to none, left, right and all.
            switch (clear)
            {
                case 0:
                case 1:
                case 2:
                case 3:
                    break;
                default:
                {
                    Debug.ASSERT(false, true);
                }
            }
        }
        this.__properties.put("br_clear", new Integer(clear));
    }

    final public W_endnote get_endnote()
    {
        return (W_endnote) this.__properties.get("endnote");
    }

    final public W_footnote get_footnote()
    {
        return (W_footnote) this.__properties.get("footnote");
    }

    final public void set_endnote(W_endnote endnote)
    {
        this.__properties.put("endnote", endnote);
    }

    final public void set_footnote(W_footnote footnote)
    {
        this.__properties.put("footnote", footnote);
    }

    private Boolean get_annotationRef()
    {
        return (Boolean) this.__properties.get("annotationRef");
    }

    final public Boolean get_endnoteRef()
    {
        return (Boolean) this.__properties.get("endnoteRef");
    }

    final public Boolean get_footnoteRef()
    {
        return (Boolean) this.__properties.get("footnoteRef");
    }

    /**
     * This setter stores its argument, whereas set_endnoteRef and set_footnoteRef below store true
     * whatever they are passed.
     */
    final public void set_annotationRef(boolean footnoteRef)
    {
        this.__properties.put("annotationRef", new Boolean(footnoteRef));
    }

    final public void set_endnoteRef(boolean footnoteRef)
    {
        this.__properties.put("endnoteRef", new Boolean(true));
    }

    final public void set_footnoteRef(boolean footnoteRef)
    {
        this.__properties.put("footnoteRef", new Boolean(true));
    }

    private Boolean get_continuationSeparator()
    {
        return (Boolean) this.__properties.get("continuationSeparator");
    }

    final public Boolean get_separator()
    {
        return (Boolean) this.__properties.get("separator");
    }

    final public void set_continuationSeparator(boolean sep)
    {
        // Both separator setters ignore their argument and store true, so calling them with false
        // still turns the marker on.
        this.__properties.put("continuationSeparator", new Boolean(true));
    }

    final public void set_separator(boolean sep)
    {
        this.__properties.put("separator", new Boolean(true));
    }

    final public Boolean get_softHyphen()
    {
        return (Boolean) this.__properties.get("softHyphen");
    }

    final public Boolean get_noBreakHyphen()
    {
        return (Boolean) this.__properties.get("noBreakHyphen");
    }

    final public Boolean get_pgNum()
    {
        return (Boolean) this.__properties.get("pgNum");
    }

    final public boolean is_cr()
    {
        return this.__properties.containsKey("cr") ? ((Boolean) this.__properties
                .get("cr")).booleanValue() : false;
    }

    public final void setStartFragment(boolean b)
    {
        // The argument is ignored: the key is set to true, and only clearing the table removes it.
        this.__properties.put("startFragment", true);
    }

    public final void setEndFragment(boolean b)
    {
        this.__properties.put("endFragment", true);
    }
}
