package com.tf.show.doc.table;

import com.tf.drawing.FillFormat;
import com.tf.show.doc.table.context.TableFillContext;

/**
 * Helpers for tables.
 */
public final class TableUtils {

	/** the narrowest text a column keeps, in twips */
	private static final Integer MINIMUM_TEXT_WIDTH = Integer.valueOf(144);

	private TableUtils() {
	}

	public static FillFormat fillContextToFillFormat(TableFillContext fillContext) {
		return TableFillContext.fillContextToFillFormat(fillContext);
	}

	public static TableFillContext fillFormatToFillContext(FillFormat fillFormat) {
		return TableFillContext.fillFormatToFillContext(fillFormat);
	}

	/**
	 * Returns the narrowest width the text of a column keeps besides the margins.
	 */
	public static Integer getMinimumTextWidth() {
		// The same Integer instance is returned on every call.
		return MINIMUM_TEXT_WIDTH;
	}

	public static boolean hasSameGridSpanValue(ShowTableShape table, int row, int col) {
		return TableCell.hasSameGridSpanValue(table, row, col);
	}

	public static boolean hasSameRowSpanValue(ShowTableShape table, int row, int col) {
		return TableCell.hasSameRowSpanValue(table, row, col);
	}
}
