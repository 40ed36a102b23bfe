/*
 * Shared base for chart layout helpers that measure text, fit it into bounds and compute the
 * margins around the chart title, legend and axis titles. Most margin methods first ask
 * isExistChartTitle, isExistLegend or isExistAxisTitle which neighbours are present. They then
 * turn a base value into pixels through getPadding, which reads the zoom ratio and scale manager
 * reached from the ChartLayouter given to the constructor. Subclasses implement adjustLayout and
 * call these helpers. calcCustomTextPosition places a text frame from its stored coordinates and
 * pushes it back inside the root controller's area.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.Groups;
import com.tf.cvchart.view.ctrl.Legend;
import com.tf.cvchart.view.ctrl.TextFrame;

import java.awt.Rectangle;

public abstract class AbstractSubPartyLayout {
	/**
	 * Owning layouter; getPadding reads its zoom ratio and reaches its chart view's scale manager
	 * and preview flag through it.
	 */
	ChartLayouter parentLayoutMgr;

	public AbstractSubPartyLayout(ChartLayouter layoutMgr) {
		this.parentLayoutMgr = layoutMgr;
	}

	/**
	 * Places the parts this layout is for, once their sizes are known.
	 */
	public abstract void adjustLayout(Chart chart);

	/**
	 * Width comes from the string width and height from the rounded string height for the given
	 * font; x and y stay 0, so callers place the rectangle themselves.
	 */
	protected static Rectangle getTextBounds(AbstractNode viewObj, short fontId, String numText) {
		Rectangle rect = new Rectangle(0, 0, 0, 0);
		ChartGraphics<?> g = viewObj.getRootView().getChartGraphics();
		int m_labelSize = g.getStringWidth(fontId, numText);
		double m_AxisFontAscent = g.getStringHeight(numText, fontId, false, true);

		rect.width = m_labelSize;
		rect.height = (int) Math.round(m_AxisFontAscent);

		return rect;
	}

	/**
	 * Shrinks labelBounds in place by wrapping it into axisBounds: for example a 250x10 label in a
	 * 100x25 area needs ceil(250/100)=3 lines, becomes 100x30, and then has its height clipped to
	 * 25.
	 */
	protected static void wrapWidth(Rectangle labelBounds, Rectangle axisBounds) {
		if (axisBounds.width < labelBounds.width || axisBounds.height < labelBounds.height) {
			if (axisBounds.width < labelBounds.width) {
				int count = labelBounds.width / axisBounds.width;
				if (labelBounds.width % axisBounds.width > 0) {
					count++;
				}
				labelBounds.width = axisBounds.width;
				labelBounds.height = labelBounds.height * count;
			}
			if (axisBounds.height < labelBounds.height) {
				labelBounds.height = axisBounds.height;
			}
		}
	}

	protected final int getPadding(double value) {
		return getPadding(value, false);
	}

	/**
	 * Scales a base padding by the zoom ratio and, when faceControl is set and the scale manager
	 * is initialized, by its average scale factor, then truncates; for example value 12 at zoom
	 * 1.5 gives 18, or 9 in preview usage.
	 */
	protected final int getPadding(double value, boolean faceControl) {
		ChartLayouter lMgr = parentLayoutMgr;
		ChartScaleManager sMgr = lMgr.chartView.parent.scaleMgr;

		double sFactor = 1;
		if (faceControl) {
			sFactor = (sMgr.isInitialized()) ? sMgr.getAvgScaleFactor(lMgr.getZoomRatio()) : 1;
		}
		sFactor *= value;
		sFactor *= lMgr.getZoomRatio();

		// Truncation happens before the preview halving, so a base of 9 at zoom 1 becomes 4 in
		// preview.
		int padding = (int) (sFactor);

		// Preview usage uses half the padding.
		if (parentLayoutMgr.chartView.parent.isPreviewUsage) {
			padding /= 2;
		}

		return padding;
	}

	/**
	 * Walks the axis groups in order and returns the first title found for an axis at the given
	 * placement, or null when no group has one.
	 */
	protected static TextFrame getAxisTitle(Chart chart, byte axisType) {
		Groups grpsView = chart.getContext().getGroups();
		AxisGroup grpView;
		for (int idx = 0, count = grpsView.getChildCount(); idx < count; idx++) {
			grpView = (AxisGroup) grpsView.getChild(idx);

			Axis axisView = grpView.getGroupOfAxis().getAxisByPlacement(axisType);
			if (axisView != null) {
				if (grpView.getAxisTitle(axisView.getAxisType()) != null) {
					return grpView.getAxisTitle(axisView.getAxisType());
				}
			}
		}
		return null;
	}

	protected final int calcChartTitleTopMargin(Chart chart) {
		int chartTitleMarginSpace = 0;
		if (isExistChartTitle(chart)) {
			chartTitleMarginSpace = getPadding(12 + 0.0, true);
		}
		return chartTitleMarginSpace;
	}

	/**
	 * Returns 0 with no legend; otherwise a gap is added only for the two dock positions checked,
	 * larger (11) when a chart title is also present than without one (9).
	 */
	protected final int calcLegendTopMargin(Chart chart) {
		if (chart.getLegend() == null) {
			return 0;
		}

		int legendMarginSpace = 0;
		if (isExistLegend(chart, (byte) 2) || isExistLegend(chart, (byte) 1)) {
			if (isExistChartTitle(chart)) {
				legendMarginSpace = getPadding(11 + 0.0);
			} else {
				legendMarginSpace = getPadding(9 + 0.0);
			}
		}

		return legendMarginSpace;
	}

	/**
	 * Picks the gap above an axis title by what sits above it: a legend at one of the two checked
	 * positions comes first, then a chart title with face-scaled padding, and otherwise the
	 * default of 15.
	 */
	protected final int calcAxisTitleTopMargin(Chart chart) {
		int axisTitleMarginSpace = 0;
		if (isExistAxisTitle(chart, (byte) 3)) {
			if (isExistLegend(chart, (byte) 2) || isExistLegend(chart, (byte) 1)) {
				axisTitleMarginSpace = getPadding(12 + 0.0);
			} else if (isExistChartTitle(chart)) {
				axisTitleMarginSpace = getPadding(20 + 0.0, true);
			} else {
				axisTitleMarginSpace = getPadding(15 + 0.0);
			}
		}
		return axisTitleMarginSpace;
	}

	protected final int calcLegendBottomMargin() {
		return getPadding(9 + 0.0);
	}

	protected final int calcAxisTitleBottomMargin(Chart chart) {
		int axisTitleMarginSpace = 0;
		if (isExistAxisTitle(chart, (byte) 1)) {
			if (isExistLegend(chart, (byte) 0)) {
				axisTitleMarginSpace = getPadding(11 + 0.0);
			} else {
				axisTitleMarginSpace = getPadding(15 + 0.0);
			}
		}	
		return axisTitleMarginSpace;
	}

	protected final int calcLegendLeftMargin() {
		return getPadding(9 + 0.0);
	}

	protected final int calcAxisTitleLeftMargin(Chart chart) {
		int axisTitleMarginSpace = 0;
		if (isExistAxisTitle(chart, (byte) 0)) {
			if (isExistLegend(chart, (byte) 4)) {
				axisTitleMarginSpace = getPadding(13 + 0.0);
			} else {
				axisTitleMarginSpace = getPadding(15 + 0.0);
			}
		}
		return axisTitleMarginSpace;
	}

	protected final int calcLegendRightMargin() {
		return getPadding(9 + 0.0);
	}

	protected final int calcAxisTitleRightMargin(Chart chart) {
		int axisTitleMarginSpace = 0;
		if (isExistAxisTitle(chart, (byte) 2)) {
			if (isExistLegend(chart, (byte) 3) || isExistLegend(chart,
					(byte) 1)) {
				axisTitleMarginSpace = getPadding(13 + 0.0);
			} else {
				axisTitleMarginSpace = getPadding(15 + 0.0);
			}
		}
		return axisTitleMarginSpace;
	}

	protected static boolean isPieGroupChart(Chart chart) {
		Groups grps = chart.getContext().getGroups();
		for (int i = 0, count = grps.getChildCount(); i < count; i++) {
			if (((AxisGroup) grps.getChild(i)).isPieChartGroup()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Decides from the model's first chart group only; a 3D option there marks the whole chart as
	 * 3D.
	 */
	protected static boolean is3DChart(Chart chart) {
		ChartDoc chartDoc = (ChartDoc) chart.model;
		return (chartDoc.getChartGroupAt(0).get3DOption() != null);
	}

	protected final boolean is3DChartExceptPie(Chart chart) {
		ChartDoc chartDoc = (ChartDoc) chart.model;
		return (chartDoc.getChartGroupAt(0).get3DOption() != null && !isPieGroupChart(chart));
	}

	protected static boolean isSurfaceChart(Chart chart) {
		ChartDoc chartDoc = (ChartDoc) chart.model;
		return chartDoc.getChartGroupAt(0).getChartFormatItemAt(0).isSurfaceChart();
	}

	protected static boolean isExistChartTitle(Chart chart) {
		return (chart.getChartTitle() != null);
	}

	/**
	 * False when there is no legend; otherwise true only when its docked position equals pos.
	 */
	protected static boolean isExistLegend(Chart chart, byte pos) {
		Legend legend = chart.getLegend();
		return (legend == null) ? false : (legend.getLegendDoc().getDockedPosition() == pos) ? true : false;
	}

	protected final boolean isExistAxisTitle(Chart chart, byte axisType) {
		return (getAxisTitle(chart, axisType) != null) ? true : false;
	}

	/**
	 * A stored position of exactly (0,0) counts as automatic placement; any other value means a
	 * user-set position.
	 */
	protected static boolean isTextAutoPosition(TextFrame title) {
		TextDoc textDoc = (TextDoc) title.model;
		return (textDoc.getPosition().getX() == 0 && textDoc.getPosition().getY() == 0) ? true : false;
	}

	/**
	 * Converts the stored text coordinates into pixels of the root controller and removes the
	 * parent's offset except for usage 6. It then shifts the frame so it stays within the
	 * controller area less a small padding.
	 */
	protected final void calcCustomTextPosition(TextFrame label) {
		TextDoc textDoc = (TextDoc) label.model;
		AbstractNode rootView = label.getRootView().getChartController();

		final int docWidth = rootView.width;
		final int docHeight = rootView.height;

		final int width = label.width;
		final int height = label.height;

		int x = 0;
		int y = 0;
		// Stored coordinates are scaled by size/4000, so an X of 2000 on an 800-wide area gives
		// 400.
		x = (int) (textDoc.getTextOption().getX() * docWidth / 4000f);
		y = (int) (textDoc.getTextOption().getY() * docHeight / 4000f);

		int offsetX = 0, offsetY = 0;
		if (label.m_usage != 6) {
			offsetX = label.parent.getXOffset();
			offsetY = label.parent.getYOffset();

			x -= offsetX; // 치우침 제거
			y -= offsetY; // 치우침 제거
		}

		// Chart Title이 Chart Area 밖으로 가지 않도록 하기 위해 이동시킨다.
		if (x + offsetX + width >= docWidth - getPadding(5)) {
			x = x - Math.abs((x + offsetX + width) - (docWidth - getPadding(5)));
		}
		if (y + offsetY + height >= docHeight) {
			y = y - Math.abs((y + offsetY + height) - (docHeight - getPadding(5)));
		}

		// The left and top checks run last, so a frame too big for the area ends with its left or
		// top edge at the padding rather than below zero.
		if (x + offsetX <= 0) {
			x += (Math.abs(x + offsetX) + getPadding(5));
		}
		if (y + offsetY <= 0) {
			y += (Math.abs(y + offsetY) + getPadding(5));
		}

		label.setLocation(x, y);
	}
}
