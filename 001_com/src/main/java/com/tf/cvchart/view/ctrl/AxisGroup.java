/*
 * Builds and serves the view subtree for one chart group's axes. loadChildren rebuilds the
 * children in a fixed order: plot area, axes group, an optional composite placed before the
 * renders, the renders group, an optional composite placed after them, and up to three axis title
 * frames. Each child's child-list position is kept in an index field, and the getters read
 * children back through those fields. The two composites hold nodes that already belong to axes
 * and renders, regrouped into before-render and after-render sets. Minimum, maximum and
 * group-count queries combine the values of every render child.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;

public final class AxisGroup extends CompositeNode {

	private int indexPlotArea = -1;
	private int indexRenders = -1;
	private int indexAxes = -1;

	private int indexAxisTitleCategory = -1;
	private int indexAxisTitleValue = -1;
	private int indexAxisTitleSeries = -1;

	public CoordinatesSystem coordinatesSystem;
	/**
	 * Position of the composite built with isPrevView true, or -1 when none was added;
	 * resetAllIndex restores -1.
	 */
	public int indexNullPrevRenders = -1;
	public int indexNullPostRenders = -1;

	public AxisGroup(Node model, AbstractNode parent) {

		super(model, parent);

	}

	/**
	 * Moves the composite to the axes group origin, then moves each child whose parent is axis 0,
	 * 1 or 2 to that axis's origin. Children whose parent is none of these, such as the
	 * render-item composite whose parent is this group, keep their location.
	 */
	public void setLocation(NullCompositeNode nullView) {

		if (nullView != null) {

			nullView.setLocation(getGroupOfAxis().x, getGroupOfAxis().y);

			AbstractNode axis0 = getAxis((byte) 0);
			AbstractNode axis1 = getAxis((byte) 1);
			AbstractNode axis2 = getAxis((byte) 2); // can be null

			for (int i = 0; i < nullView.getChildCount(); i++) {

				if (nullView.getChild(i).parent == axis0) {

					nullView.getChild(i).setLocation(axis0.x, axis0.y);

				} else if (nullView.getChild(i).parent == axis1) {

					nullView.getChild(i).setLocation(axis1.x, axis1.y);

				} else if (nullView.getChild(i).parent == axis2) {

					nullView.getChild(i).setLocation(axis2.x, axis2.y);
				}
			}
		}
	}

	/**
	 * Series counts add up across renders, while category counts take the largest. For example,
	 * renders with 3 and 5 series give 8, and renders with 4 and 6 categories give 6. With no
	 * renders the result is 0.
	 */
	public final int getGroupCount(boolean isSeries) {

		int groupCount = 0;
		GroupOfChartFormat gcfg = getGroupOfRender();
		int count = gcfg.getChildCount();

		for (int i = 0; i < count; i++) {

			ChartFormat cfv = ((ChartFormat) gcfg.getChild(i));

			if (isSeries) {

				groupCount += cfv.renderData.getSeriesCount();

			} else if (groupCount < cfv.renderData.getCategoryCount()) {

				groupCount = cfv.renderData.getCategoryCount();
			}
		}
		return groupCount;
	}

	/**
	 * Returns the minimum render value on the given axis over all renders.
	 */
	public final double getGroupMin(byte axisIndex) {

		return getMinMax(axisIndex, Double.POSITIVE_INFINITY, false);
	}

	/**
	 * Returns the maximum render value on the given axis over all renders.
	 */
	public final double getGroupMax(byte axisIndex) {

		return getMinMax(axisIndex, Double.NEGATIVE_INFINITY, true);
	}

	/**
	 * Starts from the infinity passed in, so the first render always replaces it, and with no
	 * renders that infinity is returned. For example, a minimum over renders whose minimums are 2
	 * and -1 gives -1.
	 */
	private double getMinMax(byte axisIndex, double bound, boolean isMax) {

		GroupOfChartFormat gcfv = getGroupOfRender();
		int cfvCount = gcfv.getChildCount();

		for (int i = 0; i < cfvCount; i++) {

			ChartFormat cfv = ((ChartFormat) gcfv.getChild(i));

			if (isMax) {

				if (bound < cfv.getRenderMax(axisIndex)) {

					bound = cfv.getRenderMax(axisIndex);
				}

			} else {

				if (bound > cfv.getRenderMin(axisIndex)) {

					bound = cfv.getRenderMin(axisIndex);
				}
			}
		}

		return bound;
	}

	public final boolean isPercentChart() {

		return ((ChartGroupDoc) this.model).isPercentChart();
	}

	public final boolean isPieChartGroup() {

		return ((ChartGroupDoc) this.model).isPieChartGroup();
	}

	public final boolean isDoughnutGroup() {

		return ((ChartGroupDoc) this.model).isDoughnutGroup();
	}

	public final boolean isRadarChart() {

		return ((ChartGroupDoc) this.model).isRadarGroupChart();
	}

	public final boolean isSurfaceChart() {

		return ((ChartGroupDoc) this.model).isSurfaceChart();
	}

	public ChartFormatDoc getFirstChartGroup() {

		return ((ChartGroupDoc) this.model).getChartFormatItemAt(0);
	}

	public final boolean is3DChartExceptPie() {

		// Requires the first chart format to be 3D and the group type code to differ from 4.
		return getFirstChartGroup().is3DChart() && ((ChartGroupDoc) this.model).getChartGroupType() != 4;
	}

	/**
	 * Only a group on axis index 0 can draw the plot area. When the parent holds more than one
	 * group, the axes group of the first group must also be non-empty. For example, with two
	 * groups whose first axes group is empty, this returns false even on axis 0.
	 */
	public final boolean canDrawPlotArea() {

		short axisIndex = getAxisIndex();
		boolean canDrawPa = false;
		Groups parent = (Groups) this.parent;

		if (parent.getChildCount() > 1) {

			AxisGroup group = (AxisGroup) parent.getChild(0);
			canDrawPa = axisIndex == 0 && !group.getGroupOfAxis().isEmpty();

		} else {

			canDrawPa = axisIndex == 0;
		}

		return canDrawPa;
	}

	public ChartGroupDoc getChartGroupDoc() {

		return (ChartGroupDoc) this.model;
	}

	public final GroupOfAxis getGroupOfAxis() {

		return (GroupOfAxis) getChild(indexAxes);
	}

	public final Axis getAxis(byte axisIndex) {

		return getGroupOfAxis().getAxis(axisIndex);
	}

	public final GroupOfChartFormat getGroupOfRender() {

		return (GroupOfChartFormat) getChild(indexRenders);
	}

	public final ChartFormat getRenderView(int index) {

		return (ChartFormat) getGroupOfRender().getChild(index);
	}

	public final PlotArea getPlotArea() {

		return (PlotArea) getChild(indexPlotArea);
	}

	public final TextFrame getAxisTitle(byte axisIndex) {

		TextFrame tf = null;
		switch (axisIndex) {
			case 0 :
				tf = (TextFrame) getChild(indexAxisTitleCategory);
				break;
			case 1 :
				tf = (TextFrame) getChild(indexAxisTitleValue);
				break;
			case 2 :
				tf = (TextFrame) getChild(indexAxisTitleSeries);
				break;
		}

		return tf;
	}

	public final short getAxisIndex() {

		return ((ChartGroupDoc) this.model).getAxisParent().getAxisIndex();
	}

	@Override
	public final void loadChildren() {

		this.removeAll();

		ChartGroupDoc cgd = getChartGroupDoc();
		this.indexPlotArea = this.add(new PlotArea(cgd, this));
		// The axes group must be added before makeRendersView runs, because that method reaches
		// the axes through indexAxes.
		this.indexAxes = this.addAndLoadChildren(new GroupOfAxis(cgd, this));

		NullCompositeNode ncn = makeRendersView(true);
		if (ncn != null) {

			this.indexNullPrevRenders = this.add(ncn);
		}

		this.indexRenders = this.addAndLoadChildren(new GroupOfChartFormat(cgd, this));

		// This second call needs indexRenders set on the line above, because the after-render
		// composite collects markers, labels and trend lines from the render children.
		ncn = makeRendersView(false);
		if (ncn != null) {

			this.indexNullPostRenders = this.add(ncn);
		}

		this.indexAxisTitleCategory = addAxisTitle(cgd, (byte) 0);
		this.indexAxisTitleValue = addAxisTitle(cgd, (byte) 1);
		this.indexAxisTitleSeries = addAxisTitle(cgd, (byte) 2);

		// Created last, after every child index has been set.
		coordinatesSystem = new CoordinatesSystem(this);
	}

	/**
	 * Returns -1 when the document has no title for this axis, so the matching index field stays
	 * -1. Axis indexes 0, 1 and 2 map to usage codes 9, 10 and 11, and the usage is assigned
	 * before calcTextInfo runs.
	 */
	private int addAxisTitle(ChartGroupDoc cgd, byte axisIndex) {

		int titleIndex = -1;

		if (cgd.hasAxisTitle(axisIndex)) {

			TextDoc tdoc = null;
			switch (axisIndex) {
				case 0 :
					tdoc = cgd.getCategoryAxisTitle();
					break;
				case 1 :
					tdoc = cgd.getValueAxisTitle();
					break;
				case 2 :
					tdoc = cgd.getSeriesAxisTitle();
					break;
			}

			TextFrame tf = new TextFrame(tdoc, this);
			byte usage = 0;
			switch (axisIndex) {
				case 0 :
					usage = 9;
					break;
				case 1 :
					usage = 10;
					break;
				case 2 :
					usage = 11;
					break;
			}
			tf.m_usage = usage;
			tf.calcTextInfo();

			titleIndex = this.add(tf);
		}

		return titleIndex;
	}

	@Override
	public final void resetAllIndex() {

		this.indexPlotArea = -1;
		this.indexRenders = -1;
		this.indexAxes = -1;

		this.indexAxisTitleCategory = -1;
		this.indexAxisTitleValue = -1;
		this.indexAxisTitleSeries = -1;

		this.indexNullPrevRenders = -1;
		this.indexNullPostRenders = -1;
	}

	/**
	 * Returns null when the axes group has no children. Otherwise every axis composite is added
	 * even when it is empty.
	 */
	private NullCompositeNode makeRendersView(boolean isPrevView) {

		if (getGroupOfAxis().getChildCount() == 0) {

			return null;
		}

		NullCompositeNode rendersView = new NullCompositeNode(null, this);

		Axis categoryAxis = getAxis((byte) 0);
		Axis valueAxis = getAxis((byte) 1);
		Axis seriesAxis = getAxis((byte) 2); // may be null

		NullCompositeNode categoryAxisNViewComponent = makeAxisNullView(categoryAxis, isPrevView);
		NullCompositeNode valueAxisNViewComponent = makeAxisNullView(valueAxis, isPrevView);

		rendersView.add(categoryAxisNViewComponent);
		rendersView.add(valueAxisNViewComponent);

		// The before-render set holds per-axis wall composites for all axes, followed by the grid
		// composites.
		if (isPrevView) {

			if (seriesAxis != null) {

				NullCompositeNode seriesAxisNViewComponent = makeAxisNullView(seriesAxis, isPrevView);
				rendersView.add(seriesAxisNViewComponent);
			}

			addAxisGridView(rendersView, categoryAxis);
			addAxisGridView(rendersView, valueAxis);

			if (seriesAxis != null) {

				addAxisGridView(rendersView, seriesAxis);
			}

		} else if (!isPrevView) {

			// The after-render set holds category and value tick labels and axis lines, then a
			// single composite of markers, data labels and trend lines from all renders, and
			// finally the series axis parts.
			GroupOfChartFormat groupRenders = getGroupOfRender();
			int cfLength = groupRenders.getChildCount();
			NullCompositeNode nAPView = null;

			for (int i = 0; i < cfLength; i++) {

				ChartFormat cf = (ChartFormat) groupRenders.getChild(i);
				Markers markers = (Markers) cf.getChild(cf.indexMarkers);
				GroupOfDataLabel dataLabels = cf.getDataLabels();

				if (markers != null) {

					nAPView = addRenderItem(nAPView, markers);
				}

				if (dataLabels.getChildCount() > 0) {

					nAPView = addRenderItem(nAPView, dataLabels);
				}

				nAPView = cf.getTrendLines().getChildCount() > 0 ? addRenderItem(nAPView, cf.getTrendLines()) : nAPView;
			}

			if (nAPView != null) {

				rendersView.add(nAPView);
			}
			if (seriesAxis != null) {

				NullCompositeNode sAxis = makeAxisNullView(seriesAxis, isPrevView);
				rendersView.add(sAxis);
			}
		}

		return rendersView;
	}

	/**
	 * Major grid goes in before minor grid. The composite is attached only when at least one grid
	 * exists.
	 */
	private void addAxisGridView(NullCompositeNode npvc, Axis axis) {

		NullCompositeNode temp = null;

		if (axis.getMajorGridView() != null) {

			temp = new NullCompositeNode(null, axis);
			temp.add(axis.getMajorGridView());
		}
		if (axis.getMinorGridView() != null) {

			if (temp == null) {

				temp = new NullCompositeNode(null, axis);
			}
			temp.add(axis.getMinorGridView());
		}
		if (temp != null) {

			npvc.add(temp);
		}
	}

	/**
	 * In before-render mode an axis without walls yields an empty composite. In after-render mode
	 * the axis line view is added even when there are no tick labels.
	 */
	private static NullCompositeNode makeAxisNullView(Axis axis, boolean isPrevView) {

		NullCompositeNode axisNViewComponent = new NullCompositeNode(null, axis);

		if (isPrevView && axis.getWallsView() != null) {

			axisNViewComponent.add(axis.getWallsView());

		} else if (!isPrevView) {

			if (axis.getTickLabelsView() != null) {

				axisNViewComponent.add(axis.getTickLabelsView());
			}
			axisNViewComponent.add(axis.getAxisLineView());
		}

		return axisNViewComponent;
	}

	/**
	 * Creates the composite on first use, so makeRendersView adds none when no render has markers,
	 * labels or trend lines.
	 */
	private NullCompositeNode addRenderItem(NullCompositeNode npvc, AbstractNode item) {

		npvc = npvc == null ? new NullCompositeNode(null, this) : npvc;
		npvc.add(item);

		return npvc;
	}
}
