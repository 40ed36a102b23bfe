/*
 * Writes one chart group's plot element of a DrawingML chart part as XML, straight into a shared
 * PrintWriter. The constructor turns the group's chart type code into the element name, and
 * writeSeriesData emits each c:ser with its text, shape properties, data points, labels, trend
 * lines, error bars, categories and values. Shape properties come from the document's area, line
 * and fill records, with CalcDefaultShapePropertiesManager defaults where a record is missing or
 * automatic, and are printed by CalcDrawingChartElementShapePropertiesExporter to the same writer.
 * Cell references become formula text through the IFormulaProvider unparser, and cached point
 * lists come from the chart document's data and the workbook's number formats.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.util.XmlUtils;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.constant.IMarkerType;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.IFMTRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.SeriesRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.cvchart.doc.util.ChartType;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.format.Format;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The Base class of chart type export 
 * 
 */
public class CalcDrawingChartTypeExporter extends ChartPartExporter {
	
	//
	// chart type(barChart, lineChart, pieChart, stockChart, areaChart, ...)
	//
	
	boolean isHorizontalbar = false;
    
    /**
     * Passed to the shape-properties exporter for series, data points and data labels; markers,
     * trend lines and error bars pass null instead.
     */
    IChartImageExporter imageExporter;

	/**
	 * The chart format whose series this exporter writes; getChartFormatIndex finds its position
	 * across chart groups so that writeSeriesData can select the matching series.
	 */
	ChartFormatDoc chartFormat;


    /** formulaProvider */
    private IFormulaProvider formulaProvider;

    /**
     * Supplies the workbook (palette, number-format table, row orientation), plus the selection
     * and sheet index used when unparsing formulas.
     */
    CVSheet sheet;
	
    /**
     * Stores the collaborators and sets the inherited name to the element tag for this group. A
     * getChartType result of 17 is re-examined with getDifferentiateStockGroup; if that still
     * yields 17 or 99, the raw chartFormat.getType() is used instead. Only codes 48 to 51 become
     * stockChart, and codes missing from the switch, such as 12 or 13, give unknownChart.
     */
    public CalcDrawingChartTypeExporter(IFormulaProvider fp, IChartImageExporter iie, ChartDoc chartDoc, ChartFormatDoc chartFormat, ChartGroupDoc groupDoc, CVSheet sheet, PrintWriter pw) {
        super(chartDoc, groupDoc, pw);
        this.formulaProvider = fp;

        this.imageExporter = iie;
        this.chartFormat = chartFormat;
        this.sheet = sheet;

        
        //
        // Check chart type in the xlsx
        // 
        
        //
        //if the chart is stock chart
        //To judge the actual stock chart.
        //
        byte type = XlsxWriteUtil.getChartType(chartFormat, groupDoc);  
        // Stock resolution runs only for code 17; every other code goes straight to the switch.
        if(type == 17) {
        	type = XlsxWriteUtil.getDifferentiateStockGroup(chartDoc, groupDoc, chartFormat);
        	if(type == 17) {
        		// A 17 that survives the stock check is routed through 99, so both end in the
        		// format's own type code.
        		type = 99;
        	}
        	if (type == 99) {
        		type = chartFormat.getType();
        	}
        }
        
        // get chart type tag name.
		switch(type) {
		// Codes 0 and 1 share bar output; the 3D variant is chosen from the whole chart document,
		// not from this group.
		case 0:
		case 1:
			name = ChartType.is3DChart(chartDoc) ? "bar3DChart" : "barChart";
			break;
		case 2:
		case 3:
			name = ChartType.is3DChart(chartDoc) ? "line3DChart" : "lineChart";
			break;
		case 4:
			name = ChartType.is3DChart(chartDoc) ? "pie3DChart" : "pieChart";
			break;
		case 5:
			name = "scatterChart";
			break;
		case 6:
		case 7:
			name = ChartType.is3DChart(chartDoc) ? "area3DChart" : "areaChart";
			break;
		case 8:
			name = "doughnutChart";
			break;
		case 9:
		case 14:
			name = "radarChart";
			break;
		case 10:
			// A 3D surface with rotation 0 and elevation 90 is still written as the flat
			// surfaceChart; any other rotation or elevation, e.g. rotation 20, gives
			// surface3DChart.
			boolean isSurface3D = false;
            if (ChartType.is3DChart(chartDoc)) {
                _3DRec rec3D = chartFormat.get3DOption();
                isSurface3D = rec3D.getRotationAngle() != 0 || rec3D.getElevationAngle() != 90;
            }
            name = isSurface3D ? "surface3DChart" : "surfaceChart";
			break;
		case 11:
			name = "bubbleChart";
			break;
		case 15:
			name = "ofPieChart";
			break;
		case 48:
		case 49:
		case 50:
		case 51: {
			name = "stockChart";
            break;
            }
        default:
            name = "unknownChart";
        }
    }
	
	/**
	 * Writes no element of its own; output at this level comes from the series writers below.
	 */
	protected void writePartElement() {
		//do nothing
	}
	
	/**
	 * Writes one c:ser for every series whose chart-format index equals getChartFormatIndex() and
	 * skips series of other formats. The loop position i is passed as the series order to the
	 * label, trend line, error bar, category and value writers, while idx and order carry the
	 * series number. Example: with series numbers 0, 1 and 2 where only the second belongs here,
	 * one c:ser with idx 1 is written and those writers receive i = 1.
	 */
	protected void writeSeriesData(){
		ArrayList serList = this.chartDoc.getDataSeriesList();
		int parentId = getChartFormatIndex();
		for(int i = 0; i < serList.size(); i++){
			SeriesDoc ser = (SeriesDoc)serList.get(i);
			int pr_ChartFormat = ser.getChartFormatIndex();
			if(pr_ChartFormat != parentId) continue;
			//processes of writing series data into the xlsx report.
			int serIdx = ser.getSeriesNumber();
            // The child order (idx, order, tx, spPr, dPt, dLbls, trendline, errBars, cat, val)
            // follows the element sequence of the chart schema, so the calls must not be
            // reordered.
            pw.print("<c:ser>");
            // idx and order both use the series number, so the stored series sequence is also the
            // plotting order.
            pw.print("<c:idx val=\"" + serIdx + "\"/>");
            pw.print("<c:order val=\"" + serIdx + "\"/>");
            writeSeriesText(ser);
            writeSeriesShapeProperties(ser, serIdx, false);
            writeDataPoint(ser);
            writeSeriesLables(ser, i);
            writeTrendLine(i);
            writeErrorBars(i);
            writeSeriesCategory(ser, i);
            writeSeriesValues(ser, i);	 
            pw.print("</c:ser>");
		}
	}
	
	 /**
	  * Writes c:tx only when the series has a title AI record. Without a formula, the legend text
	  * is XML-escaped and written as a literal c:v, and text of length 0 writes nothing. With a
	  * formula, the parsed strings become a c:strRef whose c:f is the unparsed reference.
	  */
	 protected final void writeSeriesText(SeriesDoc ser) {
		 AIRec seriesTitleAIRec = ser.getSeriesTitleAIRec();
		// title
		if (seriesTitleAIRec!=null) {
			byte[] formula = seriesTitleAIRec.getFormula();
			if(formula == null){
				SeriesTextRec srdc = ser.getLegendText();
				if (srdc != null) {
					
					int textLen = srdc.getTextLength();
					if (textLen!=0) {
						String text = srdc.getText();
						text = XmlUtils.normalizeData(text);
						pw.print("<c:tx>");
						pw.print("<c:v>"+text+"</c:v>");
						pw.print("</c:tx>");
					}
				}
				
			}
			
			// title given by a formula: write it as a string reference
			else {
				// Row orientation is passed to the parser together with the formula bytes; a null
				// result writes no c:tx at all.
				boolean isRowOriented = ChartModelUtils.isChartRowOriented(this.sheet.getBook(), chartDoc);
				String[] strResultList = chartDoc.getChartFormulaParser().parseFormulaToStr(formula, isRowOriented);

				if (strResultList != null) {
					pw.print("<c:tx>");
					writeStringReference(strResultList, getStringFormula(formula));
					pw.print("</c:tx>");
				}
			}
		}
    }
    
    /**
     * Writes one c:dPt per value index when the format varies colors by point or the series has
     * any data format. Each point uses the last matching non-label data format. Type 11 may add
     * bubble3D, types 8 and 4 add explosion, and spPr is written when a format was found or colors
     * vary. Example: value count 3 with a format only for point 1 gives three dPt elements, and
     * points 0 and 2 hold just their idx unless colors vary.
     */
    protected final void writeDataPoint(SeriesDoc ser){
    	
    	//
    	// check have data point
    	//
    	boolean isDataPoint = false;
    	
    	// Varying colors forces per-point output even with no data formats, so every point gets
    	// its own resolved shape properties.
    	if (chartFormat.getChartFormatOption().isVaryColor()) {
    		isDataPoint = true;
    	} else {
    		if (ser.getDataFormatList().size() > 0) {
    			isDataPoint = true;
    		}
    	}
    	if(isDataPoint) {
    		
    		//
        	// Write data point info
        	//
        	
    		ArrayList dfList = ser.getDataFormatList();
    		// The point count comes from the series record's value count, not from the format
    		// list, so points without a format still get an entry.
    		short dataCount = ser.getSeriesRec().getValueCount();
    		for(int idx = 0; idx < dataCount; idx++){
    			pw.print("<c:dPt>");
    			pw.print("<c:idx val=\"" + idx + "\"/>");
    			
    			//
    			// get data format
    			//
    			DataFormatDoc df = null;
    			// There is no break, so when several formats match a point the last one in the
    			// list wins; formats carrying an attached-label option are ignored here.
    			for(int i = 0; i < dfList.size(); i++) {
    				DataFormatDoc dfDoc = (DataFormatDoc)dfList.get(i);
    				if (idx != dfDoc.getDataFormatRec().getPointNumber()) continue;
    				if (dfDoc.getAttachedLabelOption() != null) continue;
    				df = dfDoc;
    			}
    			
    			//
    			// write chart property
    			//
    			
    			//check 3D bubble
    			if(df != null && XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 11) {
    				// bubble3D is written only for type 11 groups whose point format marks the
    				// series as 3D.
    				SerFmtRec rec = df.getDataSeriesOption();
    				if (rec != null && rec.isSeries3DBubble()) {
    					pw.print("<c:bubble3D val=\"1\" />");
    				} 
    			}
    			
    			//check explosion 
    			if(df != null && (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 8
    					|| XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 4)) {
    				PieFormatRec pieRec = df.getDataPieFormat();
        			if (pieRec != null) {
                		// The relative slice position is written unchanged as the explosion value.
                		short pieExp = pieRec.getRelativeSlicePosition();
                		pw.print("<c:explosion val =\"" + pieExp + "\"/>");
                	}
    			}
    			
    			// export shape properties
    			if (df != null || chartFormat.getChartFormatOption().isVaryColor()) {
    				writeDataPointSeriesShapeProperties(ser, df, idx);
    			}
    			pw.print("</c:dPt>");
    		}
    		
    		//
    		//need process the last data point of PieOfChart.
    		//
    		if(XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 15) {
    			pw.print("<c:dPt>");
    			pw.print("<c:idx val=\"" + dataCount + "\"/>");
    			DataFormatDoc df = null;
    			for(int i = 0; i < dfList.size(); i++) {
    				DataFormatDoc dfDoc = (DataFormatDoc)dfList.get(i);
    				if (dataCount != dfDoc.getDataFormatRec().getPointNumber()) continue;
    				df = dfDoc;
    			}
    			writeDataPointSeriesShapeProperties(null, df, dataCount);
    			pw.print("</c:dPt>");
    		}
    	}
    }
    
    /**
     * Resolves the area, line and fill-effect records for one data point and writes them through
     * CalcDrawingChartElementShapePropertiesExporter. A null series means the extra type 15 point.
     * A varying-color chart, or a point without its own format, starts from the series records or
     * from defaults; otherwise the point's own format is used. A fill effect whose shape fill type
     * is 0 is turned into a palette index and set as the area foreground color.
     */
    private void writeDataPointSeriesShapeProperties(SeriesDoc ser, DataFormatDoc dataFmt, int pointIndex) {
    	ChartDoc doc = this.chartDoc;

    	AreaFormatRec areaFormat = null;
    	LineFormatRec lineFormat = null;
    	FillEffectFormat effFormat = null;
    	boolean hasShadow = false;
    	
    	//If the series is null
    	if(ser == null) {
    		if(dataFmt != null) {
    			areaFormat = dataFmt.getDataAreaFormat();
        		lineFormat = dataFmt.getDataLineFormat();
        		effFormat = dataFmt.getDataFillFormat();
        		hasShadow = dataFmt.hasShadow();
        		// For fill type 0, the color becomes the area's foreground palette index and
        		// effFormat is cleared, so only the area color reaches the exporter; other fill
        		// types are passed on as the fill effect.
        		if(effFormat != null) {
        			IShape shape = effFormat.getShape();
        			FillFormat shapeFillFmt = shape.getFillFormat();
        			if(shapeFillFmt.getType() == 0) {
                        // Opacity in the range 0 to 1 is scaled to an alpha of 0 to 255 before the
                        // palette lookup, e.g. 0.5 gives 127.
                        Color color = shapeFillFmt.getColor().toRGBColor(shape, (int)(shapeFillFmt.getOpacity() * 255.0));
                        byte idx = sheet.getBook().getPalette().getIndex(color);
                        if(areaFormat == null) {
                        	areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(
                        			pointIndex, 0, chartFormat.getChartFormatOption().isVaryColor());
                        }
        				areaFormat.setForeColorIndex((short)idx);
        				effFormat = null;
        			}
        		}
        		
        		else {
        			if (areaFormat == null || areaFormat.isAutomaticFormat()) {
            			areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(
            					pointIndex, 0, chartFormat.getChartFormatOption().isVaryColor());
        			}
        			if (lineFormat == null || lineFormat.isLineAuto()) {
            			lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
        			}
        		}
    		} else {
    			// With no format at all, the point index serves as both the point index and the
    			// color index of the default area.
    			areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(
    					pointIndex, pointIndex, chartFormat.getChartFormatOption().isVaryColor());
    			lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
    		}
    	}
    	
    	//If the chart varies colors, or the point has no format of its own.
    	else if (chartFormat.getChartFormatOption().isVaryColor() || dataFmt == null) {
    		
    		//no point format: start from the series format
    		if (dataFmt == null) {
    			// No point format, so the series' own records are the starting point, and
    			// automatic parts are replaced by defaults below.
    			areaFormat = ser.getSeriesFormat().getDataAreaFormat();
        		lineFormat = ser.getSeriesFormat().getDataLineFormat();
        		effFormat = ser.getSeriesFormat().getDataFillFormat();
        		hasShadow = ser.getSeriesFormat().hasShadow();
        		
        		// The color index cycles through the categories: point 7 with 5 categories uses
        		// color 2. A category count of 0 leaves 0 and avoids a division by zero.
        		int colorIdx = 0;
        		if(ser.getSeriesRec().getCategoryCount() != 0)
        			colorIdx = pointIndex % ser.getSeriesRec().getCategoryCount();
        		// 2D charts of types 2 and 3 take the else branch. Every 3D chart and every other
        		// type gets outline and area defaults, or, for type 5, the line-chart series line
        		// default.
        		if (ChartType.is3DChart(this.chartDoc) || (XlsxWriteUtil.getChartType(chartFormat, groupDoc) != 2
        				&& XlsxWriteUtil.getChartType(chartFormat, groupDoc) != 3)) {
        			if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 5) {
        				if (lineFormat == null || lineFormat.isLineAuto())
                			lineFormat = CalcDefaultShapePropertiesManager.getDefaultLineChartSeriesLineFormat(
                					pointIndex, colorIdx, false);
            			// When the scatter group check returns 26, the line pattern is set to 5
            			// and the area format is dropped.
            			if (XlsxWriteUtil.getDifferentiateScatterGroup(chartFormat) == 26) {
            				lineFormat.setLinePattern((short) 0x05);
            				areaFormat = null;
            			}
        			} else {
        				if (lineFormat == null || lineFormat.isLineAuto())
                			lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
                		if (areaFormat == null || areaFormat.isAutomaticFormat()) {
                			areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(
                					pointIndex, colorIdx, chartFormat.getChartFormatOption().isVaryColor());
                		}
                		if (lineFormat == null || lineFormat.isLineAuto())
                			lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
        			}
        		} else {
        			// With neither a series area nor a line, the chart group's data format may
        			// supply the line before the line-chart default for this point applies.
        			if(areaFormat == null && lineFormat == null) {
        				DataFormatDoc dfDoc = chartFormat.getChartGroupDataFormat();
        				if(dfDoc != null) {
        					lineFormat = dfDoc.getDataLineFormat();
        				}
        				if (lineFormat == null || lineFormat.isLineAuto())
                			lineFormat = CalcDefaultShapePropertiesManager.getDefaultLineChartSeriesLineFormat(
                					pointIndex, colorIdx, chartFormat.getChartFormatOption().isVaryColor());
        			} else if (lineFormat == null || lineFormat.isLineAuto()){
            			lineFormat = CalcDefaultShapePropertiesManager.getDefaultLineChartSeriesLineFormat(
            					pointIndex, colorIdx, chartFormat.getChartFormatOption().isVaryColor());
            			areaFormat = null;
        			} else {
        				// In this branch line points always end with a null area format.
        				areaFormat = null;
        			}
        		}
        	} else {
        		// A point format with varying colors: the point's records are used. Automatic area
        		// and line get defaults only when there is no fill effect.
        		areaFormat = dataFmt.getDataAreaFormat();
        		lineFormat = dataFmt.getDataLineFormat();
        		effFormat = dataFmt.getDataFillFormat();
        		hasShadow = dataFmt.hasShadow();
        		if(effFormat != null) {
        			IShape shape = effFormat.getShape();
        			FillFormat shapeFillFmt = shape.getFillFormat();
        			if(shapeFillFmt.getType() == 0) {
                        Color color = shapeFillFmt.getColor().toRGBColor(shape, (int)(shapeFillFmt.getOpacity() * 255.0));
                        byte idx = sheet.getBook().getPalette().getIndex(color);
                        if (areaFormat == null) {
                        	areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(
                        			pointIndex, 0, chartFormat.getChartFormatOption().isVaryColor());
                        }
        				areaFormat.setForeColorIndex((short)idx);
        			}
        		} 
        		
        		else {
        			if (areaFormat == null || areaFormat.isAutomaticFormat()) {
            			areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(
            					pointIndex, 0, chartFormat.getChartFormatOption().isVaryColor());
            		}
            		
            		if (lineFormat == null || lineFormat.isLineAuto())
                		lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
        		}
        	}
    	}
    	
    	//if the data format is not null, assign them with data format 's value.
    	else {
    		// The point has its own format and colors do not vary; it is resolved like the branch
    		// above, using only the point's records.
    		areaFormat = dataFmt.getDataAreaFormat();
    		lineFormat = dataFmt.getDataLineFormat();
    		effFormat = dataFmt.getDataFillFormat();
    		hasShadow = dataFmt.hasShadow();
    		if(effFormat != null) {
    			IShape shape = effFormat.getShape();
    			FillFormat shapeFillFmt = shape.getFillFormat();
    			if(shapeFillFmt.getType() == 0) {
                    Color color = shapeFillFmt.getColor().toRGBColor(shape, (int)(shapeFillFmt.getOpacity() * 255.0));
                    byte idx = sheet.getBook().getPalette().getIndex(color);
                    if(areaFormat == null) {
                    	areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(
                    			pointIndex, 0, chartFormat.getChartFormatOption().isVaryColor());
                    }
    				areaFormat.setForeColorIndex((short)idx);
    			}
    		}
    		
    		else {
    			if (areaFormat == null || areaFormat.isAutomaticFormat()) {
    				areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(
        					pointIndex, 0, chartFormat.getChartFormatOption().isVaryColor());
    			}
    			if (lineFormat == null || lineFormat.isLineAuto())
        			lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
    		}
    	}
    	
    	//start writing
		CalcDrawingChartElementShapePropertiesExporter seriesSpPr = new CalcDrawingChartElementShapePropertiesExporter(imageExporter, areaFormat, lineFormat, doc, groupDoc, sheet, pw);
		// Shadow and fill effect are set on the exporter after construction and before
		// writeElement performs the output.
		if (hasShadow) {
			seriesSpPr.hasShadow = true;
		}
		seriesSpPr.fillEffectFormat = effFormat;
        seriesSpPr.writeElement();
    }
    
    /**
     * Returns this exporter's chart-format position across groups, matched with equals. In group 0
     * it is the index within that group; in any later group it is group 0's format count plus the
     * index within this group. Example: group 0 has 2 formats and this format is at index 1 of
     * group 1, giving 3. A format that is not found yields 0 in group 0, or group 0's count
     * otherwise.
     */
    protected final int getChartFormatIndex(){
    	int id = 0;
    	if (chartGroupIndex == 0) {
			ArrayList chartFmtList = groupDoc.getChartFormatList();
    		for(int i = 0; i < chartFmtList.size(); i++) {
    			if(((ChartFormatDoc)chartFmtList.get(i)).equals(chartFormat)) {
					id = id + i;
					break;
				}
    		}
    	} else {
			ArrayList chartFormatList_pre = chartDoc.getChartGroupAt(0).getChartFormatList();
    		int pre_Group_Chartformat_count = chartFormatList_pre.size();
    		int offSet = 0;
    		ArrayList chartFmtList = groupDoc.getChartFormatList();
    		for(int i = 0; i < chartFmtList.size(); i++) {
    			if(((ChartFormatDoc)chartFmtList.get(i)).equals(chartFormat)) {
					offSet = i;
					break;
				}
    		}
    		id = pre_Group_Chartformat_count + offSet;
    	}
    	
		return id;
	}
	
	/**
	 * Writes the series c:spPr from the series format. A missing or automatic area gets a default
	 * colored by serIdx and its category cycle, unless defaultShapeStyle is true; in that case the
	 * area record passes through unchanged and may be null. A missing or automatic line always
	 * gets the default outline.
	 */
	protected final void writeSeriesShapeProperties(SeriesDoc ser, int serIdx, boolean defaultShapeStyle) {
		//judgmental series fill type
		ChartDoc doc = this.chartDoc;
		
 		AreaFormatRec areaFormat = ser.getSeriesFormat().getDataAreaFormat();
		LineFormatRec lineFormat = ser.getSeriesFormat().getDataLineFormat();
		FillEffectFormat effFormat = null;
		effFormat = ser.getSeriesFormat().getDataFillFormat();
		boolean hasShadow = ser.getSeriesFormat().hasShadow();

		// serIdx 3 with 2 categories gives color index 1; zero categories leaves 0.
		int colorIdx = 0;
		if(ser.getSeriesRec().getCategoryCount() != 0)
			colorIdx = serIdx % ser.getSeriesRec().getCategoryCount();

		// If there is no specific area/line format for series,
		// we use a default color scheme
		if (!defaultShapeStyle && (areaFormat == null || areaFormat.isAutomaticFormat())) {
			areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(
					serIdx, colorIdx, chartFormat.getChartFormatOption().isVaryColor());
		}
		if (lineFormat == null || lineFormat.isLineAuto()) {
			lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
		}
		
		CalcDrawingChartElementShapePropertiesExporter seriesSpPr 
			= new CalcDrawingChartElementShapePropertiesExporter(imageExporter, areaFormat, lineFormat, doc, groupDoc, sheet, pw);
		if (hasShadow) {
			seriesSpPr.hasShadow = true;
		}
		seriesSpPr.fillEffectFormat = effFormat;
		
		seriesSpPr.writeElement();
	}

	/**
	 * Writes c:marker only when the chart format has a marker style. An explicit, non-automatic
	 * marker of type 0 writes symbol none and returns early. Otherwise the symbol comes from the
	 * record's marker type, or, for automatic markers, from IMarkerType.DRAWING_ORDER. Custom
	 * marker colors then replace the area and line colors, and the size comes from the record.
	 */
	protected final void writeSeriesMarker(SeriesDoc ser, int serIdx){
		//judgmental series fill type
		if(XlsxWriteUtil.hasMarkerStyle(chartFormat)){
			MarkerFormatRec markerFmt = XlsxWriteUtil.getMarkerFormat(chartDoc, chartFormat, ser);	
			if (markerFmt != null && !markerFmt.isMarkerAutoColor() &&
					markerFmt.getMarkerType() == 0) {
				pw.print("<c:marker>");
				pw.print("<c:symbol val=\"none\"/>");
				pw.print("</c:marker>");
				return;
			}
			boolean defaultAreaFormat = ser.getSeriesFormat().getDataAreaFormat() == null;
			boolean defaultLineFormat = ser.getSeriesFormat().getDataLineFormat() == null; 
			AreaFormatRec areaFormat = ser.getSeriesFormat().getDataAreaFormat();
			LineFormatRec lineFormat = ser.getSeriesFormat().getDataLineFormat();
			
			int colorIdx = 0;
			if(ser.getSeriesRec().getCategoryCount() != 0)
				colorIdx = serIdx % ser.getSeriesRec().getCategoryCount();
			
			if(defaultAreaFormat || (areaFormat == null || areaFormat.isAutomaticFormat())){
				areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(
    					serIdx, colorIdx, chartFormat.getChartFormatOption().isVaryColor());
			}
			if(defaultLineFormat || (lineFormat == null || lineFormat.isLineAuto())) {
				// A missing or automatic series line gets the line-chart default without per-point
				// color variation.
				lineFormat = CalcDefaultShapePropertiesManager.getDefaultLineChartSeriesLineFormat(
						serIdx, colorIdx, false);
			} else if (!defaultLineFormat) {
				// custom series line: use a copy with pattern and weight reset for the marker outline
				lineFormat = (LineFormatRec)ser.getSeriesFormat().getDataLineFormat().clone();
				lineFormat.setLinePattern((short)0x00);
				lineFormat.setLineWeight((short)0x00);
			}
			
			//set marker type
			String markerType = "none";
			if(markerFmt == null || markerFmt.isMarkerAutoColor()) {
				// Automatic markers cycle through nine drawing-order entries, so serIdx 10 uses
				// entry 1; an entry outside 0 to 9 leaves none.
				switch(IMarkerType.DRAWING_ORDER[serIdx % 9]){
				case 0:
					markerType = "none";
					break;
				case 1:
					markerType = "square";
					break;
				case 2:
					markerType = "diamond";
					break;
				case 3:
					markerType = "triangle";
					break;
				case 4:
					markerType = "x";
					break;
				case 5:
					markerType = "star";
					break;
				case 6:
					markerType = "dot";
					break;
				case 7:
					markerType = "dash";
					break;
				case 8:
					markerType = "circle";
					break;
				case 9:
					markerType = "plus";
					break;
				}
			}
			else {
				switch(markerFmt.getMarkerType()){
				case 0:
					markerType = "none";
					break;
				case 1:
					markerType = "square";
					break;
				case 2:
					markerType = "diamond";
					break;
				case 3:
					markerType = "triangle";
					break;
				case 4:
					markerType = "x";
					break;
				case 5:
					markerType = "star";
					break;
				case 6:
					markerType = "dot";
					break;
				case 7:
					markerType = "dash";
					break;
				case 8:
					markerType = "circle";
					break;
				case 9:
					markerType = "plus";
					break;
				}
			}
			
			//replace area fill format for marker
			if(markerFmt != null && !markerFmt.isMarkerAutoColor()){
				// Custom marker colors: the back color index fills the marker and the fore color
				// index outlines it.
				areaFormat.setForeColorIndex(markerFmt.getBackColorIndex());
				lineFormat.setLineColorIndex(markerFmt.getForeColorIndex());
			}
			
			//get marker size
			int markerSize = 5; // default set to 5
			if(markerFmt != null){
				// The record size is divided by 20: 100 gives 5 and 40 gives 2. Results below 2 or
				// above 72, such as 30 giving 1, fall back to 5.
				markerSize = markerFmt.getMarkerSize() / 20;
				if(markerSize < 2 || markerSize > 72){
					markerSize = 5;
				}
			}
			
			if(markerType.equals("x")){
				// Only the x symbol has its area pattern set to 0.
				areaFormat.setPattern((short)0);
			}
			
			//start writing
            pw.print("<c:marker>");
            pw.print("<c:symbol val=\"" + markerType + "\"/>");
            pw.print("<c:size val=\"" + markerSize + "\"/>");
            
            // The marker's shape properties are written without an image exporter, inside c:marker
            // after symbol and size.
            CalcDrawingChartElementShapePropertiesExporter seriesSpPr 
            	= new CalcDrawingChartElementShapePropertiesExporter(null, areaFormat, lineFormat, chartDoc, groupDoc, sheet, pw);
            seriesSpPr.writeElement();
            pw.print("</c:marker>");
		}
	}	
	
	/**
	 * Writes c:dLbls for series si. When no series-wide label exists (point -1), each category
	 * point is checked; if any has a label, one c:dLbl per labelled point is written, followed by
	 * delete 1, and otherwise nothing is written. When a series-wide label exists, one block is
	 * written with an optional 0% number format, shape and text properties, the show flags and the
	 * separator.
	 */
	protected final void writeSeriesLables(SeriesDoc ser, int si) {
		ChartDoc cd = this.chartDoc;
		
		// Series data label
        if (!ChartModelUtils.isSeriesDataLabelExist(cd, si, -1)) {
            short c = ser.getSeriesRec().getCategoryCount();
            boolean b = false;
            // Stops at the first labelled point, since only whether one exists matters here.
            for (int i = 0; i < c; i++) {
                if (ChartModelUtils.isSeriesDataLabelExist(cd, si, i)) {
                    b = true;
                    break;
                }
            }
            // only some points have labels: write them one by one
            if (b) {
                pw.print("<c:dLbls>");
                for (int i = 0; i < c; i++) {
                    if (ChartModelUtils.isSeriesDataLabelExist(cd, si, i)) {
                        pw.print("<c:dLbl>");
                        pw.print("<c:idx val=\"" + i + "\"/>");
                        writeSeriesLableShapeProperties(si, i);
                        // The separator is read before the flags but printed after them, as the
                        // last child of the dLbl.
                        String separator = ChartModelUtils.getSeriesDataLabelSeparator(cd, si, i);
                        if (ChartModelUtils.isSeriesDataLabelShowLegendKey(cd, si, i)) {
                        	pw.print("<c:showLegendKey val=\"1\"/>");
                        }
                        if (ChartModelUtils.isSeriesDataLabelShowValue(cd, si, i)) {
                        	pw.print("<c:showVal val=\"1\"/>");
                        }
                        if (ChartModelUtils.isSeriesDataLabelShowCategoryName(cd, si, i)) {
                        	pw.print("<c:showCatName val=\"1\"/>");
                        }
                        if (ChartModelUtils.isSeriesDataLabelShowSeriesName(cd, si, i)) {
                        	pw.print("<c:showSerName val=\"1\"/>");
                        }
                        if (ChartModelUtils.isSeriesDataLabelShowPercent(cd, si, i)) {
                        	pw.print("<c:showPercent val=\"1\"/>");
                        }
                        if (ChartModelUtils.isSeriesDataLabelShowBubbleSize(cd, si, i)) {
                        	pw.print("<c:showBubbleSize val=\"1\"/>");
                        }
                        pw.print("<c:separator>" + separator + "</c:separator>");
                        pw.print("</c:dLbl>");
                    }
                }
                
                // labels of the other points stay hidden
                pw.print("<c:delete val=\"1\"/>");
                pw.print("</c:dLbls>");
            }
			return;
			
        }
        pw.print("<c:dLbls>");
       // A percent label gets a fixed 0% number format with sourceLinked 0, written ahead of the
       // shape properties.
       if (ChartModelUtils.isSeriesDataLabelShowPercent(cd, si, -1)) {
            pw.print("<c:numFmt formatCode=\"0%\" sourceLinked=\"0\"/>");
        }
        writeSeriesLableShapeProperties(si, -1);
        if (ChartModelUtils.isSeriesDataLabelExist(cd, si, -1)) {
            String separator = ChartModelUtils.getSeriesDataLabelSeparator(cd, si, -1);
            if (ChartModelUtils.isSeriesDataLabelShowLegendKey(cd, si, -1)) {
            	pw.print("<c:showLegendKey val=\"1\"/>");
            }
            if (ChartModelUtils.isSeriesDataLabelShowValue(cd, si, -1)) {
            	pw.print("<c:showVal val=\"1\"/>");
            }
            if (ChartModelUtils.isSeriesDataLabelShowCategoryName(cd, si, -1)) {
            	pw.print("<c:showCatName val=\"1\"/>");
            }
            if (ChartModelUtils.isSeriesDataLabelShowSeriesName(cd, si, -1)) {
            	pw.print("<c:showSerName val=\"1\"/>");
            }
            if (ChartModelUtils.isSeriesDataLabelShowPercent(cd, si, -1)) {
            	pw.print("<c:showPercent val=\"1\"/>");
            }
            if (ChartModelUtils.isSeriesDataLabelShowBubbleSize(cd, si, -1)) {
            	pw.print("<c:showBubbleSize val=\"1\"/>");
            }
            pw.print("<c:separator>" + separator + "</c:separator>");
        }
        pw.print("</c:dLbls>");
    }
	
	/**
	 * Writes c:spPr and then c:txPr for the label of series si at point pi, where -1 means the
	 * whole series, and only when a label text document exists. Frame records are used when
	 * present, with defaults for automatic parts. With no frame, area and line both take the label
	 * defaults, and no fill effect or shadow applies.
	 */
	private void writeSeriesLableShapeProperties(int si, int pi) {
		// Series data label shape property
        ChartDoc cd = this.chartDoc;
        TextDoc textDoc = ChartModelUtils.getLabelTextDoc(cd, si, pi, false);
        if (textDoc != null) {
        	FillEffectFormat fillEffect = null;
        	boolean hasShadow = false;
        	
			// frameDoc can be null
			FrameDoc frameDoc = textDoc.getTextFrame();
			FontxRec font = textDoc.getFontxRec();
			
			AreaFormatRec areaFormat = null;
			LineFormatRec lineFormat = null;
			if (frameDoc != null) {
				areaFormat = frameDoc.getFrameAreaFormat();
				lineFormat = frameDoc.getFrameLineFormat();
				fillEffect = frameDoc.getFramePattern();
				hasShadow = frameDoc.hasShadow();
				if (areaFormat == null || areaFormat.isAutomaticFormat()) {
					areaFormat = CalcDefaultShapePropertiesManager.getDefaultLabelAreaFormat();
				}
				
				if (lineFormat == null || lineFormat.isLineAuto()) {
					lineFormat = CalcDefaultShapePropertiesManager.getDefaultLabelLineFormat();
				}

			} else {
				areaFormat = CalcDefaultShapePropertiesManager.getDefaultLabelAreaFormat();
				lineFormat = CalcDefaultShapePropertiesManager.getDefaultLabelLineFormat();
			}
			CalcDrawingChartElementShapePropertiesExporter seriesSpPr = new CalcDrawingChartElementShapePropertiesExporter(imageExporter, areaFormat, lineFormat, cd, groupDoc, sheet, pw);
			if (hasShadow) {
				seriesSpPr.hasShadow = true;
			}
			seriesSpPr.fillEffectFormat = fillEffect;
			seriesSpPr.writeElement();
			CalcDrawingChartTextPropertiesExporter textPr
				= new CalcDrawingChartTextPropertiesExporter("txPr", null, font, sheet, this.chartDoc, groupDoc, pw);
			textPr.writeElement();
		}
	}	
	
	/**
	 * Writes one c:trendline for each trend line attached to seriesOrder. None are written for 3D
	 * charts or when the chart has none. Each gets its name, spPr, type, order or period, forward
	 * and backward counts, and the R-squared and equation flags, plus an equation label format.
	 */
	protected final void writeTrendLine(int seriesOrder){
		ArrayList trendLineList = this.chartDoc.getTrendLineList();
		if(trendLineList.size() == 0 | ChartType.is3DChart(this.chartDoc))
			return;
		
		SeriesDoc trendLine = null;
		for(int i = 0; i < trendLineList.size(); i++){
			trendLine = (SeriesDoc)trendLineList.get(i);
			if(!trendLine.isBelongingTheSeries(seriesOrder))
				continue;
			
			//A trend line
			SerAuxTrendRec trendFmt = trendLine.getTrendlineFormat();
			byte typeCode = trendFmt.getRegressionType();
			String typeName = null;
			// Regression code 0 becomes linear when the equation order is 1 and poly otherwise.
			switch(typeCode){
			case 0:
				typeName = trendFmt.getEquationOrder() == 1 ? "linear" : "poly";
				break;
			case 1:
				typeName = "exp";
				break;
			case 2:
				typeName = "log";
				break;
			case 3:
				typeName = "power";
				break;
			case 4:
				typeName = "movingAvg";
				break;
			}
			
			//start writing
			pw.print("<c:trendline>");
			
			SeriesTextRec seriesText = trendLine.getLegendText();
			if(seriesText != null){
				String name = seriesText.getText();
				if(name != null)
					pw.print("<c:name>" + XmlUtils.normalizeData(name) + "</c:name>");
			}
			
            // The area is passed only when it is explicitly set and not automatic; otherwise the
            // exporter receives null.
            boolean defaultFormat = trendLine.getSeriesFormat().getDataAreaFormat() == null;
            AreaFormatRec areaFormat = null;
            if(!defaultFormat)
            	areaFormat = trendLine.getSeriesFormat().getDataAreaFormat();
			LineFormatRec lineFormat = trendLine.getSeriesFormat().getDataLineFormat();

			if(defaultFormat || (areaFormat == null || areaFormat.isAutomaticFormat()))
				areaFormat = null;
	
            if(lineFormat == null || lineFormat.isLineAuto()) {
				lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
			} 

            CalcDrawingChartElementShapePropertiesExporter seriesSpPr 
            	= new CalcDrawingChartElementShapePropertiesExporter(null, areaFormat, lineFormat, this.chartDoc, groupDoc, sheet, pw);
            seriesSpPr.writeElement();

            
			pw.print("<c:trendlineType val=\"" + typeName + "\"/>");

			// Order and period are written only for values 2 to 6: a poly of order 3 writes order
			// 3, while a moving average of 7 writes no period.
			byte equationOrder = trendFmt.getEquationOrder();
			if( typeCode == 0 && equationOrder >= 2 && equationOrder <= 6 ){
				pw.print("<c:order val=\"" + equationOrder + "\"/>");
			}
			else if( typeCode == 4 && equationOrder >= 2 && equationOrder <= 6 ){
				pw.print("<c:period val=\"" + equationOrder + "\"/>");
			}

			// forecast and backcast periods
			if (trendFmt != null) {
				pw.print("<c:forward val=\"" + trendFmt.getForecastNumber() + "\"/>");
				pw.print("<c:backward val=\"" + trendFmt.getBackcastNumber() + "\"/>");
			}

			//If this option is checked, the R-square value of the regression curve will be displayed on the diagram.
			if(trendFmt.isValueShow()){
				pw.print("<c:dispRSqr val=\"1\"/>");
			}
			
			if(trendFmt.isEquationShow()){
				pw.print("<c:dispEq val=\"1\"/>");
			}
			
			// The equation label's number format comes from the last chart group's value axis. A
			// missing axis or format, or any failure in the lookup, leaves General.
			if(trendFmt.isEquationShow()){
				// the equation label uses the number format of the last group's value axis
				String m_strFormat = "General";
				ChartDoc cd = this.chartDoc;
				int lastIndex = cd.getChartGroupList().size() - 1;
				ChartGroupDoc ch = cd.getChartGroupAt(lastIndex);
				AxisDoc valueAxis = ch.getValueAxis();
				IFMTRec ifmr = null;
				if(valueAxis != null){
					ifmr = valueAxis.getNumberFormat();
					if(ifmr != null){
						try{
							m_strFormat = ((Format)this.sheet.getBook().m_FormatStrMgr.get(ifmr.getNumberFormatIndex())).m_strFormat;
						}catch(Exception e){
							m_strFormat = "General";
						}
					}
				}

				pw.print("<c:trendlineLbl>");
                pw.print("<c:layout/>");
				pw.print("<c:numFmt formatCode=\"" + XmlUtils.normalizeData(m_strFormat) + "\" sourceLinked=\"0\"/> ");
                pw.print("</c:trendlineLbl>");
			}
				
			
			pw.print("</c:trendline>");
		}
	}
	
	/**
	 * Writes one c:errBars for seriesOrder from the error bars attached to it. The direction comes
	 * from getErrorBarType, and the value type, end cap, value and shape properties are all read
	 * from the first attached bar. Nothing is written when the chart has no error bars or none
	 * belong to this series.
	 */
	protected final void writeErrorBars(int seriesOrder){
		//get upbars and downbars from errorbars' list
		ArrayList barList = chartDoc.getErrorBarList();
		ArrayList errBarList = new ArrayList(barList.size());

		if(barList.size() == 0){
			return;
		}

		for(int i = 0; i < barList.size(); i++){
			SeriesDoc errBar = (SeriesDoc)barList.get(i);
			if(!errBar.isBelongingTheSeries(seriesOrder))
				continue;
			
			errBarList.add(errBar);
		}
		//get error bar type
		String[] typeName = { "both", "plus", "minus" };
		//to store the index of error bar type
		byte si = 0;
		//configure the errorbar type
		boolean isHorizontal = this.isHorizontalbar;
		// Called before the empty check; for an empty list it returns 3, which is never used as an
		// index because the method returns first.
		si = getErrorBarType(errBarList, isHorizontal);
		
		
		if(errBarList.size() == 0)
			return;

		//start writing
		pw.print("<c:errBars>");
		pw.print("<c:errBarType val=\"" + typeName[si] + "\"/>");
		pw.print("<c:errValType val=\"" + getErrorVal(errBarList) + "\"/>");		

		// is error bar Cap show
		SeriesDoc errorBar = (SeriesDoc)errBarList.get(0);
		SerAuxErrBarRec errBarRec = errorBar.getErrorBarFormat();
		
		if (!errBarRec.isTShaped()) {
			// no end cap unless the bar is T-shaped
			pw.print("<c:noEndCap val=\"1\"/>");
		}
		
		//get error bar value and value source. 
		double valueNumber = errBarRec.getValueNumber();
		// The value is printed with Double's string form, e.g. 5 becomes 5.0.
		pw.print("<c:val val=\"" + valueNumber + "\"/>");
		
		//write shape property here
		SeriesDoc seriesdoc = (SeriesDoc)errBarList.get(0);
		boolean defaultFormat = seriesdoc.getSeriesFormat().getDataAreaFormat() == null;
        AreaFormatRec areaFormat = seriesdoc.getSeriesFormat().getDataAreaFormat();
        
		LineFormatRec lineFormat = seriesdoc.getSeriesFormat().getDataLineFormat();
		if(defaultFormat || (areaFormat == null || areaFormat.isAutomaticFormat()))
			areaFormat = null;

        if(lineFormat == null || lineFormat.isLineAuto()) {
			lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
		}
        
        CalcDrawingChartElementShapePropertiesExporter seriesSpPr 
    	= new CalcDrawingChartElementShapePropertiesExporter(null, areaFormat, lineFormat, this.chartDoc, groupDoc, sheet, pw);
        seriesSpPr.writeElement();
		
		pw.print("</c:errBars>");
		
	
	}

	/**
	 * Convert the error val type to a xlsx value.
	 * @param errBarList
	 * @return value type
	 */
	private String getErrorVal(ArrayList errBarList) {
		String errValType = null;
		SeriesDoc errBar = (SeriesDoc)errBarList.get(0);
		SerAuxErrBarRec errRec = errBar.getErrorBarFormat();
		// Value source codes 1 to 5 map to the value types; any other code returns null.
		switch(errRec.getValueSource()){
		case 1:
			errValType = "percentage";
			break;
		case 2:
			errValType = "fixedVal";
			break;
		case 3:
			errValType = "stdDev";
			break;
		case 4:
			errValType = "cust";
			break;
		case 5:
			errValType = "stdErr";
			break;
		}
		return errValType;
	}
	
	/*
	 * Get error bar type from standard error bar and chart type.
	 * */
	private byte getErrorBarType(ArrayList errBarList, boolean isHorizontal) {
		// Two bars give 0 and no bars give 3. One bar, or three or more, uses the first bar's type
		// code: a horizontal chart returns 2 for code 2, any other chart returns 2 for code 4, and
		// everything else returns 1. Example: isHorizontal false with code 4 returns 2.
		switch (errBarList.size()) {
		case 0:
			return (byte) 3;
		case 2:
			return 0;
		}

		//0 -- Both; 1--  Plus; 2 --Minus; 3 -- None  
		byte si = (byte)1;
		SeriesDoc errorbar = (SeriesDoc)errBarList.get(0);
		// a single bar is minus when it matches the direction of the chart, otherwise plus
		int type = errorbar.getErrorBarFormat().getErrorBarType();
		if (isHorizontal) {
			si = (byte) (type == 2 ? 2 : 1);
		} else {
			si = (byte) (type == 4 ? 2 : 1);
		}
		return si;
	}
	
	protected final void writeSeriesCategory(SeriesDoc ser, int seriesOrder){	
		// Type 5, which the constructor names scatterChart, writes no c:cat; every other type goes
		// to writeSeriesCategoryData with tag cat.
		if (XlsxWriteUtil.getChartType(chartFormat, groupDoc) == 5) {
			return;
		}
		writeSeriesCategoryData(ser, seriesOrder, "cat");
	}
	
    /**
     * Writes the series values under c:val; unlike most writers here, this method is not final.
     */
    protected void writeSeriesValues(SeriesDoc ser, int seriesOrder) {
    	writeSeriesValuesData(ser, seriesOrder, "val");
	}

    /**
     * Writes categories under tagName only when the series has both a record and a category AI
     * record. Category type 3 writes strings. Types 0 and 1 write numbers when the document
     * returns numeric category values, and strings otherwise. Any other type writes nothing.
     */
    protected final void writeSeriesCategoryData(SeriesDoc ser, int seriesOrder, String tagName) {
		SeriesRec seriesRec = ser.getSeriesRec();
		AIRec catAIRec = ser.getSeriesCategoryAIRec();
		if (catAIRec == null || seriesRec == null) {
			return;
		}
		
		short catType = seriesRec.getCategoryType();
		byte[] formula = catAIRec.getFormula();
		
		if(catType == 3) {
			writeStringLiteralOrReference(seriesOrder, tagName, formula);
		}
		else if(catType == 0 || catType == 1) {
			// A null result means there are no numeric category values, so the string path is used
			// instead.
			Double[] categoryValues = chartDoc.getCategoryValuesAt(seriesOrder, true);
			if(categoryValues != null) {
				writeNumberLiteralOrReference(tagName, categoryValues, formula, catAIRec.getFormatIndex());
			} else {
				writeStringLiteralOrReference(seriesOrder, tagName, formula);
			}
		}
    }

	/**
	 * Fetches the category strings, and a null array writes nothing. Without a formula they go
	 * into c:strLit; with one, into c:strRef with the unparsed reference.
	 */
	private void writeStringLiteralOrReference(int seriesOrder, String tagName, byte[] formula) {
		String[] catStr = chartDoc.getCategoryStringAt(seriesOrder, false, sheet.getBook());
		if(catStr == null) return;
		
		pw.print("<c:"+tagName+">");
		if(formula == null) {
			pw.print("<c:strLit>");
			writeStringData(catStr);
			pw.print("</c:strLit>");
		} else {
			String f = getStringFormula(formula);
			writeStringReference(catStr, f);
		}
		pw.print("</c:"+tagName+">");
    }
	
	/**
	 * Reads the values by seriesOrder and the number format index from the value AI record. A
	 * missing AI record, or null values, writes nothing.
	 */
	protected final void writeSeriesValuesData(SeriesDoc ser, int seriesOrder, String tagName) {
    	AIRec aiRec = ser.getSeriesValueAIRec();
    	if(aiRec == null) return;
		byte[] formula = null;
		Double[] drValue = chartDoc.getSeriesDataAt(seriesOrder);
		short fmtIdx = aiRec.getFormatIndex();
		formula = aiRec.getFormula();
		writeNumberLiteralOrReference(tagName, drValue, formula, fmtIdx);
    }

	/**
	 * Without a formula, the numbers go into c:numLit; with one, c:numRef carries the unparsed
	 * reference and then a c:numCache of the same values. Both use the format found for fmtIdx.
	 */
	protected final void writeNumberLiteralOrReference(String tagName, Double[] value, byte[] formula, short fmtIdx) {
    	if(value == null) return;
		pw.print("<c:"+tagName+">");
		if(formula == null) {
			pw.print("<c:numLit>");
			writeNumberData(value, fmtIdx);
			pw.print("</c:numLit>");
		} else {
			String f = getStringFormula(formula);
			pw.print("<c:numRef>");
			pw.print("<c:f>" + f + "</c:f>");
			if (f != "#REF!") {
				pw.print("<c:numCache>");
				writeNumberData(value, fmtIdx);
				pw.print("</c:numCache>");
			}
			pw.print("</c:numRef>");
		}
		pw.print("</c:"+tagName+">");
    }
    

	
	/**
	 * Unparses the formula bytes against the sheet index and the selection's active cell, then
	 * removes the first '=', so =Sheet1!$B$2:$B$5 becomes Sheet1!$B$2:$B$5. Any exception keeps
	 * #REF!, and the result is escaped for XML in both cases.
	 */
	private String getStringFormula(byte[] formula) {
		String f = "#REF!";
		
		try {
			CVSelection selection = sheet.getSelection();
			f = formulaProvider.getFormulaUnparser().unparse( (byte) 106, formula, sheet.getSheetIndex(), selection.getActiveRow(), selection.getActiveCol() ).replaceFirst("=", "");
		} catch (Exception e) {
	    }
	    
		return XmlUtils.normalizeData(f);
	}
	
	/**
	 * Looks up the workbook format string for fmtIdx and falls back to General on any failure,
	 * such as a missing entry. Emits formatCode, ptCount and one c:pt per value. A null value
	 * gives an empty pt so later indexes stay aligned: {1.0, null} gives point 0 holding 1.0 and
	 * point 1 empty. The builder is presized at about 50 characters per point.
	 */
	private void writeNumberData(Double[] value, short fmtIdx) {
		String m_strFormat = "General";
		try {
			m_strFormat = ((Format)this.sheet.getBook().m_FormatStrMgr.get(fmtIdx)).m_strFormat;
		} catch (Exception e) {
		}
		StringBuilder sb = new StringBuilder(value.length * 50 + 55);
		sb.append("<c:formatCode>");
		sb.append(XmlUtils.normalizeData(m_strFormat));
		sb.append("</c:formatCode>");
		sb.append("<c:ptCount val=\"");
		sb.append(value.length);
		sb.append("\"/>");
		for (int i = 0; i < value.length; ++i) {
			sb.append("<c:pt idx=\"");
			sb.append(i);
			sb.append("\">");
			if (value[i] != null) {
				sb.append("<c:v>");
				sb.append(value[i]);
				sb.append("</c:v>");
			}
			sb.append("</c:pt>");
		}
		pw.print(sb.toString());
	}
	
	/**
	 * Wraps the formula text in c:strRef, followed, depending on the #REF! check, by a c:strCache
	 * of the given strings.
	 */
	private void writeStringReference(String[] catStr, String f) {
		pw.print("<c:strRef>");
		pw.print("<c:f>" + f + "</c:f>");
		if (f != "#REF!") {
			pw.print("<c:strCache>");
			writeStringData(catStr);
			pw.print("</c:strCache>");
		}
		pw.print("</c:strRef>");
	}

	/**
	 * Same layout as writeNumberData without a format code: ptCount, then one c:pt per entry with
	 * XML-escaped text, and null entries left as empty points.
	 */
	private void writeStringData(String[] catStr) {
		StringBuilder sb = new StringBuilder(catStr.length * 50 + 20);
		sb.append("<c:ptCount val=\"");
		sb.append(catStr.length);
		sb.append("\"/>");
		for (int i = 0; i < catStr.length; ++i) {
			sb.append("<c:pt idx=\"");
			sb.append(i);
			sb.append("\">");
			if (catStr[i] != null)
			{
			    sb.append("<c:v>");
			    sb.append(XmlUtils.normalizeData(catStr[i]));
			    sb.append("</c:v>");
			}
			sb.append("</c:pt>");
		}
		pw.print(sb.toString());

	}

	/**
     * To shape export
     */
    protected final void writeSeriesShapeSytle() {
        // Writes c:shape only for 3D charts other than type 4 whose group data format has an extra
        // record. By isCircular, extra type 0 gives cylinder or box, type 1 cone or pyramid, and
        // type 2 coneToMax or pyramidToMax; any other type gives box.
        ChartFormatDoc cf = this.chartFormat;
        DataFormatDoc groupFmt = cf.getChartGroupDataFormat();
        int chartType = XlsxWriteUtil.getChartType(chartFormat, groupDoc);
        if (groupFmt != null && ChartType.is3DChart(chartDoc) && chartType != 4) {
            ExtraRec extra = groupFmt.getExtraFormat();
            if (extra != null) {
                String valString = "box";
                switch (extra.getType()) {
                case 0:
                    valString = ChartType.is3DChart(chartDoc) ? (extra.isCircular() ? "cylinder" : "box") : "box";
                    break;
                case 1:
                    valString = ChartType.is3DChart(chartDoc) ? (extra.isCircular() ? "cone" : "pyramid") : "box";
                    break;
                case 2:
                    valString = ChartType.is3DChart(chartDoc) ? (extra.isCircular() ? "coneToMax" : "pyramidToMax") : "box";
                    break;
                default:
                    valString = "box";
                    break;
                }
                pw.print("<c:shape val=\"" + valString + "\"/>");
            }
        }
    }
	
	/**
	 * Reports whether the chart document is 3D, using the same test that picks the 3D element
	 * names in the constructor.
	 */
	protected final boolean is3DChart(){
		return ChartType.is3DChart(this.chartDoc);
	}
}
