/*
 * Builds a data table for the chart when its element starts and ignores the element's attributes.
 * The table's legend gets fixed option, spacing, docking and position codes, and the table is set
 * to no borders and no series key. The legend also gets a new frame with the default line style
 * and an explicit fill pattern and colour index.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagDTableAction extends TagAction
{
    /** Importer, handler */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     *
     *
     * @param drawingMLChartImporter
     */
    TagDTableAction( final DrawingMLChartImporter drawingMLChartImporter )
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public final void start( final String localName, final Attributes attrs ) throws SAXException
    {
        DataTableDoc dataTableDoc = new DataTableDoc(this.drawingMLChartImporter.chartDoc);
        this.drawingMLChartImporter.chartDoc.setDataTable(dataTableDoc);

        // The legend of the new table carries the text, record, position and frame that the
        // following steps configure.
        final LegendDoc dataTableLegend = dataTableDoc.getDataTableLegend();
        this.drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(dataTableLegend.getText());

        dataTableLegend.getLegendRecord().setOptionFlag((short)0x3F);
        dataTableLegend.getLegendRecord().setLegendSpacing((byte)1);        
        dataTableLegend.getLegendRecord().setDockedPosition((byte)7);
        dataTableLegend.getLegendRecord().setLegendVertical(true);        
        dataTableLegend.getPosition().setRecordUsage((short)0x03);
        dataTableDoc.getDataTableOption().setBorderOutline(false);
        dataTableDoc.getDataTableOption().setHorizontalBorder(false);
        dataTableDoc.getDataTableOption().setVerticalBorder(false);
        dataTableDoc.getDataTableOption().setShowSeriesKey(false);

        // This option flag is written to the same legend text that received the default font
        // colour above.
        dataTableDoc.getDataTableLegend().getText().getTextOption().setOptionFlag((short)0x0030);

        dataTableLegend.setFrame(new FrameDoc(this.drawingMLChartImporter.chartDoc));
        // The frame's line format goes through the shared default line helper with true as its
        // flag.
        this.drawingMLChartImporter.applyDefaultLineStyleToFloorNChartAreaNDataTable(dataTableLegend.getFrame().getFrameLineFormat(), true);
        // Automatic format is switched off before pattern 0 and colour index 57 are written to the
        // frame area.
        dataTableLegend.getFrame().getFrameAreaFormat().setAutomaticFormat(false);
        dataTableLegend.getFrame().getFrameAreaFormat().setPattern((short)0);
        dataTableLegend.getFrame().getFrameAreaFormat().setForeColorIndex((short)57);
    }    
}
