/*
 * Builds one chart series for each series element and collects its data into the chart's data
 * sheet. start creates a SeriesDoc with its format, appends it to chartDoc, and empties the
 * importer's shared category, value and bubble maps along with the error-bar count. Those maps are
 * filled between start and end; end then writes whatever they hold into the data sheet column of
 * that series. Later code reaches this series as the one at getDataSeriesCount() - 1, so it
 * depends on start adding it last.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDataCell;
import com.tf.cvchart.doc.ChartDataSheet;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagSerAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagSerAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;    
	}

	public final void start(String name, Attributes attributes) throws SAXException{
		SeriesDoc seriesDoc = new SeriesDoc(drawingMLChartImporter.chartDoc);
		DataFormatDoc dataFormatDoc = new DataFormatDoc(drawingMLChartImporter.chartDoc);
		// The series-wide format uses point index -1.
		dataFormatDoc.getDataFormatRec().setPointIndex((short)-1);
		
		// surface charts get neither marker nor pie format
		if(drawingMLChartImporter.getParent().equals("surfaceChart") || drawingMLChartImporter.getParent().equals("surface3DChart")){			
		}else{
			// The marker follows axisInformation.chartMarkerVisible: the importer's default
			// marker, or none.
			if(drawingMLChartImporter.axisInformation.chartMarkerVisible){
				dataFormatDoc.setDataMarkerFormat(drawingMLChartImporter.getDefaultMarkerFormatRec());
			}
			else 
				dataFormatDoc.setDataMarkerFormat(null);

			PieFormatRec pieFormatRec = new PieFormatRec();

			dataFormatDoc.setDataPieFormat(pieFormatRec);
		}
		
		seriesDoc.setSeriesFormat(dataFormatDoc);	
		// chartOrder ties the new series to the chart group being read.
		seriesDoc.getSerToCrtRec().setChartGroupIndex(drawingMLChartImporter.axisInformation.chartOrder);
		seriesDoc.getSeriesRec().setCategoryType((short) 1);
		seriesDoc.getSeriesRec().setValueType((short) 1);
		
		// A SerFmtRec is created only for smoothed lines; otherwise the series has no series
		// option.
		if(drawingMLChartImporter.axisInformation.chartLineSmooth){
			SerFmtRec seriesOption = new SerFmtRec();
			dataFormatDoc.setDataSeriesOption(seriesOption);
			dataFormatDoc.getDataSeriesOption().setSeriesSmoothedLine(true);
		}

		// Appended last, so the other actions that use getDataSeriesCount() - 1 find this series.
		drawingMLChartImporter.chartDoc.addDataSeries(seriesDoc);

		// Emptied so cells from the previous series are not written again under this one.
		drawingMLChartImporter.chartDataCategory.clear();
		drawingMLChartImporter.chartDataValue.clear();
		drawingMLChartImporter.chartDataBubble.clear();

		drawingMLChartImporter.axisInformation.errorbarCount = 0;
	}

	public final void end(String s) throws SAXException{
		
		// A data sheet is created only when at least one map holds data and the chart has none
		// yet.
		if(!(drawingMLChartImporter.chartDataValue.isEmpty() && drawingMLChartImporter.chartDataCategory.isEmpty() && drawingMLChartImporter.chartDataBubble.isEmpty())){
			if(drawingMLChartImporter.chartDoc.getChartDataSheet() == null){
				if(drawingMLChartImporter.chartDoc.getChartDataSheet() == null){
					ChartDataSheet dataSheet = new ChartDataSheet(0, 0, 0, 0);
					drawingMLChartImporter.chartDoc.setChartDataSheet(dataSheet);
				}
			}
		}
				
		// Bubble sizes, values and categories are written with type codes 3, 1 and 2.
		if(!drawingMLChartImporter.chartDataBubble.isEmpty()){
			setValuesToChartDataSheet(drawingMLChartImporter.chartDataBubble , (byte) 3);
		}
		if(!drawingMLChartImporter.chartDataValue.isEmpty()){
			setValuesToChartDataSheet(drawingMLChartImporter.chartDataValue , (byte) 1);
		}
		if(!drawingMLChartImporter.chartDataCategory.isEmpty()){
			setValuesToChartDataSheet(drawingMLChartImporter.chartDataCategory, (byte) 2);
		}
	}

	/**
	 * Writes each entry of map into the data sheet column of the last series, using the series
	 * number from its DataFormatRec. Key -1 is skipped, and so are cells whose value is neither
	 * Double nor String. For example, key 2 holding the Double 4.5 with type 1 gives
	 * setCellData(1, 2, serIndex, 4.5, formatIndex).
	 */
	private void setValuesToChartDataSheet(HashMap<Short, ChartDataCell> map, byte type){

		short serIndex = drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).getSeriesFormat().getDataFormatRec().getSeriesNumber();
		
		ChartDataSheet dataSheet = drawingMLChartImporter.chartDoc.getChartDataSheet();

		// Set on every call, so the sheet is column-oriented whenever any series has written to
		// it.
		dataSheet.setOrientationType(ChartDataSheet.ORIENTATION_COL);

		for(Short key: map.keySet()){		
			if( key.shortValue() != -1){
				ChartDataCell dataCell = map.get(key);

				if(dataCell.m_value instanceof Double ){					
					dataSheet.setCellData(type, key.shortValue(), serIndex, dataCell.getNumber(), dataCell.m_formatIndex);
				}else if(dataCell.m_value instanceof String ){
					dataSheet.setCellData(type, key.shortValue(), serIndex, dataCell.getText(), dataCell.m_formatIndex);
				}
			}
		}
	}
}
