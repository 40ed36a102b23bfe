/*
 * Computes scale values for a plain category or series axis. loadFactors reads the tick and label
 * frequency from the model unless the axis is a date axis, and calcAutoFactors sets the bounds and
 * units. fitMajorUnitCount thins the labels by raising the label frequency.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;

public final class AxisCategorySeriesScale
		extends AxisScaleManager {

	public AxisCategorySeriesScale(Axis axisView) {
		super(axisView);
	}

	@Override
	protected final void loadFactors() {
		Axis axisView = m_axisView;
		AxisDoc axisDoc = getAxisDoc();

		//Load Factors
		if (!axisView.isDateAxis()) {
			axisView.tickFrequency = axisDoc.getCatSerRange().getTickFrequency();
			axisView.labelFrequency = axisDoc.getCatSerRange().getLabelFrequency();
		}
	}

	/**
	 * 자동 값들을 계산합니다.
	 */
	@Override
	protected final void calcAutoFactors() {
		Axis axisView = m_axisView;

		// Axis type 0 spans the category values, with one extra slot when the axis crosses between
		// categories or a data table exists. Other types run from 1 to the group count, plus 1
		// unless the chart is a surface chart; for example 3 groups give max 4.
		if (axisView.getAxisType() == 0) {
			double max = getGroupMax((byte) 1);
			axisView.min = getGroupMin((byte) 1);
			boolean axisBetweenCategories = axisView.isAxisBetweenCategories();
			if (axisBetweenCategories || isDataTableExist()) {
				max += 1;
			}
			axisView.max = max;
			axisView.majorUnit = 1;
			axisView.minorUnit = 0.5;
		} else {

			axisView.min = 1;

			AxisGroup grpView = (AxisGroup) m_axisView.parent.parent;
			int group = grpView.getGroupCount(true);

			if (axisView.isSurfaceChart()) {
				axisView.max = group;
			} else {
				axisView.max = group + 1;
			}
			axisView.majorUnit = 1;
			axisView.minorUnit = 0.5;
		}
	}

	/**
	 * Major Unit 개수가 정해진 값 이하가 되도록 Major Unit을 재조정합니다.
	 * 이 메서드를 적용하면 Major Unit이 조정됩니다.
	 */
	@Override
	public final void fitMajorUnitCount(int maxMajor) {
		Axis axis = m_axisView;
		AxisDoc axisDoc = getAxisDoc();

		/*
		 * (1) categorySeries이고,
		 * (2) axis dataType을 따르지 않는 경우에 자동 조정한다.
		 */
		boolean bAutoMajorInterval = axisDoc.getCatSerRange() != null && axisDoc.getAxisExtDoc() == null;
		if (bAutoMajorInterval) {
			// For example an axis range of 50 with a cap of 20 gives ceil(2.5)=3; this method only
			// ever raises the frequency.
			short labelFreq = (short) Math.ceil(axis.getAxisRange() / maxMajor);
			if (labelFreq > 0 && axis.labelFrequency < labelFreq) {
				axis.labelFrequency = labelFreq;
			}
		}
	}
}
