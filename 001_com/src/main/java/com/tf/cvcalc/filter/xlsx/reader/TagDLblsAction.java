/*
 * Tracks data label groups for a chart. On start under a series it records that series' index in
 * axisInformation.labelFlagSet. On end it applies a pending show-legend-key flag,
 * axisInformation.isDLblsShowLegendKey, in one of two ways. Under a series it sets the key on that
 * series. At chart level it sets the key on every series that has no group of its own. The flag is
 * cleared once handled, so it only affects the group that raised it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.util.ChartModelUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagDLblsAction extends TagAction
{
    /** Importer, handler */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     *
     *
     * @param drawingMLChartImporter
     */
    TagDLblsAction( final DrawingMLChartImporter drawingMLChartImporter )
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public final void start( final String localName, final Attributes attrs ) throws SAXException
    {
        if (this.drawingMLChartImporter.getParent().equals("ser"))
        {
            // The recorded index marks a series as having its own label group, so the chart-level
            // branch in end leaves it alone.
            this.drawingMLChartImporter.axisInformation.labelFlagSet.add((this.drawingMLChartImporter.chartDoc.getDataSeriesCount()-1));
        }
    }

    @Override
    public final void end( final String localName ) throws SAXException
    {
        if(this.drawingMLChartImporter.axisInformation.isDLblsShowLegendKey)
        {
            if (this.drawingMLChartImporter.getParent().equals("ser"))
            {
                ChartModelUtils.setSeriesDataLabelShowLegendKey(this.drawingMLChartImporter.chartDoc, (this.drawingMLChartImporter.chartDoc.getDataSeriesCount()-1), -1, true);
            }
            else if((this.drawingMLChartImporter.getAncestor().length() > 5 &&
                this.drawingMLChartImporter.getAncestor().substring(this.drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")))
            {
                // With no series-level groups recorded, the key is turned on for every label at
                // once, and the first format of the first chart group gets the default font
                // colour.
                if(this.drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty())
                {
                    ChartModelUtils.setVisibleEntireDataLabelLegendKey(this.drawingMLChartImporter.chartDoc, true);
                    this.drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(this.drawingMLChartImporter.chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));
                }
                else
                {
                    // Otherwise each series missing from the set gets the key. With three series
                    // and the set holding 1, series 0 and 2 are changed.
                    for(int dataIndex = 0; dataIndex < this.drawingMLChartImporter.chartDoc.getDataSeriesCount(); dataIndex++)
                    {
                        if(!this.drawingMLChartImporter.axisInformation.labelFlagSet.contains(dataIndex))
                        {
                            ChartModelUtils.setSeriesDataLabelShowLegendKey(this.drawingMLChartImporter.chartDoc, dataIndex, -1, true);
                        }
                    }
                }
            }
            // Resetting here stops the flag carrying over into the next label group.
            this.drawingMLChartImporter.axisInformation.isDLblsShowLegendKey = false;
        }
    }    
}
