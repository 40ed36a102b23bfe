/*
 * Stores a shape's line styling as typed values under "LineProperty" keys: stroke on or off, type,
 * compound and dash style, width, colors, opacity, cap and join style, miter limit, an image index
 * and the start and end arrowheads. Each getter reads its key through the inherited Format
 * helpers, and each setter boxes the value and puts it under the same key. hasArrow and
 * removeArrowProps work on the arrow keys as a set.
 */
package com.tf.drawing;

/**
 * The line is composed of the end point, start point, and the section between both points.
 * 
 * {@link IShape#LINE_FORMAT}
 */
public class LineFormat extends Format implements TFDrawingConstants {

  /**
   * Keys match by group and name only (see IShape.Key.equals), so any Key built with
   * "LineProperty" and the same name reads and writes the same entry. Every key here uses the
   * three-argument constructor, which makes it undoable and not a format key.
   */
  public static final IShape.Key STROKED           = new IShape.Key("LineProperty", "Stroked", Boolean.TRUE);
  public static final IShape.Key TYPE              = new IShape.Key("LineProperty", "Type", new Integer(0));
  public static final IShape.Key COMPOUND_STYLE    = new IShape.Key("LineProperty", "CompoundStyle", new Integer(0));
  public static final IShape.Key DASH_STYLE        = new IShape.Key("LineProperty", "DashStyle", new Integer(0));
  public static final IShape.Key WIDTH             = new IShape.Key("LineProperty", "Width", new Double(0.75)); // pt
  public static final IShape.Key COLOR             = new IShape.Key("LineProperty", "Color", MSOColor.BLACK);
  public static final IShape.Key OPACITY           = new IShape.Key("LineProperty", "Opacity", new Double(1.0d));
  public static final IShape.Key END_CAP_STYLE     = new IShape.Key("LineProperty", "EndCapStyle", new Integer(2));
  public static final IShape.Key MITER_LIMIT       = new IShape.Key("LineProperty", "MiterLimit", new Double(8.0d));
  public static final IShape.Key JOIN_STYLE        = new IShape.Key("LineProperty", "JoinStyle", new Integer(2));
  public static final IShape.Key SECOND_COLOR      = new IShape.Key("LineProperty", "SecondColor", MSOColor.WHITE);
  /**
   * The only key in this class with no default value.
   */
  public static final IShape.Key IMAGE_INDEX       = new IShape.Key("LineProperty", "ImageIndex");
  
  /**
   * Arrowheads default to 0, which hasArrow reads as no arrow; lengths and widths default to 1.
   */
  public static final IShape.Key START_ARROW_HEAD   = new IShape.Key("LineProperty", "StartArrowHead", new Integer(0));
  public static final IShape.Key START_ARROW_LENGTH = new IShape.Key("LineProperty", "StartArrowLength", new Integer(1));
  public static final IShape.Key START_ARROW_WIDTH  = new IShape.Key("LineProperty", "StartArrowWidth", new Integer(1));
  public static final IShape.Key END_ARROW_HEAD     = new IShape.Key("LineProperty", "EndArrowHead", new Integer(0));
  public static final IShape.Key END_ARROW_LENGTH   = new IShape.Key("LineProperty", "EndArrowLength", new Integer(1));
  public static final IShape.Key END_ARROW_WIDTH    = new IShape.Key("LineProperty", "EndArrowWidth", new Integer(1));

  /**
   * Uses the one-argument Format constructor; IShape.LINE_FORMAT builds its default value with the
   * flagged constructor below.
   */
  public LineFormat() {
    super("LineProperty");
  }

  /**
   * @param flag true인 경우에는 default값을 설정한다
   */
  public LineFormat(boolean flag) {
    super("LineProperty", flag);
  }
  
  public final int getEndArrowHead() {
    return getIntValue(END_ARROW_HEAD);
  }

  public final void setEndArrowHead(int arrowHead) {
    put(END_ARROW_HEAD, new Integer(arrowHead));
  }

  // end arrow
  public final int getEndArrowLength() {
    return getIntValue(END_ARROW_LENGTH);
  }

  public final void setEndArrowLength(int arrowLength) {
    put(END_ARROW_LENGTH, new Integer(arrowLength));
  }

  public final int getEndArrowWidth() {
    return getIntValue(END_ARROW_WIDTH);
  }

  public final void setEndArrowWidth(int arrowWidth) {
    put(END_ARROW_WIDTH, new Integer(arrowWidth));
  }

  /**
   * Reads COLOR through the two-argument get with true, whereas getSecondColor uses the
   * one-argument get.
   */
  public final MSOColor getColor() {
    return (MSOColor) get(COLOR, true);
  }

  public final void setColor(MSOColor color) {
    put(COLOR, color);
  }

  public final int getDashStyle() {
    return getIntValue(DASH_STYLE);
  }

  public final void setDashStyle(int dashStyle) {
    put(DASH_STYLE, new Integer(dashStyle));
  }

  public final int getEndCapStyle() {
    return getIntValue(END_CAP_STYLE);
  }

  public final void setEndCapStyle(int endCapStyle) {
    put(END_CAP_STYLE, new Integer(endCapStyle));
  }

  public final int getImageIndex() {
    return getIntValue(IMAGE_INDEX);
  }

  public final void setImageIndex(int imageIndex) {
    put(IMAGE_INDEX, new Integer(imageIndex));
  }

  public final int getJoinStyle() {
    return getIntValue(JOIN_STYLE);
  }

  public final void setJoinStyle(int joinStyle) {
    put(JOIN_STYLE, new Integer(joinStyle));
  }

  public final double getMiterLimit() {
    return getDoubleValue(MITER_LIMIT);
  }

  public final void setMiterLimit(double miterLimit) {
    put(MITER_LIMIT, new Double(miterLimit));
  }

  public final double getOpacity() {
    return getDoubleValue(OPACITY);
  }

  public final void setOpacity(double opacity) {
    put(OPACITY, new Double(opacity));
  }

  public final int getCompoundStyle() {
    return getIntValue(COMPOUND_STYLE);
  }

  public final void setCompoundStyle(int compoundStyle) {
    put(COMPOUND_STYLE, new Integer(compoundStyle));
  }

  public final int getType() {
    return getIntValue(TYPE);
  }

  public final void setType(int type) {
    put(TYPE, new Integer(type));
  }

  public final double getWidth() {
    return getDoubleValue(WIDTH);
  }

  public final void setWidth(double width) {
    put(WIDTH, new Double(width));
  }

  public final MSOColor getSecondColor() {
    return (MSOColor) get(SECOND_COLOR);
  }

  public final void setSecondColor(MSOColor secondColor) {
    put(SECOND_COLOR, secondColor);
  }

  // start arrow
  public final int getStartArrowHead() {
    return getIntValue(START_ARROW_HEAD);
  }

  public final void setStartArrowHead(int arrowHead) {
    put(START_ARROW_HEAD, new Integer(arrowHead));
  }
  
  public final int getStartArrowLength() {
    return getIntValue(START_ARROW_LENGTH);
  }

  public final void setStartArrowLength(int arrowLength) {
    put(START_ARROW_LENGTH, new Integer(arrowLength));
  }

  public final int getStartArrowWidth() {
    return getIntValue(START_ARROW_WIDTH);
  }

  public final void setStartArrowWidth(int arrowWidth) {
    put(START_ARROW_WIDTH, new Integer(arrowWidth));
  }

  public final boolean isStroked() {
    return getBooleanValue(STROKED);
  }

  public final void setStroked(boolean stroked) {
    // The boolean is autoboxed here, while the other setters wrap their values explicitly.
    put(STROKED, stroked);
  }

  /**
   * True when either end has a nonzero head. Example: start head 0 and end head 2 gives true; both
   * 0, the defaults, gives false.
   */
  public final boolean hasArrow() {
    return getIntValue(START_ARROW_HEAD) != 0 || getIntValue(END_ARROW_HEAD) != 0;
  }
  
  /**
   * Clears all six arrow keys, both heads and their lengths and widths, not only the heads.
   */
  public final void removeArrowProps() {
	  remove(START_ARROW_HEAD);
	  remove(START_ARROW_LENGTH);
	  remove(START_ARROW_WIDTH);
	  remove(END_ARROW_HEAD);
	  remove(END_ARROW_LENGTH);
	  remove(END_ARROW_WIDTH);
  }
}
