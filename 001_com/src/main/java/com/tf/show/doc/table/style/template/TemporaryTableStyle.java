package com.tf.show.doc.table.style.template;

import com.tf.drawing.MSOColor;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.StyleContext;

import java.util.HashMap;

/**
 * A table style read from the table styles part of a file (a:tblStyle) rather than made from a
 * template: the parts, the text font style of each part and the table background.
 */
public class TemporaryTableStyle extends DefaultTableStyle {

	/**
	 * The font style of each part, kept apart from the parts and merged into a part's text only
	 * when that part is first asked for.
	 */
	private HashMap<TableStyleElement, SimpleAttributeSet> fontStyles = new HashMap<TableStyleElement, SimpleAttributeSet>();
	private Integer backgroundFillRef;
	private MSOColor backgroundFillColor;
	private Integer backgroundEffectRef;
	private MSOColor backgroundEffectColor;

	public TemporaryTableStyle() {
		// With no master text styles, the levels have no parent; the init methods here put
		// nothing, so the style starts with no parts.
		super(null);
	}

	public void putTableStyleContext(TableStyleElement element, TableStyleContext context) {
		styles.put(element, context);
	}

	public boolean hasTableStyleContext(TableStyleElement element) {
		return styles.containsKey(element);
	}

	/**
	 * Returns the look of the part; a part with a font style but no text style gets text styles
	 * carrying the font style.
	 */
	@Override
	public TableStyleContext getTableStyleContext(TableStyleElement element) {
		TableStyleContext context = styles.get(element);
		// Text styles are made once, on the first request. After that the part has text styles, so
		// a font style put later is not merged in.
		if (context != null && context.getTextStyle() == null && fontStyles.containsKey(element)) {
			// No master is given, so each level carries only the font style's attributes.
			StyleContext text = initTextStyle(null);
			SimpleAttributeSet font = fontStyles.get(element);
			// 9 is the level count that initTextStyle makes.
			for (int level = 0; level < 9; level++) {
				Style style = text.getStyle(getLevelName(level));
				style.addAttributes(font);
			}
			context.setTextStyle(text);
		}
		return context;
	}

	public void putFontStyleContext(TableStyleElement element, SimpleAttributeSet fontStyle) {
		fontStyles.put(element, fontStyle);
	}

	public SimpleAttributeSet getFontStyleContext(TableStyleElement element) {
		return fontStyles.get(element);
	}

	public boolean hasFontStyleContext(TableStyleElement element) {
		return fontStyles.containsKey(element);
	}

	@Override
	public Integer getBackgroundFillRef() {
		return backgroundFillRef;
	}

	public void setBackgroundFillRef(Integer ref) {
		backgroundFillRef = ref;
	}

	@Override
	public MSOColor getBackgroundFillColor() {
		return backgroundFillColor;
	}

	public void setBackgroundFillColor(MSOColor color) {
		backgroundFillColor = color;
	}

	@Override
	public Integer getBackgroundEffectRef() {
		return backgroundEffectRef;
	}

	public void setBackgroundEffectRef(Integer ref) {
		backgroundEffectRef = ref;
	}

	@Override
	public MSOColor getBackgroundEffectColor() {
		return backgroundEffectColor;
	}

	public void setBackgroundEffectColor(MSOColor color) {
		backgroundEffectColor = color;
	}

	@Override
	public void clear() {
		// The base clear releases the parts. The background values are kept.
		super.clear();
		fontStyles.clear();
	}
}
