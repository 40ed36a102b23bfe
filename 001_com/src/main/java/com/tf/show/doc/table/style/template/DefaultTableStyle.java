package com.tf.show.doc.table.style.template;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.StyleContext;

import java.util.Enumeration;
import java.util.HashMap;

/**
 * A table style: the look of each part of a table (whole table, bands, first and last rows and
 * columns, corner cells). A template fills the parts in its init methods, which the constructor
 * calls with the whole table first. Text styles have one style per level, resolving to the
 * master's other text style.
 */
public class DefaultTableStyle {

	/** number of text levels */
	private static final int LEVELS = 9;

	protected HashMap<TableStyleElement, TableStyleContext> styles = new HashMap<TableStyleElement, TableStyleContext>();

	private StyleContext defaultTextStyle;

	public DefaultTableStyle(IMasterTextStyle mts) {
		defaultTextStyle = initTextStyle(mts);
		initWholeTableStyle(mts);
		initBand1HorizontalStyle(mts);
		initBand2HorizontalStyle(mts);
		initBand1VerticalStyle(mts);
		initBand2VerticalStyle(mts);
		initLastColumeStyle(mts);
		initFirstColumeStyle(mts);
		initLastRowStyle(mts);
		initFirstRowStyle(mts);
		initNorthEastCellStyle(mts);
		initNorthWestCellStyle(mts);
		initSouthEastCellStyle(mts);
		initSouthWestCellStyle(mts);
	}

	protected void initWholeTableStyle(IMasterTextStyle mts) {
	}

	protected void initBand1HorizontalStyle(IMasterTextStyle mts) {
	}

	protected void initBand2HorizontalStyle(IMasterTextStyle mts) {
	}

	protected void initBand1VerticalStyle(IMasterTextStyle mts) {
	}

	protected void initBand2VerticalStyle(IMasterTextStyle mts) {
	}

	protected void initLastColumeStyle(IMasterTextStyle mts) {
	}

	protected void initFirstColumeStyle(IMasterTextStyle mts) {
	}

	protected void initLastRowStyle(IMasterTextStyle mts) {
	}

	protected void initFirstRowStyle(IMasterTextStyle mts) {
	}

	protected void initNorthEastCellStyle(IMasterTextStyle mts) {
	}

	protected void initNorthWestCellStyle(IMasterTextStyle mts) {
	}

	protected void initSouthEastCellStyle(IMasterTextStyle mts) {
	}

	protected void initSouthWestCellStyle(IMasterTextStyle mts) {
	}

	/**
	 * Returns the name of the text style of the level.
	 */
	public static String getLevelName(int level) {
		return "ParentTextStyle" + level;
	}

	/**
	 * Makes the text styles of the levels, each resolving to the master's other text style of
	 * its level.
	 */
	protected StyleContext initTextStyle(IMasterTextStyle mts) {
		StyleContext context = new StyleContext();
		for (int level = 0; level < LEVELS; level++) {
			Style parent = mts != null ? mts.getMasterTextStyle(MasterStyleTextType.OTHER, level) : null;
			context.addStyle(getLevelName(level), parent);
		}
		return context;
	}

	/**
	 * Sets the text color of all levels.
	 */
	protected void initTextColor(StyleContext context, MSOColor color) {
		for (int level = 0; level < LEVELS; level++) {
			Style style = context.getStyle(getLevelName(level));
			if (style != null) {
				ShowStyleConstants.setFontColorIndex(style, color);
			}
		}
	}

	/**
	 * Makes the text of all levels bold or not.
	 */
	protected void initTextBoldStyle(StyleContext context, boolean bold) {
		for (int level = 0; level < LEVELS; level++) {
			Style style = context.getStyle(getLevelName(level));
			if (style != null) {
				ShowStyleConstants.setBold(style, bold);
			}
		}
	}

	/**
	 * Copies the text attributes of the whole table's levels into the levels of the context.
	 */
	protected void initTextStyleToWholeStyle(StyleContext context) {
		TableStyleContext whole = styles.get(TableStyleElement.Whole_Table);
		StyleContext wholeText = whole != null ? whole.getTextStyle() : null;
		if (wholeText == null) {
			return;
		}
		for (int level = 0; level < LEVELS; level++) {
			Style source = wholeText.getStyle(getLevelName(level));
			Style target = context.getStyle(getLevelName(level));
			if (source == null || target == null) {
				continue;
			}
			for (Enumeration<?> names = source.getAttributeNames(); names.hasMoreElements();) {
				Object name = names.nextElement();
				if (name != AttributeSet.NameAttribute && name != AttributeSet.ResolveAttribute) {
					target.addAttribute(name, source.getAttribute(name));
				}
			}
		}
	}

	/**
	 * Returns the look of the part, or null when the style does not define the part.
	 */
	public TableStyleContext getTableStyleContext(TableStyleElement element) {
		return styles.get(element);
	}

	/**
	 * Returns the text styles used where a part has none of its own.
	 */
	public StyleContext getDefaultTextStyle() {
		return defaultTextStyle;
	}

	/**
	 * Returns the scheme color the template draws its parts in, or null when the style has none.
	 */
	protected ColorSchemeKey getMainColor() {
		return null;
	}

	public Integer getBackgroundFillRef() {
		return null;
	}

	public MSOColor getBackgroundFillColor() {
		return null;
	}

	public Integer getBackgroundEffectRef() {
		return null;
	}

	public MSOColor getBackgroundEffectColor() {
		return null;
	}

	/**
	 * Releases the parts of the style.
	 */
	public void clear() {
		for (TableStyleContext context : styles.values()) {
			if (context != null) {
				context.clear();
			}
		}
		styles.clear();
	}
}
