/*
 * Turns RTF section-formatting control words, identified by integer keys, into one W_sectPr that
 * describes the current section. The reader calls one of the two handleControlWord overloads. Each
 * case writes either straight into curSEP or into a child element returned by a make_ helper,
 * which creates the child on first use, attaches it to curSEP and caches it in a field. Because of
 * that cache, setSectPr, newSectionProperties and setDefaultProperties reload or clear the fields
 * whenever curSEP is replaced, so that later writes reach the new section. Header, footer,
 * old-properties and page-description words pass the following input to another destination, and
 * border words share state with brc.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.hdrftr.Dst_Hdr;
import com.tf.write.filter.rtf.destinations.revision.Dst_OLDSPROPS;
import com.tf.write.filter.rtf.destinations.revision.RevisionInfo;
import com.tf.write.filter.rtf.util.DTTMUtil;
import com.tf.write.filter.rtf.util.KanjiConverter;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HPropFormatting;
import com.tf.write.filter.xmlmodel.aml.HSectPropContent;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.W_col;
import com.tf.write.filter.xmlmodel.w.W_cols;
import com.tf.write.filter.xmlmodel.w.W_docGrid;
import com.tf.write.filter.xmlmodel.w.W_endnotePr;
import com.tf.write.filter.xmlmodel.w.W_footnotePr;
import com.tf.write.filter.xmlmodel.w.W_hdr;
import com.tf.write.filter.xmlmodel.w.W_lnNumType;
import com.tf.write.filter.xmlmodel.w.W_paperSrc;
import com.tf.write.filter.xmlmodel.w.W_pgBorders;
import com.tf.write.filter.xmlmodel.w.W_pgMar;
import com.tf.write.filter.xmlmodel.w.W_pgNumType;
import com.tf.write.filter.xmlmodel.w.W_pgSz;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_textFlow;
import com.tf.write.filter.xmlmodel.w.W_vAlign;

public class SEP extends Destination {
    /**
     * Section that every handled control word writes into. After the two-argument constructor it
     * stays null until setSectPr or newSectionProperties supplies one. The handlers and
     * setDefaultProperties dereference it without a null check.
     */
    private W_sectPr curSEP = null;
    /**
     * Column created by the most recent column-index word (key 256). The column-space and
     * column-width words (259, 262) write into it and return false while it is null.
     * setDefaultProperties clears it.
     */
    private W_col curCol = null;

    /**
     * Caches of curSEP's child elements, filled lazily by the make_ helpers or reloaded by
     * setSectPr. Each must be the same object that curSEP holds, or edits made through it would
     * not show up in the section.
     */
    private W_pgBorders cur_pgBorders = null;
    private W_vAlign cur_vAlign = null;
    private W_textFlow cur_textFlow = null;
    private W_docGrid cur_docGrid = null;
    private W_pgNumType pgNumType = null;
    private W_footnotePr footnotePr = null;
    private W_endnotePr endnotePr = null;
    private W_paperSrc paperSrc = null;
    /**
     * Border context passed in by the creator and stored by reference. The page-border side words
     * hand it a new side border, and setBorderArt later writes into whatever brc.getBorder()
     * returns.
     */
    private BRC brc = null;

    /**
     * Created by the first header or footer word and then reused for every later one in this
     * object. make_header gives it a new W_hdr each time.
     */
    private Dst_Hdr dst_hdrftr = null;

    /**
     * Starts true and becomes false once setDefaultProperties runs. Nothing in this class sets it
     * back to true.
     */
    private boolean notYetSectd = true;
    
    /**
     * Collects the author and date from the revision words (keys 10036 and 10037). The
     * old-properties word (750) reads it when it builds its annotation, and setDefaultProperties
     * resets it with init().
     */
    private RevisionInfo sectFmtRevisionInfo;

    /**
     * Leaves curSEP null, so setSectPr or newSectionProperties has to run before any control word
     * or setDefaultProperties is handled, since those dereference curSEP.
     */
    public SEP(RTFReader top,BRC brc){
        super(top);
        this.brc = brc;
        sectFmtRevisionInfo = new RevisionInfo();
    }

    /**
     * When secRtfProp is null, curSEP starts as a new empty section.
     */
    public SEP(RTFReader top,BRC brc, W_sectPr secRtfProp){
        super(top);
        this.brc = brc;
        if(secRtfProp != null){
            setSectPr(secRtfProp);
        }else{
            // A fresh section has no children yet, so the cache fields can stay null and the make_
            // helpers will create and attach children on demand.
            this.curSEP = new W_sectPr();
        }
        sectFmtRevisionInfo = new RevisionInfo();
    }

    /**
     * Returns the live object rather than a copy, so later control words keep changing what the
     * caller holds.
     */
    public W_sectPr getCurSectPr(){
        return curSEP;
    }

    /**
     * Adopts the given section and reloads the cached sub-elements from it, so the make_ helpers
     * reuse children it already has instead of replacing them. The current column is not reloaded.
     */
    public void setSectPr(W_sectPr aSector){
        this.curSEP = aSector;
        // Any of these may come back null when the section lacks that child. The matching make_
        // helper then creates one and attaches it to this section.
        this.cur_pgBorders = curSEP.get_pgBorders();
        this.cur_vAlign = curSEP.get_vAlign();
        this.cur_textFlow = curSEP.get_textFlow();
        this.cur_docGrid = curSEP.get_docGrid();
        this.pgNumType = curSEP.get_pgNumType();
        this.footnotePr = curSEP.get_footnotePr();
        this.endnotePr = curSEP.get_endnotePr();
        this.paperSrc = curSEP.get_paperSrc();
    }
    
    /**
     * A clone continues the previous section's settings. setSectPr reloads the cached sub-element
     * fields from the clone, so later control words write into the new section.
     */
    public W_sectPr newSectionProperties() {
    	// With no earlier section there is nothing to inherit. The cache fields are left as they
    	// are.
    	if(this.curSEP == null){
            this.curSEP = new W_sectPr();
        }else{
            setSectPr((W_sectPr)this.curSEP.clone());
        }
    	return this.curSEP;
    }

    /**
     * Handles control words that have no parameter. Returns true for each listed key, and false
     * for unknown keys or when key 623 arrives with no column set. Handled words set a flag or
     * numeric value on curSEP or on a lazily created child, or they switch the reader to a
     * sub-destination.
     */
    @Override
    public boolean handleControlWord(ControlWord cw){

    	boolean r;
        switch(cw.getKey()){
        case 414:
            this.curSEP.set_noEndnote(false);
            r = true;
            break;
        // Footer words. Keys 478 and 481 both give type 1, 479 gives 4 and 480 gives 2.
        // make_header also switches the reader to the header/footer destination for the input that
        // follows.
        case 478:
            make_header(false,1);
            r = true;
            break;
        case 479:
            make_header(false,4);
            r = true;
            break;
        case 480:
            make_header(false,2);
            r = true;
            break;
        case 481:
            make_header(false,1);
            r = true;
            break;
        // Header words use the same type numbers as the footer words above, with 549 and 552 both
        // giving type 1.
        case 549:
            make_header(true,1);
            r = true;
            break;
        case 550:
            make_header(true,4);
            r = true;
            break;
        case 551:
            make_header(true,2);
            r = true;
            break;
        case 552:
            make_header(true,1);
            r = true;
            break;
        // Needs an existing column set. The parameter column words create one when it is missing,
        // but this word returns false instead, and it asserts only when Debug.DEBUG is set.
        case 623:{
            if(getCurCols() == null){
                if(Debug.DEBUG){
                    Debug.ASSERT(false,true);
                }
                r = false;
                break;
            }
            getCurCols().set_sep(true);
            r = true;
            break;
                   }
        // Restart modes 2, 0 and 1 for line numbering. makeLnNumType creates the element on first
        // use, so any of these words adds a line-numbering element to the section.
        case 624:
            makeLnNumType().set_restart(2);
            r = true;
            break;
        case 626:
            makeLnNumType().set_restart(0);
            r = true;
            break;
        case 627:
            makeLnNumType().set_restart(1);
            r = true;
            break;
        // Only the orientation is set here, and the width and height come from keys 822 and 776.
        // cur_pgSz does not create the element, so this relies on curSEP already holding one.
        case 656:
            cur_pgSz().set_orient(1);
            r = true;
            break;
        case 750:{
            // old section properties are read into a separate sectPr kept as a formatting revision
            W_sectPr oldSectPr = new W_sectPr();
            // Dst_OLDSPROPS receives both the empty target and the live section. The annotation
            // built below holds this same oldSectPr object, so whatever the new destination writes
            // into it becomes part of the annotation.
            Dst_OLDSPROPS oldsprops = new Dst_OLDSPROPS(getReader(), oldSectPr, this.curSEP);
            getReader().changeDestination(oldsprops);
            AML_annotation annotation = new HPropFormatting();
            annotation._id = getReader().generateAnnotationId();
            // Author and creation date are copied at this moment, so only revision words (10036,
            // 10037) handled before this word are recorded in the annotation.
            annotation._author = sectFmtRevisionInfo.getAuthor();
            annotation._createdate = new HDate(sectFmtRevisionInfo.getCreateDate());
            HSectPropContent content = new HSectPropContent();
            content.sectPr = oldSectPr;
            annotation.content = content;
            this.curSEP.set_annotation(annotation);
            r = true;
            break;
                   }
        // Each side word (768 bottom, 771 left, 773 right, 775 top) makes sure the section has
        // page borders, creates that side's border and hands it to brc. setBorderArt later reaches
        // the border through brc.getBorder().
        case 768:
            brc.setBorder(make_pgBorders().makeBottomBorder());
            r = true;
            break;
        case 771:
            brc.setBorder(make_pgBorders().makeLeftBorder());
            r = true;
            break;
        case 773:
            brc.setBorder(make_pgBorders().makeRightBorder());
            r = true;
            break;
        // Changes a document-wide option on the DOP rather than anything in this section.
        case 774:
            getReader().getDstRTF().getDOP().set_alignBordersAndEdges(true);
            r = true;
            break;
        case 775:
            brc.setBorder(make_pgBorders().makeTopBorder());
            r = true;
            break;
        // Page-number formats, most mapped to fixed values. Keys 778 and 805 both give 2, and keys
        // 777 and 813 both give 1.
        case 777:
            make_pgNumType().set_fmt(1);
            r = true;
            break;
        case 778:
            make_pgNumType().set_fmt(2);
            r = true;
            break;
        case 779:
            make_pgNumType().set_fmt(25);
            r = true;
            break;
        case 780:
            make_pgNumType().set_fmt(18);
            r = true;
            break;
        // Accepted without any change, so the key still reports as handled.
        case 781:
            r = true;
            break;
        // Kanji numbering styles 0, 1, 3 and 2 are converted with the reader's current code page.
        // The same word can therefore yield different stored formats under different code pages.
        case 782:
            make_pgNumType().set_fmt(KanjiConverter.toXmlNumbering(
            	0,
            	this.getReader().getCodePage()
            ));
            r = true;
            break;
        case 783:
            make_pgNumType().set_fmt(KanjiConverter.toXmlNumbering(
            	1,
            	this.getReader().getCodePage()
            ));
            r = true;
            break;
        case 784:
            make_pgNumType().set_fmt(KanjiConverter.toXmlNumbering(
                3,
            	this.getReader().getCodePage()
            ));
            r = true;
            break;
        case 785:
            make_pgNumType().set_fmt(KanjiConverter.toXmlNumbering(
                2,
            	this.getReader().getCodePage()
            ));
            r = true;
            break;
        case 786:
            make_pgNumType().set_fmt(0);
            r = true;
            break;
        case 787:
            make_pgNumType().set_fmt(14);
            r = true;
            break;
        case 788:
            make_pgNumType().set_fmt(24);
            r = true;
            break;
        case 789:
            make_pgNumType().set_fmt(26);
            r = true;
            break;
        case 790:
            make_pgNumType().set_fmt(27);
            r = true;
            break;
        case 791:
            make_pgNumType().set_fmt(29);
            r = true;
            break;
        case 792:
            make_pgNumType().set_fmt(28);
            r = true;
            break;
        case 793:
            make_pgNumType().set_fmt(49);
            r = true;
            break;
        case 794:
            make_pgNumType().set_fmt(50);
            r = true;
            break;
        case 795:
            make_pgNumType().set_fmt(51);
            r = true;
            break;
        case 796:
            make_pgNumType().set_fmt(52);
            r = true;
            break;
        // Chapter-separator choices for page numbers, stored as values 2, 0, 3, 4 and 1.
        case 798:
            make_pgNumType().set_chap_sep(2);
            r = true;
            break;
        case 799:
            make_pgNumType().set_chap_sep(0);
            r = true;
            break;
        case 800:
            make_pgNumType().set_chap_sep(3);
            r = true;
            break;
        case 801:
            make_pgNumType().set_chap_sep(4);
            r = true;
            break;
        case 802:
            make_pgNumType().set_chap_sep(1);
            r = true;
            break;
        case 803:
            make_pgNumType().set_fmt(57);
            r = true;
            break;
        case 804:
            make_pgNumType().set_fmt(4);
            r = true;
            break;
        case 805:
            make_pgNumType().set_fmt(2);
            r = true;
            break;
        // The parameterless form sets the starting page number to 1, while key 808 in the
        // parameter handler sets any start.
        case 806:
            make_pgNumType().set_start(1);
            r = true;
            break;
        case 809:
            make_pgNumType().set_fmt(53);
            r = true;
            break;
        case 810:
            make_pgNumType().set_fmt(54);
            r = true;
            break;
        case 811:
            make_pgNumType().set_fmt(55);
            r = true;
            break;
        case 812:
            make_pgNumType().set_fmt(3);
            r = true;
            break;
        case 813:
            make_pgNumType().set_fmt(1);
            r = true;
            break;
        case 814:
            make_pgNumType().set_fmt(56);
            r = true;
            break;
        case 817:
            make_pgNumType().set_fmt(30);
            r = true;
            break;
        case 818:
            make_pgNumType().set_fmt(31);
            r = true;
            break;
        case 819:
            make_pgNumType().set_fmt(32);
            r = true;
            break;
        // Right-to-left gutter and bidirectional flags, set directly on the section.
        case 1004:
            this.curSEP.set_rtlGutter(true);
            r = true;
            break;
        case 1008:
            this.curSEP.set_bidi(true);
            r = true;
            break;
        // Endnote number formats match the footnote formats (from key 1062) value for value,
        // including the code-page-dependent Kanji styles.
        case 1013:
            make_endnotePr().set_numFormat_val(4);
            r = true;
            break;
        case 1014:
            make_endnotePr().set_numFormat_val(0);
            r = true;
            break;
        case 1015:
            make_endnotePr().set_numFormat_val(3);
            r = true;
            break;
        case 1016:
            make_endnotePr().set_numFormat_val(9);
            r = true;
            break;
        case 1017:
            make_endnotePr().set_numFormat_val(25);
            r = true;
            break;
        case 1018:
            make_endnotePr().set_numFormat_val(18);
            r = true;
            break;
        case 1019:
            make_endnotePr().set_numFormat_val(14);
            r = true;
            break;
        case 1020:
            make_endnotePr().set_numFormat_val(KanjiConverter.toXmlNumbering(
                0,
                this.getReader().getCodePage()
            ));
            r = true;
            break;
        case 1021:
            make_endnotePr().set_numFormat_val(KanjiConverter.toXmlNumbering(
                1,
                this.getReader().getCodePage()
            ));
            r = true;
            break;
        case 1022:
            make_endnotePr().set_numFormat_val(KanjiConverter.toXmlNumbering(
                3,
                this.getReader().getCodePage()
            ));
            r = true;
            break;
        case 1023:
            make_endnotePr().set_numFormat_val(KanjiConverter.toXmlNumbering(
                2,
                this.getReader().getCodePage()
            ));
            r = true;
            break;
        case 1024:
            make_endnotePr().set_numFormat_val(24);
            r = true;
            break;
        case 1025:
            make_endnotePr().set_numFormat_val(26);
            r = true;
            break;
        case 1026:
            make_endnotePr().set_numFormat_val(27);
            r = true;
            break;
        case 1027:
            make_endnotePr().set_numFormat_val(29);
            r = true;
            break;
        case 1028:
            make_endnotePr().set_numFormat_val(28);
            r = true;
            break;
        case 1029:
            make_endnotePr().set_numFormat_val(2);
            r = true;
            break;
        case 1030:
            make_endnotePr().set_numFormat_val(1);
            r = true;
            break;
        case 1031:
            make_endnotePr().set_numFormat_val(30);
            r = true;
            break;
        case 1032:
            make_endnotePr().set_numFormat_val(31);
            r = true;
            break;
        case 1033:
            make_endnotePr().set_numFormat_val(32);
            r = true;
            break;
        // Endnote restart values are 1 and 0. Footnotes additionally accept 2 through key 1085.
        case 1034:
            make_endnotePr().set_numRestart_val(1);
            r = true;
            break;
        case 1035:
            make_endnotePr().set_numRestart_val(0);
            r = true;
            break;
        // Section break kind, stored as a plain number on curSEP.
        case 1041:
            this.curSEP.set_type(1);
            r = true;
            break;
        case 1042:
            this.curSEP.set_type(3);
            r = true;
            break;
        case 1043:
            this.curSEP.set_type(2);
            r = true;
            break;
        case 1044:
            this.curSEP.set_type(4);
            r = true;
            break;
        case 1045:
            this.curSEP.set_type(0);
            r = true;
            break;
        // Grid type 3 is the only grid word without a parameter. Types 0, 1 and 2 come through the
        // parameter handler, which ignores the parameter for them.
        case 1058:
            make_docGrid().set_type(3);
            r = true;
            break;
        // Footnote position: key 1061 stores 0 and key 1087 stores 1.
        case 1061:
            make_footnotePr().set_pos_val(0);
            r = true;
            break;
        case 1062:
            make_footnotePr().set_numFormat_val(4);
            r = true;
            break;
        case 1063:
            make_footnotePr().set_numFormat_val(0);
            r = true;
            break;
        case 1064:
            make_footnotePr().set_numFormat_val(3);
            r = true;
            break;
        case 1065:
            make_footnotePr().set_numFormat_val(9);
            r = true;
            break;
        case 1066:
            make_footnotePr().set_numFormat_val(25);
            r = true;
            break;
        case 1067:
            make_footnotePr().set_numFormat_val(18);
            r = true;
            break;
        case 1068:
            make_footnotePr().set_numFormat_val(14);
            r = true;
            break;
        case 1069:
            make_footnotePr().set_numFormat_val(KanjiConverter.toXmlNumbering(
                0,
                this.getReader().getCodePage()
            ));
            r = true;
            break;
        case 1070:
            make_footnotePr().set_numFormat_val(KanjiConverter.toXmlNumbering(
                1,
                this.getReader().getCodePage()
            ));
            r = true;
            break;
        case 1071:
            make_footnotePr().set_numFormat_val(KanjiConverter.toXmlNumbering(
                3,
                this.getReader().getCodePage()
            ));
            r = true;
            break;
        case 1072:
            make_footnotePr().set_numFormat_val(KanjiConverter.toXmlNumbering(
                2,
                this.getReader().getCodePage()
            ));
            r = true;
            break;
        case 1073:
            make_footnotePr().set_numFormat_val(24);
            r = true;
            break;
        case 1074:
            make_footnotePr().set_numFormat_val(26);
            r = true;
            break;
        case 1075:
            make_footnotePr().set_numFormat_val(27);
            r = true;
            break;
        case 1076:
            make_footnotePr().set_numFormat_val(29);
            r = true;
            break;
        case 1077:
            make_footnotePr().set_numFormat_val(28);
            r = true;
            break;
        case 1078:
            make_footnotePr().set_numFormat_val(2);
            r = true;
            break;
        case 1079:
            make_footnotePr().set_numFormat_val(1);
            r = true;
            break;
        case 1080:
            make_footnotePr().set_numFormat_val(30);
            r = true;
            break;
        case 1081:
            make_footnotePr().set_numFormat_val(31);
            r = true;
            break;
        case 1082:
            make_footnotePr().set_numFormat_val(32);
            r = true;
            break;
        // Footnote restart values 1, 0 and 2.
        case 1083:
            make_footnotePr().set_numRestart_val(1);
            r = true;
            break;
        case 1084:
            make_footnotePr().set_numRestart_val(0);
            r = true;
            break;
        case 1085:
            make_footnotePr().set_numRestart_val(2);
            r = true;
            break;
        case 1087:
            make_footnotePr().set_pos_val(1);
            r = true;
            break;
        case 1180:
            this.curSEP.set_titlePg(true);
            r = true;
            break;
        // Vertical alignment values 2, 1, 3 and 0. Key 10017 repeats key 1358 and also stores 2.
        case 1358:
            make_vAlign().set_val(2);
            r = true;
            break;
        case 1359:
            make_vAlign().set_val(1);
            r = true;
            break;
        case 1360:
            make_vAlign().set_val(3);
            r = true;
            break;
        case 1361:
            make_vAlign().set_val(0);
            r = true;
            break;
        case 10017:
            make_vAlign().set_val(2);
            r = true;
            break;
        // Sends the following input to a page-description table destination and passes this SEP
        // along with the reader.
        case 10020:
            getReader().changeDestination(new Dst_PGDSCTBL(getReader(), this));
            r = true;
            break;
        // Unknown keys change nothing and report false.
        default:
            r = false;
        }
        return r;
    }

    /**
     * Handles control words that carry an integer parameter, writing it into the section or a
     * child element. Returns false for unknown keys, for column words that need a current column
     * when none exists, and for border-art values that setBorderArt does not map. Every other
     * listed key returns true, including values that are deliberately ignored.
     */
    @Override
    public boolean handleControlWord(ControlWord cw,int param){

    	boolean r;
         switch(cw.getKey()){
        // Paper source for the first page (110) and for the other pages (111), each stored as
        // given.
        case 110:
            make_paperSrc().set_first(param);
            r = true;
            break;
        case 111:
            make_paperSrc().set_other(param);
            r = true;
            break;
        // The result comes from setBorderArt, so values outside 1 to 165 return false.
        case 125:
            r = setBorderArt(param);
            break;
        // Defines a column from a one-based index. With two columns stored, param 1 replaces index
        // 0. With one stored, param 2 is appended. Any param larger than the stored count is
        // appended at the end, so param 5 on an empty set lands at index 0. The new column becomes
        // curCol for keys 259 and 262.
        case 256:{
            if(getCurCols() == null){
                curSEP.set_cols(new W_cols());
            }
            this.curCol = new W_col();
            W_cols parent = getCurCols();
            if(parent.size() < param){
                parent.addElement(this.curCol);
            }else{
                parent.setElementAt(this.curCol,param-1);
            }
            r = true;
            break;
                   }
        // Column count, which also creates the column set when it is missing. The positive-count
        // check runs only when Debug.DEBUG is set, so any value is stored.
        case 258:
            if(Debug.DEBUG){
                Debug.ASSERT((param > 0),"out of bounds...col num",true);
            }
            if(getCurCols() == null){
                curSEP.set_cols(new W_cols());
            }
            getCurCols().set_num(param);
            r = true;
            break;
        // Space after the current column. It needs an earlier column-index word, and without one
        // it returns false.
        case 259:
            if(this.curCol == null){
                if(Debug.DEBUG){
                    Debug.ASSERT(false,true);
                }
                r = false;
                break;
            }
            this.curCol.set_space(param);
            r = true;
            break;
        // Column spacing for the whole set, as opposed to key 259, which targets one column.
        // Creates the set if needed.
        case 260:
            if(getCurCols() == null){
                curSEP.set_cols(new W_cols());
            }
            getCurCols().set_space(param);
            r = true;
            break;
        // A width for one column also turns equal widths off for the whole column set.
        case 262:
            if(this.curCol == null){
                if(Debug.DEBUG){
                    Debug.ASSERT(false,true);
                }
                r = false;
                break;
            }
            this.curCol.set_w(param);
            getCurCols().set_equalWidth(false);
            r = true;
            break;
        // Footer, gutter and header distances here, and the four margins at keys 676 to 683, write
        // through cur_pgMar. That helper does not create the element, so they rely on curSEP
        // already holding one.
        case 482:
            cur_pgMar().set_footer(param);
            r = true;
            break;
        case 548:
            cur_pgMar().set_gutter(param);
            r = true;
            break;
        case 553:
            cur_pgMar().set_header(param);
            r = true;
            break;
        // Line-numbering interval. This and the next two words create the line-numbering element
        // on first use.
        case 625:
            makeLnNumType().set_count_by(param);
            r = true;
            break;
        // Stores param minus one, so a start of 1 is stored as 0 and a start of 10 as 9.
        case 629:
            makeLnNumType().set_start(param - 1);
            r = true;
            break;
        // A distance of 0 is ignored and creates no line-numbering element. Any other value is
        // stored as given.
        case 630:
            if(param == 0){
                r = true;
                break;
            }
            makeLnNumType().set_distance(param);
            r = true;
            break;
        case 676:
            cur_pgMar().set_bottom(param);
            r = true;
            break;
        case 678:
            cur_pgMar().set_left(param);
            r = true;
            break;
        case 681:
            cur_pgMar().set_right(param);
            r = true;
            break;
        case 683:
            cur_pgMar().set_top(param);
            r = true;
            break;
        // Bit flags for the page borders, decoded in setPageBorderOption.
        case 772:
            setPageBorderOption(param);
            r = true;
            break;
        // Page height. Key 822 below sets the width, and both go through cur_pgSz without creating
        // the element.
        case 776:
            cur_pgSz().set_h(param);
            r = true;
            break;
        // Chapter style (797) and starting page number (808) take the parameter unchanged.
        case 797:
            make_pgNumType().set_chap_style(param);
            r = true;
            break;
        case 808:
            make_pgNumType().set_start(param);
            r = true;
            break;
        case 822:
            cur_pgSz().set_w(param);
            r = true;
            break;
        // Start numbers for endnotes here and for footnotes at key 1086.
        case 1036:
            make_endnotePr().set_numStart_val(param);
            r = true;
            break;
        // Grid words 1052, 1057 and 1059 ignore param and set types 0, 1 and 2. Keys 1053 and 1054
        // store the character spacing and the line pitch.
        case 1052:
            make_docGrid().set_type(0);
            r = true;
            break;
        case 1053:
            make_docGrid().set_char_space(param);
            r = true;
            break;
        case 1054:
            make_docGrid().set_line_pitch(param);
            r = true;
            break;
        case 1057:
            make_docGrid().set_type(1);
            r = true;
            break;
        case 1059:
            make_docGrid().set_type(2);
            r = true;
            break;
        case 1086:
            make_footnotePr().set_numStart_val(param);
            r = true;
            break;
        // Text flow: param 0 is accepted without creating an element, and 1 to 5 map to 1, 0, 2, 3
        // and 4 (for example param 2 stores 0). Other values still return true with nothing
        // stored.
        case 1138:
            switch(param){
            case 0:
                r = true;
                break;
            case 1:
                make_textFlow().set_val(1);
                r = true;
                break;
            case 2:
                make_textFlow().set_val(0);
                r = true;
                break;
            case 3:
                make_textFlow().set_val(2);
                r = true;
                break;
            case 4:
                make_textFlow().set_val(3);
                r = true;
                break;
            case 5:
                make_textFlow().set_val(4);
                r = true;
                break;
            default:
                Debug.ASSERT(param < 0 || param > 5, "inappropriate parameter : " + param);
                r = true;
                break;
            }
            break;
        // Revision author: param goes to the reader's author lookup and the result is stored. The
        // section formatting is marked as revised either way.
        case 10036:
            if(!this.sectFmtRevisionInfo.isRevised()){
                this.sectFmtRevisionInfo.setRevised(true);
            }
            this.sectFmtRevisionInfo.setAuthor(getReader().getAuthor(param));
            r = true;
            break;
        // Revision date: param is decoded by DTTMUtil.parseDTTM into the date that a later
        // old-properties word (750) copies into its annotation.
        case 10037:
            if(!this.sectFmtRevisionInfo.isRevised()){
                this.sectFmtRevisionInfo.setRevised(true);
            }
            this.sectFmtRevisionInfo.setCreateDate(DTTMUtil.parseDTTM(param));
            r = true;
            break;
        default:
            r = false;
        }
        return r;
    }

    /**
     * Unlike the make_ helpers, this returns whatever curSEP holds, which may be null. Callers
     * that need a set create it first.
     */
    private W_cols getCurCols(){
        return curSEP.get_cols();
    }
    /**
     * Reads the element from curSEP on every call instead of caching it, so it always follows the
     * current section.
     */
    private W_lnNumType makeLnNumType(){
    	if (this.curSEP.get_lnNumType() == null) {
            this.curSEP.set_lnNumType(new W_lnNumType());
        }
        return curSEP.get_lnNumType();
    }
    /**
     * This and cur_pgMar return curSEP's element without creating it. setDefaultProperties and the
     * size and margin words dereference the result directly.
     */
    private W_pgSz cur_pgSz(){
        return curSEP.get_pgSz();
    }
    private W_pgMar cur_pgMar(){
        return curSEP.get_pgMar();
    }

    /**
     * A new border set starts with offset_from 1 and z_order 0, and setPageBorderOption can then
     * override both.
     */
    private W_pgBorders make_pgBorders(){
        if(this.cur_pgBorders == null){
            this.cur_pgBorders = new W_pgBorders();
            this.curSEP.set_pgBorders(this.cur_pgBorders);
            cur_pgBorders.set_offset_from(1);
            cur_pgBorders.set_z_order(0);
        }
        return this.cur_pgBorders;
    }
    /**
     * Each make_ helper from here on creates its element once, attaches it to curSEP and caches
     * it. Later calls return the same attached object until setSectPr or setDefaultProperties
     * replaces the cache.
     */
    private W_vAlign make_vAlign(){
        if(this.cur_vAlign == null){
            this.cur_vAlign = new W_vAlign();
            this.curSEP.set_vAlign(this.cur_vAlign);
        }
        return this.cur_vAlign;
    }
    private W_textFlow make_textFlow(){
        if(this.cur_textFlow == null){
            this.cur_textFlow = new W_textFlow();
            this.curSEP.set_textFlow(this.cur_textFlow);
        }
        return this.cur_textFlow;
    }
    private W_docGrid make_docGrid(){
        if(this.cur_docGrid == null){
            this.cur_docGrid = new W_docGrid();
            this.curSEP.set_docGrid(this.cur_docGrid);
        }
        return this.cur_docGrid;
    }
    /**
     * Not attached to curSEP. This is the destination object that make_header reuses for every
     * header and footer.
     */
    private Dst_Hdr make_dst_hdrftr(){
        if(this.dst_hdrftr == null){
            this.dst_hdrftr = new Dst_Hdr(getReader());
        }
        return this.dst_hdrftr;
    }
    private W_pgNumType make_pgNumType(){
        if(this.pgNumType == null){
            this.pgNumType = new W_pgNumType();
            this.curSEP.set_pgNumType(this.pgNumType);
        }
        return this.pgNumType;
    }
    private W_footnotePr make_footnotePr(){
        if(this.footnotePr == null){
            this.footnotePr = new W_footnotePr();
            this.curSEP.set_footnotePr(this.footnotePr);
        }
        return this.footnotePr;
    }

    private W_endnotePr make_endnotePr(){
        if(this.endnotePr == null){
            this.endnotePr = new W_endnotePr();
            this.curSEP.set_endnotePr(this.endnotePr);
        }
        return this.endnotePr;
    }
    private boolean can_exist_footnote(){
        return getReader().getDstRTF().getDOP().can_exist_footnote();
    }
    private boolean can_exist_endnote(){
        return getReader().getDstRTF().getDOP().can_exist_endnote();
    }

    private W_paperSrc make_paperSrc(){
        if(this.paperSrc == null){
            this.paperSrc = new W_paperSrc();
            this.curSEP.set_paperSrc(this.paperSrc);
        }
        return this.paperSrc;
    }

    /**
     * Starts a fresh section from the document defaults held in the DOP: paper code and size,
     * margins and gutter, header and footer distances of 720, and grid type 2 when the DOP's
     * line-on-grid setting is on. Every cache is cleared first so the make_ helpers attach
     * children to the new section. Headers and footers of the previous section are re-added by
     * reference. Requires a non-null curSEP.
     */
    public void setDefaultProperties(){
        pgNumType = null;
        curCol = null;

        cur_pgBorders = null;
        cur_vAlign = null;
        cur_textFlow = null;
        cur_docGrid = null;
        footnotePr = null;
        endnotePr = null;
        paperSrc = null;
        // Kept so its headers and footers can be carried over after curSEP is replaced.
        W_sectPr oldSct = this.curSEP;

        this.curSEP = new W_sectPr();

        DOP dop = this.getReader().getDstRTF().getDOP();
        this.curSEP.get_pgSz().set_code(dop.get_psz());
        this.curSEP.get_pgSz().set_w(dop.get_paperw());
        this.curSEP.get_pgSz().set_h(dop.get_paperh());

        cur_pgMar().set_top(dop.get_margt());
        cur_pgMar().set_left(dop.get_margl());
        cur_pgMar().set_right(dop.get_margr());
        cur_pgMar().set_bottom(dop.get_margb());
        cur_pgMar().set_gutter(dop.get_gutter());
        // Header and footer distances are fixed at 720 instead of being read from the DOP.
        cur_pgMar().set_header(720);
        cur_pgMar().set_footer(720);
        // make_docGrid attaches a new grid here because cur_docGrid was cleared above, so the old
        // section's grid is untouched.
        if(dop.getLineOnGrid()){
            make_docGrid().set_type(2);
        }

        // headers and footers carry over from the previous section
        int size = oldSct.get_headers().size();
        for(int cur =0;cur<size;cur++){
            curSEP.add_header(oldSct.get_headers().elementAt(cur));
        }
        size = oldSct.get_footers().size();
        for(int cur =0;cur<size;cur++){
            curSEP.add_footer(oldSct.get_footers().elementAt(cur));
        }
        // Marks that defaults have been applied and clears the revision author and date, so they
        // are not copied into the next old-properties annotation.
        notYetSectd = false;
        sectFmtRevisionInfo.init();
    }

    /**
     * Decodes border option bits. Bit 8 sets z_order 1 and bit 0x20 sets offset_from 0. Display is
     * set only when bits 1 and 2 are not both on: 1 gives display 1 and 2 gives display 2.
     * Example: 0x29 sets z_order 1, offset_from 0 and display 1. A param of 3 changes no display,
     * and a param of 0 calls no helper, so it creates no borders.
     */
    private void setPageBorderOption(int param){
        if((param & 8) != 0){
            make_pgBorders().set_z_order(1);
        }
        if((param & 0x20) != 0){
            make_pgBorders().set_offset_from(0);
        }
        if((param & 3) != 3){
            if((param & 1) != 0){
                make_pgBorders().set_display(1);
            }
            if((param & 2) != 0){
                make_pgBorders().set_display(2);
            }
        }
    }

    /**
     * Creates a header (aIsHeader true) or footer of the given type and switches the reader to the
     * shared Dst_Hdr. It then points that destination at the new W_hdr and adds the W_hdr to
     * curSEP, where it joins any carried over by setDefaultProperties.
     */
    private void make_header(boolean aIsHeader,int aType){
        W_hdr hdr = new W_hdr(aIsHeader);
        hdr.set_type(aType);
        getReader().changeDestination(make_dst_hdrftr());
        // dst_hdrftr is non-null here because make_dst_hdrftr has just created or returned it.
        this.dst_hdrftr.set_hdr(hdr);
        if(aIsHeader){
            curSEP.add_header(hdr);
        }
        else{
            curSEP.add_footer(hdr);
        }
    }

    /**
     * Maps border-art number n from 1 to 164 onto border value n + 25 (1 gives 26, 100 gives 125,
     * 164 gives 189), while 165 gives 66535 instead of 190. Any other value returns false and
     * leaves the border unchanged. The value goes to the border brc currently returns, which the
     * page-border side words set.
     */
    private boolean setBorderArt(int param){
        boolean r;
        switch(param){
        // Case 1 gives 26, and the offset of 25 holds for every case up to 164.
        case 1:
            brc.getBorder().set_val(26);
            r = true;
            break;
        case 2:
            brc.getBorder().set_val(27);
            r = true;
            break;
        case 3:
            brc.getBorder().set_val(28);
            r = true;
            break;
        case 4:
            brc.getBorder().set_val(29);
            r = true;
            break;
        case 5:
            brc.getBorder().set_val(30);
            r = true;
            break;
        case 6:
            brc.getBorder().set_val(31);
            r = true;
            break;
        case 7:
            brc.getBorder().set_val(32);
            r = true;
            break;
        case 8:
            brc.getBorder().set_val(33);
            r = true;
            break;
        case 9:
            brc.getBorder().set_val(34);
            r = true;
            break;
        case 10:
            brc.getBorder().set_val(35);
            r = true;
            break;
        case 11:
            brc.getBorder().set_val(36);
            r = true;
            break;
        case 12:
            brc.getBorder().set_val(37);
            r = true;
            break;
        case 13:
            brc.getBorder().set_val(38);
            r = true;
            break;
        case 14:
            brc.getBorder().set_val(39);
            r = true;
            break;
        case 15:
            brc.getBorder().set_val(40);
            r = true;
            break;
        case 16:
            brc.getBorder().set_val(41);
            r = true;
            break;
        case 17:
            brc.getBorder().set_val(42);
            r = true;
            break;
        case 18:
            brc.getBorder().set_val(43);
            r = true;
            break;
        case 19:
            brc.getBorder().set_val(44);
            r = true;
            break;
        case 20:
            brc.getBorder().set_val(45);
            r = true;
            break;
        case 21:
            brc.getBorder().set_val(46);
            r = true;
            break;
        case 22:
            brc.getBorder().set_val(47);
            r = true;
            break;
        case 23:
            brc.getBorder().set_val(48);
            r = true;
            break;
        case 24:
            brc.getBorder().set_val(49);
            r = true;
            break;
        case 25:
            brc.getBorder().set_val(50);
            r = true;
            break;
        case 26:
            brc.getBorder().set_val(51);
            r = true;
            break;
        case 27:
            brc.getBorder().set_val(52);
            r = true;
            break;
        case 28:
            brc.getBorder().set_val(53);
            r = true;
            break;
        case 29:
            brc.getBorder().set_val(54);
            r = true;
            break;
        case 30:
            brc.getBorder().set_val(55);
            r = true;
            break;
        case 31:
            brc.getBorder().set_val(56);
            r = true;
            break;
        case 32:
            brc.getBorder().set_val(57);
            r = true;
            break;
        case 33:
            brc.getBorder().set_val(58);
            r = true;
            break;
        case 34:
            brc.getBorder().set_val(59);
            r = true;
            break;
        case 35:
            brc.getBorder().set_val(60);
            r = true;
            break;
        case 36:
            brc.getBorder().set_val(61);
            r = true;
            break;
        case 37:
            brc.getBorder().set_val(62);
            r = true;
            break;
        case 38:
            brc.getBorder().set_val(63);
            r = true;
            break;
        case 39:
            brc.getBorder().set_val(64);
            r = true;
            break;
        case 40:
            brc.getBorder().set_val(65);
            r = true;
            break;
        case 41:
            brc.getBorder().set_val(66);
            r = true;
            break;
        case 42:
            brc.getBorder().set_val(67);
            r = true;
            break;
        case 43:
            brc.getBorder().set_val(68);
            r = true;
            break;
        case 44:
            brc.getBorder().set_val(69);
            r = true;
            break;
        case 45:
            brc.getBorder().set_val(70);
            r = true;
            break;
        case 46:
            brc.getBorder().set_val(71);
            r = true;
            break;
        case 47:
            brc.getBorder().set_val(72);
            r = true;
            break;
        case 48:
            brc.getBorder().set_val(73);
            r = true;
            break;
        case 49:
            brc.getBorder().set_val(74);
            r = true;
            break;
        case 50:
            brc.getBorder().set_val(75);
            r = true;
            break;
        case 51:
            brc.getBorder().set_val(76);
            r = true;
            break;
        case 52:
            brc.getBorder().set_val(77);
            r = true;
            break;
        case 53:
            brc.getBorder().set_val(78);
            r = true;
            break;
        case 54:
            brc.getBorder().set_val(79);
            r = true;
            break;
        case 55:
            brc.getBorder().set_val(80);
            r = true;
            break;
        case 56:
            brc.getBorder().set_val(81);
            r = true;
            break;
        case 57:
            brc.getBorder().set_val(82);
            r = true;
            break;
        case 58:
            brc.getBorder().set_val(83);
            r = true;
            break;
        case 59:
            brc.getBorder().set_val(84);
            r = true;
            break;
        case 60:
            brc.getBorder().set_val(85);
            r = true;
            break;
        case 61:
            brc.getBorder().set_val(86);
            r = true;
            break;
        case 62:
            brc.getBorder().set_val(87);
            r = true;
            break;
        case 63:
            brc.getBorder().set_val(88);
            r = true;
            break;
        case 64:
            brc.getBorder().set_val(89);
            r = true;
            break;
        case 65:
            brc.getBorder().set_val(90);
            r = true;
            break;
        case 66:
            brc.getBorder().set_val(91);
            r = true;
            break;
        case 67:
            brc.getBorder().set_val(92);
            r = true;
            break;
        case 68:
            brc.getBorder().set_val(93);
            r = true;
            break;
        case 69:
            brc.getBorder().set_val(94);
            r = true;
            break;
        case 70:
            brc.getBorder().set_val(95);
            r = true;
            break;
        case 71:
            brc.getBorder().set_val(96);
            r = true;
            break;
        case 72:
            brc.getBorder().set_val(97);
            r = true;
            break;
        case 73:
            brc.getBorder().set_val(98);
            r = true;
            break;
        case 74:
            brc.getBorder().set_val(99);
            r = true;
            break;
        case 75:
            brc.getBorder().set_val(100);
            r = true;
            break;
        case 76:
            brc.getBorder().set_val(101);
            r = true;
            break;
        case 77:
            brc.getBorder().set_val(102);
            r = true;
            break;
        case 78:
            brc.getBorder().set_val(103);
            r = true;
            break;
        case 79:
            brc.getBorder().set_val(104);
            r = true;
            break;
        case 80:
            brc.getBorder().set_val(105);
            r = true;
            break;
        case 81:
            brc.getBorder().set_val(106);
            r = true;
            break;
        case 82:
            brc.getBorder().set_val(107);
            r = true;
            break;
        case 83:
            brc.getBorder().set_val(108);
            r = true;
            break;
        case 84:
            brc.getBorder().set_val(109);
            r = true;
            break;
        case 85:
            brc.getBorder().set_val(110);
            r = true;
            break;
        case 86:
            brc.getBorder().set_val(111);
            r = true;
            break;
        case 87:
            brc.getBorder().set_val(112);
            r = true;
            break;
        case 88:
            brc.getBorder().set_val(113);
            r = true;
            break;
        case 89:
            brc.getBorder().set_val(114);
            r = true;
            break;
        case 90:
            brc.getBorder().set_val(115);
            r = true;
            break;
        case 91:
            brc.getBorder().set_val(116);
            r = true;
            break;
        case 92:
            brc.getBorder().set_val(117);
            r = true;
            break;
        case 93:
            brc.getBorder().set_val(118);
            r = true;
            break;
        case 94:
            brc.getBorder().set_val(119);
            r = true;
            break;
        case 95:
            brc.getBorder().set_val(120);
            r = true;
            break;
        case 96:
            brc.getBorder().set_val(121);
            r = true;
            break;
        case 97:
            brc.getBorder().set_val(122);
            r = true;
            break;
        case 98:
            brc.getBorder().set_val(123);
            r = true;
            break;
        case 99:
            brc.getBorder().set_val(124);
            r = true;
            break;
        case 100:
            brc.getBorder().set_val(125);
            r = true;
            break;
        case 101:
            brc.getBorder().set_val(126);
            r = true;
            break;
        case 102:
            brc.getBorder().set_val(127);
            r = true;
            break;
        case 103:
            brc.getBorder().set_val(128);
            r = true;
            break;
        case 104:
            brc.getBorder().set_val(129);
            r = true;
            break;
        case 105:
            brc.getBorder().set_val(130);
            r = true;
            break;
        case 106:
            brc.getBorder().set_val(131);
            r = true;
            break;
        case 107:
            brc.getBorder().set_val(132);
            r = true;
            break;
        case 108:
            brc.getBorder().set_val(133);
            r = true;
            break;
        case 109:
            brc.getBorder().set_val(134);
            r = true;
            break;
        case 110:
            brc.getBorder().set_val(135);
            r = true;
            break;
        case 111:
            brc.getBorder().set_val(136);
            r = true;
            break;
        case 112:
            brc.getBorder().set_val(137);
            r = true;
            break;
        case 113:
            brc.getBorder().set_val(138);
            r = true;
            break;
        case 114:
            brc.getBorder().set_val(139);
            r = true;
            break;
        case 115:
            brc.getBorder().set_val(140);
            r = true;
            break;
        case 116:
            brc.getBorder().set_val(141);
            r = true;
            break;
        case 117:
            brc.getBorder().set_val(142);
            r = true;
            break;
        case 118:
            brc.getBorder().set_val(143);
            r = true;
            break;
        case 119:
            brc.getBorder().set_val(144);
            r = true;
            break;
        case 120:
            brc.getBorder().set_val(145);
            r = true;
            break;
        case 121:
            brc.getBorder().set_val(146);
            r = true;
            break;
        case 122:
            brc.getBorder().set_val(147);
            r = true;
            break;
        case 123:
            brc.getBorder().set_val(148);
            r = true;
            break;
        case 124:
            brc.getBorder().set_val(149);
            r = true;
            break;
        case 125:
            brc.getBorder().set_val(150);
            r = true;
            break;
        case 126:
            brc.getBorder().set_val(151);
            r = true;
            break;
        case 127:
            brc.getBorder().set_val(152);
            r = true;
            break;
        case 128:
            brc.getBorder().set_val(153);
            r = true;
            break;
        case 129:
            brc.getBorder().set_val(154);
            r = true;
            break;
        case 130:
            brc.getBorder().set_val(155);
            r = true;
            break;
        case 131:
            brc.getBorder().set_val(156);
            r = true;
            break;
        case 132:
            brc.getBorder().set_val(157);
            r = true;
            break;
        case 133:
            brc.getBorder().set_val(158);
            r = true;
            break;
        case 134:
            brc.getBorder().set_val(159);
            r = true;
            break;
        case 135:
            brc.getBorder().set_val(160);
            r = true;
            break;
        case 136:
            brc.getBorder().set_val(161);
            r = true;
            break;
        case 137:
            brc.getBorder().set_val(162);
            r = true;
            break;
        case 138:
            brc.getBorder().set_val(163);
            r = true;
            break;
        case 139:
            brc.getBorder().set_val(164);
            r = true;
            break;
        case 140:
            brc.getBorder().set_val(165);
            r = true;
            break;
        case 141:
            brc.getBorder().set_val(166);
            r = true;
            break;
        case 142:
            brc.getBorder().set_val(167);
            r = true;
            break;
        case 143:
            brc.getBorder().set_val(168);
            r = true;
            break;
        case 144:
            brc.getBorder().set_val(169);
            r = true;
            break;
        case 145:
            brc.getBorder().set_val(170);
            r = true;
            break;
        case 146:
            brc.getBorder().set_val(171);
            r = true;
            break;
        case 147:
            brc.getBorder().set_val(172);
            r = true;
            break;
        case 148:
            brc.getBorder().set_val(173);
            r = true;
            break;
        case 149:
            brc.getBorder().set_val(174);
            r = true;
            break;
        case 150:
            brc.getBorder().set_val(175);
            r = true;
            break;
        case 151:
            brc.getBorder().set_val(176);
            r = true;
            break;
        case 152:
            brc.getBorder().set_val(177);
            r = true;
            break;
        case 153:
            brc.getBorder().set_val(178);
            r = true;
            break;
        case 154:
            brc.getBorder().set_val(179);
            r = true;
            break;
        case 155:
            brc.getBorder().set_val(180);
            r = true;
            break;
        case 156:
            brc.getBorder().set_val(181);
            r = true;
            break;
        case 157:
            brc.getBorder().set_val(182);
            r = true;
            break;
        case 158:
            brc.getBorder().set_val(183);
            r = true;
            break;
        case 159:
            brc.getBorder().set_val(184);
            r = true;
            break;
        case 160:
            brc.getBorder().set_val(185);
            r = true;
            break;
        case 161:
            brc.getBorder().set_val(186);
            r = true;
            break;
        case 162:
            brc.getBorder().set_val(187);
            r = true;
            break;
        case 163:
            brc.getBorder().set_val(188);
            r = true;
            break;
        case 164:
            brc.getBorder().set_val(189);
            r = true;
            break;
        // 165 is the only case that breaks the n + 25 pattern.
        case 165:
            brc.getBorder().set_val(66535);
            r = true;
            break;

        // Zero, negative values and values above 165 are not mapped.
        default:
            r = false;
        }
        return r;
    }
    /**
     * True from construction until setDefaultProperties runs for the first time.
     */
    public boolean isNotYetSectd() {
    	return notYetSectd;
    }
}
