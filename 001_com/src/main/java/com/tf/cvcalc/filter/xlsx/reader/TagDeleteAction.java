/*
 * Applies a delete flag from the val attribute to whatever its parent element names: a category or
 * date axis, a value axis, or a legend entry. Pivot charts are skipped entirely, and a false flag
 * changes nothing. The axis cases act on the chart group at
 * axisInformation.currentChartGroupIndex. The legend case maps axisInformation.currentIdx to
 * either a data series or a trend line and attaches a legend exception marked deleted.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;
import com.tf.cvchart.doc.util.ChartModelUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagDeleteAction extends TagAction
{
    /** Importer, handler */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     *
     *
     * @param drawingMLChartImporter
     */
    TagDeleteAction( final DrawingMLChartImporter drawingMLChartImporter )
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public final void start( final String localName, final Attributes attrs ) throws SAXException
    {
        if(!this.drawingMLChartImporter.axisInformation.isPivot)
        {                        
            if (DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attrs.getValue("val")))
            {
                // Both axis branches reach their axis through this group, so the index must name
                // an existing group.
                ChartGroupDoc chartGroupDoc = this.drawingMLChartImporter.chartDoc.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex);
                
                if(this.drawingMLChartImporter.getParent().equals("catAx") || this.drawingMLChartImporter.getParent().equals("dateAx"))
                {
                    // Used as a flag: it becomes 1 if any format in the group is a radar or filled
                    // radar chart.
                    int radarRecFound = 0;                
                    for(int index = 0; index < chartGroupDoc.getChartFormatList().size(); index++)
                    {
                        if(chartGroupDoc.getChartFormatItemAt(index).getChartTypeRec() instanceof RadarRec)
                        {
                            radarRecFound = 1;
                        }
                        else if(chartGroupDoc.getChartFormatItemAt(index).getChartTypeRec() instanceof RadarAreaRec)
                        {
                            radarRecFound = 1;
                        }
                    }
                    
                    // When a radar format is present, deletion turns off axis labels on every
                    // radar format instead of hiding the category axis line and ticks.
                    if(radarRecFound != 0)
                    {
                        for(int index = 0; index < chartGroupDoc.getChartFormatList().size(); index++)
                        {
                            if(chartGroupDoc.getChartFormatItemAt(index).getChartTypeRec() instanceof RadarRec)
                            {
                                ((RadarRec) chartGroupDoc.getChartFormatItemAt(index).getChartTypeRec()).setAxisLabelExist(false);
                            }
                            else if(chartGroupDoc.getChartFormatItemAt(index).getChartTypeRec() instanceof RadarAreaRec)
                            {
                                ((RadarAreaRec) chartGroupDoc.getChartFormatItemAt(index).getChartTypeRec()).setAxisLabelExist(false);
                            }
                        }
                    }
                    else
                    {
                        // For other chart types the category axis is kept, but its line and line
                        // format are made invisible and both tick types are set to 0.
                        AxisDoc axisDoc  = chartGroupDoc.getCategoryAxis();
                        
                        axisDoc.getAxisLine().setVisible(false);
                        axisDoc.getAxisLine().getLineFormat().setVisible(false);
                        
                        axisDoc.getTickOption().setMajorTickType((byte)0);
                        axisDoc.getTickOption().setMinorTickType((byte)0);
                    }
                }
                else if((this.drawingMLChartImporter.getParent().equals("valAx")))
                {
                    // The value axis is always handled like the non-radar category case, whatever
                    // chart types the group holds.
                    AxisDoc axisDoc  = chartGroupDoc.getValueAxis();
                    axisDoc.getAxisLine().setVisible(false);
                    axisDoc.getAxisLine().getLineFormat().setVisible(false);
                    
                    axisDoc.getTickOption().setMajorTickType((byte)0);
                    axisDoc.getTickOption().setMinorTickType((byte)0);
                }
                else if((this.drawingMLChartImporter.getParent().equals("legendEntry")))
                {
                    
                    // A negative currentIdx means no entry index is known, so no legend entry is
                    // marked.
                    if(this.drawingMLChartImporter.axisInformation.currentIdx >= 0)
                    {
                        SeriesDoc seriesDoc = null;
                        
                        // Indexes below the series count name data series, and higher ones
                        // continue into the trend line list.
                        if(this.drawingMLChartImporter.axisInformation.currentIdx < this.drawingMLChartImporter.chartDoc.getDataSeriesCount())
                        {
                            seriesDoc = this.drawingMLChartImporter.chartDoc.getDataSeriesAt(this.drawingMLChartImporter.axisInformation.currentIdx);
                        }
                        else 
                        {
                            if(this.drawingMLChartImporter.chartDoc.getTrendLineList().size() != 0)
                            {
                                seriesDoc = (SeriesDoc) this.drawingMLChartImporter.chartDoc.getTrendLineList().get(this.drawingMLChartImporter.axisInformation.currentIdx - this.drawingMLChartImporter.chartDoc.getDataSeriesCount());
                            }
                        }
                        
                        // seriesDoc stays null when the index is past the series and the trend
                        // line list is empty.
                        if(seriesDoc != null)
                        {                        
                            // The exception is created with -1 and flagged deleted, and adding it
                            // to the series records that legend entry as removed.
                            LegendExceptionDoc legendExceptionDoc = ChartModelUtils.createLegendException(this.drawingMLChartImporter.chartDoc, -1);
                            legendExceptionDoc.getLegendXnRecord().setLegendEntryDeleted(true);
                            
                            seriesDoc.addLegendException(legendExceptionDoc);
                        }
                    }
                }
            }
        }        
    }    
}
