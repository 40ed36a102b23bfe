/*
 * Builds one table style from a stylesheet entry. It keeps six collectors: border, character,
 * paragraph, table, row and cell. The character, paragraph, table and cell collectors share one
 * BRC. Each control word goes first to the parent entry handler and then to the collectors in that
 * order. Words that none of them accept fall to a local switch that sets cell shading or
 * re-initialises the table collector. On close, each collector's result is copied onto a
 * StyleTable along with the entry attributes, and the style is registered. Its property sets are
 * then linked to a base table style if one is already known.
 */
package com.tf.write.filter.rtf.destinations.stylesheet;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.BRC;
import com.tf.write.filter.rtf.destinations.CHP;
import com.tf.write.filter.rtf.destinations.PAP;
import com.tf.write.filter.rtf.destinations.table.TAP;
import com.tf.write.filter.rtf.destinations.table.TCP;
import com.tf.write.filter.rtf.destinations.table.TRP;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tblStylePr;

/**
 * 스타일 태그.
 */
public class Dst_TS extends STD {

    /**
     * The style object filled on close and registered with the reader and the document.
     */
    private StyleTable styleTable = null;

    private W_tblStylePr tblStylePr = null;

    private BRC brc = null;

    private CHP chp = null;

    private PAP pap = null;

    private TAP tap = null;

    /**
     * Row collector; unlike the others it is built without the shared BRC.
     */
    private TRP trp = null;

    private TCP tcp = null;


    public Dst_TS(RTFReader reader, int styleno) {
        super(reader, styleno);

        styleTable = new StyleTable();
        brc = new BRC(getReader());
        chp = new CHP(getReader(), brc);
        pap = new PAP(getReader(), brc);
        tap = new TAP(getReader(), brc);
        trp = new TRP(getReader());
        tcp = new TCP(getReader(), brc);

        // The table, row and cell collectors are initialised before any word arrives, and pap is
        // set up the same way as in paragraph styles.
        tap.init();

        trp.init();

        tcp.init();

        pap.initParaProps(false);
    }


    /**
     * Order decides which handler owns a word. A word that brc accepts never reaches chp, pap or
     * the table collectors, and the local switch only sees words that every collector declined.
     */
    public boolean handleControlWord(ControlWord controlword) {
        // 하위 명령어 처리기로 제어문자열을 전달.
        if (super.handleControlWord(controlword))
            return true;
        else if (brc.handleControlWord(controlword))
            return true;
        else if (chp.handleControlWord(controlword))
            return true;
        else if (pap.handleControlWord(controlword))
            return true;
        else if (tap.handleControlWord(controlword))
            return true;
        else if (trp.handleControlWord(controlword))
            return true;
        else if (tcp.handleControlWord(controlword))
            return true;
        else
            // 제어문자열에 따라 분기.
            switch (controlword.getKey()) {

                // Each key in this group sets the shading pattern value on the cell properties,
                // with make_shd supplying the shading object.
                case 1271:
                    tcp.make_shd().set_val(109);
                    return true;
                case 1272:
                    tcp.make_shd().set_val(111);
                    return true;
                case 1273:
                    tcp.make_shd().set_val(112);
                    return true;
                case 1274:
                    tcp.make_shd().set_val(103);
                    return true;
                case 1275:
                    tcp.make_shd().set_val(105);
                    return true;
                case 1276:
                    tcp.make_shd().set_val(106);
                    return true;
                case 1277:
                    tcp.make_shd().set_val(104);
                    return true;
                case 1278:
                    tcp.make_shd().set_val(101);
                    return true;
                case 1279:
                    tcp.make_shd().set_val(102);
                    return true;
                case 1280:
                    tcp.make_shd().set_val(110);
                    return true;
                case 1281:
                    tcp.make_shd().set_val(107);
                    return true;
                case 1282:
                    tcp.make_shd().set_val(108);
                    return true;
                // Calls tap.init() again, just as the constructor does, partway through the entry.
                case 1320:
                    tap.init();
                    return true;
                default:
                    return false;
            }

    }


    /**
     * Same handler chain as the parameterless form; the switch below covers parameterised shading
     * words.
     */
    public boolean handleControlWord(ControlWord controlword, int parameters) {
        // 하위 명령어 처리기로 제어문자열을 전달.
        if (super.handleControlWord(controlword, parameters))
            return true;
        else if (brc.handleControlWord(controlword, parameters))
            return true;
        else if (chp.handleControlWord(controlword, parameters))
            return true;
        else if (pap.handleControlWord(controlword, parameters))
            return true;
        else if (tap.handleControlWord(controlword, parameters))
            return true;
        else if (trp.handleControlWord(controlword, parameters))
            return true;
        else if (tcp.handleControlWord(controlword, parameters))
            return true;
        else
            // 제어문자열에 따라 분기.
            switch (controlword.getKey()) {

                case 1297:
                    // The parameter is an index into the color table; the reader resolves it to
                    // the shading fill color.
                    tcp.make_shd().set_fill(getReader().getColor(parameters));
                    return true;
                case 1298:
                    // Same color-table lookup, applied as the shading pattern color.
                    tcp.make_shd().set_color(getReader().getColor(parameters));
                    return true;
                case 1307:
                    // Integer division by 100 picks the value, and only listed quotients are
                    // applied. For example, 2500 and 2550 both give 25 and set val 25, while 1100
                    // gives 11, which is not listed, so nothing is set.
                    switch (parameters / 100) {
                        case 5:
                        case 10:
                        case 12:
                        case 15:
                        case 20:
                        case 25:
                        case 30:
                        case 35:
                        case 37:
                        case 40:
                        case 45:
                        case 50:
                        case 55:
                        case 60:
                        case 62:
                        case 65:
                        case 70:
                        case 75:
                        case 80:
                        case 85:
                        case 87:
                        case 90:
                        case 95:
                        case 100:
                            tcp.make_shd().set_val(parameters / 100);
                            break;
                        default:
                            break;
                    }
                    // Returns true even when the value was not in the list, so the word still
                    // counts as handled.
                    return true;
                case 1308:
                    // Both of these keys are accepted and otherwise ignored; an assert is raised
                    // only when Debug.DEBUG is on.
                    if (Debug.DEBUG) Debug.ASSERT(false, "무시됨 : " + controlword.getKeyword());
                    return true;
                case 1309:
                    if (Debug.DEBUG) Debug.ASSERT(false, "무시됨 : " + controlword.getKeyword());
                    return true;
                default:
                    return false;
            }

    }


    /**
     * Finishes the entry: the parent close, then the collectors, then the style attributes,
     * registration and finally the base-style linking.
     */
    public void close() {

        super.close();

        // The table, row and cell collectors are completed first; their properties are then read
        // through their getters.
        tap.makeCompleteProperties();
        trp.makeCompleteProperties();
        tcp.makeCompleteProperties();

        // Run and paragraph properties are taken only when their collectors hold a non-null set;
        // otherwise the style's fields stay null.
        if (chp.get_rPr() != null) {
            styleTable._rPr = chp.makeCompleteProperties();
        }

        if (pap.get_pPr() != null) {
            styleTable._pPr = pap.makeCompleteProperties();
        }

        if (tap.getTblPr() != null) {
            W_tblPr tblPr = tap.getTblPr();
            // The layout entry is removed from the collected table properties before they are
            // stored on the style.
            tblPr.removeProperty(W_tblPr.PROP_KEY_tblLayout);
            styleTable._tblPr = tblPr;
        }
        if (trp.get_trPr() != null) {
            styleTable._trPr = trp.get_trPr();
        }
        if (tcp.get_tcPr() != null) {
            styleTable._tcPr = tcp.get_tcPr();
        }

        styleTable.set_name(this.get_name());
        styleTable.set_aliases(this.get_aliases());
        // The style ID comes from the reader's style ID manager, based on the entry name.
        styleTable.set_styleId(getReader().getStyIDMgr().generateStyleID(this.get_name()));
        if (this.isAutoupd())
            styleTable.set_autoRedefine(true);
        if (this.isHidden())
            styleTable.set_hidden(true);
        if (this.isSemihidden())
            styleTable.set_semiHidden(true);

        if (this.isPersonal())
            styleTable.set_personal(true);
        if (this.isCompose())
            styleTable.set_personalCompose(true);
        if (this.isReply())
            styleTable.set_personalReply(true);

        if (this.get_rsid() >= 0)
            styleTable.set_rsid(this.get_rsid());

        // Index 0 marks the default table style, as it does for paragraph styles.
        if (this.get_index() == 0)
            styleTable.set_default(true);


        // Registered before the base lookup, so a self-based entry finds itself and the identity
        // check skips linking.
        getReader().addStyle(this, styleTable);
        getReader().getWordDocument().addStyle(styleTable);

        if (this.get_basedon() != -1) {
            // A base index that resolves to no style, or to a non-table style, is skipped here;
            // Dst_STYLESHEET.close tries again after all entries exist.
            W_style bStyle = getReader().getStyle(this.get_basedon());
            if (bStyle instanceof StyleTable) {
                if (bStyle != styleTable) {
                    StyleTable basedOnStyle = (StyleTable) getReader().getStyle(this.get_basedon());

                    // Each property set present on this style is linked to the base's matching
                    // set; sets that are absent stay null and are not created.
                    if (styleTable._rPr != null) styleTable._rPr.setTableStyle_rPr(basedOnStyle._rPr);
                    if (styleTable._pPr != null) styleTable._pPr.setTableStyle_pPr(basedOnStyle._pPr);
                    if (styleTable._tblPr != null) styleTable._tblPr.setTblStyle(basedOnStyle);
                    if (styleTable._trPr != null) styleTable._trPr.setTblStyle(basedOnStyle);
                    if (styleTable._tcPr != null) styleTable._tcPr.setTblStyle(basedOnStyle);
                }
            }
        }
    }

}
