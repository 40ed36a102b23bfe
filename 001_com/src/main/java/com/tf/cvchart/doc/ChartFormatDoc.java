package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.ChartFormatRec;
import com.tf.cvchart.doc.rec.SeriesListRec;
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

/**
 * A data model for Excel ChartFormat Sub-Stream("Chart" Stream).
 */
public class ChartFormatDoc extends NodeDoc {
	// a option for chart type, which is defined in ChartFormatRec
	private ChartFormatRec chartFormatOption;

	/**
	 * Set this only through setChartTypeRec, which also recomputes type. Assigning it directly
	 * would leave type describing the previous record.
	 */
	private ChartTypeRec chartType;
	private BopPopCustomRec bopPopCustom;

	/**
	 * A 3D record alone does not make this a 3D chart. The wall and perspective queries also need
	 * is3D, while has3DFormat checks only this field.
	 */
	private _3DRec optoinFor3D;

	private LegendDoc legend;
	private SeriesListRec seriesList;

	private DropBarDoc upBar;
	private DropBarDoc downBar;

	private DataFormatDoc chartGroupDataFormat;
	private DefaultTextDoc labelDefText;
	private DefaultTextDoc valueDefText;

	private ChartLineDoc dropLine;
	private ChartLineDoc hiloLine;
	private ChartLineDoc seriesLine;

	private DataLabelDoc dataLabelDoc;

	/**
	 * is3D and type are transient, so they are not kept if this object is serialized, and clone
	 * copies both by hand. Nothing in this class sets is3D back to false once set3DChart has run.
	 */
	transient private boolean is3D = false;
	private transient byte type;

	/**
	 * Contructs a model with the given ChartFormatRec.
	 * 
	 * @param doc
	 *            a ChartDoc which will contain this model.
	 * @param formatRec
	 *            a chart option.
	 */
	public ChartFormatDoc(ChartDoc doc, ChartFormatRec formatRec) {
		super(doc);
		this.chartFormatOption = formatRec;
		// Type 0 is also the code for an unstacked bar. Until setChartTypeRec or setType is
		// called, getType cannot tell an untyped format from a bar.
		this.type = 0;
	}

	/**
	 * Contructs a model.
	 * 
	 * @param doc
	 *            a ChartDoc which will contain this model.
	 */
	public ChartFormatDoc(ChartDoc doc) {
		// Each format built this way gets its own new ChartFormatRec, so isSameGroup has a record
		// to read.
		this(doc, new ChartFormatRec());
	}

	// ////////////////////////////////////////////////
	// Methods for ChartFormatRec handling.
	// ////////////////////////////////////////////////
	/**
	 * returns a chart option, ChartFormatRec.
	 * 
	 * @return a chart option.
	 */
	public final ChartFormatRec getChartFormatOption() {
		return chartFormatOption;
	}

	// ////////////////////////////////////////////////
	// Methods for ChartTypeRec handling.
	// ////////////////////////////////////////////////
	/**
	 * returns a ChartTypeRec
	 * 
	 * @return a ChartTypeRec.
	 */
	public final ChartTypeRec getChartTypeRec() {
		return chartType;
	}

	/**
	 * sets a ChartTypeRec and derives the chart type code from it.
	 * 
	 * @param chartType
	 *            a ChartTypeRec.
	 */
	public final void setChartTypeRec(ChartTypeRec chartType) {
		this.chartType = chartType;
		// Codes from this chain: bar 0, stacked bar 1, line 2, stacked line 3, scatter 5, bubble
		// 11, area 6, stacked area 7. A pie with hole size 0 is 4 and any other pie is 8; radar is
		// 9, surface 10, radar area 14, BopPop 15. Anything else, including null, is 18. Percent
		// flags do not affect the code. The style queries below switch on these numbers, so a
		// changed code here must change there too. The first matching instanceof wins, so a
		// subclass of an earlier class would take that earlier class's code.
		if (chartType instanceof BarRec) {
			this.type = ((BarRec) chartType).isStacked() ? (byte) 1
					: (byte) 0;
		} else if (chartType instanceof LineRec) {
			this.type = ((LineRec) chartType).isLineStacked() ? (byte) 3
					: (byte) 2;
		} else if (chartType instanceof PieRec) {
			this.type = ((PieRec) chartType).getHoleSize() == 0 ? (byte) 4
					: (byte) 8;
		} else if (chartType instanceof BopPopRec) {
			this.type = (byte) 15;
		} else if (chartType instanceof AreaRec) {
			this.type = ((AreaRec) chartType).isStacked() ? (byte) 7
					: (byte) 6;
		} else if (chartType instanceof RadarRec) {
			this.type = (byte) 9;
		} else if (chartType instanceof RadarAreaRec) {
			this.type = (byte) 14;
		} else if (chartType instanceof SurfaceRec) {
			this.type = (byte) 10;
		} else if (chartType instanceof ScatterRec) {
			this.type = ((ScatterRec) chartType).isBubbleSeries() ? (byte) 11
					: (byte) 5;
		} else {
			this.type = (byte) 18;
		}
	}

	/**
	 * returns a BopPopCustomRec.
	 * 
	 * @return a BopPopCustomRec.
	 */
	public final BopPopCustomRec getBopPopCustom() {
		return bopPopCustom;
	}

	/**
	 * sets a BopPopCustomRec.
	 * 
	 * @param bopPopCustomRec
	 *            a BopPopCustomRec.
	 */
	public final void setBopPopCustom(BopPopCustomRec bopPopCustomRec) {
		this.bopPopCustom = bopPopCustomRec;
	}

	// ////////////////////////////////////////////////
	// Methods for _3dRec handling.
	// ////////////////////////////////////////////////
	/**
	 * returns a _3dRec for 3D Chart.
	 * 
	 * @return a _3dRec.
	 */
	public final _3DRec get3DOption() {
		return optoinFor3D;
	}

	/**
	 * sets a _3dRec for 3D Chart.
	 * 
	 * @param optionFor3D
	 *            a _3dRec from Excel binary stream.
	 */
	public final void set3DOption(_3DRec optionFor3D) {
		this.optoinFor3D = optionFor3D;
	}

	// ////////////////////////////////////////////////
	// Methods for Legend handling.
	// ////////////////////////////////////////////////
	/**
	 * returns a legend option.
	 * 
	 * @return a legend option.
	 */
	public final LegendDoc getLegend() {
		return legend;
	}

	/**
	 * sets a legend option.
	 * 
	 * @param legend
	 *            a legend option.
	 */
	public final void setLegend(LegendDoc legend) {
		this.legend = legend;
	}

	// ////////////////////////////////////////////////
	// Methods for SeriesList handling.
	// ////////////////////////////////////////////////
	/**
	 * returns a Record for series list.
	 * 
	 * @return a Record for series list.
	 */
	public final SeriesListRec getSeriesList() {
		return seriesList;
	}

	/**
	 * sets a Record for series list.
	 * 
	 * @param seriesList
	 *            a Record for series list.
	 */
	public final void setSeriesList(SeriesListRec seriesList) {
		this.seriesList = seriesList;
	}

	// ////////////////////////////////////////////////
	// Methods for DropBar handling.
	// ////////////////////////////////////////////////
	/**
	 * returns a UpDropBar.
	 * 
	 * @return a UpDropBar.
	 */
	public final DropBarDoc getUpDropBar() {
		return upBar;
	}

	/**
	 * sets a UpDropBar.
	 * 
	 * @param upBar
	 *            a UpDropBar.
	 */
	public final void setUpDropBar(DropBarDoc upBar) {
		this.upBar = upBar;
	}

	/**
	 * returns a DownDropBar.
	 * 
	 * @return a DownDropBar.
	 */
	public final DropBarDoc getDownDropBar() {
		return downBar;
	}

	/**
	 * sets a DownDropBar.
	 * 
	 * @param downBar
	 *            a DownDropBar.
	 */
	public final void setDownDropBar(DropBarDoc downBar) {
		this.downBar = downBar;
	}

	// ////////////////////////////////////////////////
	// Methods for DropLine handling.
	// ////////////////////////////////////////////////
	/**
	 * returns a DropLine.
	 * 
	 * @return a DropLine.
	 */
	public final ChartLineDoc getDropLine() {
		return dropLine;
	}

	/**
	 * sets a DropLine.
	 * 
	 * @param dropLine
	 *            a DropLine.
	 */
	public final void setDropLine(ChartLineDoc dropLine) {
		this.dropLine = dropLine;
	}

	// ////////////////////////////////////////////////
	// Methods for HiloLine handling.
	// ////////////////////////////////////////////////
	/**
	 * returns a HiloLine.
	 * 
	 * @return a HiloLine.
	 */
	public final ChartLineDoc getHighLowLine() {
		return hiloLine;
	}

	/**
	 * sets a HiloLine.
	 * 
	 * @param hiloLine
	 *            a HiloLine.
	 */
	public final void setHighLowLine(ChartLineDoc hiloLine) {
		this.hiloLine = hiloLine;
	}

	// ////////////////////////////////////////////////
	// Methods for SeriesLine handling.
	// ////////////////////////////////////////////////
	/**
	 * returns a SeriesLine.
	 * 
	 * @return a SeriesLine.
	 */
	public final ChartLineDoc getSeriesLine() {
		return seriesLine;
	}

	/**
	 * sets a SeriesLine.
	 * 
	 * @param seriesLine
	 *            a SeriesLine.
	 */
	public final void setSeriesLine(ChartLineDoc seriesLine) {
		this.seriesLine = seriesLine;
	}

	// ////////////////////////////////////////////////
	// Methods for ChartGroupDataFormat handling.
	// ////////////////////////////////////////////////
	/**
	 * returns a ChartGroupDataFormat.
	 * 
	 * @return a ChartGroupDataFormat.
	 */
	public final DataFormatDoc getChartGroupDataFormat() {
		return chartGroupDataFormat;
	}

	/**
	 * sets a ChartGroupDataFormat.
	 * 
	 * @param chartGroupDataFormat
	 *            a ChartGroupDataFormat.
	 */
	public final void setChartGroupDataFormat(
			DataFormatDoc chartGroupDataFormat) {
		this.chartGroupDataFormat = chartGroupDataFormat;
	}

	// ////////////////////////////////////////////////
	// Methods for DefaultText handling.
	// ////////////////////////////////////////////////
	/**
	 * returns a DefaultText about label formatting.
	 * 
	 * @return a DefaultText about label formatting.
	 */
	public final DefaultTextDoc getLabelDefaultText() {
		return labelDefText;
	}

	/**
	 * sets a DefaultText about label formatting.
	 * 
	 * @param defaultText
	 *            a DefaultText about label formatting.
	 */
	public final void setLabelDefaultText(DefaultTextDoc defaultText) {
		this.labelDefText = defaultText;
	}

	/**
	 * returns a DefaultText about value formatting.
	 * 
	 * @return a DefaultText about value formatting.
	 */
	public final DefaultTextDoc getValueDefaultText() {
		return valueDefText;
	}

	/**
	 * sets a DefaultText about value formatting.
	 * 
	 * @param defaultText
	 *            a DefaultText about value formatting.
	 */
	public final void setValueDefaultText(DefaultTextDoc defaultText) {
		this.valueDefText = defaultText;
	}

	/**
	 * returns a DataLabelDoc about data-label formatting.
	 * 
	 * @return a DataLabelDoc about data-label formatting.
	 */
	public final DataLabelDoc getDataLabelDoc() {
		return dataLabelDoc;
	}

	/**
	 * sets a DataLabelDoc about data-label formatting.
	 * 
	 * @param dataLabelDoc
	 *            a DataLabelDoc about data-label formatting.
	 */
	public final void setDataLabelDoc(DataLabelDoc dataLabelDoc) {
		this.dataLabelDoc = dataLabelDoc;
	}

	// ////////////////////////////////////////////////
	// Methods for Style.
	// ////////////////////////////////////////////////
	private boolean is3DChartHas3DRec() {
		// Both conditions are needed. A 3D record on a chart not marked 3D leaves the wall and
		// perspective queries false.
		return (this.is3D && this.optoinFor3D != null);
	}

	/**
	 * returns true, if the value of 2DWalls in _3dRec record is true.
	 * 
	 * @return true, if the value of 2DWalls in _3dRec record is true.
	 */
	public final boolean has2DWallsIn3DChart() {
		boolean has2DWallsIn3DChart = false;
		if (this.is3DChartHas3DRec())
			has2DWallsIn3DChart = this.optoinFor3D.is2DWalls();
		return has2DWallsIn3DChart;
	}

	/**
	 * returns true, if the value of Perspective in _3dRec record is true.
	 * 
	 * @return true, if the value of Perspective in _3dRec record is true.
	 */
	public final boolean is3DChartPerspective() {
		boolean is3DPerspective = false;
		if (this.is3DChartHas3DRec())
			is3DPerspective = this.optoinFor3D.isPerspective();
		return is3DPerspective;
	}

	/**
	 * returns true, if data format has a Shadow format.
	 * 
	 * @return true, if data format has a Shadow format.
	 */
	public final boolean hasShadow() {
		boolean hasShadow = false;
		// Without a group data format this reports no shadow rather than failing.
		if (this.chartGroupDataFormat != null)
			hasShadow = this.chartGroupDataFormat.hasShadow();
		return hasShadow;
	}

	/**
	 * returns true, if ChartFormat has the given draw-order.
	 * 
	 * @param drawOrder
	 *            a draw order.
	 * @return true, if ChartFormat has the given draw-order.
	 */
	public final boolean isSameGroup(short drawOrder) {
		// Needs chartFormatOption to be non-null. A null record passed to the first constructor
		// makes this throw NullPointerException.
		return this.chartFormatOption.getDrawOrder() == drawOrder;
	}

	/**
	 * returns true, if chart format has Marker Style.
	 * 
	 * @return true, if chart format has Marker Style.
	 */
	public final boolean hasMarkerStyle() {
		boolean hasMarkerStyle = false;
		// 3D charts never report markers, whatever their type. Codes 2, 3, 5 and 9 are line,
		// stacked line, scatter and radar as set in setChartTypeRec; bubble (11) is left out.
		if (!this.is3D) {
			switch (this.type) {
			case 2:
			case 3:
			case 5:
			case 9:
				hasMarkerStyle = true;
				break;
			default:
				break;
			}
		}
		return hasMarkerStyle;
	}

	/**
	 * returns true, if the type of this chart has DropLine information.
	 * 
	 * @return true, if the type of this chart has DropLine information.
	 */
	public final boolean hasDropLine() {
		boolean hasDropLine = false;
		// Both conditions are needed: a drop line must be set and the type must be line (2, 3) or
		// area (6, 7). A drop line stored on any other type still returns false.
		if (this.dropLine != null) {
			switch (this.type) {
			case 2:
			case 3:
			case 6:
			case 7:
				hasDropLine = true;
				break;
			default:
				break;
			}
		}
		return hasDropLine;
	}

	/**
	 * returns true, if the type of this chart has HiloLine information.
	 * 
	 * @return true, if the type of this chart has HiloLine information.
	 */
	public final boolean hasHighLowLine() {
		boolean hasHighLowLine = false;
		// Only line types 2 and 3 qualify. A high-low line stored on any other type returns false.
		if (this.hiloLine != null) {
			switch (this.type) {
			case 2:
			case 3:
				hasHighLowLine = true;
				break;
			default:
				break;
			}
		}
		return hasHighLowLine;
	}

	/**
	 * returns true, if the type of this chart has SeriesLine information.
	 * 
	 * @return true, if the type of this chart has SeriesLine information.
	 */
	public final boolean hasSeriesLines() {
		boolean hasSeriesLines = false;
		// Only stacked bar (1) and BopPop (15) qualify. An unstacked bar (0) returns false even
		// with a series line set.
		if (this.seriesLine != null) {
			switch (this.type) {
			case 1:
			case 15:
				hasSeriesLines = true;
				break;
			default:
				break;
			}
		}
		return hasSeriesLines;
	}

	/**
	 * returns true, if the type of this chart has DropBars information.
	 * 
	 * @return true, if the type of this chart has DropBars information.
	 */
	public final boolean hasDropBars() {
		boolean hasDropBars = false;
		// Both the up and the down bar must be set; either one alone returns false. Only line
		// types 2 and 3 qualify.
		if (this.upBar != null && this.downBar != null) {
			switch (this.type) {
			case 2:
			case 3:
				hasDropBars = true;
				break;
			default:
				break;
			}
		}
		return hasDropBars;
	}

	// ////////////////////////////////////////////////
	// Methods for Chart Type.
	// ////////////////////////////////////////////////
	/**
	 * returns true, if this chart format is for Area Chart.
	 * 
	 * @return true, if this chart format is for Area Chart.
	 */
	public final boolean isAreaChart() {
		return this.chartType instanceof AreaRec;
	}

	/**
	 * returns true, if this chart format is for Bar Chart.
	 * 
	 * @return true, if this chart format is for Bar Chart.
	 */
	public final boolean isBarChart() {
		return this.chartType instanceof BarRec;
	}

	/**
	 * returns true, if this chart format is for Horizontal Bar Chart.
	 * 
	 * @return true, if this chart format is for Horizontal Bar Chart.
	 */
	public final boolean isHorizontalBarChart() {
		boolean isHorizontalBarChart = false;
		if (this.isBarChart())
			isHorizontalBarChart = ((BarRec) this.chartType)
					.isHorizontalBar();
		return isHorizontalBarChart;
	}

	/**
	 * returns true, if this chart format is for Line Chart.
	 * 
	 * @return true, if this chart format is for Line Chart.
	 */
	public final boolean isLineChart() {
		return this.chartType instanceof LineRec;
	}

	/**
	 * returns true, if this chart format is for Pie Chart.
	 * 
	 * @return true, if this chart format is for Pie Chart.
	 */
	public final boolean isPieChart() {
		return this.chartType instanceof PieRec;
	}

	/**
	 * returns true, if this chart format is for Radar group Chart.
	 * 
	 * @return true, if this chart format is for Radar group Chart.
	 */
	public final boolean isRadarGroupChart() {
		// Covers both radar kinds, while isRadarAreaChart matches the area kind only.
		return this.chartType instanceof RadarRec
				|| this.chartType instanceof RadarAreaRec;
	}

	/**
	 * returns true, if this chart format is for Radar Area Chart.
	 * 
	 * @return true, if this chart format is for Radar Area Chart.
	 */
	public final boolean isRadarAreaChart() {
		return this.chartType instanceof RadarAreaRec;
	}

	/**
	 * returns true, if this chart format is for Pie group Chart.
	 * 
	 * @return true, if this chart format is for Pie group Chart.
	 */
	public final boolean isPieGroupChart() {
		// Counts doughnuts as pies, whereas isPieGroup below does not.
		return this.chartType instanceof PieRec
				|| this.chartType instanceof BopPopRec;
	}

	/**
	 * returns true, if this chart format is for Bubble Chart.
	 * 
	 * @return true, if this chart format is for Bubble Chart.
	 */
	public final boolean isBubbleChart() {
		boolean isBubbleChart = false;
		if (this.chartType instanceof ScatterRec)
			isBubbleChart = ((ScatterRec) this.chartType).isBubbleSeries();
		return isBubbleChart;
	}

	/**
	 * returns true, if this chart format is for BopPop Chart.
	 * 
	 * @return true, if this chart format is for BopPop Chart.
	 */
	public final boolean isBopPopChart() {
		return this.chartType instanceof BopPopRec;
	}

	/**
	 * returns true, if this chart format is for Surface Chart.
	 * 
	 * @return true, if this chart format is for Surface Chart.
	 */
	public final boolean isSurfaceChart() {
		return this.chartType instanceof SurfaceRec;
	}

	/**
	 * returns true, if this chart format is for Scatter Chart.
	 * 
	 * @return true, if this chart format is for Scatter Chart.
	 */
	public final boolean isScatterChart() {
		return this.chartType instanceof ScatterRec;
	}

	/**
	 * returns true, if this chart format is for Doughnut Chart.
	 * 
	 * @return true, if this chart format is for Doughnut Chart.
	 */
	public final boolean isDoughnutChart() {
		boolean isDoughnutChart = false;
		// Only a hole size above 0 counts, and a pie that is not a PieRec never reaches the cast.
		if (this.isPieChart())
			isDoughnutChart = ((PieRec) this.chartType).getHoleSize() > 0;
		return isDoughnutChart;
	}

	/**
	 * returns true, if this chart format is for Pie or BoPPop Chart.
	 * 
	 * @return true, if this chart format is for Pie or BoPPop Chart.
	 */
	public final boolean isPieGroup() {
		// Unlike isPieGroupChart, a pie with a hole returns false here and BopPop returns true.
		if (this.isPieChart()) {
			PieRec pieRec = (PieRec) this.chartType;
			return pieRec.getHoleSize() == 0;
		} else {
			return this.isBopPopChart();
		}
	}

	/**
	 * returns true, if this chart format has 3D format.
	 * 
	 * @return true, if this chart format has 3D format.
	 */
	public final boolean has3DFormat() {
		// Checks only the record, not is3D, so it can be true where has2DWallsIn3DChart stays
		// false.
		return this.optoinFor3D != null;
	}

	// ////////////////////////////////////////////////
	// Methods for Sub-Type of Chart.
	// ////////////////////////////////////////////////
	/**
	 * returns true, if this chart format is for 100 percent stacked Chart. only
	 * for Bar/Line/Area Chart Format.
	 * 
	 * @return true, if this chart format is for 100 percent stacked Chart. only
	 *         for Bar/Line/Area Chart Format.
	 */
	public final boolean isPercentChart() {
		boolean isPercentChart = false;
		// Any other chart type returns false. Lines read their own line-specific percent flag.
		if (this.isBarChart())
			isPercentChart = ((BarRec) this.chartType).is100Percent();
		else if (this.isLineChart())
			isPercentChart = ((LineRec) this.chartType).isLine100Percent();
		else if (this.isAreaChart())
			isPercentChart = ((AreaRec) this.chartType).is100Percent();
		return isPercentChart;
	}

	/**
	 * returns true, if this chart format is for stacked Chart. only for
	 * Bar/Line/Area Chart Format.
	 * 
	 * @return true, if this chart format is for stacked Chart. only for
	 *         Bar/Line/Area Chart Format.
	 */
	public final boolean isStackChart() {
		boolean isStackChart = false;
		// Any other chart type returns false. Lines read their own line-specific stacked flag.
		if (this.isBarChart())
			isStackChart = ((BarRec) this.chartType).isStacked();
		else if (this.isLineChart())
			isStackChart = ((LineRec) this.chartType).isLineStacked();
		else if (this.isAreaChart())
			isStackChart = ((AreaRec) this.chartType).isStacked();
		return isStackChart;
	}

	/**
	 * returns true, if this chart format is for Stacked Line Chart only for
	 * Line Chart Format.
	 * 
	 * @return true, if this chart format is for Stacked Line Chart only for
	 *         Line Chart Format.
	 */
	public final boolean isStackedLineChart() {
		boolean isStackedLineChart = false;
		if (this.isLineChart())
			isStackedLineChart = ((LineRec) this.chartType).isLineStacked();
		return isStackedLineChart;
	}

	/**
	 * returns true, if the axis label exists in the radar chart.
	 * 
	 * @return true, if the axis label exists in the radar chart.
	 */
	public final boolean hasAxisLabelExistInRadar() {
		boolean isAxisLabelExit = false;
		// Matches plain RadarRec only. A radar area chart returns false here and is answered by
		// hasAxisLabelExistInRadarArea.
		if (this.chartType instanceof RadarRec)
			isAxisLabelExit = ((RadarRec) this.chartType).isAxisLabelExist();
		return isAxisLabelExit;
	}

	/**
	 * returns true, if the axis label exists in the radar Area chart.
	 * 
	 * @return true, if the axis label exists in the radar Area chart.
	 */
	public final boolean hasAxisLabelExistInRadarArea() {
		boolean isAxisLabelExit = false;
		if (this.isRadarAreaChart())
			isAxisLabelExit = ((RadarAreaRec) this.chartType)
					.isAxisLabelExist();
		return isAxisLabelExit;
	}

	/**
	 * returns true, if the surface chart is filled.
	 * 
	 * @return true, if the surface chart is filled.
	 */
	public final boolean isSurfaceFilled() {
		boolean isSurfaceFilled = false;
		if (this.isSurfaceChart())
			isSurfaceFilled = ((SurfaceRec) this.chartType).isSurfaceFilled();
		return isSurfaceFilled;
	}

	/**
	 * returns true, if the surface chart is shaded.
	 * 
	 * @return true, if the surface chart is shaded.
	 */
	public final boolean isSurfaceShaded() {
		boolean isSurfaceShaded = false;
		if (this.isSurfaceChart())
			isSurfaceShaded = ((SurfaceRec) this.chartType).isSurfaceShaded();
		return isSurfaceShaded;
	}

	/**
	 * returns a value for a chart type.
	 * 
	 * @return a value for a chart type.
	 */
	public final byte getType() {
		return type;
	}

	/**
	 * sets a value for a chart type.
	 * 
	 * @param type
	 *            a value for a chart type.
	 */
	public final void setType(byte type) {
		// Bypasses the derivation in setChartTypeRec, and the value is not checked against
		// chartType. A later setChartTypeRec overwrites it.
		this.type = type;
	}

	/**
	 * returns true, if this chart is 3D chart.
	 * 
	 * @return true, if this chart is 3D chart.
	 */
	public final boolean is3DChart() {
		return this.is3D;
	}

	/**
	 * marks this chart as 3D.
	 * 
	 * @param is3D
	 *            ignored; the chart is always marked as 3D.
	 */
	public final void set3DChart(boolean is3D) {
		this.is3D = true;
	}

	// ////////////////////////////////////////////////
	// Methods for Clone.
	// ////////////////////////////////////////////////
	/**
	 * clones this doc.
	 * 
	 * @param doc
	 *            a target document of CV-ChartDoc.
	 * @return a cloned object.
	 */
	@Override
	public final Object clone(ChartDoc doc) {
		// The new doc starts with a fresh ChartFormatRec, type 0 and is3D false. The steps below
		// replace them.
		ChartFormatDoc chartFormatDoc = new ChartFormatDoc(doc);

		chartFormatDoc.chartFormatOption = (ChartFormatRec) this.chartFormatOption
				.clone();

		if (this.chartFormatOption != null)
			chartFormatDoc.chartFormatOption = (ChartFormatRec) this.chartFormatOption
					.clone();
		// Doc members are cloned against the target doc, while records and ChartLineDoc use plain
		// clone(). Members that are null here stay null in the copy.
		if (this.chartType != null)
			chartFormatDoc.chartType = (ChartTypeRec) this.chartType.clone();
		if (this.optoinFor3D != null)
			chartFormatDoc.optoinFor3D = (_3DRec) this.optoinFor3D.clone();
		if (this.legend != null)
			chartFormatDoc.legend = (LegendDoc) this.legend.clone(doc);
		if (this.seriesList != null)
			chartFormatDoc.seriesList = (SeriesListRec) this.seriesList.clone();
		if (this.upBar != null)
			chartFormatDoc.upBar = (DropBarDoc) this.upBar.clone(doc);
		if (this.downBar != null)
			chartFormatDoc.downBar = (DropBarDoc) this.downBar.clone(doc);
		if (this.chartGroupDataFormat != null)
			chartFormatDoc.chartGroupDataFormat = (DataFormatDoc) this.chartGroupDataFormat
					.clone(doc);
		if (this.labelDefText != null)
			chartFormatDoc.labelDefText = (DefaultTextDoc) this.labelDefText
					.clone(doc);
		if (this.valueDefText != null)
			chartFormatDoc.valueDefText = (DefaultTextDoc) this.valueDefText
					.clone(doc);
		if (this.dropLine != null)
			chartFormatDoc.dropLine = (ChartLineDoc) this.dropLine.clone();
		if (this.hiloLine != null)
			chartFormatDoc.hiloLine = (ChartLineDoc) this.hiloLine.clone();
		if (this.seriesLine != null)
			chartFormatDoc.seriesLine = (ChartLineDoc) this.seriesLine.clone();
		if (this.dataLabelDoc != null)
			chartFormatDoc.dataLabelDoc = (DataLabelDoc) this.dataLabelDoc
					.clone(doc);
		if (this.bopPopCustom != null)
			chartFormatDoc.bopPopCustom = (BopPopCustomRec) this.bopPopCustom
					.clone();

		// Copied by hand because the constructor resets them and they are transient. Cloning
		// chartType above does not go through setChartTypeRec, so type would otherwise stay 0.
		chartFormatDoc.type = this.type;
		chartFormatDoc.is3D = this.is3D;

		return chartFormatDoc;
	}
}
