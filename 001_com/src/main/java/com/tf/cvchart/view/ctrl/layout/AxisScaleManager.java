package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Context;
import com.tf.cvchart.view.ctrl.Groups;

/**
 * Base for the per-axis scale managers. It works out min, max and units in place on the linked
 * Axis.
 */
public abstract class AxisScaleManager {

	/** 링크가 걸린 축 정보  */
	Axis m_axisView;

	/** formatting 이 완료된 상태인가 */
	boolean formatted = false;

	public AxisScaleManager(Axis axisView) {
		m_axisView = axisView;
	}

	protected final double getGroupMax(byte info) {
		AxisGroup groupView = (AxisGroup) m_axisView.parent.parent;
		double max = groupView.getGroupMax(info);

		//Test for isSecondAxisGroup .dataTable은 고려대상이 아니다.
		if (((Groups) groupView.parent).getChildCount() > 1) {
			AxisGroup s;
			if (groupView.getAxisIndex() == 0) {
				s = ((Groups) groupView.parent).getGroupViewAt(1);
			} else {
				s = ((Groups) groupView.parent).getGroupViewAt(0);
			}

			if (s.getGroupOfAxis().getChildCount() != 0) {
				Axis cur;
				Axis other;
				if (info == 1) {
					cur = groupView.getAxis((byte) 0);
					other = s.getAxis((byte) 0);
				} else { // 내부 로직상 y축밖에 없음.
					cur = groupView.getAxis((byte) 1);
					other = s.getAxis((byte) 1);
				}

				boolean showHiddenData = true;
				if (!cur.isShowing(showHiddenData) || !other.isShowing(showHiddenData)) {
					max = Math.max(s.getGroupMax(info), max);
				}
			}
		}
		return max;
	}

	protected final double getGroupMin(byte info) {
		AxisGroup groupView = (AxisGroup) m_axisView.parent.parent;
		double min = groupView.getGroupMin(info);
		if (((Groups) groupView.parent).getChildCount() > 1) {
			AxisGroup s;
			if (groupView.getAxisIndex() == 0) {
				s = ((Groups) groupView.parent).getGroupViewAt(1);
			} else {
				s = ((Groups) groupView.parent).getGroupViewAt(0);
			}

			if (s.getGroupOfAxis().getChildCount() != 0) {
				Axis cur;
				Axis other;
				if (info == 1) {
					cur = groupView.getAxis((byte) 0);
					other = s.getAxis((byte) 0);
				} else {
					cur = groupView.getAxis((byte) 1);
					other = s.getAxis((byte) 1);
				}

				boolean showHiddenData = true;
				if (!cur.isShowing(showHiddenData) || !other.isShowing(showHiddenData)) {
					min = Math.min(s.getGroupMin(info), min);
				}
			}
		}
		return min;
	}

	/**
	 * 축 옵션을 Formatting 합니다.
	 * 이 메소드를 실행하면 min, max, unitMin, unitMax 등의 값이 자동 계산됩니다.
	 */
	public final void formatLogicalAxis() {

		// load factors
		loadFactors();

		// calc auto factors
		calcAutoFactors();

		formatted = true;

	}

	/**
	 * 계산 된 Min / Max값을 비율로 리턴한다
	 */
	public double getLogicalPosition(double seriesPos) {

		Axis axis = m_axisView;

		double max = axis.max;
		double min = axis.min;

		double logicalPos = 0.0;

		// Clamps to [min, max] and maps to 0..1; when min equals max, the result is NaN. Example:
		// 5 on a 0 to 20 axis gives 0.25, or 0.75 when the plot order is reversed.
		if (seriesPos > max) {
			seriesPos = max;
		}
		if (seriesPos < min) {
			seriesPos = min;
		}

		logicalPos = Math.abs(seriesPos - min);
		logicalPos *= (1 / (max - min));

		if (axis.isReversePlotOrder()) {
			logicalPos = 1 - logicalPos;
		}

		return logicalPos;
	}

	/**
	 * 자동 값들을 계산합니다.
	 */
	protected abstract void calcAutoFactors();

	/**
	 * 모델의 정보를 읽어들입니다.
	 */
	protected abstract void loadFactors();

	/**
	 * Major Unit 개수가 정해진 값 이하가 되도록 Major Unit을 재조정합니다.
	 * 이 메서드를 적용하면 Major Unit이 조정됩니다.
	 */
	public abstract void fitMajorUnitCount(int maxMajor);

	/**
	 * 연관 된 모델을 리턴한다.
	 */
	protected final AxisDoc getAxisDoc() {
		return (AxisDoc) m_axisView.model;
	}

	/**
	 * Data type 1 is for axis type 0, 3 is for logarithmic scales, and 0 covers every other case.
	 */
	protected final byte getDataType() {
		byte data = 0;
		if (m_axisView.getAxisType() == 0) {
			data = 1;
		} else if (this instanceof AxisValueLogarithmicScale) {
			data = 3;
		}
		return data;
	}

	protected final boolean isDataTableExist() {
		// The Context sits four parents above the axis; a different view tree depth breaks this
		// cast.
		return ((Context) m_axisView.parent.parent.parent.parent)
				.isDataTableExist();
	}

}
