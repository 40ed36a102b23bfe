/*
 * Drives the stylesheet group. Each style-introducing control word opens a new entry destination
 * of the matching kind: paragraph, character or table. Other words open a paragraph entry and are
 * passed to it. After every entry has closed and registered its style, close walks the reader's
 * style table. It turns the next and basedon indices into style IDs and object links and applies
 * the base style's properties according to the style kind. Styles with no base index get all their
 * properties set again at the end.
 */
package com.tf.write.filter.rtf.destinations.stylesheet;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.StyleCharacter;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_style;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 스타일 태그.
 */
public class Dst_STYLESHEET extends Destination {

    /**
     * Styles with no base index, gathered during close and processed after the linking loop.
     */
    private Vector nobasedonStyles = new Vector();


    public Dst_STYLESHEET(RTFReader reader) {

        super(reader);
    }


    /**
     * A parameterless word starts an implicit style-0 paragraph entry, and that same word is
     * handed to the new entry as its first word.
     */
    public boolean handleControlWord(ControlWord controlword) {

        // s0의 특수성.
        getReader().changeDestination(new Dst_S(getReader()));
        getReader().currentDestination().handleControlWord(controlword);
        return true;
    }


    public boolean handleControlWord(ControlWord controlword, int parameters) {

        // 제어문자열에 따라 해당되는 스타일의 생성자로 핸들러를 전달
        switch (controlword.getKey()) {

            case 1010:
                getReader().changeDestination(new Dst_S(getReader(), parameters));
                return true;

            case 269:
                getReader().changeDestination(new Dst_CS(getReader(), parameters));
                return true;

            case 1270:
                getReader().changeDestination(new Dst_TS(getReader(), parameters));
                return true;

            // Any other parameterised word opens a paragraph entry numbered 0; the entry's answer
            // decides whether the word counts as handled.
            default:
                getReader().changeDestination(new Dst_S(getReader()));
                return getReader().currentDestination().handleControlWord(controlword, parameters);
        }
    }


    /**
     * Has to run after every entry has registered, because next and basedon indices can point to
     * entries that come later in the list.
     */
    public void close() {
        for (Enumeration e = getReader().getStyleTable().keys(); e.hasMoreElements(); ) {

            STD curSTD = (STD) e.nextElement();
            W_style curStyle = getReader().getStyleTable().get(curSTD);


            if (curSTD.get_next() >= 0) {
                if (getReader().getStyleID(curSTD.get_next()) != null) {
                    curStyle.set_next(getReader().getStyleID(curSTD.get_next()));
                } else {
                    // A next index with no registered style only triggers an assert in debug mode;
                    // the next link stays unset.
                    if (Debug.DEBUG) Debug.ASSERT(false, "null", true);
                }
            }

            if (curSTD.get_basedon() >= 0) {
                if (getReader().getStyleID(curSTD.get_basedon()) != null) {
                    // A self-based style skips the rest of the loop body, including
                    // nobasedonStyles, so it gets no base link and is not re-set below.
                    W_style bStyle = getReader().getStyle(curSTD.get_basedon());
                    // 자기 자신을 basedon으로 가지는 경우에는 basedon을 설정하지 않는다.
                    if (bStyle == curStyle) continue;

                    if (curSTD instanceof Dst_S) {
                        if (bStyle instanceof StyleParagraph) {

                            // Paragraph styles use the base as their pStyle with tabs cleared, and
                            // their run properties point at the base's rPr.
                            if (((StyleParagraph) curStyle)._pPr != null) {
                                ((StyleParagraph) curStyle)._pPr.set_pStyle((StyleParagraph) bStyle);
                                ((StyleParagraph) curStyle)._pPr.setClearTab();
                            }
                            if (((StyleParagraph) curStyle)._rPr != null)
                                ((StyleParagraph) curStyle)._rPr.setParagraphStyle_rPr(((StyleParagraph) bStyle)._rPr);
                        }
                    } else if (curSTD instanceof Dst_CS) {
                        // A character style links to its base only when the base is also a
                        // character style and this style has run properties.
                        if (bStyle instanceof StyleCharacter && ((StyleCharacter) curStyle)._rPr != null) {
                            ((StyleCharacter) curStyle)._rPr.set_rStyleForRTF((StyleCharacter) bStyle);
                        }
                    } else if (curSTD instanceof Dst_TS) {
                        // Table styles link each property set they have (run, paragraph with tabs
                        // cleared, table, row and cell) to the base's matching set.
                        if (bStyle instanceof StyleTable) {

                            if (((StyleTable) curStyle)._rPr != null)
                                ((StyleTable) curStyle)._rPr.setTableStyle_rPr(((StyleTable) bStyle)._rPr);
                            if (((StyleTable) curStyle)._pPr != null) {
                                ((StyleTable) curStyle)._pPr.setTableStyle_pPr(((StyleTable) bStyle)._pPr);
                                ((StyleTable) curStyle)._pPr.setClearTab();
                            }
                            if (((StyleTable) curStyle)._tblPr != null)
                                ((StyleTable) curStyle)._tblPr.setTblStyle((StyleTable) bStyle);
                            if (((StyleTable) curStyle)._trPr != null)
                                ((StyleTable) curStyle)._trPr.setTblStyle((StyleTable) bStyle);
                            if (((StyleTable) curStyle)._tcPr != null)
                                ((StyleTable) curStyle)._tcPr.setTblStyle((StyleTable) bStyle);
                        }
                    }

                    // The base ID, object reference and the base's child list are set for every
                    // kind, even when the kinds differ and no properties were linked.
                    curStyle.set_basedOn(bStyle.get_styleId());
                    curStyle.basedon = bStyle;
                    if (bStyle.childStyles == null) bStyle.childStyles = new Vector();
                    bStyle.childStyles.add(curStyle);
                } else {
                    if (Debug.DEBUG) Debug.ASSERT(false, "null", true);
                }

            } else {
                // Only styles with a negative basedon index land here; a base index that resolves
                // to nothing is asserted instead.
                nobasedonStyles.add(curStyle);
            }

        }

        // basedon이 없는 스타일들의 속성을 다시 설정한다.
        for (int j = 0; j < nobasedonStyles.size(); j++) {
            ((W_style) nobasedonStyles.get(j)).setAllPropertiesAgain();
        }
    }

}
