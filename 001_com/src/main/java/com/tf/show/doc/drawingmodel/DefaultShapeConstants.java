/*
 * Holds fixed placeholder presets. Each constant pairs a placeholder property tuple and a text
 * type with a rectangle laid out for the default page setup. getPlaceholderProp and getTextType
 * return the tuple and the text type. getDefaultPageSetupBounds returns a copy of the rectangle,
 * and getBounds returns a copy scaled to another page setup's paper size.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.show.doc.PageSetup;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A utility enum for autoshape default placeholder.
 * 
 */
public enum DefaultShapeConstants {

	/**
	 * Arguments are, in order, placeholder type, size, index, orientation, text type and bounds,
	 * so TITLE passes 1, 0, 0, 0, 0. SECTION_TITLE, CAPTION_TITLE and PICTURE_TITLE pass the same
	 * five values and differ only in their rectangle, so the property tuple alone cannot tell
	 * these constants apart.
	 */
	TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(720.0, 432.50079345703125, 12960.0, 1800.0)),
	BODY(2, 0, 1, 0, 1, new Rectangle2D.Double(720.0, 2520.0, 12960.0, 7127.5009765625)),
	OBJECT(9, 0, 1, 0, 1, new Rectangle2D.Double(720.0, 2520.0, 12960.0, 7127.5009765625)),
	DATEANDTIME(3, 1, 2, 0, 4, new Rectangle2D.Double(720.0, 10010.0, 3360.0, 575.0)),
	FOOTER(5, 2, 3, 0, 4, new Rectangle2D.Double(4920.0, 10010.0, 4560.0, 575.0)),
	SLIDENUMBER(4, 2, 4, 0, 4, new Rectangle2D.Double(10320.0, 10010.0, 3360.0, 575.0)),
	CENTER_TITLE(7, 0, 0, 0, 6, new Rectangle2D.Double(1080.0, 3355.0, 12240.0, 2315.0)),
	CENTER_SUBTITLE(8, 0, 1, 0, 5, new Rectangle2D.Double(2160.0, 6120.0, 10080.0, 2760.0)),
	SECTION_TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(1137.500732421875, 6940.0, 12240.0, 2145.0)),
	SECTION_BODY(2, 0, 1, 0, 5, new Rectangle2D.Double(1137.500732421875, 4577.5009765625, 12240.0, 2362.499267578125)),
	LEFT_HALF_OBJECT(9, 1, 1, 0, 7, new Rectangle2D.Double(720.0, 2520.0, 6360.0, 7127.5009765625)),
	RIGHT_HALF_OBJECT(9, 1, 2, 0, 7, new Rectangle2D.Double(7320.0, 2520.0, 6360.0, 7127.50097656255)),
	QUARTER_BODY_1(2, 0, 1, 0, 1, new Rectangle2D.Double(720.0, 2417.500732421875, 6362.5009765625, 1007.4992065429688)),
	QUARTER_BODY_2(9, 1, 2, 0, 7, new Rectangle2D.Double(720.0, 3425.0, 6362.5009765625, 6222.5009765625)),
	QUARTER_BODY_3(2, 2, 3, 0, 1, new Rectangle2D.Double(7315.0, 2417.500732421875, 6365.0, 1007.4992065429688)),
	QUARTER_BODY_4(9, 2, 4, 0, 8, new Rectangle2D.Double(7315.0, 3425.0, 6365.0, 6222.5009765625)),
	CAPTION_TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(720.0, 430.0, 4737.5009765625, 1830.0)),
	CAPTION_BODY(9, 0, 1, 0, 1, new Rectangle2D.Double(5630.0, 430.0, 8050.0, 9217.5009765625)),
	CAPTION_HALF_BODY(2, 1, 2, 0, 7, new Rectangle2D.Double(720.0, 2260.0, 4737.5009765625, 7387.5009765625)),
	PICTURE_TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(2822.500732421875, 7560.0, 8640.0, 892.5007934570312)),
	/**
	 * PICTURE is the only constant whose text type is -1.
	 */
	PICTURE(16, 0, 1, 0, -1, new Rectangle2D.Double(2822.500732421875, 965.0, 8640.0, 6480.0)),
	PICTURE_BODY(2, 1, 2, 0, 7, new Rectangle2D.Double(2822.500732421875, 8452.5009765625, 8640.0, 1267.499267578125)),
	VERTICAL_BODY(2, 0, 1, 1, 1, new Rectangle2D.Double(720.0, 2520.0, 12960.0, 7127.5009765625)),
	VERTICAL_TITLE(1, 0, 0, 1, 0, new Rectangle2D.Double(10440.0, 432.50079345703125, 3240.0, 9215.0)),
	VERTICAL_BODY_2(2, 0, 1, 1, 1, new Rectangle2D.Double(720.0, 432.50079345703125, 9480.0, 9215.0)),
	QUARTER_OBJECT_1(9, 2, 1, 0, 8, new Rectangle2D.Double(720.0, 2520.0, 6360.0, 3442.500732421875)),
	QUARTER_OBJECT_2(9, 2, 2, 0, 8, new Rectangle2D.Double(7320.0, 2520.0, 6360.0, 3442.500732421875)),
	QUARTER_OBJECT_3(9, 2, 3, 0, 8, new Rectangle2D.Double(720.0, 6202.5009765625, 6360.0, 3442.500732421875)),
	QUARTER_OBJECT_4(9, 2, 4, 0, 8, new Rectangle2D.Double(7320.0, 6202.5009765625, 6360.0, 3442.500732421875)),
	TOP_HALF_OBJECT(9, 1, 1, 0, 7, new Rectangle2D.Double(720.0, 2520.0, 12960.0, 3442.500732421875)),
	BOTTOM_HALF_OBJECT(9, 1, 2, 0, 7, new Rectangle2D.Double(720.0, 6202.5009765625, 12960.0, 3445.0)),
	VERTICAL_BODY_3(2, 1, 1, 1, 7, new Rectangle2D.Double(720.0, 432.500934570315, 9480.0, 4487.4990234375)),
	CHART(10, 1, 2, 0, 7, new Rectangle2D.Double(720.0, 5160.0, 9480.0, 4487.5009765625)),
	VERTICAL_RIGHT_HALF_BODY(2, 1, 2, 1, 7, new Rectangle2D.Double(7320.0, 2520.0, 6360.0, 7127.50097656255));

	private int phType;
	private int phSize;
	private int phIdx;
	private int phOrient;
	private int txType;
	/**
	 * Set once by the constructor and never returned directly; both bounds getters return a copy
	 * made by getBounds2D, so callers can change what they receive without altering the shared
	 * enum constant.
	 */
	private Rectangle2D bounds = null;

	private DefaultShapeConstants(int phType, int phSize, int phIdx, int phOrient, int txType, Rectangle2D defBounds) {
		this.phType = phType;
		this.phSize = phSize;
		this.phIdx = phIdx;
		this.phOrient = phOrient;
		this.txType = txType;
		bounds = defBounds;
	}

	/**
	 * Builds a new PlaceholderProperty on each call; its fields are public and mutable, so a fresh
	 * object keeps callers from changing the preset.
	 */
	public PlaceholderProperty getPlaceholderProp() {
		return new PlaceholderProperty(phType, phSize, phIdx, phOrient);
	}

	public int getTextType() {
		return txType;
	}

	/**
	 * Gets the bounds of default shape which is defined in the default page setup. So, you must process the page setup for
	 * getting the right bounds when using a custom page setup.
	 * 
	 * @return the bounds of default shapes.
	 */
	public Rectangle2D getDefaultPageSetupBounds() {
		return bounds.getBounds2D();
	}

	/**
	 * 
	 * @param newPageSetup
	 *            A new page setup.
	 * @return A new bound defined in the new page setup.
	 */
	public Rectangle2D getBounds(PageSetup newPageSetup) {
		// A null setup, or one equal to the default, needs no scaling, so an unscaled copy is
		// returned.
		if (newPageSetup == null || newPageSetup.equals(PageSetup.getDefaultPageSetup())) {
			return bounds.getBounds2D();
		}

		Dimension originalSize = PageSetup.getDefaultPageSetup().getPaperSize();
		Dimension newSize = newPageSetup.getPaperSize();
		// The scale factors are independent per axis, new size over default size. For example,
		// paper twice as wide and equally tall gives scaleX 2 and scaleY 1, so TITLE's x of 720
		// and width of 12960 become 1440 and 25920, while its y and height stay the same.
		double scaleX = newSize.getWidth() / originalSize.getWidth();
		double scaleY = newSize.getHeight() / originalSize.getHeight();

		Rectangle2D ret = bounds.getBounds2D();
		AffineTransform at = AffineTransform.getScaleInstance(scaleX, scaleY);

		// The transformed shape is reduced back to its bounding box; with positive factors this
		// equals scaling x, y, width and height directly.
		ret = at.createTransformedShape(ret).getBounds2D();

		return ret;
	}
}
