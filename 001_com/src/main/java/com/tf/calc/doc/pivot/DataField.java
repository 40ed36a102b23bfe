/*
 * Describes one value field of a pivot table: the source field id, a display name, an aggregation
 * function code and display format settings. clone copies every setting into a new instance,
 * ordering and equality go by name alone, and getAggregationFunctionName maps a function code to a
 * localized label.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.util.Localizer;

public final class DataField implements Comparable {

	private int fieldId;
	private String name;
	private byte aggregationFunction;
	/**
	 * Both constructors set this to 0; the display format field and item ids keep Java's default
	 * of 0.
	 */
	private byte displayFormat;
	private int displayFormatFieldId;
	private int displayFormatFieldItemId;
	private short numFmtId;

	/**
	 * This constructor leaves name null, so setName must be called before compareTo or equals,
	 * which call methods on name.
	 */
	public DataField(int fieldId, byte aggregationFunction) {
		this.fieldId = fieldId;
		this.aggregationFunction = aggregationFunction;
		this.displayFormat = 0;
	}

	/**
	 * Private, and used only by clone so that the name is copied along with the id and function.
	 */
	private DataField(int fieldId, String name, byte aggregationFunction) {
		this.fieldId = fieldId;
		this.name = name;
		this.aggregationFunction = aggregationFunction;
		this.displayFormat = 0;
	}

	public final DataField clone() {
		DataField dataField = new DataField(fieldId, name, aggregationFunction);
		dataField.displayFormat = this.displayFormat;
		dataField.displayFormatFieldId = displayFormatFieldId;
		dataField.displayFormatFieldItemId = displayFormatFieldItemId;
		dataField.numFmtId = numFmtId;
		return dataField;
	}

	public final int getFieldId() {
		return fieldId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final byte getAggregationFunction() {
		return aggregationFunction;
	}

	public final byte getDisplayFormat() {
		return displayFormat;
	}

	public final void setDisplayFormat(byte displayFormat) {
		this.displayFormat = displayFormat;
	}

	public final int getDisplayFormatFieldId() {
		return displayFormatFieldId;
	}

	public final void setDisplayFormatFieldId(int displayFormatFieldId) {
		this.displayFormatFieldId = displayFormatFieldId;
	}

	public final int getDisplayFormatFieldItemId() {
		return displayFormatFieldItemId;
	}

	public final void setDisplayFormatFieldItemId(int displayFormatFieldItemId) {
		this.displayFormatFieldItemId = displayFormatFieldItemId;
	}

	public final short getNumFmtId() {
		return numFmtId;
	}

	public final void setNumFmtId(short numFmtId) {
		this.numFmtId = numFmtId;
	}

	public static final String getAggregationFunctionName(int aggregationFunction) {
		String name;
		// Codes 0 to 9 each select their own message key. Any other code, such as 10 or -1, falls
		// through to the VARP key.
		switch (aggregationFunction) {
		case 0:
			name = Localizer.getMessage("ID_PIVOT_DATA_FIELD_SUM_OF");
			break;
		case 1:
			name = Localizer.getMessage("ID_PIVOT_DATA_FIELD_COUNT_OF");
			break;
		case 2:
			name = Localizer.getMessage("ID_PIVOT_DATA_FIELD_AVERAGE_OF");
			break;
		case 3:
			name = Localizer.getMessage("ID_PIVOT_DATA_FIELD_MAX_OF");
			break;
		case 4:
			name = Localizer.getMessage("ID_PIVOT_DATA_FIELD_MIN_OF");
			break;
		case 5:
			name = Localizer.getMessage("ID_PIVOT_DATA_FIELD_PRODUCT_OF");
			break;
		case 6:
			name = Localizer.getMessage("ID_PIVOT_DATA_FIELD_COUNTNUMS_OF");
			break;
		case 7:
			name = Localizer.getMessage("ID_PIVOT_DATA_FIELD_STDDEV_OF");
			break;
		case 8:
			name = Localizer.getMessage("ID_PIVOT_DATA_FIELD_STDDEVP_OF");
			break;
		case 9:
			name = Localizer.getMessage("ID_PIVOT_DATA_FIELD_VAR_OF");
			break;
		default:
			name = Localizer.getMessage("ID_PIVOT_DATA_FIELD_VARP_OF");
		}
		return name;
	}

	public final int compareTo(Object obj) {
		// An argument that is not a DataField sorts as -1; otherwise the names are compared with
		// String.compareTo.
		return !(obj instanceof DataField) ? -1 : name.compareTo(((DataField) obj).name);
	}

	/**
	 * Equality follows the name only, matching compareTo returning 0, so two fields with different
	 * ids but the same name are equal.
	 */
	public final boolean equals(Object obj) {
		return name.equals(((DataField) obj).name);
	}
}
