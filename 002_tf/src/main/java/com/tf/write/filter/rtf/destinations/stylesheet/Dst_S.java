/*
 * Builds one paragraph style from a stylesheet entry. The constructor seeds the run fonts from the
 * stylesheet's default font indices. Each control word is then offered in turn to the parent entry
 * handler and to the paragraph, character and border collectors, stopping at the first that
 * accepts it. On close, the paragraph and run properties and the entry attributes are copied onto
 * a StyleParagraph. The style is registered first and then linked to its base paragraph style if
 * that style is already known.
 */
package com.tf.write.filter.rtf.destinations.stylesheet;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.BRC;
import com.tf.write.filter.rtf.destinations.CHP;
import com.tf.write.filter.rtf.destinations.PAP;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.W_style;

/**
 * 스타일 태그.
 */
public class Dst_S extends STD {

    private CHP chp = null;

    private PAP pap = null;

    private BRC brc = null;

    // para style엔트리 원소로서의 스타일(doc형식용)
    private StyleParagraph pSty = null;


    public Dst_S(RTFReader reader, int styleno) {
        super(reader, styleno);

        pSty = new StyleParagraph();
        brc = new BRC(getReader());
        chp = new CHP(getReader(), brc);
        // The paragraph and character collectors receive the same BRC that is also used as the
        // last handler in the chain.
        pap = new PAP(getReader(), brc);
        pap.initParaProps(false);

        // Each of the three default font indices is looked up separately, and a font that is not
        // found leaves that slot unset. For example, if only the double-byte index resolves, only
        // the fareast font name is set.
        if (getReader().getFont(getReader().getDstRTF().getStshfloch()) != null) {
            chp.get_rPr().set_rFonts_ascii(getReader().getFont(getReader().getDstRTF().getStshfloch()).get_name());
        }
        if (getReader().getFont(getReader().getDstRTF().getStshfhich()) != null) {
            chp.get_rPr().set_rFonts_h_ansi(getReader().getFont(getReader().getDstRTF().getStshfhich()).get_name());
        }
        if (getReader().getFont(getReader().getDstRTF().getStshfdbch()) != null) {
            chp.get_rPr().set_rFonts_fareast(getReader().getFont(getReader().getDstRTF().getStshfdbch()).get_name());
        }
    }


    /**
     * Constructor without a style number; the style number defaults to 0.
     */
    public Dst_S(RTFReader reader) {

        this(reader, 0);
    }


    public void close() {

        super.close();

        pap.RemoveEmptyListObject();

        if (pap != null) {
            pSty.set_pPr(pap.makeCompleteProperties());
        }

        if (chp != null) {
            // Clears any paragraph-style link on the run properties before completing them; the
            // link is set again after registration and in Dst_STYLESHEET.close.
            chp.get_rPr().setParagraphStyle_rPr(null);
            pSty._rPr = chp.makeCompleteProperties();
        }
        pSty.set_name(this.get_name());
        pSty.set_aliases(this.get_aliases());
        pSty.set_styleId(getReader().getStyIDMgr().generateStyleID(this.get_name()));
        // The paragraph properties refer back to the style's own generated ID.
        if (pSty._pPr != null) pSty._pPr.set_pStyle(pSty.get_styleId());
        if (this.isAutoupd())
            pSty.set_autoRedefine(true);
        if (this.isHidden())
            pSty.set_hidden(true);
        if (this.isSemihidden())
            pSty.set_semiHidden(true);

        if (this.isPersonal())
            pSty.set_personal(true);
        if (this.isCompose())
            pSty.set_personalCompose(true);
        if (this.isReply())
            pSty.set_personalReply(true);

        if (this.get_rsid() >= 0)
            pSty.set_rsid(this.get_rsid());

        // Index 0 marks the default paragraph style.
        if (this.get_index() == 0)
            pSty.set_default(true);


        // Registration happens before the base lookup. As a result, an entry based on its own
        // index finds itself, and the identity check below skips the link.
        getReader().addStyle(this, pSty);
        getReader().getWordDocument().addStyle(pSty);

        // A base style that appears later in the stylesheet is not registered yet, so the lookup
        // can be null. Dst_STYLESHEET.close links such styles after all entries exist.
        W_style bStyle = getReader().getStyle(this.get_basedon());

        if (this.get_basedon() != -1 && pSty._rPr != null && bStyle != null) {
            if (bStyle instanceof StyleParagraph && (bStyle != pSty)) {
                pSty._rPr.setParagraphStyle_rPr(((StyleParagraph) bStyle)._rPr);
                pSty._pPr.set_pStyle((StyleParagraph) bStyle);
            }
        }
    }


    /**
     * The first handler that returns true ends the chain. So a word that both pap and chp accept
     * is handled by pap only, and brc sees only words that all three earlier handlers declined.
     */
    public boolean handleControlWord(ControlWord controlword) {

        return super.handleControlWord(controlword) ? true :
                pap.handleControlWord(controlword) ? true :
                        chp.handleControlWord(controlword) ? true :
                                brc.handleControlWord(controlword);
    }


    public boolean handleControlWord(ControlWord controlword, int parameters) {

        return super.handleControlWord(controlword, parameters) ? true :
                pap.handleControlWord(controlword, parameters) ? true :
                        chp.handleControlWord(controlword, parameters) ? true :
                                brc.handleControlWord(controlword, parameters);
    }

}
