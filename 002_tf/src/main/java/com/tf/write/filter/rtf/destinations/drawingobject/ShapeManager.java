/*
 * Collects the shapes and pictures of one RTF read into a single drawing group and turns the text
 * of shape properties into settings on the drawing formats. The reader's init creates a new
 * instance for each read, so shape ids and the blip store start afresh each time; the reader later
 * hands getDrawingGroupContainer() to the document. The instance methods place shapes on a page
 * and number them. The static setters hold no state, and most of them match the property name
 * against the names they know, parse the value with toInt and write one setting. A setter returns
 * true only when it wrote something; an unknown name or a numeric value that does not parse gives
 * false and leaves the format unchanged.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.seltatec.io.DocumentSession;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.MetricUtil;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.filter.drawing.DrawingDoc;
import com.tf.write.filter.drawing.Page;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.rtf.drawing.SPArray;
import com.tf.write.filter.rtf.drawing.ShapeProperty;
import com.tf.write.filter.xmlmodel.IObjectElt;

import java.awt.Insets;
import java.util.Map;

/**
 * Keeps the drawing group of an RTF document and applies the shape properties ({\sp{\sn
 * name}{\sv value}}) to the formats of a shape. The drawing group has three pages: 0 for the main
 * text, 1 for headers and footers and 2 for shapes outside any story. Property values come as
 * decimal text; numbers are converted the same way as the binary (escher) properties of a .doc
 * file: colors as MSO color values, fixed point 16.16 for opacities and angles, EMU for widths
 * and margins.
 * <p>
 * The static setters return false for a property they do not apply.
 */
public class ShapeManager {

	/** Key of the z-order given by \shpz; shapes are sorted by it. */
	public static final IShape.Key Z_KEY = new IShape.Key("RtfShapeProperty", "Z-INDEX", new Integer(0));

	/**
	 * The single drawing group of the read; its pages and blip store collect the shapes and
	 * pictures added through this instance.
	 */
	private final DrawingDoc dggContainer;

	/**
	 * Pages are added under the indexes that getDgContainer takes, so the page numbers in the
	 * class comment depend on the order here. Pages 1 and 2 get a second constructor argument that
	 * page 0 does not.
	 */
	public ShapeManager(DocumentSession session) {
		dggContainer = new DrawingDoc(session);
		dggContainer.addPage(0, new Page(dggContainer));
		dggContainer.addPage(1, new Page(dggContainer, 2048));
		dggContainer.addPage(2, new Page(dggContainer, 4608));
	}

	public IDrawingGroupContainer getDrawingGroupContainer() {
		return dggContainer;
	}

	/**
	 * @param index 0 main text, 1 headers and footers, 2 others
	 */
	public IDrawingContainer getDgContainer(int index) {
		return dggContainer.getDrawingContainer(index);
	}

	/**
	 * Stores a picture in the blip store.
	 *
	 * @return the image index to put in a blip or fill format
	 */
	public int addBlip(TFPicture picture) {
		return dggContainer.getBlipStore().addImage(picture);
	}

	/**
	 * Adds an inline picture to the body (or header/footer) page and gives it a new shape id,
	 * which the VML model takes too.
	 */
	public void addPicture(IShape shape, V_shape2 vShape, boolean inMainText) {
		IDrawingContainer container = getDgContainer(inMainText ? 0 : 1);
		// Unlike addShape, a picture always gets a fresh id from its page, even if it already had
		// one. The id is taken before the shape joins the page's list.
		shape.setShapeID(container.increaseLastShapeID());
		shape.setContainer(container);
		container.getShapeList().add(shape);
		if (vShape != null) {
			// The VML shape takes the same id as decimal text; for example, shape id 1025 gives
			// "1025", so both models point at one shape.
			vShape.setId(Long.toString(shape.getShapeID()));
		}
	}

	/**
	 * Adds a floating shape to the body (or header/footer) page. A shape without an id of its own
	 * (\shplid) gets a new one.
	 */
	public void addShape(IShape shape, int zOrder, boolean inMainText) {
		IDrawingContainer container = getDgContainer(inMainText ? 0 : 1);
		// A zero or negative id means none came with \shplid. Ids read from the file are kept as
		// they are and are not checked against the ids the page hands out.
		if (shape.getShapeID() <= 0) {
			shape.setShapeID(container.increaseLastShapeID());
		}
		// A z-order of 0 is not stored, so such shapes carry no Z_KEY entry at all.
		if (zOrder != 0) {
			shape.put(Z_KEY, new Integer(zOrder));
		}
		shape.setContainer(container);
		container.getShapeList().add(shape);
	}

	/**
	 * Links an OLE object to the shape that shows it.
	 */
	public void addObjectElt(IShape shape, IObjectElt object) {
		if (shape != null && object != null) {
			// Copies the shape id as it is at the time of the call, so call this after addShape or
			// addPicture has numbered the shape. A null shape or object is ignored.
			object.set_shapeid(Long.toString(shape.getShapeID()));
		}
	}

	// ------------------------------------------------------------------ value helpers

	private static int toInt(String value) {
		// Leading and trailing spaces are trimmed. Parsing as long and then casting keeps the low
		// 32 bits, so a value written unsigned, such as 4294967295, comes out as -1. Text that is
		// not a whole number throws NumberFormatException, which each caller catches.
		String v = value.trim();
		long l = Long.parseLong(v);
		return (int) l;
	}

	private static boolean toBoolean(String value) {
		// Any nonzero number counts as true, for example "1" or "-1"; "0" is false.
		return toInt(value) != 0;
	}

	private static Insets copy(Insets insets) {
		// Returns a clone, or four zeros when no insets are set, so a setter can change one side
		// without touching the object the format holds until the new insets are set.
		return insets == null ? new Insets(0, 0, 0, 0) : (Insets) insets.clone();
	}

	// ------------------------------------------------------------------ property setters

	public static boolean setShapeProperty(IShape shape, ShapeProperty property, String value) {
		// Only this setter checks for a null shape or value before looking at the name; a null
		// value returns false.
		if (shape == null || value == null) {
			return false;
		}
		String name = property.getName();
		try {
			if ("shapeType".equals(name)) {
				shape.setShapeType(toInt(value));
			} else if ("rotation".equals(name)) {
				// Rotation is 16.16 fixed point, so 5898240 (90 × 65536) is stored as 90 degrees.
				shape.put(IShape.ROTATION, new Double(DrawingUtil.makeFloatData(toInt(value))));
			} else if ("fFlipH".equals(name)) {
				shape.setFlipH(toBoolean(value));
			} else if ("fFlipV".equals(name)) {
				shape.setFlipV(toBoolean(value));
			} else if ("fBehindDocument".equals(name)) {
				shape.setBehindDocument(toBoolean(value));
			} else if ("fHidden".equals(name)) {
				shape.setHidden(toBoolean(value));
			} else if ("fLockAspectRatio".equals(name)) {
				shape.setLockAspectRatio(toBoolean(value));
			} else if ("fLockAgainstGrouping".equals(name)) {
				shape.setLockAgainstGrouping(toBoolean(value));
			} else if ("adjustValue".equals(name)) {
				shape.setAdjustValue(0, toInt(value));
			} else if (name.startsWith("adjust") && name.endsWith("Value")) {
				// Cuts the text between "adjust" and "Value" and counts from 1: adjust2Value gives
				// "2" and index 1. A middle part that is not a number throws
				// NumberFormatException, and the setter returns false.
				int index = Integer.parseInt(name.substring(6, name.length() - 5)) - 1;
				shape.setAdjustValue(index, toInt(value));
			} else if (name.startsWith("dxWrapDist") || name.startsWith("dyWrapDist")) {
				Insets wrap = copy(shape.getWrapDistance());
				int twip = MetricUtil.emuToTwip(toInt(value));
				if (name.endsWith("Left")) {
					wrap.left = twip;
				} else if (name.endsWith("Top")) {
					wrap.top = twip;
				} else if (name.endsWith("Right")) {
					wrap.right = twip;
				} else {
					wrap.bottom = twip;
				}
				// Each property changes one side; setting the whole insets back keeps the other
				// three sides from earlier properties.
				shape.setWrapDistance(wrap);
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	public static boolean setTextFormatProperty(TextFormat format, ShapeProperty property, String value) {
		String name = property.getName();
		try {
			// Text margins follow the same rule as wrap distances: EMU converted to twips, one
			// side per property, and any suffix other than Left, Top or Right sets the bottom.
			if (name.startsWith("dxText") || name.startsWith("dyText")) {
				Insets margin = copy(format.getMargin());
				int twip = MetricUtil.emuToTwip(toInt(value));
				if (name.endsWith("Left")) {
					margin.left = twip;
				} else if (name.endsWith("Top")) {
					margin.top = twip;
				} else if (name.endsWith("Right")) {
					margin.right = twip;
				} else {
					margin.bottom = twip;
				}
				format.setMargin(margin);
			} else if ("WrapText".equals(name)) {
				format.setWrapMode(toInt(value));
			} else if ("anchorText".equals(name)) {
				format.setAnchorType(toInt(value));
			} else if ("txflTextFlow".equals(name)) {
				format.setFlowType(toInt(value));
			} else if ("lTxid".equals(name)) {
				format.setID(toInt(value));
			} else if ("hspNext".equals(name)) {
				format.setNextLinkedShapeID(toInt(value));
			} else if ("fFitTextToShape".equals(name) || "fFitShapeToText".equals(name)) {
				format.setFitTextToShape(toBoolean(value));
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	public static boolean setGeoTextFormatProperty(GeoTextFormat format, ShapeProperty property, String value) {
		String name = property.getName();
		try {
			// The font and string properties are taken as they stand; only the other properties
			// are parsed as numbers.
			if ("gtextUNICODE".equals(name)) {
				format.setString(value);
			} else if ("gtextFont".equals(name)) {
				format.setFont(value);
			} else if ("gtextAlign".equals(name)) {
				format.setAlign(toInt(value));
			} else if ("gtextSize".equals(name)) {
				// Size and spacing are 16.16 fixed point, like the angles.
				format.setSize(DrawingUtil.makeFloatData(toInt(value)));
			} else if ("gtextSpacing".equals(name)) {
				format.setSpacing(DrawingUtil.makeFloatData(toInt(value)));
			} else if ("gtextFVertical".equals(name)) {
				format.setVertical(toBoolean(value));
			} else if ("gtextFKern".equals(name)) {
				format.setKern(toBoolean(value));
			} else if ("gtextFBold".equals(name)) {
				format.setBold(toBoolean(value));
			} else if ("gtextFItalic".equals(name)) {
				format.setItalic(toBoolean(value));
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	public static boolean setFillFormatProperty(FillFormat format, ShapeProperty property, String value) {
		String name = property.getName();
		try {
			if ("fillType".equals(name)) {
				format.setType(toInt(value));
			} else if ("fillColor".equals(name)) {
				// Colors pass the whole 32-bit value to MSOColor; the cast in toInt lets values
				// written unsigned through.
				format.setColor(new MSOColor(toInt(value)));
			} else if ("fillOpacity".equals(name)) {
				format.setOpacity(DrawingUtil.makeFloatData(toInt(value)));
			} else if ("fillBackColor".equals(name)) {
				format.setSecondColor(new MSOColor(toInt(value)));
			} else if ("fillBackOpacity".equals(name)) {
				format.setSecondOpacity(DrawingUtil.makeFloatData(toInt(value)));
			} else if ("fillAngle".equals(name)) {
				format.setGradientAngle(DrawingUtil.makeFloatData(toInt(value)));
			} else if ("fillFocus".equals(name)) {
				format.setGradientFocus(toInt(value));
			} else if ("fFilled".equals(name)) {
				format.setFilled(toBoolean(value));
			} else if (name.startsWith("fillTo")) {
				// Builds new focus bounds from the old ones and replaces only the named side; with
				// no old bounds, the other sides start at 0. For example, fillToRight 65536 alone
				// gives left, top and bottom 0 and right 1.0.
				RatioBounds old = format.getFocusBounds();
				double left = old == null ? 0 : old.getLeft();
				double top = old == null ? 0 : old.getTop();
				double right = old == null ? 0 : old.getRight();
				double bottom = old == null ? 0 : old.getBottom();
				double v = DrawingUtil.makeFloatData(toInt(value));
				if (name.endsWith("Left")) {
					left = v;
				} else if (name.endsWith("Top")) {
					top = v;
				} else if (name.endsWith("Right")) {
					right = v;
				} else {
					bottom = v;
				}
				format.setFocusBounds(new RatioBounds(left, top, right, bottom));
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	public static boolean setLineFormatProperty(LineFormat format, ShapeProperty property, String value) {
		String name = property.getName();
		try {
			if ("lineColor".equals(name)) {
				format.setColor(new MSOColor(toInt(value)));
			} else if ("lineBackColor".equals(name)) {
				format.setSecondColor(new MSOColor(toInt(value)));
			} else if ("lineType".equals(name)) {
				format.setType(toInt(value));
			} else if ("lineWidth".equals(name)) {
				// Line width converts from EMU to points, whereas margins and wrap distances go to
				// twips.
				format.setWidth(MetricUtil.emuToPoint(toInt(value)));
			} else if ("lineStyle".equals(name)) {
				format.setCompoundStyle(toInt(value));
			} else if ("lineDashing".equals(name)) {
				format.setDashStyle(toInt(value));
			} else if ("lineStartArrowhead".equals(name)) {
				format.setStartArrowHead(toInt(value));
			} else if ("lineEndArrowhead".equals(name)) {
				format.setEndArrowHead(toInt(value));
			} else if ("lineStartArrowWidth".equals(name)) {
				format.setStartArrowWidth(toInt(value));
			} else if ("lineStartArrowLength".equals(name)) {
				format.setStartArrowLength(toInt(value));
			} else if ("lineEndArrowWidth".equals(name)) {
				format.setEndArrowWidth(toInt(value));
			} else if ("lineEndArrowLength".equals(name)) {
				format.setEndArrowLength(toInt(value));
			} else if ("fLine".equals(name)) {
				format.setStroked(toBoolean(value));
			} else if ("lineEndCapStyle".equals(name)) {
				format.setEndCapStyle(toInt(value));
			} else if ("lineJoinStyle".equals(name)) {
				format.setJoinStyle(toInt(value));
			} else if ("lineMiterLimit".equals(name)) {
				format.setMiterLimit(DrawingUtil.makeFloatData(toInt(value)));
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	public static boolean setBlipFormatProperty(com.tf.drawing.BlipFormat format, ShapeProperty property, String value) {
		// cropping and picture adjustments are kept by the blip itself; nothing to set here
		return false;
	}

	public static boolean setPositionFormatProperty(PositionFormat format, ShapeProperty property, String value) {
		String name = property.getName();
		try {
			if ("posh".equals(name)) {
				format.setPosHorz(toInt(value));
			} else if ("posrelh".equals(name)) {
				format.setPosHorzRelative(toInt(value));
			} else if ("posv".equals(name)) {
				format.setPosVert(toInt(value));
			} else if ("posrelv".equals(name)) {
				format.setPosVertRelative(toInt(value));
			} else if ("fLayoutInCell".equals(name)) {
				format.setAllowincell(toBoolean(value));
			} else if ("fAllowOverlap".equals(name)) {
				format.setAllowoverlap(toBoolean(value));
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	public static boolean setExtraFormatProperty(ExtraFormat format, ShapeProperty property, String value) {
		if ("fPseudoInline".equals(property.getName())) {
			try {
				// The flag is inverted: fPseudoInline 1 makes the shape not absolutely positioned,
				// and 0 makes it absolute.
				format.setPositionAbsolute(!toBoolean(value));
				return true;
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return false;
	}

	public static boolean setShadowFormatProperty(ShadowFormat format, ShapeProperty property, String value) {
		String name = property.getName();
		try {
			// The value is parsed before the name is matched, so an unparsable value returns false
			// for any name.
			int v = toInt(value);
			if ("shadowType".equals(name)) {
				format.setType(v);
			} else if ("shadowColor".equals(name)) {
				format.setColor(new MSOColor(v));
			} else if ("shadowHighlight".equals(name)) {
				format.setSecondColor(new MSOColor(v));
			} else if ("shadowOpacity".equals(name)) {
				format.setOpacity(DrawingUtil.makeFloatData(v));
			} else if ("shadowOffsetX".equals(name)) {
				format.setOffsetX(v);
			} else if ("shadowOffsetY".equals(name)) {
				format.setOffsetY(v);
			} else if ("shadowSecondOffsetX".equals(name)) {
				format.setSecondOffsetX(v);
			} else if ("shadowSecondOffsetY".equals(name)) {
				format.setSecondOffsetY(v);
			} else if ("shadowScaleXToX".equals(name)) {
				format.setScaleXToX(DrawingUtil.makeFloatData(v));
			} else if ("shadowScaleXToY".equals(name)) {
				format.setScaleXToY(DrawingUtil.makeFloatData(v));
			} else if ("shadowScaleYToX".equals(name)) {
				format.setScaleYToX(DrawingUtil.makeFloatData(v));
			} else if ("shadowScaleYToY".equals(name)) {
				format.setScaleYToY(DrawingUtil.makeFloatData(v));
			} else if ("shadowPerspectiveX".equals(name)) {
				format.setPerspectiveX(DrawingUtil.makeFloatData(v));
			} else if ("shadowPerspectiveY".equals(name)) {
				format.setPerspectiveY(DrawingUtil.makeFloatData(v));
			} else if ("shadowOriginX".equals(name)) {
				format.setOriginX(DrawingUtil.makeFloatData(v));
			} else if ("shadowOriginY".equals(name)) {
				format.setOriginY(DrawingUtil.makeFloatData(v));
			} else if ("fShadow".equals(name)) {
				// fShadow turns on for any nonzero value, the same rule as toBoolean.
				format.setShadowed(v != 0);
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * Keeps a property this reader does not interpret, under its RTF name, so it is not lost.
	 */
	@SuppressWarnings("unchecked")
	public static boolean setPreservedProperties(Map preserved, ShapeProperty property, String value) {
		if (preserved == null) {
			return false;
		}
		// Keys are made from the RTF name, so a later property with the same name replaces the
		// earlier value; values are kept as text.
		preserved.put(new IShape.Key("RtfPreservedProperty", property.getName()), value);
		return true;
	}

	private static boolean setBounds(RectangularBounds bounds, String side, String value) {
		if (bounds == null) {
			return false;
		}
		try {
			int v = toInt(value);
			// Left and Top move one edge and keep the opposite edge fixed. With x 100 and width
			// 200, the right edge is 300; relLeft 50 then gives x 50 and width 250.
			if (side.endsWith("Left")) {
				int right = bounds.getX() + bounds.getWidth();
				bounds.setX(v);
				bounds.setWidth(right - v);
			} else if (side.endsWith("Top")) {
				int bottom = bounds.getY() + bounds.getHeight();
				bounds.setY(v);
				bounds.setHeight(bottom - v);
			} else if (side.endsWith("Right")) {
				// Right and Bottom set only the size against the current origin: with x 50, a
				// right of 400 gives width 350. Because Left keeps the right edge fixed, the four
				// sides give the same result in any order.
				bounds.setWidth(v - bounds.getX());
			} else if (side.endsWith("Bottom")) {
				bounds.setHeight(v - bounds.getY());
			} else {
				// A name with no known side suffix changes nothing and returns false.
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/** relLeft, relTop, relRight, relBottom: bounds of a shape inside its group */
	public static boolean setChildBoundsProperty(RectangularBounds bounds, ShapeProperty property, String value) {
		return setBounds(bounds, property.getName(), value);
	}

	/** groupLeft, groupTop, groupRight, groupBottom: the coordinate space of a group */
	public static boolean setGroupBoundsProperty(RectangularBounds bounds, ShapeProperty property, String value) {
		// Group and child bounds share one helper that looks only at the suffix of the name, so
		// each accepts the other's names.
		return setBounds(bounds, property.getName(), value);
	}

	/** geoLeft, geoTop, geoRight, geoBottom: the coordinate space of the shape geometry */
	public static boolean setCoordinateSpaceProperty(ImportShapeCapsule capsule, ShapeProperty property, String value) {
		String name = property.getName();
		try {
			// Geometry bounds go to the capsule as plain numbers, without unit conversion.
			int v = toInt(value);
			if ("geoLeft".equals(name)) {
				capsule.setGeoLeft(v);
			} else if ("geoTop".equals(name)) {
				capsule.setGeoTop(v);
			} else if ("geoRight".equals(name)) {
				capsule.setGeoRight(v);
			} else if ("geoBottom".equals(name)) {
				capsule.setGeoBottom(v);
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/** pVerticies and pSegmentInfo: the path of a freeform shape */
	public static boolean setPathProperty(ImportShapeCapsule capsule, ShapeProperty property, String value) {
		try {
			// The array is parsed before the name is checked. Any runtime failure while parsing,
			// or an unknown name, returns false and leaves the capsule unchanged.
			SPArray array = new SPArray(value);
			if ("pVerticies".equals(property.getName())) {
				capsule.setPVertices(array);
			} else if ("pSegmentInfo".equals(property.getName())) {
				capsule.setPSegmentInfo(array);
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			return false;
		}
		return true;
	}

	/** Adjust handles of a custom shape are not read from RTF; the shape type defaults apply. */
	public static boolean setAdjustHandle(ImportShapeCapsule capsule, ShapeProperty property, String value) {
		return false;
	}

	/** Formulas of a custom shape are not read from RTF; the shape type defaults apply. */
	public static boolean setFormulas(ImportShapeCapsule capsule, ShapeProperty property, String value) {
		return false;
	}
}
