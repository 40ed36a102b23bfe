/*
 * Serializes a ChartDoc model into a stream of binary chart records and copies the result to an
 * OutputStream. saveChart drives the whole walk. It writes the chart's top-level records, then
 * descends through series, chart groups, axes, formats, texts and data labels. Each nested part
 * goes to a private writer that emits a record header, its fields and writeAll, and writeBegin and
 * writeEnd bracket the child records. All writers share the buffer, offset and encoding inherited
 * from RecordWriter, plus the formula exporter and fill-effect writer that init creates, so init
 * must run before any writer. Data labels with wrapper records use a second, cached ChartSaver
 * whose buffer is copied, one record at a time, into wrapper records of this saver.
 */
package com.tf.chart.filter;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisExtDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDataCell;
import com.tf.cvchart.doc.ChartDataSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.ChartPrefaceDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DataLabelDoc;
import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.AxesUsedRec;
import com.tf.cvchart.doc.rec.AxisParentRec;
import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.CategoryAxisAutoRec;
import com.tf.cvchart.doc.rec.ChartFormatRec;
import com.tf.cvchart.doc.rec.ChartRec;
import com.tf.cvchart.doc.rec.DatRec;
import com.tf.cvchart.doc.rec.DataFormatRec;
import com.tf.cvchart.doc.rec.DataLabelOptionRec;
import com.tf.cvchart.doc.rec.DataLabelRec;
import com.tf.cvchart.doc.rec.DefaultTextRec;
import com.tf.cvchart.doc.rec.DropBarRec;
import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.IFMTRec;
import com.tf.cvchart.doc.rec.LegendRec;
import com.tf.cvchart.doc.rec.LegendXnRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.PlotGrowthRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.SclRec;
import com.tf.cvchart.doc.rec.SecondBeginRec;
import com.tf.cvchart.doc.rec.SecondEndRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.rec.SerToCrtRec;
import com.tf.cvchart.doc.rec.SeriesListRec;
import com.tf.cvchart.doc.rec.SeriesRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.ShtPropsRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.doc.rec.WrapperBeginRec;
import com.tf.cvchart.doc.rec.WrapperEndRec;
import com.tf.cvchart.doc.rec.WrapperParentRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.filter.CVFormatStyler;
import com.tf.spreadsheet.filter.biff.FormulaExporter;
import com.tf.spreadsheet.filter.biff.RecordWriter;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 차트 output을 생성하는 클래스이다.
 */

public final class ChartSaver extends RecordWriter {

	/**
	 * Turns AIRec formulas into the byte form that writeAIRec writes; init creates it anew, so
	 * writeAIRec cannot work before init has run.
	 */
	private FormulaExporter m_formulaUnparser;
	/**
	 * Kept together with book so init can build the fill-effect writer and writeDataLabelDoc can
	 * build the helper saver with the same session and book.
	 */
	private DocumentSession session;
	/**
	 * Helper saver that renders single records for wrapper records; writeDataLabelDoc creates it
	 * on first need, then reuses it for later data labels and later saveChart calls on this
	 * instance.
	 */
	private ChartSaver wrapperSaver;
	private ABook book;
	/**
	 * Produces the byte form of pattern and gradient fills; init sets it, so it stays null until
	 * init runs on this instance.
	 */
	private ChartFillEffectWriter fillEffectWriter;
	
	/**
	 * Passes session and book to RecordWriter and keeps its own references; buffers and writers
	 * are left to init, which saveChart calls.
	 */
	public ChartSaver(ABook book, DocumentSession session) throws IOException {
		super(session, book);
		
		this.session = session;
		this.book =book;
	}
	
	/*
	 * Writes a chart
	 */
	public final void saveChart(OutputStream out, ChartDoc chartDoc) throws IOException {
		// Rebuilds the formula exporter, the fill-effect writer and the 8228-byte buffer on every
		// call, so one instance can save several charts in turn.
		init();
		try {
				
			ChartRec chartRec = chartDoc.getChartPreface().getChartRec();
			
			// Chart Record
			writeHeader((short)4098);
			// Position fields go out as read, while width and height below are scaled first.
			write(chartRec.getX());
			write(chartRec.getY());
			// Width and height are multiplied by 65536, moving the whole number into the upper 16
			// bits of the value written; a width of 100 is written as 6553600.
			write(chartRec.getWidth() * 65536);
			write(chartRec.getHeight() * 65536);
			// Every record here follows the same steps: writeHeader with the record id, the field
			// writes in a fixed order, then writeAll to finish that record.
			writeAll();
			
			// Opens the block holding every chart sub-record; the matching writeEnd comes after
			// the last text document, and the data sheet records follow outside it.
			writeBegin();

				
			// Chart Preface
			ChartPrefaceDoc chartPreface = chartDoc.getChartPreface();
			
			// Window Zoom
			SclRec windowZoom = chartPreface.getWindowZoom();
			writeHeader((short)160);
			write(windowZoom.getNumerator());
			write(windowZoom.getDenominator());
			writeAll();
			
			// 폰트 스케일 기록부
			PlotGrowthRec fontScale = chartPreface.getFontScale();
			// The font scale record follows the zoom record directly, with horizontal growth
			// before vertical growth.
			writeHeader((short)4196);
			write(fontScale.getHorizontalGrowth());
			write(fontScale.getVerticalGrowth());	
			writeAll();
			
			// Chart Frame Document																														
			writeFrameDoc(chartDoc.getChartPreface().getChartFrame());
			
			// dataSeries
			// Data Series Documents	
			ArrayList dataSeriesList = chartDoc.getDataSeriesList();				
			// Data series, error bar series and trend line series all go through
			// writeDataSeriesDoc, in that order. Any list element that is not a SeriesDoc throws a
			// ClassCastException, which the catch below wraps.
			for (int i = 0; i < dataSeriesList.size(); i++) {
				writeDataSeriesDoc((SeriesDoc) dataSeriesList.get(i));
			}
				
			// Error Series Documents	
			ArrayList errorBarList = chartDoc.getErrorBarList();
			for (int i = 0; i < errorBarList.size(); i++) {
				writeDataSeriesDoc((SeriesDoc) errorBarList.get(i));
			}
				
			// Trendline Series Documents	
			ArrayList trendLineList = chartDoc.getTrendLineList();
			for (int i = 0; i < trendLineList.size(); i++) {
				writeDataSeriesDoc((SeriesDoc) trendLineList.get(i));
			}
			
			// Sheet Property Record
			ShtPropsRec sheetProperty = chartDoc.getSheetProperty();
			// The sheet property record sits between the last series and the two chart-level
			// default texts.
			writeHeader((short)4164);
			write(sheetProperty.getOptionFlag());
			write(sheetProperty.getEmptyCellType());
			// unused byte: the record is 4 bytes long
			write((byte) 0);
			writeAll();
			
			// Chart Default Text Document
			DefaultTextDoc defTxtDoc = chartDoc.getChartDefaultText();
			// Either default-text document may be null, in which case writeDefaultTextDoc writes
			// nothing for it.
			writeDefaultTextDoc(defTxtDoc);

			// Plot Area Default Text Document																
			DefaultTextDoc defPlotAreaTxtDoc = chartDoc.getPlotAreaDefaultText();
			writeDefaultTextDoc(defPlotAreaTxtDoc);			
			
			// Axes Used Record
			AxesUsedRec axesUsed = chartDoc.getAxesUsed();
			// Written once for the whole chart, before any chart group.
			writeHeader((short)4166);
			write(axesUsed.getAxesNumber());
			writeAll();
			
	
			
			// Chart Group Documents
		    ArrayList chartGroupList = chartDoc.getChartGroupList();
		    
			// Each chart group becomes an Axis Parent record followed by a Begin/End block holding
			// its position, up to three axes and titles, the plot-area frame and its chart
			// formats.
			for (int i = 0; i < chartGroupList.size(); i++) {
				// The group is fetched through getChartGroupAt rather than from the list, which
				// only supplies the count.
				ChartGroupDoc chartGroup = chartDoc.getChartGroupAt(i);
				// Axis Parent Record
				AxisParentRec axisParent = chartGroup.getAxisParent();
				
				// The axis index comes first, then the parent's x, y and the two lengths.
				writeHeader((short)4161);
				write(axisParent.getAxisIndex());
				write(axisParent.getX());
				write(axisParent.getY());
				write(axisParent.getXLength());
				write(axisParent.getYLength());
				writeAll();
				
				writeBegin();
				
				// Position of the Chart Group Record
				PosRec chartGroupPosition = chartGroup.getGroupAreaPosition();
				// The group position must be present, since writePosRec reads it without a null
				// check. After it, axes go out for types 0, 1 and 2, all three axes before any
				// title; an axis or title the group lacks writes nothing.
				writePosRec(chartGroupPosition);				
				
				// Axis Document
				writeAxisDoc(chartGroup, (byte) 0);
				writeAxisDoc(chartGroup, (byte) 1);
				writeAxisDoc(chartGroup, (byte) 2);

				// Axis Title Text Document
				writeAxisTitle(chartGroup, (byte) 0);				
				writeAxisTitle(chartGroup, (byte) 1);
				writeAxisTitle(chartGroup, (byte) 2);
				
				// Frame Record for Category Box
				writeHeader((short)4149);
				writeAll();
				
				// A null plot-area frame writes nothing, leaving only the empty record above.
				FrameDoc plotAreaFrame = chartGroup.getPlotAreaFrame();
				writeFrameDoc(plotAreaFrame);
				
				// Sub Chart Format Documents
				ArrayList chartFormatList = chartGroup.getChartFormatList();
				// Null entries in the format list are skipped without writing anything, so the
				// list size can exceed the number of format blocks written.
				for (int j = 0; j < chartFormatList.size(); j++) {						
					ChartFormatDoc chartFormat = chartGroup.getChartFormatItemAt(j);
					if (chartFormat != null) {
						
						// Chart Format Record
						ChartFormatRec chartFormatOption = chartFormat.getChartFormatOption();
						// The chart format record opens each sub-chart and is followed by that
						// sub-chart's own Begin/End block.
						writeHeader((short)4116);
						
						// Sixteen zero bytes fill the part of the record before the option flag
						// and draw order.
						byte[] notUsed = new byte[16];
						write(notUsed, notUsed.length);
						write(chartFormatOption.getOptionFlag());
						write(chartFormatOption.getDrawOrder());
						writeAll();
						
						writeBegin();
												
						// Chart Type Record
						ChartTypeRec chartTypeRec = chartFormat.getChartTypeRec();						
						
						
						// Only the first matching type is written; a null or unlisted ChartTypeRec
						// matches no branch, and the block then has no chart-type record.
						if (chartTypeRec instanceof BarRec) {
							BarRec barRec = (BarRec)chartTypeRec;
							
							if (barRec != null) {
								writeHeader((short)4119);
								write(barRec.getOverlap());
								write(barRec.getGap());
								write(barRec.getOptionFlag());
								writeAll();
							}
						}
						else if (chartTypeRec instanceof LineRec) {
							LineRec lineRec = (LineRec)chartTypeRec;
							
							if (lineRec != null) {								
								writeHeader((short)4120);
								write(lineRec.getOptionFlag());
								writeAll();
							}
						}
						else if (chartTypeRec instanceof PieRec) {
							PieRec pieRec = (PieRec)chartTypeRec;
							
							if (pieRec != null) {								
								writeHeader((short)4121);	
								write(pieRec.getStartAngle());
								write(pieRec.getHoleSize());
								write(pieRec.getOptionFlag());							
								writeAll();
							}
						}
						else if (chartTypeRec instanceof BopPopRec) {
							BopPopRec bopPopRec = (BopPopRec)chartTypeRec;
							
							if (bopPopRec != null) {
								writeHeader((short)4193);
								// Pie type comes first. The auto-split flag is then written as a
								// single byte, 1 or 0, while the shadow flag at the end is written
								// as a two-byte short.
								write(bopPopRec.getPieType());
								
								if (bopPopRec.isAutoSplit())
									write((byte)1);
								else
									write((byte)0);
								
								write(bopPopRec.getSplitType());
								write(bopPopRec.getSplitPosition());
								write(bopPopRec.getSplitPercent());
								write(bopPopRec.getPie2Size());
								write(bopPopRec.getGap());
								write(bopPopRec.getSplitValue());
								
								if (bopPopRec.isShadowExist())
									write((short)1);
								else
									write((short)0);
								
								writeAll();
							}							
						}
						else if (chartTypeRec instanceof AreaRec) {
							AreaRec areaRec = (AreaRec)chartTypeRec;
							
							if (areaRec != null) {
								writeHeader((short)4122);
								write(areaRec.getOptionFlag());
								writeAll();
							}
						}
						else if (chartTypeRec instanceof RadarRec) {
							RadarRec radarRec = (RadarRec)chartTypeRec;
							
							if (radarRec != null) {							
								writeHeader((short)4158);
								write(radarRec.getOptionFlag());
								writeAll();
							}
						}
						else if (chartTypeRec instanceof RadarAreaRec) {
							RadarAreaRec radarAreaRec = (RadarAreaRec)chartTypeRec;
							
							if (radarAreaRec != null) {
								writeHeader((short)4160);
								write(radarAreaRec.getOptionFlag());
								writeAll();
							}
						}
						else if (chartTypeRec instanceof SurfaceRec) {
							SurfaceRec surfaceRec = (SurfaceRec)chartTypeRec;
							
							if (surfaceRec != null) {								
								writeHeader((short)4159);
								write(surfaceRec.getOptionFlag());
								writeAll();
							}
						}
						else if (chartTypeRec instanceof ScatterRec) {
							ScatterRec scatterRec = (ScatterRec)chartTypeRec;
							
							if (scatterRec != null) {
								writeHeader((short)4123);
								write(scatterRec.getSizeRatio());									
								write(scatterRec.getSize());									
								write(scatterRec.getOptionFlag());
								writeAll();
							}
						}
						
						// Pie Charts with Custom Slices
						BopPopCustomRec bopPopCustom = chartFormat.getBopPopCustom();
						
						// The custom-slice record is optional and carries the slice count followed
						// by the raw slice bytes as given.
						if (bopPopCustom != null) {
							writeHeader((short)4199);
							write(bopPopCustom.getPieSliceCount());
							byte[] pieSliceArray = bopPopCustom.getPieSliceArray();
							write(pieSliceArray, pieSliceArray.length);
							writeAll();
						}
						
						// This record has no body and is written for every format block, between
						// the optional custom-slice record and the optional 3D record.
						writeHeader((short)4130);
						writeAll();
						
						// 3D Object Record (3)
						_3DRec r3DOption = chartFormat.get3DOption();
						
						// Only formats with 3D settings carry this record; its seven fields go out
						// with the option flag last.
						if (r3DOption != null) {
							writeHeader((short)4154);
							write(r3DOption.getRotationAngle());
							write(r3DOption.getElevationAngle());
							write(r3DOption.getDistance());									
							write(r3DOption.getHeight());
							write(r3DOption.getDepth());
							write(r3DOption.getGap());
							write(r3DOption.getOptionFlag());
							writeAll();
						}
						
						// Legend Document
						LegendDoc legend = chartFormat.getLegend();
						// A null legend is skipped inside writeLegendDoc.
						writeLegendDoc(legend);
						
						// Series List Record
						SeriesListRec seriesList = chartFormat.getSeriesList();
						// The count and the array are read separately, so the count written is
						// whatever getSeriesCount returns, independent of the array length.
						if (seriesList != null) {
							writeHeader((short)4118);
							write(seriesList.getSeriesCount());
							short[] seriesListArray = seriesList.getSeriesListArray();
							write(seriesListArray, seriesListArray.length);
							writeAll();
						}						

						// Drop Bar Document (up/down)
						DropBarDoc upDropBar = chartFormat.getUpDropBar();
						// Up bar before down bar; each is skipped when null.
						writeDropBarDoc(upDropBar);
						DropBarDoc downDropBar = chartFormat.getDownDropBar();
						writeDropBarDoc(downDropBar);
						
						// Chart Line Document
						ChartLineDoc dropLine = chartFormat.getDropLine();
						// Drop lines, high-low lines and series lines each write a Chart Line
						// record followed by their line format, and each is skipped when null.
						writeChartLineDoc(dropLine);
						
						ChartLineDoc highLowLine = chartFormat.getHighLowLine();
						writeChartLineDoc(highLowLine);
						
						ChartLineDoc seriesLine = chartFormat.getSeriesLine();
						writeChartLineDoc(seriesLine);
						
						// Default Text Document
						DefaultTextDoc labelTextDoc = chartFormat.getLabelDefaultText();
						writeDefaultTextDoc(labelTextDoc);
						DefaultTextDoc valueTextDoc = chartFormat.getValueDefaultText();
						writeDefaultTextDoc(valueTextDoc);
						
						// Data Label Document
						DataLabelDoc dataLabelDoc = chartFormat.getDataLabelDoc();						
						writeDataLabelDoc(dataLabelDoc);
						
						// Chart Group Data Format Document
						DataFormatDoc dataFormat = chartFormat.getChartGroupDataFormat();
						// The group-wide data format is the last child, closed by the writeEnd of
						// this format block.
						writeDataFormatDoc(dataFormat);
						
						writeEnd();
					}
				}
						
				// Closes the chart group block opened after the Axis Parent record.
				writeEnd();				
			}
					
			// Chart Title Text Document
			TextDoc chartTitleTextDoc = chartDoc.getChartTitle();
			// The chart title follows all chart groups and is skipped when null.
			writeTextDoc(chartTitleTextDoc);

			// Data Table Document
			DataTableDoc dataTableDoc = chartDoc.getDataTable();
			// The data table is optional; when present, its option record is followed by a
			// Begin/End block holding only its legend.
			if (dataTableDoc != null) {
				DatRec dataTableOption = dataTableDoc.getDataTableOption();
				
				writeHeader((short)4195);
				write(dataTableOption.getOptionFlag());
				writeAll();
				
				writeBegin();
				
				LegendDoc tableLegend = dataTableDoc.getDataTableLegend();
				writeLegendDoc(tableLegend);
				
				writeEnd();
			}
							
			// Chart Text Document
			ArrayList textList = chartDoc.getDataLabelTextList();
			// Data label texts are read back through getDataLabelTextByOrder, so the list only
			// supplies the count and that getter supplies the order.
			for (int i = 0; i < textList.size(); i++) {
				TextDoc textDoc = chartDoc
						.getDataLabelTextByOrder(i);
				writeTextDoc(textDoc);
			}
			
			// Data Label Document
			ArrayList dataLabelList = chartDoc.getDataLabelList();
			// Free data labels follow the label texts and come before the remaining text
			// documents.
			for (int i = 0; i < dataLabelList.size(); i++) {
				DataLabelDoc dataLabelDoc = chartDoc.getDataLabelAt(i);
				writeDataLabelDoc(dataLabelDoc);
			}


			// Chart Text Document
			ArrayList chartTextList = chartDoc.getTextDocList();
			// Other text documents are likewise taken in order by index; a null entry is skipped
			// inside writeTextDoc.
			for (int i = 0; i < chartTextList.size(); i++) {
				TextDoc textDoc = chartDoc
						.getTextDocByOrder(i);
				writeTextDoc(textDoc);
			}
				
			// Closes the outer chart block; everything after this belongs to the chart data sheet.
			writeEnd();
			
			// Chart Data Sheet Document
			ChartDataSheet chartDataSheetDoc = chartDoc.getChartDataSheet();
			// The data sheet is optional. When present, a dimension record covers its row and
			// column range, then three corner-text records each announce one sheet type, written
			// in the order 2, 1, 3, each followed by that type's cells.
			if (chartDataSheetDoc != null) {
				// Dimension Record
				writeHeader((short)512);
				write(chartDataSheetDoc.getFirstRowIndex());
				write(chartDataSheetDoc.getLastRowIndex());
				// Column indexes are narrowed to short, and a trailing zero short ends the
				// dimension record.
				write((short) chartDataSheetDoc.getFirstColIndex());
				write((short) chartDataSheetDoc.getLastColIndex());
				write((short) 0);							
				writeAll();
				
				// Corner Text Record
				writeHeader((short)4197);
				write((short) 2);
				writeAll();			
				
				// writeSheet returns at once for a sheet type with no data, so a corner-text
				// record can appear with no cells after it.
				writeSheet((byte) 2, chartDataSheetDoc);
				
				// Corner Text Record
				writeHeader((short)4197);
				write((short) 1);
				writeAll();				
					
				writeSheet((byte) 1, chartDataSheetDoc);
		
				// Corner Text Record
				writeHeader((short)4197);
				write((short) 3);
				writeAll();			
		
				writeSheet((byte) 3, chartDataSheetDoc);
			}

			// After the last record, the pending data is appended, the full record data is taken
			// from RecordWriter, copied into the caller's stream and then disposed.
			appendRecordData();
			this.recordData = this.getRecordData();
			IoUtil.copy(this.recordData.createInputStream(), out);
			
			this.recordData.dispose();
			
		} catch(Exception e) {
			// Every failure is logged first. An IOException is rethrown unchanged, and any other
			// exception is wrapped in a new IOException with the original as its cause, so callers
			// only have to handle IOException.
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			if (e instanceof IOException) {
				throw (IOException) e;
			}
			IOException ioe = new IOException(e.getMessage());
			ioe.initCause(e);
			throw ioe;
		}
	}
	
		 /**
	     * 프레임DocRecord를 출력한다.
	     */
	    private void writeFrameDoc (FrameDoc frameDoc) throws IOException {
	    	// A null frame writes nothing; otherwise the frame option record is required, since
	    	// writeFrameRec reads it without a null check.
	    	if (frameDoc != null) {
	    		frameDoc.isDefaultFrame();

	    		// Frame Option Record
    			FrameRec frameOption = frameDoc.getFrameOption();
    			writeFrameRec(frameOption);
    				
    			// The line, area and fill children are each optional and skipped when null, but
    			// the Begin/End pair is always written.
    			writeBegin();
    			{
	    			// Line Format Record
	    			LineFormatRec lineFormat = frameDoc.getFrameLineFormat();
	    			writeLineFormatRec(lineFormat);
	    				
	    			// Area Format Record
	    			AreaFormatRec areaFormat = frameDoc.getFrameAreaFormat();
	    			writeAreaFormatRec(areaFormat);
	    				
	    			// PAT, GRAD Record
	    			FillEffectFormat pattern = frameDoc.getFramePattern();
	    			writeFillEffect(pattern);
                }
    			writeEnd();
	    	}
	    }
	    
	    /**
	     * Writes the border type and the option flag; frameRec must not be null. writeWrapTextDoc
	     * calls it on the helper saver to wrap this record alone.
	     */
	    private void writeFrameRec(FrameRec frameRec) throws IOException{
            writeHeader((short)4146);
            write(frameRec.getFrameBorderType());
            write(frameRec.getOptionFlag());
            writeAll();
	    }

	    
	    /**
	     * The color goes out twice: first as an RGB value, and last as a palette index mapped by
	     * getColorIndex, after the pattern, weight and option flag.
	     */
	    private void writeLineFormatRec(LineFormatRec lineFormatRec) throws IOException{
	        if(lineFormatRec!=null){
	            // Line Format Record
	            writeHeader((short)4103);
	            writeRGB(lineFormatRec.getLineColor());
	            write(lineFormatRec.getLinePattern());
	            write(lineFormatRec.getLineWeight());
	            write(lineFormatRec.getOptionFlag());
	            write(getColorIndex(lineFormatRec.getLineColorIndex()));
	            writeAll();
	            
	        }
	    }

	    /**
	     * Foreground and background colors are written as RGB first and as mapped palette indexes
	     * at the end, foreground before background both times.
	     */
	    private void writeAreaFormatRec(AreaFormatRec areaFormatRec) throws IOException{
	        if(areaFormatRec!=null){
	            // Area Format Record
                writeHeader((short)4106);
                writeRGB(areaFormatRec.getForeColor());
                writeRGB(areaFormatRec.getBackColor());
                write(areaFormatRec.getPattern());
                write(areaFormatRec.getOptionFlag());
                write(getColorIndex(areaFormatRec.getForeColorIndex()));
                write(getColorIndex(areaFormatRec.getBackColorIndex()));
                writeAll();
	            
	        }
	    }

	    
	    
	/*
	 *
	 * PAT, GRAD record 작성
	 */
	private void writeFillEffect (FillEffectFormat effectFormat) throws IOException {
		
		// A null fill writes nothing. Otherwise fillEffectWriter serializes the fill, and the
		// bytes are split into chunks of at most 8224; the first chunk goes into a record with id
		// 4198 and every further chunk into a record with id 0x003C.
		if(effectFormat != null) {
					
			byte[] bytes = fillEffectWriter.writeFillEffect(effectFormat);
			
			final int size = bytes.length;
			// count is the number of full 8224-byte chunks; for example, 20000 bytes gives count 2
			// with 3552 bytes left over.
			int count = size/8224;
					
			
			//count가 의미하는 것은 나누어 떨어질 때를 빼면  레코드를 쓰는 횟수가 된다
			if(count==0 || (count==1 && size%8224==0)) {
				
					// Up to 8224 bytes fit in one record, so a size of exactly 8224 also lands
					// here: count 1 with remainder 0.
					writeHeader((short) 4198);
					write(bytes, bytes.length);
					writeAll();	
			} else if( count==1 || (count==2 && size%8224==0) ){
				// Two chunks: the first is a full 8224 bytes and the second takes the rest. 10000
				// bytes splits into 8224 and 1776, and 16448 splits into two full chunks.
				byte[] bytes1 = new byte[8224];
				byte[] bytes2 = new byte[size - bytes1.length];
				
				System.arraycopy(bytes, 0, bytes1, 0, bytes1.length);
				 System.arraycopy(bytes, bytes1.length, bytes2, 0, bytes2.length);
				 
				 writeHeader((short) 4198);
					write(bytes1, bytes1.length);
					writeAll();	
					
					writeHeader((short)0x003C);
					write(bytes2, bytes2.length);
					writeAll();	
			} else {
				// count is raised by one to cover the partial last chunk; for 20000 bytes the loop
				// runs three times, with chunks of 8224, 8224 and 3552 bytes.
				count++;
				
				int offset = 0;			
			
				
				for(int c=0; c<count; c++ ) {
					
					byte[] divByte;
					//마지막 레코드이면
					if( (offset+8224) > size)  {
						// The last chunk is sized to the bytes left, size minus offset, so the
						// copy never reads past the end of the fill data.
						divByte = new byte[(size-offset)];
					}else {
						divByte = new byte[8224];
					}							
					System.arraycopy(bytes, offset, divByte, 0, divByte.length);
					
					
					// Only the first chunk uses header 4198 and every later chunk uses 0x003C,
					// as in the two-chunk branch above, which writes only one 4198
					// record.
					if(c==0) {										
						writeHeader((short) 4198);												
					}else {
						writeHeader((short)0x003C);
					}
					
					write(divByte, divByte.length);
					writeAll();
					
					// offset advances by a full chunk each pass, so at the top of pass c it equals
					// c times 8224.
					offset += 8224;													
				}
			}
			
		}
	}
	
	/**
	 * Data Series Document 작성
	 */
	private void writeDataSeriesDoc (SeriesDoc dataSeriesDoc) throws IOException {
		
		// The series record and the four AIRec getters below must return non-null values, since
		// neither this method nor writeAIRec checks them; a null ends as a NullPointerException,
		// which saveChart wraps in an IOException.
		SeriesRec dataSeriesRec = dataSeriesDoc.getSeriesRec();
		
		// Category type and value type come first, then the category and value counts, then the
		// bubble type and count.
		writeHeader((short)4099);
		write(dataSeriesRec.getCategoryType());
		write(dataSeriesRec.getValueType());
		write(dataSeriesRec.getCategoryCount());
		write(dataSeriesRec.getValueCount());
		write(dataSeriesRec.getBubbleType());
		write(dataSeriesRec.getBubbleCount());		
		writeAll();
		
		writeBegin();
		{
			// 시리즈의 레전드 텍스트
			// 차트의 series 문자열, 선형차트일 경우 x축
			//   Ex, Formula: Sheet1!$B$1, Result: Sales
			AIRec legendTextFormula = dataSeriesDoc.getSeriesTitleAIRec();
			writeAIRec(legendTextFormula);
			
			// Legend Text Record
			SeriesTextRec legendText = dataSeriesDoc.getLegendText();
			// The legend text record is optional and is skipped inside writeSeriesTextRec when
			// null.
			writeSeriesTextRec(legendText);
			
			// Value Formula Record
			// 시리즈의 값
			//   Ex, Formula: Sheet1!$B$2:$B$6, Result: 230, 334, ... ,799, 456
			AIRec seriesValueFormulaRec = dataSeriesDoc.getSeriesValueAIRec();
			writeAIRec(seriesValueFormulaRec);
			
			// Category Formula Record
			// 시리즈의 카테고리
			//   Ex, Formula: Sheet1!$A$2:$A$6, Result: First Qtr, Second Qtr, ..., Third Qtr, Forth Qtr
			AIRec seriesCategoryFormulaRec = dataSeriesDoc.getSeriesCategoryAIRec();
			writeAIRec(seriesCategoryFormulaRec);

			// Formula Record
			// 거품차트일 경우 시리즈의 거품 크기 값
			//   Ex, Formula: Sheet1!$C$2:$C$6, Result: 100, 3, ..., 45, 345
			AIRec bubbleSizeFormulaRec = dataSeriesDoc.getBubbleSizeAIRec();
			writeAIRec(bubbleSizeFormulaRec);

			// Data Format Document, DataStyle이 유일한 값이 아니다.
			DataFormatDoc dataFormatDoc = dataSeriesDoc.getSeriesFormat();
			// The series-wide data format is written before the per-point formats from the data
			// format list; any of them may be null and is then skipped.
			writeDataFormatDoc(dataFormatDoc);

				// Data Format Document
				for (int i = 0; i < dataSeriesDoc.getDataFormatList().size(); i++) {
					DataFormatDoc subDataFormatDoc = (DataFormatDoc) dataSeriesDoc
							.getDataFormatList().get(i);
	
					writeDataFormatDoc(subDataFormatDoc);
				}	

			// Series To Chart Group Record
			SerToCrtRec serToCrtRec = dataSeriesDoc.getSerToCrtRec();
			
			// The chart-group link and the series parent link that follows are both optional, each
			// written with its single index field.
			if (serToCrtRec != null) {
				writeHeader((short)4165);
				write(serToCrtRec.getChartGroupIndex());					
				writeAll();
			}
			
			// Series Parent Record
 			SerParentRec seriesErrBarTrendIndex = dataSeriesDoc.getSeriesErrBarTrendIndex();
			
			if (seriesErrBarTrendIndex != null) {
				writeHeader((short)4170);
				write(seriesErrBarTrendIndex.getSeriesIndex());
				writeAll();
			}			

			// Error Bar Record
			SerAuxErrBarRec errorBarFormat = dataSeriesDoc.getErrorBarFormat();
			
			if (errorBarFormat != null) {
				writeHeader((short)4187);
				write(errorBarFormat.getErrorBarType());
				write(errorBarFormat.getValueSource());
				
				if (errorBarFormat.isTShaped())
					write((byte)1);
				else
					write((byte)0);
				
				// A fixed byte of 1 follows the one-byte T-shape flag, ahead of the value and
				// custom numbers.
				write((byte)1);
				write(errorBarFormat.getValueNumber());
				write(errorBarFormat.getCustomNumber());				
				writeAll();
			}
			
			// Trend Line Record
			SerAuxTrendRec trendlineFormat = dataSeriesDoc.getTrendlineFormat();
			
			if (trendlineFormat != null) {			
				writeHeader((short)4171);
				write(trendlineFormat.getRegressionType());	
				write(trendlineFormat.getEquationOrder());	
				
				double InterceptNumber = trendlineFormat.getInterceptNumber();
				// When the intercept is NaN, a fixed 8-byte long constant is written in place of
				// the double; any other value is written as the double itself.
				if ( Double.isNaN(InterceptNumber)) {
					write(-280371170115585L);
				} else {
					write(InterceptNumber);
				}
				
				if (trendlineFormat.isEquationShow())
					write((byte)1);
				else
					write((byte)0);
				
				if (trendlineFormat.isValueShow())
					write((byte)1);
				else
					write((byte)0);
				
				// The equation and value display flags above take one byte each, 1 or 0; the
				// forecast and backcast numbers close the record.
				write(trendlineFormat.getForecastNumber());	
				write(trendlineFormat.getBackcastNumber());	
				
				writeAll();
			}				
		
			// Legend Exception Document
			ArrayList legendExceptionList = dataSeriesDoc.getLegendExceptionList();
			// Each non-null legend exception writes its entry index and flags, then its legend
			// text inside its own Begin/End block; null entries write nothing.
			for (int i = 0; i < legendExceptionList.size(); i++) {
				LegendExceptionDoc legendException = (LegendExceptionDoc)legendExceptionList.get(i);
				if (legendException != null) {
					LegendXnRec legendXnRecord = legendException.getLegendXnRecord();
					
					writeHeader((short)4163);
					write(legendXnRecord.getLegendEntryIndex());
					write(legendXnRecord.getOptionFlag());
					writeAll();
					
					writeBegin();
					
					// Legend Series Text
					TextDoc legendSeriesText = legendException.getLegendXnText();
					writeTextDoc(legendSeriesText);
					
					writeEnd();
				}
			}			
		}				
		// Closes the series block, so each series is one series record followed by one Begin/End
		// pair.
		writeEnd();
	}

	/*
	 *
	 * AIRec 작성
	 */
	private void writeAIRec(AIRec aiRec) throws IOException {
		
		// Two zero bytes are the default formula body, used when the AIRec has no formula or when
		// the exporter returns null for it; aiRec itself must not be null.
		byte[] parsedFormula = new byte[2];
		
		writeHeader((short)4177);
		write(aiRec.getID());
		write(aiRec.getReferenceType());
		write(aiRec.getOptionFlag());
		write(aiRec.getFormatIndex());
		
		if(aiRec.getFormula() != null) {
				// The exporter created in init converts the formula, and the resulting bytes are
				// appended as they are after the four leading fields.
				parsedFormula = m_formulaUnparser.getExcelParsedFormat(aiRec.getFormula());
				parsedFormula = (parsedFormula==null) ? new byte[2] : parsedFormula;
		}
		
		write(parsedFormula, parsedFormula.length);
		writeAll();
	}
	
	/*
	 *
	 * SeriesTextRec 작성
	 */
	private void writeSeriesTextRec(SeriesTextRec seriesTextRec) throws IOException {
		if(seriesTextRec != null){
			// Writes the text id, then the text through writeUnicode with the encoding from
			// RecordWriter and a mode of 1, where the separator and sheet text cells use 2.
			writeHeader((short)4109);
            write(seriesTextRec.getTextID());
            writeUnicode(seriesTextRec.getText(), getEncoding(), 1);
            writeAll();
		}
	}	    
	
	/*
	 *
	 * Data Format Document 작성
	 */
	private void writeDataFormatDoc (DataFormatDoc dataFormatDoc) throws IOException {
		
		// A null document writes nothing. Otherwise the data format record and the extra format
		// record are always written, so getExtraFormat must not return null.
		if (dataFormatDoc != null) {
			// Data Format Record
			DataFormatRec dataFormatRec = dataFormatDoc.getDataFormatRec();
			writeHeader((short)4102);
			write(dataFormatRec.getPointNumber());
			write(dataFormatRec.getSeriesIndex());
			write(dataFormatRec.getSeriesNumber());
			write(dataFormatRec.getOptionFlag());
			writeAll();
			
			writeBegin();
			{
				// Extra Format Record
					ExtraRec extraFormatRec = dataFormatDoc.getExtraFormat();
					// The extra format record is the first child inside the block, ahead of the
					// line and area formats.
					writeHeader((short)4191);
					write(extraFormatRec.isCircular());
					write(extraFormatRec.getType());
					writeAll();
				
				// Line Format Record
				LineFormatRec dataLineFormatRec = dataFormatDoc.getDataLineFormat();
				writeLineFormatRec(dataLineFormatRec);
							
				// Area Format Record
				AreaFormatRec dataAreaFormatRec = dataFormatDoc.getDataAreaFormat();
				writeAreaFormatRec(dataAreaFormatRec);
				
				// Pie Format Record
				PieFormatRec dataPieFormatRec = dataFormatDoc.getDataPieFormat();
				// Pie, series, marker and attached-label records are each optional, skipped when
				// null, and written in this order.
				if (dataPieFormatRec != null) {
					writeHeader((short)4107);
					write(dataPieFormatRec.getRelativeSlicePosition());									
					writeAll();
				}
				
				// Series Format Record
				SerFmtRec dataSeriesOptionRec = dataFormatDoc.getDataSeriesOption();
				if (dataSeriesOptionRec != null) {
					writeHeader((short)4189);
					write(dataSeriesOptionRec.getOptionFlag());
					writeAll();
				}
				
				// Marker Format Record
				MarkerFormatRec dataMarkerFormatRec = dataFormatDoc.getDataMarkerFormat();
				if (dataMarkerFormatRec != null) {
					// The marker record keeps the same color layout as the area record: both RGB
					// values first, the two mapped palette indexes after the type and flag, then
					// the marker size last.
					writeHeader((short)4105);
					writeRGB(dataMarkerFormatRec.getForeColor());
					writeRGB(dataMarkerFormatRec.getBackColor());
					
					write(dataMarkerFormatRec.getMarkerType());
					write(dataMarkerFormatRec.getOptionFlag());
					write(getColorIndex(dataMarkerFormatRec.getForeColorIndex()));
					write(getColorIndex(dataMarkerFormatRec.getBackColorIndex()));
					write(dataMarkerFormatRec.getMarkerSize());
					writeAll();
				}
				
				// Attached Label Record
				AttachedLabelRec attachedLabelOption = dataFormatDoc.getAttachedLabelOption();
				if (attachedLabelOption != null) {
					writeHeader((short)4108);
					write(attachedLabelOption.getOptionFlag());
					writeAll();
				}
				
				// PAT record
				FillEffectFormat dataFillFormat = dataFormatDoc.getDataFillFormat();
				// The fill comes last inside the block and, through writeFillEffect, may span
				// several records when its bytes exceed 8224.
				writeFillEffect(dataFillFormat);
			}
			writeEnd();		
		}
	}

	/*
	 *
	 * Text Document 작성
	 */
	private void writeTextDoc(TextDoc textDoc) throws IOException {
		
		// A null text document writes nothing. Otherwise its text option, position and text
		// formula must be present, because writeTextRec, writePosRec and writeAIRec read them
		// without null checks.
		if (textDoc != null) {
			// Text Record				
			TextRec textOption = textDoc.getTextOption();
			writeTextRec(textOption);
			
			// Inside the block the order is position, font, formula, series text, frame, object
			// link, data label; font, series text, frame, object link and data label are skipped
			// when null.
			writeBegin();
			{
				// text 위치 POS
				PosRec position = textDoc.getPosition();
				writePosRec(position);

				
				// FontxPlus Record
				FontxRec fontxRec = textDoc.getFontxRec();
				writeFontxRec(fontxRec);
				
				// text formula 및 reference
				AIRec legendExceptionLegendTextFormulaRec = textDoc.getTextFormula();
				writeAIRec(legendExceptionLegendTextFormulaRec);
	
				// Series Text Record
				SeriesTextRec legendExceptionLegendSeriesTextRec = textDoc.getTextRec();
				writeSeriesTextRec(legendExceptionLegendSeriesTextRec);
				
				// Frame Document
				FrameDoc frameDoc = textDoc.getTextFrame();
				writeFrameDoc(frameDoc);
				
				// Object Link Record
				ObjectLinkRec attachedInfo = textDoc.getAttachedInfo();
				writeObjectLinkRec(attachedInfo);
			
				// Data Label Document
				DataLabelDoc dataLabelDoc = textDoc.getDataLabelDoc();
				// The text's own data label is written last, inside this text block, and may bring
				// its own wrapper records.
				writeDataLabelDoc(dataLabelDoc);
			}
			writeEnd();
		}
	}

	/**
	 * Writes the record id, a zero field, four further fields and the option flag, then the
	 * separator; dataLabelOptionRec must not be null.
	 */
	private void writeDataLabelOptionRec(DataLabelOptionRec dataLabelOptionRec) throws IOException {
		  writeHeader((short)2155);		
		  write(dataLabelOptionRec.getRecordID());
		  write(dataLabelOptionRec.getZeroField());
		  write(dataLabelOptionRec.getField1());
		  write(dataLabelOptionRec.getField2());
		  write(dataLabelOptionRec.getField3());
		  write(dataLabelOptionRec.getField4());
		  write(dataLabelOptionRec.getOptionFlag());   
		  // A present separator goes through writeUnicode with mode 2, and a null one is replaced
		  // by a single zero short.
		  if (dataLabelOptionRec.getSeparator() != null) {
			  writeUnicode(dataLabelOptionRec.getSeparator(), getEncoding(), 2);
		  } else {
			  write((short)0);
		  }
		  writeAll();
	}
	
	/*
	 * TextRec작성 
	 */
	private void writeTextRec(TextRec textRec) throws IOException {
		// textRec must not be null. The color appears twice: as RGB after the back mode, and as a
		// mapped palette index between the two option flags.
		writeHeader((short)4133);	
		write(textRec.getHorizontalAlign());				
		write(textRec.getVerticalAlign());				
		write(textRec.getBackMode());		
		writeRGB(textRec.getTextColor());
		write(textRec.getX());
		write(textRec.getY());		
		write(textRec.getWidth());		
		write(textRec.getHeight());		
		write(textRec.getOptionFlag());
		write(getColorIndex(textRec.getTextColorIndex()));
		write(textRec.getOptionFlag2());
		write(textRec.getTextRotation());
		writeAll();
	}
	
	
	/*
	 * POS Rec 작성 
	 */
	private void writePosRec(PosRec posRec) throws IOException {
	        // posRec must not be null; positions from chart groups, texts and legends reach this
	        // writer with no check on the way.
	        writeHeader((short)4175);	
	        write(posRec.getRecordUsage());				
	        write(posRec.getAutosizeFlag());		
	        write(posRec.getX());		
	        write(posRec.getY());		
	        write(posRec.getWidth());		
	        write(posRec.getHeight());		
	        writeAll();
	}	
	
	
	/*
	 * Fontx Record 작성
	 */
	private void writeFontxRec(FontxRec fontxRec) throws IOException {

		// A null font record writes nothing. Indexes above 3 are raised by one, so 3 stays 3 while
		// 4 becomes 5 and 7 becomes 8; the index is then narrowed to short.
		if(fontxRec!=null){
			writeHeader((short)4134);
            int nFontIdx = fontxRec.getFontIndex();
            if(nFontIdx > 3){ //excel과의 차이점. excel은 4를 카운트 안함.
                nFontIdx++;
            }					
            write((short)nFontIdx);
            writeAll();
		}
	}
	
	
	/*
	 * Object Link Record 작성
	 */
	private void writeObjectLinkRec(ObjectLinkRec attachedInfo) throws IOException {
		
		// Optional; writes the link target and the two link variables in that order.
		if(attachedInfo != null){ 

			writeHeader((short)4135);				
			write(attachedInfo.getLinkObject());				
			write(attachedInfo.getLinkVariable1());				
			write(attachedInfo.getLinkVariable2());				
			writeAll();
		}
	}
	
	
	/*
	 *
	 * Default Text Document 작성
	 */
	private void writeDefaultTextDoc(DefaultTextDoc defTextDoc) throws IOException {
		
		// Writes the default-text identifier and then its text document. The identifier must be
		// present, while a null text document leaves only the identifier record.
		if (defTextDoc != null) {
			
			DefaultTextRec textIdentifier = defTextDoc.getTextIdentifier();
			writeDefaultTextRec(textIdentifier);
			
			TextDoc textDoc = defTextDoc.getTextDoc();
			writeTextDoc(textDoc);
		}
	}
	
	/*
	 * Default Text 작성
	 */
	private void writeDefaultTextRec(DefaultTextRec defaultTextRec) throws IOException {
		// defaultTextRec must not be null; writeDataLabelDoc also calls this on the helper saver
		// to wrap the single record.
		writeHeader((short)4132);
		write(defaultTextRec.getDefaultTextType());
		writeAll();
	}
	
	/**
	 * Axis Title Document 작성
	 */
	private void writeAxisTitle (ChartGroupDoc chartGroup,byte axisType) throws IOException {
		TextDoc axisTitleDoc;
		
		// When the group has no title for this axis type, nothing is written.
		axisTitleDoc = chartGroup.getAxisTitle(axisType);
		if(axisTitleDoc != null)
			writeTextDoc(axisTitleDoc);
	}
	
	/**
	 * Axis Document 작성
	 */
	private void writeAxisDoc (ChartGroupDoc chartGroup, byte axisType) throws IOException {
		// Missing axes are skipped. Otherwise the axis record carries the type and sixteen zero
		// bytes, and a Begin/End block follows with optional range, option, extension, value
		// range, format, tick, font and line children in that fixed order.
		AxisDoc axisDoc = chartGroup.getAxisDoc(axisType);
		
		if(axisDoc != null){
			// Axis Record
			short axisRecordAxisType = axisDoc.getAxisType();
			
			writeHeader((short)4125);
			write(axisRecordAxisType);	
			byte empty[] = new byte[16];
			write(empty, empty.length);
			writeAll();
			
			writeBegin();
				// Category Series Range Record
				CatSerRangeRec catSerRange = axisDoc.getCatSerRange();
				if(catSerRange != null){
					writeHeader((short)4128);
					write(catSerRange.getCrossPoint());
					write(catSerRange.getLabelFrequency());	
					write(catSerRange.getTickFrequency());	
					write(catSerRange.getOptionFlag());	
					writeAll();
				}
				
				// Axis Option Record	
				AxcExtRec axisOption = axisDoc.getAxisOption();
				if(axisOption != null){
					writeHeader((short)4194);
					// Category min, max, major and minor and the cross date go through
					// writeUnsignedShort, so values above 32767 keep their low 16 bits; the unit
					// and base fields are written directly.
					writeUnsignedShort(axisOption.getCategoryMin());
					writeUnsignedShort(axisOption.getCategoryMax());	
					writeUnsignedShort(axisOption.getCategoryMajor());	
					write(axisOption.getUnitMajor());
					writeUnsignedShort(axisOption.getCategoryMinor());
					write(axisOption.getUnitMinor());
					write(axisOption.getBaseUnit());
					writeUnsignedShort(axisOption.getCategoryCrossDate());
					write(axisOption.getOptionFlag());		
					writeAll();
				}
				
				// 축의 데이터 레이블/스위치는 AxesExtDoc에 있음
				// Axis Option Extra Information
				AxisExtDoc axisExtDoc = axisDoc.getAxisExtDoc();
				if (axisExtDoc != null) {
					DataLabelRec dataLabelRec = axisExtDoc.getDataLabelRec();
					// The extension is written only when it has a data label record. That record
					// is followed by exactly three SecondBeginRecs for indexes 0 to 2, the auto
					// category record and one SecondEndRec, so the auto record and all three begin
					// records must then be non-null.
					if (dataLabelRec != null) {
						writeDataLabelRec(dataLabelRec);
						SecondBeginRec secondBeginRec;
						for (int i = 0; i < 3; i++) {
							secondBeginRec = axisExtDoc.getSecondBeginRec(i);
							writeSecondBeginRec(secondBeginRec);
						}
											
						CategoryAxisAutoRec categoryAxisAutoRec = axisExtDoc.getCategoryAxisAutoRec();
						writeHeader((short)2134);
						
						write(categoryAxisAutoRec.getRecordID());
						write(categoryAxisAutoRec.getZeroField());
						write(categoryAxisAutoRec.getField1());
						write(categoryAxisAutoRec.getField2());	
						write(categoryAxisAutoRec.getField3());
						write(categoryAxisAutoRec.getField4());	
						writeAll();		
						
						SecondEndRec secondEndRec = axisExtDoc.getSecondEndRec();					
						writeSecondEndRec(secondEndRec);
					}
				}
				
				// Value Range Record
				ValueRangeRec valueRange = axisDoc.getValueRange();
				// Minimum, maximum, both increments and the cross value go out in this order, with
				// the option flag last.
				if(valueRange != null){
					writeHeader((short)4127);
					write(valueRange.getMinimum());
					write(valueRange.getMaximum());
					write(valueRange.getMajorIncrement());
					write(valueRange.getMinorIncrement());	
					write(valueRange.getCrossValue());	
					write(valueRange.getOptionFlag());	
					writeAll();
				}
				
				// Format Code Record for Tick Labels
				IFMTRec numberFormat = axisDoc.getNumberFormat();
				if(numberFormat != null){
					writeHeader((short)4174);
					write(numberFormat.getNumberFormatIndex());
					writeAll();
				}	
				
				// Tick Record
				TickRec tickOption = axisDoc.getTickOption();
				// Sixteen zero bytes sit between the label RGB color and the option flag; the
				// mapped color index and the rotation end the record.
				if(tickOption != null){
					writeHeader((short)4126);
					write(tickOption.getMajorTickType());
					write(tickOption.getMinorTickType());
					write(tickOption.getLabelPosition());
					write(tickOption.getBackgroundMode());	
					writeRGB(tickOption.getLabelColor());
					
					byte temp[] = new byte[16];
					write(temp, temp.length);
					write(tickOption.getOptionFlag());	
					write(getColorIndex(tickOption.getLabelColorIndex()));
					write(tickOption.getRotation());
					writeAll();
				}
			
				
				// Font Extra Details Record
				FontxRec fontIndex = axisDoc.getFontIndex();		
				// The axis font is optional and gets the same shift of indexes above 3 as every
				// font record.
				writeFontxRec(fontIndex);
				
				// Line Format Document
				// 1. Axis Lines
				if(!axisDoc.isAxisLineDefault()){
					// Axis, major and minor gridline documents are written only when the axis
					// reports them as not default.
					AxisLineDoc axisLine = axisDoc.getAxisLine();
					writeAxisLineDoc(axisLine);
				}			  		
				// 2. Gridlines (Major Gridline and Minor Gridline)
				if(!axisDoc.isMajorLineDefault()) {
					AxisLineDoc majorLine = axisDoc.getMajorLine();
					writeAxisLineDoc(majorLine);
				}				
				if(!axisDoc.isMinorLineDefault()) {
					AxisLineDoc minorLine = axisDoc.getMinorLine();
					writeAxisLineDoc(minorLine);
				}
				
				//3D chart 축 라인 
				AxisLineDoc _3dLine = axisDoc.get3DLine();
				// The 3D line, area and fill that follow are written whenever they are non-null,
				// with no default check.
				writeAxisLineDoc(_3dLine);
			
				AreaFormatRec _3dAreaFormat = axisDoc.get3DAreaFormat();
				writeAreaFormatRec(_3dAreaFormat);
				
				FillEffectFormat _3dFillFormat = axisDoc.get3DFillFormat();
				writeFillEffect(_3dFillFormat);
			writeEnd();			
		}
	}
	/**
	 * Writes the low 16 bits of an int as a short. 40000 exceeds 32767 and is written as the short
	 * -25536, whose unsigned reading is 40000 again; values up to 32767 pass unchanged.
	 */
	private void writeUnsignedShort(int value){
        if(value>32767){
            value = 65535&value;
            write((short)value);
        } else
        write( (short)value );
    }
	
	/**
	 * Axis Line Document 작성
	 */
	private void writeAxisLineDoc (AxisLineDoc axisLineDoc) throws IOException {
		// Writes the line type, then its line format, which is skipped when null; unlike a frame,
		// no Begin/End pair surrounds it.
		if(axisLineDoc != null){
			short type = axisLineDoc.getType();
			
			writeHeader((short)4129);
			write(type);
			writeAll();
			
			// Line Format Record
			LineFormatRec lineFormat = axisLineDoc.getLineFormat();
			writeLineFormatRec(lineFormat);				
		}
	}	
	/**
	 * Chart Line Document 작성
	 */
	private void writeChartLineDoc (ChartLineDoc chartLineDoc) throws IOException {
		// Same layout as writeAxisLineDoc with its own record id, used for drop, high-low and
		// series lines.
		if(chartLineDoc != null){
			short type = chartLineDoc.getType();
			
			writeHeader((short)4124);
			write(type);
			writeAll();
			
			LineFormatRec lineFormating = chartLineDoc.getLineFormat();
			writeLineFormatRec(lineFormating);				
		}
	}	
	
	/**
	 * DataLabelRec 작성
	 */
	private void writeDataLabelRec (DataLabelRec dataLabelRec) throws IOException {
		// Writes the record id, a zero field and eight further fields exactly as held;
		// dataLabelRec must not be null.
		writeHeader((short)2128);		
		write(dataLabelRec.getRecordID());
		write(dataLabelRec.getZeroField());
		write(dataLabelRec.getField1());
		write(dataLabelRec.getField2());
		write(dataLabelRec.getField3());
		write(dataLabelRec.getField4());
		write(dataLabelRec.getField5());
		write(dataLabelRec.getField6());
		write(dataLabelRec.getField7());
		write(dataLabelRec.getField8());	
		writeAll();
	}	
	
	/**
	 * SecondBeginRec 작성
	 */
	private void writeSecondBeginRec (SecondBeginRec secondBeginRec) throws IOException {
		// Each begin record carries a begin id, which writeDataLabelDoc copies into the matching
		// SecondEndRec it builds.
		writeHeader((short)2130);	
		write(secondBeginRec.getRecordID());
		write(secondBeginRec.getZeroField());
		write(secondBeginRec.getBeginID());
		write(secondBeginRec.getValue());
		write(secondBeginRec.getField3());
		write(secondBeginRec.getField4());
		writeAll();
	}
	
	/**
	 * WrapperEndRec 작성
	 */
	private void writeWrapperEndRec (WrapperEndRec wrapperEndRec) throws IOException {
		// Used for stored end records and for ones built in writeDataLabelDoc; a built one has
		// only its end id set, and its other fields keep the values a new WrapperEndRec holds.
		writeHeader((short)2133);	
		write(wrapperEndRec.getRecordID());
		write(wrapperEndRec.getZeroField());
		write(wrapperEndRec.getEndID());
		write(wrapperEndRec.getField2());
		write(wrapperEndRec.getField3());
		write(wrapperEndRec.getField4());
		writeAll();
	}
	
	/**
	 * SecondEndRec 작성
	 */
	private void writeSecondEndRec (SecondEndRec secondEndRec) throws IOException {
		// Called with the stored axis end record and with end records built in writeDataLabelDoc.
		writeHeader((short)2131);	
		write(secondEndRec.getRecordID());
		write(secondEndRec.getZeroField());
		write(secondEndRec.getEndID());
		write(secondEndRec.getField2());
		write(secondEndRec.getField3());
		write(secondEndRec.getField4());
		writeAll();
	}
	
	/**
	 * Data Label Document 작성
	 */
	private void writeDataLabelDoc(DataLabelDoc dataLabelDoc) throws IOException {
		// Writes the optional DataLabelRec, then every SecondBeginRec in list order, then either a
		// wrapper section or a plain option record, and finally one SecondEndRec per begin record,
		// built on the spot in reverse order.
		if (dataLabelDoc != null) {
				if (dataLabelDoc.getDataLabelRec() != null) {
					DataLabelRec dataLabelRec = dataLabelDoc.getDataLabelRec();
					writeDataLabelRec(dataLabelRec);					
				}
				
				// size is taken once and reused for the closing loop, so the number of end records
				// always equals the number of begin records.
				int size = dataLabelDoc.getSecondBeginRecs().size();
				// SecondBeginRec 가 여러개 존재할 수 있다. DataLabelRec 다음에	
				for (int i = 0; i < size; i++) {
					SecondBeginRec secondBeginRec = dataLabelDoc.getSecondBeginRec(i);
					writeSecondBeginRec(secondBeginRec);
				}
	
				// define default
				if (dataLabelDoc.getWrapperParentRec() != null) {
					// This local shadows the field of the same name; it is filled from the field,
					// or the field is created just below.
					ChartSaver wrapperSaver;
	
					WrapperParentRec wrapperParentRec = dataLabelDoc.getWrapperParentRec();
					// The wrapper parent record is written on this saver before any wrapped
					// content.
					writeHeader((short)2154);	
					write(wrapperParentRec.getRecordID());
					write(wrapperParentRec.getZeroField());
					write(wrapperParentRec.getField1());
					write(wrapperParentRec.getField2());
					write(wrapperParentRec.getField3());
					write(wrapperParentRec.getField4());
					writeAll();
	
					// define wrapper
					if (dataLabelDoc.getWrapperBeginRec() != null) {				
						WrapperBeginRec wrapperBeginRec = dataLabelDoc.getWrapperBeginRec();
						writeHeader((short)2132);	
						write(wrapperBeginRec.getRecordID());
						write(wrapperBeginRec.getZeroField());
						write(wrapperBeginRec.getBeginID());
						write(wrapperBeginRec.getField2());
						write(wrapperBeginRec.getField3());
						write(wrapperBeginRec.getField4());
						writeAll();	
					}
	
					// wrapper 안의 레코드를 모으는 보조 saver
					if (this.wrapperSaver == null) {
						wrapperSaver = new ChartSaver(book, session);
						this.wrapperSaver = wrapperSaver;
						wrapperSaver.init();
					} else {
						wrapperSaver = this.wrapperSaver;
					}
	
					// defined with DefaultTextRec
					if (dataLabelDoc.getWrapDefaultTextDoc() != null) {
						DefaultTextDoc defaultTextDoc = dataLabelDoc.getWrapDefaultTextDoc();
	
						// The helper's offset is reset to 0 before each record it writes, and
						// endWrapperRecord copies its buffer from index 0 to one past that offset,
						// so each wrapper record receives the bytes of one helper record.
						wrapperSaver.m_nOffset = 0;
						wrapperSaver.writeDefaultTextRec(defaultTextDoc.getTextIdentifier());			
	
						endWrapperRecord(wrapperSaver);
						
						// The default text's document is then wrapped record by record; it must
						// not be null, since writeWrapTextDoc reads its fields directly.
						writeWrapTextDoc(wrapperSaver, dataLabelDoc, defaultTextDoc.getTextDoc());
						
					}
	
					// defined with TextRec
					if (dataLabelDoc.getWrapTextDoc() != null) {
						// When both a default text document and a plain text document are present,
						// each is wrapped in turn, and writeWrapTextDoc writes the data label
						// option record inside each of them.
						writeWrapTextDoc(wrapperSaver, dataLabelDoc, dataLabelDoc.getWrapTextDoc());						
					}
					
					/*
					 * Data Label Option Record는 Wrapper 이후에 나와야 한다.
					 * WrapTextDoc or WrapDefaultTextDoc이 있으면 그 안에서 처리 되었으므로 iff절의 else가 된다.
					 */
					if ( dataLabelDoc.getWrapDefaultTextDoc() == null &&
							dataLabelDoc.getWrapTextDoc() == null
							&& dataLabelDoc.getDataLabelOptionRec() != null) {
								DataLabelOptionRec dataLabelOptionRec = dataLabelDoc.getDataLabelOptionRec();
								writeDataLabelOptionRec(dataLabelOptionRec);
							}
							
	
					if (dataLabelDoc.getWrapperEndRec() != null) { // 반드시 wrapper에 대한 end record가 있어야 한다.			
						writeWrapperEndRec(dataLabelDoc.getWrapperEndRec());
					} else if (dataLabelDoc.getWrapperBeginRec() != null) {
						// With no stored end record but a begin record present, an end record is
						// built whose end id copies the begin id, so the wrapper is still closed.
						WrapperEndRec wrapperEndRec = new WrapperEndRec();
						wrapperEndRec.setEndID(dataLabelDoc.getWrapperBeginRec().getBeginID());
						writeWrapperEndRec(wrapperEndRec);				
					}
									
				} else  {
					// Without a wrapper parent, only the option record, when present, comes
					// between the begin and end records.
					if (dataLabelDoc.getDataLabelOptionRec() !=
						null) {
						DataLabelOptionRec dataLabelOptionRec = dataLabelDoc.getDataLabelOptionRec();
						writeDataLabelOptionRec(dataLabelOptionRec);
					}
				}
	
				// SecondBeginRec수 만큼 SecondEndRec 작성
				SecondEndRec secondEndRec;
				// Ends are written from the last begin to the first, so nesting closes innermost
				// first; begin ids 5, 6, 7 yield end ids 7, 6, 5.
				for (int i = size - 1; i >= 0; i--) {
					secondEndRec = new SecondEndRec();
					secondEndRec.setEndID(dataLabelDoc.getSecondBeginRec(i).getBeginID());
					writeSecondEndRec(secondEndRec);				
				}
			}
	}
	
	/**
	 * 파일에 쓰여진 내용만을 버퍼로부터 얻는다.
	 */
	private void endWrapperRecord(ChartSaver wrapperSaver) throws IOException {
		// 복수개의 레코드를 하나의 wrapper record에 씀
		
		writeHeader((short)2129);			
		// The body repeats the record id as a short, then a zero short, then the helper's bytes.
		// Because the copy starts at index 0 of the helper buffer, callers reset the helper offset
		// before writing the record to be wrapped.
		write((short) 2129);
		
			write((short) 0); // 0x0000으로 채워지는 데이터
			// 0x0000으로 증가할 copy길이	 + 1이 더 길다.
			write(wrapperSaver.m_bBuf, 0, wrapperSaver.m_nOffset + 1);
			
		writeAll();
		
	}
	
	/**
	 * Mirrors writeTextDoc, but every record, including Begin and End, is first written alone into
	 * the helper saver and then copied into its own wrapper record on this saver. The text option,
	 * position and formula are required. Font, series text, frame, object link and the data label
	 * option are optional.
	 */
	private void writeWrapTextDoc(ChartSaver wrapperSaver, DataLabelDoc dataLabelDoc, TextDoc textDoc) throws IOException {

		wrapperSaver.m_nOffset = 0;
		
		// text document
		wrapperSaver.writeTextRec(textDoc.getTextOption());
		endWrapperRecord(wrapperSaver);
		
		wrapperSaver.m_nOffset = 0;
		// Begin and End are wrapped like any other record, so the nesting of the text block is
		// kept inside the wrapper records.
		wrapperSaver.writeBegin();
		endWrapperRecord(wrapperSaver);
		
		wrapperSaver.m_nOffset = 0;
		wrapperSaver.writePosRec(textDoc.getPosition());
		endWrapperRecord(wrapperSaver);
		
		if (textDoc.getFontxRec() != null) {
			wrapperSaver.m_nOffset = 0;
			wrapperSaver.writeFontxRec(textDoc.getFontxRec());
			endWrapperRecord(wrapperSaver);
		}
		
		textDoc.getTextRuns();
		
		wrapperSaver.m_nOffset = 0;
		wrapperSaver.writeAIRec(textDoc.getTextFormula());		
		
		
		endWrapperRecord(wrapperSaver);
		
		if (textDoc.getTextRec() != null) {
			wrapperSaver.m_nOffset = 0;
			wrapperSaver.writeSeriesTextRec(textDoc.getTextRec());
			endWrapperRecord(wrapperSaver);
		}
		
		if (textDoc.getTextFrame() != null) {
			FrameDoc frameDoc = textDoc.getTextFrame();
			
			if (frameDoc != null) {
				
				wrapperSaver.m_nOffset = 0;
				// The frame option must be present here; the frame's Begin, line format, area
				// format, fill and End each get their own wrapper record.
				wrapperSaver.writeFrameRec(frameDoc.getFrameOption());
				endWrapperRecord(wrapperSaver);
				
				wrapperSaver.m_nOffset = 0;
				wrapperSaver.writeBegin();
				endWrapperRecord(wrapperSaver);
				
					wrapperSaver.m_nOffset = 0;
					wrapperSaver.writeLineFormatRec(frameDoc.getFrameLineFormat());
					endWrapperRecord(wrapperSaver);
	                
					wrapperSaver.m_nOffset = 0;
					wrapperSaver.writeAreaFormatRec(frameDoc.getFrameAreaFormat());
					endWrapperRecord(wrapperSaver);
					
                    if(frameDoc.getFramePattern() != null) {
                    	
                    	// The fill is serialized by the helper's own fillEffectWriter, which
                    	// exists because writeDataLabelDoc initialized the helper.
                    	byte[] bytes = wrapperSaver.fillEffectWriter.writeFillEffect(frameDoc.getFramePattern());
                    	final int size = bytes.length;
                    	final int divider = size/8224;
                    	
                    	// 레코드 하나에 들어가는 크기일 때만 wrapper 안에 기록한다.
                    	if(divider==0 || (divider==1 && size%8224==0))  {
                    		wrapperSaver.m_nOffset = 0;
							wrapperSaver.writeHeader((short) 4198);
			            	wrapperSaver.write(bytes, bytes.length);			            	
			            	wrapperSaver.writeAll();
			            	
							endWrapperRecord(wrapperSaver);
                    	} 
                    }
				
				
				wrapperSaver.m_nOffset = 0;
				wrapperSaver.writeEnd();
				endWrapperRecord(wrapperSaver);
			}
		}
		
		if (textDoc.getAttachedInfo() != null) {
			wrapperSaver.m_nOffset = 0;
			
			ObjectLinkRec objectLinkrec = textDoc.getAttachedInfo(); 			
			wrapperSaver.writeObjectLinkRec(objectLinkrec);
			endWrapperRecord(wrapperSaver);
			
		}
		
		// Written directly on this saver, not wrapped, so it sits between the wrapper records,
		// right before the wrapped End.
		if (dataLabelDoc.getDataLabelOptionRec() != null) {
			DataLabelOptionRec dataLabelOptionRec = dataLabelDoc.getDataLabelOptionRec();
			writeDataLabelOptionRec(dataLabelOptionRec);
		}
	
		
		wrapperSaver.m_nOffset = 0;
		wrapperSaver.writeEnd();
		endWrapperRecord(wrapperSaver);	
		
	}
	
	
	/**
	 * Legend Document 작성
	 */
	private void writeLegendDoc (LegendDoc legendDoc) throws IOException {
		if(legendDoc != null){
			// The legend record must be present. Its bounds, docked position, spacing and flags go
			// out in that order, then a block with the required position, optional text and
			// optional frame.
			LegendRec LegendRec = legendDoc.getLegendRecord();
			
			writeHeader((short)4117);
			write(LegendRec.getX());
			write(LegendRec.getY());
			write(LegendRec.getWidth());
			write(LegendRec.getHeight());
			write(LegendRec.getDockedPosition());
			write(LegendRec.getLegendSpacing());
			write(LegendRec.getOptionFlag());
			writeAll();
			
			writeBegin();
                 
            // Position of Legend Record
            PosRec LegendPosition = legendDoc.getPosition();
            writePosRec(LegendPosition);

            // Text Document
            TextDoc legendText =  legendDoc.getText();
            writeTextDoc(legendText);
    					
    		// Frame Document
    		FrameDoc legendFrame = legendDoc.getFrame();
    		writeFrameDoc(legendFrame);
    				
            writeEnd();
		}
	}
	
	/**
	 * Drop Bar Document 작성
	 */
	private void writeDropBarDoc (DropBarDoc dropBarDoc) throws IOException {
		if(dropBarDoc != null){
			// The drop bar option must be present; only its gap width is written, and the line and
			// area formats follow inside a Begin/End block, each skipped when null.
			DropBarRec dropBarOption = dropBarDoc.getDropBarOption();

			writeHeader((short)4157);
			write(dropBarOption.getGapWidth());	
			writeAll();
			
			writeBegin();			
			// Line Format Record
			LineFormatRec dropBarLineFormat = dropBarDoc.getDropBarLineFormat();
			writeLineFormatRec(dropBarLineFormat);				
			
			// Area Format Record
			AreaFormatRec dropBarAreaFormat = dropBarDoc.getDropBarAreaFormat();
			writeAreaFormatRec(dropBarAreaFormat);
					
			writeEnd();
		}
	}
	

	/*
	 * Data+Label의 Data 작성
	 */
	private void writeSheet(byte sheetType, ChartDataSheet chartDataSheetDoc) throws IOException {

		// 값이 없다면 셀 레코드를 만들지 않는다.
		if ( chartDataSheetDoc.getSheetData(sheetType) == null ) {
			return;
		}
		
		// Every cell in the inclusive rectangle from the first to the last row and column is
		// probed; rows 0 to 4 by columns 0 to 2 gives 15 lookups.
		int firstRowIndex = chartDataSheetDoc.getFirstRowIndex();
		int lastRowIndex = chartDataSheetDoc.getLastRowIndex();

		int firstColIndex = chartDataSheetDoc.getFirstColIndex();
		int lastColIndex = chartDataSheetDoc.getLastColIndex();
		
		ChartDataCell chartData;
		
		// 각각 다른 셀 레코드가 쓰여진다.
		for (int rowIndex = firstRowIndex; rowIndex <= lastRowIndex; rowIndex++) {
			for (int colIndex = firstColIndex; colIndex <= lastColIndex; colIndex++) {
 
				chartData = chartDataSheetDoc.getCellData(sheetType,rowIndex,colIndex);

				if (chartData != null) {
					
					// A Double value becomes a number cell record; otherwise a non-null text
					// becomes a text cell record, and a cell with neither writes nothing. Row and
					// column are narrowed to short in both cases.
					if (chartData.m_value instanceof Double) {					
						
						writeHeader((short)515);
						write((short)rowIndex);
						write((short)colIndex);
						write(chartData.m_formatIndex); 
						write(chartData.getNumber());
						writeAll();
					} else if (chartData.getText() != null) {
						writeHeader((short)516);
						write((short)rowIndex);
						write((short)colIndex);
						write(chartData.m_formatIndex); 
						// Text cells use writeUnicode with mode 2 and the encoding from
						// RecordWriter.
						writeUnicode(chartData.getText(), getEncoding(), 2);
						writeAll();
					}
					
				}
			}
		}
	}
	

	/*
	 * BEGIN 값 작성
	 */
	private void writeBegin() throws IOException {

		// Record with no body that opens a nested block; in this class each writeBegin has a
		// matching writeEnd in the same method.
		writeHeader((short)4147);
		writeAll();
	}

	/*
	 * END 값 작성
	 */
	private void writeEnd() throws IOException {

		// Record with no body that closes the innermost open block.
		writeHeader((short)4148);
		writeAll();
	}
	
	/**
	 * Initialize
	 */
	private void init() {
	    // Creates a fresh formula exporter for the book, a fill-effect writer for the session, and
	    // an 8228-byte buffer, four bytes more than the largest chunk writeFillEffect puts in one
	    // record.
	    m_formulaUnparser = new FormulaExporter(false, book);
		this.fillEffectWriter = new ChartFillEffectWriter(session);
		m_bBuf = new byte[8228];
	}
	
    
    private  static short getColorIndex(int colorIndex){
        // Negative indexes become -1. Others are looked up in the shared converted color map and
        // raised by 8, so an entry of 2 gives 10; an index past the map's end throws
        // ArrayIndexOutOfBoundsException.
        if(colorIndex<0)
            return -1;
        return (short)(CVFormatStyler.nConvertedColorMap[colorIndex]+8);
    }
}
