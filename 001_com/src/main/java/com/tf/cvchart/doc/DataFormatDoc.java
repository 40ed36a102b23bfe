/*
 * Gathers the formatting records for one data point or series: the DataFormatRec that carries the
 * series and point numbers, an extra record, and optional line, area, pie, series-option, marker,
 * label, picture and fill-effect records that stay null until set. hasShadow, isDataFormatForPoint
 * and getSeriesNumber read only these records. clone produces a copy for another ChartDoc and
 * clones only the records that are non-null.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.DataFormatRec;
import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.PICFRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;

public class DataFormatDoc extends NodeDoc {
	/**
	 * Created eagerly, so resetSeriesIndex, isDataFormatForPoint and getSeriesNumber can read it
	 * without a null check unless setSeriesPointNumber is given null.
	 */
	private DataFormatRec seriesPointNumber = new DataFormatRec();
	private ExtraRec extraFormat = new ExtraRec();

	/**
	 * Each optional record below is null until its setter runs; its getter then returns null and
	 * clone leaves the copy's field null.
	 */
	private LineFormatRec dataLineFormat;
	private AreaFormatRec dataAreaFormat;
	private PieFormatRec dataPieFormat;
	private SerFmtRec dataSeriesOption;
	private MarkerFormatRec dataMarkerFormat;
	private AttachedLabelRec attachedLabel;
	private PICFRec picfRec;

	private FillEffectFormat fillEffectFormat;

	public DataFormatDoc(ChartDoc chartDoc) {
		super(chartDoc);
	}

	public final DataFormatRec getDataFormatRec() {return seriesPointNumber;}
	public final void setSeriesPointNumber(DataFormatRec dr) {seriesPointNumber =dr;}
	public final ExtraRec getExtraFormat() {return this.extraFormat;}
	public final void setExtraFormat(ExtraRec er){extraFormat = er;}	
	public final LineFormatRec getDataLineFormat() {return dataLineFormat;}
	public final void setDataLineFormat(LineFormatRec dataLineFormat) {
		this.dataLineFormat = dataLineFormat;
	}
	public final AreaFormatRec getDataAreaFormat() {
		return dataAreaFormat;
	}
	public final void setDataAreaFormat(AreaFormatRec dataAreaFormat) {
		this.dataAreaFormat = dataAreaFormat;
	}
	public final PieFormatRec getDataPieFormat() {
		return dataPieFormat;
	}
	public final void setDataPieFormat(PieFormatRec dataPieFormat) {
		this.dataPieFormat = dataPieFormat;
	}
	public final SerFmtRec getDataSeriesOption() {
		return dataSeriesOption;
	}
	public final void setDataSeriesOption(SerFmtRec dataSeriesOption) {
		this.dataSeriesOption = dataSeriesOption;
	}
	public final MarkerFormatRec getDataMarkerFormat() {
		return dataMarkerFormat;
	}
	public final void setDataMarkerFormat(MarkerFormatRec dataMarkerFormat) {
		this.dataMarkerFormat = dataMarkerFormat;
	}
	public final AttachedLabelRec getAttachedLabelOption() {
		return attachedLabel;
	}
	public final void setAttacheLabelOption(AttachedLabelRec attachedLabel) {
		this.attachedLabel = attachedLabel;
	}
	public final PICFRec getPictureFormat() {
		return this.picfRec;
	}
	public final void setPictureFormat(PICFRec picfRec) {
		this.picfRec = picfRec;
	}
	public final FillEffectFormat getDataFillFormat() {
		return this.fillEffectFormat;
	}
	public final void setDataFillFormat(FillEffectFormat fillEffectFormat) {
		this.fillEffectFormat = fillEffectFormat;
	}
	// No shadow when neither fill effect, line nor area is visibly formatted
	public final boolean hasShadow() {
		// The early false needs all of these together: no fill effect, a non-automatic line with
		// pattern 5 and a non-automatic area with pattern 0. If any one differs, for example the
		// line is automatic or the area record is null, the series option decides instead.
		if (fillEffectFormat == null
		&& dataLineFormat != null && !dataLineFormat.isLineAuto() && dataLineFormat.getLinePattern() == 5
		&& dataAreaFormat != null && !dataAreaFormat.isAutomaticFormat() && dataAreaFormat.getPattern() == 0) {
			return false;
		}
		// With no series option record the answer defaults to false.
		if(dataSeriesOption != null) return dataSeriesOption.isShadowExist();
		return false;
	}
	/**
	 * The int is narrowed to short, so values above 32767 wrap; for example 32768 is stored as
	 * -32768.
	 */
	public final void resetSeriesIndex(int seriesIndex) {
		seriesPointNumber.setSeriesIndex((short)seriesIndex);
	}
	/**
	 * Compares only against the point number held in the DataFormatRec; no other record takes
	 * part.
	 */
	public final boolean isDataFormatForPoint(int pointNumber){
		if(seriesPointNumber.getPointNumber() == pointNumber){
			return true;
		}
		return false;
	}
	public final short getSeriesNumber(){
		return seriesPointNumber.getSeriesNumber();
	}
	
	public final Object clone(ChartDoc chartDoc) {
		DataFormatDoc dfDoc = new DataFormatDoc(chartDoc);
		// The two eager records are always cloned; the rest only when set, so a null field here
		// stays null in the copy.
		dfDoc.seriesPointNumber = (DataFormatRec)this.seriesPointNumber.clone();
		dfDoc.extraFormat = (ExtraRec)this.extraFormat.clone();
		
		if (dataLineFormat != null) dfDoc.dataLineFormat = (LineFormatRec)this.dataLineFormat.clone();
		if (dataAreaFormat != null) dfDoc.dataAreaFormat = (AreaFormatRec)this.dataAreaFormat.clone();
		if (dataPieFormat != null) dfDoc.dataPieFormat = (PieFormatRec)this.dataPieFormat.clone();
		if (dataSeriesOption != null) dfDoc.dataSeriesOption = (SerFmtRec)this.dataSeriesOption.clone();
		if (dataMarkerFormat != null) dfDoc.dataMarkerFormat = (MarkerFormatRec)this.dataMarkerFormat.clone();
		if (attachedLabel != null) dfDoc.attachedLabel = (AttachedLabelRec)this.attachedLabel.clone();
		if (fillEffectFormat != null) dfDoc.fillEffectFormat = (FillEffectFormat)this.fillEffectFormat.clone();
		if (picfRec != null) dfDoc.picfRec = (PICFRec)this.picfRec.clone();
		return dfDoc;
	}
}
