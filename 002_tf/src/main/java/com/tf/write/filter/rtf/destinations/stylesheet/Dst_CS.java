/*
 * Builds one character style from a stylesheet entry. Control words go first to the parent entry
 * handler and, if it declines them, to a character-property collector. On close, the collected run
 * properties, name, aliases, generated style ID and flags are copied onto a StyleCharacter. That
 * style is then registered with the reader and the document, unless its base-style check returns
 * early.
 */
package com.tf.write.filter.rtf.destinations.stylesheet;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.BRC;
import com.tf.write.filter.rtf.destinations.CHP;
import com.tf.write.filter.xmlmodel.w.StyleCharacter;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_style;

/**
 * 스타일 태그.
 */
public class Dst_CS extends STD {

    /**
     * Collects run properties for this entry; on close its completed properties become the style's
     * rPr.
     */
    private CHP chp = null;

    private BRC brc = null;

    // char style엔트리 원소로서의 스타일(doc형식용)
    private StyleCharacter rStyle = null;


    public Dst_CS(RTFReader reader, int styleno) {
        super(reader, styleno);
        rStyle = new StyleCharacter();
        brc = new BRC(getReader());
        // The character collector is given this entry's own BRC instance, so both objects work
        // with the same border state.
        chp = new CHP(getReader(), brc);
    }


    public boolean handleControlWord(ControlWord controlword) {

        // 하위 명령어 처리기로 제어문자열을 전달
        return super.handleControlWord(controlword) ? true :
                chp.handleControlWord(controlword);
    }


    public boolean handleControlWord(ControlWord controlword, int parameters) {

        // 하위 명령어 처리기로 제어문자열을 전달
        return super.handleControlWord(controlword, parameters) ? true :
                chp.handleControlWord(controlword, parameters);
    }


    /**
     * Finishes the entry: the parent close runs first, then the collected properties and entry
     * attributes are copied onto rStyle before it is registered.
     */
    public void close() {
        super.close();

        W_rPr rPr = null;
        rPr = chp.makeCompleteProperties();

        if (chp != null) {
            rStyle.set_rPr(rPr);
        }

        rStyle.set_name(this.get_name());
        rStyle.set_aliases(this.get_aliases());
        // The style ID is produced by the reader's style ID manager from the style name.
        rStyle.set_styleId(getReader().getStyIDMgr().generateStyleID(this.get_name()));
        if (this.isAutoupd())
            rStyle.set_autoRedefine(true);
        if (this.isHidden())
            rStyle.set_hidden(true);
        if (this.isSemihidden())
            rStyle.set_semiHidden(true);
        if (this.isPersonal())
            rStyle.set_personal(true);
        if (this.isCompose())
            rStyle.set_personalCompose(true);
        if (this.isReply())
            rStyle.set_personalReply(true);
        // Only non-negative rsid values are copied; otherwise the attribute stays unset.
        if (this.get_rsid() >= 0)
            rStyle.set_rsid(this.get_rsid());

        // This comparison needs a non-null name, because equals is called on it.
        if (this.get_name().equals("Default Paragraph Font")) {
            rStyle.set_default(true);

            // 기본 문단글꼴 스타일에 설정된 글꼴 크기 속성값을 삭제한다.
            if (rPr != null) {
                // The default character style keeps its other run properties but loses both
                // font-size entries.
                rPr.removeProperty(W_rPr.PROP_KEY_sz);
                rPr.removeProperty(W_rPr.PROP_KEY_sz_cs);
            }
        }

        // A value of -1 means there is no base index, so the style is registered without a base
        // link.
        if (this.get_basedon() != -1) {
            W_style bStyle = getReader().getStyle(this.get_basedon());
            // 글자 스타일이 아니거나 자기 자신을 basedon으로 가지면 스타일을 등록하지 않는다.
            if (!(bStyle instanceof StyleCharacter) || bStyle == rStyle) {
                return;
            }
            StyleCharacter basedOnStyle = (StyleCharacter) getReader().getStyle(this.get_basedon());
            if (rStyle._rPr != null) {
                rStyle._rPr.set_rStyleForRTF(basedOnStyle);
            }
        }

        // The style is stored in the reader's table under this entry; Dst_STYLESHEET.close later
        // walks that table to resolve the next and basedon links.
        getReader().addStyle(this, rStyle);
        getReader().getWordDocument().addStyle(rStyle);
    }

}
