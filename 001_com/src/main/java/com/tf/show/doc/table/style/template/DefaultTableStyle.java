package com.tf.show.doc.table.style.template;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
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

	/**
	 * A part with no entry is undefined, and getTableStyleContext returns null for it.
	 */
	protected HashMap<TableStyleElement, TableStyleContext> styles = new HashMap<TableStyleElement, TableStyleContext>();

	private StyleContext defaultTextStyle;

	public DefaultTableStyle(IMasterTextStyle mts) {
		// The init methods run inside this constructor, before a subclass's own fields are set, so
		// an override may use only what this class holds.
		defaultTextStyle = initTextStyle(mts);
		// The whole table comes first, because initTextStyleToWholeStyle copies from the
		// Whole_Table part.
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

	/**
	 * The default puts nothing, so the part stays undefined.
	 */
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
		// Example: level 0 gives "ParentTextStyle0". Every text context uses the same names, so
		// levels match up across parts.
		return "ParentTextStyle" + level;
	}

	/**
	 * Makes the text styles of the levels, each resolving to the master's other text style of
	 * its level.
	 */
	protected StyleContext initTextStyle(IMasterTextStyle mts) {
		StyleContext context = new StyleContext();
		// Levels 0 to 8. With a null mts, no level has a parent style.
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
			// A level with no style is skipped.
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
		// Nothing is copied while the whole-table part or its text is missing, for example before
		// initWholeTableStyle has run.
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
				// The name and the resolving parent are not copied, so the target keeps its own
				// name and parent.
				if (name != AttributeSet.NameAttribute && name != AttributeSet.ResolveAttribute) {
					target.addAttribute(name, source.getAttribute(name));
				}
			}
		}
	}

	/**
	 * Makes a part whose text of all levels has the scheme colour, made bold when asked.
	 */
	protected TableStyleContext createTextPart(IMasterTextStyle mts, ColorSchemeKey textColor, boolean bold) {
		TableStyleContext context = new TableStyleContext();
		// Each part gets text styles of its own, so the colour and bold set here leave other parts
		// alone.
		StyleContext textContext = initTextStyle(mts);
		MSOColor color = new MSOColor(0);
		color.setType(8);
		color.setValue(textColor.getIndex());
		initTextColor(textContext, color);
		if (bold) {
			initTextBoldStyle(textContext, true);
		}
		context.setTextStyle(textContext);
		return context;
	}

	/**
	 * Fills the part with the scheme colour lightened by the tint (1 keeps the colour, 0 is white).
	 */
	protected static TableStyleContext fill(TableStyleContext context, ColorSchemeKey color, float tint) {
		context.setBackgroundColor(color);
		// Only a tint below 1 is set. Example: 0.75f lightens the fill, while 1f leaves the
		// context's tint as it was.
		if (tint < 1) {
			context.setTint(tint);
		}
		return context;
	}

	/**
	 * Fills the bands of rows and of columns with the scheme colour lightened by the tint.
	 */
	protected void putBands(ColorSchemeKey color, float tint) {
		// Only band 1 of each direction is filled; the band 2 parts stay undefined.
		styles.put(TableStyleElement.Band_1_Horizontal, fill(new TableStyleContext(), color, tint));
		styles.put(TableStyleElement.Band_1_Vertical, fill(new TableStyleContext(), color, tint));
	}

	/**
	 * Makes the text of the first and the last column bold, of the scheme colour.
	 */
	protected void putBoldColumns(IMasterTextStyle mts, ColorSchemeKey textColor) {
		// This also puts the last column and replaces any Last_Colume part put earlier. The
		// constructor runs initLastColumeStyle before initFirstColumeStyle.
		styles.put(TableStyleElement.First_Colume, createTextPart(mts, textColor, true));
		styles.put(TableStyleElement.Last_Colume, createTextPart(mts, textColor, true));
	}

	/**
	 * Draws the borders of the part in the theme's line of the reference (1 thin to 3 thick) and
	 * the scheme colour, each border with a line of its own.
	 */
	protected static void setLines(TableStyleContext context, int lineRef, ColorSchemeKey color,
			TableStyleBorderType... borders) {
		for (TableStyleBorderType border : borders) {
			// A line of its own for each border, so a change to one border's line leaves the
			// others alone.
			TableLineContext line = new TableLineContext();
			line.lineRef = lineRef;
			line.lineColor = color;
			context.setLineContext(border, line);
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
		// Null here: the base style has no main colour.
		return null;
	}

	/**
	 * The background getters return null here; TemporaryTableStyle returns the values set on it.
	 */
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
		// Null values are skipped, because the map accepts them.
		for (TableStyleContext context : styles.values()) {
			if (context != null) {
				context.clear();
			}
		}
		// Afterwards no part is defined. The default text styles are kept.
		styles.clear();
	}
}
