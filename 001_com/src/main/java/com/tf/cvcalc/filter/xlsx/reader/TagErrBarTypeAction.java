/*
 * Sets the direction-dependent type of the error bars just opened by TagErrBarsAction. It reads
 * the direction flag that TagErrDirAction may have set, so errDir must be handled before this
 * element for the X types to apply. A "plus" or "minus" value retypes the latest error-bar series
 * in place. A "both" value retypes it as the plus half and appends a second error-bar series for
 * the minus half, bumping errorbarCount so later handlers see both.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerParentRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagErrBarTypeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagErrBarTypeAction( DrawingMLChartImporter drawingMLChartImporter ) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String qName, Attributes attributes) throws SAXException {
        // An absent or empty val leaves the latest error-bar series with whatever type it already
        // has.
        String direction = attributes.getValue( "val" );
        if( direction == null || direction.length() == 0)
            return;
        
        // plus type for the direction; the minus type is the next value
        int valDir;
        // With the X flag set the plus and minus types are 1 and 2; otherwise they are 3 and 4.
        if(drawingMLChartImporter.axisInformation.isErrBarDirectionX)
            valDir = 1;
        else
            valDir = 3;
        
        if(direction.equals("both")){
            // errorbarCount-1 picks the error-bar series created most recently for the series at
            // currentIdx, so this handler must run after TagErrBarsAction has added it.
            SeriesDoc errSd = (SeriesDoc) drawingMLChartImporter.chartDoc.getErrorBarListAt(drawingMLChartImporter.axisInformation.currentIdx).get(drawingMLChartImporter.axisInformation.errorbarCount-1);
            errSd.getErrorBarFormat().setErrorBarType((byte)(valDir));
            // The minus half repeats the defaults TagErrBarsAction gives a new error-bar series:
            // T-shaped, custom number 1, value 1, value source 3, parent index currentIdx+1, point
            // index -1 and the default line style. Only its type differs.
            SeriesDoc plusMinusSd = new SeriesDoc(drawingMLChartImporter.chartDoc);
            plusMinusSd.setErrorBarFormat(new SerAuxErrBarRec());
            plusMinusSd.getErrorBarFormat().setErrorBarType((byte)(valDir+1));
            plusMinusSd.getErrorBarFormat().setTShaped(true);
            plusMinusSd.getErrorBarFormat().setCustomNumber((short)1);
            plusMinusSd.getErrorBarFormat().setValueNumber(1D);
            plusMinusSd.getErrorBarFormat().setValueSource((byte)3);

            SerParentRec serParentRec = new SerParentRec();
            serParentRec.setSeriesIndex((short) (drawingMLChartImporter.axisInformation.currentIdx + 1));
            plusMinusSd.setSeriesErrBarTrendIndex(serParentRec);
            plusMinusSd.getSeriesRec().setValueType((short)1);

            plusMinusSd.setSeriesFormat(new DataFormatDoc(drawingMLChartImporter.chartDoc));
            plusMinusSd.getSeriesFormat().getDataFormatRec().setPointIndex((short)-1);

            plusMinusSd.getSeriesFormat().setDataLineFormat(new LineFormatRec());
            drawingMLChartImporter.applyDefaultStyleToOtherLines(plusMinusSd.getSeriesFormat().getDataLineFormat());
            
            plusMinusSd.getSeriesCategoryAIRec().setReferenceType((byte)1);
            
            drawingMLChartImporter.chartDoc.addDataSeries(plusMinusSd);
            // Counting the added series keeps errorbarCount-1 pointing at the newest one for the
            // handlers that follow.
            drawingMLChartImporter.axisInformation.errorbarCount++;

        } else if(direction.equals("plus")){
            SeriesDoc errSd = (SeriesDoc) drawingMLChartImporter.chartDoc.getErrorBarListAt(drawingMLChartImporter.axisInformation.currentIdx).get(drawingMLChartImporter.axisInformation.errorbarCount-1);
            errSd.getErrorBarFormat().setErrorBarType((byte)(valDir));
        } else if(direction.equals("minus"))
            ((SeriesDoc) drawingMLChartImporter.chartDoc.getErrorBarListAt(drawingMLChartImporter.axisInformation.currentIdx).get(drawingMLChartImporter.axisInformation.errorbarCount-1)).getErrorBarFormat().setErrorBarType((byte)(valDir+1));
            

    }
}
