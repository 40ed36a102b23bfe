/*
 * Builds the view node for a chart's data table. The constructor reads the auto-color flag from
 * the table's legend text. loadChildren creates a Legend as the first child and copies that
 * legend's font, color and rotation into a reused AttributedChartText. getClipRect widens the node
 * bounds according to the legend frame's line weight, and the static helpers turn a value into
 * display text through the root view's format table.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.DataTableView;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.spreadsheet.doc.format.Format;

import java.awt.Rectangle;

public final class DataTable extends CompositeNode {

    public boolean[][] isContentWrap;

    public Rectangle rectOfCategory = new Rectangle();
    public Rectangle rectOfContent  = new Rectangle();
    public Rectangle rectOfLegend   = new Rectangle();
    public Rectangle rectOfTempText = new Rectangle();

    public ChartTextPaintInfo textPaintInfo;
    public AttributedChartText atText;
    
    public String[][] strData;

    public String[] strHeaderData;
    
    public boolean autoColor;

    /**
     * Every getClipRect call reuses this rectangle and returns it directly, so a caller that keeps
     * it will see it change on the next call.
     */
    public Rectangle CLIP_RECT = new Rectangle();
    
    /////////////////////////////////////////////////////////////////////////////

    public DataTable ( Node model, AbstractNode parent ) {
        super(model, parent);
        painter = new DataTableView(this);
        final LegendDoc legend = ((DataTableDoc) model).getDataTableLegend();
        // autoColor is true only when the legend, its text and that text's option all exist and
        // the option reports auto color; if any of them is missing it stays false.
        if ( legend != null && legend.getText() != null && legend.getText().getTextOption() != null) {
            this.autoColor = legend.getText().getTextOption().isTextAutoColor();
        } else {
            this.autoColor = false;
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    /** Loads children {@link AbstractNode}. */
    @Override
    public final void loadChildren () {
        // Clearing first puts the new Legend at child index 0, which getLegend and the font
        // lookups below depend on.
        removeAll();
        AbstractNode node = new Legend(((DataTableDoc) model).getDataTableLegend(), this);
        ((Legend) node).isEntryKeyShowing = ((DataTableDoc) model).isShowSeriesKey();
        add(node); ((Legend) node).loadChildren();
        
        //ChartTextPaintInfo
        if ( textPaintInfo == null )
            textPaintInfo = getRootView().getChartTextPaintInfo();

        //AttributeChartText
        if ( atText == null )
            atText = new AttributedChartText("");
        
        ////////////////////////

        final short fontIdx = ((LegendDoc) getLegend().model).getLegendFontIndex();
        final short fontColorIdx = ((LegendDoc) getLegend().model).getLegendFontColorIndex();
        final AbstractNode legendNode = getLegend();
        final short legendRot = ((LegendDoc)legendNode.model).getLegendRotation(((LegendDoc)legendNode.model).getRoot().getDefaultText());
        
        // Font, color and rotation are copied from the legend on every call, while the atText
        // object created once above is reused; alignment and wrapping are set to fixed values.
        atText.m_fontIndex = fontIdx;
        atText.m_colorIndex = fontColorIdx;
        atText.m_hAlign = 2;
        atText.m_vAlign = 2;
        atText.m_rotation = legendRot;
        atText.m_isWrap = true;
    }
    
    /////////////////////////////////////////////////////////////////////////////

    public final boolean isCategoryReversed () {
        // Only axis 0 of the first axis group of the parent Context is checked; when that axis is
        // absent, the categories count as not reversed.
        final AxisGroup ag = ((Context) parent).getGroupViewAt(0);
        return ag.getAxis((byte) 0) != null && ag.getAxis((byte) 0).isReversePlotOrder();
    }
    
    /////////////////////////////////////////////////////////////////////////////

    /**
     * 포맷 인덱스에 해당하는 포맷으로 값을 문자열로 변환하여 반환.
     */
    public final static String getDisplayString (final RootView rv,
            final int formatStrIdx, final double value) {
        // Looks up the format by index in the root view's format table and formats its compiled
        // form with the view's 1904 date setting, so the same value can print differently under
        // the two date systems.
        final Format format = (Format) rv.getFormatStrMgr().get(formatStrIdx);
        final boolean is1904 = rv.is1904Date();
        final char[] cArr = rv.getFormatHandler().format(format.m_compiledFormat, value, is1904);
        return new String(cArr);
    }

    /////////////////////////////////////////////////////////////////////////////

    /*
     * 시리즈(index번째) 항목의 값 중 카테고리(categoryIdx번째 항목)와 관련있는 값의 포맷 인덱스를 반환.
     */
    public final static int getFormatIndex (final RootView rv, final int index, final int categoryIdx) {
        // Passes the formula of the value record of the series at index, with the category index,
        // to the root view; the resulting format index can be given to getDisplayString.
        return rv.getSeriesFormatStrIndex(rv.getChartDoc().getDataSeriesAt(index).getSeriesValueAIRec().getFormula(),
                categoryIdx);
    }

    /////////////////////////////////////////////////////////////////////////////

    public final Legend getLegend () {
        return (Legend) getChild(0);
    }

    /////////////////////////////////////////////////////////////////////////////
    
    @Override
    public final Rectangle getClipRect () {
        final FrameDoc frame = ((LegendDoc) getLegend().model).getFrame();
        // A missing frame or line format counts as weight 0.
        final LineFormatRec rec = frame != null ? frame.getFrameLineFormat() : null;
        short lineWeight = rec == null ? (short) 0 : rec.getLineWeight();

        // 선 두께에 따라 잘림 영역을 넓힌다.
        int v = 1;
        // The bounds grow by v units on the right and bottom only. For example, weight 2 turns 100
        // by 50 bounds into 103 by 53, weight 1 adds 2, and -1, 0 or any other weight adds 1.
        switch (lineWeight) {
            case -1:
            case 0:
                v = 1;
                break;
            case 2:
                v = 3;
                break;
            case 1:
                v = 2;
                break;
            default:
                v = 1;
                break;
        }
        CLIP_RECT.setBounds(getBounds());
        CLIP_RECT.width += v;
        CLIP_RECT.height += v;
        return CLIP_RECT;
    }
    
}
