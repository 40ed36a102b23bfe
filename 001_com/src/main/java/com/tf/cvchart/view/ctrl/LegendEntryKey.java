/*
 * Describes the key drawn beside a legend entry, or beside a data label when usage is 2. The
 * constructor classifies the key from the series' chart group type into m_keyType, and the getters
 * use that type, the legend type and the usage to pick a data format, an automatic color index or
 * an automatic line format. The other fields are filled in by the creating entry after
 * construction, so they hold their defaults while the constructor runs.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.util.ChartColorMap;
import com.tf.cvchart.view.LegendEntryKeyView;
import com.tf.cvchart.view.ctrl.data.LineFormat;

public final class LegendEntryKey extends AbstractNode {
    public byte legendType = 0;
    
    /**
     * Entry position among the shown entries; in a type 1 legend with category 1 deleted, category
     * 2 gets keyIndex 1, and that value is used for element formats and colors.
     */
    int keyIndex = 0;
    // 0: 범례, 1: 데이터 테이블의 범례, 2: 데이터 레이블의 범례
    byte usage = 0;
    boolean isEntryVaryColor = false;
    public byte m_keyType;

    public LegendEntryKey(Node doc, AbstractNode controller) {
        super(doc, controller);
        
        SeriesDoc seriesDoc = ((IndexedDataSeriesDoc) model).getDataSeriesDoc();
        short chartGroupIdx = seriesDoc.getSerToCrtRec().getChartGroupIndex();
        
        int type;
        byte groupType = -1;
        // Trend line series keep groupType -1 and become key type 3.
        if(seriesDoc.getTrendlineFormat() == null) {
        	groupType = getRootView().getChartDoc().getGroupType(chartGroupIdx);
        }
        // The 3D test looks at chart group 0, not at the series' own group.
        boolean is3DChartGroup = getRootView().getChartDoc().getChartGroupAt(0).is3DChartGroup();
        
        // Group types 2, 3, 5 and 9 give key type 1, or 0 in a 3D chart; 11 gives 2; trend lines
        // give 3; any other type gives 0. Case order does not matter because every case ends in
        // break.
        switch (groupType) {
        	case 2:
        	case 3:
        	case 5:
        	case 9:
        	    type = (is3DChartGroup) ? 0
                        : 1;
        		break;
        	case 11:
        	    type = 2;
        		break;
        	default:
        	    type = 0;
        		break;
        		
        	case -1:
                type = 3;
                break;
        }
        
        m_keyType = (byte)type;
        
        painter = new LegendEntryKeyView(this);
    }
    
    
    public DataFormatDoc getGroupDataFormat() {
        SeriesDoc seriesDoc = ((IndexedDataSeriesDoc) model).getDataSeriesDoc();
        // Uses the chart format of the series' own chart group.
        return ((ChartDoc) this.getRootView().getChartController().model)
                .getChartFormatDoc(seriesDoc.getSerToCrtRec().getChartGroupIndex()).getChartGroupDataFormat();
    }
    
    /**
     * element에 대한 defaultFormat을 가져옵니다.
     */
    public DataFormatDoc getKeyDataFormatDoc() {
        DataFormatDoc defaultFormat = null;
        SeriesDoc seriesDoc = ((IndexedDataSeriesDoc) model).getDataSeriesDoc();
        
        // Per-entry legend types use the element format at keyIndex and fall back to the series
        // format when there is none.
        switch (legendType) {
        case 1:
        case 2:
            defaultFormat = seriesDoc.getElementFormatItemAt(this.keyIndex);
        	if(defaultFormat == null) {
        		defaultFormat = seriesDoc.getSeriesFormat();
        	}
        	break;
        default:
            switch (this.usage) {
            // A key inside a data label, whose parent must then be a DataLabel, uses the label's
            // category.
            case 2:
                defaultFormat = seriesDoc.getElementFormatItemAt(((DataLabel) parent).categoryIndex);
                
                if(defaultFormat == null) {
                    defaultFormat = seriesDoc.getSeriesFormat();
                }
                break;
            default:
                defaultFormat = seriesDoc.getSeriesFormat();
                break;
            }
        }
        
        return defaultFormat;
    }
    
    public final int getSeriesNumber(){
        SeriesDoc seriesDoc = ((IndexedDataSeriesDoc) model).getDataSeriesDoc();
        return seriesDoc.getSeriesNumber();
    }
    
    public final short getAutoColorIndex() {
        short index = 0;
        // Only key types 0 and 2 have an automatic fill color; the others return 0.
        switch(m_keyType) {
            case 0 :
            case 2 :
                index = getAutoColorIndex((byte) 0);
                break;
        }
        
        return index;
    }
    
    public final LineFormat getAutoLineFormat() {
        LineFormat autoLineFormat = null;
        switch(m_keyType) {
            case 1 :
                // Key type 1 gets a line in the automatic color from map type 1; trend line keys
                // get a fixed LineFormat(1, 0).
                autoLineFormat = new LineFormat((short)0, getAutoColorIndex((byte) 1));
                break;
            case 3 :
                autoLineFormat = new LineFormat((short)1, 0);
                break;
            default :
                autoLineFormat = new LineFormat();
                break;
        }
        return autoLineFormat;
    }
    
    public short getAutoColorIndex(byte colorMapType) {
        // Normal and data-label keys take their color by series number and keyIndex, varying per
        // entry when isEntryVaryColor is set; data-table keys pass -1 and true instead.
        if ((usage == 0) || (usage == 2)) {
        	return (short)ChartColorMap.getDefaultColor(colorMapType, getSeriesNumber(), keyIndex, isEntryVaryColor);
        } 
        
        return (short)ChartColorMap.getDefaultColor(colorMapType, getSeriesNumber(), -1, true);
    }
}
