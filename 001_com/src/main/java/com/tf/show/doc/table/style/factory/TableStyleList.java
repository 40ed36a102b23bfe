package com.tf.show.doc.table.style.factory;

import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;
import com.tf.show.util.ShowDocUtil;

import java.util.LinkedHashMap;

/**
 * The table styles of a document: the built-in styles made from templates and the styles read
 * from the table styles part (kept under their style ID).
 */
public final class TableStyleList {

	/** the style of new tables */
	public TableStyleIDList defaultTableStyleID = TableStyleIDList.Theme_2;
	/**
	 * Built-in styles by ID, in the order they were added; a null style is never kept.
	 */
	public LinkedHashMap<TableStyleIDList, DefaultTableStyle> presetList = new LinkedHashMap<TableStyleIDList, DefaultTableStyle>();
	/**
	 * Styles read from the file, keyed by their ID string as read, which may or may not carry
	 * braces.
	 */
	public LinkedHashMap<String, TemporaryTableStyle> temporaryList = new LinkedHashMap<String, TemporaryTableStyle>();

	public TableStyleList() {
	}

	/**
	 * Keeps the built-in style; a null style is not kept.
	 */
	public final void addTableStyle(TableStyleIDList id, DefaultTableStyle style) {
		if (id != null && style != null) {
			presetList.put(id, style);
		}
	}

	public final boolean hasTableStyle(TableStyleIDList id) {
		return presetList.containsKey(id);
	}

	/**
	 * Returns the style read under the ID (with or without braces), or null.
	 */
	public final TemporaryTableStyle getTemporaryTableStyle(String id) {
		if (id == null) {
			return null;
		}
		TemporaryTableStyle style = temporaryList.get(id);
		if (style == null) {
			// Example: "{X}" is next tried as "X", and "X" as "{X}", so a style is found however
			// either side wrote its braces.
			String bare = id.startsWith("{") && id.endsWith("}") ? id.substring(1, id.length() - 1) : id;
			style = temporaryList.get(bare);
			if (style == null) {
				style = temporaryList.get("{" + bare + "}");
			}
		}
		return style;
	}

	/**
	 * Returns the style of the table: the built-in style of its style ID, else the style read
	 * under that ID. A table whose style is neither gets the table grid style, made for its
	 * master and kept.
	 */
	public final DefaultTableStyle getTableStyle(ShowTableShape tableShape) {
		TableProperties properties = tableShape.getTableProperties();
		TableStyleID styleID = properties != null ? properties.getTableStyleId() : null;
		TableStyleIDList id = styleID != null ? styleID.getTableStyleID() : null;
		// A built-in style wins over a read style with the same ID.
		if (id != null && presetList.containsKey(id)) {
			return presetList.get(id);
		}
		// The lookup key is the built-in ID's string when the ID is known, else the read style's
		// ID.
		String key = id != null ? id.getTableStyleID() : (styleID != null ? styleID.getTemporaryTableStyleID() : null);
		TemporaryTableStyle temporary = getTemporaryTableStyle(key);
		if (temporary != null) {
			return temporary;
		}
		// An ID with no template falls back to Theme_8.
		TableStyleIDList fallback = id != null && TableStyleFactory.hasTemplate(null, id) ? id : TableStyleIDList.Theme_8;
		DefaultTableStyle style = presetList.get(fallback);
		if (style == null) {
			Master master = null;
			// Only a table on a slide gets its master; any other table's style is made with a null
			// master.
			if (tableShape.getContainer() instanceof Slide) {
				Slide slide = (Slide) tableShape.getContainer();
				master = ShowDocUtil.getMaster(slide.getDocument(), slide);
			}
			style = TableStyleFactory.createTableStyle(null, fallback, master);
			// Kept, so later tables with the same fallback reuse this style; a null style is not
			// kept and is made again next time.
			addTableStyle(fallback, style);
		}
		return style;
	}
}
