/*
 * Holds a chart string together with its display attributes: font, colour and format indexes,
 * horizontal and vertical alignment, rotation, zoom ratio, optional text runs and a wrap flag. The
 * public constructor sets only the string and leaves every attribute at its default.
 */
package com.tf.cvchart.view.ctrl.text;

import com.tf.spreadsheet.doc.text.Strun;

/**
 * 이 클래스는 서식이 포함된 string 표현이다.
 */
public final class AttributedChartText {
    public String m_text;
    public short m_formatStrIndex;

    public short m_fontIndex = 0;
    public short m_colorIndex = 0;
    public byte m_hAlign = 2;
    public byte m_vAlign = 2;
    public short m_rotation = 0;
    public float m_zoomRatio = 1;

    public Strun[] m_textRuns = null;

    public boolean m_isWrap = false;

    public AttributedChartText(String text) {
        this(text, (short) 0, (short) 0, (short) 0);
    }

    private AttributedChartText(String text, short fontIndex, short colorIndex, short formatStrIndex) {
        m_text = text;
        m_fontIndex = 0;
        m_colorIndex = 0;
        m_formatStrIndex = 0;
    }
}
