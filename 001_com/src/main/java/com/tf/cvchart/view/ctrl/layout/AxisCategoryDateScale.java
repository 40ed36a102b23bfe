/*
 * Computes date-aware scale values for a category axis. loadFactors copies every user-set factor
 * from the axis option record, and calcAutoFactors fills in the auto ones. It picks a base unit
 * from the category format and the spacing of the category values; calcAutoAxisUnit then derives
 * the major and minor units and calcAutoAxisMinMax sets the bounds. Category min and max are
 * converted from serial numbers into counts of the base unit, so unitsOfBase must be set before
 * either step runs. fitMajorUnitCount reruns both steps with a smaller cap when there are too many
 * major units.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.util.ChartAxisUtils;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

public final class AxisCategoryDateScale
		extends AxisScaleManager {

	public AxisCategoryDateScale(Axis axisView) {
		super(axisView);
	}

	/**
	 * 수정 된 모델에서 팩터 값을 읽어들인다.
	 */
	@Override
	protected final void loadFactors() {
		AxisDoc axisDoc = getAxisDoc();
		Axis axisView = m_axisView;

		//Load Factors
		AxcExtRec axcExtRec = axisDoc.getAxisOption();
		// Only factors whose auto flag is off are copied; the auto ones are left for
		// calcAutoFactors, which formatLogicalAxis calls next.
		if (!axisView.isAutoBaseUnit()) {
			axisView.unitsOfBase = axcExtRec.getBaseUnit();
		}
		if (!axisView.isAutoMin()) {
			axisView.min = axcExtRec.getCategoryMin();
		}
		if (!axisView.isAutoMax()) {
			axisView.max = axcExtRec.getCategoryMax();
		}
		if (!axisView.isAutoMajorUnit()) {
			axisView.unitsOfMajor = axcExtRec.getUnitMajor();
			axisView.majorUnit = axcExtRec.getCategoryMajor();
		}
		if (!axisView.isAutoMinorUnit()) {
			axisView.unitsOfMinor = axcExtRec.getUnitMinor();
			axisView.minorUnit = axcExtRec.getCategoryMinor();
		}

	}

	/**
	 * Major Unit 개수가 정해진 값 이하가 되도록 Major Unit을 재조정합니다.
	 * 이 메서드를 적용하면 Major Unit이 조정됩니다.
	 */
	@Override
	public final void fitMajorUnitCount(int maxMajor) {
		Axis axis = m_axisView;
		double range = Math.abs(axis.max - axis.min);

		/*
		 * (1) Major Unit이 Auto 상태이고
		 * (2) Minor Unit 이 Auto 상태이고
		 * (3) Major Unit 개수가 정해진 값 이상일 경우
		 * Major Unit을 조정한다.
		 */
		if (axis.isAutoMajorUnit() && axis.isAutoMinorUnit() && (range / axis.majorUnit) > maxMajor) {
			// For example a range of 100 with major unit 1 and a cap of 20 exceeds the cap, so the
			// unit is recomputed from the converted category bounds and the bounds are refreshed.
			calcAutoAxisUnit(maxMajor);
			calcAutoAxisMinMax();
		}
	}

	/**
	 * 자동 값들을 계산합니다.
	 */
	@Override
	protected final void calcAutoFactors() {
		Axis axisView = m_axisView;

		//set the axis base unit by using the date format of the categories
		if (axisView.isAutoBaseUnit()) {
			short unitOfBase;
			ChartFormat grpView = ((AxisGroup) m_axisView.parent.parent)
					.getRenderView(0);
			RootView rootView = grpView.getRootView();
			// DateType은 category format으로 판단한다.
			short fmtId = grpView.categoryFormatIndex;
			Format fmt = (Format) rootView.getFormatStrMgr().get(fmtId);
			// Non-date category formats use base unit 0 directly.
			if (!rootView.getFormatHandler().isDateTimeType(fmt.m_compiledFormat)) {
				unitOfBase = 0;
			} else { //Date
				Double[] xPoint = ((AxisGroup) m_axisView.parent.parent)
						.getRenderView(0).renderData.get((byte) 1, 0);

				Double[] maxMinDouble = new Double[2];
				double tmp = Double.MAX_VALUE;
				Double s = null;
				Double e = null;
				// Pairwise scan over all non-null category values keeps the closest pair; for
				// example the values 10, 40 and 100 give a gap of 30.
				for (int i = 0; i < xPoint.length; i++) {
					if (xPoint[i] == null) {
						continue;
					}
					for (int j = i + 1; j < xPoint.length; j++) {
						if (xPoint[j] != null && tmp > Math.abs(xPoint[i].doubleValue() - xPoint[j].doubleValue())) {
							tmp = Math.abs(xPoint[i].doubleValue() - xPoint[j].doubleValue());
							s = xPoint[i];
							e = xPoint[j];
						}
					}
				}

				// With fewer than two non-null values no pair is found, so both ends become 0, the
				// gap is 0 and base unit 0 is chosen.
				if (s == null) {
					s = new Double(0);
				}
				if (e == null) {
					e = new Double(0);
				}

				maxMinDouble[0] = new Double(s.doubleValue());
				maxMinDouble[1] = new Double(e.doubleValue());

				double gap = Math.abs(maxMinDouble[0].doubleValue() - maxMinDouble[1].doubleValue());

				// Gap thresholds: a gap of 30 falls in the middle band and gives base unit 1.
				if (gap < 28) {
					unitOfBase = 0;
				} else if (gap < 365) {
					unitOfBase = 1;
				} else {
					unitOfBase = 2;
				}

				// When the user fixed either major or minor, that unit's kind overrides the guess;
				// a fixed kind of 0 forces base unit 0.
				if (!(axisView.isAutoMajorUnit() && axisView.isAutoMinorUnit())) { //둘 중에 하나는 User가 지정한 것
					switch (axisView.isAutoMajorUnit() ? axisView.unitsOfMinor : axisView.unitsOfMajor) {
					case 0:
						unitOfBase = 0;
						break;
					case 1:
						if (unitOfBase == 365) {
							unitOfBase = 1;
						}
						break;
					}
				}
			}

			axisView.unitsOfBase = unitOfBase;
		}

		// Default cap of 20 major units; the base unit set above feeds the serial-number
		// conversions that both calls use.
		calcAutoAxisUnit(20);
		calcAutoAxisMinMax();
	}

	/**
	 * 축의 Unit (Category)에 자동 값들을 계산합니다.
	 */
	private void calcAutoAxisUnit(final int maxMajor) {
		Axis axisView = m_axisView;

		// MAJOR, MINOR 둘다 AUTO 일때
		if (axisView.isAutoMajorUnit()) { //내부적으로 Major, Minor는 관련이 있다고 보고 처리함 
			if (axisView.isAutoMinorUnit()) {
				double max = axisView.max;
				double min = axisView.min;

				if (axisView.isAutoMax()) {
					max = getConvertedCategoryMax();
				}

				if (axisView.isAutoMin()) {
					min = getConvertedCategoryMin();
				}

				// Range counts one extra slot when the axis crosses between categories or a data
				// table exists; for example min 0 and max 45 give 46, and 46/20 rounds up to a
				// major unit of 3.
				double range = max;
				if (axisView.isAxisBetweenCategories() || isDataTableExist()) {
					range += 1;
				}
				range = Math.abs(range - min);

				double maxSegment = (maxMajor + 0.0);
				double unit = Math.ceil(range / maxSegment);

				// Major units take the base unit's kind, since the range was measured in base
				// units.
				axisView.unitsOfMajor = axisView.unitsOfBase;
				axisView.majorUnit = unit;
			} else { //MAJOR만 AUTO일때
				// With only major on auto, major simply mirrors the user's minor unit and its
				// kind.
				axisView.majorUnit = axisView.minorUnit;
				axisView.unitsOfMajor = axisView.unitsOfMinor;
			}
		}

		//Minor
		if (axisView.isAutoMinorUnit()) {
			// Minor is half the major unit when that half is at least 1 and the major's integer
			// part is even; for example major 4 gives 2, and major 3 or 1 gives 1.
			double minor = axisView.majorUnit / (2 + 0.0);
			boolean oddAndEven = ((((int) axisView.majorUnit) % 2) == 0);

			switch (axisView.unitsOfMajor) {
			case 0:
				axisView.unitsOfMinor = 0;
				if (minor < 1 || !oddAndEven) {
					axisView.minorUnit = 1;
				} else {
					axisView.minorUnit = minor;
				}
				break;
			case 1:
				axisView.unitsOfMinor = 1;
				if (minor < 1 || !oddAndEven) {
					axisView.minorUnit = 1;
				} else {
					axisView.minorUnit = minor;
				}
				break;
			// For unit kind 2 the minor kind varies: a half below 1 switches to 6 of kind 1, and
			// an odd major uses 1 of kind 2.
			case 2:
				if (minor < 1) {
					axisView.minorUnit = 6;
					axisView.unitsOfMinor = 1;
				} else if (!oddAndEven) {
					axisView.minorUnit = 1;
					axisView.unitsOfMinor = 2;
				} else {
					axisView.minorUnit = minor;
					axisView.unitsOfMinor = 2;
				}
				break;
			}
		}
	}

	private boolean is1904Date() {
		RootView rootView = m_axisView.getRootView();
		return rootView.is1904Date();
	}

	/**
	 * Conversion failures are logged and yield 0, so a bad serial number turns that bound into 0
	 * instead of throwing.
	 */
	private static int getOffsetNumBytBaseUnit(double target, short baseUnit, boolean is1904Date) {
		try {
			return ChartAxisUtils.getOffsetNumberFromSerialNumber(target, baseUnit, is1904Date);
		} catch (SerialNumberConversionException e1) {
			TFLog.trace(TFLog.Category.CALC, e1.getMessage(), e1);
		}
		return 0;
	}

	/**
	 * Takes the smallest category value across the groups considered by getGroupMin and expresses
	 * it as a count of the current base unit.
	 */
	private double getConvertedCategoryMin() {
		double seriesMin = getGroupMin((byte) 1);
		boolean is1904Date = is1904Date();
		return getOffsetNumBytBaseUnit(seriesMin, m_axisView.unitsOfBase, is1904Date);
	}

	private double getConvertedCategoryMax() {
		double seriesMax = getGroupMax((byte) 1);
		boolean is1904Date = is1904Date();
		return getOffsetNumBytBaseUnit(seriesMax, m_axisView.unitsOfBase, is1904Date);
	}

	/**
	 * Only the bounds whose auto flag is set are written; the +1 is added before that check, so a
	 * user-set max is left untouched.
	 */
	private void calcAutoAxisMinMax() {
		Axis axisView = m_axisView;
		double min = axisView.min;
		double max = axisView.max;

		if (axisView.isAutoMax()) {
			max = getConvertedCategoryMax();
		}
		if (axisView.isAutoMin()) {
			min = getConvertedCategoryMin();
		}
		//AxisBetweenCategories => true , 뒷쪽에 그려줄 공간이 부족하게 보이므로 +1
		if (axisView.isAxisBetweenCategories() || isDataTableExist()) {
			max += 1;
		}
		if (axisView.isAutoMin() && axisView.isAutoMax()) {
			axisView.min = min;
			axisView.max = max;
		} else {
			if (axisView.isAutoMin())
				axisView.min = min;
			else if (axisView.isAutoMax())
				axisView.max = max;
		}
	}

}
