/*
 * Reads and edits the data-label settings of a chart model, and builds default records for text,
 * frames, data formats and data labels. The query methods resolve each label flag by falling back
 * in order: a point's own label, then its series-level label, then chart-wide defaults held on the
 * first chart format of the first chart group. The setter methods first record whether the label
 * currently shows anything. They then update or create text docs, data-label docs and
 * attached-label options, clear the label if nothing remains shown, and normalize text flags. For
 * a series-level call (point < 0) they repeat the change on each linked point label of that
 * series. All state lives in the ChartDoc passed in; the class holds no fields.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DataLabelDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.DataLabelOptionRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SecondBeginRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.rec.WrapperBeginRec;
import com.tf.cvchart.doc.rec.WrapperEndRec;
import com.tf.cvchart.doc.rec.WrapperParentRec;
import com.tf.drawing.DefaultShape;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRegion;

import java.awt.Color;

/**
 * To fill up many features for manipulating series, data point, and data label's text and format
 */
public final class ChartModelUtils {
	
	
	/**
	 * Only static helpers live here, so construction is blocked.
	 */
	private ChartModelUtils() {
		
	}

	/**
	 *  checks whether a chart is row oriented
	 */
	public static boolean isChartRowOriented(ABook book, ChartDoc doc) {
		// Every branch below overwrites this starting value, so the result depends only on the
		// first series' value formula.
		boolean isRowOriented = true;
		
		// An empty chart has no formula to inspect and is reported as not row oriented.
		if(doc.getDataSeriesCount() == 0) {
			isRowOriented = false;
		} else {
			SeriesDoc seriesDoc = doc.getDataSeriesAt(0);
			// Only the first series is checked; a series whose value record holds no formula bytes
			// is reported as not row oriented.
			byte[] seriesValue = seriesDoc.getSeriesValueAIRec().getFormula();
			Object seriesRef = null;
			if(seriesValue == null) {
				isRowOriented = false;
			} else {
				// The book's formula calculator resolves the bytes to references. Only a CVRegion
				// result is used, and its first reference decides. For example, a value range one
				// row high and five columns wide gives true, while one column five rows tall gives
				// false. Any other result type gives false.
				seriesRef = book.getFormulaManager().getFormulaCalculator().calcReferenceLists(seriesValue);
				if(seriesRef != null && seriesRef instanceof CVRegion) {
					isRowOriented = ((CVRegion)seriesRef).getRef(0).isSingleRow();
				} else {
					isRowOriented = false;
				}
			}
		}
		
		return isRowOriented;
	}
	
	/**
	 * Regression Type 설정
	 * @param serAuxTrendRec
	 */
	public static void setRegressionType(SerAuxTrendRec serAuxTrendRec, byte type) {
		// Maps an input code from 0 to 5 onto a pair of regression type and equation order on the
		// record. For example, input 1 stores type 2 with order 2, and input 5 stores type 4 with
		// order 2. Codes outside 0 to 5 match no case and leave the record unchanged.
		switch(type) {
		case 0:
			serAuxTrendRec.setRegressionType((byte) 0);
			serAuxTrendRec.setEquationOrder((byte) 1);
			break;
		case 1:
			serAuxTrendRec.setRegressionType((byte) 2);
			serAuxTrendRec.setEquationOrder((byte) 2);
			break;
		case 2:
			serAuxTrendRec.setRegressionType((byte) 0);
			serAuxTrendRec.setEquationOrder((byte) 3);
			break;
		case 3:
			serAuxTrendRec.setRegressionType((byte) 3);
			serAuxTrendRec.setEquationOrder((byte) 1);
			break;
		case 4:
			serAuxTrendRec.setRegressionType((byte) 1);
			serAuxTrendRec.setEquationOrder((byte) 1);
			break;
		case 5:
			serAuxTrendRec.setRegressionType((byte) 4);
			serAuxTrendRec.setEquationOrder((byte) 2);
			break;
		}
	}
	
	/**
	 * Legend Text 생성
	 * @param doc
	 * @param entryIndex
	 * @return
	 */
	public static LegendExceptionDoc createLegendException(ChartDoc doc, int entryIndex) {
		LegendExceptionDoc legendDoc = new LegendExceptionDoc(doc);
		legendDoc.getLegendXnRecord().setLegendEntryIndex((short)-1);
		
		return legendDoc;
	}
	
	/**
	 * DataFormat 생성
	 * @param doc
	 * @param seriesIndex
	 * @param pointIndex
	 * @return
	 */
	public static DataFormatDoc createDataFormatDoc(ChartDoc doc, short seriesIndex, short pointIndex) {
		// The point index and series number go on the format record, and resetSeriesIndex receives
		// the same series index so both hold one value. This method does not add the doc to a
		// series; the setters in this class do that with addElementFormat.
		DataFormatDoc dataFormatDoc = new DataFormatDoc(doc);
		dataFormatDoc.getDataFormatRec().setPointIndex(pointIndex);
		dataFormatDoc.resetSeriesIndex(seriesIndex);
		dataFormatDoc.getDataFormatRec().setSeriesNumber(seriesIndex);
		
		return dataFormatDoc;
	}
	
	public static DataFormatDoc createDataFormatDocForLabelOption(
			ChartDoc doc, DataFormatDoc dataFormatDoc, short seriesIndex, short pointIndex) {
		// The new format starts with an empty attached-label record so label flags can be set on
		// it. Its line, area, pie, marker and fill records come from the template handling below.
		DataFormatDoc result = createDataFormatDoc(doc, seriesIndex, pointIndex);
		result.setAttacheLabelOption(new AttachedLabelRec());
		LineFormatRec lineFormat;
		AreaFormatRec areaFormat;
		PieFormatRec pieFormat;
		MarkerFormatRec markerFormat;
		FillEffectFormat fillEffectFormat;
		
		// With a template, each of line, area, pie and marker is a clone of the template's record
		// when present, or a fresh default otherwise. The fill record is cloned or left null, so a
		// template without fill yields a format without fill.
		if(dataFormatDoc != null) {
			if(dataFormatDoc.getDataLineFormat() == null) {
				lineFormat = new LineFormatRec((short) 0);
			} else {
				lineFormat = (LineFormatRec) dataFormatDoc.getDataLineFormat().clone();	
			}
			if(dataFormatDoc.getDataAreaFormat() == null) {
				areaFormat = new AreaFormatRec();
			} else {
				areaFormat = (AreaFormatRec) dataFormatDoc.getDataAreaFormat().clone();	
			}
			if(dataFormatDoc.getDataPieFormat() == null) {
				pieFormat = new PieFormatRec();
			} else {
				pieFormat = (PieFormatRec) dataFormatDoc.getDataPieFormat().clone();	
			}
			if(dataFormatDoc.getDataMarkerFormat() == null) {
				markerFormat = new MarkerFormatRec();
			} else {
				markerFormat = (MarkerFormatRec) dataFormatDoc.getDataMarkerFormat().clone();	
			}
			if(dataFormatDoc.getDataFillFormat() == null) {
				fillEffectFormat = null;
			} else {
				fillEffectFormat = (FillEffectFormat) dataFormatDoc.getDataFillFormat().clone();
			}
		} else {
			// Without a template every record is a fresh default, and the fill gets a new
			// FillEffectFormat holding a DefaultShape.
			lineFormat = new LineFormatRec((short) 0);
			areaFormat = new AreaFormatRec();
			pieFormat = new PieFormatRec();
			markerFormat = new MarkerFormatRec();
			fillEffectFormat = new FillEffectFormat();
			fillEffectFormat.setShape(new DefaultShape());
		}
		
		result.setDataLineFormat(lineFormat);
		result.setDataAreaFormat(areaFormat);
		result.setDataPieFormat(pieFormat);
		result.setDataMarkerFormat(markerFormat);
		result.setDataFillFormat(fillEffectFormat);
		
		return result;
	}
	
	public static void createLabelOptioToDataFormat(
			DataFormatDoc result, DataFormatDoc dataFormatDoc) {
		// Any attached-label option that result already had is replaced by an empty record first.
		result.setAttacheLabelOption(new AttachedLabelRec());
		// These defaults are used unchanged when no template is given.
		LineFormatRec lineFormat = new LineFormatRec((short) 0);
		AreaFormatRec areaFormat = new AreaFormatRec();
		PieFormatRec pieFormat = new PieFormatRec();
		MarkerFormatRec markerFormat = new MarkerFormatRec();
		
		if(dataFormatDoc != null) {
			if(dataFormatDoc.getDataLineFormat() == null) {
				lineFormat = new LineFormatRec((short) 0);
			} else {
				lineFormat = (LineFormatRec) dataFormatDoc.getDataLineFormat().clone();	
			}
			if(dataFormatDoc.getDataAreaFormat() == null) {
				areaFormat = new AreaFormatRec();
			} else {
				areaFormat = (AreaFormatRec) dataFormatDoc.getDataAreaFormat().clone();	
			}
			if(dataFormatDoc.getDataPieFormat() == null) {
				pieFormat = new PieFormatRec();
			} else {
				pieFormat = (PieFormatRec) dataFormatDoc.getDataPieFormat().clone();	
			}
			if(dataFormatDoc.getDataMarkerFormat() == null) {
				markerFormat = new MarkerFormatRec();
			} else {
				markerFormat = (MarkerFormatRec) dataFormatDoc.getDataMarkerFormat().clone();	
			}
		}
		
		// Only empty slots are filled, so records that result already owns are kept and its fill
		// record is not touched. For example, a result with its own line format keeps it, while a
		// missing marker format receives the template's clone.
		if(result.getDataLineFormat() == null) {
			result.setDataLineFormat(lineFormat);
		}
		if(result.getDataAreaFormat() == null) {
			result.setDataAreaFormat(areaFormat);
		}
		if(result.getDataPieFormat() == null) {
			result.setDataPieFormat(pieFormat);
		}
		if(result.getDataMarkerFormat() == null) {
			result.setDataMarkerFormat(markerFormat);
		}
	}
	
	/**
	 * DefaultText 생성
	 * @param doc
	 * @return
	 */
	public static DefaultTextDoc createDefaultTextTextDoc(ChartDoc doc, short defaultType) {
		TextRec textRec;
		// Builds a default text whose text record gets fixed settings: both alignments 2,
		// background mode 1, color 0, a fresh font record and autosize flag 2.
		DefaultTextDoc defaultText = new DefaultTextDoc(doc);
		TextDoc textDoc = defaultText.getTextDoc();
		textRec = textDoc.getTextOption();
		defaultText.getTextIdentifier().setDefaultTextType(defaultType);
		
		textRec.setHorizontalAlign((byte)2);
		textRec.setVerticalAlign((byte)2);
		textRec.setBackgroundMode((short)1);
		textRec.setTextColor(0x00); 
		textDoc.setFontxRec(new FontxRec());
		textDoc.getPosition().setAutosizeFlag((short)2);
		
		// A type 1 default text also gets an object link with link object 4. This is the same link
		// object value that createTextDoc and setSeriesDataLabelShowSeriesName write on data-label
		// text.
		if (defaultType == 1){
			ObjectLinkRec objectLinkRec = new ObjectLinkRec();
			objectLinkRec.setLinkObject((short)4);
			textDoc.setAttachedInfo(objectLinkRec);
		}
		
		return defaultText;
	}
	
	/**
	 * Default Text Doc 를 생성한다.
	 * @param doc Chart Docuemnt
	 * @param defaultType Default text type
	 * @param referenceTextDoc clone 할 reference text doc
	 * @return Default text doc
	 */
	public static DefaultTextDoc createDefaultTextTextDoc(ChartDoc doc, short defaultType, TextDoc referenceTextDoc){
		TextRec textRec;
		DefaultTextDoc defaultText = new DefaultTextDoc(doc);
		TextDoc textDoc = defaultText.getTextDoc();
		textRec = textDoc.getTextOption();
		defaultText.getTextIdentifier().setDefaultTextType(defaultType);
		
		// With a reference, alignment, background mode, text color and color index are copied. The
		// font record is cloned, or replaced by a fresh one when the reference has none. With a
		// null reference the text record keeps whatever DefaultTextDoc gave it and no font record
		// is set here, unlike the two-argument overload.
		if (referenceTextDoc != null){
			textRec.setHorizontalAlign(referenceTextDoc.getTextOption().getHorizontalAlign());
			textRec.setVerticalAlign(referenceTextDoc.getTextOption().getVerticalAlign());
			textRec.setBackgroundMode(referenceTextDoc.getTextOption().getBackMode());
			textRec.setTextColor(referenceTextDoc.getTextOption().getTextColor());
			textRec.setTextColorIndex(referenceTextDoc.getTextOption().getTextColorIndex());
			if(referenceTextDoc.getFontxRec() != null){
				textDoc.setFontxRec((FontxRec) referenceTextDoc.getFontxRec().clone());				// clone을 한다.
			}else{
				textDoc.setFontxRec(new FontxRec());
			}
		}
		// The autosize flag and the type 1 object link are applied with or without a reference.
		textDoc.getPosition().setAutosizeFlag((short)2);
		if (defaultType == 1){
			ObjectLinkRec objectLinkRec = new ObjectLinkRec();
			objectLinkRec.setLinkObject((short)4);
			textDoc.setAttachedInfo(objectLinkRec);
		}

		return defaultText;
	}
	
	/**
	 * Default FrameDoc 생성
	 * @param doc
	 * @return
	 */
	public static FrameDoc createDefaultFrameDoc(ChartDoc doc) {
		// Builds a frame with automatic area and line formats. The area uses pattern 1, fore color
		// 0xffffffff with index 39, and back color 0xff000000 with index 0. The line uses
		// Color.BLACK as an ARGB int, with pattern, weight and color index 0. The frame option
		// uses border type 0 with automatic size and position.
		FrameDoc frameDoc = new FrameDoc(doc);
		
		frameDoc.getFrameAreaFormat().setAutomaticFormat(true);
		frameDoc.getFrameAreaFormat().setBackColor(0xff000000);
		frameDoc.getFrameAreaFormat().setBackColorIndex((short)0x00);
		frameDoc.getFrameAreaFormat().setForeColor(0xffffffff);
		frameDoc.getFrameAreaFormat().setForeColorIndex((short)39);
		frameDoc.getFrameAreaFormat().setInvertNegative(false);
		frameDoc.getFrameAreaFormat().setPattern((short)1);
		
		frameDoc.getFrameLineFormat().setLineColor(Color.BLACK.getRGB());
		frameDoc.getFrameLineFormat().setLineColorIndex((short)0x00);
		frameDoc.getFrameLineFormat().setLinePattern((short)0x00);
		frameDoc.getFrameLineFormat().setLineWeight((short)0x00);
		frameDoc.getFrameLineFormat().setLineAuto(true);
		
		frameDoc.getFrameOption().setFrameBorderType((short)0);
		frameDoc.getFrameOption().setAutoSize(true);
		frameDoc.getFrameOption().setAutoPosition(true);
		return frameDoc;
	}
	
	public static FrameDoc createFrameDocForPlotArea(ChartDoc doc) {
		// The plot-area frame reuses the default frame and overrides only colors: line color index
		// 0xf with Color.DARK_GRAY, and area fore color index 0x1f with Color.LIGHT_GRAY. Both
		// automatic flags are turned off. Pattern, back color and frame option stay as the default
		// frame set them.
		FrameDoc frameDoc = createDefaultFrameDoc(doc);
		
		frameDoc.getFrameLineFormat().setLineColorIndex((short)0xf);
		frameDoc.getFrameLineFormat().setLineColor(Color.DARK_GRAY.getRGB());
		frameDoc.getFrameLineFormat().setLineAuto(false);
		
		frameDoc.getFrameAreaFormat().setForeColorIndex((short)0x1f);
		frameDoc.getFrameAreaFormat().setForeColor(Color.LIGHT_GRAY.getRGB());
		frameDoc.getFrameAreaFormat().setAutomaticFormat(false);
		
		return frameDoc;
	}
	
	/**
	 * 모든 data label이 series 이름을 표시하는지 여부를 판단한다.
	 * @return 모든 data label이 series 이름을 표시 - true
	 * 		   그렇지 않으면 - false	
	 */
	public static boolean isEntireDataLabelShowSeriesName(ChartDoc doc) {
		// Resolution order on the first chart format. A chart-level label doc holding both a
		// wrapped default text and an option record with series name on returns true at once.
		// Otherwise the label default text's option is consulted, then the value default text's
		// option. A series-name flag found there counts only when bubble size, category, percent
		// or value is also shown chart-wide.
		ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
		DefaultTextDoc defaultValueDoc = chartFormatDoc.getLabelDefaultText();
		DefaultTextDoc defaultCategoryDoc = chartFormatDoc.getValueDefaultText();
		
		if(chartFormatDoc.getDataLabelDoc() != null && chartFormatDoc.getDataLabelDoc().getWrapDefaultTextDoc() != null &&
				chartFormatDoc.getDataLabelDoc().getDataLabelOptionRec() != null &&
				chartFormatDoc.getDataLabelDoc().getDataLabelOptionRec().isShowSeriesName()) {
			return true;
		} else if(defaultValueDoc != null && defaultValueDoc.getTextDoc().getDataLabelDoc() != null &&
				defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null &&
				defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowSeriesName()) {
			// Example: the label default text's option has series name on, but no other chart-wide
			// flag is set. All four calls return false, so the result is false. None of these four
			// calls comes back into this method, so no recursion arises.
			return isEntireDataLabelShowBubbleSize(doc) || isEntireDataLabelShowCategoryName(doc) ||
					isEntireDataLabelShowPercentValue(doc) || isEntireDataLabelShowValue(doc);
		} else if(defaultCategoryDoc != null && chartFormatDoc.getValueDefaultText().getTextDoc().getDataLabelDoc() != null &&
				defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null &&
				defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowSeriesName()) {
			return isEntireDataLabelShowBubbleSize(doc) || isEntireDataLabelShowCategoryName(doc) ||
					isEntireDataLabelShowPercentValue(doc) || isEntireDataLabelShowValue(doc);
		}
		
		return false;
	}
	
	/**
	 * 해당 data label이 series 이름을 표시하는지 여부를 판단한다.
	 * @return data label이 series 이름을 표시 - true
	 * 		   그렇지 않으면 - false	
	 */
	public static boolean isSeriesDataLabelShowSeriesName(ChartDoc doc, int series, int point) {
		// Both lookups use the fallback, so a point without its own label inherits the
		// series-level label at point -1 and its text.
		TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, true);
		DataLabelDoc labelDoc = getLabelDoc(doc, series, point, true);
		
		// A label whose standalone text or wrapped text is marked auto-text-deleted shows no
		// series name, whatever its option records hold.
		if(labelTextDoc != null && labelTextDoc.getTextOption().isAutoTextDeleted()) {
			return false;
		} else if(labelDoc != null && labelDoc.getWrapTextDoc() != null && 
				labelDoc.getWrapTextDoc().getTextOption().isAutoTextDeleted()) {
			return false;
		} else if(labelDoc != null && labelDoc.getDataLabelOptionRec() != null) {
			return labelDoc.getDataLabelOptionRec().isShowSeriesName();
		} else if(labelTextDoc != null && labelTextDoc.getDataLabelDoc() != null && 
				labelTextDoc.getDataLabelDoc().getDataLabelOptionRec() != null) {
			return labelTextDoc.getDataLabelDoc().getDataLabelOptionRec().isShowSeriesName();
		} else if(labelDoc == null && labelTextDoc == null){
			return isEntireDataLabelShowSeriesName(doc);
		}
		
		return false;
	}
	
	/**
	 * 모든 data label이 category 이름을 표시하는지 여부를 판단한다.
	 * @return 모든 data label이 category 이름을 표시 - true
	 * 		   그렇지 않으면 - false	
	 */
	public static boolean isEntireDataLabelShowCategoryName(ChartDoc doc) {
		// Two-stage check on the first chart format. When the chart-group format's attached label
		// has showLabel on, the label default text's option record decides, or failing that the
		// value default text's; if neither has one, the result is true. When the attached flag is
		// off or missing, a default text's option must itself show the category name.
		ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
		DataFormatDoc dataFormatDoc = chartFormatDoc.getChartGroupDataFormat();
		AttachedLabelRec labelRec = dataFormatDoc == null ? null : dataFormatDoc.getAttachedLabelOption();
		DefaultTextDoc defaultValueDoc = chartFormatDoc.getLabelDefaultText();
		DefaultTextDoc defaultCategoryDoc = chartFormatDoc.getValueDefaultText();
				
		// Example: attached showLabel true, but the label default text's option has category off,
		// gives false. Attached flag off with the value default text's option showing category
		// gives true.
		if(labelRec != null && labelRec.isShowLabel()) {
			if(defaultValueDoc != null && defaultValueDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
				return defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowCategoryName();
			} else if(defaultCategoryDoc != null && defaultCategoryDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
				return defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowCategoryName();
			} else {
				return true;
			}
		} else {
			if(defaultValueDoc != null && defaultValueDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null &&
					defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowCategoryName()) {
				return true;
			} else if(defaultCategoryDoc != null && defaultCategoryDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null &&
					defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowCategoryName()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 해당 data label이 category 이름을 표시하는지 여부를 판단한다.
	 * @return data label이 category 이름을 표시 - true
	 * 		   그렇지 않으면 - false	
	 */
	public static boolean isSeriesDataLabelShowCategoryName(ChartDoc doc, int series, int point) {
		// The format comes from getDataFormatDoc with fallback: the point's own element format, or
		// the series format when the point has none.
		DataFormatDoc dataFormatDoc = getDataFormatDoc(doc, series, point, true);
		AttachedLabelRec labelRec = dataFormatDoc.getAttachedLabelOption();
		TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, true);
		DataLabelDoc labelDoc = getLabelDoc(doc, series, point, true);
		
		// Precedence runs as follows: auto-text-deleted text; the data-label doc's option; the
		// attached showLabel flag; the text doc's option; the text record's own label-shown flag.
		// The chart-wide check applies only when no label or text exists for the point or its
		// series.
		if(labelTextDoc != null && labelTextDoc.getTextOption().isAutoTextDeleted()) {
			return false;
		} else if(labelDoc != null && labelDoc.getDataLabelOptionRec() != null) {
			return labelDoc.getDataLabelOptionRec().isShowCategoryName();
		} else if(labelRec != null && labelRec.isShowLabel()) {
			return true;
		} else if(labelTextDoc != null && labelTextDoc.getDataLabelDoc() != null
				&& labelTextDoc.getDataLabelDoc().getDataLabelOptionRec() != null) {
			return labelTextDoc.getDataLabelDoc().getDataLabelOptionRec().isShowCategoryName();
		} else if(labelTextDoc != null && labelTextDoc.getTextOption().isLabelShown()) {
			return true;
		} else if(labelTextDoc == null && labelDoc == null){
			return isEntireDataLabelShowCategoryName(doc);
		}
		
		return false;
	}
	
	/**
	 * 모든 data label이 value를 표시하는지 여부를 판단한다.
	 * @return 모든 data label이 value를 표시 - true
	 * 		   그렇지 않으면 - false	
	 */
	public static boolean isEntireDataLabelShowValue(ChartDoc doc) {
		// Same two-stage resolution as the chart-wide category check, keyed on the attached
		// showValue flag and the options' show-value flag.
		ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
		DataFormatDoc dataFormatDoc = chartFormatDoc.getChartGroupDataFormat();
		AttachedLabelRec labelRec = dataFormatDoc == null ? null : dataFormatDoc.getAttachedLabelOption();
		DefaultTextDoc defaultValueDoc = chartFormatDoc.getLabelDefaultText();
		DefaultTextDoc defaultCategoryDoc = chartFormatDoc.getValueDefaultText();
		
		// Example: attached showValue is true and no default text carries an option record, so
		// true is returned without consulting any text.
		if(labelRec != null && labelRec.isShowValue()) {
			if(defaultValueDoc != null && defaultValueDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
				return defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowValue();
			} else if(defaultCategoryDoc != null && defaultCategoryDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
				return defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowValue();
			} else {
				return true;
			}
		} else {
			if(defaultValueDoc != null && defaultValueDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null &&
					defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowValue()) {
				return true;
			} else if(defaultCategoryDoc != null && defaultCategoryDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null &&
					defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowValue()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 해당 data label이 value를 표시하는지 여부를 판단한다.
	 * @return data label이 value를 표시 - true
	 * 		   그렇지 않으면 - false	
	 */
	public static boolean isSeriesDataLabelShowValue(ChartDoc doc, int series, int point) {
		// Same precedence as the per-series category check, reading show-value flags at each
		// level, with the text record's value-shown flag as the last explicit source.
		DataFormatDoc dataFormatDoc = getDataFormatDoc(doc, series, point, true);
		AttachedLabelRec labelRec = dataFormatDoc.getAttachedLabelOption();
		TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, true);
		DataLabelDoc labelDoc = getLabelDoc(doc, series, point, true);
		
		if(labelTextDoc != null && labelTextDoc.getTextOption().isAutoTextDeleted()) {
			return false;
		} else if(labelDoc != null && labelDoc.getDataLabelOptionRec() != null) {
			return labelDoc.getDataLabelOptionRec().isShowValue();
		} else if(labelRec != null && labelRec.isShowValue()) {
			return true;
		} else if(labelTextDoc != null && labelTextDoc.getDataLabelDoc() != null
				&& labelTextDoc.getDataLabelDoc().getDataLabelOptionRec() != null) {
			return labelTextDoc.getDataLabelDoc().getDataLabelOptionRec().isShowValue();
		} else if(labelTextDoc != null && labelTextDoc.getTextOption().isValueShown()) {
			return true;
		} else if(labelTextDoc == null && labelDoc == null) {
			return isEntireDataLabelShowValue(doc);
		}
		
		return false;
	}
	
	/**
	 * 모든 data label이 percent를 표시하는지 여부를 판단한다.
	 * @return 모든 data label이 percent를 표시 - true
	 * 		   그렇지 않으면 - false	
	 */
	public static boolean isEntireDataLabelShowPercentValue(ChartDoc doc) {
		// Same two-stage resolution as the chart-wide value check, keyed on the attached
		// showPercent flag and the options' show-percent-value flag.
		ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
		DataFormatDoc dataFormatDoc = chartFormatDoc.getChartGroupDataFormat();
		AttachedLabelRec labelRec = dataFormatDoc == null ? null : dataFormatDoc.getAttachedLabelOption();
		DefaultTextDoc defaultValueDoc = chartFormatDoc.getLabelDefaultText();
		DefaultTextDoc defaultCategoryDoc = chartFormatDoc.getValueDefaultText();
		
		if(labelRec != null && labelRec.isShowPercent()) {
			if(defaultValueDoc != null && defaultValueDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
				return defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowPercentValue();
			} else if(defaultCategoryDoc != null && defaultCategoryDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
				return defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowPercentValue();
			} else {
				return true;
			}
		} else {
			if(defaultValueDoc != null && defaultValueDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null &&
					defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowPercentValue()) {
				return true;
			} else if(defaultCategoryDoc != null && defaultCategoryDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null &&
					defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowPercentValue()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 해당 data label이 percent를 표시하는지 여부를 판단한다.
	 * @return data label이 percent를 표시 - true
	 * 		   그렇지 않으면 - false	
	 */
	public static boolean isSeriesDataLabelShowPercent(ChartDoc doc, int series, int point) {
		// Per-point percent check using the same order of sources as the value and category
		// checks; only the flag read at each level differs.
		DataFormatDoc dataFormatDoc = getDataFormatDoc(doc, series, point, true);
		AttachedLabelRec labelRec = dataFormatDoc.getAttachedLabelOption();
		TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, true);
		DataLabelDoc labelDoc = getLabelDoc(doc, series, point, true);
		
		if(labelTextDoc != null && labelTextDoc.getTextOption().isAutoTextDeleted()) {
			return false;
		} else if(labelDoc != null && labelDoc.getDataLabelOptionRec() != null) {
			return labelDoc.getDataLabelOptionRec().isShowPercentValue();
		} else if(labelRec != null && labelRec.isShowPercent()) {
			return true;
		} else if(labelTextDoc != null && labelTextDoc.getDataLabelDoc() != null
				&& labelTextDoc.getDataLabelDoc().getDataLabelOptionRec() != null) {
			return labelTextDoc.getDataLabelDoc().getDataLabelOptionRec().isShowPercentValue();
		} else if(labelTextDoc != null && labelTextDoc.getTextOption().isPercentValueShown()) {
			return true;
		} else if(labelTextDoc == null && labelDoc == null) {
			return isEntireDataLabelShowPercentValue(doc);
		}
		
		return false;
	}

	/**
	 * 모든 data label이 bubble size를 표시하는지 여부를 판단한다.
	 * @return 모든 data label이 bubble size를 표시 - true
	 * 		   그렇지 않으면 - false	
	 */
	public static boolean isEntireDataLabelShowBubbleSize(ChartDoc doc) {
		// Same two-stage resolution as the other chart-wide checks, keyed on the attached
		// showBubbleSize flag and the options' bubble-size flag.
		ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
		DataFormatDoc dataFormatDoc = chartFormatDoc.getChartGroupDataFormat();
		AttachedLabelRec labelRec = dataFormatDoc == null ? null : dataFormatDoc.getAttachedLabelOption();
		DefaultTextDoc defaultValueDoc = chartFormatDoc.getLabelDefaultText();
		DefaultTextDoc defaultCategoryDoc = chartFormatDoc.getValueDefaultText();
		
		if(labelRec != null && labelRec.isShowBubbleSize()) {
			if(defaultValueDoc != null && defaultValueDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
				return defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowBubbleSize();
			} else if(defaultCategoryDoc != null && defaultCategoryDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
				return defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowBubbleSize();
			} else {
				return true;
			}
		} else {
			if(defaultValueDoc != null && defaultValueDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null &&
					defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowBubbleSize()) {
				return true;
			} else if(defaultCategoryDoc != null && defaultCategoryDoc.getTextDoc().getDataLabelDoc() != null
					&& defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null &&
					defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowBubbleSize()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Data Label Text Doc를 가져온다.
	 * @param doc Chart doc
	 * @param series Series index
	 * @param point Point index
	 * @param isDefault Default 찾는 여부
	 * @return Data Label Text Doc
	 */
	public static TextDoc getLabelTextDoc(ChartDoc doc, int series, int point, boolean isDefault){
		// The point's own text is read first. With isDefault, a missing one falls back to the
		// series-level text from getDataLabelTextAt(series).
		TextDoc labelTextDoc = doc.getDataLabelTextAt(series, point);
		DataLabelDoc labelDoc = doc.getDataLabelAt(series, point);
		if(isDefault && labelTextDoc == null) {
			labelTextDoc = doc.getDataLabelTextAt(series);
		} 
		// The label doc compared here is looked up without fallback. Without isDefault, a text
		// that is the same object as that label doc's wrapped text is reported as null. Setters
		// therefore see only a standalone text, and create one when this returns null.
		if(!isDefault && labelDoc != null) {
			if(labelDoc.getWrapTextDoc() == labelTextDoc) {
				labelTextDoc = null;
			}
		}
		
		return labelTextDoc;
	}
	
	/**
	 * Data Label Doc를 가져온다.
	 * @param doc Chart doc
	 * @param series Series index
	 * @param point Point index
	 * @param isDefault Default 찾는 여부
	 * @return Data Label Doc
	 */
	private static DataLabelDoc getLabelDoc(ChartDoc doc, int series, int point, boolean isDefault){
		// With isDefault, a point lacking its own label falls back to the series-level label
		// stored at point -1. Without it, null means the point has no label of its own.
		DataLabelDoc labelDoc = doc.getDataLabelAt(series, point);
		if(isDefault && labelDoc == null) {
			labelDoc = doc.getDataLabelAt(series, -1);
		} 
		
		return labelDoc;
	}
	
	/**
	 * Data Format Doc를 가져온다.
	 * @param doc Chart doc
	 * @param series Series index
	 * @param point Point index
	 * @param isDefault Default 찾는 여부
	 * @return Data Format Doc
	 */
	private static DataFormatDoc getDataFormatDoc(ChartDoc doc, int series, int point, boolean isDefault) {
		// For point < 0 the result describes the whole series; otherwise it describes a single
		// point of the series.
		SeriesDoc seriesDoc = doc.getDataSeriesAt(series);
		DataFormatDoc dataFormatDoc;
		
		if(point < 0) {
			// 시리즈
			ChartFormatDoc chartFormatDoc = doc.getChartFormatDoc(seriesDoc.getSerToCrtRec().getChartGroupIndex());
			dataFormatDoc = chartFormatDoc.getChartGroupDataFormat();
			// With isDefault, the chart-group format is returned when the series format has no
			// line format but the group format has one. In every other case the series' own format
			// is returned. Example: a series without a line format, in a group whose format has
			// one, resolves to the group format.
			if(isDefault && dataFormatDoc != null && seriesDoc.getSeriesFormat().getDataLineFormat() == null &&
					dataFormatDoc.getDataLineFormat() != null) {
				dataFormatDoc = dataFormatDoc;
			} else {
				dataFormatDoc = seriesDoc.getSeriesFormat();
			}
		} else {
			// 포인트
			dataFormatDoc = seriesDoc.getElementFormatItemAt(point);
			if(isDefault && dataFormatDoc == null) {
				dataFormatDoc = seriesDoc.getSeriesFormat();
			}
		}
		
		return dataFormatDoc;
	}
	
	/**
	 * 해당 data label이 bubble size를 표시하는지 여부를 판단한다.
	 * @return data label이 bubble size를 표시 - true
	 * 		   그렇지 않으면 - false	
	 */
	public static boolean isSeriesDataLabelShowBubbleSize(ChartDoc doc, int series, int point) {
		// Per-point bubble-size check with the same order of sources as the value and percent
		// checks, ending in the chart-wide bubble check when the point and series have no label at
		// all.
		DataFormatDoc dataFormatDoc = getDataFormatDoc(doc, series, point, true);
		AttachedLabelRec labelRec = dataFormatDoc.getAttachedLabelOption();
		TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, true);
		DataLabelDoc labelDoc = getLabelDoc(doc, series, point, true);
		
		if(labelTextDoc != null && labelTextDoc.getTextOption().isAutoTextDeleted()) {
			return false;
		} else if(labelDoc != null && labelDoc.getDataLabelOptionRec() != null) {
			return labelDoc.getDataLabelOptionRec().isShowBubbleSize();
		} else if(labelRec != null && labelRec.isShowBubbleSize()) {
			return true;
		} else if(labelTextDoc != null && labelTextDoc.getDataLabelDoc() != null
				&& labelTextDoc.getDataLabelDoc().getDataLabelOptionRec() != null) {
			return labelTextDoc.getDataLabelDoc().getDataLabelOptionRec().isShowBubbleSize();
		} else if(labelTextDoc != null && labelTextDoc.getTextOption().isBubbleSizeShown()) {
			return true;
		} else if(labelTextDoc == null && labelDoc == null) { 
			return isEntireDataLabelShowBubbleSize(doc);
		}
		
		return false;
	}
	
	/**
	 * 모든 data label이 legend key를 표시하는지 여부를 판단한다.
	 * @return 모든 data label이 legend key를 표시 - true
	 * 		   그렇지 않으면 - false	
	 */
	public static boolean isEntireDataLabelShowLegendKey(ChartDoc doc) {
		ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
		DefaultTextDoc defaultValueDoc = chartFormatDoc.getLabelDefaultText();
		DefaultTextDoc defaultCategoryDoc = chartFormatDoc.getValueDefaultText();
		
		// The key counts only when some chart-wide label content is shown; otherwise the result is
		// false even if a key flag is set.
		if(isEntireDataLabelExist(doc)) {
			// Either default text with its key flag on returns true. Only when both are absent or
			// off does the chart-level label doc's wrapped default text decide; without one the
			// result is false.
			if(defaultValueDoc != null && defaultValueDoc.getTextDoc().getTextOption().isKeyShown()) {
				return true;
			} else if(defaultCategoryDoc != null && defaultCategoryDoc.getTextDoc().getTextOption().isKeyShown()) {
				return true;
			} else {
				if(chartFormatDoc.getDataLabelDoc() != null && chartFormatDoc.getDataLabelDoc().getWrapDefaultTextDoc() != null) {
					return chartFormatDoc.getDataLabelDoc().getWrapDefaultTextDoc().getTextDoc().getTextOption().isKeyShown();
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 해당 data label이 legend key를 표시하는지 여부를 판단한다.
	 * @return data label이 legend key를 표시 - true
	 * 		   그렇지 않으면 - false	
	 */
	public static boolean isSeriesDataLabelShowLegendKey(ChartDoc doc, int series, int point) {
		DataLabelDoc labelDoc = getLabelDoc(doc, series, point, true);
		TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, true);
		
		// Deleted text hides the key. When the label shows content, the wrapped text's key flag is
		// preferred over the standalone text's. When neither exists, or the label shows nothing,
		// the chart-wide key setting is reported.
		if(labelTextDoc != null && labelTextDoc.getTextOption().isAutoTextDeleted()) {
			return false;
		} else if(isSeriesDataLabelExist(doc, series, point)) {
			if(labelDoc != null && labelDoc.getWrapTextDoc() != null) {
				return labelDoc.getWrapTextDoc().getTextOption().isKeyShown();
			} else if(labelTextDoc != null) {
				return labelTextDoc.getTextOption().isKeyShown();
			} else {
				return isEntireDataLabelShowLegendKey(doc);
			}
		} else {
			return isEntireDataLabelShowLegendKey(doc);
		}
	}
	
	/**
	 * 모든 data label의 separator를 반환한다.
	 * @return  모든 data label의 separator
	 */
	private static String getEntireDataLabelSeparator(ChartDoc doc) {
		// The option record is searched in this order: the chart-level label doc, the data label
		// of its wrapped default text, the label default text, then the value default text. The
		// first one found is used.
		ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
		DefaultTextDoc defaultValueDoc = chartFormatDoc.getLabelDefaultText();
		DefaultTextDoc defaultCategoryDoc = chartFormatDoc.getValueDefaultText();
		DataLabelOptionRec dataLabelOptionRec = null;
		String separator;
		
		if(chartFormatDoc.getDataLabelDoc() != null) {
			if(chartFormatDoc.getDataLabelDoc().getDataLabelOptionRec() != null) {
				dataLabelOptionRec = chartFormatDoc.getDataLabelDoc().getDataLabelOptionRec();
			} else if(chartFormatDoc.getDataLabelDoc().getWrapDefaultTextDoc() != null) {
				dataLabelOptionRec = chartFormatDoc.getDataLabelDoc().getWrapDefaultTextDoc().getTextDoc().getDataLabelDoc().getDataLabelOptionRec();
			}
		}
		
		if(dataLabelOptionRec == null) {
			if(defaultValueDoc != null && defaultValueDoc.getTextDoc().getDataLabelDoc() != null 
					&& defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
				dataLabelOptionRec = defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec();
			} else if(defaultCategoryDoc != null && defaultCategoryDoc.getTextDoc().getDataLabelDoc() != null 
					&& defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
				dataLabelOptionRec = defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec();
			}
		}
		
		// A missing or empty separator falls back to a comma. For example, an option holding a
		// semicolon yields that semicolon, while an empty one yields a comma.
		if(dataLabelOptionRec != null && dataLabelOptionRec.getSeparator() != null &&
				!dataLabelOptionRec.getSeparator().equals("")) {
			separator = dataLabelOptionRec.getSeparator();
		} else {
			separator = ",";
		}
		
		return separator == null ? "," : separator; 
	}
	
	/**
	 * 해당 data label의 separator를 반환한다.
	 * @return  해당 data label의 separator
	 */
	public static String getSeriesDataLabelSeparator(ChartDoc doc, int series, int point) {
		// Both lookups fall back to series level. The text doc's option is read after the label
		// doc's, so when both carry a separator the text doc's wins.
		DataLabelDoc labelDoc = getLabelDoc(doc, series, point, true);
		TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, true);
		String separator = ",";
		
		if(labelDoc != null && labelDoc.getDataLabelOptionRec() != null) {
			separator = labelDoc.getDataLabelOptionRec().getSeparator();
		}
		
		if(labelTextDoc != null && labelTextDoc.getDataLabelDoc() != null
				&& labelTextDoc.getDataLabelDoc().getDataLabelOptionRec() != null) {
			separator = labelTextDoc.getDataLabelDoc().getDataLabelOptionRec().getSeparator();
		}
		
		// With no label and no text for the point or its series, the chart-wide separator applies
		// instead of the comma preset above. A null separator from an existing source becomes a
		// comma.
		if(labelDoc == null && labelTextDoc == null) {
			return getEntireDataLabelSeparator(doc);
		} else {
			return separator == null ? "," : separator;
		}
	}
	
	/**
	 * 모든 data label이 존재하는지 반환한다.
	 * @return 모든 data label이 존재 - true
	 * 		   모든 data label이 미존재 - false	
	 */
	public static boolean isEntireDataLabelExist(ChartDoc doc) {
		// A label exists chart-wide when any one of the five content flags resolves to true; the
		// legend key alone does not count.
		return isEntireDataLabelShowBubbleSize(doc) || isEntireDataLabelShowCategoryName(doc)
				|| isEntireDataLabelShowPercentValue(doc) || isEntireDataLabelShowSeriesName(doc)
				|| isEntireDataLabelShowValue(doc);
	}
	
	/**
	 * 해당 data label이 존재하는지 반환한다.
	 * @return 해당 data label이 존재 - true
	 * 		   해당 data label이 미존재 - false	
	 */
	public static boolean isSeriesDataLabelExist(ChartDoc doc, int series, int point) {
		// Same test for a single point or series using the per-series checks. Because those checks
		// fall back, a point without a label of its own can still count as existing through its
		// series or the chart.
		return isSeriesDataLabelShowBubbleSize(doc, series, point) || isSeriesDataLabelShowCategoryName(doc, series, point)
			|| isSeriesDataLabelShowPercent(doc, series, point) || isSeriesDataLabelShowSeriesName(doc, series, point)
			|| isSeriesDataLabelShowValue(doc, series, point);
	}
	
	/**
	 * 현재의 data label 정보에 따라 data label option을 셋팅한다.(모든 data label)
	 * @param optionRec 설정할 option record(DataLabelOptionRec)
	 * @param textRec 설정할 text record(TextRec)
	 */
	public static void setEntireCurrentDataLabelOption(ChartDoc doc, DataLabelOptionRec optionRec, TextRec textRec) {
		// Copies the currently resolved chart-wide flags into the given records, reading each from
		// the chart doc. The text record's percent-label flag is set only when both percent and
		// category name show; for example, percent on with category off leaves it false.
		optionRec.setShowSeriesName(isEntireDataLabelShowSeriesName(doc));
		optionRec.setShowCategoryName(isEntireDataLabelShowCategoryName(doc));
		optionRec.setShowValue(isEntireDataLabelShowValue(doc));
		optionRec.setShowPercentValue(isEntireDataLabelShowPercentValue(doc));
		optionRec.setShowBubbleSize(isEntireDataLabelShowBubbleSize(doc));
		optionRec.setSeparator(getEntireDataLabelSeparator(doc));
		
		textRec.setLabelShown(optionRec.isShowCategoryName());
		textRec.setValueShown(optionRec.isShowValue());
		textRec.setPercentLabelShown(optionRec.isShowPercentValue() && optionRec.isShowCategoryName());
		textRec.setPercentValueShown(optionRec.isShowPercentValue());
		textRec.setBubbleSizeShown(optionRec.isShowBubbleSize());
		// The key flag comes from the chart-wide legend check, which reports false when no content
		// is shown.
		textRec.setKeyShown(isEntireDataLabelShowLegendKey(doc));
	}
	
	/**
	 * data label을 clear 한다.(모든 data series)
	 */
	public static void setEntireDataLabelClear(ChartDoc doc) {
		// Detaches every chart-wide source on the first chart format. Afterwards each chart-wide
		// flag check returns false, because all the sources it reads are null.
		ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
		
		chartFormatDoc.setDataLabelDoc(null);
		chartFormatDoc.setLabelDefaultText(null);
		chartFormatDoc.setValueDefaultText(null);
		if(chartFormatDoc.getChartGroupDataFormat() != null) {
			chartFormatDoc.getChartGroupDataFormat().setAttacheLabelOption(null);
		}
	}
	
	/**
	 * 현재의 data label 정보에 따라 data label option을 셋팅한다.(해당 data label)
	 * @param optionRec 설정할 option record(DataLabelOptionRec)
	 * @param textRec 설정할 text record(TextRec)
	 */
	private static void setSeriesCurrentDataLabelOption(ChartDoc doc, int series, int point, DataLabelOptionRec optionRec, TextRec textRec) {
		// Per-point counterpart, called by the setters while a label is being rebuilt. It records
		// the state resolved at that moment, including settings inherited from the series or the
		// chart.
		optionRec.setShowSeriesName(isSeriesDataLabelShowSeriesName(doc, series, point));
		optionRec.setShowCategoryName(isSeriesDataLabelShowCategoryName(doc, series, point));
		optionRec.setShowValue(isSeriesDataLabelShowValue(doc, series, point));
		optionRec.setShowPercentValue(isSeriesDataLabelShowPercent(doc, series, point));
		optionRec.setShowBubbleSize(isSeriesDataLabelShowBubbleSize(doc, series, point));
		optionRec.setSeparator(getSeriesDataLabelSeparator(doc, series, point));
		
		textRec.setLabelShown(optionRec.isShowCategoryName());
		textRec.setValueShown(optionRec.isShowValue());
		textRec.setPercentLabelShown(optionRec.isShowPercentValue() && optionRec.isShowCategoryName());
		textRec.setPercentValueShown(optionRec.isShowPercentValue());
		textRec.setBubbleSizeShown(optionRec.isShowBubbleSize());
		textRec.setKeyShown(isSeriesDataLabelShowLegendKey(doc, series, point));
	}
	
	/**
	 * data label을 clear 한다.(해당 data series)
	 */
	private static void setSeriesDataLabelClear(ChartDoc doc, int series, int point) {
		// These lookups use no fallback, so only the point's own docs are touched and series-level
		// docs stay in place.
		DataLabelDoc labelDoc = getLabelDoc(doc, series, point, false);
		TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, false);
		DataFormatDoc dataFormatDoc = getDataFormatDoc(doc, series, point, false);
		
		// While chart-wide labels exist, the point's text is marked auto-text-deleted rather than
		// removed. The per-series checks read that mark first and treat the label as showing
		// nothing, whereas a removed doc could let the point fall back to inherited settings.
		if(isEntireDataLabelExist(doc)) {
			if(labelDoc != null && labelDoc.getWrapTextDoc() != null) {
				labelDoc.getWrapTextDoc().getTextOption().setAutoTextDeleted(true);
			}
			
			if(labelTextDoc != null) {
				labelTextDoc.getTextOption().setAutoTextDeleted(true);
			}
		} else {
			// With no chart-wide labels, the point's own docs are removed from the chart outright.
			if(labelDoc != null) {
				doc.removeDataLabel(labelDoc);
			}
			
			if(labelTextDoc != null) {
				doc.removeDataLabelTextItem(labelTextDoc);
			}
		}
		
		// The attached-label option on the point's own format is dropped in both cases.
		if(dataFormatDoc != null) {
			dataFormatDoc.setAttacheLabelOption(null);
		}
	}
	
	
	/**
	 * Every chart-wide query and setter in this class reads and writes only this format: the first
	 * format item of chart group 0.
	 */
	public static ChartFormatDoc getFirstChartFormatDoc(ChartDoc doc) {
		return doc.getChartGroupAt(0).getChartFormatItemAt(0);
	}
	
	/**
	 * 각 Legend Key의 series이름 visible 여부 설정
	 * @param doc Chart doc
	 * @param isShow series이름 visible 여부
	 */
	public static void setVisibleEntireDataLabelSeriesName(ChartDoc doc, boolean isShow){
		// Sets the series-name flag chart-wide and on every linked label. Existing default-text
		// option records receive the flag first. The chart-wide label is then rebuilt in one of
		// three places, depending on what else is shown. Afterwards, unused sources are cleared,
		// text flags are normalized, and each per-series or per-point label is updated through
		// setSeriesDataLabelShowSeriesName.
		ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
		DefaultTextDoc defaultValueDoc = chartFormatDoc.getLabelDefaultText();	
		DefaultTextDoc defaultCategoryDoc = chartFormatDoc.getValueDefaultText();
		DataLabelDoc dataLabelDoc = null;
		
		if(defaultValueDoc != null && 
				defaultValueDoc.getTextDoc().getDataLabelDoc() != null && 
						defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
			defaultValueDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowSeriesName(isShow);
		}
		
		if(defaultCategoryDoc != null && 
				defaultCategoryDoc.getTextDoc().getDataLabelDoc() != null && 
						defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
			defaultCategoryDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowSeriesName(isShow);
		}
		
		// These checks run after the writes above. When bubble size, percent or value shows, the
		// value default text (type 1) carries the chart-wide label with a type 4 data-label doc. A
		// newly built one inherits the chart default text's formatting when the chart has one.
		if(isEntireDataLabelShowBubbleSize(doc) || isEntireDataLabelShowPercentValue(doc) || isEntireDataLabelShowValue(doc)) {
			if(defaultCategoryDoc == null) {
				defaultCategoryDoc = createDefaultTextTextDoc(doc, (short) 1, 
						doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc());
			}
			dataLabelDoc = defaultCategoryDoc.getTextDoc().getDataLabelDoc();
			if(dataLabelDoc == null) {
				dataLabelDoc = createDataLabelDoc(doc, 4);
			}
			
			// The snapshot fills the option and text records with the resolved state; the
			// requested series-name flag then overrides the snapshot.
			setEntireCurrentDataLabelOption(doc, dataLabelDoc.getDataLabelOptionRec(), defaultCategoryDoc.getTextDoc().getTextOption());
			dataLabelDoc.getDataLabelOptionRec().setShowSeriesName(isShow);
			
			// Attaching happens only when missing. An existing value default text is the same
			// object edited above, so it already holds the changes.
			if(chartFormatDoc.getValueDefaultText() == null) {
				chartFormatDoc.setValueDefaultText(defaultCategoryDoc);
			}
			
			if(chartFormatDoc.getValueDefaultText().getTextDoc().getDataLabelDoc() == null) {
				chartFormatDoc.getValueDefaultText().getTextDoc().setDataLabelDoc(dataLabelDoc);
			}
			
			// The label default text and the chart-level label doc are dropped, leaving the value
			// default text as the single chart-wide source.
			chartFormatDoc.setLabelDefaultText(null);
			chartFormatDoc.setDataLabelDoc(null);
		} else if(isEntireDataLabelShowCategoryName(doc)) {
			if(defaultValueDoc == null) {
				defaultValueDoc = createDefaultTextTextDoc(doc, (short) 0,
						doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc());
			}
			dataLabelDoc = defaultValueDoc.getTextDoc().getDataLabelDoc();			
			if(dataLabelDoc == null) {
				dataLabelDoc = createDataLabelDoc(doc, 4);
			}
			
			setEntireCurrentDataLabelOption(doc, dataLabelDoc.getDataLabelOptionRec(), defaultValueDoc.getTextDoc().getTextOption());
			dataLabelDoc.getDataLabelOptionRec().setShowSeriesName(isShow);
			
			if(chartFormatDoc.getLabelDefaultText() == null) {
				chartFormatDoc.setLabelDefaultText(defaultValueDoc);
			}
			
			if(chartFormatDoc.getLabelDefaultText().getTextDoc().getDataLabelDoc() == null) {
				chartFormatDoc.getLabelDefaultText().getTextDoc().setDataLabelDoc(dataLabelDoc);
			}
			
			chartFormatDoc.setDataLabelDoc(null);
		} else {
			// With no other content shown, a wrapped data-label doc is created with wrapper id 18,
			// a wrapped default text and type 3 begin records. It replaces any chart-level label
			// doc.
			dataLabelDoc = createWrapDataLabelDoc(doc, (short) 18, true, 3);
			dataLabelDoc.getDataLabelOptionRec().setShowSeriesName(isShow);
			chartFormatDoc.setDataLabelDoc(dataLabelDoc);
		}
		
		// When nothing shows afterwards, for example isShow false with no other flag set, every
		// chart-wide source is detached.
		if(!ChartModelUtils.isEntireDataLabelExist(doc)) {
			ChartModelUtils.setEntireDataLabelClear(doc);
		}
		
		ChartModelUtils.adjustEntireDataLabelTextOption(doc);
		
		TextDoc textDoc;
		ObjectLinkRec objectLinkRec;
		
		// The loop bound is re-read on each pass because the per-series setter can add or remove
		// text docs. Each text with an object link is updated for the series and point stored in
		// that link, and point -1 there means a series-level text.
		for(int i = 0; i < doc.getDataLabelTextList().size(); i++) {
			textDoc = doc.getDataLabelTextByOrder(i);
			objectLinkRec = textDoc.getAttachedInfo();
			if(objectLinkRec != null) {
				ChartModelUtils.setSeriesDataLabelShowSeriesName(doc, objectLinkRec.getLinkVariable1(), objectLinkRec.getLinkVariable2(), isShow);
			}
		}
		
		DataLabelDoc labelDoc;
		
		// Wrapped label docs carry their link on the wrapped text, so those labels are reached
		// through it.
		for(int i = 0; i < doc.getDataLabelList().size(); i++) {
			labelDoc = doc.getDataLabelAt(i);
			textDoc = labelDoc.getWrapTextDoc();
			if(textDoc != null && textDoc.getAttachedInfo() != null) {
				objectLinkRec = textDoc.getAttachedInfo();
				ChartModelUtils.setSeriesDataLabelShowSeriesName(doc, objectLinkRec.getLinkVariable1(), objectLinkRec.getLinkVariable2(), isShow);
			}
		}
	}
	
	/** Data Label Doc를 생성한다.
	 * @param doc
	 * @param type
	 */	
	public static DataLabelDoc createDataLabelDoc(ChartDoc doc, int type) {
		// Every data-label doc gets an empty option record. The type decides which begin records
		// are passed to setSecondBeginRec and in what order: type 1 passes id 13; type 2 passes 13
		// then 2; type 3 passes 13, 0, 5; type 4 passes 13, 0, 5, 2. Any other type passes none.
		DataLabelDoc dataLabelDoc = new DataLabelDoc(doc);
		dataLabelDoc.setDataLabelOptionRec(new DataLabelOptionRec());
		SecondBeginRec recDataLabels = new SecondBeginRec();
		recDataLabels.setBeginID((short) 13);
		SecondBeginRec recDataLabelExt = new SecondBeginRec();
		recDataLabelExt.setBeginID((short) 0);
		SecondBeginRec recAttachedLabelLayout = new SecondBeginRec();
		recAttachedLabelLayout.setBeginID((short) 5);
		SecondBeginRec recAttachedLabel = new SecondBeginRec();
		recAttachedLabel.setBeginID((short) 2);
		
		if(type == 1) {
			dataLabelDoc.setSecondBeginRec(recDataLabels);
		} else if(type == 2) {
			dataLabelDoc.setSecondBeginRec(recDataLabels);
			dataLabelDoc.setSecondBeginRec(recAttachedLabel);
		} else if(type == 3) {
			dataLabelDoc.setSecondBeginRec(recDataLabels);
			dataLabelDoc.setSecondBeginRec(recDataLabelExt);
			dataLabelDoc.setSecondBeginRec(recAttachedLabelLayout);
		} else if(type == 4) {
			dataLabelDoc.setSecondBeginRec(recDataLabels);
			dataLabelDoc.setSecondBeginRec(recDataLabelExt);
			dataLabelDoc.setSecondBeginRec(recAttachedLabelLayout);
			dataLabelDoc.setSecondBeginRec(recAttachedLabel);
		}
		
		return dataLabelDoc;
	}
	
	/**
	 * Wrapper가 있는 Data Label Doc를 생성한다.
	 * @param doc
	 * @param wrapperType
	 * @param isDefault DefaultTextType
	 */	
	private static DataLabelDoc createWrapDataLabelDoc(ChartDoc doc, short wrapperType, boolean isDefault, int dataLabelDocType) {
		// Wraps a data-label doc with a parent record plus a begin and an end record that share
		// the wrapperType id. isDefault chooses between a wrapped DefaultTextDoc, used here for
		// the chart-wide label, and a wrapped TextDoc, used for a per-point label that needs its
		// own object link.
		DataLabelDoc dataLabelDoc = createDataLabelDoc(doc, dataLabelDocType);
		dataLabelDoc.setWrapperParentRec(new WrapperParentRec());
		WrapperBeginRec wrapperBeginRec = new WrapperBeginRec();
		wrapperBeginRec.setBeginID(wrapperType);
		dataLabelDoc.setWrapperBeginRec(wrapperBeginRec);
		WrapperEndRec wrapperEndRec = new WrapperEndRec();
		wrapperEndRec.setEndID(wrapperType);
		dataLabelDoc.setWrapperEndRec(wrapperEndRec);
		
		if(isDefault) {
			dataLabelDoc.setWrapDefaultTextDoc(new DefaultTextDoc(doc));
		} else {
			dataLabelDoc.setWrapTextDoc(new TextDoc(doc));
		}
		
		return dataLabelDoc;
	}
	
	/**
	 * 전체 series에 대한 data label의 text option을 조정한다.
	 * @param doc Chart doc
	 */
	private static void adjustEntireDataLabelTextOption(ChartDoc doc){
		ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
		DefaultTextDoc defaultValueDoc = chartFormatDoc.getLabelDefaultText();
		DefaultTextDoc defaultCategoryDoc = chartFormatDoc.getValueDefaultText();
		// The three flags are resolved once, before any text flag changes.
		boolean isShowCategoryName = isEntireDataLabelShowCategoryName(doc);
		boolean isShowValue = isEntireDataLabelShowValue(doc);
		boolean isShowPercentValue = isEntireDataLabelShowPercentValue(doc);
		
		// When category names show, the label default text stops showing bubble size.
		if(defaultValueDoc != null && isShowCategoryName) {
			defaultValueDoc.getTextDoc().getTextOption().setBubbleSizeShown(false);
		}
		
		// When values show, the value default text drops its label and bubble flags. When percent
		// also shows, it drops the value and percent-label flags too, leaving its percent-value
		// flag untouched.
		if(defaultCategoryDoc != null && isShowValue) {
			defaultCategoryDoc.getTextDoc().getTextOption().setLabelShown(false);;
			defaultCategoryDoc.getTextDoc().getTextOption().setBubbleSizeShown(false);
			if(isShowPercentValue) {
				defaultCategoryDoc.getTextDoc().getTextOption().setValueShown(false);
				defaultCategoryDoc.getTextDoc().getTextOption().setPercentLabelShown(false);
			}
		}
	}
	
	/**
	 * 전체 series에 대한 data label의 text option을 조정한다.
	 * @param doc Chart doc
	 * @param show series이름 visible 여부
	 */
	public static void adjustEntireDataLabelTextOption(ChartDoc doc, boolean show){
		// Normalizes the default texts first, then applies the series-name visibility. That step
		// normalizes them again inside setVisibleEntireDataLabelSeriesName.
		adjustEntireDataLabelTextOption(doc);
		setVisibleEntireDataLabelSeriesName(doc, show);
	}
	
	/**
	 * series에 대한 data label의 text option을 조정한다.
	 * @param doc Chart doc
	 * @param series Series index
	 * @param point Point index
	 */
	private static void adjustSeriesDataLabelTextOption(ChartDoc doc, int series, int point){
		// Only the point's standalone text is adjusted, and the flags are resolved with fallbacks
		// before any change. The rules match the chart-wide version: category clears bubble size;
		// value clears label and bubble size; value with percent also clears value and percent
		// label.
		TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, false);
		boolean isShowCategoryName = isSeriesDataLabelShowCategoryName(doc, series, point);
		boolean isShowValue = isSeriesDataLabelShowValue(doc, series, point);
		boolean isShowPercentValue = isSeriesDataLabelShowPercent(doc, series, point);
		
		if(labelTextDoc != null) {
			if(isShowCategoryName) {
				labelTextDoc.getTextOption().setBubbleSizeShown(false);
			}
			
			if(isShowValue) {
				labelTextDoc.getTextOption().setLabelShown(false);;
				labelTextDoc.getTextOption().setBubbleSizeShown(false);
				if(isShowPercentValue) {
					labelTextDoc.getTextOption().setValueShown(false);
					labelTextDoc.getTextOption().setPercentLabelShown(false);
				}
			}
		}
	}
	
	/**
	 * series에 대한 data label의 text option을 조정한다.
	 * @param doc Chart doc
	 * @param series Series index
	 * @param point Point index
	 */
	private static void adjustSeriesDataLabelTextOption(ChartDoc doc, int series, int point, boolean show){
		// Callers pass the series-name state they captured before their own edits. After
		// normalization, that flag is written back through setSeriesDataLabelShowSeriesName, which
		// for point < 0 also reaches every linked point of the series.
		adjustSeriesDataLabelTextOption(doc, series, point);
		setSeriesDataLabelShowSeriesName(doc, series, point, show);
	}
	
	/**
	 * Legend에 대한 data label의 visible 여부 설정
	 * @param doc Chart doc
	 * @param isShow Legend visible 여부
	 */
	public static void setVisibleEntireDataLabelLegendKey(ChartDoc doc, boolean isShow){
		// Sets the key flag on every chart-wide default source and on every linked label. If no
		// chart-wide label content shows, nothing changes.
		ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
		DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
		DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();
		// The key flag follows isShow on every default source whenever labels exist.
		if(isEntireDataLabelExist(doc)) {
			if(chartFormatDoc.getDataLabelDoc() != null && chartFormatDoc.getDataLabelDoc().getWrapDefaultTextDoc() != null) {
				chartFormatDoc.getDataLabelDoc().getWrapDefaultTextDoc().getTextDoc().getTextOption().setKeyShown(isShow);
			}
			
			if(labelDefaultText != null) {
				labelDefaultText.getTextDoc().getTextOption().setKeyShown(isShow);
			}
			
			if(valueDefaultText != null) {
				valueDefaultText.getTextDoc().getTextOption().setKeyShown(isShow);
			}
			
			// These two flags mark a label that shows only category names, or only values. For
			// example, category on with everything else off makes isEntireCategoryName true and
			// isEntireValue false.
			boolean isEntireCategoryName = isEntireDataLabelShowCategoryName(doc) && !isEntireDataLabelShowBubbleSize(doc) && !isEntireDataLabelShowPercentValue(doc)
				&& !isEntireDataLabelShowSeriesName(doc) && !isEntireDataLabelShowValue(doc);
			boolean isEntireValue = isEntireDataLabelShowValue(doc) && !isEntireDataLabelShowBubbleSize(doc) && !isEntireDataLabelShowPercentValue(doc)
				&& !isEntireDataLabelShowSeriesName(doc) && !isEntireDataLabelShowCategoryName(doc);
			
			// A missing label default text is created only in those two single-content cases, with
			// its label flag and key flag set.
			if(labelDefaultText == null){
				
				if(isEntireCategoryName || isEntireValue){
					labelDefaultText = createDefaultTextTextDoc(doc, (short) 0, doc.getChartDefaultText() ==  null ? null : doc.getChartDefaultText().getTextDoc());;
					labelDefaultText.getTextDoc().getTextOption().setLabelShown(true);
					labelDefaultText.getTextDoc().getTextOption().setKeyShown(isShow);
					chartFormatDoc.setLabelDefaultText(labelDefaultText);	
				}
			}
			
			// A missing value default text is always created here, with value shown, the requested
			// key flag, and the current bubble-size and percent flags.
			if(valueDefaultText == null) {
				valueDefaultText = createDefaultTextTextDoc(doc, (short) 1, doc.getChartDefaultText() ==  null ? null : doc.getChartDefaultText().getTextDoc());
				valueDefaultText.getTextDoc().getTextOption().setValueShown(true);
				valueDefaultText.getTextDoc().getTextOption().setKeyShown(isShow);
				valueDefaultText.getTextDoc().getTextOption().setBubbleSizeShown(isEntireDataLabelShowBubbleSize(doc));
				valueDefaultText.getTextDoc().getTextOption().setPercentValueShown(isEntireDataLabelShowPercentValue(doc));
				chartFormatDoc.setValueDefaultText(valueDefaultText);	
			}
			
			TextDoc textDoc;
			ObjectLinkRec objectLinkRec;
			
			// Point and series labels are updated with the same key setting.
			for(int i = 0; i < doc.getDataLabelTextList().size(); i++) {
				textDoc = doc.getDataLabelTextByOrder(i);
				objectLinkRec = textDoc.getAttachedInfo();
				if(objectLinkRec != null) {
					ChartModelUtils.setSeriesDataLabelShowLegendKey(doc, objectLinkRec.getLinkVariable1(), objectLinkRec.getLinkVariable2(), isShow);
				}
			}
			
			DataLabelDoc labelDoc;
			
			for(int i = 0; i < doc.getDataLabelList().size(); i++) {
				labelDoc = doc.getDataLabelAt(i);
				textDoc = labelDoc.getWrapTextDoc();
				if(textDoc != null && textDoc.getAttachedInfo() != null) {
					objectLinkRec = textDoc.getAttachedInfo();
					ChartModelUtils.setSeriesDataLabelShowLegendKey(doc, objectLinkRec.getLinkVariable1(), objectLinkRec.getLinkVariable2(), isShow);
				}
			}
		}
	}
	
	/**
	 * Shows or hides the series name on one label. If the label already shows something, its
	 * standalone text and option records are used or created. Otherwise a new wrapped label is
	 * made for the point, along with any point format it lacks. Afterwards the label is cleared if
	 * empty and its text flags are normalized. A series-level call then repeats the change on each
	 * linked point.
	 */
	public static void setSeriesDataLabelShowSeriesName(ChartDoc doc, int series, int point, boolean isShow){
		// Whether the label shows anything is captured before any change, because it decides
		// between editing a standalone text and creating a wrapped label.
		boolean isExist = isSeriesDataLabelExist(doc, series, point);
		TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, false);
		// Only text created by this call is registered with addDataLabelTextDoc at the end, so an
		// existing text is not added twice.
		boolean isAddText = labelTextDoc == null;
		DataFormatDoc dataFormatDoc = getDataFormatDoc(doc, series, point, false);
		// The series-level format, resolved with fallback, serves as the template if a point
		// format has to be created.
		DataFormatDoc serDataFormatDoc = getDataFormatDoc(doc, series, -1, true);
		
		if(labelTextDoc != null && labelTextDoc.getDataLabelDoc() != null
				&& labelTextDoc.getDataLabelDoc().getDataLabelOptionRec() != null) {
			labelTextDoc.getDataLabelDoc().getDataLabelOptionRec().setShowSeriesName(isShow);
		}
		
		// Showing the series name revives text that an earlier clear marked auto-text-deleted.
		if(isShow && labelTextDoc != null) {
			labelTextDoc.getTextOption().setAutoTextDeleted(false);
		}
		
		if(isExist) {
			// A new text gets an object link to (series, point), and a point label copies its
			// series label's frame.
			if(labelTextDoc == null) {
				labelTextDoc = createTextDoc(doc, null, (short) 4,
						(short) series, (short) point);
				if(point >= 0) {
					setParentDataLabelFrame(doc, series, labelTextDoc, null);
				}
			}
			
			// A text without option records gets a type 2 data-label doc filled from the resolved
			// state. The requested series-name flag then overrides it.
			DataLabelDoc dataLabelDoc = labelTextDoc.getDataLabelDoc();
			if(dataLabelDoc == null) {
				dataLabelDoc = createDataLabelDoc(doc, 2);
			}
			
			setSeriesCurrentDataLabelOption(doc, series, point, dataLabelDoc.getDataLabelOptionRec(), labelTextDoc.getTextOption());
			dataLabelDoc.getDataLabelOptionRec().setShowSeriesName(isShow);
			
			if(labelTextDoc.getDataLabelDoc() == null) {
				labelTextDoc.setDataLabelDoc(dataLabelDoc);
			}
			
			if(isAddText) {
				doc.addDataLabelTextDoc(labelTextDoc);
			}
		} else {
			// When the label shows nothing yet, a wrapped label is created: id 18, a wrapped
			// TextDoc, type 1. It is linked to (series, point) through an object link on its
			// wrapped text, which lets the series-level loops find it.
			DataLabelDoc wrapLabelDoc = ChartModelUtils.createWrapDataLabelDoc(doc, (short) 18, false, 1);
			wrapLabelDoc.getDataLabelOptionRec().setShowSeriesName(isShow);
			ObjectLinkRec objectLinkRec = new ObjectLinkRec();
			objectLinkRec.setLinkObject((short) 4);
			objectLinkRec.setLinkVariable1((short) series);
			objectLinkRec.setLinkVariable2((short) point);
			wrapLabelDoc.getWrapTextDoc().setAttachedInfo(objectLinkRec);
			
			if(point >= 0) {
				setParentDataLabelFrame(doc, series, null, wrapLabelDoc);
			}
			
			doc.addDataLabel(wrapLabelDoc);
			
			// A point without its own format gets one built from the series template, and it is
			// added to the series.
			if(dataFormatDoc == null) {
				dataFormatDoc = ChartModelUtils.createDataFormatDocForLabelOption(doc, serDataFormatDoc, (short) series, (short) point);
				doc.getDataSeriesAt(series).addElementFormat(dataFormatDoc);					
			}
			// Format records missing from the point format are filled from the template, after
			// which its attached-label option is set to null.
			if(dataFormatDoc.getAttachedLabelOption() == null) {
				ChartModelUtils.createLabelOptioToDataFormat(dataFormatDoc, serDataFormatDoc);	
				dataFormatDoc.setAttacheLabelOption(null);
			}
		}
		
		// If the label shows nothing after the change, its own docs are removed or marked deleted.
		if(!ChartModelUtils.isSeriesDataLabelExist(doc, series, point)) {
			ChartModelUtils.setSeriesDataLabelClear(doc, series, point);
		}
		ChartModelUtils.adjustSeriesDataLabelTextOption(doc, series, point);
		
		// A series-level call repeats the change on each linked point label of the same series.
		// For example, labels linked to points 0 and 3 of series 2 lead to calls for (2, 0) and
		// (2, 3). Links with point -1 are skipped, so the call does not repeat on itself.
		if(point < 0) {
			TextDoc textDoc;
			ObjectLinkRec objectLinkRec;
			
			for(int i = 0; i < doc.getDataLabelTextList().size(); i++) {
				textDoc = doc.getDataLabelTextByOrder(i);
				objectLinkRec = textDoc.getAttachedInfo();
				if(objectLinkRec != null && objectLinkRec.getLinkVariable1() == series 
						&& objectLinkRec.getLinkVariable2() >= 0) {
					ChartModelUtils.setSeriesDataLabelShowSeriesName(doc, series, objectLinkRec.getLinkVariable2(), isShow);
				}
			}
			
			DataLabelDoc labelDoc;
			
			for(int i = 0; i < doc.getDataLabelList().size(); i++) {
				labelDoc = doc.getDataLabelAt(i);
				textDoc = labelDoc.getWrapTextDoc();
				objectLinkRec = textDoc == null ? null : textDoc.getAttachedInfo();
				if(objectLinkRec != null && objectLinkRec.getLinkVariable1() == series
						&& objectLinkRec.getLinkVariable2() >= 0) {
					ChartModelUtils.setSeriesDataLabelShowSeriesName(doc, series, objectLinkRec.getLinkVariable2(), isShow);
				}
			}
		}
	}
	
	/**
	 * Shows or hides the category name on one label, creating whatever it needs: the text, the
	 * data-label doc, the point format and the attached-label option. It then clears, normalizes
	 * and cascades in the same way as the series-name setter.
	 */
	public static void setSeriesDataLabelShowCategoryName(ChartDoc doc, int series, int point, boolean isShow){
		boolean isExist = isSeriesDataLabelExist(doc, series, point);
		TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, false);
		boolean isAddText = labelTextDoc == null;
		DataFormatDoc dataFormatDoc = getDataFormatDoc(doc, series, point, false);
		DataFormatDoc serDataFormatDoc = getDataFormatDoc(doc, series, -1, true);
		
		// The series-name state is captured before the edit so it can be written back when the
		// text flags are normalized at the end.
		boolean isSeriesDataLabel = isSeriesDataLabelShowSeriesName(doc, series, point);
		// An existing standalone text gets the new flag on both its text record and its option
		// record; showing also clears its auto-text-deleted mark.
		if(labelTextDoc != null) {
			labelTextDoc.getTextOption().setLabelShown(isShow);
			if(isShow) {
				labelTextDoc.getTextOption().setAutoTextDeleted(false);
			}
			
			if(labelTextDoc.getDataLabelDoc() != null && labelTextDoc.getDataLabelDoc().getDataLabelOptionRec() != null){
				labelTextDoc.getDataLabelDoc().getDataLabelOptionRec().setShowCategoryName(isShow);
			}
		}
		
		if(dataFormatDoc != null && dataFormatDoc.getAttachedLabelOption() != null) {
			dataFormatDoc.getAttachedLabelOption().setShowLabel(isShow);
		}
		
		// A missing text is created, linked to (series, point) and carrying the requested label
		// flag. A point label also copies its series label's frame.
		if(labelTextDoc == null) {
			labelTextDoc = createTextDoc(doc, null, (short) 4,
					(short) series, (short) point);
			labelTextDoc.getTextOption().setLabelShown(isShow);
			if(point >= 0) {
				setParentDataLabelFrame(doc, series, labelTextDoc, null);
			}
		}
		
		// If the label already showed something and the text has no option records, a type 2
		// data-label doc is filled from the resolved state. The requested flag is re-applied over
		// that snapshot, and any separate label doc for the same point is removed, so the text
		// alone holds the label.
		if(isExist){
			if(labelTextDoc.getDataLabelDoc() == null) {
				DataLabelDoc newLabelDoc = createDataLabelDoc(doc, 2);
				setSeriesCurrentDataLabelOption(doc, series, point, newLabelDoc.getDataLabelOptionRec(), labelTextDoc.getTextOption());
				labelTextDoc.getTextOption().setLabelShown(isShow);
				newLabelDoc.getDataLabelOptionRec().setShowCategoryName(isShow);
				labelTextDoc.setDataLabelDoc(newLabelDoc);
				
				DataLabelDoc dataLabelDoc = doc.getDataLabelAt(series, point);
				if(dataLabelDoc != null) {
					doc.removeDataLabel(dataLabelDoc);
				}
			}
		}
		
		if(isAddText) {
			doc.addDataLabelTextDoc(labelTextDoc);
		}
		
		// A missing point format is created from the series template. A missing attached-label
		// option is created by createLabelOptioToDataFormat, which also fills empty format
		// records.
		if(dataFormatDoc == null) {
			dataFormatDoc = ChartModelUtils.createDataFormatDocForLabelOption(doc, serDataFormatDoc, (short) series, (short) point);
			doc.getDataSeriesAt(series).addElementFormat(dataFormatDoc);					
		}
		
		AttachedLabelRec attachedLabelRec = dataFormatDoc.getAttachedLabelOption();
		if(attachedLabelRec == null) {
			ChartModelUtils.createLabelOptioToDataFormat(dataFormatDoc, serDataFormatDoc);	
			attachedLabelRec = dataFormatDoc.getAttachedLabelOption();
		}
		
		// The attached showLabel flag is set last, so at this point it matches the request even
		// when the record was just created.
		attachedLabelRec.setShowLabel(isShow);

		
		if(!ChartModelUtils.isSeriesDataLabelExist(doc, series, point)) {
			ChartModelUtils.setSeriesDataLabelClear(doc, series, point);
		}
		ChartModelUtils.adjustSeriesDataLabelTextOption(doc, series, point, isSeriesDataLabel);
		
		if(point < 0) {
			TextDoc textDoc;
			ObjectLinkRec objectLinkRec;
			int size = doc.getDataLabelTextList().size();
			
			// A recursive call can clear a point label and shrink the text list, so the index
			// steps back by the number removed. Example: with size 5, a call at i = 2 that removes
			// one text sets size to 4 and i to 1. The next pass then looks at slot 2 again, where
			// the following text has moved.
			for(int i = 0; i < size; i++) {
				textDoc = doc.getDataLabelTextByOrder(i);
				objectLinkRec = textDoc.getAttachedInfo();
				if(objectLinkRec != null && objectLinkRec.getLinkVariable1() == series 
						&& objectLinkRec.getLinkVariable2() >= 0) {
					ChartModelUtils.setSeriesDataLabelShowCategoryName(doc, series, objectLinkRec.getLinkVariable2(), isShow);
					int newSize = doc.getDataLabelTextList().size();
					if(newSize < size) {
						i -= size - newSize;
						size = newSize;
					}
				}
			}
			
			// The size for the label-doc loop is read once, after the text loop finishes.
			size = doc.getDataLabelList().size();
			DataLabelDoc labelDoc;
			
			for(int i = 0; i < size; i++) {
				labelDoc = doc.getDataLabelAt(i);
				textDoc = labelDoc.getWrapTextDoc();
				objectLinkRec = textDoc == null ? null : textDoc.getAttachedInfo();
				if(objectLinkRec != null && objectLinkRec.getLinkVariable1() == series
						&& objectLinkRec.getLinkVariable2() >= 0) {
					ChartModelUtils.setSeriesDataLabelShowCategoryName(doc, series, objectLinkRec.getLinkVariable2(), isShow);
				}
			}
		}
	}
	
	/**
	 * Same sequence as the category setter, writing the value flag on the text record, the option
	 * records and the attached showValue.
	 */
	public static void setSeriesDataLabelShowValue(ChartDoc doc, int series, int point, boolean isShow){
		boolean isExist = isSeriesDataLabelExist(doc, series, point);
		TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, false);
		boolean isAddText = labelTextDoc == null;
		DataFormatDoc dataFormatDoc = getDataFormatDoc(doc, series, point, false);
		DataFormatDoc serDataFormatDoc = getDataFormatDoc(doc, series, -1, true);
		
		boolean isSeriesDataLabel = isSeriesDataLabelShowSeriesName(doc, series, point);
		if(labelTextDoc != null) {
			labelTextDoc.getTextOption().setValueShown(isShow);
			if(isShow) {
				labelTextDoc.getTextOption().setAutoTextDeleted(false);
			}
			
			if(labelTextDoc.getDataLabelDoc() != null && labelTextDoc.getDataLabelDoc().getDataLabelOptionRec() != null){
				labelTextDoc.getDataLabelDoc().getDataLabelOptionRec().setShowValue(isShow);
			}
		}
		
		// An attached-label option that already exists is updated before anything is created, so a
		// point format and its series view agree even if later steps return early through
		// clearing.
		if(dataFormatDoc != null && dataFormatDoc.getAttachedLabelOption() != null) {
			dataFormatDoc.getAttachedLabelOption().setShowValue(isShow);;;
		}
		
		if(labelTextDoc == null) {
			labelTextDoc = createTextDoc(doc, null, (short) 4,
					(short) series, (short) point);
			labelTextDoc.getTextOption().setValueShown(isShow);
			if(point >= 0) {
				setParentDataLabelFrame(doc, series, labelTextDoc, null);
			}
		}
		
		if(isExist){
			if(labelTextDoc.getDataLabelDoc() == null) {
				DataLabelDoc newLabelDoc = createDataLabelDoc(doc, 2);
				setSeriesCurrentDataLabelOption(doc, series, point, newLabelDoc.getDataLabelOptionRec(), labelTextDoc.getTextOption());
				labelTextDoc.getTextOption().setValueShown(isShow);
				newLabelDoc.getDataLabelOptionRec().setShowValue(isShow);
				labelTextDoc.setDataLabelDoc(newLabelDoc);
				
				DataLabelDoc dataLabelDoc = doc.getDataLabelAt(series, point);
				if(dataLabelDoc != null) {
					doc.removeDataLabel(dataLabelDoc);
				}
			}
		}
		
		if(isAddText) {
			doc.addDataLabelTextDoc(labelTextDoc);
		}
		
		if(dataFormatDoc == null) {
			dataFormatDoc = ChartModelUtils.createDataFormatDocForLabelOption(doc, serDataFormatDoc, (short) series, (short) point);
			doc.getDataSeriesAt(series).addElementFormat(dataFormatDoc);					
		}
		
		AttachedLabelRec attachedLabelRec = dataFormatDoc.getAttachedLabelOption();
		if(attachedLabelRec == null) {
			ChartModelUtils.createLabelOptioToDataFormat(dataFormatDoc, serDataFormatDoc);	
			attachedLabelRec = dataFormatDoc.getAttachedLabelOption();
		}
		attachedLabelRec.setShowValue(isShow);
		
		if(!ChartModelUtils.isSeriesDataLabelExist(doc, series, point)) {
			ChartModelUtils.setSeriesDataLabelClear(doc, series, point);
		}
		ChartModelUtils.adjustSeriesDataLabelTextOption(doc, series, point, isSeriesDataLabel);
		
		if(point < 0) {
			TextDoc textDoc;
			ObjectLinkRec objectLinkRec;
			int size = doc.getDataLabelTextList().size();
			
			for(int i = 0; i < size; i++) {
				textDoc = doc.getDataLabelTextByOrder(i);
				objectLinkRec = textDoc.getAttachedInfo();
				if(objectLinkRec != null && objectLinkRec.getLinkVariable1() == series 
						&& objectLinkRec.getLinkVariable2() >= 0) {
					ChartModelUtils.setSeriesDataLabelShowValue(doc, series, objectLinkRec.getLinkVariable2(), isShow);
					int newSize = doc.getDataLabelTextList().size();
					if(newSize < size) {
						i -= size - newSize;
						size = newSize;
					}
				}
			}
			
			size = doc.getDataLabelList().size();
			DataLabelDoc labelDoc;
			
			for(int i = 0; i < size; i++) {
				labelDoc = doc.getDataLabelAt(i);
				textDoc = labelDoc.getWrapTextDoc();
				objectLinkRec = textDoc == null ? null : textDoc.getAttachedInfo();
				if(objectLinkRec != null && objectLinkRec.getLinkVariable1() == series
						&& objectLinkRec.getLinkVariable2() >= 0) {
					ChartModelUtils.setSeriesDataLabelShowValue(doc, series, objectLinkRec.getLinkVariable2(), isShow);
				}
			}
		}
	}
	
	/**
	 * Same sequence as the category setter, writing percent-value flags on the text record, the
	 * option records and the attached showPercent.
	 */
	public static void setSeriesDataLabelShowPercent(ChartDoc doc, int series, int point, boolean isShow){
		boolean isExist = isSeriesDataLabelExist(doc, series, point);
		TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, false);
		boolean isAddText = labelTextDoc == null;
		DataFormatDoc dataFormatDoc = getDataFormatDoc(doc, series, point, false);
		DataFormatDoc serDataFormatDoc = getDataFormatDoc(doc, series, -1, true);

		boolean isSeriesDataLabel = isSeriesDataLabelShowSeriesName(doc, series, point);
		if(labelTextDoc != null) {
			labelTextDoc.getTextOption().setPercentValueShown(isShow);
			
			if(isShow){
				labelTextDoc.getTextOption().setAutoTextDeleted(false);
			}
			
			if(labelTextDoc.getDataLabelDoc() != null && labelTextDoc.getDataLabelDoc().getDataLabelOptionRec() != null) {
				labelTextDoc.getDataLabelDoc().getDataLabelOptionRec().setShowPercentValue(isShow);
			}
		}
		
		if(dataFormatDoc != null && dataFormatDoc.getAttachedLabelOption() != null) {
			dataFormatDoc.getAttachedLabelOption().setShowPercent(isShow);
		}
		
		if(labelTextDoc == null) {
			labelTextDoc = createTextDoc(doc, null, (short) 4,
					(short) series, (short) point);
			labelTextDoc.getTextOption().setPercentValueShown(isShow);
			if(point >= 0) {
				setParentDataLabelFrame(doc, series, labelTextDoc, null);
			}
		}
		
		if(isExist){
			if(labelTextDoc.getDataLabelDoc() == null) {
				DataLabelDoc newLabelDoc = createDataLabelDoc(doc, 2);
				setSeriesCurrentDataLabelOption(doc, series, point, newLabelDoc.getDataLabelOptionRec(), labelTextDoc.getTextOption());
				labelTextDoc.getTextOption().setPercentValueShown(isShow);
				newLabelDoc.getDataLabelOptionRec().setShowPercentValue(isShow);
				labelTextDoc.setDataLabelDoc(newLabelDoc);
				
				DataLabelDoc dataLabelDoc = doc.getDataLabelAt(series, point);
				if(dataLabelDoc != null) {
					doc.removeDataLabel(dataLabelDoc);
				}
			}
		}
		
		if(isAddText) {
			doc.addDataLabelTextDoc(labelTextDoc);
		}
		
		if(dataFormatDoc == null) {
			dataFormatDoc = ChartModelUtils.createDataFormatDocForLabelOption(doc, serDataFormatDoc, (short) series, (short) point);
			doc.getDataSeriesAt(series).addElementFormat(dataFormatDoc);					
		}
		
		AttachedLabelRec attachedLabelRec = dataFormatDoc.getAttachedLabelOption();
		if(attachedLabelRec == null) {
			ChartModelUtils.createLabelOptioToDataFormat(dataFormatDoc, serDataFormatDoc);	
			attachedLabelRec = dataFormatDoc.getAttachedLabelOption();
		}
		attachedLabelRec.setShowPercent(isShow);
		
		if(!ChartModelUtils.isSeriesDataLabelExist(doc, series, point)) {
			ChartModelUtils.setSeriesDataLabelClear(doc, series, point);
		}
		ChartModelUtils.adjustSeriesDataLabelTextOption(doc, series, point, isSeriesDataLabel);
		
		if(point < 0) {
			TextDoc textDoc;
			ObjectLinkRec objectLinkRec;
			int size = doc.getDataLabelTextList().size();
			
			for(int i = 0; i < size; i++) {
				textDoc = doc.getDataLabelTextByOrder(i);
				objectLinkRec = textDoc.getAttachedInfo();
				if(objectLinkRec != null && objectLinkRec.getLinkVariable1() == series 
						&& objectLinkRec.getLinkVariable2() >= 0) {
					ChartModelUtils.setSeriesDataLabelShowPercent(doc, series, objectLinkRec.getLinkVariable2(), isShow);
					int newSize = doc.getDataLabelTextList().size();
					if(newSize < size) {
						i -= size - newSize;
						size = newSize;
					}
				}
			}
			
			size = doc.getDataLabelList().size();
			DataLabelDoc labelDoc;
			
			for(int i = 0; i < size; i++) {
				labelDoc = doc.getDataLabelAt(i);
				textDoc = labelDoc.getWrapTextDoc();
				objectLinkRec = textDoc == null ? null : textDoc.getAttachedInfo();
				if(objectLinkRec != null && objectLinkRec.getLinkVariable1() == series
						&& objectLinkRec.getLinkVariable2() >= 0) {
					ChartModelUtils.setSeriesDataLabelShowPercent(doc, series, objectLinkRec.getLinkVariable2(), isShow);
				}
			}
		}
	}
	
	/**
	 * Same sequence as the category setter for bubble size; it differs only in how a missing
	 * attached-label option is made.
	 */
	public static void setSeriesDataLabelShowBubbleSize(ChartDoc doc, int series, int point, boolean isShow){
		boolean isExist = isSeriesDataLabelExist(doc, series, point);
		TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, false);
		boolean isAddText = labelTextDoc == null;
		DataFormatDoc dataFormatDoc = getDataFormatDoc(doc, series, point, false);
		DataFormatDoc serDataFormatDoc = getDataFormatDoc(doc, series, -1, true);

		boolean isSeriesDataLabel = isSeriesDataLabelShowSeriesName(doc, series, point);
		if(labelTextDoc != null) {
			labelTextDoc.getTextOption().setBubbleSizeShown(isShow);
			if(isShow) {
				labelTextDoc.getTextOption().setAutoTextDeleted(false);
			}
			
			if(labelTextDoc.getDataLabelDoc() != null && labelTextDoc.getDataLabelDoc().getDataLabelOptionRec() != null) {
				labelTextDoc.getDataLabelDoc().getDataLabelOptionRec().setShowBubbleSize(isShow);
			}
		}
		
		if(dataFormatDoc != null && dataFormatDoc.getAttachedLabelOption() != null) {
			dataFormatDoc.getAttachedLabelOption().setShowBubbleSize(isShow);
		}
		
		if(labelTextDoc == null) {
			labelTextDoc = createTextDoc(doc, null, (short) 4,
					(short) series, (short) point);
			labelTextDoc.getTextOption().setBubbleSizeShown(isShow);
			if(point >= 0) {
				setParentDataLabelFrame(doc, series, labelTextDoc, null);
			}
		}
		
		if(isExist){
			if(labelTextDoc.getDataLabelDoc() == null) {
				DataLabelDoc newLabelDoc = createDataLabelDoc(doc, 2);
				setSeriesCurrentDataLabelOption(doc, series, point, newLabelDoc.getDataLabelOptionRec(), labelTextDoc.getTextOption());
				labelTextDoc.getTextOption().setBubbleSizeShown(isShow);
				newLabelDoc.getDataLabelOptionRec().setShowBubbleSize(isShow);
				labelTextDoc.setDataLabelDoc(newLabelDoc);
				
				DataLabelDoc dataLabelDoc = doc.getDataLabelAt(series, point);
				if(dataLabelDoc != null) {
					doc.removeDataLabel(dataLabelDoc);
				}
			}
		}
		
		if(isAddText) {
			doc.addDataLabelTextDoc(labelTextDoc);
		}
		
		if(dataFormatDoc == null) {
			dataFormatDoc = ChartModelUtils.createDataFormatDocForLabelOption(doc, serDataFormatDoc, (short) series, (short) point);
			doc.getDataSeriesAt(series).addElementFormat(dataFormatDoc);					
		}
		AttachedLabelRec attachedLabelRec = dataFormatDoc.getAttachedLabelOption();
		// A missing attached label is created directly. Only when the point format also lacks an
		// area format does createLabelOptioToDataFormat fill the format records; that call
		// replaces the attached label with a fresh record, so the label is read again.
		if(attachedLabelRec == null) {
			attachedLabelRec = new AttachedLabelRec();
			dataFormatDoc.setAttacheLabelOption(attachedLabelRec);
			if(dataFormatDoc.getDataAreaFormat() == null) {
				ChartModelUtils.createLabelOptioToDataFormat(dataFormatDoc, serDataFormatDoc);	
				attachedLabelRec = dataFormatDoc.getAttachedLabelOption();
			}
		}
		
		attachedLabelRec.setShowBubbleSize(isShow);
		
		if(!ChartModelUtils.isSeriesDataLabelExist(doc, series, point)) {
			ChartModelUtils.setSeriesDataLabelClear(doc, series, point);
		}
		ChartModelUtils.adjustSeriesDataLabelTextOption(doc, series, point, isSeriesDataLabel);
		
		if(point < 0) {
			TextDoc textDoc;
			ObjectLinkRec objectLinkRec;
			int size = doc.getDataLabelTextList().size();
			
			for(int i = 0; i < size; i++) {
				textDoc = doc.getDataLabelTextByOrder(i);
				objectLinkRec = textDoc.getAttachedInfo();
				if(objectLinkRec != null && objectLinkRec.getLinkVariable1() == series 
						&& objectLinkRec.getLinkVariable2() >= 0) {
					ChartModelUtils.setSeriesDataLabelShowBubbleSize(doc, series, objectLinkRec.getLinkVariable2(), isShow);
					int newSize = doc.getDataLabelTextList().size();
					if(newSize < size) {
						i -= size - newSize;
						size = newSize;
					}
				}
			}
			
			size = doc.getDataLabelList().size();
			DataLabelDoc labelDoc;
			
			for(int i = 0; i < size; i++) {
				labelDoc = doc.getDataLabelAt(i);
				textDoc = labelDoc.getWrapTextDoc();
				objectLinkRec = textDoc == null ? null : textDoc.getAttachedInfo();
				if(objectLinkRec != null && objectLinkRec.getLinkVariable1() == series
						&& objectLinkRec.getLinkVariable2() >= 0) {
					ChartModelUtils.setSeriesDataLabelShowBubbleSize(doc, series, objectLinkRec.getLinkVariable2(), isShow);
				}
			}
		}
	}
	
	/**
	 * Sets the key flag for one label, but only when that label shows something; otherwise nothing
	 * changes.
	 */
	public static void setSeriesDataLabelShowLegendKey(ChartDoc doc, int series, int point, boolean isShow){
		if(isSeriesDataLabelExist(doc, series, point)) {
			TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, false);
			DataLabelDoc labelDoc = getLabelDoc(doc, series, point, false);
			
			// A standalone text takes the flag; otherwise the wrapped text of the point's own
			// label doc does.
			if(labelTextDoc != null) {
				labelTextDoc.getTextOption().setKeyShown(isShow);
			} else if(labelDoc != null && labelDoc.getWrapTextDoc() != null) {
				labelDoc.getWrapTextDoc().getTextOption().setKeyShown(isShow);
			} else {
				// When the point has neither, its content is inherited. All five flags are
				// resolved first, because each setter below changes what the next check would see.
				// They are then written back, which gives the point docs of its own.
				boolean isShowBubbleSize = isSeriesDataLabelShowBubbleSize(doc, series, point),
						isShowCategoryName = isSeriesDataLabelShowCategoryName(doc, series, point),
						isShowPercent = isSeriesDataLabelShowPercent(doc, series, point),
						isShowSeriesName = isSeriesDataLabelShowSeriesName(doc, series, point),
						isShowValue = isSeriesDataLabelShowValue(doc, series, point);
				
				ChartModelUtils.setSeriesDataLabelShowBubbleSize(doc, series, point, isShowBubbleSize);
				ChartModelUtils.setSeriesDataLabelShowCategoryName(doc, series, point, isShowCategoryName);
				ChartModelUtils.setSeriesDataLabelShowPercent(doc, series, point, isShowPercent);
				ChartModelUtils.setSeriesDataLabelShowSeriesName(doc, series, point, isShowSeriesName);
				ChartModelUtils.setSeriesDataLabelShowValue(doc, series, point, isShowValue);
				
				// The docs created by those setters are looked up again without fallback and
				// receive the key flag. A point label also copies its series label's frame.
				labelTextDoc = getLabelTextDoc(doc, series, point, false);
				labelDoc = getLabelDoc(doc, series, point, false);
				
				if(labelTextDoc != null) {
					labelTextDoc.getTextOption().setKeyShown(isShow);
				} else if(labelDoc != null){
					labelDoc.getWrapTextDoc().getTextOption().setKeyShown(isShow);
				}
				
				if(point >= 0) {
					setParentDataLabelFrame(doc, series, labelTextDoc, labelDoc);
				}
			}
			
			// A series-level call is repeated for each linked point label of the same series;
			// links with point -1 are skipped.
			if(point < 0) {
				TextDoc textDoc;
				ObjectLinkRec objectLinkRec;
				int size = doc.getDataLabelTextList().size();
				
				for(int i = 0; i < size; i++) {
					textDoc = doc.getDataLabelTextByOrder(i);
					objectLinkRec = textDoc.getAttachedInfo();
					if(objectLinkRec != null && objectLinkRec.getLinkVariable1() == series 
							&& objectLinkRec.getLinkVariable2() >= 0) {
						ChartModelUtils.setSeriesDataLabelShowLegendKey(doc, series,objectLinkRec.getLinkVariable2(), isShow);
					}
				}
				
				size = doc.getDataLabelList().size();
				DataLabelDoc dataLabelDoc;
				
				for(int i = 0; i < size; i++) {
					dataLabelDoc = doc.getDataLabelAt(i);
					textDoc = dataLabelDoc.getWrapTextDoc();
					objectLinkRec = textDoc == null ? null : textDoc.getAttachedInfo();
					if(objectLinkRec != null && objectLinkRec.getLinkVariable1() == series
							&& objectLinkRec.getLinkVariable2() >= 0) {
						ChartModelUtils.setSeriesDataLabelShowLegendKey(doc, series, objectLinkRec.getLinkVariable2(), isShow);
					}
				}
			}
		}
	}
	
	public static void setSeriesDataLabelSeparator(ChartDoc doc, int series, int point, String separator){
		// The separator is written only when the label shows something. An option record on the
		// standalone text is preferred over one on the point's own label doc.
		if(isSeriesDataLabelExist(doc, series, point)) {
			TextDoc labelTextDoc = getLabelTextDoc(doc, series, point, false);
			DataLabelDoc labelDoc = getLabelDoc(doc, series, point, false);
			
			if(labelTextDoc != null && labelTextDoc.getDataLabelDoc() != null
					&& labelTextDoc.getDataLabelDoc().getDataLabelOptionRec() != null) {
				labelTextDoc.getDataLabelDoc().getDataLabelOptionRec().setSeparator(separator);
			} else if(labelDoc != null && labelDoc.getDataLabelOptionRec() != null) {
				labelDoc.getDataLabelOptionRec().setSeparator(separator);
			} else {
				// As in the key setter, inherited state is first made concrete through the five
				// setters. The separator is then written on whichever option record now exists.
				boolean isShowBubbleSize = isSeriesDataLabelShowBubbleSize(doc, series, point),
						isShowCategoryName = isSeriesDataLabelShowCategoryName(doc, series, point),
						isShowPercent = isSeriesDataLabelShowPercent(doc, series, point),
						isShowSeriesName = isSeriesDataLabelShowSeriesName(doc, series, point),
						isShowValue = isSeriesDataLabelShowValue(doc, series, point);
				
				ChartModelUtils.setSeriesDataLabelShowBubbleSize(doc, series, point, isShowBubbleSize);
				ChartModelUtils.setSeriesDataLabelShowCategoryName(doc, series, point, isShowCategoryName);
				ChartModelUtils.setSeriesDataLabelShowPercent(doc, series, point, isShowPercent);
				ChartModelUtils.setSeriesDataLabelShowSeriesName(doc, series, point, isShowSeriesName);
				ChartModelUtils.setSeriesDataLabelShowValue(doc, series, point, isShowValue);
				
				labelTextDoc = getLabelTextDoc(doc, series, point, false);
				labelDoc = getLabelDoc(doc, series, point, false);
				
				if(labelTextDoc != null && labelTextDoc.getDataLabelDoc() != null
						&& labelTextDoc.getDataLabelDoc().getDataLabelOptionRec() != null) {
					labelTextDoc.getDataLabelDoc().getDataLabelOptionRec().setSeparator(separator);
				} else if(labelDoc != null && labelDoc.getDataLabelOptionRec() != null) {
					labelDoc.getDataLabelOptionRec().setSeparator(separator);
				}
				
				if(point >= 0) {
					ChartModelUtils.setParentDataLabelFrame(doc, series, labelTextDoc, labelDoc);
				}
			}
			
			if(point < 0) {
				TextDoc textDoc;
				ObjectLinkRec objectLinkRec;
				int size = doc.getDataLabelTextList().size();
				
				for(int i = 0; i < size; i++) {
					textDoc = doc.getDataLabelTextByOrder(i);
					objectLinkRec = textDoc.getAttachedInfo();
					if(objectLinkRec != null && objectLinkRec.getLinkVariable1() == series 
							&& objectLinkRec.getLinkVariable2() >= 0) {
						ChartModelUtils.setSeriesDataLabelSeparator(doc, series, objectLinkRec.getLinkVariable2(), separator);
					}
				}
				
				size = doc.getDataLabelList().size();
				DataLabelDoc dataLabelDoc;
				
				for(int i = 0; i < size; i++) {
					dataLabelDoc = doc.getDataLabelAt(i);
					textDoc = dataLabelDoc.getWrapTextDoc();
					objectLinkRec = textDoc == null ? null : textDoc.getAttachedInfo();
					if(objectLinkRec != null && objectLinkRec.getLinkVariable1() == series
							&& objectLinkRec.getLinkVariable2() >= 0) {
						ChartModelUtils.setSeriesDataLabelSeparator(doc, series, objectLinkRec.getLinkVariable2(), separator);
					}
				}
			}
		}
	}
	
	/**
	 * Copies the series-level label frame (point -1, looked up without fallback) onto a point's
	 * standalone text and wrapped text as clones. When the series has a frame on both its text and
	 * its wrapped label, the wrapped label's frame is applied second and wins.
	 */
	private static void setParentDataLabelFrame(ChartDoc doc, int series, TextDoc labelTextDoc, DataLabelDoc labelDoc) {
		TextDoc parentTextDoc = getLabelTextDoc(doc, series, -1, false);
		DataLabelDoc parentLabelDoc = getLabelDoc(doc, series, -1, false);
		
		if(parentTextDoc != null && parentTextDoc.getTextFrame() != null) {
			if(labelTextDoc != null) {
				labelTextDoc.setTextFrame((FrameDoc) parentTextDoc.getTextFrame().clone());
			}
			
			if(labelDoc != null && labelDoc.getWrapTextDoc() != null) {
				labelDoc.getWrapTextDoc().setTextFrame((FrameDoc) parentTextDoc.getTextFrame().clone());
			}
		}
		
		if(parentLabelDoc != null && parentLabelDoc.getWrapTextDoc() != null 
				&& parentLabelDoc.getWrapTextDoc().getTextFrame() != null) {
			if(labelTextDoc != null) {
				labelTextDoc.setTextFrame((FrameDoc) parentLabelDoc.getWrapTextDoc().getTextFrame().clone());
			}
			
			if(labelDoc != null && labelDoc.getWrapTextDoc() != null) {
				labelDoc.getWrapTextDoc().setTextFrame((FrameDoc) parentLabelDoc.getWrapTextDoc().getTextFrame().clone());
			}
		}
	}
	
	/**
	 * Creates a text doc. A non-negative series index adds an object link with link object 4 and
	 * the series and point as link variables, which the series-level loops read back to find point
	 * labels. A negative series index leaves the text without a link.
	 */
	private static TextDoc createTextDoc(ChartDoc doc, String text, short objectType, short variable1, short variable2) {
		TextDoc textDoc = new TextDoc(doc);
		textDoc.getTextOption();
		
		if(variable1 >= 0) {
			ObjectLinkRec objectLinkRec = new ObjectLinkRec();
			objectLinkRec.setLinkObject((short) 4);
			objectLinkRec.setLinkVariable1(variable1);
			objectLinkRec.setLinkVariable2(variable2);
			textDoc.setAttachedInfo(objectLinkRec);
		}
		
		return textDoc;
	}
}
