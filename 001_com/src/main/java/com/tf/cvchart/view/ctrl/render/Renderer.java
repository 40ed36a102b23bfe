/*
 * Turns a chart's render data into logical plot points and element sizes that chart-type
 * subclasses use to build shapes. The caller runs initElementDimension before initLogicalPoints.
 * Element width and depth are computed as fractions of the axis span. initLogicalPoints then
 * scales them in place to cube units for 3D charts. It also places one point per series and
 * category, plus floor points for stacked charts, and shifts bar points within their category
 * slot. The render view is the element group's parent, and the AxisGroup that holds the axes and
 * coordinate system is that view's grandparent.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.CubeDimension;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.util.ChartAxisUtils;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

import java.awt.geom.Point2D;

/**
 * 각 차트 타입별 렌더링 클래스의 역할을 수행하는 클래스
 */
public abstract class Renderer {
	
	/**
	 * The node whose parent chain leads to the render view and axis group.
	 */
	protected GroupOfElements m_elements;
	
	/** 2차원 차트이면, 렌더링 좌표값, 3차원 차트이면, 차트 시스템 좌표값 */
	protected PlotPoint[][] m_logicalPoints; // world 좌표계 상에서의 값입니다.
	
	/** stacked 2D, 3D 차트에 대해서만, 기준점에 대한값 */
	protected PlotPoint[][] m_floorPoints = null; 
	
	/** Element 모양의 크기 */
	protected ElementDimension elementDimension;
	
	/**
	 * Only stores the node; no points or dimensions exist until the init methods run.
	 */
	public Renderer(GroupOfElements elements) {
		m_elements = elements;
	}
	
	/**
	 * 논리적 좌표값을 생성합니다.
	 */
	public final void initLogicalPoints() {
		// axis 존재 여부에 따라 x, y, depth 축 길이 계산
		if (getRenderView().hasAxes() &&
				getRenderView().is3DChart()) {
			// For 3D charts with axes, the width and depth fractions are multiplied by cube size.
			// Horizontal bars use cube height because categories run vertically. For example, a
			// width of 0.1 in a 200-wide cube becomes 20.
			CubeDimension dim = getGroupView().coordinatesSystem.m_drawingCube.m_dim;
			double width = elementDimension.elementWidth * (getRenderView().getChartFormatDoc().isHorizontalBarChart() ? dim.getHeight() : dim.getWidth());
			double depth = elementDimension.elementDepth * dim.getDepth();
			elementDimension.elementWidth = width;
			elementDimension.elementDepth = depth;
		}
		
		int serCnt = getRenderView().renderData.getSeriesCount();
		int catCnt = getRenderView().renderData.getCategoryCount();
		
		// Entries stay null for null series and for categories outside the axis range, so callers
		// of getLogicalPoint must handle null.
		m_logicalPoints = new PlotPoint[serCnt][catCnt];
		
		// Floor points exist only for stacked charts. They hold each point's base so stacked
		// shapes can span from floor to value.
		if (getRenderView().isStacked()) {
			m_floorPoints = new PlotPoint[serCnt][catCnt];
		}
		
		// Without axes, every point stays null.
		if (!getRenderView().hasAxes()) {
			// do nothing
		} else {
			CoordinatesSystem coordSystem = getCoordinatesSystem();
			RenderData chartData = getRenderView().renderData;
			Axis catAxis = getGroupView().getAxis((byte) 0);
			// dateCount holds the series count.
			int dateCount = getRenderView().renderData.getSeriesCount();
			int catCount =  getRenderView().renderData.getCategoryCount();
			boolean isScatter = getRenderView().getChartFormatDoc().isScatterChart();
			boolean isDateAxis = (catAxis != null && catAxis.isDateAxis()) ? true : false;
			boolean isRadar = getRenderView().getChartFormatDoc().isRadarGroupChart();
			boolean isSurface = getRenderView().getChartFormatDoc().isSurfaceChart();
			boolean is1904 = getGroupView().getRootView().is1904Date();
			
			for (int si = 0; si < dateCount; si++) {
				if (!chartData.isNullSeriesData(si)) {
					for (int ci = 0; ci < catCount; ci++) {
						// Scatter 차트의 경우 X축의 Category 값이  존재한다.
						Double cat = chartData.get((byte) 1, si, ci);
						Double val = chartData.get((byte) 0, si, ci);
						// A date category serial number becomes an offset in the axis base unit. A
						// missing category on a plain category axis becomes its 1-based index, so
						// ci 0 maps to 1. A scatter point without an X value keeps a null category
						// and gets no point.
						if (isDateAxis && cat != null) {
							cat = new Double(calcOffsetNumber(cat, catAxis, is1904));
						} else if (!isScatter && !isDateAxis && cat == null) {
							// Category 축에 대해 값이 없는 경우, 1,2,3과 같이 measure에 대한 값을 지정한다. 
							cat = new Double(ci + 1);
						}
						
						// A null radar value is drawn at the value axis minimum, and any other
						// null value is drawn at 0.
						double value = isRadar ?
										(val == null ? getGroupView().getAxis((byte) 1).min : val.doubleValue())
										: (val == null ? 0 : val.doubleValue());

						// 카테고리 값이 없거나 축 범위를 벗어나면 좌표를 만들지 않는다.
						boolean invalidCat = true;
						if (cat != null) {
							double catVal = cat.doubleValue();
							Axis xAxis = getGroupView().getAxis((byte) 0);
							// With a log-scaled category axis, the bounds are compared in log10
							// units. For example, category 100 becomes 2 and is kept only if min ≤
							// 2 ≤ max.
							if (xAxis.isLogScaleUsed()) {
								catVal = CVDocChartMathUtils.log10(catVal);
							}
							invalidCat = (xAxis.min > catVal) || (xAxis.max < catVal);
						}
						
						if (invalidCat) {
							m_logicalPoints[si][ci] = null;
						} else {
							// The series coordinate is si + 1, so the first series sits at 1.
							m_logicalPoints[si][ci] = coordSystem.getLogicalPosition(cat.doubleValue(), si + 1, 
									value, !isRadar, !isSurface);
							moveElementOffset(m_logicalPoints[si][ci], si);
							
							if (m_floorPoints != null) {
								// A missing floor value is treated as 0.
								Double floorVal = getRenderView().renderData.getFloorValue(si, ci);
								m_floorPoints[si][ci] = coordSystem.getLogicalPosition(cat.doubleValue(), si + 1, 
										floorVal == null ? 0 : floorVal.doubleValue(), !isRadar, true);
								moveElementOffset(m_floorPoints[si][ci], si);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Default is a no-op; subclasses that need ordering override it.
	 */
	public void sortElements() {
		// 특별히 구현할 것이 없으므로, 정렬 기능을 구현하지 않는다.
	}
	
	/**
	 * False when there is no value axis.
	 */
	protected final boolean isValueAxisLogScale() {
		Axis valAxis = getGroupView().getAxis((byte) 1);
		return valAxis != null && valAxis.isLogScaleUsed();
	}
	
	/**
	 * Converts a date serial number to an offset in the axis base units, using the 1904 system
	 * when flagged. A null input or a failed conversion, which is only logged, yields 0.
	 */
	private static int calcOffsetNumber(Double catData, Axis axis, boolean is1904) {
		int retval = 0;
		if (catData != null) {
			try {
				retval = 
					ChartAxisUtils.getOffsetNumberFromSerialNumber(catData, axis.unitsOfBase, is1904);
			} catch (SerialNumberConversionException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
		
		return retval;
	}

	/**
	 * Subclasses build their shapes here from the points and dimensions prepared above.
	 */
	public abstract void makeElements();
	
	public void initElementDimension() {
		if (!getRenderView().hasAxes()) {
			// do nothing
		} else {
			elementDimension = new ElementDimension();
			ChartFormat renderView = getRenderView();
			Axis catAxis = getGroupView().getAxis((byte) 0);
			int seriesCount = getRenderView().renderData.getSeriesCount();
			// The category count is the rounded axis span, not the data count. For example, min
			// 0.5 and max 4.5 gives 4. A span of 0 makes the non-bar width 1D/0, which is
			// Infinity.
			int catCount = (int)Math.round(Math.abs(catAxis.min-catAxis.max));

			// Bar chart
			// [width]
			// seriesCount * catCount * overlap + catCount * gap
			// width = 1 / ( ( seriesCount - 1 ) * ( overlap / 100) * catCount + ( ( gap / 100 ) * catCount ) + seriesCount * catCount )  
			double width; 
			// Bars share each category with gap space. For example, 3 series, overlap 0, gap 150
			// and 4 categories give 1/(0 + 6 + 12) = 1/18.
			if (renderView.getChartFormatDoc().isBarChart()) {
				BarRec barRec = (BarRec) getChartFormatDoc().getChartTypeRec();
				short overlap = barRec.getOverlap();
				short gap = barRec.getGap();
				
				// 3D bars ignore the stored overlap. It becomes -100 for stacked or cubic charts,
				// and 0 otherwise.
				overlap = renderView.getChartFormatDoc().isBarChart() && renderView.is3DChart() ? 
								(short) (renderView.isStacked()||renderView.isCubicChart() ? -100:0) : overlap;
				width =  (1 / ((seriesCount - 1) * (overlap / 100D) * catCount 
								+ (gap / 100D * catCount + seriesCount * catCount)));
			} else {
				width =  1D / catCount;
			}
			elementDimension.elementWidth = width;
			
	        // [depth]
			// chartformat의 offset 으로 값 계산 가능
			// seriesCount의 총 개수를 알아야 함
			// 1 / (seriesCount * (gap + 1))
	        double depth = !getRenderView().is3DChart() ? 0 :
	        		-(getGroupView().getAxis((byte) 2) != null
	        				? 1. / (getRenderView().renderData.getSeriesCount() * Math.abs(getChartFormatDoc().get3DOption().getGap() / 100D) + getRenderView().renderData.getSeriesCount())
	        				: 1. / (Math.abs(getChartFormatDoc().get3DOption().getGap() / 100D) * 1 + 1));
	        // Depth is 0 in 2D and negative in 3D. With a series axis, 3 series and gap 150 give
	        // -1/(4.5 + 3). Without a series axis, gap 150 gives -1/2.5, which is -0.4.
	        elementDimension.elementDepth = depth;
		}
	}

	/**
	 * 해당 차트에 대해 이동이 필요한 경우, 차트의 오프셋을 보정한다. 
	 * @param point
	 * @param idx
	 */
	private void moveElementOffset(PlotPoint point, double idx) {
		if (getRenderView().getChartFormatDoc().isBarChart()) {
			// Axis direction 1 marks a horizontal bar, whose categories lie along y, so y is
			// shifted instead of x.
			boolean horzBar = (getGroupView().getAxis((byte) 0).getAxisDirection() == 1);
			if (horzBar) {
				// Horizontal Bar Chart
				point.y = getElementCategoryOffset(point.y, idx);
			} else {
				point.x = getElementCategoryOffset(point.x, idx);
			}
		}
		
		// 3D 차트에서는 depth의 절반만큼 반대방향으로 offset을 보정한다.
		if (getRenderView().is3DChart()) {
			((Vertex) point).z = ((Vertex) point).z - (elementDimension.elementDepth/2.);
		}
	}
	
	/**
	 * offset 적용시 필요한 추가 계산
	 * @param point
	 * @param seriesIdx
	 * @return
	 */
	private double getElementCategoryOffset(double point, double seriesIdx) {
		ChartFormat renderer = getRenderView();
		
		// AXIS_CAT을 사용하는 이유는, 이 함수가 Bar, line에서만 사용하기 때문이다.
		Axis catAxis = getGroupView().getAxis((byte) 0);
		
		// The overlap is derived exactly as in initElementDimension, so the slot width here
		// matches the width used there. This is reached only for bar charts, so the cast holds.
		short overlap = ((BarRec) getChartFormatDoc().getChartTypeRec()).getOverlap();
		overlap = renderer.is3DChart() ? (short) (renderer.isStacked()||renderer.isCubicChart() ? -100:0) : overlap;
		
		int seriesCount = getRenderView().renderData.getSeriesCount();
		double mainSeriesElmWidth = elementDimension.elementWidth;
		// 3d - barchart가 stack type인 경우, 겹치는 영역값은 -100이다. 3D는 overlap값을 사용하지 않기 때문에 계산시 없는 것과 동일하게 처리한다.
		double catElementWidth = ((seriesCount - 1) * ((overlap / 100D) * mainSeriesElmWidth) + seriesCount * mainSeriesElmWidth) ;

		// Forward order places series left to right from the slot's start. With width 0.1, overlap
		// 0 and 3 series, the slot is 0.3 wide, so series 0 starts at point - 0.15 and series 1 at
		// point - 0.05. Reversed order starts series 0 at point + 0.15.
		if (catAxis.isReversePlotOrder()) {
			/*
			 * 카테고리 축이 역순인 경우는 아래와 같다. 
			 */
			point = (( point + (catElementWidth / 2) ) - ( ( (overlap / 100D) * mainSeriesElmWidth + mainSeriesElmWidth ) * seriesIdx));
		} else {
			/* 
			 * 카테고리 축 정순인 경우
			 */
			point = (( point - (catElementWidth / 2) ) + ( ( (overlap / 100D) * mainSeriesElmWidth + mainSeriesElmWidth ) * seriesIdx));
		}

		if (catAxis.isReversePlotOrder()) {
			// Subtracting one width turns the reversed position into the bar's lower edge, as in
			// forward order. Series 0 then occupies point + 0.05 to + 0.15.
			point = point - (mainSeriesElmWidth);
		}
		
		return point;
	}

	public final PlotPoint getLogicalPoint(int serIdx, int catIdx) {
		// This is null before initLogicalPoints and may also return a null entry.
		return m_logicalPoints[serIdx][catIdx];
	}
	
	public final PlotPoint getFloorLogicalPoint(int serIdx, int catIdx) {
		// Returns null for non-stacked charts.
		return m_floorPoints != null ? m_floorPoints[serIdx][catIdx] : null;
	}
	
	/**
	 * Elements 의 논리적 크기는 문서에 정의된 1 / s x c 이다.
	 * @return
	 */
	public final double getElementLogicalWidth() {
		// This is a fraction of the axis span, or cube units once initLogicalPoints has scaled it
		// for a 3D chart.
		return elementDimension.elementWidth;
	}
	public final double getElementLogicalDepth() {
		return elementDimension.elementDepth;
	}

	protected final ChartFormatDoc getChartFormatDoc() {
		return (ChartFormatDoc) getRenderView().model;
	}
	
	protected final int getCategoryCount() {
		return getRenderView().renderData.getCategoryCount();
	}
	
	protected final int getSeriesCount() {
		return getRenderView().renderData.getSeriesCount();
	}
	
	protected final ChartFormat getRenderView() {
		// The element group's parent is taken to be the ChartFormat render view.
		return (ChartFormat)((AbstractNode)m_elements).parent;
	}
	
	protected final AxisGroup getGroupView() {
		AbstractNode chartGroupVu = (AbstractNode) getRenderView();
		// The axis group sits two levels above the render view.
		return (AxisGroup)(chartGroupVu.parent.parent);
	}
	
	protected final CoordinatesSystem getCoordinatesSystem() {
		return getGroupView().coordinatesSystem;
	}

	protected final PlotPoint getLogicalCategoryBaseLine() {
		double crossingPoint;

		double crossValue = getGroupView().getAxis((byte) 1).getCrossValue();
		// On a log value axis, the cross value is stored as an exponent and converted back to a
		// data value, so crossValue 2 becomes 100.
		crossingPoint = getGroupView().getAxis((byte) 1).isLogScaleUsed() ? 
				Math.pow(10, crossValue) : crossValue;

		return getCoordinatesSystem().getLogicalPosition((byte) 1, crossingPoint);
	}

	protected final Point2D getPhysicalCategoryBaseLine() {
		return getCoordinatesSystem().convertPhysicalPoint(getLogicalCategoryBaseLine());
	}

	protected final Point2D getPhysicalCategoryBaseLineAtZero() {
		// Unlike getPhysicalCategoryBaseLine, this ignores the cross value and always uses value
		// 0.
		return getCoordinatesSystem().convertPhysicalPoint(getCoordinatesSystem().getLogicalPosition((byte) 1, 0.0));
	}
	
	public final GroupOfElements getElements() {
		return m_elements;
	}

	/**
	 * Returns the larger of the group's slice offset and the largest per-point offset, or only the
	 * latter when the group has no pie format.
	 */
	protected final short getGroupDistance() {
		DataFormatDoc gdf = getChartFormatDoc().getChartGroupDataFormat();
		if ( gdf == null || gdf.getDataPieFormat() == null ) {
			return getMaxPieDistance();
		}
		return (short) Math.max(gdf.getDataPieFormat().getRelativeSlicePosition(), getMaxPieDistance());
	}
	
	/**
	 * Scans every point of non-null series, using each series' own category count. It returns 0
	 * when no point has a pie format.
	 */
	private short getMaxPieDistance() {
		RenderData renderData = getRenderView().renderData;
		short distance = 0;
		for (int serIdx = 0; serIdx < renderData.getSeriesCount(); serIdx++) {
			for (int catIdx = 0; !renderData.isNullSeriesData(serIdx) && catIdx < renderData.getCategoryCountAt(serIdx); catIdx++) {
				DataFormatDoc df =  getRenderView().getElementStyle(serIdx, catIdx);
				if (df != null && df.getDataPieFormat() != null) {
					if (distance < df.getDataPieFormat().getRelativeSlicePosition()) {
						distance = df.getDataPieFormat().getRelativeSlicePosition();
					}
				}
			}
		}
		return distance;
	}
	
	protected final boolean isCategoryAxisReversed() {
		// A missing category axis counts as not reversed.
		if (getGroupView().getAxis((byte) 0) == null) {
			return false;
		} else {
			return getGroupView().getAxis((byte) 0).isReversePlotOrder();
		}
	}

	/**
	 * A missing category axis counts as not crossing between categories.
	 */
	protected final boolean isCategoryAxisCrossBetweenCategories() {
		if (getGroupView().getAxis((byte) 0) == null) {
			return false;
		} else {
			return getGroupView().getAxis((byte) 0).isAxisBetweenCategories();
		}
	}
	
	protected final boolean isSeriesAxisRevered() {
		// Axis 2 may be absent, as in charts without a series axis, and then the result is false.
		if (getGroupView().getAxis((byte) 2) == null) {
			return false;
		} else {
			return getGroupView().getAxis((byte) 2).isReversePlotOrder();
		}		
	}
}
