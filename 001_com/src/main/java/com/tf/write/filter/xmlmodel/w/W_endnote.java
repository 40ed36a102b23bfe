package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.INoteValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.wx.WX_pBdrGroup;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <b>17.11.7&nbsp; endnote (Endnote)</b>
 * <p>
 * This element specifies the contents of a single endnote reference within a WordProcessingML document. It specifies a mark to be
 * displayed within the document, as well as the contents of the endnote itself.
 * <p>
 * 
 * [Example: Consider a WordProcessingML document which specifies various endnote settings like the following:
 * 
 * <pre>
 *       &lt;w:endnotes&gt; 
 *     
 *             &lt;w:endnotePr&gt; 
 *             
 *                  ...
 *                  
 *             &lt;/w:endnotePr&gt; 
 *             
 *             &lt;w:endnote w:id =&quot;-1&quot;&gt; 
 *                 &lt;w:p&gt; 
 *                      &lt;w:pPr&gt; 
 *                          &lt;w:spacing w:after=&quot;0&quot; w:line=&quot;240&quot; w:lineRule=&quot;auto&quot; /&gt; 
 *                      &lt;/w:pPr&gt; 
 *                   
 *                      &lt;w:r&gt; 
 *                          &lt;w:separator /&gt; 
 *                      &lt;/w:r&gt; 
 *                  &lt;/w:p&gt; 
 *              &lt;/w:endnote&gt; 
 *          &lt;/w:endnotes&gt; 
 * </pre>
 * 
 * In this case, a single &lt;endnote&gt; element is being specified with no w:type attribute specified.
 * 
 * The lack of the w:type attribute on this endnote tells consumers to examine the ID specified on this element.
 * 
 * In this case, the ID specified was negative one (-1), which indicates that a separator type endnote should be used for this endnote.
 *          
 * end example]
 */
public final class W_endnote implements INote {
    /**
     * As specified by INote(I), Represents the contents of this endnote inside of the parent endnotePr elements array of elements, those
     * elements which specify the paragraph of the endnote, and the contents of that paragraph.
     */
    protected Vector<IParaLevelElement> _paras = new Vector<IParaLevelElement>();

    /**
     * type (Endnote Type)
     * <p>
     * This attribute specifies that intstead of denoting a specific endnote with a numerical ID (using the w:id attribute on this same
     * element), this endnote instead specifies a "magic endnote", something which is either layout based or used for presentation based
     * information.
     */
    protected Integer _type = null;

    /**
     * 17.11.18 suppressRef (Endnote Reference Mark)
     */
    public Boolean _suppressRef = null;

    /**
     * 20.1.2.2.23 pBdr (Paragraph Borders)
     * <p>
     * 
     * This element specifies the set of borders being applied to a paragraph or a set of paragraphs
     * which have a set of paragraph properties which are exactly identical.
     */
    public WX_pBdrGroup _pBdrGroup = null;

    /**
     * Constructor
     */
    public W_endnote() {
        super();
    }

    public final void exportXML(W_wordDocument w_doc, SimpleXmlSerializer xmlWriter)
            throws InvalidFormatException, IOException {
        if (Debug.DEBUG) {
            // A border group that is still open at export would lose the paragraphs it collected,
            // because _pBdrGroup is not written here.
            Debug.ASSERT(!isBdrGroupBegun(), "The last pBdrGroup is not closed...", true);
        }

        xmlWriter.writeStartElement("w:endnote");

        if (_type != null) {
            // Only types 0 to 3 index STR_TYPE. Any other value writes no w:type and asserts
            // unconditionally, even outside debug builds.
            switch (_type.intValue()) {
            case 0:
            case 1:
            case 2:
            case 3:
                xmlWriter.writeAttribute("w:type", INoteValue.STR_TYPE[_type.intValue()]);
                break;
            default:
                Debug.ASSERT(false, true);
            }
        }

        // Null means no attribute; an explicit false still writes off.
        if (_suppressRef != null) {
            if(_suppressRef.booleanValue()){
                xmlWriter.writeAttribute("w:suppressRef","on");

            }
            else{
                xmlWriter.writeAttribute("w:suppressRef","off");
            }

        }

        // Debug-only check that complex fields nest properly in the note's runs: begin (0) opens a
        // field, separate (1) and instrText may appear only inside one, end (2) closes it, and
        // none may be left open. Fields are not allowed to nest.
        if (Debug.DEBUG) {
            // contents validation
            boolean begin_field = false;

            for (int i = 0; i < _paras.size(); i++) {
                IParaLevelElement elt = _paras.elementAt(i);
                if (elt instanceof W_p) {
                    W_p para = (W_p) elt;

                    Enumeration en = para.runElements();

                    while (en.hasMoreElements()) {
                        IRunLevelElement subElt = (IRunLevelElement) en.nextElement();

                        if (subElt instanceof W_r) {
                            W_r subRun = (W_r) subElt;

                            if (subRun.getContent() instanceof W_fldChar) {
                                W_fldChar fldChar = (W_fldChar) subRun.getContent();
                                // A fldChar with no type set returns null here and throws a
                                // NullPointerException during this check.
                                if (fldChar.get_fldCharType().intValue() == 0) {
                                    if (Debug.DEBUG) {
                                        Debug.ASSERT(begin_field == false);
                                    }
                                    begin_field = true;
                                } else if (fldChar.get_fldCharType().intValue() == 2) {
                                    if (Debug.DEBUG) {
                                        Debug.ASSERT(begin_field == true);
                                    }
                                    begin_field = false;
                                } else if (fldChar.get_fldCharType().intValue() == 1) {
                                    if (Debug.DEBUG) {
                                        Debug.ASSERT(begin_field == true);
                                    }
                                }
                            }

                        } else if (subElt instanceof W_instrText) {
                            if (Debug.DEBUG) {
                                Debug.ASSERT(begin_field == true);
                            }
                        }
                    }
                }
            }
            // Checked after all paragraphs, so a field may begin in one paragraph and end in a
            // later one.
            Debug.ASSERT(begin_field == false);
        }

        // With no paragraphs the element is written empty.
        if (_paras.size() > 0) {
            for (int i = 0; i < _paras.size(); i++) {
                IParaLevelElement para = _paras.elementAt(i);
                para.exportXML(w_doc, xmlWriter);
            }
        }
        xmlWriter.writeEndElement();
    }

    /**
     * @category INote implementation
     */
    public final void addParaLevelElement(IParaLevelElement paraElt) {
        if (Debug.DEBUG) {
            // Border groups must be opened through the border-group mechanism; adding one directly
            // would bypass the _pBdrGroup routing below.
            Debug.ASSERT(!(paraElt instanceof WX_pBdrGroup),
                "HPBdrGroup instances cannot be inserted into the HParagraphVector directly, though they implement IParaElt. Use method beginBdrGroup in order to insert a new HPBdrGroup instance...",
                true);
        }

        // While a border group is open, new paragraphs go into that group instead of the note's
        // own list.
        if (isBdrGroupBegun()) {
            _pBdrGroup.addParaLevelElement(paraElt);
        } else {
            _paras.addElement(paraElt);
        }
    }

    /**
     * @category INote implementation
     */
    public final Vector<IParaLevelElement> getParaLevelElement() {
        // Returns the live list, so changes the caller makes alter this note's content directly.
        return this._paras;
    }

    public final Integer get_type() {
        return _type;
    }

    /**
     * @param i endnote type, 0 to 3
     */
    public final void set_type(int i) {
        // Only debug builds check the range; every value is stored, and out-of-range ones are
        // later skipped at export.
        if (Debug.DEBUG) {
            switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                Debug.ASSERT(false, true);
            }
        }

        _type = new Integer(i);
    }

    public final boolean isBdrGroupBegun() {
        return (_pBdrGroup != null);
    }

    /**
     * @param b whether the reference mark is suppressed
     */
    public final void set_suppressRef(boolean b) {
        // Once set it cannot be cleared back to null, so the attribute will always be written from
        // then on.
        _suppressRef = new Boolean(b);
    }
}
