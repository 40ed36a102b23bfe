/*
 * Stores one section's settings as entries of the inherited Properties map, each under a static
 * Key: header, footer and note story IDs, page size, margins, paper source, border, line and page
 * numbering, columns, grid and flags. Each setter boxes its argument where needed and calls put
 * with its Key. Each getter calls get with the same Key, casts the result and, for primitive
 * returns, unboxes it. Most getters pass true to get whatever isMe is. getHeaderFirstStoryID,
 * getFooterFirstStoryID and getAnnotationProperties forward isMe instead. Many keys have a setter
 * here but no getter.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.Cols;
import com.tf.write.model.struct.PageBorder;

public class SectionProperties extends Properties {

    /**
     * All six header and footer story-ID keys, one each for odd, even and first pages, are built
     * with -1 as the second Key argument. Their setters store any int they are given, with no
     * range check.
     */
    public final static Key HEADER_ODD_STORY_ID         = new Key("headerOddStoryID", Integer.valueOf(-1));
    public final static Key HEADER_EVEN_STORY_ID        = new Key("headerEvenStoryID", Integer.valueOf(-1));
    public final static Key HEADER_FIRST_STORY_ID       = new Key("headerFirstStoryID", Integer.valueOf(-1));
    public final static Key FOOTER_ODD_STORY_ID         = new Key("footerOddStoryID", Integer.valueOf(-1));
    public final static Key FOOTER_EVEN_STORY_ID        = new Key("footerEvenStoryID", Integer.valueOf(-1));
    public final static Key FOOTER_FIRST_STORY_ID       = new Key("footerFirstStoryID", Integer.valueOf(-1));
    /**
     * The footnote and endnote entries hold plain ints, read and written through getFootNoteProp
     * and setFootNoteProp and their endnote pair, not nested property objects.
     */
    public final static Key FOOTNOTE_PROP               = new Key("footNoteProp", Integer.valueOf(-1));
    public final static Key ENDNOTE_PROP                = new Key("endNoteProp", Integer.valueOf(-1));
    public final static Key BREAK_TYPE                  = new Key("type", Integer.valueOf(0));
    /**
     * Keys named with a colon prefix, such as pgSz:w, pgMar:top, paperSrc:first and
     * pageNumType:fmt, keep the page-size, margin, paper-source and page-number entries under one
     * prefix each.
     */
    public final static Key WIDTH                       = new Key("pgSz:w", Integer.valueOf(11906));
    public final static Key HEIGHT                      = new Key("pgSz:h", Integer.valueOf(16838));
    public final static Key ORIENT                      = new Key("pgSz:orient", Integer.valueOf(0));
    public final static Key CODE                        = new Key("pgSz:code", Integer.valueOf(0));
    /**
     * The seven pgMar keys feed getTop through getGutterMargin, and each of those getters unboxes
     * with intValue.
     */
    public final static Key PGMAR_TOP                   = new Key("pgMar:top", Integer.valueOf(1985));
    public final static Key PGMAR_LEFT                  = new Key("pgMar:left", Integer.valueOf(1701));
    public final static Key PGMAR_BOTTOM                = new Key("pgMar:bottom", Integer.valueOf(1701));
    public final static Key PGMAR_RIGHT                 = new Key("pgMar:right", Integer.valueOf(1701));
    public final static Key PGMAR_HEADER                = new Key("pgMar:header", Integer.valueOf(851));
    public final static Key PGMAR_FOOTER                = new Key("pgMar:footer", Integer.valueOf(992));
    public final static Key PGMAR_GUTTER                = new Key("pgMar:gutter", Integer.valueOf(0));
    /**
     * The two paper-source keys have only setters in this class.
     */
    public final static Key PAPERSRC_FIRST              = new Key("paperSrc:first", Integer.valueOf(-1));
    public final static Key PAPERSRC_OTHER              = new Key("paperSrc:other", Integer.valueOf(-1));
    /**
     * BORDER, the two chapter keys and COLS are the non-annotation keys built with null rather
     * than a boxed number or boolean. Their getters, where present, return the cast object with no
     * unboxing.
     */
    public final static Key BORDER                      = new Key("pgBorders", null);
    /**
     * The four line-numbering keys are written by setters only; nothing in this class reads them
     * back.
     */
    public final static Key LNNUM_COUNT_BY              = new Key("lineNumCountBy", Integer.valueOf(1));
    public final static Key LNNUM_START                 = new Key("lineNumStart", Integer.valueOf(1));
    public final static Key LNNUM_DISTANCE              = new Key("lineNumDistance", Integer.valueOf(0));
    public final static Key LNNUM_RESTART               = new Key("lineNumRestart", Integer.valueOf(0));
    public final static Key PGNUM_TYPE_FORMAT           = new Key("pageNumType:fmt", Integer.valueOf(0));
    public final static Key PGNUM_TYPE_START            = new Key("pageNumType:start", Integer.valueOf(-1));
    /**
     * The chapter style and separator keys are built with null, yet their setters store Integer
     * values under them.
     */
    public final static Key PGNUM_TYPE_CHAP_STYLE       = new Key("pageNumType:chap_style", null);
    public final static Key PGNUM_TYPE_CHAP_SEP         = new Key("pageNumType:chap_sep", null);
    public final static Key COLS                        = new Key("cols", null);
    /**
     * Boolean keys are built with Boolean.valueOf(false). isTitlePg is the only getter here that
     * unboxes one of them.
     */
    public final static Key FORM_PROT                   = new Key("formProt", Boolean.valueOf(false));
    public final static Key VALIGN                      = new Key("vAlign", Integer.valueOf(0));
    public final static Key NO_ENDNOTE                  = new Key("noEndnote", Boolean.valueOf(false));
    public final static Key TITLE_PAGE                  = new Key("titlePg", Boolean.valueOf(false));
    public final static Key TEXT_FOLW                   = new Key("textFlow", Integer.valueOf(2));
    public final static Key BIDI                        = new Key("bidi", Boolean.valueOf(false));
    public final static Key RTL_GUTTER                  = new Key("rtlGutter", Boolean.valueOf(false));
    public final static Key DOC_GRID_TYPE               = new Key("docGridType", Integer.valueOf(0));
    public final static Key DOC_GRID_LINE               = new Key("docGridLine", Integer.valueOf(360));
    public final static Key DOC_GRID_CHAR               = new Key("docGridChar", Integer.valueOf(200));
    /**
     * ANNOTATION_PROP is the only key in this class made with the three-argument Key constructor.
     */
    public final static Key ANNOTATION_PROP             = new Key("annotation-prop", null, false);

    // headerOddStoryID
    public final int getHeaderOddStoryID(boolean isMe) {
        return ((Integer) get(HEADER_ODD_STORY_ID, true)).intValue();
    }

    public final void setHeaderOddStoryID(int headerStroyID) {
        put(HEADER_ODD_STORY_ID, new Integer(headerStroyID));
    }

    // headerEvenStoryID
    public final int getHeaderEvenStoryID(boolean isMe) {
        return ((Integer) get(HEADER_EVEN_STORY_ID, true)).intValue();
    }

    public final void setHeaderEvenStoryID(int headerStroyID) {
        put(HEADER_EVEN_STORY_ID, new Integer(headerStroyID));
    }

    // headerFirstStoryID
    public final int getHeaderFirstStoryID(boolean isMe) {
        // Unlike the odd and even header getters, this one forwards isMe to get rather than
        // passing true.
        return ((Integer) get(HEADER_FIRST_STORY_ID, isMe)).intValue();
    }

    public final void setHeaderFirstStoryID(int headerStroyID) {
        put(HEADER_FIRST_STORY_ID, new Integer(headerStroyID));
    }

    // footerOddStoryID
    public final int getFooterOddStoryID(boolean isMe) {
        return ((Integer) get(FOOTER_ODD_STORY_ID, true)).intValue();
    }

    public final void setFooterOddStoryID(int footerStroyID) {
        put(FOOTER_ODD_STORY_ID, new Integer(footerStroyID));
    }

    // footerEvenStoryID
    public final int getFooterEvenStoryID(boolean isMe) {
        return ((Integer) get(FOOTER_EVEN_STORY_ID, true)).intValue();
    }

    public final void setFooterEvenStoryID(int footerStroyID) {
        put(FOOTER_EVEN_STORY_ID, new Integer(footerStroyID));
    }

    // footerFirstStoryID
    public final int getFooterFirstStoryID(boolean isMe) {
        // Forwards isMe, matching getHeaderFirstStoryID; the odd and even footer getters pass
        // true.
        return ((Integer) get(FOOTER_FIRST_STORY_ID, isMe)).intValue();
    }

    public final void setFooterFirstStoryID(int footerStroyID) {
        put(FOOTER_FIRST_STORY_ID, new Integer(footerStroyID));
    }

    // footNoteProp
    public final int getFootNoteProp(boolean isMe) {
        return ((Integer) get(FOOTNOTE_PROP, true)).intValue();
    }

    public final void setFootNoteProp(int footnote) {
        put(FOOTNOTE_PROP, new Integer(footnote));
    }

    // endNoteProp
    public final int getEndNoteProp(boolean isMe) {
        return ((Integer) get(ENDNOTE_PROP, true)).intValue();
    }

    public final void setEndNoteProp(int endnote) {
        put(ENDNOTE_PROP, new Integer(endnote));
    }

    // breakType
    public final int getBreakType(boolean isMe) {
        // BREAK_TYPE uses the key name "type", the same string as Style.TYPE, but it is a separate
        // Key object in a separate class.
        return ((Integer) get(BREAK_TYPE, true)).intValue();
    }

    public final void setBreakType(int type) {
        put(BREAK_TYPE, new Integer(type));
    }

    // width
    public final int getWidth(boolean isMe) {
        // Width and height are read and written only as a pair of independent ints; nothing here
        // keeps them consistent with ORIENT.
        return ((Integer) get(WIDTH, true)).intValue();
    }

    public final void setWidth(int width) {
        put(WIDTH, new Integer(width));
    }

    // height
    public final int getHeight(boolean isMe) {
        return ((Integer) get(HEIGHT, true)).intValue();
    }

    public final void setHeight(int height) {
        put(HEIGHT, new Integer(height));
    }

    // orient
    public final Integer getOrient(boolean isMe) {
        return ((Integer) get(ORIENT, true));
    }

    public final void setOrient(int orient) {
        put(ORIENT, Integer.valueOf(orient));
    }

    // Code
    public final void setCode(int code) {
        put(CODE, Integer.valueOf(code));
    }

    // top
    public final int getTop(boolean isMe) {
        // Each margin getter passes true and unboxes, following the same pattern as the size
        // getters.
        return ((Integer) get(PGMAR_TOP, true)).intValue();
    }

    public final void setTop(int top) {
        put(PGMAR_TOP, new Integer(top));
    }

    // left
    public final int getLeft(boolean isMe) {
        return ((Integer) get(PGMAR_LEFT, true)).intValue();
    }

    public final void setLeft(int left) {
        put(PGMAR_LEFT, new Integer(left));
    }

    // bottom
    public final int getBottom(boolean isMe) {
        return ((Integer) get(PGMAR_BOTTOM, true)).intValue();
    }

    public final void setBottom(int bottom) {
        put(PGMAR_BOTTOM, new Integer(bottom));
    }

    // right
    public final int getRight(boolean isMe) {
        return ((Integer) get(PGMAR_RIGHT, true)).intValue();
    }

    public final void setRight(int right) {
        put(PGMAR_RIGHT, new Integer(right));
    }

    // header
    public final int getHeaderMargin(boolean isMe) {
        return ((Integer) get(PGMAR_HEADER, true)).intValue();
    }

    public final void setHeaderMargin(int header) {
        put(PGMAR_HEADER, new Integer(header));
    }

    // footer
    public final int getFooterMargin(boolean isMe) {
        return ((Integer) get(PGMAR_FOOTER, true)).intValue();
    }

    /**
     * setFooteMargin writes PGMAR_FOOTER, the same key getFooterMargin reads.
     */
    public final void setFooteMargin(int footer) {
        put(PGMAR_FOOTER, new Integer(footer));
    }

    // gutter
    public final int getGutterMargin(boolean isMe) {
        return ((Integer) get(PGMAR_GUTTER, true)).intValue();
    }

    public final void setGutterMargin(int gutter) {
        put(PGMAR_GUTTER, new Integer(gutter));
    }

    // PaperSrcFirst
    public final void setPaperSrcFirst(int paperSrcFirst) {
        put(PAPERSRC_FIRST, new Integer(paperSrcFirst));
    }

    // PaperSrcOther
    public final void setPaperSrcOther(int paperSrcOther) {
        put(PAPERSRC_OTHER, new Integer(paperSrcOther));
    }

    // border
    public final PageBorder getBorder(boolean isMe) {
        return (PageBorder) get(BORDER, true);
    }

    public final void setBorder(PageBorder border) {
        put(BORDER, border);
    }

    // lineNumCountBy
    public final void setLnNumCountBy(int lnNumCountBy) {
        put(LNNUM_COUNT_BY, new Integer(lnNumCountBy));
    }

    // startLnNum
    public final void setLnNumStart(int lnNumStart) {
        put(LNNUM_START, new Integer(lnNumStart));
    }

    // lnNumDistance
    public final void setLnNumDistance(int lnNumDistance) {
        put(LNNUM_DISTANCE, new Integer(lnNumDistance));
    }

    // lnNumRestart
    public final void setLnNumReStart(int lnNumRestart) {
        put(LNNUM_RESTART, new Integer(lnNumRestart));
    }

    // fmt
    public final void setPageNumTypeFormat(int pageNumTypeFormat) {
        put(PGNUM_TYPE_FORMAT, new Integer(pageNumTypeFormat));
    }

    // startPageNumType
    public final void setPageNumTypeStart(int startPageNumType) {
        put(PGNUM_TYPE_START, new Integer(startPageNumType));
    }

    // chapStyle
    public final void setPageNumTypeChapStyle(int chapStyle) {
        put(PGNUM_TYPE_CHAP_STYLE, new Integer(chapStyle));
    }

    // chapSep
    public final void setPageNumTypeChapSep(int chapSep) {
        put(PGNUM_TYPE_CHAP_SEP, new Integer(chapSep));
    }

    // cols
    public final Cols getCols(boolean isMe) {
        return (Cols) get(COLS, true);
    }

    public final void setCols(Cols cols) {
        put(COLS, cols);
    }

    // formProt
    public final void setFormProt(boolean formProt) {
        put(FORM_PROT, new Boolean(formProt));
    }

    // vAlign
    public final void setVAlign(int vAlign) {
        put(VALIGN, new Integer(vAlign));
    }

    // noEndnote
    public final void setNoEndNote(boolean endNote) {
        put(NO_ENDNOTE, new Boolean(endNote));
    }

    // titlePage
    public final boolean isTitlePg(boolean isMe) {
        return ((Boolean) get(TITLE_PAGE, true)).booleanValue();
    }

    public final void setTitlePg(boolean isTitle) {
        put(TITLE_PAGE, new Boolean(isTitle));
    }

    // textFlow
    public final void setTextFlow(int textFlow) {
        put(TEXT_FOLW, new Integer(textFlow));
    }

    // bidi
    public final void setBidi(boolean bidi) {
        put(BIDI, new Boolean(bidi));
    }

    // rtlGutter
    public final void setRtlGutter(boolean rtlGutter) {
        put(RTL_GUTTER, new Boolean(rtlGutter));
    }

    // docGridType
    public final int getDocGridType(boolean isMe) {
        return ((Integer) get(DOC_GRID_TYPE, true)).intValue();
    }

    public final void setDocGridType(int docGridType) {
        put(DOC_GRID_TYPE, new Integer(docGridType));
    }

    // docGridLine
    public final int getDocGridLine(boolean isMe) {
        return ((Integer) get(DOC_GRID_LINE, true)).intValue();
    }

    public final void setDocGridLine(int docGridLine) {
        put(DOC_GRID_LINE, new Integer(docGridLine));
    }

    // docGridChar
    public final void setDocGridChar(int docGridChar) {
        put(DOC_GRID_CHAR, new Integer(docGridChar));
    }

    // Annotation-Prop
    public final AnnotationProperties getAnnotationProperties(boolean isMe) {
        return (AnnotationProperties) get(ANNOTATION_PROP, isMe);
    }

    public final void setAnnotationProperties(AnnotationProperties props) {
        put(ANNOTATION_PROP, props);
    }
    
    /**
     * Wraps the inherited text, so a section prints as "[sectPr : " followed by super.toString()
     * and "]".
     */
    public String toString() {
    	return "[sectPr : " + super.toString()+"]";
    }

}
