/*
 * Stores a cell's formatting in the attribute map and child list inherited from TableElement.
 * Margins, anchoring, centring, direction, overflow and 3D settings are attributes keyed by the
 * static names, and the getters cast the stored value and supply defaults for anchor, centring and
 * direction. Each border line is a TableLineProperties child found by its element name, and
 * setting one replaces any earlier child of that name. The fill lives in its own field, outside
 * the attributes and children, so the inherited clone copies only its reference and a copy shares
 * the same fill context object.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.table.type.STTextAnchoringType;
import com.tf.show.doc.table.type.STTextVerticalType;

/**
 * The properties of a table cell (a:tcPr): margins, text anchoring and direction, border lines
 * and fill. The border lines are child elements named after their border (lnL, lnR, ...).
 */
public class TableCellProperties extends TableElement {
	/**
	 * The ElementInfo value names the type the reader parses the attribute into. The getters cast
	 * to that type, so a value of another type stored under the key throws ClassCastException, and
	 * an unset margin reads as null.
	 */
	@ElementInfo("com.tf.show.doc.table.type.STCoordinate")
	private static final String	LeftMargin		= "marL";
	@ElementInfo("com.tf.show.doc.table.type.STCoordinate")
	private static final String	RightMargin		= "marR";
	@ElementInfo("com.tf.show.doc.table.type.STCoordinate")
	private static final String	TopMargin		= "marT";
	@ElementInfo("com.tf.show.doc.table.type.STCoordinate")
	private static final String	BottomMargin	= "marB";
	@ElementInfo("com.tf.show.doc.table.type.STTextAnchoringType")
	private static final String	Anchor			= "anchor";
	@ElementInfo("java.lang.Boolean")
	private static final String	AnchorCenter	= "anchorCtr";
	@ElementInfo("com.tf.show.doc.table.type.STTextVerticalType")
	private static final String	TextDirection	= "vert";
	@ElementInfo("com.tf.show.doc.table.type.STTextHorzOverflowType")
	private static final String	HorizontalOverflow	= "horzOverflow";
	@ElementInfo("com.tf.show.doc.table.TableCell3D")
	private static final String	Cell3D			= "cell3D";

	/**
	 * Border names carry no ElementInfo; they are compared with the names of TableLineProperties
	 * children in getLine.
	 */
	private static final String	LeftBorder		= "lnL";
	private static final String	RightBorder		= "lnR";
	private static final String	TopBorder		= "lnT";
	private static final String	BottomBorder	= "lnB";
	private static final String	TopLeftToBottomRightBorder	= "lnTlToBr";
	private static final String	BottomLeftToTopRightBorder	= "lnBlToTr";

	/** a cell without a fill of its own is filled as its table style gives it */
	private TableFillContext fillContext = new TableFillContext();

	public TableCellProperties(String name) {
		super(name);
	}

	public STCoordinate getLeftMargin() {
		return (STCoordinate) getAttribute(LeftMargin);
	}

	public STCoordinate getRightMargin() {
		return (STCoordinate) getAttribute(RightMargin);
	}

	public STCoordinate getTopMargin() {
		return (STCoordinate) getAttribute(TopMargin);
	}

	public STCoordinate getBottomMargin() {
		return (STCoordinate) getAttribute(BottomMargin);
	}

	/**
	 * Returns the text anchoring, top when not set.
	 */
	public STTextAnchoringType getAnchor() {
		Object anchor = getAttribute(Anchor);
		return anchor != null ? (STTextAnchoringType) anchor : STTextAnchoringType.Top;
	}

	public void setAnchor(STTextAnchoringType anchor) {
		setAttribute(Anchor, anchor);
	}

	public boolean getAnchorCenter() {
		Object center = getAttribute(AnchorCenter);
		// Anything other than a stored Boolean true, including an absent attribute, reads as
		// false.
		return center instanceof Boolean && ((Boolean) center).booleanValue();
	}

	/**
	 * Returns the text direction, horizontal when not set.
	 */
	public STTextVerticalType getTextDirection() {
		Object vert = getAttribute(TextDirection);
		return vert != null ? (STTextVerticalType) vert : STTextVerticalType.Horizontal;
	}

	private TableLineProperties getLine(String name) {
		// Only TableLineProperties children are searched, and the first one whose name matches
		// wins. getChildren returns a new list, so later changes to the children do not affect
		// this loop.
		for (TableElement child : getChildren(TableLineProperties.class)) {
			if (name.equals(child.getName())) {
				return (TableLineProperties) child;
			}
		}
		return null;
	}

	/**
	 * Puts the line in place of the line of the border; null removes the border's line.
	 */
	private void setLine(String name, TableLineProperties line) {
		TableLineProperties old = getLine(name);
		if (old != null) {
			// Only the first match is removed, by identity, since TableElement does not override
			// equals.
			removeChild(old);
		}
		if (line != null) {
			// The new line goes to the end of the children, not to the old line's position, and it
			// is not renamed. It must already carry the border's name, for example lnL for the
			// left border, or the matching getter will not find it.
			appendChild(line);
		}
	}

	public TableLineProperties getLeftBorderLineProperties() {
		return getLine(LeftBorder);
	}

	public void setLeftBorderLineProperties(TableLineProperties line) {
		setLine(LeftBorder, line);
	}

	public TableLineProperties getRightBorderLineProperties() {
		return getLine(RightBorder);
	}

	public void setRightBorderLineProperties(TableLineProperties line) {
		setLine(RightBorder, line);
	}

	public TableLineProperties getTopBorderLineProperties() {
		return getLine(TopBorder);
	}

	public void setTopBorderLineProperties(TableLineProperties line) {
		setLine(TopBorder, line);
	}

	public TableLineProperties getBottomBorderLineProperties() {
		return getLine(BottomBorder);
	}

	public void setBottomBorderLineProperties(TableLineProperties line) {
		setLine(BottomBorder, line);
	}

	public TableLineProperties getTopLefttoBottomRightBorderLineProperties() {
		return getLine(TopLeftToBottomRightBorder);
	}

	public void setTopLefttoBottomRightBorderLineProperties(TableLineProperties line) {
		setLine(TopLeftToBottomRightBorder, line);
	}

	public TableLineProperties getBottomLefttoTopRightBorderLineProperties() {
		return getLine(BottomLeftToTopRightBorder);
	}

	public void setBottomLefttoTopRightBorderLineProperties(TableLineProperties line) {
		setLine(BottomLeftToTopRightBorder, line);
	}

	public TableFillContext getFillContext() {
		return fillContext;
	}

	public void setFillContext(TableFillContext fillContext) {
		this.fillContext = fillContext;
	}
}
