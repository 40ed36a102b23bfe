/*
 * Writes the body of a text-properties element: bodyPr, an empty lstStyle, and one paragraph. The
 * paragraph's default run properties come from a workbook cell font, and it ends with either a run
 * holding the series text or an endParaRPr. The font index starts at 0, is replaced by the chart's
 * default-text font when one exists, and is finally overridden by the FontxRec passed in, if any.
 * Name, size and colour are taken from the font chosen last, and so are bold, italic, underline
 * and strike.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.util.XmlUtils;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.spreadsheet.doc.format.CellFont;

import java.io.PrintWriter;

public final class CalcDrawingChartTextPropertiesExporter extends ChartPartExporter {

    private SeriesTextRec text;
    private FontxRec font;
    private CVSheet m_sheet;

    /**
     * The name becomes this part's element name; the legend and plot area exporters pass "txPr"
     * and a null series text.
     */
    public CalcDrawingChartTextPropertiesExporter(String name, SeriesTextRec seriesTextRec, FontxRec fontxRec, CVSheet sheet, ChartDoc chartDoc,
        ChartGroupDoc groupDoc, PrintWriter pw) {

        super(chartDoc, groupDoc, pw);
        font = fontxRec;
        m_sheet = sheet;
        text = seriesTextRec;
        this.name = name;
    }

    protected final void writePartElement() {
        // Font 0 of the workbook is the base when the chart has no default text.
        short fontIndex = 0;
        CellFont cellFont;
        String strFont;
        int size;
        String color;
        boolean bold;
        boolean italic;
        String underline = "none";
        String strike;
        DefaultTextDoc defaultText = chartDoc.getChartDefaultText();
        // The default-text font is used only when both the default text and its TextDoc exist.
        if (defaultText != null && defaultText.getTextDoc() != null) {
            FontxRec fontxRec = defaultText.getTextDoc().getFontxRec();
            fontIndex = fontxRec.getFontIndex();
            cellFont = (CellFont) m_sheet.getBook().getCellFontMgr().get(fontIndex);
        }
        else {
            cellFont = (CellFont) m_sheet.getBook().getCellFontMgr().get(fontIndex);
        }
        strFont = cellFont.getName();
        // The integer size is multiplied by 100, so a 10 becomes sz="1000".
        size = cellFont.getSizeInt() * 100;
        // The font's colour index is looked up in the workbook palette, and the RGB value is
        // turned into the string written as srgbClr.
        color = XlsxWriteUtil.getStrColorForRGB(m_sheet.getBook().getPalette().getRGB(cellFont.getFontColor()));
        // An explicit font replaces cellFont itself, so it also decides bold, italic, underline
        // and strike below.
        if (font != null) {
            fontIndex = font.getFontIndex();
            cellFont = (CellFont) m_sheet.getBook().getCellFontMgr().get(fontIndex);
            strFont = cellFont.getName();
            size = cellFont.getSizeInt() * 100;
            color = XlsxWriteUtil.getStrColorForRGB(m_sheet.getBook().getPalette().getRGB(cellFont.getFontColor()));
        }
        bold = cellFont.isBold() ? true : false;
        italic = cellFont.isItalic() ? true : false;
        // Underline codes other than 0, 1 and 2 keep the initial "none".
        switch (cellFont.getUnderline()) {
            case 0:
                underline = "none";
                break;

            case 1:
                underline = "sng";
                break;

            case 2:
                underline = "dbl";
                break;
        }
        strike = cellFont.isStrike() ? "sngStrike" : "noStrike";
        // The font name is escaped once and used for the latin, ea and cs typefaces.
        strFont = XmlUtils.normalizeData(strFont);
        pw.print("<a:bodyPr rot=\"0\" vert=\"horz\"/>");
        pw.print("<a:lstStyle/>");
        pw.print("<a:p>");
        pw.print("<a:pPr>");
        // Bold and italic are written as 1 or 0, and baseline is always 0.
        pw.print((new StringBuilder("<a:defRPr sz=\"")).append(size).append("\" b=\"").append(((int) (bold ? (byte) 1 : 0))).append("\" i=\"")
            .append(((int) (italic ? (byte) 1 : 0))).append("\" u=\"").append(underline).append("\" strike=\"").append(strike).append(
                "\" baseline=\"0\">").toString());
        pw.print("<a:solidFill>");
        pw.print((new StringBuilder("<a:srgbClr val=\"")).append(color).append("\"/>").toString());
        pw.print("</a:solidFill>");
        pw.print((new StringBuilder("<a:latin typeface=\"")).append(strFont).append("\"/>").toString());
        pw.print((new StringBuilder("<a:ea typeface=\"")).append(strFont).append("\"/>").toString());
        pw.print((new StringBuilder("<a:cs typeface=\"")).append(strFont).append("\"/>").toString());
        pw.print("</a:defRPr>");
        pw.print("</a:pPr>");
        if (text != null) {
            pw.print("<a:r>");
            // lang and altLang both take the editing language from XlsxWriteUtil.
            pw.print((new StringBuilder("<a:rPr lang=\"")).append(XlsxWriteUtil.getEditingLanguage()).append("\" altLang=\"").append(
                XlsxWriteUtil.getEditingLanguage()).append("\"/>").toString());
            // Series text is escaped with normalizeData, as is the font name written above.
            pw.print((new StringBuilder("<a:t>")).append(XmlUtils.normalizeData(text.getText())).append("</a:t>").toString());
            pw.print("</a:r>");
        }
        else {
            // With no series text, the paragraph has no run and carries only its end-of-paragraph
            // language.
            pw.print((new StringBuilder("<a:endParaRPr lang=\"")).append(XlsxWriteUtil.getEditingLanguage()).append("\"/>").toString());
        }
        pw.print("</a:p>");
    }
}
