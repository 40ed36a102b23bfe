package com.tf.show.doc.text;

/**
 * A field in slide text: a date/time, slide number, header or footer that is replaced by its
 * current value when the text is shown. Stored under {@link ShowStyleConstants#FieldData}.
 */
public final class FieldData {

	/** the record type of the field (4087 date/time, 4088 today's date, 4056 slide number, ...) */
	public int type;
	/** the date format of a date field, -1 when not set */
	public int dateType;

	/**
	 * Neither value is checked; both fields stay public and may be changed after the field is
	 * stored.
	 */
	public FieldData(int type, int dateType) {
		this.type = type;
		this.dateType = dateType;
	}

	@Override
	public String toString() {
		return "FieldData[type=" + type + ", dateType=" + dateType + "]";
	}
}
