package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

import java.util.ArrayList;

/**
 * 메인 마스터
 */
public final class MainMaster extends PContainer {

    /** 마스터 색상 정보 */
    public ArrayList<ColorSchemeAtom> m_schemeList = new ArrayList<ColorSchemeAtom>();

    /** Master의 스킴 색상 : 마지막 것. */
    public ColorSchemeAtom m_masterColor = null;

    /**
     * @param header MHeader
     */
    public MainMaster(MHeader header) {
        super(header);
    }

    /**
     * Rebuilt from scratch on every call so repeated calls do not pile up schemes.
     */
    public final void setChildren() {
        m_schemeList.clear();

        for (int i = 0; i < childCount; i++) {
            MRecord rec = children[i];
            if (rec instanceof ColorSchemeAtom) {
                m_schemeList.add((ColorSchemeAtom)rec);
            }
        }

        // the last scheme is the master's own color scheme
        if (m_schemeList.size() != 0) {
            m_masterColor = m_schemeList.get(m_schemeList.size() - 1);
            // The master's own scheme is taken out of the list, so the list holds only the others.
            m_schemeList.remove(m_schemeList.size() - 1);
        }
    }
}
