package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Converts the adjust values of a preset shape between the binary drawing format, whose values are
 * in the 21600 unit geometry of the shape, and DrawingML, whose avLst guides are in 100000ths.
 * Shapes with one adjust value name it "adj"; the others name them "adj1", "adj2" and so on in the
 * order of the binary adjust values. The scale is linear, which is exact for the shapes whose adjust
 * value is a share of the shape's size (round rectangle, octagon, can, cube and the like).
 */
public final class AdjustValueConverter {

	private static final double VML_UNITS = 21600.0;
	private static final double DRAWINGML_UNITS = 100000.0;

	/** Shape types whose single adjust value DrawingML calls "adj". */
	private static final Set<Integer> SINGLE_ADJUST = new HashSet<Integer>(Arrays.asList(
			2, 7, 8, 9, 10, 11, 15, 16, 18, 21, 22, 23, 55, 57, 58, 59, 60, 65, 84, 85, 86, 92, 96, 97, 98,
			183, 184, 185, 186, 187));

	private AdjustValueConverter() {
	}

	private static String name(int shapeType, int index) {
		if (SINGLE_ADJUST.contains(shapeType) && index == 0) {
			return "adj";
		}
		return "adj" + (index + 1);
	}

	/**
	 * @param values the adjust values of the shape, null where a value is not set
	 * @return the avLst guides by name, in the order of the values
	 */
	public static Map<String, Integer> toDrawingMLValues(Integer[] values, int shapeType, double width,
			double height) {
		Map<String, Integer> result = new LinkedHashMap<String, Integer>();
		if (values == null) {
			return result;
		}
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				result.put(name(shapeType, i), (int) Math.round(values[i] * DRAWINGML_UNITS / VML_UNITS));
			}
		}
		return result;
	}

	/**
	 * @param values the avLst guides by name
	 * @return the adjust values of the shape up to the first one without a guide; null when the
	 *         first adjust value has no guide
	 */
	public static Integer[] toVMLValues(Map<String, Integer> values, Integer shapeType, double width,
			double height) {
		if (values == null || values.isEmpty()) {
			return null;
		}
		int last = -1;
		Integer[] result = new Integer[8];
		for (Map.Entry<String, Integer> entry : values.entrySet()) {
			int index = indexOf(entry.getKey());
			if (index < 0 || index >= result.length || entry.getValue() == null) {
				continue;
			}
			result[index] = (int) Math.round(entry.getValue() * VML_UNITS / DRAWINGML_UNITS);
			last = Math.max(last, index);
		}
		if (last < 0) {
			return null;
		}
		// the shape takes the values in order, so the values after a missing one are dropped and
		// the shape keeps its defaults for them
		int count = 0;
		while (count <= last && result[count] != null) {
			count++;
		}
		if (count == 0) {
			return null;
		}
		Integer[] trimmed = Arrays.copyOf(result, count);
		return trimmed;
	}

	private static int indexOf(String name) {
		if ("adj".equals(name)) {
			return 0;
		}
		if (name != null && name.startsWith("adj")) {
			try {
				return Integer.parseInt(name.substring(3)) - 1;
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		return -1;
	}
}
