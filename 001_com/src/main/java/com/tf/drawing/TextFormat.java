package com.tf.drawing;

import java.awt.Insets;

/**
 * 도형에 설정한 텍스트 정보.
 * 
 */
public class TextFormat extends Format implements TFDrawingConstants {

	public static final IShape.Key ID = new IShape.Key("TextProperty", "ID");

	/**
	 * Insets takes top, left, bottom, right, so the sides are 144 and the top and bottom 72. This
	 * is the same 2:1 ratio as DEFAULT_TEXT_LEFT to DEFAULT_TEXT_TOP.
	 */
	public static final IShape.Key MARGIN = new IShape.Key("TextProperty", "Margin", new Insets(72, 144, 72, 144));

	public static final IShape.Key ANCHOR_TYPE = new IShape.Key("TextProperty", "AnchorType", new Integer(0));
	
	public static final IShape.Key FLOW_TYPE = new IShape.Key("TextProperty", "FlowType", new Integer(0));

	public static final IShape.Key NEXT_LINKED_SHAPE_ID = new IShape.Key("TextProperty", "NextLinkedShapeID");

	public static final IShape.Key DIRECTION = new IShape.Key("TextProperty", "Direction", new Integer(0));

	public static final IShape.Key WRAP_MODE = new IShape.Key("TextProperty", "WrapMode", new Integer(0));
	
	public static final IShape.Key FIT_TEXT_TO_SHAPE = new IShape.Key("TextProperty", "FitTextToShape");
	
	public static final IShape.Key FONT_ROTATION = new IShape.Key("TextProperty", "FontRotation", new Integer(0));
	
	public static final IShape.Key AUTO_TEXT_MARGIN = new IShape.Key("TextProperty", "AutoTextMargin", Boolean.valueOf(false)); 

	/**
	 * <code>Format()</code>.
	 */
	public TextFormat() {
		// Uses the same group name, "TextProperty", that every key in this class declares.
		super("TextProperty");
	}
	
	/**
	 * <code>Format()</code>.
	 * @param propagativeUpdate 부모로 업데이트 전달하나.
	 */
	public TextFormat(boolean propagativeUpdate) {
		// propagativeUpdate is handed to Format unchanged.
		super("TextProperty", propagativeUpdate);
	}

	/**
	 * return the anchorType.
	 */
	public final int getAnchorType() {
		return getIntValue(ANCHOR_TYPE);
	}

	/**
	 * set the anchorType.
	 * 
	 * @param anchorType
	 */
	public final void setAnchorType(int anchorType) {
		this.put(ANCHOR_TYPE, new Integer(anchorType));
	}

	/**
	 * return the margin.
	 */
	public final Insets getMargin() {
		return (Insets) this.get(MARGIN);
	}

	/**
	 * set the margin.
	 * 
	 * @param margin
	 */
	public final void setMargin(Insets margin) {
		this.put(MARGIN, margin);
	}

	/**
	 * Sets next linked shape id.
	 */
	public final void setNextLinkedShapeID(int id) {
		// The id is stored boxed as an Integer under NEXT_LINKED_SHAPE_ID.
		this.put(NEXT_LINKED_SHAPE_ID, new Integer(id));
	}

	/**
	 * set the direction.
	 */
	public final void setDirection(int direction) {
		this.put(DIRECTION, new Integer(direction));
	}

	/**
	 * Gets flow type.
	 */
	public final int getFlowType() {
		return getIntValue(FLOW_TYPE);
	}
	
	/**
	 * Sets flow type.
	 */
	public final void setFlowType(int flowType) {
		this.put(FLOW_TYPE, new Integer(flowType));
	}
	
	/**
	 * set the ID.
	 */
	public final void setID(int id) {
		this.put(ID, new Integer(id));
	}

	/**
	 * Gets the fitTextToShape.
	 */
	public final boolean isFitTextToShape() {
		return getBooleanValue(FIT_TEXT_TO_SHAPE);
	}
	
	/**
	 * Sets the fitTextToShape.
	 */
	public final void setFitTextToShape(boolean fitShapeToText) {
		// The boolean is autoboxed to Boolean, and isFitTextToShape reads it back with
		// getBooleanValue.
		this.put(TextFormat.FIT_TEXT_TO_SHAPE, fitShapeToText);
	}
	
	/**
	 * Gets the wrapMode
	 */
	public final int getWrapMode() {
		return getIntValue(WRAP_MODE);
	}
	
	/**
	 * Sets the wrapMode.
	 */
	public final void setWrapMode(int wrapMode) {
		this.put(WRAP_MODE, new Integer(wrapMode));
	}
	
	/**
	 * Gets the fontRotation
	 */
	public final int getFontRotation() {
		return getIntValue(FONT_ROTATION);
	}
	
	/**
	 * Sets the fontRotation.
	 */
	public final void setFontRotation(int fontRotation) {
		this.put(TextFormat.FONT_ROTATION, new Integer(fontRotation));
	}
	
	/**
	 * Sets the autoTextMargin
	 */
	public final void setAutoTextMargin(boolean isAutoMargin) {
		// Stored as a Boolean, the same type as this key's own Boolean.valueOf(false) argument.
		this.put(TextFormat.AUTO_TEXT_MARGIN, isAutoMargin);
	}
	
}
