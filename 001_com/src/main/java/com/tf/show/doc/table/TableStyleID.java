package com.tf.show.doc.table;

import com.tf.show.doc.table.style.factory.TableStyleIDList;

/**
 * The style ID of a table (a:tableStyleId): a built-in style, or the ID of a style read from the
 * table styles part of the file.
 */
public class TableStyleID extends TableElement {

	private TableStyleIDList tableStyleID;
	private String temporaryTableStyleID;

	public TableStyleID(String name) {
		super(name);
	}

	/**
	 * Sets the ID from its text: a built-in style when the ID is one, otherwise the ID of a style
	 * of the file.
	 */
	public void setTableStyleID(String id) {
		// A null ID stays null, and both fields end up null.
		String text = id != null ? id.trim() : null;
		tableStyleID = TableStyleIDList.getTableStyleID(text);
		// For a non-null ID exactly one field is set: the built-in style, or the trimmed text.
		temporaryTableStyleID = tableStyleID == null ? text : null;
	}

	/**
	 * A null style clears both fields.
	 */
	public void setTableStyleID(TableStyleIDList id) {
		tableStyleID = id;
		temporaryTableStyleID = null;
	}

	/**
	 * Returns the built-in style, or null for a style of the file.
	 */
	public TableStyleIDList getTableStyleID() {
		return tableStyleID;
	}

	/**
	 * Returns the ID of the style of the file, or null for a built-in style.
	 */
	public String getTemporaryTableStyleID() {
		return temporaryTableStyleID;
	}

	@Override
	public String toString() {
		// The text between the tags is "null" when neither field is set.
		return "\n<" + getName() + ">" + (tableStyleID != null ? tableStyleID.getTableStyleID() : temporaryTableStyleID)
				+ "</" + getName() + ">";
	}
}
