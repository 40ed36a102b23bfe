/*
 * Builds the DrawingML text body for a drawing shape's text box when a sheet is written to XLSX,
 * and keeps it in txBody. The constructor does all the work: it fills the body properties from the
 * shape's text format and the text object's vertical alignment, then adds one paragraph. That
 * paragraph gets one run for each Strun of the text object, and each run's character properties
 * come from the workbook's cell font table. Entry 0 of that table serves as the default font, both
 * for the paragraph defaults and as the baseline that decides whether a run names its own
 * typeface.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextShapeAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.text.Strun;

import java.awt.Insets;

/**
 * Generate Calc drawing text model for XLSX.
 */
public final class CalcDrawingShapeTextGenerator {
    
    /**
     * The shape whose text is exported; textObj and sheet are read later by the paragraph and run
     * helpers, so all three are set before generateTextParagraph runs.
     */
    private IShape shape;
    private CVTextObject textObj;
    private CVSheet sheet;
    
    /**
     * The result of this generator: filled completely by the constructor and holding body
     * properties, an empty list style and exactly one paragraph.
     */
    DrawingMLCTTextBody txBody = new DrawingMLCTTextBody();
    
    /**
     * Constructor
     * 
     * @param shape
     * @param sheet
     */
    public CalcDrawingShapeTextGenerator(IShape shape, CVSheet sheet) {
        // The shape's client text box must be a CVTextObject; any other type fails with a
        // ClassCastException, and a null text box fails later at getAlcV.
        textObj = (CVTextObject) shape.getClientTextbox();
        this.sheet = sheet;
        this.shape = shape;
        
        // Body Properties
        DrawingMLCTTextBodyProperties bodyProperties = new DrawingMLCTTextBodyProperties();
        TextFormat txProp = shape.getTextFormat();
        txProp.getWrapMode();
        txProp.getAnchorType();
        // Margin: twips converted to EMU
        if (txProp.isDefined(TextFormat.MARGIN)) {
            // The margin flag can be defined while the insets are null, so nothing is written in
            // that case and the body keeps no inset attributes.
            Insets textMargin = txProp.getMargin();
            if (textMargin != null) {
                // For example, a 144 twip left margin becomes 91440 EMU at the standard 635 EMU
                // per twip; the result is rounded to a whole int.
                int iLeft = Math.round(CSS2UnitValue.emu(String.valueOf(textMargin.left), CSS2UnitValue.Unit.twip));
                int iRight = Math.round(CSS2UnitValue.emu(String.valueOf(textMargin.right), CSS2UnitValue.Unit.twip));
                int iTop = Math.round(CSS2UnitValue.emu(String.valueOf(textMargin.top), CSS2UnitValue.Unit.twip));
                int iBottom = Math.round(CSS2UnitValue.emu(String.valueOf(textMargin.bottom), CSS2UnitValue.Unit.twip));
                DrawingMLSTCoordinate32 st_LeftInset = new DrawingMLSTCoordinate32();
                DrawingMLSTCoordinate32 st_RightInset = new DrawingMLSTCoordinate32();
                DrawingMLSTCoordinate32 st_TopInset = new DrawingMLSTCoordinate32();
                DrawingMLSTCoordinate32 st_BottomInset = new DrawingMLSTCoordinate32();
                st_LeftInset.value = iLeft;
                st_RightInset.value = iRight;
                st_TopInset.value = iTop;
                st_BottomInset.value = iBottom;
                // All four insets are written together, so a defined margin always yields lIns,
                // rIns, tIns and bIns.
                bodyProperties.lIns = st_LeftInset;
                bodyProperties.rIns = st_RightInset;
                bodyProperties.tIns = st_TopInset;
                bodyProperties.bIns = st_BottomInset;
            }
        }
        // Wrap is always "square" regardless of the shape's own wrap mode.
        bodyProperties.wrap = "square";
        // rtlCol
        bodyProperties.rtlCol = false;
        // anchor from the vertical alignment of the text object
        int alcV = textObj.getAlcV();
        // Only these five values produce an anchor; any other vertical alignment leaves anchor
        // unset.
        switch(alcV) {
            case 0 :
                bodyProperties.anchor = "t";
                break;
            case 524288 :
                bodyProperties.anchor = "ctr";
                break;
            case 1048576 :
                bodyProperties.anchor = "b";
                break;
            case 2097152 :
                bodyProperties.anchor = "just";
                break;
            case 4194304 :
                bodyProperties.anchor = "dist";
                break;
        }
        
        // Fit-to-shape adds an empty shape autofit element; otherwise no autofit choice is
        // written.
        if (shape.getTextFormat().isFitTextToShape()) {
            DrawingMLEGTextAutofit EG_TextAutofit = new DrawingMLEGTextAutofit();
            EG_TextAutofit.object = new DrawingMLCTTextShapeAutofit();
            bodyProperties._EG_TextAutofit = EG_TextAutofit;
        }
        // Body properties must be attached before the paragraph is added so the body is complete
        // when the constructor returns.
        txBody.bodyPr = bodyProperties;
        
        // Text List Style
        txBody.lstStyle = new DrawingMLCTTextListStyle();
        
        // Paragraph
        txBody.addP(generateTextParagraph());
    }

    /**
     * Generate the single text paragraph of the text body.
     */
    private DrawingMLCTTextParagraph generateTextParagraph() {
        
        // The whole text of the text object goes into this one paragraph; line breaks inside the
        // text are not split into separate paragraphs.
        DrawingMLCTTextParagraph textParagraph = new DrawingMLCTTextParagraph();
        // Paragraph properties
        // algn from the horizontal alignment of the text object
        DrawingMLCTTextParagraphProperties textParaProperties = new DrawingMLCTTextParagraphProperties();
        int h = textObj.getAlcH();
        // Only these three horizontal alignments set algn; any other value leaves it unset.
        switch(h) {
            case 8388608 : 
                textParaProperties.algn = "l";
                break;
            case 16777216 : 
                textParaProperties.algn = "ctr";
                break;
            case 33554432 : 
                textParaProperties.algn = "r";
                break;
        }
        
        // rtl
        textParaProperties.rtl = false;

        // defRPR
        textParaProperties.defRPr = generateTextCharacterProperties((CellFont) sheet.getBook().getCellFontMgr().get(0));
        
        // The default run properties come from font 0, so runs using the default font can omit
        // their typeface (see generateTextCharacterProperties).
        textParagraph.pPr = textParaProperties;
        
        
        // write text fragment
        Strun[] strun = textObj.getStruns();
        // Each Strun becomes one run in order; an empty Strun array yields a paragraph with only
        // its end properties.
        for (int i = 0; i < strun.length; i++) {
            DrawingMLEGTextRun eg_TextRun = new DrawingMLEGTextRun(); 
            DrawingMLCTRegularTextRun regularTextRun = generateRegularTextRun(strun, i);
            if (regularTextRun != null) {
                eg_TextRun.object = regularTextRun;
            } else {
                // A run that failed to build is dropped here, so a bad Strun loses its text
                // instead of stopping the export.
                eg_TextRun = null;
            }
            
            if (eg_TextRun != null) {
                textParagraph.addEGTextRun(eg_TextRun);
            }
        }

        // end text paragraph
        String cellFontName = ((CellFont) sheet.getBook().getCellFontMgr().get(0)).getName();
        DrawingMLCTTextCharacterProperties endParaRPR = new DrawingMLCTTextCharacterProperties();
        endParaRPR.lang = XlsxWriteUtil.getEditingLanguage();


        endParaRPR.latin = generateTextFont(cellFontName, null, null);
        endParaRPR.ea = generateTextFont(cellFontName, null, null);
        endParaRPR.cs = generateTextFont(cellFontName, null, null);
        textParagraph.endParaRPr = endParaRPR;

        return textParagraph;
    }
    
    /** 
     * @param strun
     * @param i
     * @return the text run, or null if it could not be generated
     */
    private DrawingMLCTRegularTextRun generateRegularTextRun(Strun[] strun, int i) {
        // Builds one run from strun[i]; any exception while reading the font or cutting the text
        // makes the method return null.
        DrawingMLCTRegularTextRun regularTextRun = new DrawingMLCTRegularTextRun();
        short fontIndex = strun[i].m_sFontIndex;
        try {
            regularTextRun.rPr = generateTextCharacterProperties((CellFont) sheet.getBook().getCellFontMgr().get(fontIndex));
            // The run ends where the next run starts, or at the end of the text
            int end = (i < (textObj.getStruns().length - 1)) ? strun[i + 1].m_sRunStart : textObj.getText().length();
            regularTextRun.t = textObj.getText().substring(strun[i].m_sRunStart, end);
        } catch (Exception ex) {
            regularTextRun = null;
        }
        return regularTextRun;
    }
    
    /**
     * Generate text character properties.
     * 
     * @param cellFont
     * @return
     */
    private DrawingMLCTTextCharacterProperties generateTextCharacterProperties(CellFont cellFont) {
        // Properties
        DrawingMLCTTextCharacterProperties textCharProp = new DrawingMLCTTextCharacterProperties();
        
        // Language and alternate language both take the editing language.
        DrawingMLSTTextFontSize sz = new DrawingMLSTTextFontSize();
        textCharProp.lang = XlsxWriteUtil.getEditingLanguage();

        textCharProp.altLang = XlsxWriteUtil.getEditingLanguage();
        // Font size in hundredths of a point
        sz.value = (cellFont.getSizeInt() * 100);
        textCharProp.sz = sz;
        
        // Bold
        if (cellFont.isBold()) {
            // Bold and italic are only set when true, so false leaves the attribute unset rather
            // than writing false.
            textCharProp.b = cellFont.isBold();
        }
        
        // Italic
        if (cellFont.isItalic()) {
            textCharProp.i = cellFont.isItalic();
        }
        
        // Underlined
        int underLine = cellFont.getUnderline();
        // Underline 1 maps to single and 2 to double; any other value writes no underline.
        switch(underLine) {
            case 1:
                textCharProp.u = "sng";
                break;
            case 2:
                textCharProp.u = "dbl";
                break;
        }
        
        // StrikeThrough
        if (cellFont.isStrike()) {
            textCharProp.strike = "sngStrike";
        }

        {
            // fill
            int rgb = sheet.getBook().getPalette().getRGB(cellFont.getFontColor()) & 0xffffff;
            // The palette colour is masked to its low 24 bits, e.g. 0xFF0000FF becomes 0x0000FF; a
            // result of 0, black, writes no fill at all.
            if (rgb != 0) {
                DrawingMLEGFillProperties fillProperties = new DrawingMLEGFillProperties();
                DrawingMLCTSolidColorFillProperties solidFill = new DrawingMLCTSolidColorFillProperties();
                DrawingMLEGColorChoice egColorChoice = new DrawingMLEGColorChoice();
                DrawingMLCTSRgbColor sRgb = new DrawingMLCTSRgbColor();
                DrawingMLSTHexBinary3 val = new DrawingMLSTHexBinary3();
                
                val.setValue(rgb);
                sRgb.val = val;
                egColorChoice.object = sRgb;
                solidFill._EG_ColorChoice = egColorChoice;
                fillProperties.object = solidFill;
                textCharProp._EG_FillProperties = fillProperties;
            }
        }
        
        String m_h_fontName = ((CellFont) sheet.getBook().getCellFontMgr().get(0)).getName();
        String fontName = cellFont.getName();
        
        // Typefaces are written only when the run's font differs by name from font 0, with the
        // font's family and a fixed charset; complex script is not set here.
        if (!m_h_fontName.equals(fontName)) {
            textCharProp.latin = generateTextFont(fontName, cellFont.getFamily(), (byte) -127);
            textCharProp.ea = generateTextFont(fontName, cellFont.getFamily(), (byte) -127);
        }
        
        return textCharProp;
    }
    
    /**
     * Generate a text font; null pitch family or charset is left unset.
     * 
     * @param typeface
     * @param pitchFamily
     * @param charset
     * @return
     */
    private static DrawingMLCTTextFont generateTextFont(String typeface, Byte pitchFamily, Byte charset) {
        // A null pitch family or charset leaves that field at its default, which
        // generateTextParagraph relies on for the end properties.
        DrawingMLCTTextFont textFont = new DrawingMLCTTextFont();
        textFont.typeface = typeface;
        if (pitchFamily != null) {
            textFont.pitchFamily = pitchFamily;
        }

        if (charset != null) {
            textFont.charset = charset;
        }
        
        return textFont;
    }
}
