/*
 * Represents one legend entry: its text, index and optional key, plus the text layout used to
 * paint it. The entry sits two levels below a Legend and reads that legend's document, type and
 * key settings through parent.parent. Font index and font color index are resolved in the same
 * order: the series' legend exception text, then the legend's text, then the chart's default text.
 * Font scaling only writes to the exception's font and always starts from the font index read when
 * the entry was created.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.NodeDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.view.LegendEntryView;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.cvchart.view.ctrl.util.IChartFontResizable;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import java.awt.Rectangle;

public final class LegendEntry extends CompositeNode implements IChartFontResizable {
    /**
     * Set by GroupOfLegendEntry.createLegendEntryView after construction and used when atText is
     * first made.
     */
    public String entryText;
    /**
     * Position among the shown entries, passed on to the key as keyIndex.
     */
    int entryIndex;
    /**
     * Child index of the key; -1 when no key was added or after resetAllIndex.
     */
    private int indexEntryKey = -1;
    public AttributedChartText atText;
    public ChartTextPaintInfo textPaintInfo;
    public Rectangle entryTextBounds = new Rectangle();
    public boolean autoColor;
    private short initialFontIndex;

    public LegendEntry(Node doc, AbstractNode controller) {
        super(doc, controller);
        
        // The controller's parent must be a Legend, so entries can only be built under a legend
        // entry group.
        LegendDoc legendDoc = (LegendDoc) ((Legend) this.parent.parent).model;
        
        if (legendDoc.getText() != null && legendDoc.getText().getTextOption() != null) {
            autoColor = legendDoc.getText().getTextOption().isTextAutoColor();
        }
        
        // Read once at construction and kept as the base for every later rescale.
        initialFontIndex = getFontIndex();
        
        painter = new LegendEntryView(this);
    }
    
    public final void loadChildren() {
        this.removeAll();
        IndexedDataSeriesDoc dataDoc = (IndexedDataSeriesDoc)this.model;
        Legend legend = (Legend) this.parent.parent;        
        
        if (((Legend) this.parent.parent).isEntryKeyShowing) {
            LegendEntryKey key = new LegendEntryKey(dataDoc, this);
            // Usage 1 marks a key drawn in a data-table legend, 0 one in a normal legend.
            key.keyIndex = this.entryIndex;
            key.isEntryVaryColor = ((Legend) this.parent.parent).isEntryVaryColor;
            key.usage = (legend.getLegendDoc().isDataTableContained())?(byte) 1:(byte) 0;
            key.legendType = legend.legendType;
            
            this.indexEntryKey = this.add(key);
        }
        
        RootView rView = getRootView();
        // Paint info and attributed text are made only once and reused on later loads; only the
        // color and alignment below are refreshed, so a later change to entryText does not reach
        // atText.
        if(this.textPaintInfo == null){
            this.textPaintInfo = rView.getChartTextPaintInfo();
        }
        if(this.atText == null){
            this.atText = new AttributedChartText(this.entryText);
        }
        
        this.atText.m_colorIndex = this.getFontColorIndex();
        this.atText.m_isWrap = true;
        this.atText.m_hAlign = 1;
        this.atText.m_vAlign = 2;
        
    }
    
    public final LegendEntryKey getEntryKeyView() {
        return (LegendEntryKey) getChild(this.indexEntryKey);
    }
    
    
    
    
    /**
     * @return 범례 항목의 폰트 인덱스
     */
    public final short getFontIndex(){
        FontxRec fontRec = null;
        TextDoc textDoc = null;

        // First choice: the font of the series' legend exception text, skipped for data-table
        // legends.
        if (this.isExistLegendEx()) {
            textDoc = this.getLegendExceptionDoc().getLegendXnText();
            
            if (textDoc != null) {
                fontRec = textDoc.getFontxRec();
                if (fontRec != null) {
                    return fontRec.getFontIndex();
                }
            }
        }
        // Second choice: the legend's own text font.
        if((textDoc == null) || (fontRec == null)){
            textDoc = ((LegendDoc)this.parent.parent.model).getText();
            if (textDoc != null) {
                fontRec = textDoc.getFontxRec();
                if (fontRec != null) {
                    return fontRec.getFontIndex();
                }
            }
        }
        if((textDoc == null) || (fontRec == null)){
           // Last choice: the chart's default text font.
           fontRec  = this.getDefaultDoc().getFontxRec();
           return fontRec.getFontIndex();
        }else{  
            return fontRec.getFontIndex();
        }      
        
       
    }
    /**
     * 폰트 컬러 인덱스를 가져온다.
     * 
     * @return
     */
    public final short getFontColorIndex(){
        TextDoc text = null;
        // Falls back by TextDoc alone, so an exception text without a font record still wins here,
        // unlike in getFontIndex.
        if(this.isExistLegendEx()){
            text = getLegendExceptionDoc().getLegendXnText();
        }
        if(text==null){
            text = ((LegendDoc)this.parent.parent.model).getText();
        }
        if(text==null){
            text = getDefaultDoc();
        }
        
        return text.getTextOption().getTextColorIndex();
    }
    
    /**
     * LegendExceptionDoc이 존재하는지 검사한다.
     * 데이터 테이블에 포함된 범례는 제외한다.
     * 
     * @return
     */
    private boolean isExistLegendEx() {
        // Legends inside a data table never use legend exceptions.
        return ((!((Legend)this.parent.parent).getLegendDoc().isDataTableContained()) &&(this.getLegendExceptionDoc() != null));
            
    }
    
    /**
     * 자동 크기 조정 여부는 LegendExceptionDoc의 FontxRec를 우선 확인하고,
     * 없을 경우 범례의 TextDoc, 기본 TextDoc 순으로 확인한다.
     * 크기 변경은 LegendExceptionDoc의 폰트에만 적용한다.
     * @param mgr
     * @param scaleValue
     */

    public final void changeFontSizeScale(CellFontMgr mgr, float scaleValue) { 
        FontxRec fontRec = null;
        TextDoc textDoc = null;
        
        if (isExistLegendEx()) {
            textDoc = getLegendExceptionDoc().getLegendXnText();
            if (textDoc != null) {
                fontRec = textDoc.getFontxRec();
            }
            
        }
        if((textDoc == null) || (fontRec == null)){
            textDoc = ((LegendDoc)this.parent.parent.model).getText();
            if (textDoc != null) {
                fontRec = textDoc.getFontxRec();
            }
        }
        if((textDoc == null) || (fontRec == null)){
            fontRec  = this.getDefaultDoc().getFontxRec();
        }      
        
        // The auto-scaling flag comes from the first font found in the same order as getFontIndex,
        // but only an existing exception font is rewritten; legend and default fonts stay as they
        // are. This lookup does not apply the data-table rule of isExistLegendEx.
        if( fontRec.isFontAutoScaling() ){
            LegendExceptionDoc legendEx = getLegendExceptionDoc();
            if (legendEx != null && legendEx.getLegendXnText() != null && legendEx.getLegendXnText().getFontxRec() != null ) {
                legendEx.getLegendXnText().getFontxRec().setFontIndex(
                        mgr.changeFontSize(this.initialFontIndex, 
                                scaleValue));
            }
        }
    }
    
    /**
     * LegendException을 구한다.
     * @return
     */
    private LegendExceptionDoc getLegendExceptionDoc(){
        IndexedDataSeriesDoc dataDoc = (IndexedDataSeriesDoc)this.model;
        SeriesDoc seriesDoc = dataDoc.getDataSeriesDoc();
        
        LegendExceptionDoc lex =null;
        
        // For type 0 the exception is series-level (-1); otherwise the series index holds the
        // category index given by GroupOfLegendEntry, so that point's exception is used.
        if(((Legend)this.parent.parent).legendType == 0){
            lex = seriesDoc.getLegendExceptionAtPoint(-1);
        }else{
            lex = seriesDoc.getLegendExceptionAtPoint(dataDoc.getSeriesIndex());
        }
        return  lex;
    }
    @Override
    public final void resetAllIndex() {
        this.indexEntryKey = -1;
    }
    
    private TextDoc getDefaultDoc(){
        NodeDoc nodeDoc = (NodeDoc)this.model;
        // The default text comes from the root of this entry's document.
        return nodeDoc.getRoot().getDefaultText();
    }
}
