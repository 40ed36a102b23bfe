/*
 * Holds one section's settings and writes them out as a w:sectPr element. The type and the on/off
 * flags live in the properties table under string keys. Page size, margins, columns and the other
 * sub-parts are held as objects that export themselves. Headers and footers are kept in lists:
 * add_header and add_footer drop an earlier entry of the same type before appending the new one.
 * exportXML writes the children in a fixed order, optionally wrapped in StartFragment and
 * EndFragment processing instructions, and then clears and nulls its state, so an instance can be
 * exported only once. clone copies the property table and the page-layout sub-objects, but not the
 * headers, footers, note settings or annotation.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class W_sectPr implements IXMLExporter, Cloneable {

    /**
     * Holds values under the keys "type", "noEndnote", "titlePg", "bidi" and "rtlGutter", and is
     * also read under "formProt". A missing key means the setting is not written at all, whereas a
     * stored false is written with w:val="off".
     */
    private Hashtable	properties	= new Hashtable();
    /**
     * Each W_hdr carries a _type bit set (see exportXML). Debug builds expect at most three
     * entries in each list.
     */
    private Vector<W_hdr>		_headers = new Vector<W_hdr>();
    private Vector<W_hdr>		_footers = new Vector<W_hdr>();
    
    /**
     * Footnote and endnote settings are optional and are written only when non-null.
     */
    private W_footnotePr	_footnotePr = null;
    private W_endnotePr	_endnotePr = null;
    
    private W_pgSz	_pgSz		= null;
    private W_pgMar	_pgMar		= null;
    private W_paperSrc	_paperSrc	= null;
    private W_pgBorders	_pgBorders	= null;
    private W_lnNumType	_lnNumType	= null;
    private W_pgNumType	_pgNumType	= null;
    private W_cols	_cols		= null;
    private W_vAlign	_vAlign		= null;
    private W_textFlow  _textFlow    = null;
    private W_docGrid	_docGrid	= null;
    
    /**
     * Page-number fields, written straight after the footers; debug builds expect at most four.
     */
    private Vector<HPageNumber> _pgNums = new Vector<HPageNumber>();
    /**
     * When true, the w:sectPr element is bracketed by StartFragment and EndFragment processing
     * instructions.
     */
    private boolean fragmentWrap = false;
    
    private AML_annotation annotation = null;
    
    /**
     * Starts with default page-size and margin objects, so these two children are written unless a
     * setter replaces them with null.
     */
    public W_sectPr(){
        _pgSz = new W_pgSz();
        _pgMar = new W_pgMar();
    }

    @Override
    public final void exportXML(W_wordDocument document, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {
        // Debug-only check that counts, for headers and then for footers, how many entries carry
        // each type bit. An entry whose _type has several bits set counts once for each bit; for
        // example, _type 6 counts as both even and first.
        if (Debug.DEBUG) {
            // type bits: 1 = odd, 2 = even, 4 = first
            int headerOddCount = 0;
            int headerFirstCount = 0;
            int headerEvenCount = 0;
            for(int i = 0; i < _headers.size(); ++i) {    
                W_hdr h = _headers.elementAt(i);
                if ((h._type & 2) == 2) {
                    ++headerEvenCount;
                }
                if ((h._type & 4) == 4) {
                    ++headerFirstCount;
                }
                if ((h._type & 1) == 1) {
                    ++headerOddCount;
                }
            }
            Debug.ASSERT(headerFirstCount <= 1, "머리말에서 TYPE_FIRST가 중복되어 등록되어 있습니다.", true);
            Debug.ASSERT(headerEvenCount <= 1, "머리말에서 TYPE_EVEN가 중복되어 등록되어 있습니다.", true);
            Debug.ASSERT(headerOddCount <= 1, "머리말에서 TYPE_ODD가 중복되어 등록되어 있습니다.", true);            

            int footerOddCount = 0;
            int footerFirstCount = 0;
            int footerEvenCount = 0;
            for(int i = 0; i < _footers.size(); ++i) {    
                W_hdr f = _footers.elementAt(i);
                if ((f._type & 2) == 2) {
                    ++footerEvenCount;
                }
                if ((f._type & 4) == 4) {
                    ++footerFirstCount;
                }
                if ((f._type & 1) == 1) {
                    ++footerOddCount;
                }
            }
            Debug.ASSERT(footerFirstCount <= 1, "꼬리말에서 TYPE_FIRST가 중복되어 등록되어 있습니다.", true);
            Debug.ASSERT(footerEvenCount <= 1, "꼬리말에서 TYPE_EVEN가 중복되어 등록되어 있습니다.", true);
            Debug.ASSERT(footerOddCount <= 1, "꼬리말에서 TYPE_ODD가 중복되어 등록되어 있습니다.", true);            
        }
            
        if (fragmentWrap) {
            serializer.writeProcessingInstruction("StartFragment");
        }

        // The order of the write blocks below fixes the child order in the output. Moving a block
        // changes the XML produced.
        serializer.writeStartElement("w:sectPr");

        // Headers, then footers, then page-number fields are written in list order, which is their
        // insertion order.
        if (Debug.DEBUG) Debug.ASSERT(_headers.size() <= 3, true);
        if (_headers.size() > 0) {
            for(int i=0;i<_headers.size();i++) {    
                W_hdr h = _headers.elementAt(i);
                h.exportXML(document, serializer);
            }
        }

        if (Debug.DEBUG) Debug.ASSERT(_footers.size() <= 3, true);
        if (_footers.size() > 0) {
            for(int i=0;i<_footers.size();i++) {    
                W_hdr f = _footers.elementAt(i);
                f.exportXML(document, serializer);
            }
        }

        if (Debug.DEBUG) Debug.ASSERT(_pgNums.size() <= 4, "Page number fields exceeds 4...", true);
        if (_pgNums.size() > 0) {
            for(int i=0; i<_pgNums.size(); i++) {
                HPageNumber hpn = _pgNums.elementAt(i);
                hpn.exportXML(document, serializer);
            }
        }

        if (_footnotePr != null) {
            _footnotePr.exportXML(document, serializer);
        }
        
        if (_endnotePr != null) {
            _endnotePr.exportXML(document, serializer);
        }

        // The section type is read from the properties table. Each of the five constants maps to a
        // hyphenated w:type value; for example, set_type(3) writes w:val="even-page". Any other
        // stored number falls to the default branch, which only asserts, so no w:type element is
        // written.
        if (get_type() != null) {
            switch(get_type().intValue()) {
            case nextPage:
                serializer.writeStartElement("w:type");
                serializer.writeAttribute("w:val", "next-page");
                serializer.writeEndElement();
                break;
            case nextColumn:
                serializer.writeStartElement("w:type");
                serializer.writeAttribute("w:val", "next-column");
                serializer.writeEndElement();
                break;
            case continuous:
                serializer.writeStartElement("w:type");
                serializer.writeAttribute("w:val", "continuous");
                serializer.writeEndElement();
                break;
            case evenPage:
                serializer.writeStartElement("w:type");
                serializer.writeAttribute("w:val", "even-page");
                serializer.writeEndElement();
                break;
            case oddPage:
                serializer.writeStartElement("w:type");
                serializer.writeAttribute("w:val", "odd-page");
                serializer.writeEndElement();
                break;
            default:
                Debug.ASSERT(false, true);
            }
        }

        // Page size and margins normally exist from the constructor and are skipped only if a
        // setter has set them to null.
        if (_pgSz != null) {
            _pgSz.exportXML(document, serializer);
        }

        if (_pgMar != null) {
            _pgMar.exportXML(document, serializer);
        }

        if (_paperSrc != null) {
            _paperSrc.exportXML(document, serializer);
        }

        if (_pgBorders != null) {
            _pgBorders.exportXML(document, serializer);
        }

        if (_lnNumType != null) {
            _lnNumType.exportXML(document, serializer);
        }

        if (_pgNumType != null) {
            _pgNumType.exportXML(document, serializer);
        }

        if (_cols != null) {
            _cols.exportXML(document, serializer);
        }

        // Flag-style children sit between the object children at fixed positions. Each write_
        // helper writes nothing when its key is absent.
        this.write_formProt(serializer);

        if (_vAlign != null) {
            _vAlign.exportXML(document, serializer);
        }
            
        this.write_noEndnote(serializer);
        this.write_titlePg(serializer);

        if (_textFlow != null) {
            _textFlow.exportXML(document, serializer);
        }
            
        this.write_bidi(serializer);
        this.write_rtfGutter(serializer);

        if (_docGrid != null) {
            _docGrid.exportXML(document, serializer);
        }

        // An attached annotation is written last, still inside w:sectPr.
        if (annotation != null) {
            annotation.exportXML(document, serializer);
        }
        serializer.writeEndElement();

        // Closes the bracket opened before the start element. Both ends test the same flag, so
        // they always come as a pair.
        if (fragmentWrap) {
            serializer.writeProcessingInstruction("EndFragment");
        }

        // Releases every held part after writing. From here on properties, _headers, _footers and
        // _pgNums are null, so get_type throws NullPointerException, and get_headers and
        // get_footers return null.
        properties.clear();
        properties = null;
        _headers.clear();
        _headers = null;
        _footers.clear();
        _footers = null;
        _footnotePr = null;
        _endnotePr = null;
        _pgSz = null;
        _pgMar = null;
        _paperSrc = null;
        _pgBorders = null;
        _lnNumType = null;
        _cols = null;
        _vAlign = null;
        _textFlow = null;
        _docGrid = null;
        _pgNums.clear();
        _pgNums = null;
        annotation = null;
    }

    /**
     * The section-break kinds accepted by set_type and mapped to w:type names in exportXML.
     */
    private static final int nextPage 		= 0;
    private static final int nextColumn 	= 1;
    private static final int continuous 	= 2;
    private static final int evenPage 		= 3;
    private static final int oddPage 		= 4;

    /**
     * Writes w:formProt as an empty element for true and with w:val="off" for false. The four
     * write_ methods below follow the same three-way rule: absent, true, false.
     */
    public final void write_formProt(SimpleXmlSerializer serializer) throws IOException {
        if (get_formProt() != null) {
            if (get_formProt().booleanValue()) {
                serializer.writeEmptyElement("w:formProt");
            } else {
                serializer.writeStartElement("w:formProt");
                serializer.writeAttribute("w:val", "off");
                serializer.writeEndElement();
            }
        }
    }

    public final void write_noEndnote(SimpleXmlSerializer serializer) throws IOException {
        if (get_noEndnote() != null) {
            if (get_noEndnote().booleanValue()) {
                serializer.writeEmptyElement("w:noEndnote");
            } else {
                serializer.writeStartElement("w:noEndnote");
                serializer.writeAttribute("w:val", "off");
                serializer.writeEndElement();
            }
        }
    }

    public final void write_titlePg(SimpleXmlSerializer serializer) throws IOException {
        if (get_titlePg() != null) {
            if (get_titlePg().booleanValue()) {
                serializer.writeEmptyElement("w:titlePg");
            } else {
                serializer.writeStartElement("w:titlePg");
                serializer.writeAttribute("w:val", "off");
                serializer.writeEndElement();
            }
        }
    }

    public final void write_bidi(SimpleXmlSerializer serializer) throws IOException {
        if (get_bidi() != null) {
            if (get_bidi().booleanValue()) {
                serializer.writeEmptyElement("w:bidi");
            } else {
                serializer.writeStartElement("w:bidi");
                serializer.writeAttribute("w:val", "off");
                serializer.writeEndElement();
            }
        }
    }

    /**
     * Writes w:rtlGutter from the rtlGutter key, following the same absent/true/false rule.
     */
    public final void write_rtfGutter(SimpleXmlSerializer serializer) throws IOException {
        if (get_rtlGutter() != null) {
            if (get_rtlGutter().booleanValue()) {
                serializer.writeEmptyElement("w:rtlGutter");
            } else {
                serializer.writeStartElement("w:rtlGutter");
                serializer.writeAttribute("w:val", "off");
                serializer.writeEndElement();
            }
        }
    }

    /**
     * Removes a header whose _type exactly equals hdr's, then appends hdr. A replacement therefore
     * moves to the end of the list, and export order follows the most recent addition. Headers
     * that only share some type bits are not matched.
     */
    public final void add_header(W_hdr hdr) {
        for(int i=0;i<_headers.size();i++) {    
            W_hdr h = _headers.elementAt(i);
            if( h._type == hdr._type )
            	_headers.removeElementAt(i);
            
            if (Debug.DEBUG) Debug.ASSERT((h._type!=hdr._type), "\uac19\uc740 \ud0c0\uc785\uc758 \uba38\ub9ac\ub9d0\uc774 \uc774\ubbf8 \ub4f1\ub85d\ub418\uc5b4 \uc788\uc2b5\ub2c8\ub2e4. \ub098\uc911 \uac83\uc73c\ub85c \ub36e\uc5b4\uc501\ub2c8\ub2e4.", true);
        }

        _headers.addElement(hdr);
    }

    /**
     * Applies the same replace-then-append rule as add_header, here to footers, matching on the
     * exact _type value.
     */
    public final void add_footer(W_hdr ftr) {
        for(int i=0;i<_footers.size();i++) {
            W_hdr f = _footers.elementAt(i);
            if( f._type == ftr._type )
            	_footers.removeElementAt(i);
            if (Debug.DEBUG) Debug.ASSERT(f._type!=ftr._type, "\uac19\uc740 \ud0c0\uc785 \uaf2c\ub9ac\ub9d0\uc774 \uc774\ubbf8 \ub4f1\ub85d\ub418\uc5b4 \uc788\uc2b5\ub2c8\ub2e4. \ub098\uc911 \uac83\uc73c\ub85c \ub36e\uc5b4\uc501\ub2c8\ub2e4.", true);    
        }

        _footers.addElement(ftr);
    }

    /**
     * Validation runs only in debug builds. Otherwise any int is stored, and exportXML writes no
     * w:type for values outside 0 to 4.
     */
    public final void set_type(int type) {
        if (Debug.DEBUG) Debug.ASSERT(type==nextPage   || type==nextColumn ||
                          type==continuous || type==oddPage ||
                          type==evenPage, "invalid sectPr type("+Integer.toString(type)+")",true);

        properties.put("type", new Integer(type));
    }

    public final void set_pgSz(W_pgSz pgSz) {
        _pgSz = pgSz;
    }

    public final void set_pgMar(W_pgMar pgMar) {
        _pgMar = pgMar;
    }

    public final void set_paperSrc(W_paperSrc paperSrc) {
        _paperSrc = paperSrc;
    }

    public final void set_pgBorders(W_pgBorders pgBorders) {
        _pgBorders = pgBorders;
    }

    public final void set_lnNumType(W_lnNumType lnNumType) {
        _lnNumType = lnNumType;
    }

    public final void set_pgNumType(W_pgNumType pgNumType) {
        _pgNumType = pgNumType;
    }

    public final void set_cols(W_cols cols) {
        _cols = cols;
    }

    public final void set_vAlign(W_vAlign vAlign) {
        _vAlign = vAlign;
    }

    /**
     * Stored as a Boolean so that false is kept and later written as w:val="off". set_titlePg,
     * set_bidi and set_rtlGutter work the same way.
     */
    public final void set_noEndnote(boolean noEndnote) {
        properties.put("noEndnote", new Boolean(noEndnote));
    }

    public final void set_titlePg(boolean titlePg) {
        properties.put("titlePg", new Boolean(titlePg));
    }

    public final void set_textFlow(W_textFlow textFlow) {
        _textFlow = textFlow;
    }

    public final void set_bidi(boolean bidi) {
        properties.put("bidi", new Boolean(bidi));
    }

    public final void set_rtlGutter(boolean rtlGutter) {
        properties.put("rtlGutter", new Boolean(rtlGutter));
    }

    public final void set_docGrid(W_docGrid docGrid) {
        _docGrid = docGrid;
    }
    public final W_endnotePr get_endnotePr() {
        return _endnotePr;
    }

    public final W_footnotePr get_footnotePr() {
        return _footnotePr;
    }

    public final void set_endnotePr(W_endnotePr __base) {
        _endnotePr = __base;
    }

    public final void set_footnotePr(W_footnotePr __base) {
        _footnotePr = __base;
    }

    /**
     * Returns null until set_type is called, and in that case exportXML skips w:type.
     */
    public final Integer get_type() {
        return (Integer)properties.get("type");
    }

    public final W_pgSz get_pgSz() {
        return _pgSz;
    }

    public final W_pgMar get_pgMar() {
        return _pgMar;
    }

    public final W_paperSrc get_paperSrc() {
        return _paperSrc;
    }

    public final W_pgBorders get_pgBorders() {
        return _pgBorders;
    }

    public final W_lnNumType get_lnNumType() {
        return _lnNumType;
    }

    public final W_pgNumType get_pgNumType() {
        return _pgNumType;
    }

    public final W_cols get_cols() {
        return _cols;
    }

    /**
     * Reads the formProt key; write_formProt writes nothing while this returns null.
     */
    public final Boolean get_formProt() {
        return (Boolean)properties.get("formProt");
    }

    public final W_vAlign get_vAlign() {
        return _vAlign;
    }

    public final Boolean get_noEndnote() {
        return (Boolean)properties.get("noEndnote");
    }

    public final Boolean get_titlePg() {
        return (Boolean)properties.get("titlePg");
    }

    public final W_textFlow get_textFlow() {
        return _textFlow;
    }

    public final Boolean get_bidi() {
        return (Boolean)properties.get("bidi");
    }

    public final Boolean get_rtlGutter() {
        return (Boolean)properties.get("rtlGutter");
    }

    public final W_docGrid get_docGrid() {
        return _docGrid;
    }

    /**
     * Returns the live list, so callers that add to it directly bypass the same-type replacement
     * done by add_header.
     */
    public final Vector<W_hdr> get_headers() {
        return _headers;
    }

    public final Vector<W_hdr> get_footers() {
        return _footers;
    }

    public final AML_annotation get_annotation() {
        return annotation;
    }

    public final void set_annotation(AML_annotation annotation) {
        this.annotation = annotation;
    }

    /**
     * Builds a fresh instance and overwrites its sub-objects only where this one's are non-null. A
     * null _pgSz or _pgMar here therefore leaves the clone with the new defaults from the
     * constructor. The property-table clone is shallow and shares its Boolean and Integer values.
     * Headers, footers, note settings, page-number fields, annotation and fragmentWrap are not
     * copied, so the clone starts with them empty, null or false.
     */
    @Override
    public Object clone() {
        W_sectPr pcs = new W_sectPr();
        
        pcs.properties = (Hashtable)this.properties.clone();
        if ( _pgSz != null )          pcs._pgSz = (W_pgSz)_pgSz.clone();
        if ( _pgMar != null )         pcs._pgMar = (W_pgMar)_pgMar.clone();
        if ( _paperSrc != null )      pcs._paperSrc = (W_paperSrc)_paperSrc.clone();
        if ( _pgBorders != null )     pcs._pgBorders = (W_pgBorders)_pgBorders.clone();
        if ( _lnNumType != null )     pcs._lnNumType = (W_lnNumType)_lnNumType.clone();
        if ( _pgNumType != null )     pcs._pgNumType = (W_pgNumType)_pgNumType.clone();
        if ( _cols != null )          pcs._cols = (W_cols)_cols.clone();
        if ( _vAlign != null )        pcs._vAlign = (W_vAlign)_vAlign.clone();
        if ( _textFlow != null )      pcs._textFlow = (W_textFlow)_textFlow.clone();
        if ( _docGrid != null )       pcs._docGrid = (W_docGrid)_docGrid.clone();
        
        return pcs;
    }
}
